/*
 * Polls the native heap once a second on the main thread: start posts the first check, each run
 * reposts itself, onPause and onResume suspend and resume the chain, and onDestroy ends it.
 */
package com.tf.thinkdroid.write.ni.util;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the native heap while a document is open and tells the listener once it grows past the
 * limit (in megabytes).
 */
public class WriteMemoryMonitor implements Runnable {
    public interface MemoryMonitorListener {
        void onLowNativeMemory();
    }

    private static final long INTERVAL = 1000;

    private final MemoryMonitorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int limitedMemory = 500;
    private boolean running;
    private boolean paused;

    public WriteMemoryMonitor(MemoryMonitorListener listener) {
        this.listener = listener;
    }

    public void setLimitedMemory(int megaBytes) {
        limitedMemory = megaBytes;
    }

    public void start() {
        running = true;
        handler.postDelayed(this, INTERVAL);
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(this);
    }

    public void onResume() {
        paused = false;
        if (running) {
            handler.removeCallbacks(this);
            // Removing first keeps a second chain from starting when the monitor was never paused.
            handler.postDelayed(this, INTERVAL);
        }
    }

    public void onDestroy() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running || paused) {
            return;
        }
        // Whole megabytes by integer division: 524,288,000 bytes gives 500, which is not above the
        // default limit of 500.
        long used = Debug.getNativeHeapAllocatedSize() / (1024 * 1024);
        if (used > limitedMemory) {
            // The listener is called again on every check while usage stays above the limit.
            listener.onLowNativeMemory();
        }
        handler.postDelayed(this, INTERVAL);
    }
}
