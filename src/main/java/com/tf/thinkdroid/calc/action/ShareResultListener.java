/*
 * Handles the PageRenderTask result for ShareContentAction. A positive page count shares the first
 * image, calc_share_png0.png in the share folder, through a share chooser: a content URI with read
 * permission in state two, a file URI otherwise. Any other result, including an exception returned
 * by the task, shows an alert saying the content is too large. Only onPostExecute does any work.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;

import java.io.File;

final class ShareResultListener extends TaskListenerAdapter {
  /**
   * Both references hold a ShareContentAction given at construction; owner also supplies mode for
   * the error message.
   */
  private final ShareContentAction ownerActivity;
  final ShareContentAction owner;
  private final String imageDir;
  
  ShareResultListener(ShareContentAction owner, ShareContentAction ownerActivity, String imageDir) {
    this.owner = owner;
    this.ownerActivity = ownerActivity;
    this.imageDir = imageDir;
  }
  
  @Override
  public final void onPreExecute() {
  }

  @Override
  public final void onProgressUpdate(Object[] progress) {
  }

  @Override
  public final void onPostExecute(Object result) {
    // A non-Integer result, such as an exception returned by the task, stays 0 and takes the error
    // branch.
    int renderResult = 0;

    if (result instanceof Integer) {
      renderResult = (Integer) result;
    }

    if (renderResult > 0) {
      if(StateFlags.isStateTwo()) {
        // Only page 0 is shared; this name must match the prefix set in
        // ShareContentAction.shareImage plus index 0 and the PNG extension.
        File dest = new File(imageDir, "calc_share_png0.png");
        Uri uri = TFFileProvider.getUriForFile(owner.getCalcActivity(), UriPathUtils.getFilesAuthority(owner.getCalcActivity()), dest);
        Intent sendIntent = IntentUtils.createShareChooser(owner.getCalcActivity(), "image/png", null, uri);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        try {
          IntentUtils.startActivitySafely(owner.getCalcActivity(), sendIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        
      } else {
        
        File dest = new File(imageDir, "calc_share_png0.png");
        Uri pngImage = Uri.fromFile(dest);
        Intent sendIntent = IntentUtils.createShareChooser(ownerActivity.getCalcActivity(), "image/png", null, pngImage);
        IntentUtils.startActivitySafely(ownerActivity.getCalcActivity(), sendIntent);
      }
    } else {
      Activity activity = owner.getCalcActivity();
      Resources res = activity.getResources();
      // The default message depends on the mode; the task's -1 and -2 codes override it below,
      // while 0 and exceptions keep the default.
      CharSequence message = (owner.mode == 0) ? res.getText(R.string.calc_cell_size_large) : res.getText(R.string.calc_sheet_size_large);
      
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      
      if (renderResult == -1) {
        message = res.getText(R.string.calc_sheet_size_large);
      } else if (renderResult == -2) { 
        message = res.getText(R.string.calc_cell_size_large);
      }
      
      builder.setMessage(message);
      // The OK button has no listener, so it just closes the dialog.
      builder.setPositiveButton(res.getText(R.string.ok), null); 
     
      AlertDialog alert = builder.create();
      alert.show();
    }
  }

  @Override
  public final void onCancelled() {}
}
