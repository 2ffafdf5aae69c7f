/*
 * Waits 500 ms in the background, then reloads the owner's current directory through navigateTo.
 * It is started and cancelled by FileBrowser.onFileEvent.
 */
package com.tf.thinkdroid.manager.file;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask {
	final FileBrowser owner;

	RefreshTask(FileBrowser thisWatcher) {
		owner = thisWatcher;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return pauseBriefly();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		// No reload happens while there is no current directory or the fragment is not resumed.
		if (owner.currentDir != null && owner.fragment.isResumed()) {
			owner.navigateTo(owner.currentDir);
		}
	}

	private static Void pauseBriefly() {
		// Wait 500 ms before the refresh
		try {
			// A cancel(true) from a newer file event interrupts this sleep, and a cancelled
			// AsyncTask skips onPostExecute.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
