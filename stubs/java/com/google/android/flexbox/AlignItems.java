/*
 * Stand-in for the support-library flexbox layout (com.google.android.flexbox), written for this
 * app: the support-library versions are not served by Maven Central. Only the constants the app uses.
 */
package com.google.android.flexbox;

public final class AlignItems {

    /** Items of a line take the height of the line's tallest item. */
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
