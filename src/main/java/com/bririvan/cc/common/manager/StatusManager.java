/*
 * A process-wide singleton keeps a listener list and pushes each setStatus result to every
 * listener. No status is stored, so a listener added later hears only later results.
 */
package com.bririvan.cc.common.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the server host has been resolved (true) or not (false).
 */
public class StatusManager {
    private static StatusManager instance;

    private final List<OnStatusChangedListener> listeners = new ArrayList<>();

    private StatusManager() {
    }

    public static synchronized StatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatusManager();
        }
        return instance;
    }

    public void addListener(OnStatusChangedListener listener) {
        // A duplicate is ignored, so a listener is told only once per setStatus.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnStatusChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reports the outcome of resolving the host to every listener.
     */
    public void setStatus(boolean isSuccess) {
        // Iterates over a copy, so a listener may remove itself or add others during notification
        // without ConcurrentModificationException.
        for (OnStatusChangedListener listener : new ArrayList<>(listeners)) {
            listener.onStatusChanged(isSuccess);
        }
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(boolean isSuccess);
    }
}
