/*
 * Dialog click listener that saves the current session's file back to its own path. It hands the
 * enclosing manager's four-argument save the session path, false, the captured export filter type
 * and the online-save flag, whichever button index was clicked.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

class WriteViewerActionManager$1
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;
  final DocumentSessionManager val$dsm;
  final int val$exportfilterType;
  final boolean val$tempIsSaveToOnline;

  WriteViewerActionManager$1(WriteViewerActionManager paramWriteViewerActionManager, DocumentSessionManager paramDocumentSessionManager, int exportfilterType, boolean tempIsSaveToOnline)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$dsm = paramDocumentSessionManager;
    this.val$exportfilterType = exportfilterType;
    this.val$tempIsSaveToOnline = tempIsSaveToOnline;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    // The path is read from the session at click time, not when the listener was built.
    this.this$0.save(this.val$dsm.getFilePath(), false, this.val$exportfilterType, this.val$tempIsSaveToOnline);
  }
}
