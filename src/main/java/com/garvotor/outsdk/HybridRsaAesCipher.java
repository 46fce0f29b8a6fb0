/*
 * Encrypts a byte array for an RSA public key, which loadPublicKey must set first. Payloads under
 * 245 bytes are RSA-encrypted directly. Larger ones are encrypted with a fresh AES-128 key in CBC
 * mode, using an IV built from IV_BYTES and shared by every instance, and that AES key is
 * RSA-wrapped. The output starts with a flag byte: 0 for direct RSA and 0x80 for the AES form.
 */
package com.garvotor.outsdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HybridRsaAesCipher {
    private static final byte[] IV_BYTES = new byte[]{(byte) -42, (byte) 86, (byte) 61, (byte) -4, (byte) -126, (byte) 120, (byte) 88, (byte) -78, (byte) -91, (byte) -38, (byte) 90, (byte) -57, (byte) -35, (byte) -80, (byte) -16, (byte) -75};
    private RSAPublicKey publicKey;
    private final int keySize = 256;
    private final int blockSize = 16;
    private final IvParameterSpec ivSpec = new IvParameterSpec(IV_BYTES);

    public HybridRsaAesCipher() {
    }

    private byte[] rsaEncrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher;
        (cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")).init(Cipher.ENCRYPT_MODE, this.publicKey);
        return cipher.doFinal(data);
    }

    public final boolean loadPublicKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Malformed key bytes throw InvalidKeySpecException instead of returning false.
        this.publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        return this.publicKey != null;
    }

    public final byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte flag;
        byte[] body;
        // Small payloads go straight through RSA; larger ones use a random AES key wrapped with RSA.
        if(data.length < 245) {
            // 245 is the PKCS#1 v1.5 limit for a 2048-bit key: 256 modulus bytes minus 11 padding
            // bytes.
            body = this.rsaEncrypt(data);
            flag = 0;
        } else {
            flag = -128;
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // blockSize * 8 = 128, so the AES key is 16 bytes.
            keyGenerator.init(this.blockSize * 8);
            byte[] aesKey = keyGenerator.generateKey().getEncoded();
            byte[] encryptedKey = this.rsaEncrypt(aesKey);
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            Cipher aesCipher;
            (aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")).init(Cipher.ENCRYPT_MODE, keySpec, this.ivSpec);
            byte[] encryptedData = aesCipher.doFinal(data);
            // Records the wrapped key length divided by 32; a 2048-bit RSA key gives 256 bytes,
            // stored as 8.
            byte keyLengthByte = (byte) (encryptedKey.length >> 5);
            body = new byte[encryptedKey.length + 1 + encryptedData.length];
            body[0] = keyLengthByte;
            System.arraycopy(encryptedKey, 0, body, 1, encryptedKey.length);
            System.arraycopy(encryptedData, 0, body, encryptedKey.length + 1, encryptedData.length);
        }

        // Example: a 300-byte input with a 2048-bit key gives 304 AES bytes after PKCS5 padding, a
        // body of 1 + 256 + 304 = 561 bytes and a 562-byte result.
        byte[] result = new byte[body.length + 1];
        result[0] = flag;
        System.arraycopy(body, 0, result, 1, body.length);
        return result;
    }
}
