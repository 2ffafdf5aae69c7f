/*
 * Runnable that sends the document and then clears the send flag. It calls the enclosing manager's
 * sendOriginalDocument, then sets action.save.send back to false in the captured
 * ApplicationContext, undoing the true value that the save-and-send click listener writes.
 */
package com.tf.thinkdroid.write.ni.action;

import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;

class WriteViewerActionManager$5
  implements Runnable
{
  final WriteViewerActionManager this$0;
  final ApplicationContext val$appContext;

  WriteViewerActionManager$5(WriteViewerActionManager paramWriteViewerActionManager, ApplicationContext paramApplicationContext)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$appContext = paramApplicationContext;
  }

  @Override
  public void run()
  {
    this.this$0.sendOriginalDocument();
    this.val$appContext.setData("action.save.send", new ContextData(Boolean.valueOf(false)));
  }
}
