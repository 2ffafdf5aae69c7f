/*
 * Wraps a PostJob as a ResultReceiver so that an input method request can report back; the result
 * arrives through the given Handler and goes straight to the job.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/** Receives the input method's result of showing the soft keyboard and runs the post job on it. */
class AbstractWriteActivity$SoftKeyboardResultReceiver extends ResultReceiver {
	private final AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob postJob;

	AbstractWriteActivity$SoftKeyboardResultReceiver(Handler handler, AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob postJob) {
		super(handler);
		this.postJob = postJob;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// A null job is allowed, and the result is then dropped.
		if (postJob != null) {
			postJob.run(resultCode, resultData);
		}
	}
}
