/*
 * Holds a viewer activity, stored as a plain Activity for code in the same package.
 */
package com.tf.thinkdroid.calc.view;

import android.app.Activity;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public final class ActivityHolder
{
  protected Activity activity;
  public ActivityHolder(CalcViewerActivity activity)
  {
    this.activity = activity;
  }
}
