package com.tf.thinkdroid.write.ni.viewer;

import android.util.Log;

/**
 * Handles a relaunch request: it logs a stack trace built from a new Throwable, then ends the
 * process with System.exit(0).
 */
class AbstractWriteActivity$24 implements Runnable {
	AbstractWriteActivity$24(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void run() {
		Log.d("AbstractWriteActivity", "requestRelaunch. system.exit", new Throwable());
		System.exit(0);
	}

	final AbstractWriteActivity outer;
}
