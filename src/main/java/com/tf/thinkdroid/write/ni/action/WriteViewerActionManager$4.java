/*
 * Dismiss listener with an empty onDismiss, so closing the dialog it is attached to runs no code
 * of its own.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteViewerActionManager$4
  implements DialogInterface.OnDismissListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$4(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
  }
}
