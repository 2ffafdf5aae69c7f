/*
 * Callback that a DirectoryWatcher calls, with no details, for every change it sees.
 */
package com.tf.thinkdroid.manager.observer;

/**
 * Told when a watched directory changes.
 */
public interface FileEventListener {
	void onFileEvent();
}
