/*
 * onCreateView builds a bare ListView with the adapter. onActivityCreated creates the file manager
 * and the type filter, which follows the hidden-files preference, and shows the root folder.
 * show() rebuilds the adapter for a folder, and onItemClick either goes into a folder through
 * show() or finishes the activity with the chosen path. currentDir holds the folder on screen.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;
import com.tf.thinkdroid.manager.util.FileSorter;
import com.tf.thinkdroid.manager.util.FileTypeFilter;
import com.tf.thinkdroid.manager.viewer.R;

/**
 * Browses the local folders for a file to choose: a folder opens, the up row goes to the parent,
 * and a file is handed back to the activity as the "filePaths" result. The "initFileType"
 * argument picks the document types shown (a FileTypeFilter flag).
 */
public class FileBrowseFragment extends Fragment implements AdapterView.OnItemClickListener {
	private FileListAdapter adapter;
	private LocalFileManager files;
	private FileTypeFilter filter;
	FileEntry currentDir;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new FileListAdapter(this, getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		files = new LocalFileManager(getActivity());
		filter = new FileTypeFilter(ManagerPrefs.getInstance(getActivity()).isShowHiddenFiles());
		Bundle args = getArguments();
		filter.fileTypeFlag = args != null ? args.getInt("initFileType", 0) : 0;
		show(files.getRootFile());
	}

	/** Lists a folder: its folders and the files the filter accepts, folders first. */
	final void show(FileEntry dir) {
		currentDir = dir;
		// Notification is off during the rebuild, so the list is redrawn once rather than after
		// every add; notifyDataSetChanged at the end turns it back on.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		FileEntry parent = dir.getParentEntry();
		// The root has no parent, so it gets no up row.
		if (parent != null) {
			UpDirectoryFile up = new UpDirectoryFile();
			up.file = parent;
			up.iconResId = R.drawable.ic_folder_up;
			up.name = getString(R.string.up_directory);
			adapter.add(up);
		}
		for (FileEntry entry : files.listFiles(dir)) {
			// Folders always pass, so browsing works whatever the type flag is; files must pass
			// the filter.
			if (entry.isDirectory() || filter.accept(entry)) {
				adapter.add(files.toFileItem(entry));
			}
		}
		// The up row is sorted along with the rest, so where it ends up depends on FileSorter's
		// comparator 0.
		adapter.sort(FileSorter.getComparator(0));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = adapter.getItem(position);
		// The up row's file is the parent folder, so it takes this branch and the list moves up
		// one level.
		if (item.file.isDirectory()) {
			show(item.file);
		} else {
			Intent result = new Intent();
			// The result holds a single path, in an array under "filePaths".
			result.putExtra("filePaths", new String[] { item.file.getPath() });
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		}
	}
}
