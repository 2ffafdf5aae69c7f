/*
 * Mutable record for one list row; toString returns title, which defaults to an empty string.
 */
package com.tf.thinkdroid.manager.file;

public class FileItem {

	// API
	public String title = "";
	public int position = 0;
	/**
	 * Entry read by FileActions flag checks and by FileBrowser when the row is clicked.
	 */
	public FileEntry file;
	public long size;
	public long lastModified;
	public int type;
	public int flags;
	public String mimeType;
	/** Row id in the recent or favourite table. */
	public int id;
	public String name;
	public String path;
	public String parentPath;
	public int iconResId;
	public int titleResId;
	public String description;

	@Override
	public String toString() {
		return title;
	}
}
