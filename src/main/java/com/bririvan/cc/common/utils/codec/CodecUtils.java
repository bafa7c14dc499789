/*
 * Decodes percent-encoded text as UTF-8.
 */
package com.bririvan.cc.common.utils.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CodecUtils {

    /**
     * Decodes the URL-encoded (UTF-8) text a web page hands to the app.
     */
    public static String decode(String text) {
        try {
            // Plus signs become spaces.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present, so this branch is not expected; it only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
