/*
 * Loads the favourites with a LocalFileListLoadTask and fills the inherited adapter when the task
 * reports back through FileListLoadListener. While the fragment is started, a RecentFilesObserver
 * in favourite mode reloads the list whenever the provider changes. Because entriesUri points at
 * the favourites, the inherited Delete removes entries rather than files.
 */
package com.tf.thinkdroid.manager.content;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.manager.ActivityHelper;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.local.LocalFileManager;
import com.tf.thinkdroid.manager.local.LocalFileUtils;
import com.tf.thinkdroid.manager.observer.RecentFilesObserver;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

/**
 * The favourite files and folders; a file opens in its viewer, a folder in the storage screen, and the
 * list follows the provider.
 */
public class FavoriteFragment extends AbsFileListFragment implements FileListLoadListener {
	private LocalFileListLoadTask loader;
	private RecentFilesObserver observer;

	@Override
	public void configure() {
		super.configure();
		titleResId = R.string.favorite;
		viewModePrefKey = "favorite_viewmode_pref_key";
		entriesUri = RecentFilesProvider.getFavoriteContentUri(getActivity());
		fileManager = new LocalFileManager(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new observer is made on each start and matched by unregister in onStop, so no reload
		// callback reaches a stopped fragment.
		observer = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_FAVORITE, new Runnable() {
			@Override
			public void run() {
				refreshList(false);
			}
		});
		observer.register(getActivity());
		// The list is loaded on every start, so changes made while the fragment was stopped
		// appear.
		refreshList(false);
	}

	@Override
	public void onStop() {
		observer.unregister(getActivity());
		super.onStop();
	}

	@Override
	protected void refreshList(boolean animated) {
		// A load that is still running is cancelled before a new one starts, so only the newest
		// load keeps running.
		if (loader != null && loader.getStatus() == AsyncTask.Status.RUNNING) {
			loader.cancel(true);
		}
		loader = new LocalFileListLoadTask(getActivity());
		loader.setListener(this);
		loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onLoadStarted() {
		showLoading();
	}

	@Override
	public void onFilesLoaded(ArrayList<FileItem> fileList) {
		// Results can arrive after the fragment has been detached; in that case they are dropped.
		if (!isAdded()) {
			return;
		}
		adapter.clear();
		if (fileList != null) {
			adapter.addAll(fileList);
		}
		adapter.notifyDataSetChanged();
		showList();
		// The menus are redrawn, because the selection may now point past a shorter list.
		updateSelectionState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = adapter.getItem(position);
		if (adapter.checkable) {
			adapter.toggleItem(position, true);
		} else if (!ManagerUtils.shouldPreventMultiTap()) {
			// A folder opens in the storage screen at its path. A file goes to
			// LocalFileUtils.openFile, and if that fails the list is reloaded.
			if (item.file.isDirectory()) {
				ActivityHelper.get().startLocal(getActivity(), item.file.getPath());
			} else if (!LocalFileUtils.openFile(getActivity(), (LocalFile) item.file)) {
				refreshList(false);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press enters selection mode and selects the pressed row. Returning true consumes
		// the event, so no click follows.
		setSelectionMode(true);
		adapter.toggleItem(position, true);
		return true;
	}
}
