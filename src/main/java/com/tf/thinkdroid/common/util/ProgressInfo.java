/*
 * Settings for showing a progress dialog, read by ProgressDialogHandler messages 5 and 8.
 */
package com.tf.thinkdroid.common.util;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class ProgressInfo {
  public String message;
  public DialogInterface.OnCancelListener cancelListener;
  public Drawable icon;
  public String title;
  public String subtitle;
  public boolean cancelable;
}
