/*
 * Supplies ContentDeleteTask with a selection that matches each item's id, so each delete removes
 * rows with that _id.
 */
package com.tf.thinkdroid.manager.content;

import android.app.Fragment;
import android.net.Uri;

import com.tf.thinkdroid.manager.file.FileItem;

/**
 * {@link ContentDeleteTask} that deletes entries based on their IDs. 
 *
 */
public final class DeleteByIdTask extends ContentDeleteTask {
	public DeleteByIdTask(Fragment fragment, Uri uri, boolean deleteAll) {
		super(fragment, uri, deleteAll);
	}

	@Override
	protected final String buildSelection(FileItem fileItem) {
		// For example, id 42 yields _id="42".
		return "_id=\"" + String.valueOf(fileItem.id) + "\"";
	}
}
