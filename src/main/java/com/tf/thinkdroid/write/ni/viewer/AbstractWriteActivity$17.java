package com.tf.thinkdroid.write.ni.viewer;

/**
 * Runnable that has the outer activity save its document thumbnail.
 */
class AbstractWriteActivity$17 implements Runnable {

	AbstractWriteActivity$17(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void run() {
		this.outer.saveThumbnail(); // サムネイルの保存
	}

	final AbstractWriteActivity outer;
}
