/*
 * Single callback that pairs an int action code with an untyped value.
 */
package com.bririvan.cc.listener;

/**
 * Reports an action, by its code, with the value that goes with it.
 */
public interface ActionListener {
    void onAction(int action, Object value);
}
