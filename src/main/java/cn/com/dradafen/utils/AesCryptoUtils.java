/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying the ciphertext as
 * Base64, and renders bytes as uppercase hex. The public Base64 methods call private byte-level
 * cipher methods. Those methods build the key from the given string's bytes and use one fixed IV,
 * so text encrypted by encryptBase64 decrypts with decryptBase64 under the same key. Failures are
 * printed and returned as null rather than thrown.
 */
package cn.com.dradafen.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类
 */

public class AesCryptoUtils {
    public static final String AES_KEY = "AES_KEY_16_CHARS";
    /**
     * Hex digit table indexed by nibble value in appendHexByte; its 16 bytes also serve as the CBC
     * IV in both cipher methods.
     */
    private static final String HEX_CHARS = "0123456789ABCDEF";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";
    private static final String SHA1PRNG_ALGORITHM = "SHA1PRNG";

    /**
     * Writes the high nibble, then the low one. Masking with 15 after the shift drops sign
     * extension, so byte -1 (0xFF) gives index 15 twice and appends "FF".
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append(HEX_CHARS.charAt((b >> 4 & 15)));
        buf.append(HEX_CHARS.charAt((b & 15)));
    }

    /**
     * Null or empty content comes back unchanged. Otherwise it is Base64-decoded (flag 0 is
     * Base64.DEFAULT), decrypted and turned into a String with the default charset. A wrong key or
     * a bad padding ends in null.
     */
    public static String decryptBase64(String key, String content) {
        try {
            return !TextUtils.isEmpty(content) ? new String(decryptBytes(key, Base64.decode(content, 0))) : content;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static byte[] decryptBytes(String key, byte[] contentByte) throws Exception {
        // Key bytes are used as-is, so the key must encode to 16, 24 or 32 bytes or cipher.init
        // throws. For example, a 16-character ASCII key gives AES-128.
        byte[] kgoo = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(kgoo, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(HEX_CHARS.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(contentByte);
    }

    /**
     * Mirrors decryptBase64: null or empty content passes through, and anything else is encrypted
     * and encoded with DEFAULT flags, which line-wrap the Base64 output.
     */
    public static String encryptBase64(String key, String content) {
        try {
            return !TextUtils.isEmpty(content) ? Base64.encodeToString(encryptBytes(key, content.getBytes()), 0) : content;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static byte[] encryptBytes(String key, byte[] contentByte) throws Exception {
        byte[] kgoo = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(kgoo, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(HEX_CHARS.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(contentByte);
    }

    /**
     * Returns 20 random bytes as a 40-character hex string, or null if SHA1PRNG cannot be
     * obtained.
     */
    public static String generateRandomHex() {
        String result = null;
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG_ALGORITHM);
            byte[] bytes = new byte[20];
            secureRandom.nextBytes(bytes);
            result = AesCryptoUtils.bytesToHex(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;

    }

    /**
     * Seeds the generator with the given bytes before KeyGenerator draws from it, then returns the
     * encoded 128-bit key; on API 17+ the generator comes from the provider named "Crypto".
     */
    private static byte[] generateAesKey(byte[] key) throws Exception {
        KeyGenerator kgoo = KeyGenerator.getInstance(AES_ALGORITHM);
        SecureRandom sr;
        if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance(SHA1PRNG_ALGORITHM, "Crypto");
        } else {
            sr = SecureRandom.getInstance(SHA1PRNG_ALGORITHM);
        }
        sr.setSeed(key);
        kgoo.init(128, sr);
        SecretKey skey = kgoo.generateKey();
        return skey.getEncoded();
    }

    /**
     * Null input yields an empty string; the buffer is presized to two characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuffer buf = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; ++i) {
            appendHexByte(buf, bytes[i]);
        }
        return buf.toString();
    }
}
