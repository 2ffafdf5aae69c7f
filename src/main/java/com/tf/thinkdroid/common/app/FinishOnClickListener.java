/*
 * Finishes the launcher activity when the positive button of the alert built in initLaunchTargets
 * is pressed.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final TFLauncherActivity activity;

    FinishOnClickListener(TFLauncherActivity activity) {
      this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
      activity.finish();
    }
  }
