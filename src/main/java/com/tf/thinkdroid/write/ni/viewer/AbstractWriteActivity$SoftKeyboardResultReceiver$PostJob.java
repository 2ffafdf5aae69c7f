/*
 * The job a SoftKeyboardResultReceiver hands the soft keyboard request's result code and data to.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Bundle;

/** The job run with the soft keyboard's result code once the keyboard is shown or hidden. */
interface AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob {
	void run(int resultCode, Bundle resultData);
}
