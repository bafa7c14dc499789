/*
 * Shared single background thread for work that must stay off the main thread.
 */
package com.bririvan.cc.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background thread for work that must not run on the main thread.
 */
public class TaskExecutor {
    /**
     * One thread runs every task in submission order, so a long task delays all later ones.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
