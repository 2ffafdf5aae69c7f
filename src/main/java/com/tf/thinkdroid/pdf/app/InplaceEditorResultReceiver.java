/*
 * ResultReceiver for an InplaceTextEditor. For result codes 0 and 2 it posts a scroll resync on
 * the editor view 500 ms later.
 */
package com.tf.thinkdroid.pdf.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class InplaceEditorResultReceiver extends ResultReceiver
{
  final InplaceTextEditor owner;

  InplaceEditorResultReceiver(InplaceTextEditor textEditor, Handler handler)
  {
    // With a null handler, results are delivered on the sending thread, and the handler argument
    // is ignored.
    super(null);
    owner = textEditor;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle bundle)
  {
    if(resultCode == 2 || resultCode == 0)
      owner.editor.postDelayed(new InplaceEditorPostRunnable(this), 500L);
  }
}
