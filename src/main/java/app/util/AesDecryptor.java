/*
 * Decodes a Base64 string and decrypts it with AES in CBC mode with PKCS5 padding, using a key and
 * IV fixed inside the method. It returns the plaintext, or null on any failure.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {


    public static String decrypt(String data){
        try {
            IvParameterSpec iv = new IvParameterSpec("RandomInitVector".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("EXAMPLE_KEY_0123".getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));

            // The decrypted bytes are turned into text using the platform default charset.
            return new String(original);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Any exception, such as bad Base64, wrong padding or null input, is printed and ends
        // here, so callers must handle a null result.
        return null;
    }
}
