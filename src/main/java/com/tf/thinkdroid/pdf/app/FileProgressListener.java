/*
 * Subclasses must supply onStart and onStop, while the completion callback stays optional.
 */
package com.tf.thinkdroid.pdf.app;

import java.io.File;

/**
 * A {@link FileCopyListener} that {@link FileUtils#copyFile} also tells when the copy starts
 * (onStart) and when it stops without completing (onStop).
 */
abstract class FileProgressListener implements FileCopyListener {
	public abstract void onStart();

	public abstract void onStop();

	/**
	 * Empty by default, so a subclass that only tracks progress need not handle completion.
	 */
	@Override
	public void onFileCopied(File src, File dest) {
	}
}
