/*
 * Stand-in for the support-library flexbox layout (com.google.android.flexbox), written for this
 * app: the support-library versions are not served by Maven Central. Only the constants the app uses.
 */
package com.google.android.flexbox;

public final class FlexWrap {

    /** Items that do not fit start a new line. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
