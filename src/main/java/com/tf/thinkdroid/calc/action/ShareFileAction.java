/*
 * Opens a file-properties screen for the current document, and is disabled while the document is
 * flagged as new. When the document has no name, the last segment of its path is used instead.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.ctrl.ActionController;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.io.File;

public final class ShareFileAction extends CalcActionBase {
    
  /**
   * Constructor
   */
  public ShareFileAction (TFActivity activity, int actionID, ActionController controller) {
    // Binds the action to the control the ActionController returns for index 6.
    super(activity, actionID, new CalcControl[] {
        controller.getController(6)});
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected final void doIt(ActionExtras extras) {
    CalcViewerActivity activity = getCalcActivity();
    DocumentContext control = DocumentContext.get(activity.getDocument());
    String docPath = control.getFilePath();
    String fileName = control.getDocumentName();
    
    // For example, a path "/docs/a.xls" with no document name gives "a.xls"; a path with no slash
    // leaves the name null.
    if (fileName == null && docPath != null &&
        docPath.lastIndexOf('/') >= 0) {
      fileName = docPath.substring(docPath.lastIndexOf('/') + 1);
    }

    Uri fileUri = Uri.fromFile(new File (docPath));
    // The properties screen opens only when a file name was found.
    if (fileUri != null && fileName != null) {
      Intent intent = IntentUtils.createFilePropertiesIntent(fileUri, fileName, activity);
      activity.startActivity(intent);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean isEnabled () {
    boolean enabled = super.isEnabled();
    CalcViewerActivity activity = getCalcActivity();
    DocumentContext control = DocumentContext.get(activity.getDocument());
    return enabled && !control.isNewFile();
  }
}
