package com.garvotor.outsdk;

import java.io.IOException;

import org.json.JSONObject;

public final class ProcessUtils {

    public static void chmod(String paramString1, String paramString2) {
        try {
            Process localProcess = Runtime.getRuntime().exec(new String[] {"chmod", paramString1, paramString2});
            try {
                localProcess.getOutputStream().close();
                localProcess.waitFor();
            } finally {
                localProcess.getInputStream().close();
                localProcess.getErrorStream().close();
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } catch (InterruptedException localInterruptedException) {
            Thread.currentThread().interrupt();
        }
    }

    public static JSONObject parseQuery(String input, String separator) {
        JSONObject localJSONObject = new JSONObject();
        try {
            String[] arrayOfString1 = input.split(separator);
            for (int j = 0; j < arrayOfString1.length; j++) {
                if (arrayOfString1[j].indexOf('=') < 0) {
                    if (!arrayOfString1[j].isEmpty()) {
                        localJSONObject.put(arrayOfString1[j], "");
                    }
                    continue;
                }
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
