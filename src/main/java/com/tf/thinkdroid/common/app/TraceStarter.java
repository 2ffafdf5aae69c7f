/*
 * Background task that sleeps for the configured delay and then starts Android method tracing,
 * named after the activity's local class name, with a buffer size taken from the "trace.buffer"
 * property.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.os.Debug;

import com.tf.base.DebugLog;

final class TraceStarter implements Runnable {
    final Activity activity;

    TraceStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 기본 버퍼 크기 32MB
        Integer traceBuf = Integer.getInteger("trace.buffer", 32000000);

        try {
            Thread.sleep(DebugHelper.autostartTraceDelay);
        } catch (InterruptedException e) {
            // If the sleep is interrupted, tracing still starts, just earlier than configured.
            e.printStackTrace();
        }
        String traceName = activity.getLocalClassName();

        DebugLog.debug("Start method tracing for [" + traceName + "]");
        Debug.startMethodTracing(traceName, traceBuf.intValue());
    }
}
