package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;

/**
 * Builds an error intent from the title and message with the activity as context, then tries to
 * start it for a result under request code 4097.
 */
class AbstractWriteActivity$26 implements Runnable {
	AbstractWriteActivity$26(AbstractWriteActivity activity, String title, String msg) {
		this.outer = activity;
		this.title = title;
		this.msg = msg;
	}

	public void run() {
		Intent intent = IntentUtils.createErrorIntent(this.title, this.msg, null,
				this.outer);
		IntentUtils.tryStartActivityForResult(this.outer, intent, 4097);
	}

	final AbstractWriteActivity outer;
	final String title;
	final String msg;
}
