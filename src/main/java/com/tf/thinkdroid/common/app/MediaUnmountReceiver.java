/*
 * Receives media-unmounted broadcasts and forwards their action string to a TFActivity's
 * handleSystemAction. The activity is held only through a WeakReference, so a registered receiver
 * does not keep it alive. Once the activity has been collected, broadcasts are ignored.
 * createMediaFilter builds the matching filter.
 */
package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class MediaUnmountReceiver extends BroadcastReceiver {
    private Reference activityRef;

    MediaUnmountReceiver(TFActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TFActivity activity = (TFActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        String action = intent.getAction();
        activity.handleSystemAction(action);
    }

    /*
     * ACTION_MEDIA_UNMOUNTED 
     * Constant Value: "android.intent.action.MEDIA_UNMOUNTED"
	 * Broadcast Action: External media (such as an SD card) is no longer attached. 
	 */
    static IntentFilter createMediaFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        // With a data scheme added, the filter matches only intents whose data uses the file
        // scheme.
        filter.addDataScheme(ContentResolver.SCHEME_FILE);
        return filter;
    }
}
