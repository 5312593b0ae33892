/*
 * Decodes a Base64 string with RC4 in two stages: a static key unwraps a second key, and that key
 * then decrypts the input. Any exception gives an empty string.
 */
package com.welvebex.cameratranslate.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringDecryptor {

    static String algorithm = "ARCFOUR";
    static String key = "kBR0aKzbboyNHeai";

    public static String decrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            Key key1 = new SecretKeySpec(key.getBytes(), algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key1);

            // the real key is itself stored encrypted with the static key
            String wrappedKey = "ej/4bejSRvffK2tVfBvrjw==";
            key1 = new SecretKeySpec(cipher.doFinal(Base64.decode(wrappedKey, Base64.DEFAULT)), algorithm);
            // The cipher must be initialised again before the second decrypt because the key has
            // changed; RC4 takes no IV.
            cipher.init(Cipher.DECRYPT_MODE, key1);

            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            return new String(cipher.doFinal(bytes));

        } catch (Exception ignored) {
        }

        return "";
    }

}
