/*
 * Provides a null-safe emptiness test: null and "" are empty, while " " is not.
 */
package com.tortatix.push.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
