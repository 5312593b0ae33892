/*
 * Encrypts and decrypts text with a key supplied by the caller, and returns the outcome as a
 * result holding a hex IV, the text and an error message. Neither operation throws. Every failure,
 * including a bad key length or a null key, is caught and becomes a result whose error holds the
 * exception message. Encrypt puts the IV bytes in front of the cipher text before Base64 encoding,
 * and decrypt expects that same layout.
 */
package com.welvebex.cameratranslate.utils;

import android.util.Base64;

import com.google.firebase.database.annotations.Nullable;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherResult {
    @Nullable
    protected String iv;
    @Nullable
    protected String text;
    @Nullable
    protected String error;
    private CipherResult(@Nullable String iv,@Nullable String text,@Nullable String err) {
        this.iv = iv;
        this.text = text;
        this.error = err;
    }

    public static CipherResult decrypt(String key, String encryptedText) {

        try {

            // Only keys of 16, 24 or 32 characters are accepted; a null key throws here, and the
            // catch below reports it.
            if (!isValidKeyLength(key))
                throw new Exception("Error: Key length");

            // A payload shorter than the IV length after Base64 decoding makes the IV spec below
            // throw, which ends in an error result.
            byte[] encrypted = Base64.decode(encryptedText, Base64.DEFAULT);
            // the IV is stored in front of the cipher text
            IvParameterSpec iv = new IvParameterSpec(encrypted, 0,CipherConstants.getIvLength());

            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(CipherConstants.getCharset()), CipherConstants.getAlgorithm());
            Cipher cipher = Cipher.getInstance(CipherConstants.getTransformation());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Everything after the IV is cipher text, and the plain bytes become a String through
            // the platform default charset.
            String final_text = new String(cipher.doFinal( encrypted,CipherConstants.getIvLength(), encrypted.length - CipherConstants.getIvLength()));

            return new CipherResult(toHex(iv.getIV()),final_text,null);
        } catch (Throwable e) {
            e.printStackTrace();
            return new CipherResult(null,null,e.getMessage());
        }
    }

    /**
     * Maps each byte to two characters, high nibble first, by indexing the hex table. Masking with
     * 0xFF keeps every index in 0–15, so byte -1 becomes 255 and gives index 15 twice.
     */
    public static String toHex(byte[] bytes) {
        char[] hexArray = CipherConstants.getHexDigits().toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static boolean isValidKeyLength(String key) {
        return (key.length()==16 || key.length()==24 || key.length()==32);
    }

    public static CipherResult encrypt(String key, String clearTextData) {
        String hexIv = null;
        try {

            if (!isValidKeyLength(key))
                throw new Exception("Error: Key length");

            SecureRandom random = new SecureRandom();
            byte[] initializationVector = new byte[CipherConstants.getIvLength()/2];//doubles in size when hex-encoded
            random.nextBytes(initializationVector);

            hexIv = toHex(initializationVector);//encode bytes to hex formatted string

            try {
                // The IV is the bytes of the hex text, not the random bytes themselves; 8 random
                // bytes give 16 hex characters, which matches getIvLength.
                byte[] iv =hexIv.getBytes(CipherConstants.getCharset());
                IvParameterSpec spec = new IvParameterSpec(iv);
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(CipherConstants.getCharset()), CipherConstants.getAlgorithm());
                Cipher cipher = Cipher.getInstance(CipherConstants.getTransformation());
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, spec);
                byte[] encrypted = cipher.doFinal(clearTextData.getBytes(CipherConstants.getCharset()));

                ByteBuffer byteBuffer = ByteBuffer.allocate(iv.length + encrypted.length);
                byteBuffer.put(iv);
                byteBuffer.put(encrypted);
                String final_Text = Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT);

                return new CipherResult(hexIv,final_Text,null);
            } catch (Throwable e) {
                e.printStackTrace();
                // A failure after the IV was made still reports the hex IV, while the outer catch
                // reports none.
                return new CipherResult(hexIv,null,e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return new CipherResult(null,null,e.getMessage());
        }
    }
    public String getText() { return text; }
    /**
     * True only when one of the catches built this result.
     */
    public boolean hasError(){ return error!=null; }
    @Override
    public String toString(){ return getText(); }
}
