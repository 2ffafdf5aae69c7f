/*
 * Registers the given receiver on the given activity, filtered to the single action
 * com.tf.intent.action.SAVE_THUMBNAIL.
 */
package com.tf.thinkdroid.bridge.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/** for BroadcastReceiver */
public final class ReceiverHelper {

  public static void registerThumbnailReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
    activity.registerReceiver(broadcastReceiver, new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL"));
  }
}
