/*
 * Dialog click listener that saves to the captured path with the captured filter type through the
 * enclosing manager's two-argument save. For a plain save, not a save-as, it may also reset the
 * encoding file.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;

class WriteViewerActionManager$8
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;
  final String val$path;
  final int val$filterType;
  final boolean val$isSaveAs;

  WriteViewerActionManager$8(WriteViewerActionManager paramWriteViewerActionManager, String path, int filterType, boolean isSaveAs)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$path = path;
    this.val$filterType = filterType;
    this.val$isSaveAs = isSaveAs;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    this.this$0.save(this.val$path, this.val$filterType);
    // The encoding file is reset only when this is not a save-as and the activity encoding is
    // non-null and not UTF-8. A null or UTF-8 encoding leaves it alone, and the reset always
    // follows the save call.
    if (!this.val$isSaveAs)
    {
      String str1 = this.this$0.mWriteActivity.getEncoding();
      if ((str1 != null) && (!str1.equals("UTF-8")))
        WriteMaintainEncodingUtils.initEncodingFile(this.this$0.mWriteActivity.getDocumentSessionManager().getDocumentSession());
    }
  }
}
