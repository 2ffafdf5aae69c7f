/*
 * Closes any activity from a dialog button, first setting RESULT_CANCELED so a caller that used
 * startActivityForResult sees a cancel; hasEnoughSpace attaches it.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.DialogInterface;

final class SetResultAndFinishListener implements DialogInterface.OnClickListener {
    final Activity activity;

    SetResultAndFinishListener(Activity activity) {
      this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
  }
