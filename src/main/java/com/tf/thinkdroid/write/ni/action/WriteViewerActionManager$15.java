/*
 * Runnable that looks up the current selection on the web. It reads the selected text for the
 * active document from the native interface. Selections over 200 characters are refused with a
 * toast; any other selection opens a VIEW intent for a search URL built from the text, after the
 * activity is marked hidden.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.write.ni.R;

class WriteViewerActionManager$15
  implements Runnable
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$15(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void run()
  {
    Intent localIntent = new Intent("android.intent.action.VIEW");
    String str1 = this.this$0.mNativeInterface.getSelectedText(this.this$0.mWriteActivity.getDocId());
    if ((str1 != null) && (str1.length() > 200))
    {
      this.this$0.mWriteActivity.getWriteUIManager().showToastMessage(this.this$0.mWriteActivity.getString(R.string.msg_dictionary_too_many_selection));
    }
    else
    {
      // Uri.encode escapes the text so spaces and symbols fit inside the query parameter.
      String str2 = "http://www.baidu.com/s?wd=" + Uri.encode(str1);
      localIntent.setData(Uri.parse(str2));
      this.this$0.mWriteActivity.SetActivityHided(true);
      this.this$0.mWriteActivity.startActivity(localIntent);
    }
  }
}
