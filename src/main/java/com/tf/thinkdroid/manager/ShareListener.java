/*
 * Callback the adapter calls with the item whose grid share button was clicked.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.FileItem;

public interface ShareListener
{
	void onShare(FileItem fileItem);
}
