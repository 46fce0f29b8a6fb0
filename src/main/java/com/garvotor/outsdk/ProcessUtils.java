package com.garvotor.outsdk;

import java.io.IOException;

import org.json.JSONObject;

public final class ProcessUtils {

    public static void chmod(String paramString1, String paramString2) {
        try {
            StringBuilder localStringBuilder;
            localStringBuilder = new StringBuilder("chmod ").append(paramString1).append(" ")
                    .append(paramString2);
            Runtime.getRuntime().exec(localStringBuilder.toString());
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    public static JSONObject parseQuery(String input, String separator) {
        JSONObject localJSONObject = new JSONObject();
        try {
            String[] arrayOfString1 = input.split(separator);
            for (int j = 0; j < arrayOfString1.length; j++) {
                String[] arrayOfString2 = arrayOfString1[j].split("=");
                String key = arrayOfString2[0];
                localJSONObject.put(key, arrayOfString1[j].substring(key.length() + 1));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return localJSONObject;
    }

}
