/*
 * Receives storage broadcasts and maps each one to one of the two LocaleChangeListener calls.
 */
package com.tf.thinkdroid.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when external storage comes (onLocaleChanged) or goes (onLocaleReset), so
 * that a file list shows the storage as it now is.
 */
public class MediaMountReceiver extends BroadcastReceiver {

    private final LocaleChangeListener listener;

    public MediaMountReceiver(LocaleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            listener.onLocaleChanged();
        } else {
            listener.onLocaleReset();
        }
    }
}
