/*
 * Whenever any broadcast reaches this receiver, it calls StorageRootHelper.setInternalLabel with
 * the receiving context. It never reads the intent's action or extras.
 */
package com.tf.thinkdroid.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.manager.StorageRootHelper;

/**
 * Receives broadcasts when the locale of the current device is changed.
 */
public class ChangeLocaleReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        StorageRootHelper.setInternalLabel(context);
    }
    
}
