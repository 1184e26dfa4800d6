/*
 * Hashes a string's default-charset bytes with SHA-1 and returns the digest as lowercase hex.
 */
package com.tortatix.dfga.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希算法
 */
public final class HashUtils {

    /**
     * 对{@link java.lang.String}使用{@code SHA-1}哈希算法
     *
     * @return 十六进制形式的哈希值，算法不可用时返回空字符串
     */
    public static String sha1Hex(String text) {
        String sha1 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Bytes come from the platform default charset.
            digest.update(text.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns the signed byte into 0–255, e.g. -1 becomes 255, giving "ff".
                String strHex = Integer.toHexString(0xFF & messageDigest[i]);
                // Single-digit values get a leading zero, e.g. 10 gives "a" then "0a", keeping two
                // characters per byte.
                if (strHex.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(strHex);
            }
            sha1 = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1;
    }
}
