/*
 * Builds signed request URLs for account registration and trial registration, and checks passwords
 * for weak patterns. Both builders hash the password and a device identifier, collect fixed and
 * caller-supplied fields in a map, and pass the map with signKey to
 * PassportUrlBuilder.buildPassportUrl. They return null when the password or device id cannot be
 * produced. trimLeadingAscii shortens input at its first non-ASCII character.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class RegisterRequestHelper {
    // Cuts the text off at the first non-ASCII character; returns null when there is none
    public static Editable trimLeadingAscii(Editable editable) {
        Editable result = null;
        if (!TextUtils.isEmpty(editable)) {
            char[] chars = editable.toString().toCharArray();
            int i;
            for (i = 0; i < chars.length; i++) {
                // chars[i] / 128 is nonzero for any UTF-16 unit of 128 or above, that is, outside
                // ASCII.
                if ((chars[i] / 128) != 0) {
                    break;
                }
            }
            if (i == chars.length) {
                i = -1;
            }
            if (i != -1) {
                // Editable.delete changes the passed Editable in place and returns it, so the
                // caller's text is cut as well; "ab中c" becomes "ab", and text that starts with a
                // non-ASCII character becomes empty rather than null.
                result = editable.delete(i, editable.length());
            }
        }
        return result;
    }

    /**
     * Returns the md5Hex of the device id followed by the OS release string, URL-encoded and
     * lowercased; device id "abc" with release "9" hashes "abc9". A null device id becomes "none
     * imei" first. If UTF-8 is unsupported, the unhashed concatenation is returned instead.
     */
    static String buildDeviceId(Context context) {
        String imei = DisplayUtil.getDeviceId(context);
        if (imei == null) {
            imei = "none imei";
        }
        String imeiText = String.valueOf(imei);
        String release = Build.VERSION.RELEASE;
        String result = "";
        try {
            result = URLEncoder.encode(DisplayUtil.md5Hex(imeiText + release), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = imeiText + release;
        }
        return result;
    }

    public static String buildRegisterParams(Context context, String account, String password, String uc, String sc,
            String signKey) {
        String encodedPassword = null;
        if (!TextUtils.isEmpty(password)) {
            try {
                // The hash is URL-encoded and then lowercased, so it is sent in lowercase whatever
                // case md5Hex produces.
                encodedPassword = URLEncoder.encode(DisplayUtil.md5Hex(password), "UTF-8").toLowerCase();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedPassword = null;
            }
        }
        if (TextUtils.isEmpty(encodedPassword)) {
            return null;
        }
        String deviceId = buildDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        HashMap params = new HashMap();
        params.put("password", encodedPassword);
        params.put("account", account);
        params.put("type",
                Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account) ? "1" : "4");
        params.put("account", account);
        params.put("pwdmethod", "1");
        params.put("fields", "qid,username,loginemail");
        params.put("head_type", "m");
        params.put("is_keep_alive", "0");
        params.put("mid", deviceId);
        if (!TextUtils.isEmpty(sc) && !TextUtils.isEmpty(uc)) {
            params.put("sc", sc);
            params.put("uc", uc);
        }
        params.put("method", "CommonAccount.register");
        return PassportUrlBuilder.buildPassportUrl(params, signKey);
    }

    /**
     * Makes the same checks and sets the same fields as buildRegisterParams, and adds qid and a
     * fixed appId of "open". qid is stored as given, even when null, and the method name is
     * CommonAccount.trialRegister.
     */
    public static String buildTrialRegisterParams(Context context, String account, String password, String qid,
            String uc, String sc, String signKey) {
        String encodedPassword = null;
        if (!TextUtils.isEmpty(password)) {
            try {
                encodedPassword = URLEncoder.encode(DisplayUtil.md5Hex(password), "UTF-8").toLowerCase();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedPassword = null;
            }
        }
        if (TextUtils.isEmpty(encodedPassword)) {
            return null;
        }
        String deviceId = buildDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        HashMap params = new HashMap();
        params.put("qid", qid);
        params.put("appId", "open");
        params.put("account", account);
        params.put("type",
                Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account) ? "1" : "4");
        params.put("password", encodedPassword);
        params.put("pwdmethod", "1");
        params.put("fields", "qid,username,loginemail");
        params.put("head_type", "m");
        params.put("is_keep_alive", "0");
        params.put("mid", deviceId);
        if (!TextUtils.isEmpty(sc) && !TextUtils.isEmpty(uc)) {
            params.put("sc", sc);
            params.put("uc", uc);
        }
        params.put("method", "CommonAccount.trialRegister");
        return PassportUrlBuilder.buildPassportUrl(params, signKey);
    }

    // True when the digits form an evenly stepped sequence or the password is in the common-password list
    public static boolean isSimpleSequentialPassword(String pwd) {
        // pwd must have at least two characters; a shorter string throws
        // ArrayIndexOutOfBoundsException at chars[1].
        char[] chars = pwd.toCharArray();
        int current = Character.getNumericValue(chars[0]);
        int previous = Character.getNumericValue(chars[1]);
        boolean sequential = current >= 0 && previous >= 0;
        if (sequential) {
            int length = chars.length;
            // The step is the first value minus the second, and each later pair must differ by the
            // same amount: "123456" has step -1 (2-3, 3-4, ...), "9753" has step 2 and "1111" has
            // step 0. getNumericValue also maps letters to 10 through 35, so "abcd" counts as
            // stepped too.
            int step = current - previous;
            int last = previous;
            boolean allSteps = sequential;
            for (int index = 1; index < length - 1; index++) {
                current = Character.getNumericValue(chars[index + 1]);
                if (last - current != step) {
                    allSteps = false;
                }
                last = current;
            }
            sequential = allSteps;
        }
        // indexOf matches pwd anywhere inside the comma-joined text, not only as a whole entry, so
        // any substring of it is treated as common; "1234" falls inside "123456" and "dasd" inside
        // "asdasd". The check is case-sensitive.
        return (sequential || "asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,123abc,0123456, 0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,211314,321321,456456,4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t".indexOf(pwd) < 0) ? sequential : true;
    }
}
