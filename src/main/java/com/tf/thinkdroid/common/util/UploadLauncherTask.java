/*
 * Starts the app's own upload service with every extra of the given intent and a Messenger,
 * through which the service reports back to an UploadHandler.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Messenger;

public final class UploadLauncherTask implements Runnable {
    final Intent intent;
    final Activity activity;

    public UploadLauncherTask(Intent intent, Activity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent serviceIntent = new Intent("com.tf.thinkdroid.manager.ACTION_UPLOAD");
        serviceIntent.putExtras(this.intent);
        serviceIntent.setPackage(this.activity.getPackageName());
        this.intent.getStringExtra("savedFilePath");

        // Creating the handler here binds it to the calling thread's Looper, so run needs a thread
        // that has one.
        serviceIntent.putExtra("extra_messenger", new Messenger(new UploadHandler(activity)));
        this.activity.startService(serviceIntent);
    }
}
