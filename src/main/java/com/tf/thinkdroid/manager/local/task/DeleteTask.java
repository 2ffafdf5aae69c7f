/*
 * Deletes the selected items one by one in the background, reporting each success to the listener
 * and ending with a toast that summarises the outcome. doOperation relies on the base class to
 * store the items and their count. It publishes the index of each deleted item so onProgress can
 * look it up in files on the UI thread, and it stops on cancellation or on one specific error
 * code. onFinished compares the deleted count with the item count to choose the message.
 */
package com.tf.thinkdroid.manager.local.task;

import android.app.Fragment;
import android.widget.Toast;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.local.LocalFileManager;

/**
 * 
 * An AsyncTask class to delete files.
 * 
 */
public final class DeleteTask extends FileOperationTask {

	private FileOperations fileManager;

	public DeleteTask(Fragment fragment, FileOperations fileManager) {
		super();
		setFragment(fragment);
		this.fileManager = fileManager;
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.showProgressDialog(R.string.delete, R.string.msg_processing);
    }

	@Override
	protected Integer doOperation(FileItem... items) {
	    // The base call fills files and count, which the loop, onProgress and onFinished all read.
	    super.doOperation(items);
	    int deleted = 0;
		for (int i = 0; (i < files.length) && !isCancelled(); i++) {
			FileItem f = files[i];
			try {
				fileManager.deleteFile(f.file);
				deleted++;
				// Only the index is published; onProgress maps it back to the item, so items that
				// failed to delete never reach onFileChanged.
				publishProgress(new Integer[]{i});
			} catch (FileException e) {
				// error code 1000 stops the remaining deletions
				if (e.mErrorCode == 1000) {
	                break;
				}
			}
		}
	    return deleted;
	}
	
    @Override
    protected void onProgress(Integer... progress) {
        super.onProgress(progress);
        int position = progress[0];
        FileItem f = files[position];
        if (this.listener != null) {
            this.listener.onFileChanged(f);
        }
    }

	@Override
	protected void onFinished(Integer result) {
	    super.onFinished(result);
	    if (this.listener != null) {
	        this.listener.onFinished();
	    }
        String msgCompleted = String.format(context.getString(
                        R.string.msg_file_operation_success), count, result);
        String msg = null;
        // For 5 selected items and 3 deleted with a local manager, the toast is the
        // partial-failure text followed by the counts 5 and 3; with 0 deleted it is the all-failed
        // text.
        if (result == count) { // completed
            msg = context.getString(R.string.msg_delete_completed);
        } else {
            if (fileManager instanceof LocalFileManager) {
                if (result == 0) { // all files could not be deleted
                    msg = context.getString(R.string.msg_delete_fail_all_files);
                } else {
                    msg = context.getString(R.string.msg_delete_fail_some_files) + msgCompleted;
                }
            } else {
                msg = context.getString(R.string.msg_online_delete_fail_files);
            }
        }
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
	}

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.listener != null) {
            this.listener.onCancelled();
        }
        if (fragment.isAdded()) {
            Toast.makeText(
                    fragment.getActivity(),
                    R.string.msg_delete_cancelled, Toast.LENGTH_SHORT).show();
        }
    }
}
