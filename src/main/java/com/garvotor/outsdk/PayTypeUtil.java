/*
 * Reads, builds and re-serialises the list of payment types. getPayTypeList answers at once from
 * the cached JSON envelope, or from a built-in default list when nothing is cached, and starts a
 * PayConfigTask whose PayTypeCallback refreshes that cache for the next call. parsePayTypes turns
 * an envelope into PayType objects, gated by error_code and last_modified; toJsonString writes an
 * envelope in the same shape, keeping only entries that match a default type. The last-modified
 * stamp in preferences is checked when parsing both server replies and cached data.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayTypeUtil {
    /**
     * Wraps the types in the same envelope that parsePayTypes reads. Only entries equal to a
     * default type are kept. Null or empty input, or input with no default type, gives null.
     */
    static String toJsonString(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List parent = defaultPayTypes();
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            PayType child = (PayType) iterator.next();
            // contains compares with PayType.equals, so which fields must match a default depends
            // on that method.
            if (parent.contains(child)) {
                JSONObject jsonObject = payTypeToJson(child);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        if (jsonArray.length() == 0) {
            return null;
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            // Writing last_modified as "0" makes the cached copy pass the freshness check in
            // parsePayTypes whatever stamp is stored; org.json reads the string "0" as the int 0
            // for error_code.
            jsonObject2.put("last_modified", "0");
            jsonObject2.put("error_code", "0");
            jsonObject2.put("records", jsonArray);
            return jsonObject2.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list for empty input, a non-zero error_code, a repeated last_modified or
     * missing or empty records. A JSONException, for example from a record without "tpl", ends
     * parsing, but records added before it are still returned.
     */
    public static ArrayList parsePayTypes(Context context, String jsonStr) {
        String resultLog = " --> optPayTypeList(Context ctx), result -- >" + jsonStr;
        SdkLogger.log();
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.getInt("error_code") == 0) {
                    long lastModified = jsonObject.optLong("last_modified");
                    JSONArray jSONArray = jsonObject.optJSONArray("records");
                    // A non-zero stamp equal to the stored one means nothing changed: with 42
                    // stored and 42 received, no records are read. A stamp of 0 always passes this
                    // check.
                    if ((lastModified == 0 || lastModified != PreferencesHelper.getLastModified(context)) && jSONArray != null && jSONArray.length() > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jobj = jSONArray.getJSONObject(i);
                            PayType paytype = new PayType();
                            paytype.bankCode = jobj.getString("bank_code");
                            paytype.payTypeName = jobj.getString("name");
                            paytype.moneyType = jobj.getInt("money_type");
                            paytype.minMoney = jobj.getInt("min_money");
                            paytype.maxMoney = jobj.getInt("max_money");
                            paytype.tip = jobj.getString("tip");
                            paytype.actionText = jobj.getString("action_text");
                            paytype.tpl = jobj.getString("tpl");
                            // rate is read as text and parsed, so "1.5" and 1.5 both give 1.5f.
                            paytype.rate = Float.valueOf(jobj.getString("rate")).floatValue();

                            JSONArray opArray = jobj.getJSONArray("options");
                            String opAllStr = opArray.toString();
                            String typeLog = "type name： " + jobj.getString("name") + ", options = " + opAllStr;
                            SdkLogger.log();
                            if (!(opAllStr == null || "null".equals(opAllStr) || opAllStr.length() == 0)) {
                                // Each option is read from the JSON array as plain text.
                                // ["500","1000"] and [500,1000] both give "500" and "1000",
                                // and [] gives one empty string.
                                String[] options = new String[Math.max(opArray.length(), 1)];
                                for (int j = 0; j < options.length; j++) {
                                    options[j] = opArray.optString(j);
                                }
                                String optionsLog = "set pay options ： " + (options == null ? "options is null" : Arrays.toString(options));
                                SdkLogger.log();
                                paytype.options = options;
                            }
                            list.add(paytype);
                        }
                        // The stamp is saved only after every record has parsed, and never as 0,
                        // so reading the cached envelope leaves the server's stamp in place.
                        if (lastModified != 0) {
                            PreferencesHelper.setLastModified(context, lastModified);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds a new list of six built-in types on each call; it is the fallback list in
     * getPayTypeList and the filter in toJsonString.
     */
    private static List defaultPayTypes() {
        SdkLogger.log();
        List arrayList = new ArrayList();
        String[] amount;
        amount = new String[]{"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        arrayList.add(new PayType("zfb", "支付宝", 0, 10000000, "确认无误后去支付宝付款", "去支付宝付款", "360bi", amount));
        amount = new String[]{"1000", "2000", "3000", "5000", "10000", "30000", "50000"};
        arrayList.add(new PayType("MOBILE_CARD", "充值卡", 0, 50000, "支持移动充值卡、联通充值卡、电信充值卡", "立即付款", "CARD", amount));
        amount = new String[]{"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        arrayList.add(new PayType("JCARD", "骏网卡", 0, 300000000, "", "立即付款", "JCARD", amount));
        amount = new String[]{"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        arrayList.add(new PayType("360bi", "360币", 1, 100000000, "确认无误后去360支付中心付款", "用360币支付", "360bi", amount));
        amount = new String[]{"500", "1000", "3000", "5000", "10000", "20000", "50000", "100000"};
        arrayList.add(new PayType("MOBILE_PAYPALM", "快捷支付", 0, 100000, "请您确认支付信息后，使用快捷支付方式付费", "使用快捷支付", "360bi", amount));
        amount = new String[]{"500", "1000", "3000", "5000", "10000", "20000", "50000"};
        arrayList.add(new PayType("QIHUCARD", "360币卡", 0, 50000, "", "立即付款", "CARD", amount));
        return arrayList;
    }

    /**
     * A cached string that fails to parse gives an empty list, not the defaults. The refresh is
     * asynchronous, so its result shows only on a later call.
     */
    public static List getPayTypeList(Context context, Intent intent) {
        List payTypes = new ArrayList();
        String jsonStr = PreferencesHelper.getString2(context, "com.garvotor.sdk.pay.types");
        String jsonLog = " --> getGarvoTorTypeList(Context ctx), jsonStr ==>" + jsonStr;
        SdkLogger.log();
        if (TextUtils.isEmpty(jsonStr)) {
            payTypes = defaultPayTypes();
        } else {
            payTypes = parsePayTypes(context, jsonStr);
        }
        new PayConfigTask(context, intent).executeWith(new PayTypeCallback());
        return payTypes;
    }

    /**
     * Writes the same keys parsePayTypes reads; "options" is left out when the array is null or
     * empty. Returns null for a null type or a JSON error.
     */
    private static JSONObject payTypeToJson(PayType payType) {
        if (payType == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", payType.payTypeName);
            jSONObject.put("money_type", payType.moneyType);
            jSONObject.put("rate", payType.rate);
            jSONObject.put("bank_code", payType.bankCode);
            jSONObject.put("tpl", payType.tpl);
            jSONObject.put("min_money", payType.minMoney);
            jSONObject.put("max_money", payType.maxMoney);
            jSONObject.put("tip", payType.tip);
            jSONObject.put("action_text", payType.actionText);
            if (payType.options != null && payType.options.length > 0) {
                JSONArray jSONArray = new JSONArray();
                for (String option : payType.options) {
                    jSONArray.put(option);
                }
                jSONObject.put("options", jSONArray);
            }
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
