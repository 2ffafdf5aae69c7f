/*
 * Dialog click listener whose onClick is empty, so clicking the button it is attached to runs no
 * code of its own.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteViewerActionManager$3
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$3(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
  }
}
