/*
 * Decrements the shared static INSTANCE_COUNT, as its log text about destroy handling says. It
 * ends the process with System.exit(0) once the count reaches zero or below, for example going
 * from 1 to 0.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.util.Log;

class AbstractWriteActivity$3 implements Runnable {
	AbstractWriteActivity$3(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void run() {
		AbstractWriteActivity.INSTANCE_COUNT--;
		Log.d("AbstractWriteActivity", "onDestory - Handler - INSTANCE_COUNT = " + AbstractWriteActivity.INSTANCE_COUNT);
		if (AbstractWriteActivity.INSTANCE_COUNT <= 0) {
			Log.d("AbstractWriteActivity", "onDestory - Handler - INSTANCE_COUNT is 0. System.exit()");
			System.exit(0);
		}

	}

	final AbstractWriteActivity outer;
}
