package com.garvotor.outsdk;

import android.os.Build;

import java.util.Locale;

/**
 * Device id (mid), passport signature and password digests: lower-case MD5 hex.
 */
public final class DeviceIdGenerator {

    /**
     * mid of a device: MD5 of the imei followed by the system release, as
     * RegisterRequestHelper.buildDeviceId builds it.
     */
    public static String generate(String imei) {
        if (imei == null) {
            imei = "none imei";
        }
        return hash(imei + Build.VERSION.RELEASE);
    }

    /**
     * Signature of the passport query text.
     */
    public static String hash(String text) {
        return DisplayUtil.md5Hex(text).toLowerCase(Locale.US);
    }

    /**
     * The password as the server and the account history take it.
     */
    public static String encodePassword(String pwd) {
        return hash(pwd);
    }

    /**
     * A typed password as sent; an empty one stays empty, so the form's empty check sees it.
     */
    public static String encode(String pwd) {
        return pwd.isEmpty() ? "" : encodePassword(pwd);
    }
}
