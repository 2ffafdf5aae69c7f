/*
 * Closes the launcher activity when the unknown-scheme error dialog shown by handleIntent is
 * cancelled.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class FinishOnCancelListener2 implements DialogInterface.OnCancelListener {
    final TFLauncherActivity activity;

    FinishOnCancelListener2(TFLauncherActivity activity) {
      this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
      activity.finish();
    }
  }
