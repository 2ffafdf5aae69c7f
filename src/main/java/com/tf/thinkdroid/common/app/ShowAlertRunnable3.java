/*
 * Shows the launcher's shared alert dialog; it is posted when every write slot is busy.
 */
package com.tf.thinkdroid.common.app;

final class ShowAlertRunnable3 implements Runnable {
    final TFLauncherActivity activity;

    ShowAlertRunnable3(TFLauncherActivity activity) {
      this.activity = activity;
    }

    public final void run() {
      activity.alertDialog.show();
    }
  }
