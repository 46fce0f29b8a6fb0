/*
 * Plain data holder for one payment method: bank code, money limits, rate, display texts and
 * options. Equality depends only on bankCode.
 */
package com.garvotor.outsdk;

import java.util.Arrays;

public final class PayType {
    public String actionText;

    public String bankCode;

    public int maxMoney;

    public int minMoney;

    public int moneyType;

    public String typeCode;

    public String payTypeName;

    public long updateTime;

    public float rate;

    public String extraInfo;

    public String tip;

    public String tpl;

    public String[] options;

    public PayType() {
    }

    /**
     * This constructor always sets minMoney to 100 and rate to 1.0. The three-argument constructor
     * leaves them at 0 and 0.0.
     */
    public PayType(String bankCode, String payTypeName, int moneyType,
                   int maxMoney, String tip, String actionText, String tpl,
                   String[] options) {
        this.bankCode = bankCode;
        this.payTypeName = payTypeName;
        this.moneyType = moneyType;
        this.minMoney = 100;
        this.maxMoney = maxMoney;
        this.tip = tip;
        this.actionText = actionText;
        this.rate = 1.0F;
        this.tpl = tpl;
        this.options = options;
    }

    public PayType(String bankCode, String payTypeName, String extraInfo) {
        this.bankCode = bankCode;
        this.payTypeName = payTypeName;
        this.extraInfo = extraInfo;
    }

    /**
     * Returns the type code, falling back to a default one for card bank codes.
     */
    public final String resolveTypeCode() {
        // A non-null typeCode is always returned as is. Example: with a null typeCode, bankCode
        // "MOBILE_CARD" returns "10" because matching ignores case, while any other bank code
        // returns null.
        if (typeCode == null) {
            if ("mobile_card".equalsIgnoreCase(bankCode)) {
                return "10";
            } else if ("qihucard".equalsIgnoreCase(bankCode)) {
                return "5";
            }
        }
        return typeCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        PayType other = (PayType) o;
        // Distinct instances are equal only when this bankCode is non-null and equals the other's,
        // so two distinct instances with null codes are never equal.
        return this.bankCode != null && this.bankCode.equals(other.bankCode);
    }

    @Override
    public final String toString() {
        return "GarvoTorType [bankCode=" + bankCode + ", payTypeName="
                + payTypeName + ", moneyType=" + moneyType + ", minMoney="
                + minMoney + ", maxMoney=" + maxMoney + ", tip=" + tip
                + ", actionText=" + actionText + ", rate=" + rate + ", tpl="
                + tpl + ", options=" + Arrays.toString(options) + "]";
    }
}
