/*
 * Receives a dock-state broadcast and updates mDockKeyboardAttacked; the activity supplies the
 * extra name and state codes.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AbstractWriteActivity$28 extends BroadcastReceiver {
	AbstractWriteActivity$28(AbstractWriteActivity activity, String dockState, Integer keyboardDettached, Integer undocked, Integer keyboardAttached) {
		this.outer = activity;
		this.dockState = dockState;
		this.keyboardDettached = keyboardDettached;
		this.undocked = undocked;
		this.keyboardAttached = keyboardAttached;
	}

	public void onReceive(Context context, Intent intent) {
		boolean wasAttached = this.outer.hasAttachedKeyboardDevice();
		int state = intent.getIntExtra(this.dockState, -1);
		// The keyboard-detached or undocked codes clear the flag, and the keyboard-attached code
		// sets it. Any other value, including -1 for a missing extra, keeps the previous value.
		if (state != this.keyboardDettached.intValue() && state != this.undocked.intValue()) {
			if (state == this.keyboardAttached.intValue()) {
				this.outer.mExternalKeyboardState.mDockKeyboardAttacked = true;
			}
		} else {
			this.outer.mExternalKeyboardState.mDockKeyboardAttacked = false;
		}

		// Compared with the value sampled before the update, so listeners hear only of real flips.
		if (wasAttached != this.outer.hasAttachedKeyboardDevice()) {
			this.outer.notifyHardKeyboardChange();
		}

	}

	final AbstractWriteActivity outer;
	final String dockState;
	final Integer keyboardDettached;
	final Integer undocked;
	final Integer keyboardAttached;
}
