/*
 * Asks the input method manager to show the soft keyboard for the write view. The result is routed
 * through a receiver on the activity's handler to $22$1, which then decides whether and how the
 * $22$1$1 scroll and postJob run.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;

class AbstractWriteActivity$22 implements Runnable {
	AbstractWriteActivity$22(AbstractWriteActivity activity, WriteView view, Runnable postJob, InputMethodManager imm) {
		this.outer = activity;
		this.view = view;
		this.postJob = postJob;
		this.imm = imm;
	}

	public void run() {
		AbstractWriteActivity$22$1 resultJob = new AbstractWriteActivity$22$1(this);
		SoftInputUtils.showSoftInput(this.imm, this.view, 0, new AbstractWriteActivity$SoftKeyboardResultReceiver(this.outer.getHandler(), resultJob));
	}

	final AbstractWriteActivity outer;
	final WriteView view;
	final Runnable postJob;
	final InputMethodManager imm;
}
