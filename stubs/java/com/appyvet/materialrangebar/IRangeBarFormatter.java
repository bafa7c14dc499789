/*
 * Stand-in for the material range bar (com.appyvet.materialrangebar), written for this app:
 * it is not served by Maven Central. Only the members the app uses.
 */
package com.appyvet.materialrangebar;

/** Turns a thumb's value into the label shown above the thumb. */
public interface IRangeBarFormatter {

    String format(String value);
}
