/*
 * Implements save-as in two passes through doIt. With no result code, it opens a save picker for
 * the current file's path and extension and uses the action ID as the request code. When the
 * picker returns RESULT_OK, the document is reopened from the activity's intent data through the
 * document session and its bytes are copied to the chosen path. A toast reports success or
 * failure, and any other result code does nothing.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcLog;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CalcActionBase that saves opened file to other directory. It is accessed in SAVE AS UI mode.
 */
public final class SaveToFileAction extends CalcActionBase {

  /**
   * Constructor.
   * @param activity
   * @param actionID
   */
  public SaveToFileAction(TFActivity activity, int actionID) {
    super(activity, actionID);
  }

  @Override
  protected void doIt(ActionExtras s) {

    final Integer resultCode = getExtraResultCode(s);

    if (resultCode == null) { // no result code -> start activity
      // Start activity
      final CalcViewerActivity activity = getCalcActivity();
      String path = DocumentContext.get(activity.getDocument()).getFilePath();
      String ext = FileUtils.getExtension(path);
      Intent savePicker = IntentUtils.createSaveAsIntentForActivity(path, ext, activity, 0);
      IntentUtils.tryStartActivityForResult(activity, savePicker, getActionID());

    } else if (resultCode == Activity.RESULT_OK) {
      CalcViewerActivity activity = getCalcActivity();

      final Intent myIntent = getExtraIntent(s);
      // The "selected_dir" extra is used as the full path of the target file, because it is opened
      // directly with FileOutputStream.
      String inputDir = myIntent.getStringExtra("selected_dir"); //$NON-NLS-1$

      ContentResolver cr = activity.getContentResolver();
      Intent intent = activity.getIntent();
      File file = new File(inputDir);

      DocumentSession documentSession = DocumentContext.get(activity.getDocument()).getDocumentSession();

      InputStream is = IntentUtils.openRoBinary(cr, intent.getData(), documentSession).openStream();
      BufferedOutputStream os = null;

      try {
        os = new BufferedOutputStream(new FileOutputStream(file));
        // The bytes come from the intent's data URI through the document session, not from the
        // loaded CalcBook.
        IoUtil.copyStream(is, os);
        activity.showToast(activity.getString(R.string.msg_saved_to, file.getAbsolutePath()), false);
      } catch (IOException e) {
        CalcLog.logError("error on saving document", e);
        activity.showToast(activity.getString(R.string.msg_failed), false);
      } finally {
        // Both streams are closed quietly in finally whether the copy succeeded or failed; os is
        // still null here if opening the output stream failed.
        IoUtil.closeQuietly((Closeable) is);
        IoUtil.closeQuietly(os);
      }
    }
  }
}
