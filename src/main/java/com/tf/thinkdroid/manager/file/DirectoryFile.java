/*
 * Lets virtual roots hand out their children directly; FileBrowser skips watching such
 * directories.
 */
package com.tf.thinkdroid.manager.file;

import java.io.File;

public interface DirectoryFile {
	File[] listFiles();
}
