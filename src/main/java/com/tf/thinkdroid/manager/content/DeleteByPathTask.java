package com.tf.thinkdroid.manager.content;

import android.app.Fragment;
import android.net.Uri;

import com.tf.thinkdroid.manager.file.FileItem;

/**
 * {@link ContentDeleteTask} that selects entries based on file path, so every entry 
 * that refers to the same path is deleted.
 *
 */
public final class DeleteByPathTask extends ContentDeleteTask {
	public DeleteByPathTask(Fragment fragment, Uri uri, boolean deleteAll) {
		super(fragment, uri, deleteAll);
	}

	@Override
	protected final String buildSelection(FileItem fileItem) {
		// double embedded quotes so the path stays one quoted value
		return "file_path=\"" + String.valueOf(fileItem.file.getPath()).replace("\"", "\"\"") + "\"";
	}

}
