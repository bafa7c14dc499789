/*
 * Stand-in for the support-library flexbox layout (com.google.android.flexbox), written for this
 * app: the support-library versions are not served by Maven Central. Only the constants the app uses.
 */
package com.google.android.flexbox;

public final class JustifyContent {

    /** Items of a line are packed from the line's start. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
