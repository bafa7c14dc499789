/*
 * Tests text for null or zero length.
 */
package com.bririvan.cc.common.utils;

public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
