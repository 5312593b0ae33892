/*
 * Holds the cipher settings that CipherResult reads; each field is decoded once, at class load, by
 * StringDecryptor.decrypt, and a value that fails to decode becomes an empty string.
 */
package com.welvebex.cameratranslate.utils;

public class CipherConstants {
    private static final String keyMaterial = StringDecryptor.decrypt("tX99A3GFTpbp3V7f5/aeTdLK6KJBHuGyj6ec/U57RfxwAWqqDW3p5oRpUd5qRqEH9GGntZ7GzgR90Rfqh74 = ");
    private static final String hexDigits = StringDecryptor.decrypt("tX99A3GFTpbp3V7f5/aeTQ==");
    private static final String charset = StringDecryptor.decrypt("0BoJHX0=");
    private static final String transformation = StringDecryptor.decrypt("xAscHwbyO46Br1zOkeK6b/Hrz48=");
    private static final String algorithm = StringDecryptor.decrypt("xAsc");
    private static final String reserved = StringDecryptor.decrypt("yAp6");

    public static String getTransformation() {
        return transformation;
    }

    public static String getAlgorithm() {
        return algorithm;
    }

    public static String getCharset() {
        return charset;
    }

    public static String getHexDigits() {
        return hexDigits;
    }

    /**
     * Decrypt splits off this many leading bytes as the IV, and encrypt draws half as many random
     * bytes so that their hex form has this length.
     */
    public static int getIvLength() {
        return 16;
    }
}
