/*
 * AsyncTask that writes the document through the native interface off the UI thread. It saves the
 * current doc type and id to the activity's temporary save path with the captured filter type.
 * Both pre- and post-execute hooks are empty.
 */
package com.tf.thinkdroid.write.ni.action;

import android.os.AsyncTask;

class WriteViewerActionManager$9 extends AsyncTask<Void, Void, Void>
{
  final WriteViewerActionManager this$0;
  final int val$filterType;

  WriteViewerActionManager$9(WriteViewerActionManager paramWriteViewerActionManager, int filterType)
  {
    this.this$0 = paramWriteViewerActionManager;
    this.val$filterType = filterType;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    this.this$0.mNativeInterface.save(this.this$0.mWriteActivity.getDocType(), this.this$0.mWriteActivity.getDocId(), this.this$0.mWriteActivity.getTempSaveFilePath(), this.val$filterType);
    return null;
  }

  @Override
  protected void onPostExecute(Void paramVoid)
  {
  }

  @Override
  protected void onPreExecute()
  {
  }
}
