/*
 * Reacts to each stage of the export task started by ExportAction, driving the owner's shared
 * progress dialog and then reporting the result. onPreExecute and onPostExecute post their work to
 * the activity handler, while onProgressUpdate sets the dialog's progress directly. After a
 * success it shows a saved toast when pages were produced. It then either rescans the saved path
 * or, in mail mode, builds and starts a send intent for the file, and last it notifies a calling
 * app that the save is complete. Every callback reads owner.exportTask, which ExportAction assigns
 * before the task runs.
 */
package com.tf.thinkdroid.calc.action;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.base.StateFlags;
import com.tf.thinkdroid.calc.util.CalcLog;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.util.UriPathUtils;

import java.io.File;

/**
 * Handles exported file after asynchronous operation.
 */
public final class ExportCallback extends TaskListenerAdapter {
  /** The Action. */
  final ExportAction owner;

  /** The title for the document. */
  String displayName;

  /** The save path. */
  String filePath;

  /** true when send mail. */
  boolean sendMail;

  /**
   * The display name appears in toasts and titles the send intent; ExportAction passes sendMail as
   * true exactly when share mode is 1.
   */
  public ExportCallback(ExportAction owner, String displayName, String filePath, boolean sendMail) {
    super();
    this.owner = owner;
    this.displayName = displayName;
    this.filePath = filePath;
    this.sendMail = sendMail;
  }

  /**
   * Cancellation needs no work here, because the dialog's back handler in ExportAction already
   * cancels the task and dismisses the dialog.
   */
  @Override
  public void onCancelled() {

  }

  @Override
  public void onPreExecute() {
    owner.activity.getHandler().post(new Runnable() {
      @Override
      public void run() {
        // Output type 0, which ExportAction always sets, shows a spinner with a general saving
        // message; any other type shows an indeterminate spinner that names the document.
        if(owner.exportTask.outputType == 0) {
          final String msg = owner.activity.getString(R.string.msg_saving_general);
          owner.progressDialog.setMessage(msg);
          owner.progressDialog.setIndeterminate(false);
          owner.progressDialog.setCanceledOnTouchOutside(false);
          owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          owner.progressDialog.show();
        } else {
          owner.progressDialog.setIndeterminate(true);
          owner.progressDialog.setCanceledOnTouchOutside(false);
          owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          final String msg = String.format(owner.activity.getString(R.string.msg_saving), displayName);
          owner.progressDialog.setMessage(msg);
          owner.progressDialog.show();
        }
      }
    });
  }

  @Override
  public void onPostExecute(final Object o) {
    owner.activity.getHandler().post(new Runnable() {
      @Override
      public void run() {
        // The dialog is dismissed first, whatever the outcome.
        owner.progressDialog.dismiss();
        // A Throwable result means the export failed. In that case nothing is announced, mailed or
        // scanned, and the Branonia notice is skipped too.
        if (o instanceof Throwable) {
          owner.activity.showToast(owner.activity.getString(R.string.msg_failed_to_save), false);
          return;
        }

        // An export that produced no pages shows no saved toast.
        if(owner.exportTask.pages.size() != 0) {
          owner.activity.showToast(
              String.format(owner.activity.getString(R.string.msg_saved_to), displayName), false);
        }

        // The labelled block lets both intent paths jump past the send with break mail when there
        // are no pages or when building the intent throws.
        mail: {
          if (owner.saveOnly) {
            MediaStoreUtil.scanPath(owner.activity, filePath);
            MediaStoreUtil.scanPath(owner.activity, filePath);
          } else if (sendMail && owner.exportTask.outputType != 2) {
            File file = new File(filePath);
            // The state flag chooses how the file is shared: a content URI from the file provider,
            // with read permission granted to the receiver, or otherwise a plain file URI.
            if (StateFlags.isStateTwo()) {
              Uri uri = TFFileProvider.getUriForFile(owner.activity,
                  UriPathUtils.getFilesAuthority(owner.activity), file);
              Intent intent;
              try {
                // Mail is only sent when pages were exported.
                if (owner.exportTask.pages.size() <= 0 || owner.saveOnly) {
                  break mail;
                }
                intent = IntentUtils.createSendIntent(owner.activity, uri, displayName);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              } catch (Exception e) {
                e.printStackTrace();
                CalcLog.logError("failed to send mail", e);
                break mail;
              }
              IntentUtils.startActivitySafely(owner.activity, intent);
            } else {
              Uri uri = Uri.fromFile(file);
              Intent intent;
              try {
                if (owner.exportTask.pages.size() <= 0 || owner.saveOnly) {
                  break mail;
                }
                intent = IntentUtils.createSendIntent(owner.activity, uri, displayName);
              } catch (Exception e) {
                e.printStackTrace();
                CalcLog.logError("failed to send mail", e);
                break mail;
              }
              IntentUtils.startActivitySafely(owner.activity, intent);
            }
          }
        }

        // Any Throwable from the Branonia notice is printed and ignored, so it cannot break the
        // save result.
        try {
          if(ActivityUtil.isCalledFromBranonia(owner.activity)) {
            BranoniaConnect.notifySaveCompleted(owner.activity, filePath);
            Log.d("CalcViewerExporter", "sendBroadcast branonia intent..");
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onProgressUpdate(Object[] progress) {
    // The progress values must arrive as an Integer array holding the maximum first and the
    // current value second.
    Integer[] integers = (Integer[])progress;
    int maxProgress = integers[0];
    int currentProgress = integers[1];

    owner.progressDialog.setMax(maxProgress);
    owner.progressDialog.setProgress(currentProgress);
  }
}
