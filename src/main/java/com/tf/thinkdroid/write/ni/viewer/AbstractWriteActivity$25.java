package com.tf.thinkdroid.write.ni.viewer;

/**
 * Has the session manager load and cache document info, and does nothing when the activity has no
 * session manager.
 */
class AbstractWriteActivity$25 implements Runnable {
	AbstractWriteActivity$25(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void run() {
		if (this.outer.documentSessionManager != null) {
			this.outer.documentSessionManager.loadAndCacheDocumentInfo();
		}

	}

	final AbstractWriteActivity outer;
}
