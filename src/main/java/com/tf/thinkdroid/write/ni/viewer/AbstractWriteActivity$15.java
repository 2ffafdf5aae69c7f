/*
 * Runnable that sets the given activity's title to the captured string. The outer reference is
 * stored but never read in run.
 */
package com.tf.thinkdroid.write.ni.viewer;

class AbstractWriteActivity$15 implements Runnable {
	AbstractWriteActivity$15(AbstractWriteActivity outerActivity, AbstractWriteActivity activity, String title) {
		this.outer = outerActivity;
		this.activity = activity;
		this.title = title;
	}

	public void run() {
		this.activity.setTitle(this.title);
	}

	final AbstractWriteActivity outer;
	final AbstractWriteActivity activity;
	final String title;
}
