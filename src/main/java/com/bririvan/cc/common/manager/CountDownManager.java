/*
 * Settings live in fields and are read only when start builds a fresh CountDownTimer. Changing the
 * time or listener therefore affects the next start, not the running count-down.
 */
package com.bririvan.cc.common.manager;

import android.os.CountDownTimer;

/**
 * A count-down: set the time and a listener, then start. Starting again replaces the running
 * count-down. Each getInstance() is its caller's own (an order row, a screen), so one caller's
 * count-down neither replaces nor cancels another's.
 */
public class CountDownManager {
    private static final long DEFAULT_INTERVAL = 1000L;

    /**
     * Stays 0 until setTime or setDuration is called; a timer started with 0 finishes at once.
     */
    private long millisInFuture;
    private long interval = DEFAULT_INTERVAL;
    private CountDownListener listener;
    private CountDownTimer timer;

    private CountDownManager() {
    }

    public static CountDownManager getInstance() {
        return new CountDownManager();
    }

    /**
     * Total time and tick interval, both in milliseconds.
     */
    public CountDownManager setTime(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        return this;
    }

    /**
     * Total time in milliseconds, ticking every second.
     */
    public CountDownManager setDuration(long millisInFuture) {
        return setTime(millisInFuture, DEFAULT_INTERVAL);
    }

    public CountDownManager setListener(CountDownListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // The old timer is cancelled first, so only one timer per instance ever fires.
        cancel();
        // Captured here, so calling setListener during a run does not redirect the running timer's
        // callbacks.
        final CountDownListener current = listener;
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (current != null) {
                    current.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (current != null) {
                    current.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field makes a second cancel do nothing.
            timer = null;
        }
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
