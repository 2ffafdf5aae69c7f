package com.seltatec.io;

/**
 * Receives progress notifications.
 */
public interface ProgressListener {
	public void onProgress(int param);
}
