/*
 * Dialog click listener that asks for a save followed by a send. It writes two flags into the
 * activity's ApplicationContext, then runs action 9999015 through the enclosing manager's
 * performAction with a null argument.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;

class WriteViewerActionManager$11
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$11(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    // Flag the pending save so the document is sent afterwards instead of exiting
    ApplicationContext localApplicationContext = ApplicationContext.get(this.this$0.mWriteActivity);
    localApplicationContext.setData("action.save.exit", new ContextData(Boolean.valueOf(false)));
    localApplicationContext.setData("action.save.send", new ContextData(Boolean.valueOf(true)));
    // The flags are written before this call, so they are already set when the action begins.
    this.this$0.performAction(9999015, null);
  }
}
