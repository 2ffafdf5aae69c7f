/*
 * Deletes one path recursively on a background thread, removing each deleted entry from the media
 * store, and discards any failure.
 */
package com.tf.thinkdroid.manager.local;

import java.io.File;

/**
 *  For recursive deleting and removing contents on MediaStore
 *
 */
final class DeleteThread extends Thread {
	final LocalFileManager manager;
	private String path;
	DeleteThread(LocalFileManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}
	@Override
	public void run() {
		try {
			LocalFileManager.deleteRecursively(new File(path), manager.context);
		} catch (Exception e) {
		}
	}
}
