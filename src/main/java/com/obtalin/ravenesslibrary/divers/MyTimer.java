package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Calls tick every interval on the context's main thread with the ms elapsed since run(), until
 * stop(). A run() while running starts again from 0.
 */
public class MyTimer {
    public interface OnEvent {
        void tick(int elapsed);
    }

    private final Handler handler;
    private final int intervalMs;
    private final OnEvent onEvent;
    private long startedAt;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, intervalMs);
            onEvent.tick((int) (SystemClock.uptimeMillis() - startedAt));
        }
    };

    public MyTimer(Context context, int intervalMs, OnEvent onEvent) {
        this.handler = new Handler(context.getMainLooper());
        this.intervalMs = intervalMs;
        this.onEvent = onEvent;
    }

    public void run() {
        stop();
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(ticker, intervalMs);
    }

    public void stop() {
        handler.removeCallbacks(ticker);
    }
}
