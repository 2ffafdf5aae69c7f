/*
 * Supplies the idle timer with a broadcast PendingIntent. Its action string is fixed, it uses
 * request code 0, and it sets FLAG_UPDATE_CURRENT. Because of that flag, repeated calls return the
 * same PendingIntent with any extras updated, rather than separate ones. The application object
 * doubles as the Context that getBroadcast requires.
 */
package com.tf.thinkdroid.common.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class IdleTimerIntentProvider implements IdleIntentProvider {
    final IdleTimerTFApplication application;
    /**
     * The application context passed to getBroadcast.
     */
    private Context context;

    public IdleTimerIntentProvider(IdleTimerTFApplication idleTimerTFApplication) {
        application = idleTimerTFApplication;
        context = idleTimerTFApplication;
    }

    @Override
    public PendingIntent createPendingIntent() {
        Intent intent = new Intent(getIdleAction());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getIdleAction() {
        return "com.tf.thinkdroid.idle";
    }
}
