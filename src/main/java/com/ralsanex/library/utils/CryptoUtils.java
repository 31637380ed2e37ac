/*
 * Hashes text with MD5 and encrypts or decrypts text with AES in CBC mode with PKCS5 padding,
 * carrying the ciphertext as Base64. The AES key is not the key string itself. deriveAesKey seeds
 * a SHA1PRNG with the string's bytes and lets a 128-bit KeyGenerator draw from it, so encrypt and
 * decrypt must derive matching keys from the same string.
 */
package com.ralsanex.library.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String PRNG_ALGORITHM = "SHA1PRNG";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Returns lowercase hex of the UTF-8 digest with each byte padded to two digits (0x0A gives
     * "0a"), 32 characters in all; null or empty input returns null.
     */
    public static String md5(String pass) {
        MessageDigest md = null;
        if (!TextUtils.isEmpty(pass)) {
            try {
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(pass.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] mlen = md.digest();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < mlen.length; i++) {
                if (Integer.toHexString(0xFF & mlen[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & mlen[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & mlen[i]));
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * High nibble first, in uppercase: 0x3C gives "3C", and -1 gives "FF" because the mask drops
     * the sign bits left by the shift.
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append(HEX_DIGITS.charAt((b >> 4) & 0xf))
                .append(HEX_DIGITS.charAt(b & 0xf));
    }

    /**
     * Empty or null input gives "", a decode or cipher failure gives null, and the text is built
     * with the platform default charset.
     */
    public static String decrypt(String key, String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            return new String(decryptBytes(key, Base64.decode(data, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] decryptBytes(String key, byte[] data) throws Exception {
        byte[] rawKey = deriveAesKey(key.getBytes());
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
        int blockSize = cipher.getBlockSize();
        // The IV is a new array of block size, as in encryptBytes, so output from encrypt decodes
        // here with the same key string.
        byte[] iv = new byte[blockSize];
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }

    /**
     * Null or empty input is returned unchanged; failures return null.
     */
    public static String encrypt(String key, String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            return Base64.encodeToString(encryptBytes(key, data.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] encryptBytes(String key, byte[] data) throws Exception {
        byte[] rawKey = deriveAesKey(key.getBytes());
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
        int blockSize = cipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    /**
     * The 20 random bytes become 40 uppercase hex characters; the result is null if the algorithm
     * is unavailable.
     */
    public static String generateRandomKey() {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM);
            byte[] keyBytes = new byte[20];
            secureRandom.nextBytes(keyBytes);
            return toHex(keyBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] deriveAesKey(byte[] seed) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM);
        SecureRandom secureRandom;
        // From JELLY_BEAN_MR1 on, SHA1PRNG is requested from SecureRandomProvider rather than from
        // the default providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM, new SecureRandomProvider());
        } else {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM);
        }
        // Seeding before any output is drawn is what lets one key string give the same AES key in
        // encryptBytes and decryptBytes.
        secureRandom.setSeed(seed);
        keyGenerator.init(128, secureRandom);
        SecretKey key = keyGenerator.generateKey();
        byte[] derivedKey = key.getEncoded();
        return derivedKey;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) return "";
        StringBuffer result = new StringBuffer(2 * buf.length);

        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }

        return result.toString();
    }

    /**
     * Maps SHA1PRNG to the implementation class named in put, so getInstance with this provider
     * loads that class by name.
     */
    static final class SecureRandomProvider extends Provider {
        public SecureRandomProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
