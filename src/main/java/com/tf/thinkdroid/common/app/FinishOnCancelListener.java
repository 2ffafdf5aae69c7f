/*
 * Closes the launcher activity when the alert built in initLaunchTargets is cancelled.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final TFLauncherActivity activity;

    FinishOnCancelListener(TFLauncherActivity launcherActivity) {
      this.activity = launcherActivity;
    }

    public final void onCancel(DialogInterface dialog) {
      activity.finish();
    }
  }
