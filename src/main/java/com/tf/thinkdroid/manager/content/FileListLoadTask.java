package com.tf.thinkdroid.manager.content;

import android.content.Context;
import android.os.AsyncTask;

import com.tf.thinkdroid.manager.file.FileItem;

import java.util.ArrayList;

/**
 * A general AsyncTask used to load a file list from a subclass-specific source.
 * @see #loadFiles()
 */
public abstract class FileListLoadTask extends AsyncTask<Void, Integer, ArrayList<FileItem>> {
	protected Context context;
	/**
	 * May be null, and then start and finish events are dropped.
	 */
	protected FileListLoadListener listener;

	public FileListLoadTask(Context context) {
		this.context = context;
	}
	
	public final void setListener(FileListLoadListener listener) {
		this.listener = listener;
	}
	
	@Override protected void onPreExecute() {
		if (listener != null) {
			listener.onLoadStarted();
		}
	}

	@Override protected ArrayList<FileItem> doInBackground(Void... v) {
		return loadFiles();
	}

	/**
	 * A detached listener must check its own state, as onFilesLoaded does.
	 */
	@Override protected void onPostExecute(ArrayList<FileItem> fileList) {
		if (listener != null) {
			listener.onFilesLoaded(fileList);
		}
	}
	
	/** Loads the file list in background thread */
	protected abstract ArrayList<FileItem> loadFiles();
}
