package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.ThumbnailCache;
import com.tf.thinkdroid.manager.file.DirectoryFile;
import com.tf.thinkdroid.manager.file.FileAcceptFilter;
import com.tf.thinkdroid.manager.file.FileAdapterBase;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;
import com.tf.thinkdroid.manager.util.FileSorter;
import com.tf.thinkdroid.manager.util.FileTypeFilter;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

/**
 * 
 * {@link FileAdapterBase} implementation
 * to support {@link LocalFragment} with Local File. 
 *
 */
public class LocalFragmentListener implements FileAdapterBase {
	
	final LocalFragment fragment;
	
	protected LocalFragmentListener(LocalFragment fragment) {
		this.fragment = fragment;
	}
	

	
	/**
	 * Updates the file type filter and reloads the ListView.
	 */
	 final public void onReloadRequested() {
		 
		// cancel thumbnail's await for refreshing
		ThumbnailCache.cancelAll();
		
		// update file type filters 
		FileAcceptFilter filter = fragment.fileController.filter;
		if (filter != null) {
			// The controller's filter is assumed to be a FileTypeFilter; any other
			// FileAcceptFilter fails here.
			FileTypeFilter typeFilter = (FileTypeFilter)filter;
			typeFilter.showHidden = ManagerPrefs.getInstance(fragment.getActivity()).isShowHiddenFiles();
			typeFilter.fileTypeFlag = fragment.fileType;
		}
		
		// reload
		fragment.refreshList(false);
	}
	

	/**
	 * Nothing is to be kept before navigation: the scroll position is saved once the directory
	 * has changed.
	 */
	@Override
	public void onBeforeNavigate() {
	}

	@Override
	public void onDirectoryChanged(FileEntry newDir, FileEntry oldDir, boolean rememberPosition) {
		
		if (rememberPosition) {
			// The first visible position is saved so that going back up can restore the scroll
			// position.
			fragment.fileController.savePosition(newDir, fragment.listView.getFirstVisiblePosition());
		} else {
			fragment.fileController.clearPosition(newDir);
		}
		
		// update the path label and buttons
		fragment.updatePathLabel();
		fragment.saveInitDirPath();
		fragment.updateSelectionState();
		
		// clear the ListView before loading FileList
		fragment.adapter.setNotifyOnChange(false);
		fragment.adapter.clear();
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onListLoaded(FileEntry dir, ArrayList<FileEntry> entries,
			Exception error) {
		
		// add the items one-by-one into a list
		fragment.adapter.clear();
		
		// Listings that arrive after the fragment is detached are dropped, because resources and
		// the activity are unavailable then.
		if(fragment.isAdded()){
			
			fragment.adapter.setNotifyOnChange(false);
			
			final boolean isRoot = fragment.fileController.isAtRoot();
			if (!isRoot) {
				// add "Up" directory
				FileEntry parent = dir.getParentEntry();
				UpDirectoryFile updir = new UpDirectoryFile();
				updir.file = parent;
				updir.iconResId = R.drawable.ic_folder_up;
				updir.name = fragment.getResources().getString(R.string.up_directory);
				fragment.adapter.add(updir);
			}
			//add the directory's content items
			if(entries != null){
				
				for (FileEntry entry : entries) {
					// the Files filter (1) leaves folders out, the Folders filter (2) files
					if (fragment.fileTypeFilter == (entry.isDirectory() ? 1 : 2)) {
						continue;
					}
					FileItem item = fragment.fileManager.toFileItem(entry);
					fragment.adapter.add(item);
				}
				
			}
			// The Up entry counts as an item, so the empty view appears only at the root with no
			// entries.
			if (fragment.adapter.isEmpty()) {
				fragment.showEmptyView();
			} 
			
			// update the ListView (and sort the adapter again)
			if (!isRoot) {
				fragment.adapter.sort(FileSorter.getComparator(fragment.sortMode));
			} else if (!(fragment.fileController.currentDir instanceof DirectoryFile)) {
				fragment.adapter.sort(FileSorter.getComparator(fragment.sortMode));
			}
			
			final int pos = fragment.fileController.getPosition(dir);

			fragment.listView.setSelection(pos);
			
			fragment.adapter.directoryListing = false;
			// Directory-listing rendering applies only to DirectoryFile listings in display mode
			// 2.
			if (dir instanceof DirectoryFile && fragment.adapter.viewMode == 2) {
				fragment.adapter.directoryListing = true;
			}
			
			fragment.adapter.notifyDataSetChanged();
			fragment.updateMenuVisibility();
			
			// The cache service is started only for local files and file types 0 or 3.
			if (fragment.fileManager instanceof LocalFileManager && (fragment.fileType == 0 || fragment.fileType == 3)) {
				ManagerUtils.startCacheService(fragment.getActivity(), entries);
			}
		}
		
	}
	
	
}
