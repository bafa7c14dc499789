/*
 * Carries two int values on top of ChainableBean. Both default to 0, and their setters return
 * void, so they cannot be chained.
 */
package com.ralvebex.tech.event;

public class IntBean extends ChainableBean {
    private int primaryValue;

    public int getPrimaryValue() {
        return primaryValue;
    }

    public void setPrimaryValue(int primaryValue) {
        this.primaryValue = primaryValue;
    }

    public int getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue(int secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    private int secondaryValue;
}
