package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.FileItem;

/** Public API for action on the file list */
public abstract interface FileActionListener
{
	/**
	 * Called with the item the action applies to.
	 */
	public void onFileAction(FileItem fileItem);
}
