package com.tf.thinkdroid.write.ni.viewer;

import android.content.DialogInterface;

class AbstractWriteActivity$2 implements DialogInterface.OnClickListener {
	AbstractWriteActivity$2(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	/**
	 * Ends the whole process with System.exit(0) whichever dialog button is pressed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}

	final AbstractWriteActivity outer;
}
