/*
 * Creates one folder, named by the first execute argument, inside parentDir on a background thread
 * while an indeterminate progress dialog is shown. The background step turns success or a
 * FileException into a Boolean. onPostExecute then notifies the listener, and if the fragment is
 * still attached it shows a matching toast and dismisses the dialog.
 */
package com.tf.thinkdroid.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.dialog.ProgressDialogFragment;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileOperations;

/**
 * 
 * An AsyncTask class to create new directory.
 * 
 */
public final class CreateFolderTask extends AsyncTask {

    protected OperationListener listener;
    private Context context;
    private Fragment fragment;
    private FileOperations fileManager;
    
    /**
     * Must be set before execute; createFolder reads it on the background thread.
     */
    public FileEntry parentDir;
    
    public CreateFolderTask(Context context, Fragment fragment, FileOperations fileManager) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.fileManager = fileManager;
    }
    
    public final void setListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (fragment.isAdded()) {
            // Unlike the other tasks, null is passed where they pass themselves as the cancel
            // listener, so nothing here reacts to the dialog being cancelled.
            ProgressDialogFragment.show(fragment.getFragmentManager(), 
                    null, R.string.new_folder_title, context.getString(R.string.msg_processing));
        }
    }

    @Override
    protected final Object doInBackground(Object[] files) {
        return createFolder((String[]) files);
    }
    
    private Boolean createFolder(String... params) {
        String folderName = params[0];
        try {
            fileManager.createDirectory(parentDir, folderName);
        } catch (FileException e) {
            // Any FileException is reported only as failure; the exception itself is discarded.
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean isSucess = (Boolean) result;
        // The listener is notified even when the fragment has been detached.
        if (this.listener != null) {
            this.listener.onFinished();
        }
        if (fragment.isAdded()) {
            if (isSucess.booleanValue()) {
                Toast.makeText(context, R.string.msg_newfolder_completed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.msg_newfolder_failed, Toast.LENGTH_SHORT).show();
            }
            ProgressDialogFragment.dismissProgress(fragment.getFragmentManager());
        }
    }
}
