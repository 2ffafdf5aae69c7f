package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;

/**
 * Confirm handler that opens the save dialog activity; the action id becomes the request code, so
 * the result comes back tagged with the same action.
 */
class WriteViewerActionManager$10
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;
  final Intent val$saveDlgIntent;
  final int val$actionId;

  WriteViewerActionManager$10(WriteViewerActionManager paramWriteViewerActionManager, Intent paramIntent, int paramInt)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$saveDlgIntent = paramIntent;
    this.val$actionId = paramInt;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Launch goes through tryStartActivityForResult rather than a direct start.
    IntentUtils.tryStartActivityForResult(this.this$0.mWriteActivity, this.val$saveDlgIntent, this.val$actionId);
  }
}
