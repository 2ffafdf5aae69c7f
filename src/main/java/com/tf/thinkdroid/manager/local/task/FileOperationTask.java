/*
 * Base for file operations run as an AsyncTask with a progress dialog. doInBackground,
 * onProgressUpdate and onPostExecute cast the untyped AsyncTask arguments and forward them to
 * doOperation, onProgress and onFinished, which subclasses override. The base doOperation records
 * the items and their count for later use. Every dialog helper acts only while the fragment is
 * attached, and cancelling the dialog cancels the task, after which onCancelled dismisses the
 * dialog.
 */
package com.tf.thinkdroid.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.tf.thinkdroid.manager.dialog.ProgressDialogFragment;
import com.tf.thinkdroid.manager.file.FileItem;

public class FileOperationTask extends AsyncTask implements DialogInterface.OnCancelListener {

    protected Fragment fragment;
    protected OperationListener listener;
    protected Context context;
    protected FileItem[] files;
    protected int count;

    /**
     * Needs getActivity to be non-null when called; context then holds that activity's application
     * context.
     */
    protected final void setFragment(Fragment fragment) {
        this.fragment = fragment;
        this.context = this.fragment.getActivity().getApplicationContext();
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    protected final void showProgressDialog(int titleId, int messageId) {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.show(
                    this.fragment.getFragmentManager(), this, titleId, context.getString(messageId));
        }
    }

    protected final void showDialog(int titleId) {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.showDeterminate(
                    this.fragment.getFragmentManager(), this, titleId);
        }
    }

    /**
     * The maximum is count, so doOperation must have run first; before that, count is 0.
     */
    protected final void updateProgress(int progress) {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.updateProgress(this.fragment.getFragmentManager(), progress, count);
        }
    }

    @Override
    protected Object doInBackground(Object[] files) {
        return doOperation((FileItem[]) files);
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        onProgress((Integer[]) progress);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFinished((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        // Default implementation : Do nothing
    }

    /**
     * Subclasses call this first so that files and count are set; they ignore the returned 0.
     */
    protected Integer doOperation(FileItem... files) {
        this.files = files;
        this.count = this.files.length;
        return 0;
    }

    protected void onProgress(Integer... progress) {
        // Default implementation : Do nothing
    }

    protected void onFinished(Integer result) {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.dismissProgress(this.fragment.getFragmentManager());
        }
    }

    @Override
    protected void onCancelled() {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.dismissProgress(this.fragment.getFragmentManager());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Passing true interrupts the background thread if it is running.
        cancel(true);
    }

}
