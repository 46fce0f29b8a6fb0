package com.garvotor.outsdk;

/**
 * One row of the pay history, filled by PayRecordCallback from the history list.
 */
public final class PayRecord {
    public String id;

    public int status;

    public long createdTime;

    public int successTime;

    public int amount;

    public String payType;

    public String payTypeName;

    public String productName;

    public String statusText;

    public boolean selected;
}
