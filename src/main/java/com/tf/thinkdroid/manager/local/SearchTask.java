/*
 * Searches media-store entries for non-directory files whose name contains a keyword, ignoring
 * case, and fills a list adapter with the matches. onPreExecute shows a progress dialog, registers
 * the task as the latest for its adapter and clears the adapter. doInBackground collects matches
 * into a private list off the UI thread, then onPostExecute or onCancelled copies them into the
 * adapter through addResults and updates the fragment's count text. The static RUNNING map lets
 * only the newest search on an adapter write its results.
 */
package com.tf.thinkdroid.manager.local;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.dialog.ProgressDialogFragment;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.FileIconUtils;
import com.tf.thinkdroid.manager.viewer.R;

/**
 * 
 * An AsyncTask class to search files whose names contain a keyword.
 * 
 */
final class SearchTask extends AsyncTask implements DialogInterface.OnCancelListener {
	Context context;
	FileListAdapter adapter;
	final SearchFragment fragment;
	// Latest task started for each adapter. Read and written only on the UI thread.
	private static final Map<FileListAdapter, SearchTask> RUNNING = new HashMap<FileListAdapter, SearchTask>();
	private final ArrayList<FileItem> results = new ArrayList<FileItem>();

	public SearchTask(SearchFragment fragment, Context context, FileListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		if (this.fragment.isAdded()) {
			ProgressDialogFragment.showIndeterminate(this.fragment.getFragmentManager(), 
					this, this.fragment.getString(R.string.msg_search_progress));
		}
		this.fragment.onSearchStarted();
		// Registering before the background work starts lets addResults of an older search on the
		// same adapter see that it has been superseded.
		RUNNING.put(this.adapter, this);
		this.adapter.clear();
	}

	@Override
	protected Object doInBackground(Object[] keywords) {
		String[] args = (String[]) keywords;
		// Items are collected here and added to the adapter on the UI thread when the task ends.
		String where = MediaQuery.getSelection(fragment.getActivity(), 0);
		// Both keyword and file name are lowercased, so "Rep" matches "/sdcard/Report.docx" by
		// comparing "rep" with "report.docx".
		String keyword = args[0].toLowerCase();

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SearchFragment.SEARCH_URI,
				SearchFragment.PROJECTION, where, null, MediaStore.MediaColumns.TITLE + " ASC");
		if (cursor != null) {
			int idData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			// Checking isCancelled stops the scan early; items already found stay in results and
			// are still shown by onCancelled.
			while (cursor.moveToNext() && !isCancelled()) {
				String data = cursor.getString(idData);
				// The name is the text after the last slash of the DATA path; a path with no slash
				// is taken whole because lastIndexOf returns -1.
				String fileName = data.substring(data.lastIndexOf('/') + 1).toLowerCase();

				if (fileName.contains(keyword)) {
					LocalFile file = new LocalFile(data);
					boolean isShow = true;
					// Hidden paths are dropped unless the preference to show hidden files is on;
					// directories are always dropped.
					if (! ManagerPrefs.getInstance(context).isShowHiddenFiles()
							&& FileUtils.isHiddenPath(file)) {
						isShow = false;
					}
					if (!file.isDirectory() && isShow) {
						FileItem fileItem = new FileItem();
						fileItem.file = file;
						fileItem.size = file.getSize();
						fileItem.lastModified = file.lastModified();
						fileItem.name = file.getName();
						fileItem.iconResId = FileIconUtils.getIconResId(file.getName());
						fileItem.path = file.getPath();
						results.add(fileItem);
					}
				}
			}
			cursor.close();
		}
		return null;
	}

	// Adds the collected items on the UI thread, unless a newer search has started on the adapter.
	private void addResults() {
		if (RUNNING.get(adapter) != this) {
			return;
		}
		RUNNING.remove(adapter);
		// Turning off change notification avoids a refresh per added item; both callers call
		// notifyDataSetChanged once after counting.
		adapter.setNotifyOnChange(false);
		for (FileItem item : results) {
			adapter.add(item);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (this.fragment.isAdded()) {
			ProgressDialogFragment.dismissProgress(this.fragment.getFragmentManager());
		}
		addResults();
		// The count is read from the adapter, so a superseded task reports whatever the adapter
		// currently holds.
		int size = adapter.getCount();
		if (this.fragment.foundView != null) {
			this.fragment.foundView.setText(String.format(context.getString(R.string.msg_found), size));
		}

		if (size > 0) {
			this.fragment.menuVisible.setVisibility(View.VISIBLE);
		} else {
			this.fragment.menuVisible.setVisibility(View.GONE);
		}

		this.fragment.onSearchFinished();
		adapter.notifyDataSetChanged();
	}

	// Called when the search task is cancelled
	@Override
	protected void onCancelled() {
		if (this.fragment.isAdded()) {
			ProgressDialogFragment.dismissProgress(this.fragment.getFragmentManager());
		}
		addResults();
		int size = adapter.getCount();
		if (this.fragment.foundView != null) {
			this.fragment.foundView.setText(String.format(context.getString(R.string.msg_found), size));
		}
		this.fragment.onSearchFinished();
		adapter.notifyDataSetChanged();
	}

	// when the progress dialog is cancelled
	@Override
	public void onCancel(DialogInterface dialog) {
		cancel(true);
	}
}
