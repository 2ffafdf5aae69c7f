/*
 * Turns the result code of a show-soft-input request into a scroll decision.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Bundle;

class AbstractWriteActivity$22$1 implements AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob {
	AbstractWriteActivity$22$1(AbstractWriteActivity$22 parent) {
		this.parent = parent;
	}

	public void run(int resultCode, Bundle resultData) {
		Runnable scrollJob = new AbstractWriteActivity$22$1$1(this);
		// Code 0 restarts input on the view and scrolls at once. Code 2 hands the scroll job to
		// the view's postScroll. Code 1 and any other code do nothing.
		switch (resultCode) {
		case 0:
			this.parent.imm.restartInput(this.parent.view);
			scrollJob.run();
			break;
		case 1:
		default:
			break;
		case 2:
			this.parent.view.postScroll(scrollJob);
		}

	}

	final AbstractWriteActivity$22 parent;
}
