/*
 * Runnable that, when run, sets the print task's progress dialog message to the captured string.
 * The dialog is read from the task at run time, not at construction.
 */
package com.tf.thinkdroid.write.ni.action;

class WriteViewerActionManager$AsyncPrintTask$2
  implements Runnable
{
  final WriteViewerActionManager$AsyncPrintTask this$1;
  final String val$message;

  WriteViewerActionManager$AsyncPrintTask$2(WriteViewerActionManager$AsyncPrintTask paramAsyncPrintTask, String message)
  {
    this.this$1 = paramAsyncPrintTask;
    this.val$message = message;
  }

  @Override
  public void run()
  {
    this.this$1.mProgressDialog.setMessage(this.val$message);
  }
}
