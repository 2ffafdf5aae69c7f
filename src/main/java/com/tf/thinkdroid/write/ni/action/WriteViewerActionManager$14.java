/*
 * Dialog click listener for a zoom list. It turns the chosen item into a zoom factor, applies it
 * through the enclosing manager's changeZoom, records whether fitted zoom is active, and then
 * dismisses the dialog.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.R;

class WriteViewerActionManager$14
  implements DialogInterface.OnClickListener
{
  final WriteViewerActionManager this$0;

  WriteViewerActionManager$14(WriteViewerActionManager paramWriteViewerActionManager)
  {
    this.this$0 = paramWriteViewerActionManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int which)
  {
    // Item 0 is the fitted zoom; the others map to percentages from write_zoom_values
    if (which == 0)
    {
      // The fitted case passes -1.0 in place of a factor.
      this.this$0.changeZoom(-1.0F);
      this.this$0.mWriteActivity.setFittedZoomStatus(true);
    }
    else
    {
      // Item n reads entry n-1 of the array, so which=3 with an entry of 150 gives
      // changeZoom(1.5).
      float f = this.this$0.mWriteActivity.getResources().getIntArray(R.array.write_zoom_values)[(which - 1)];
      this.this$0.changeZoom(f / 100.0F);
      this.this$0.mWriteActivity.setFittedZoomStatus(false);
    }
    paramDialogInterface.dismiss();
  }
}
