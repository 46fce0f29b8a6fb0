/*
 * Wraps three conversions that turn errors into a null result: UTF-8 URL encoding, Base64 encoding
 * through the package's Base64 class, and DES encryption in CBC mode with PKCS5 padding. Each
 * catches any exception, prints its stack trace and returns null, so callers must check for null.
 */
package com.garvotor.outsdk;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/***
 * 加密类工具集类
 */
public final class CryptoUtils {

    /**
     * URL 编码（UTF-8）
     *
     * @param content 要编码的字串
     * @return 出错返回 null
     */
    public static String urlEncode(String content) {
        String encoded = null;
        // Null or empty input is not encoded and yields null, not "".
        if (content != null && content.length() > 0) {
            try {
                encoded = URLEncoder.encode(content, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /***
     * Base64 编码
     *
     * @param source
     * @return 出错返回 null
     */
    public static String base64Encode(byte[] source) {
        String encoded = null;
        if (source != null) {
            try {
                // The flag value 2 is interpreted by the Encoder inside Base64.encode.
                encoded = Base64.encode(source, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /***
     * DES 加密
     *
     * @return 出错返回 null
     */
    public static byte[] desEncrypt(String data, String secretKey) {
        byte[] encrypted = null;
        if (data != null && data.length() > 0) {
            try {
                // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws when there are
                // fewer than 8, which ends in a null result.
                DESKeySpec dks = new DESKeySpec(secretKey.getBytes("UTF-8"));
                SecretKeyFactory keyFactory = SecretKeyFactory
                        .getInstance("DES");
                SecretKey key = keyFactory.generateSecret(dks);

                // Cipher with CBC requires an IV
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // The same UTF-8 key bytes also serve as the CBC initialization vector.
                IvParameterSpec iv = new IvParameterSpec(secretKey.getBytes("UTF-8"));
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encrypted;
    }

}
