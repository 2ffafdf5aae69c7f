package com.tf.thinkdroid.calc.action;

import android.app.ProgressDialog;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.util.FileUtils;

/**
 * A action which saves a document and can share it via email.
 */
public final class ExportAction {
  /** The CalcViewerActivity. */
  public CalcViewerActivity activity;

  /** The saving ProgressDialog. */
  public ProgressDialog progressDialog;
  
  /** true when only save. */
  public boolean saveOnly;

  /**
   * Created again on every save. The back handler in the progress dialog refers to it, so it is
   * null until save has run.
   */
  public SheetPrintTask exportTask;
  
  /**
   * Constructs a Action object.
   *
   * @param activity
   */
  public ExportAction(CalcViewerActivity activity) {
    super();
    this.activity = activity;
    // The dialog cannot be cancelled in the usual way. Back cancels the export task and sets the
    // cancelled flag instead, and it does this on the UI thread.
    progressDialog = new ProgressDialog(activity) {
      
      @Override
      public void onBackPressed() {
        activity.runOnUiThread(new Runnable() {
          
          @Override
          public void run() {
            exportTask.cancel(true);
            exportTask.cancelled = true;
            progressDialog.dismiss();
          }
        });
      }
    };
    progressDialog.setCancelable(false);
  }

  /**
   * Saves the document file.
   * All TaskListener methods are called asynchronously.
   * @param shareMode
   * @param resolution
   */
  public void save(int shareMode, int resolution) {
    String fileName = getFileName();
    // Share mode 1 swaps the extension for .zip, for example "a.xls" becomes "a.zip". A name
    // without a dot is kept whole.
    if (shareMode == 1) {
      int index = fileName.lastIndexOf(".");
      fileName = (index < 0 ? fileName : fileName.substring(0, index)) + ".zip";
    }
    final String savePath = FileUtils.getProviderFilesPath(activity) + fileName;
    final CalcBook book = activity.getDocument();
    // Pending drawing state is flushed before the task reads the book.
    book.getActiveSheet2().drawingHelper.update();
    exportTask = new SheetPrintTask(book);
    exportTask.outputType = 0;
    exportTask.shareMode = shareMode;
    exportTask.resolution = resolution;
    ExportCallback callback = new ExportCallback(this, fileName, savePath,
      shareMode == 1);
    exportTask.addListener(callback);
    exportTask.execute(activity, savePath, true, 0, 0, progressDialog);
  }
  
  /**
   * @return the document name
   */
  public String getFileName() {
    String saveFilename = DocumentContext.get(activity.getDocument()).getDocumentName();
    return saveFilename;
  }
}
