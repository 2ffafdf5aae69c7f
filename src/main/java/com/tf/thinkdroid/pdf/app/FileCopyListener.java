package com.tf.thinkdroid.pdf.app;

import java.io.File;

/**
 * The listener for the call-back from {@link FileUtils}. Implement this if you 
 * need to do something when a file copy is completed.
 */
public interface FileCopyListener {
	/**
	 * The callback function that will be called after performing the copy.
	 * @param src the location of the source file
	 * @param dest the location where the file was copied to
	 */
	public void onFileCopied(File src, File dest);
}
