/*
 * Shows the launcher's shared alert dialog; it is posted when every show slot is busy.
 */
package com.tf.thinkdroid.common.app;

final class ShowAlertRunnable2 implements Runnable {
    final TFLauncherActivity activity;

    ShowAlertRunnable2(TFLauncherActivity activity) {
      this.activity = activity;
    }

    public final void run() {
      activity.alertDialog.show();
    }
  }
