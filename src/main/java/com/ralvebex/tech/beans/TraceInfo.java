/*
 * Holds one trace step.
 */
package com.ralvebex.tech.beans;

import java.io.Serializable;

/**
 * One step of an order's or a parcel's trace: what happened (context) and when (time, as text).
 * Saved inside orders, so it is Serializable. first marks the newest step of a shown list.
 */
public class TraceInfo implements Serializable {
    private String context;
    private String time;
    /**
     * Is not part of the step as sent. It stays false until setFirst marks the newest step of a
     * list.
     */
    private boolean first;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
