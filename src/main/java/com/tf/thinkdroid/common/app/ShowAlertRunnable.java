/*
 * Shows the launcher's shared alert dialog; it is posted when every calc slot is busy.
 */
package com.tf.thinkdroid.common.app;

final class ShowAlertRunnable implements Runnable {
    final TFLauncherActivity activity;

    ShowAlertRunnable(TFLauncherActivity activity) {
      this.activity = activity;
    }

    public final void run() {
      activity.alertDialog.show();
    }
  }
