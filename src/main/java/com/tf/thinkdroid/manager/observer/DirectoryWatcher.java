/*
 * Wraps a platform FileObserver for one directory path and passes its events on to a list of
 * FileEventListener objects. Listeners are added and removed through the static helpers, which
 * lock the list. Events arrive on the observer's own thread, so each dispatch copies the list
 * under the lock and calls the listeners outside it. dispose clears the listeners and drops this
 * watcher's entry, keyed by path, from the FileObserverRegistry it was built with.
 */
package com.tf.thinkdroid.manager.observer;

import android.os.FileObserver;

import java.util.ArrayList;

/**
 * Watches one directory for files created, deleted, moved or written, and tells its listeners.
 */
public final class DirectoryWatcher extends FileObserver {
	/**
	 * Covers changes that add, remove, rename or finish writing an entry, and the directory itself
	 * being deleted or moved.
	 */
	private static final int EVENTS = CREATE | DELETE | MOVED_FROM | MOVED_TO | CLOSE_WRITE | DELETE_SELF | MOVE_SELF;

	private FileObserverRegistry registry;
	private final String path;
	private final ArrayList<FileEventListener> listeners = new ArrayList<FileEventListener>();

	public DirectoryWatcher(FileObserverRegistry registry, String path) {
		super(path, EVENTS);
		this.registry = registry;
		this.path = path;
	}

	public static void addListener(DirectoryWatcher watcher, FileEventListener listener) {
		synchronized (watcher.listeners) {
			// A listener that is already present is not added again, so it is called once per
			// event.
			if (!watcher.listeners.contains(listener)) {
				watcher.listeners.add(listener);
			}
		}
	}

	/** True when the listener was registered. */
	public static boolean removeListener(DirectoryWatcher watcher, FileEventListener listener) {
		synchronized (watcher.listeners) {
			return watcher.listeners.remove(listener);
		}
	}

	public static ArrayList<FileEventListener> getListeners(DirectoryWatcher watcher) {
		return watcher.listeners;
	}

	@Override
	public void onEvent(int event, String file) {
		// Events outside the mask, such as a plain read, are dropped.
		if ((event & EVENTS) == 0) {
			return;
		}
		// Because of the copy, a listener may add or remove listeners while it is being called
		// without upsetting the loop.
		ArrayList<FileEventListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<FileEventListener>(listeners);
		}
		for (FileEventListener listener : copy) {
			// Listeners get neither the event kind nor the file name; they only learn that
			// something changed.
			listener.onFileEvent();
		}
	}

	/** Drops the listeners and the registry entry; the watcher is not used again. */
	public void dispose() {
		synchronized (listeners) {
			listeners.clear();
		}
		if (registry != null) {
			// The registry's map holds this watcher under its path.
			registry.watchers.remove(path);
			registry = null;
		}
	}
}
