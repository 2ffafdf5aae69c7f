package com.tf.thinkdroid.write.ni.viewer;

/**
 * Runnable that forwards to the outer activity's handleFindKey when it is run.
 */
class AbstractWriteActivity$18 implements Runnable {

	AbstractWriteActivity$18(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void run() {
		this.outer.handleFindKey();
	}

	final AbstractWriteActivity outer;
}
