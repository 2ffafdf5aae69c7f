/*
 * Copies the selected items into destinationPath while showing a determinate progress dialog.
 * doOperation first counts every item under each selection with countItems to size the bar, then
 * copies each selection. The file manager calls back onFileCopied per copied item, which advances
 * completedCount and publishes it against totalSize. onFinished compares that count with the total
 * to pick the toast, and cancelling the dialog stops both the file manager and the task.
 */
package com.tf.thinkdroid.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.dialog.ProgressDialogFragment;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperationListener;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.local.LocalFileManager;

/**
 * 
 * An AsyncTask class to copy files.
 * 
 */
public final class CopyTask extends FileOperationTask implements DialogInterface.OnCancelListener, 
    FileOperationListener {
    
    public String destinationPath;
    public String label;
    
	private FileOperations fileManager;
	private Fragment hostFragment;
    private int completedCount;
    /**
     * Number of items counted under all selections; it is both the progress maximum and the
     * success target.
     */
    private int totalSize;

    public CopyTask(Context context, Fragment fragment, FileOperations fileManager) {
        super();
        this.context = context;
        this.hostFragment = fragment;
        this.fileManager = fileManager;
    }

    @Override
    protected void onPreExecute() {
        if (hostFragment.isAdded()) {
            ProgressDialogFragment.showDeterminate(
                hostFragment.getFragmentManager(), this, R.string.copy);
        }
    }

    @Override
    protected void onProgress(Integer... progress) {
        int current = progress[0];
        int max = progress[1];
        if (hostFragment.isAdded()) {
            ProgressDialogFragment.updateProgress(hostFragment.getFragmentManager(), current, max);
        }
    }

	@Override
	protected Integer doOperation(FileItem... items) {
		FileEntry[] files = new FileEntry[items.length];
		totalSize = 0;
		for (int i = 0; i < items.length; i++) {
			files[i] = items[i].file;
			// For two folders holding 3 and 4 items, totalSize becomes 7 and the bar runs from 0
			// to 7.
			totalSize += fileManager.countItems(files[i]);
		}
		publishProgress(new Integer[]{0, totalSize});
		
		for (FileEntry file : files) {
		    // A failed selection is logged and skipped so the remaining ones are still copied; its
		    // uncopied items leave completedCount short of totalSize.
		    try {
                fileManager.copyFile(file, destinationPath, this);
            } catch (FileException e) {
                e.printStackTrace();
            }
		}
	    return completedCount;
	}

    /**
     * Invoked by the file manager for each copied item; publishProgress hands the count and total
     * to onProgress.
     */
    @Override
    public void onFileCopied() {
        completedCount++;
        publishProgress(new Integer[]{completedCount, totalSize});
    }
	
	@Override
	protected void onCancelled() {
		if (this.listener != null) {
			this.listener.onCancelled();
		}
	    if (hostFragment.isAdded()) {
            ProgressDialogFragment.dismissProgress(hostFragment.getFragmentManager());
        }
	}

    @Override
    protected void onFinished(Integer result) {
        if (this.listener != null) {
            this.listener.onFinished();
        }
        if (hostFragment.isAdded()) {
            ProgressDialogFragment.dismissProgress(hostFragment.getFragmentManager());
            String msgCompleted = String.format(context.getString(
                            R.string.msg_file_operation_success), totalSize, result);
            String msg = null;
            // With 7 counted and 5 copied, a local manager shows the failure text plus the counts
            // 7 and 5; other managers add the counts only when at least one item was copied.
            if (result == totalSize) {
                msg = context.getString(R.string.msg_copy_completed);
            } else {
                if (fileManager instanceof LocalFileManager) {
                    msg = context.getString(R.string.msg_copy_failed) + msgCompleted;
                } else {
                    msg = context.getString(R.string.msg_online_copy_failed);
                    if (result > 0) {
                        msg = context.getString(R.string.msg_online_copy_failed) + msgCompleted;
                    }
                }
            }
            Toast.makeText(hostFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    // when the progress dialog is cancelled
    @Override
    public void onCancel(DialogInterface dialog) {
        // The file manager is told to stop as well as the task, since doOperation never checks
        // isCancelled itself.
        fileManager.cancelOperation();
        cancel(true);
    }    
}
