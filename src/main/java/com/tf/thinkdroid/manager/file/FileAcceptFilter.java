/*
 * Filter on entries, handed by FileBrowser to each listing task it starts.
 */
package com.tf.thinkdroid.manager.file;

public interface FileAcceptFilter {
	boolean accept(FileEntry entry);
}
