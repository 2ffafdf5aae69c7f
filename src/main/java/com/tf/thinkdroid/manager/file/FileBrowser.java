/*
 * Tracks which directory a fragment's file list shows and drives its reloads. navigateTo is the
 * central path. It notifies the listener before and after the change. For local storage it also
 * moves the directory watcher and sends targets above the storage roots, or paths that no longer
 * exist, to the root. It then starts an async listing whose result returns through taskListener to
 * listener.onListLoaded. File events, media mount broadcasts and back presses all re-enter
 * navigateTo. init must run first, because navigateTo relies on fileManager and, for local
 * storage, on rootDir.
 */
package com.tf.thinkdroid.manager.file;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.tf.thinkdroid.common.receiver.LocaleChangeListener;
import com.tf.thinkdroid.common.receiver.MediaMountReceiver;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.StorageRootHelper;
import com.tf.thinkdroid.manager.local.LocalFileManager;
import com.tf.thinkdroid.manager.local.task.FileListTask;
import com.tf.thinkdroid.manager.local.task.ListListener;
import com.tf.thinkdroid.manager.observer.DirectoryWatcher;
import com.tf.thinkdroid.manager.observer.FileEventListener;
import com.tf.thinkdroid.manager.observer.FileObserverRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class FileBrowser implements FileEventListener {

	/**
	 * Supplies the root and the listings; set by init and given to each new listing task.
	 */
	public FileOperations fileManager;
	public FileEntry rootDir;
	Fragment fragment;

	/**
	 * Passed to every listing task as its handler.
	 */
	public NavigationCache history;

	/** Directory listing task */
	/* package */FileListTask listTask;
	/**
	 * Newest delayed refresh; a running one is cancelled when another file event arrives.
	 */
	private RefreshTask refreshTask;

	/** callbacks */
	public FileAdapterBase listener;
	public FileAcceptFilter filter;
	private MediaMountReceiver mediaReceiver;
	/**
	 * Directory last passed to navigateTo, after any redirection; null until the first navigation.
	 */
	public FileEntry currentDir;
	/**
	 * Scroll offsets keyed by directory path, or by "root" when the directory is null.
	 */
	private HashMap scrollPositions = new HashMap();

	@SuppressWarnings("unused") // private default constructor
	private FileBrowser() {
	}

	public FileBrowser(Fragment context) {
		fragment = context;
		history = new NavigationCache();
	}

	/**
	 * Sets the manager and filter that every listing task uses, and reads the root from the
	 * manager.
	 */
	public final void init(FileOperations fm, FileAcceptFilter filter) {
		fileManager = fm;
		this.filter = filter;

		rootDir = fm.getRootFile();
	}

	/**
	 * Check if the browser is at top view (root directory).
	 * 
	 * @return true is Directories list reached the top level
	 */
	public final boolean isAtRoot() {
		// With a root set, the result is true when the current path equals the root path, e.g.
		// both "/". Without a root, it is true only while currentDir is null.
		boolean localRoot = rootDir != null ? !currentDir.getPath().equals(
				rootDir.getPath()) : currentDir != null;
		return localRoot ? false : true;
	}

	// --------------------------------------------------------------------------------------------
	// UI helpers

	private static String pathKey(FileEntry file) {
		return file != null ? file.getPath() : "root";
	}

	public final void savePosition(FileEntry dir, int top) {
		scrollPositions.put(pathKey(dir), Integer.valueOf(top));
	}

	public final void clearPosition(FileEntry dir) {
		String key = pathKey(dir);
		if (scrollPositions.containsKey(key)) {
			scrollPositions.remove(key);
		}
	}

	/**
	 * Returns 0 for a directory with no saved offset, so the list starts at the top.
	 */
	public final int getPosition(FileEntry currentDir) {
		String key = pathKey(currentDir);
		if (scrollPositions.containsKey(key)) {
			Integer value = (Integer) scrollPositions.get(key);
			return value.intValue();
		}
		return 0;
	}

	// --------------------------------------------------------------------------------------------
	// Navigation

	public final void navigateTo(FileEntry dirFile) {
		// Kept so the listener can be told which directory was left.
		FileEntry prevDir = currentDir;

		// PREPARE TO CHANGE DIR
		if (listener != null) {
			listener.onBeforeNavigate();
		}

		// LOCAL STORAGE
		if (fileManager instanceof LocalFileManager) {
			// FILE OBSERVER
			if (currentDir != null) {
				// Virtual roots get no watcher. A watcher is only released when a real directory
				// is left, not when the same path is reloaded.
				if (!(currentDir instanceof DirectoryFile)) {
					if (!dirFile.getPath().equals(currentDir.getPath())) {
						FileObserverRegistry registry = FileObserverRegistry
								.getInstance();
						String path = currentDir.getPath();
						if (registry.watchers.containsKey(path)) {
							DirectoryWatcher watcher = (DirectoryWatcher) registry.watchers
									.get(path);
							// Watchers in the registry are shared per path. One is stopped,
							// disposed and unmapped only when this browser was its last listener.
							if (DirectoryWatcher
									.removeListener(watcher, this)) {
								if (DirectoryWatcher
										.getListeners(watcher).size() == 0) {
									watcher.stopWatching();
									watcher.dispose();
									registry.watchers.remove(path);
								}
							}
						}
					}
				}
			}
			// Any LocalFile root, including the virtual root types, is read again from
			// StorageRootHelper on each navigation.
			if (rootDir instanceof LocalFile) {
				rootDir = StorageRootHelper.getRoot(fragment.getActivity());
			}
			// Identity check: passing the root object itself skips redirection.
			if (dirFile != rootDir) {
				boolean isVirtualStorage = false;
				if (rootDir instanceof DirectoryFile
						|| rootDir instanceof LocalRoot) {
					File[] storages = ((DirectoryFile) rootDir).listFiles();
					// A target that is a strict prefix of a storage path lies above the storages
					// and is replaced by the root. For example, "/storage" against the storage
					// "/storage/sdcard0" is replaced.
					for (File storage : storages) {
						if (!dirFile.getPath().equals(storage.getPath())
								&& storage.getPath().startsWith(
										dirFile.getPath())) {
							isVirtualStorage = true;
							break;
						}
					}
				}

				if (isVirtualStorage) {
					dirFile = rootDir;
				}

				// A real path that no longer exists on disk also falls back to the root.
				if (!isVirtualStorage && dirFile instanceof File) {
					if (!new File(dirFile.getPath()).exists()) {
						dirFile = rootDir;
					}
				}
			}
		}

		// CHANGE CURRENT DIRECTORY
		boolean forward = true;
		// forward ends false only when the target is an ancestor path of the current one, e.g.
		// "/sdcard/a/b" to "/sdcard/a". Siblings, descendants and the first navigation all count
		// as forward.
		if (dirFile != null && currentDir != null) {
			String todir = dirFile.getPath();
			String curdir = currentDir.getPath();
			if (todir.length() > curdir.length() && todir.startsWith(curdir)) {
				forward = true;
			}
			if (curdir.length() > todir.length() && curdir.startsWith(todir)) {
				forward = false;
			}
		}
		currentDir = dirFile;

		// NOTIFY DIR CHANGED
		if (listener != null) {
			listener.onDirectoryChanged(prevDir, currentDir, forward);
		}

		// LOCAL FILE OBSERVER
		if (fileManager instanceof LocalFileManager) {
			// Watches the new directory, creating and starting a watcher only if none is mapped
			// for its path. The map entry is written either way.
			if (!(currentDir instanceof DirectoryFile)) {
				FileObserverRegistry registry = FileObserverRegistry
						.getInstance();
				String currentDirPath = currentDir.getPath();
				DirectoryWatcher watcher = null;

				if (!registry.watchers.containsKey(currentDirPath)) {
					watcher = new DirectoryWatcher(registry, currentDirPath);
					DirectoryWatcher.addListener(watcher, this);
					watcher.startWatching();
				} else {
					watcher = (DirectoryWatcher) registry.watchers
							.get(currentDirPath);
					DirectoryWatcher.addListener(watcher, this);
				}
				registry.watchers.put(currentDirPath, watcher);
			}
		}

		// LOAD
		if (listTask != null
				&& listTask.getStatus() == AsyncTask.Status.RUNNING) {
			// Stops a listing still running, so its result is not delivered as if it belonged to
			// the new directory.
			listTask.cancel(true);
		}

		// Start the async task with the targeted directory
		listTask = new FileListTask(fileManager);
		listTask.handler = history;
		listTask.filter = filter;
		// Results return through taskListener, which forwards them to listener.onListLoaded.
		listTask.listener = taskListener;
		listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileEntry[] { currentDir });
	}

	public final void onEntryClicked(FileItem file) {

		// The up row moves to the parent of currentDir; clicks on plain files do nothing here.
		if (file instanceof UpDirectoryFile) {
			navigateTo(currentDir.getParentEntry());
		} else {
			if (file.file.isDirectory()) {
				navigateTo(file.file);
			}
		}
	}

	public final void registerMediaReceiver() {

		// Only mount and unmount broadcasts with a file URI match this filter.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");

		// Both callbacks reload the current directory through navigateTo.
		mediaReceiver = new MediaMountReceiver(new LocaleChangeListener() {
			@Override
			public void onLocaleReset() {
				navigateTo(currentDir);
			}

			@Override
			public void onLocaleChanged() {
				navigateTo(currentDir);
			}
		});

		fragment.getActivity().registerReceiver(mediaReceiver, intentFilter);
	}

	public final void unregisterMediaReceiver() {
		fragment.getActivity().unregisterReceiver(mediaReceiver);
		mediaReceiver = null;
	}

	/**
	 * Active while the media receiver is registered, between registerMediaReceiver and
	 * unregisterMediaReceiver.
	 */
	public final boolean isActive() {
		return mediaReceiver != null;
	}

	public final boolean onBackPressed() {
		boolean exit = true;
		// Only the "toparent" back-key setting walks up a level. At the root, or with no parent,
		// the method returns true and leaves the press to the caller.
		if (ManagerPrefs.getInstance(fragment.getActivity()).getBackKey().equals("toparent")) {
			if (!currentDir.getPath().equals(rootDir.getPath())) {
				if (currentDir.getParentEntry() != null) {
					navigateTo(currentDir.getParentEntry());
					exit = false;
				}
			}
		}
		return exit;
	}

	@Override
	public void onFileEvent() {
		// Each file event cancels a pending refresh and starts a new one, so a burst of events
		// reloads once, 500 ms after the last.
		if (refreshTask != null
				&& refreshTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			refreshTask.cancel(true);
		}

		refreshTask = new RefreshTask(this);
		refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/** List task status callback */
	private ListListener taskListener = new ListListener() {
		@Override
		public final void onCancelled() {
			// A cancelled task reports an empty load only when no newer listing is running. After
			// navigateTo has replaced the task, the new one reports instead.
			if (listTask == null
					|| listTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (listener != null) {
					listener.onListLoaded(currentDir, null, null);
				}
			}
		}

		@Override
		public final void onResult(ArrayList sorted, Exception error) {
			if (listener != null) {
				// Results are reported against currentDir as it stands when they arrive.
				listener.onListLoaded(currentDir, sorted, error);
			}
		}
	};
}
