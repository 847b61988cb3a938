/*
 * Turns a string into Base64 AES ciphertext and back, with the same cipher settings on both sides,
 * so a value from encrypt comes back through decrypt only with the same key. Both methods catch
 * every exception, print its stack trace and return null, so callers must check for null.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    /**
     * AES in ECB mode with PKCS5 padding under the 16-character key. The UTF-8 bytes of the text
     * are encrypted and returned as Base64 without line breaks. Returns null on any failure.
     */
    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes become the AES key, so their length must be 16, 24 or 32,
            // otherwise init throws and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));

            // NO_WRAP keeps the output on one line; decrypt decodes with the same flag.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses encrypt with the same key. Returns null on any failure, null input included.
     */
    public static String decrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));

            // Input whose padding check fails, for example after a wrong key, returns null here
            // rather than throwing.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
