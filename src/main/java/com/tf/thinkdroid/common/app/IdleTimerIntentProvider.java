package com.tf.thinkdroid.common.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Builds a broadcast for the idle action string.
 */
public final class IdleTimerIntentProvider implements IdleIntentProvider {
    final IdleTimerTFApplication application;
    /**
     * Never assigned in this class, so getBroadcast gets a null context.
     */
    private Context context;

    public IdleTimerIntentProvider(IdleTimerTFApplication idleTimerTFApplication) {
        application = idleTimerTFApplication;
    }

    @Override
    public PendingIntent createPendingIntent() {
        Intent intent = new Intent(getIdleAction());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getIdleAction() {
        return "com.tf.thinkdroid.idle";
    }
}
