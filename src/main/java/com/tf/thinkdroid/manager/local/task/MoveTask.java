/*
 * Moves the selected items to destinationPath in the background while a determinate progress
 * dialog is shown. doOperation stores the items through the base class and publishes a two-value
 * reset. It then moves each item and publishes its index whether or not the move succeeded, and
 * onProgress tells the two shapes apart by array length. onFinished compares the number of
 * successful moves with the item count to choose the toast.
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
 * An AsyncTask class to move given files.
 * 
 */
public final class MoveTask extends FileOperationTask {

	private FileOperations fileManager;
	private int processed;
	
    public String destinationPath;
    public String label;

    public MoveTask(Fragment fragment, FileOperations fileManager) {
        setFragment(fragment);
        this.fileManager = fileManager;
    }

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
        showDialog(R.string.move);
        processed = 0;
	}

    @Override
    protected void onProgress(Integer... progress) {
        super.onProgress(progress);
        // A two-value update is the initial reset {0, count}; it sets the bar to 0 without
        // touching the listener.
        if (progress.length > 1) {
            updateProgress(progress[0]);
            return;
        }
        int position = progress[0];
        // Indices are zero-based, so after index 2 the bar shows 3 of count.
        updateProgress(position + 1);

        FileItem file = files[position];
        if (this.listener != null) {
            this.listener.onFileChanged(file);
        }
    }

    @Override
    protected Integer doOperation(FileItem... items) {
        super.doOperation(items);
        // reset
        publishProgress(new Integer[]{0, count});
        this.processed = 0;

        int completed = 0;
        for (FileItem file : files) {
            if (this.isCancelled()) {
                break;
            }

            try {
                fileManager.moveFile(file.file, destinationPath);
                completed++;
            } catch (FileException e) {
                e.printStackTrace();
            }
            // The post-increment publishes 0, 1, 2 and so on, matching positions in files.
            this.publishProgress(new Integer[]{processed++});
        }
        return completed;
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
        // With 4 items and 4 moved, the completed text appears; with a local manager and 3 moved,
        // it is the failure text plus the counts 4 and 3.
        if (result == count) { // completed
            msg = context.getString(R.string.msg_move_completed);
        } else {
            if (fileManager instanceof LocalFileManager) {
                msg = context.getString(R.string.msg_move_failed) + msgCompleted;   
            } else {
                msg = context.getString(R.string.msg_online_move_failed);
                if (result > 0) {
                    msg = context.getString(R.string.msg_online_copy_failed) + msgCompleted;   
                }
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
            this.listener.onFinished();
        }
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.msg_move_cancelled, Toast.LENGTH_SHORT).show();
        }
    }
}
