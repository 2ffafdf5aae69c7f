/*
 * Loads the favorites list through FavoriteUtils.getFavorites on FileListLoadTask's background
 * thread, and onPostExecute hands the result to the listener's onFilesLoaded.
 */
package com.tf.thinkdroid.manager.content;

import android.content.Context;

import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.util.FavoriteUtils;

import java.util.ArrayList;

/**
 * An AsyncTask used to load local files from favorites.
 */
public final class LocalFileListLoadTask extends FileListLoadTask {
	public LocalFileListLoadTask(Context context) {
		super(context);
	}
	
	@Override protected final ArrayList<FileItem> loadFiles() {
		return FavoriteUtils.getFavorites(context);
	}
}
