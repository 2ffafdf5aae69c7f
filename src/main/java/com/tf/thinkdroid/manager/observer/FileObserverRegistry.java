/*
 * Process-wide singleton that holds DirectoryWatcher objects by directory path.
 * DirectoryWatcher.dispose removes its own entry.
 */
package com.tf.thinkdroid.manager.observer;

import java.util.HashMap;

/**
 * The directory watchers in use, by directory path, shared by every file browser.
 */
public final class FileObserverRegistry {
	private static FileObserverRegistry instance;

	/** DirectoryWatcher by path. */
	public final HashMap watchers = new HashMap();

	private FileObserverRegistry() {
	}

	/**
	 * Synchronized so that two threads asking at once still get the same instance.
	 */
	public static synchronized FileObserverRegistry getInstance() {
		if (instance == null) {
			instance = new FileObserverRegistry();
		}
		return instance;
	}
}
