/*
 * Builds random alphanumeric tokens with SecureRandom and draws again whenever a token is already
 * in usedTokens.
 */
package app.util;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class TokenGenerator implements Serializable {

    private final static Random random = new SecureRandom();

    private static final Set<String> usedTokens = new HashSet<>();

    public static String generateToken() {
        StringBuilder stringBuilder = new StringBuilder();

        while(true){
            if (stringBuilder.toString().length() == 0) {

                // nextInt(5) gives 0 to 4, so tokens are 20 to 24 characters long, each character
                // picked from the 62-character alphabet.
                int lengthOfToken = 20 + random.nextInt(5);

                for (int counter = 0; counter < lengthOfToken; counter++) {
                    stringBuilder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt(random.nextInt(62)));
                }

                // Clearing the builder on a clash makes the next pass of the loop generate a fresh
                // token; otherwise the non-empty builder ends the loop.
                if (usedTokens.contains(stringBuilder.toString())) {
                    stringBuilder = new StringBuilder();
                }

            }else{
                break;
            }
        }
        return stringBuilder.toString();
    }

}
