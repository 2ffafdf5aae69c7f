/*
 * Lists the media store documents of one type. configure() reads the type from the arguments.
 * onActivityCreated registers a MediaChangeObserver on the media store URI, shows the type bar set
 * to that type, and starts the first load. refreshList runs a FileLoadTask with the selection that
 * MediaQuery builds for the type. The type bar reports choices through onResult, which here
 * replaces the inherited files/folders filter with the document type.
 */
package com.tf.thinkdroid.manager.local;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.manager.FileFilterMenuView;
import com.tf.thinkdroid.manager.content.AbsFileListFragment;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

/**
 * All the documents of one kind on the device's storage, as the media store knows them; the
 * "initFileType" argument picks the kind (0 all, 1 write, 2 calc, 3 show, 4 pdf, 5 hwp), and the
 * list follows the media store.
 */
public class AllFilesFragment extends AbsFileListFragment {
	/** The media type listed (MediaQuery.getSelection). */
	int extensions;
	private FileLoadTask loadTask;
	private MediaChangeObserver observer;

	@Override
	public void configure() {
		super.configure();
		titleResId = R.string.all_documents;
		viewModePrefKey = "allfiles_viewmode_pref_key";
		fileManager = new LocalFileManager(getActivity());
		Bundle args = getArguments();
		// Missing arguments or a missing key give 0, all documents.
		extensions = args != null ? args.getInt("initFileType", 0) : 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		observer = new MediaChangeObserver(this, new Handler());
		// Passing true also reports changes to descendant URIs. The observer stays registered
		// until onDestroyView.
		getActivity().getContentResolver().registerContentObserver(MediaQuery.contentUri, true, observer);
		// The layout must contain file_filter_menubar_view, because the result is used without a
		// null check.
		FileFilterMenuView typeBar = (FileFilterMenuView) getView().findViewById(R.id.file_filter_menubar_view);
		typeBar.setVisibility(View.VISIBLE);
		typeBar.setFileFilter(extensions);
		typeBar.setFileFilterMenuClickListener(this);
		refreshList(false);
	}

	/** The document type chosen in the type bar (0 all, 1 write, 2 calc, 3 show, 4 pdf, 5 hwp). */
	@Override
	public void onResult(int fileFilter) {
		// fileTypeFilter is left untouched here; adapter.filterType receives the document type
		// instead.
		extensions = fileFilter;
		adapter.filterType = fileFilter;
		refreshList(false);
	}

	@Override
	public void onDestroyView() {
		// This is paired with the registration in onActivityCreated, so each created view
		// registers exactly one observer.
		getActivity().getContentResolver().unregisterContentObserver(observer);
		super.onDestroyView();
	}

	@Override
	protected void refreshList(boolean animated) {
		// A load that is still running is cancelled first, so only the newest load keeps running.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new FileLoadTask(this, getActivity());
		// The selection string is built on the main thread and passed as the task's single
		// parameter.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[] {
				MediaQuery.getSelection(getActivity(), extensions) });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = adapter.getItem(position);
		if (adapter.checkable) {
			adapter.toggleItem(position, true);
		} else if (!ManagerUtils.shouldPreventMultiTap()) {
			// If the open fails, the list is reloaded.
			if (!LocalFileUtils.openFile(getActivity(), (LocalFile) item.file)) {
				refreshList(false);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		setSelectionMode(true);
		adapter.toggleItem(position, true);
		return true;
	}
}
