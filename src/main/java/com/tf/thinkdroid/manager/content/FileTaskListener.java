package com.tf.thinkdroid.manager.content;

import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.local.task.OperationListener;

/**
 * A class that implements listeners used in FileOperationTasks run by a container.
 *
 */
public class FileTaskListener implements OperationListener {
	
	final AbsFileListFragment fragment;
	
	public FileTaskListener(AbsFileListFragment fragment) {
		this.fragment = fragment;
	}

	@Override 
	public final void onFileChanged(FileItem item) {
		AbsFileListFragment fragment = this.fragment;
		if (fragment.isAdded()) {
			// reset action interval on operation completion
			fragment.actionListener.resetActionTime();
			fragment.adapter.remove(item);
		}
	}

	@Override
	public void onFinished() {
		// Completion and cancellation both end selection mode, but only while the fragment is
		// attached.
		if (fragment.isAdded()) {
			fragment.setSelectionMode(false);
		}
	}

	@Override
	public final void onCancelled() {
		if (fragment.isAdded()) {
			fragment.setSelectionMode(false);
		}
	}
}
