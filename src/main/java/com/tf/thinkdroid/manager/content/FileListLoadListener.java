package com.tf.thinkdroid.manager.content;

import com.tf.thinkdroid.manager.file.FileItem;

import java.util.ArrayList;

/**
 * Listeners passed into {@link FileListLoadTask} that receive notifications of task events. 
 */
public interface FileListLoadListener {
	/** Invoked when a file list has been fully loaded. */
	public void onFilesLoaded(ArrayList<FileItem> fileList);
	
	/** Invoked to notify that loading has started. */
	public void onLoadStarted();
}
