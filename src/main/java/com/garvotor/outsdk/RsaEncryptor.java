/*
 * Lazily created singleton that loads an RSA public key into a HybridRsaAesCipher once and then
 * uses that cipher to encrypt strings. Each result is Base64 text in which '+' and '/' are swapped
 * for '-' and '_'.
 */
package com.garvotor.outsdk;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public final class RsaEncryptor {
    private static RsaEncryptor instance = null;
    private HybridRsaAesCipher cipher;

    private RsaEncryptor() {
        super();
        cipher = new HybridRsaAesCipher();
        try {
            // The key is read from the system property "outsdk.rsa_public_key", Base64-decoded,
            // when that property is set, and from the embedded bytes otherwise; a key error is
            // only printed, so the instance is created anyway.
            cipher.loadPublicKey(System.getProperty("outsdk.rsa_public_key") != null ? Base64.decode(System.getProperty("outsdk.rsa_public_key")) : new byte[]{/* X.509 DER-encoded RSA public key placeholder */});
        } catch(NoSuchAlgorithmException nosuchalgorithmexception) {
            nosuchalgorithmexception.printStackTrace();
        } catch(InvalidKeySpecException invalidkeyspecexception) {
            invalidkeyspecexception.printStackTrace();
        }
    }

    /**
     * Being synchronized makes the null check and the creation one step, so concurrent first calls
     * share a single instance.
     */
    public static synchronized RsaEncryptor getInstance() {
        RsaEncryptor rsaencryptor;
        if (instance == null) {
            instance = new RsaEncryptor();
        }
        rsaencryptor = instance;
        return rsaencryptor;
    }

    // Encrypts the text and returns it as URL-safe Base64
    public final String encrypt(String s) {
        // Any failure, including a null argument, is printed and returns this initial value
        // instead of throwing; getBytes uses the platform default charset.
        String s1 = "";
        try {
            byte[] encrypted = cipher.encrypt(s.getBytes());
            String encoded = Base64.encode(encrypted, 2);
            s1 = encoded.replace("+", "-").replace("/", "_");
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return s1;
    }
}
