package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short messages to the user from any thread.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** Shows the string resource as a long toast on the activity's UI thread. */
    public static void showMessage(final Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
            }
        });
    }
}
