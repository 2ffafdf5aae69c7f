/*
 * Renames one item to newName in the background under an indeterminate progress dialog, then
 * notifies the listener and shows a toast for success or failure. It calls neither the base
 * doOperation nor setFragment. Instead it sets context and fragment directly and never fills files
 * or count.
 */
package com.tf.thinkdroid.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.dialog.ProgressDialogFragment;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperations;

public final class RenameTask extends FileOperationTask {

    /**
     * Must be set before execute; it is read on the background thread.
     */
    public String newName;
    
	private FileOperations fileManager;

    public RenameTask(Context context, Fragment fragment, 
                FileOperations fileManager) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.fileManager = fileManager;
    }
    
    @Override
    public final void setListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (fragment.isAdded()) {
            ProgressDialogFragment.show(fragment.getFragmentManager(), 
                    null, R.string.rename, context.getString(R.string.msg_processing));
        }
    }

	@Override
	protected Integer doOperation(FileItem... item) {
		// Only the first item is renamed.
		FileEntry file = item[0].file;
		try {
			fileManager.renameFile(file, newName);
		} catch (FileException e) {
			// return ERROR
			return 1;
		}
	    // 0 means renamed and 1 means a FileException occurred; onFinished branches on that value.
	    return 0;
	}

	@Override
	protected void onFinished(Integer result) {
		if (this.listener != null) {
			this.listener.onFinished();
		}
		if (fragment.isAdded()) {
			if (result == 0) {
				Toast.makeText(context, R.string.msg_rename_completed, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.msg_rename_failed, Toast.LENGTH_SHORT).show();
			}
			ProgressDialogFragment.dismissProgress(fragment.getFragmentManager());
		}
	}
}
