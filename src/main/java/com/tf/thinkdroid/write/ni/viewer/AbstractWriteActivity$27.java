/*
 * Receives a broadcast about a keyboard and updates mUsbKeyboardAttachedForSamsung; the activity
 * supplies the extra name and state codes. keyboardAttached sets the flag and keyboardDettached
 * clears it. Any other value, including the -1 read for a missing extra, leaves it unchanged.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AbstractWriteActivity$27 extends BroadcastReceiver {
	AbstractWriteActivity$27(AbstractWriteActivity activity, String keyboardState, Integer keyboardAttached, Integer keyboardDettached) {
		this.outer = activity;
		this.keyboardState = keyboardState;
		this.keyboardAttached = keyboardAttached;
		this.keyboardDettached = keyboardDettached;
	}

	public void onReceive(Context context, Intent intent) {
		// hasAttachedKeyboardDevice is sampled before and after the update, so
		// notifyHardKeyboardChange runs only when its answer flips.
		boolean wasAttached = this.outer.hasAttachedKeyboardDevice();
		int state = intent.getIntExtra(this.keyboardState, -1);
		if (state == this.keyboardAttached.intValue()) {
			this.outer.mExternalKeyboardState.mUsbKeyboardAttachedForSamsung = true;
		} else if (state == this.keyboardDettached.intValue()) {
			this.outer.mExternalKeyboardState.mUsbKeyboardAttachedForSamsung = false;
		}

		if (wasAttached != this.outer.hasAttachedKeyboardDevice()) {
			this.outer.notifyHardKeyboardChange();
		}

	}

	final AbstractWriteActivity outer;
	final String keyboardState;
	final Integer keyboardAttached;
	final Integer keyboardDettached;
}
