/*
 * Sends the open document file to another app. The click and menu handlers put the launching
 * intent's data and resolved file name into ActionExtras and run the action. doIt stops if either
 * is missing, finds the file on disk, and builds a send intent: a provider content URI for paths
 * under provider_files, a file URI otherwise. The action is disabled while the document is flagged
 * as new.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.ctrl.ActionController;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.util.CalcLog;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public final class ShareDocumentAction extends CalcActionBase {

  /**
   * Constructor
   */
  public ShareDocumentAction(TFActivity activity, int actionID, ActionController controller) {
    // Binds the action to the control the ActionController returns for index 5.
    super(activity, actionID, new CalcControl[]{controller.getController(5)});
  }

  @Override
  protected final void doIt(ActionExtras extras) {
    // Both extras must be set; onClick and onMenuItemClick fill them from the activity's intent.
    if (getExtraData(extras) == null || getExtraFileName(extras) == null) {
      return;
    }

    CalcViewerActivity activity = getCalcActivity();
    
    final DocumentContext docContext = DocumentContext.get(activity.getStateHolder());
    String path = docContext.getFilePath();
    
    File file = new File(path);
    // When the recorded path does not exist, the file is looked for next to the session's source
    // file under that path name, and the source is copied there if it is missing too. A copy
    // failure is printed only when debug logging is on, and sending still goes ahead.
    if (!file.exists()) {
      FileRoBinary docBinary = (FileRoBinary) docContext.getDocumentSession().getBinary();
      file = docBinary.srcFile;
      file = new File(file.getParentFile(), path);
      if (!file.exists()) {
        try {
          FileUtils.copyRecursively(docBinary.srcFile, file);
        } catch (IOException e) {
          if (DebugLog.isDebugEnabled()) {
            e.printStackTrace();
          }
        }
      }
    }
    
    // The choice depends on the recorded path string, not on where the file was finally found.
    if (path.contains("/provider_files/")) {
      Uri uri = TFFileProvider.getUriForFile(getCalcActivity(), UriPathUtils.getFilesAuthority(getCalcActivity()), file);
      Intent intent = IntentUtils.createSendIntent(getCalcActivity(), uri, file.getName());
      // The receiving app needs read permission on the content URI to open the file.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      
      try {
        IntentUtils.startActivitySafely(getCalcActivity(), intent);
      } catch (Exception e) {
        Log.e("SEND", e.getMessage());
      }
    } else {
      Uri uri = Uri.fromFile(file);
      String name = file.getName();
      Intent intent;
      // If the send intent cannot be built, the error is logged and the action ends without
      // sending.
      try {
        intent = IntentUtils.createSendIntent(activity, uri, name);
      } catch (Exception e) {
        e.printStackTrace();      
        CalcLog.logError("failed to send mail", e);
        return;
      }
      IntentUtils.startActivitySafely(activity, intent);
    }
  }
  
  @Override
  public final void onClick(View v) {
    CalcViewerActivity activity = getCalcActivity();
    ActionExtras extras = new ActionExtras(2);
    Intent intent = activity.getIntent();
    setExtraData(extras, intent.getData());
    // The file name comes from the content resolver for the launching intent; onMenuItemClick
    // builds the same extras.
    setExtraFileName(extras, IntentUtils.getFileNameFromResolver(activity.getContentResolver(), intent));
    action(extras);
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    CalcViewerActivity activity = getCalcActivity();
    ActionExtras extras = new ActionExtras(2);
    Intent intent = activity.getIntent();
    setExtraData(extras, intent.getData());
    setExtraFileName(extras, IntentUtils.getFileNameFromResolver(activity.getContentResolver(), intent));
    action(extras);
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean isEnabled () {
    // Disabled while the document is flagged as new, even if the base class would enable it.
    boolean enabled = super.isEnabled();
    CalcViewerActivity activity = getCalcActivity();
    DocumentContext control = DocumentContext.get(activity.getDocument());
    return enabled && !control.isNewFile();
  }

}
