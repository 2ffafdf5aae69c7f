/*
 * Handles the gesture listener's main-thread messages. It reports a message as handled only when
 * what is 1, does no other work, and leaves every other code to the Handler.
 */
package com.tf.thinkdroid.show.text;

import android.os.Handler;
import android.os.Message;

final class SelectionMessageCallback implements Handler.Callback {

	final SelectionGestureListener owner;
	
	SelectionMessageCallback(SelectionGestureListener owner) {
		this.owner = owner;
	}

	//Implementation of Callback
	@Override
	final public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch(msg.what) {
		case 1:
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}
	
}
