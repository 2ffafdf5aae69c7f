/*
 * Runnable that exports the open document as a PDF. It runs only while the activity still has a
 * session manager, is not finishing and is not in restricted mode. It asks the native interface to
 * save the pages to the temporary save path and then reacts to the returned code. The captured
 * path is used only in the completion notice sent through BranoniaConnect.
 */
package com.tf.thinkdroid.write.ni.action;

import android.widget.Toast;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.write.ni.R;

class WriteViewerActionManager$6
  implements Runnable
{
  final WriteViewerActionManager this$0;
  final String val$path;

  WriteViewerActionManager$6(WriteViewerActionManager paramWriteViewerActionManager, String path)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$path = path;
  }

  @Override
  public void run()
  {
    if ((this.this$0.mWriteActivity.getDocumentSessionManager() != null) && (!this.this$0.mWriteActivity.isFinishing()) && (!ActivityUtil.isRestrictedMode(this.this$0.mWriteActivity)))
    {
      // The page arguments are 0 and the total page count, and the output goes to
      // getTempSaveFilePath, not to the captured path. Return codes other than 10 and 11 produce
      // no feedback.
      int i = this.this$0.mNativeInterface.saveAsPDF(this.this$0.mWriteActivity.getDocType(), this.this$0.mWriteActivity.getDocId(), this.this$0.mWriteActivity.getTempSaveFilePath(), 0, this.this$0.mWriteActivity.getTotalPageCount(), true);
      // Result 11 shows a cannot-create-PDF toast. Result 10 notifies Branonia only when it
      // launched the activity.
      if (i == 11)
        Toast.makeText(this.this$0.mWriteActivity, this.this$0.mWriteActivity.getResources().getString(R.string.write_cannot_create_pdf), 0).show();
      else if ((i == 10) && (ActivityUtil.isCalledFromBranonia(this.this$0.mWriteActivity)))
        BranoniaConnect.notifySaveCompleted(this.this$0.mWriteActivity, this.val$path);
    }
  }
}
