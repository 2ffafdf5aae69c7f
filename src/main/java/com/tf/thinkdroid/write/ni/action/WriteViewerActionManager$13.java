/*
 * Dialog click listener with an empty onClick, so a click on whatever it is attached to runs no
 * code of its own.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteViewerActionManager$13
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$13(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
  }
}
