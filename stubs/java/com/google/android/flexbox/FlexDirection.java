/*
 * Stand-in for the support-library flexbox layout (com.google.android.flexbox), written for this
 * app: the support-library versions are not served by Maven Central. Only the constants the app uses.
 */
package com.google.android.flexbox;

public final class FlexDirection {

    /** Items are placed in rows, left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
