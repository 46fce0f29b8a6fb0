/*
 * Two helpers: one runs the chmod command on a path, the other splits a separator-delimited
 * key=value string into a JSONObject.
 */
package com.garvotor.outsdk;

import java.io.IOException;

import org.json.JSONObject;

public final class ProcessUtils {

    /**
     * Waits for chmod to finish and closes all three process streams. On interrupt it restores the
     * thread's interrupt flag and returns.
     */
    public static void chmod(String mode, String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"chmod", mode, path});
            try {
                process.getOutputStream().close();
                process.waitFor();
            } finally {
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * separator is a split regex. A part without "=" becomes a key with an empty value unless the
     * part is empty. Otherwise the value is everything after the first "=", so a=b=c maps a to
     * b=c, and a later duplicate key overwrites an earlier one.
     */
    public static JSONObject parseQuery(String input, String separator) {
        JSONObject result = new JSONObject();
        try {
            String[] pairs = input.split(separator);
            for (int j = 0; j < pairs.length; j++) {
                if (pairs[j].indexOf('=') < 0) {
                    if (!pairs[j].isEmpty()) {
                        result.put(pairs[j], "");
                    }
                    continue;
                }
                String[] parts = pairs[j].split("=");
                String key = parts[0];
                result.put(key, pairs[j].substring(key.length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
