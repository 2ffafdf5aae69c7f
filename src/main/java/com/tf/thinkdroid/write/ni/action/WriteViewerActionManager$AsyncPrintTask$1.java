/*
 * Key listener for the print task's progress dialog. Back (key code 4) while the dialog is showing
 * cancels the task and consumes the event. Other keys, or back with the dialog hidden, return
 * false. The event action is not checked, so both key down and key up reach cancel.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WriteViewerActionManager$AsyncPrintTask$1
  implements DialogInterface.OnKeyListener
{
  final WriteViewerActionManager$AsyncPrintTask this$1;

  WriteViewerActionManager$AsyncPrintTask$1(WriteViewerActionManager$AsyncPrintTask paramAsyncPrintTask)
  {
    this.this$1 = paramAsyncPrintTask;
  }

  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int keyCode, KeyEvent paramKeyEvent)
  {
    // Back key cancels printing while the progress dialog is showing
    boolean bool = true;
    if ((keyCode == 4) && (this.this$1.mProgressDialog.isShowing()))
      this.this$1.cancel(true);
    else
      bool = false;
    return bool;
  }
}
