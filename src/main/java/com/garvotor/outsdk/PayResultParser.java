/*
 * Pulls the success flag out of a pay result string built from ";"-separated key=value parts,
 * where result holds "&"-separated fields inside braces.
 */
package com.garvotor.outsdk;

import org.json.JSONObject;

public final class PayResultParser {

    String response;

    public PayResultParser(String paramString) {
        this.response = paramString;
    }

    /**
     * Reads result, splits its inner part on "&", and returns success with its quotes removed;
     * returns null if any step throws.
     */
    final String getSuccess() {
        String str = null;
        try {
            JSONObject localJSONObject1 = ProcessUtils.parseQuery(this.response, ";");
            String locresult = localJSONObject1.getString("result");
            // strip the surrounding braces before splitting the inner fields
            JSONObject localJSONObject2 = ProcessUtils.parseQuery(
                    locresult.substring(1, locresult.length() - 1), "&");
            str = localJSONObject2.getString("success");
            str = str.replace("\"", "");
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
        return str;
    }
}
