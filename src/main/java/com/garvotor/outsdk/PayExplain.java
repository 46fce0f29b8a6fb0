/*
 * Supplies the explanation text for a payment type and keeps a per-type copy in preferences, keyed
 * by a fixed prefix plus the bank code. getPayExplain reads that copy; when it is empty it falls
 * back to a built-in table and starts a thread that stores the whole table. It then answers the
 * callback and starts a PayGuideTask whose PayGuideCallback stores any server "guide" text under
 * the same key. savePayExplain is the write path for both, so a later call sees whichever text was
 * written last.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns the explanation text for a payment type. A cached copy stored under
 * "com.garvotor.sdk.pay.explain." plus the bank code is preferred; otherwise built-in text is
 * used.
 */
public final class PayExplain {
    /**
     * The callback receives true and the type's name even when no text is found, in which case the
     * text is empty. payType and its bankCode must be non-null, since String.concat throws on a
     * null argument.
     */
    public static void getPayExplain(Context context, Intent intent, PayType payType, PayCallback payCallback) {
        PayType getPayType = payType;
        String ptKey = "com.garvotor.sdk.pay.explain.".concat(getPayType.bankCode);
        String explain = PreferencesHelper.getString2(context, ptKey);
        if (TextUtils.isEmpty(explain)) {
            // Nothing cached yet: use the built-in explanations and store them in the background
            Map mExplain = new HashMap();
            PayType alipayType = new PayType("zfb", "支付宝", "如检测您本地未安装支付宝，则自动为您安装");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(alipayType.bankCode), alipayType);
            PayType bi360Type = new PayType("360bi", "360币", "•1元人民币兑换1个币；\n•若360币余额不足，请到https://pay.360.cn/ 为您的账户进行充值");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(bi360Type.bankCode), bi360Type);
            PayType szxCardType = new PayType("SZX_CARD", "移动充值卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位） \n福建地方卡（卡号16位，卡密17位）\n除此之外，其他地方卡均不支持 \n•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(szxCardType.bankCode), szxCardType);
            PayType ltCardType = new PayType("LT_CARD", "联通一卡付", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡（卡号15位，卡密19位）\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(ltCardType.bankCode), ltCardType);
            PayType dxCardType = new PayType("DX_CARD", "电信充值卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡 •不支持其他运营商发行的增值业务卡，例如彩铃卡等");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(dxCardType.bankCode), dxCardType);
            PayType jcardType = new PayType("JCARD", "骏网卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(jcardType.bankCode), jcardType);
            PayType qihuCardType = new PayType("QIHUCARD", "360币卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•请确保您的360币卡面值足以支付订单总额，否则将付款失败。\n•使用360币卡付款后产生的余额会直接存入您的360币账户。");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(qihuCardType.bankCode), qihuCardType);
            PayType mobileCardType = new PayType("MOBILE_CARD", "手机充值卡", "1.移动充值卡说明\n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！ \n•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位）\n福建地方卡（卡号16位，卡密17位）\n除此之外，其他地方卡均不支持\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n\n2.联通充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡（卡号15位，卡密19位）\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n\n3.电信充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(mobileCardType.bankCode), mobileCardType);
            PayType paypalmType = new PayType("MOBILE_PAYPALM", "快捷支付", "•第一次使用快捷支付需要输入您的：银行卡号、身份证号、姓名、手机号码，仅需设置一次，下次可直接支付。\n•当订单金额大于1000元时，建议您使用其它支付方式。\n•暂不支持信用卡快捷支付。");
            mExplain.put("com.garvotor.sdk.pay.explain.".concat(paypalmType.bankCode), paypalmType);
            // The built-in map uses the same keys as the preferences, so ptKey selects this type's
            // built-in text when one exists.
            PayType builtInType = (PayType) mExplain.get(ptKey);
            // A bank code outside the table, such as "UNION", gets an empty explanation.
            explain = builtInType != null ? builtInType.extraInfo : "";
            // The thread writes every built-in entry, not just this one, so the next call for any
            // listed type reads the cache; this call already has its text and does not wait.
            new Thread(new PayExplainPreloader(mExplain, context)).start();
        }
        String logMessage = "getPayExplain explain=" + explain;
        SdkLogger.log();
        // The callback runs before the guide request, so server text fetched below only affects
        // later calls.
        payCallback.onPayResult(true, getPayType.payTypeName, explain);
        new PayGuideTask(context, intent, getPayType.bankCode).executeWith(new PayGuideCallback(getPayType));
    }

    /**
     * Stores text only when it is non-empty, after deleting every run of carriage returns:
     * "a\r\nb" is saved as "a\nb". An existing entry is overwritten.
     */
    public static void savePayExplain(Context context, PayType getPayType) {
        String ptKey = "com.garvotor.sdk.pay.explain.".concat(getPayType.bankCode);
        String extra = getPayType.extraInfo;
        if (!(TextUtils.isEmpty(ptKey) || TextUtils.isEmpty(extra))) {
            PreferencesHelper.putString(context, ptKey, extra.replaceAll("\\r+", ""));
        }
    }
}
