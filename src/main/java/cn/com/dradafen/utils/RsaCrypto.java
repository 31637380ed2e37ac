/*
 * Encrypts and decrypts strings with RSA using PKCS#1 padding and a public key embedded as a
 * Base64 X.509 constant. Text is handled as UTF-8 and ciphertext as Base64. Both public methods
 * rebuild the key on every call and return null on any exception.
 */
package cn.com.dradafen.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Rsa加密。
 * <p>公钥已经在代码中写死。
 */
public class RsaCrypto {
    /**
     * 公钥。
     */
    private static final String publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvCHUOICUmjfv/SU0Q4qyfoVB4\r" +
                    "CvT2y0HauVJW8KZ9NLfL2/Uqx8qovLGyjXNC/cZvMDmFgB45VzshRraDpOCr+4yM\r" +
                    "FnE/3KoOCA1yeWtdhSYYIlzxji5d0RC7TCtPXKMKNYn2mFG/bpV4423fNcgy/ogx\r" +
                    "LnptvkyaTiTPqMxAQwIDAQAB";


    /**
     * 算法。
     */
    private static final String algorithm = "RSA";


    /**
     * 解密。默认编码为utf-8.
     *
     */
    public static String decrypt(String content) {
        try {
            // Base64.decode skips the line-break characters embedded in the key constant.
            PublicKey p = buildPublicKey(algorithm, publicKey);

            Cipher cip= Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cip.init(Cipher.DECRYPT_MODE, p);
            InputStream ins = new ByteArrayInputStream(Base64.decode(content, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();

            // The decoded ciphertext is read in chunks of up to 128 bytes, and each chunk is
            // decrypted separately. For example, 300 bytes give chunks of 128, 128 and 44.
            byte[] buf = new byte[128];
            int bufl;
            while ((bufl = ins.read(buf)) != -1) {
                byte[] dectyptedByte = null;
                // A full chunk reuses buf directly. That works because doFinal consumes it before
                // the next read overwrites it. A shorter final chunk is copied so that no stale
                // bytes follow it.
                if (128 == bufl) {
                    dectyptedByte = buf;
                } else {
                    dectyptedByte = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        dectyptedByte[i] = buf[i];
                    }
                }
                writer.write(cip.doFinal(dectyptedByte));
            }
            // The decrypted chunks are joined in order and decoded once, so a multi-byte character
            // split across blocks still decodes correctly.
            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
            Log.e("RsaCrypto", "decrypt failed", e);
            return null;
        }
    }

    /**
     * 加密。默认编码为utf-8.
     */
    public static String encrypt(String content) {
        try {
            PublicKey p = buildPublicKey(algorithm, publicKey);

            Cipher cip = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cip.init(Cipher.ENCRYPT_MODE, p);
            // A single doFinal call, so input longer than one padded RSA block throws, and the
            // catch returns null.
            byte[] byl = cip.doFinal(content.getBytes("UTF-8"));

            // Base64.DEFAULT inserts line breaks into long output.
            return new String(Base64.encode(byl, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }


    private static PublicKey buildPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        byte[] keyData = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
        PublicKey pub = KeyFactory.getInstance(algorithm).generatePublic(keySpec);
        return pub;
    }

}
