/*
 * Dialog click listener that resets the document's encoding file. It passes the current document
 * session to WriteMaintainEncodingUtils.initEncodingFile, then shows the
 * encoding_initailize_complete toast through the write UI manager. The toast appears once the call
 * returns, and no result is checked.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;

class WriteViewerActionManager$2
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$2(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    WriteMaintainEncodingUtils.initEncodingFile(this.this$0.mWriteActivity.getDocumentSessionManager().getDocumentSession());
    String str = this.this$0.mWriteActivity.getString(R.string.encoding_initailize_complete);
    this.this$0.mWriteActivity.getWriteUIManager().showToastMessage(str);
  }
}
