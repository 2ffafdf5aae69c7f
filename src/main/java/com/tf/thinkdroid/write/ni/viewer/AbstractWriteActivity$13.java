package com.tf.thinkdroid.write.ni.viewer;

/**
 * Runnable that has the outer activity's status manager refresh its default UI.
 */
class AbstractWriteActivity$13 implements Runnable {

	AbstractWriteActivity$13(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void run() {
		this.outer.mWriteStatusManager.updateDefaultUI();
	}

	final AbstractWriteActivity outer;
}
