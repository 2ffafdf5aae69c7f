/*
 * Handles user actions on items of an AbsFileListFragment. An emptied selection leaves selection
 * mode, favorite toggles go through FavoriteUtils, sharing hands local files to the fragment's
 * file manager, and file actions open the uploader. Favorite changes and resetActionTime record
 * SystemClock.elapsedRealtime() in lastActionTime; FileTaskListener calls resetActionTime when an
 * operation removes an item.
 */
package com.tf.thinkdroid.manager.content;

import android.os.SystemClock;

import com.tf.thinkdroid.manager.ActivityHelper;
import com.tf.thinkdroid.manager.FavoriteListener;
import com.tf.thinkdroid.manager.FileActionListener;
import com.tf.thinkdroid.manager.SelectionListener;
import com.tf.thinkdroid.manager.ShareListener;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.FavoriteUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

public class FileListActionListener implements FavoriteListener, SelectionListener, ShareListener, FileActionListener {

	final AbsFileListFragment fragment;  
	protected long lastActionTime;
	
	protected FileListActionListener(AbsFileListFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onSelectionChanged() {
		AbsFileListFragment fragment = this.fragment;
		int selectionSize = fragment.adapter.selectedPositions.size();
		// When the last item is deselected, the fragment shows an exit message and turns selection
		// mode off instead of refreshing the list.
		if (selectionSize == 0) {
			fragment.showMessage(R.string.exit_selection_mode);
			fragment.setSelectionMode(false);
		} else {
			fragment.updateSelectionState();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFavoriteChanged(FileItem fileItem, boolean add) {
		lastActionTime = SystemClock.elapsedRealtime();
		if (add) {
			FavoriteUtils.addFavorite(fragment.getActivity(), fileItem.file);
		} else {
			FavoriteUtils.removeFavorite(fragment.getActivity(), fileItem.file, true, true);
		}
	}
	
	@Override
	public final void onShare(FileItem fileItem) {
		ArrayList sharingFiles = new ArrayList();
		Object item = fileItem.file;
		// Only LocalFile items are shared; other file types do nothing, and a FileException is
		// only printed.
		if (item instanceof LocalFile) {
			sharingFiles.add(item);
			try {
				fragment.fileManager.shareFiles(sharingFiles);
			} catch (FileException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onFileAction(FileItem fileItem) {
		String[] fileNames = { fileItem.file.getPath() };
		ActivityHelper.get().startUploaderActivity(fragment, fileNames);
	}
	
	public final void resetActionTime() {
		lastActionTime = SystemClock.elapsedRealtime();
	}
}
