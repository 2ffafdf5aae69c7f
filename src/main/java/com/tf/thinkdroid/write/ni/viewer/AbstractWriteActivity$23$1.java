package com.tf.thinkdroid.write.ni.viewer;

import android.os.Bundle;

/**
 * Handles the keyboard-hide result by passing postJob to the write view's postScroll for any
 * result code. It does nothing when postJob or the view is null.
 */
class AbstractWriteActivity$23$1 implements AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob {
	AbstractWriteActivity$23$1(AbstractWriteActivity$23 parent) {
		this.parent = parent;
	}

	public void run(int resultCode, Bundle resultData) {
		if (this.parent.postJob != null && this.parent.outer.writeView != null) {
			this.parent.outer.writeView.postScroll(this.parent.postJob);
		}

	}

	final AbstractWriteActivity$23 parent;
}
