/*
 * Callback the adapter calls with an item and true when it becomes a favorite, false when it stops
 * being one.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.FileItem;

public interface FavoriteListener {
	public void onFavoriteChanged(FileItem fileItem, boolean insertFav);
}
