package com.bririvan.cc.common.manager;

import android.os.CountDownTimer;

/**
 * The app's one count-down: set the time and a listener, then start. Starting again replaces the
 * running count-down.
 */
public class CountDownManager {
    private static final long DEFAULT_INTERVAL = 1000L;

    private static CountDownManager instance;

    private long millisInFuture;
    private long interval = DEFAULT_INTERVAL;
    private CountDownListener listener;
    private CountDownTimer timer;

    private CountDownManager() {
    }

    public static synchronized CountDownManager getInstance() {
        if (instance == null) {
            instance = new CountDownManager();
        }
        return instance;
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
        cancel();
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
            timer = null;
        }
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
