package com.tf.thinkdroid.manager.file;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * A history cache component having a key and value
 * 
 */
public final class NavigationCache {
	protected ArrayList recentPaths = new ArrayList(10);
	protected HashMap cache = new HashMap();

	public NavigationCache() {
	}

	/**
	 * After this call the cache is empty, and the remove methods may still run.
	 */
	public final void clear() {
		recentPaths.clear();
		cache.clear();
	}

	public final void removePath(String path) {
		cache.remove(path);
		recentPaths.remove(path);
	}

	public final void removePaths(String[] paths) {
		// Only the first two entries are used, so paths must hold at least two.
		for (int i = 0; i < 2; i++) {
			String p = paths[i];
			cache.remove(p);
			recentPaths.remove(p);
		}
	}
}
