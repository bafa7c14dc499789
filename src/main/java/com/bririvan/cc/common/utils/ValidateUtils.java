/*
 * Checks that a string looks like an e-mail address.
 */
package com.bririvan.cc.common.utils;

import java.util.regex.Pattern;

public class ValidateUtils {
    /**
     * One or more letters, digits, underscores, dots, plus or minus signs, then @, then a domain
     * with at least one dot; "a@b" fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * True for an address of the form name@domain.tld.
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
