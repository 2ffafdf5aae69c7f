/*
 * Hides the soft keyboard from the write view's window. postJob then runs either later, through
 * postScroll from the $23$1 callback, or directly when hideSoftInputFromWindow returns false.
 * Nothing happens without a write view.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class AbstractWriteActivity$23 implements Runnable {
	AbstractWriteActivity$23(AbstractWriteActivity activity, Runnable postJob) {
		this.outer = activity;
		this.postJob = postJob;
	}

	public void run() {
		AbstractWriteActivity$23$1 receiver = new AbstractWriteActivity$23$1(this);
		if (this.outer.writeView != null) {
			InputMethodManager imm = (InputMethodManager) this.outer.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			boolean res = imm.hideSoftInputFromWindow(this.outer.writeView.getWindowToken(), 0,
					new AbstractWriteActivity$SoftKeyboardResultReceiver(this.outer.writeView.getHandler(), receiver));
			// The showing flag is cleared at once, not in the callback, so it is false whichever
			// path runs postJob.
			this.outer.setShowingKeyboard(false);
			// The keyboard was already hidden, so no result callback will arrive
			if (!res && this.postJob != null) {
				this.outer.writeView.postScroll((Runnable) null);
				this.postJob.run();
			}
		}

	}

	final AbstractWriteActivity outer;
	final Runnable postJob;
}
