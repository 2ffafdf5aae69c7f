/*
 * Dialog click listener that opens the save dialog activity. It passes the captured intent and
 * action id, together with the enclosing manager's WriteActivity, to
 * IntentUtils.tryStartActivityForResult.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;

class WriteViewerActionManager$10
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;
  final Intent val$saveDlgIntent;
  final int val$actionId;

  WriteViewerActionManager$10(WriteViewerActionManager paramWriteViewerActionManager, Intent saveDlgIntent, int actionId)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$saveDlgIntent = saveDlgIntent;
    this.val$actionId = actionId;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    // The clicked index is ignored, so any button wired to this listener starts the same request.
    IntentUtils.tryStartActivityForResult(this.this$0.mWriteActivity, this.val$saveDlgIntent, this.val$actionId);
  }
}
