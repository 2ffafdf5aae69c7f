package com.tf.thinkdroid.calc.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;

/**
 * An asynchronous task for resizing a row.
 */
public final class RowResizeTask extends AsyncTask {

  protected int rowIndex;

  final RowHeaderView header;

  /**
   * Constructor
   * 
   * @param header RowHeaderView instance
   * @param rowIndex Row index to be resized.
   */
  protected RowResizeTask(RowHeaderView header, int rowIndex) {
    this.header = header;
    this.rowIndex = rowIndex;
  }

  /**
   * Indicates an instance of ProgressDialog.
   */
  protected ProgressDialog progressDialog;

  /**
   * Show progressing dialog while executing in the background.
   */
  @Override
  protected final void onPreExecute() {
    // The header's context must be a CalcViewerActivity or the cast fails.
    progressDialog = CalcUtil.createProgressDialog((CalcViewerActivity) header.getContext(), null);
    progressDialog.show();
  }

  /**
   * Resize the row.
   */
  @Override
  protected final Object doInBackground(Object[] values) {
    // The first value passed to execute is the new row height in an Integer array.
    Integer[] newHeight = (Integer[]) values;
    header.applyRowHeight(rowIndex, newHeight[0]);
    return null;
  }

  /**
   * Dismiss the progress dialog.
   */
  @Override
  protected final void onPostExecute(Object result) {
    // cancel is skipped when the dialog is no longer showing.
    if (progressDialog.isShowing()) {
      progressDialog.cancel();
    }
  }
}
