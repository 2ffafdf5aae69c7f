package com.tf.thinkdroid.calc.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;

/**
 * An asynchronous task for resizing a column.
 */
public final class ColumnResizeTask extends AsyncTask
{
    protected int columnIndex;

    final ColHeaderView header;

    /**
     * Constructor
     * 
     * @param header
     *        ColHeaderView instance
     * @param columnIndex
     *        Column index to be resized.
     */
    protected ColumnResizeTask(ColHeaderView header, int columnIndex)
    {
        this.header = header;
        this.columnIndex = columnIndex;
    }

    /**
     * Indicates an instance of ProgressDialog.
     */
    protected ProgressDialog progressDialog;

    /**
     * Show progressing dialog while executing in the background.
     */
    @Override
    protected final void onPreExecute()
    {
        // Runs on the UI thread; the header's context must be a CalcViewerActivity or the cast
        // fails.
        progressDialog = CalcUtil.createProgressDialog((CalcViewerActivity) header.getContext(), null);
        progressDialog.show();
    }

    /**
     * Resize the column.
     */
    @Override
    protected final Object doInBackground(Object[] values)
    {
        // The first value passed to execute is the new column width; it must be an Integer array
        // with at least one element.
        Integer[] newWidth = (Integer[]) values;
        header.applyColumnWidth(columnIndex, newWidth[0]);
        return null;
    }

    /**
     * Dismiss the progress dialog.
     */
    @Override
    protected final void onPostExecute(Object result)
    {
        // cancel is skipped when the dialog was already closed elsewhere.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
