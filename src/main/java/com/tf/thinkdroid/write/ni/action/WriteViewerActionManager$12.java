/*
 * Dialog click listener that calls the enclosing manager's sendOriginalDocument, whatever button
 * index is clicked, and does nothing else.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteViewerActionManager$12
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$12(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    this.this$0.sendOriginalDocument();
  }
}
