/*
 * Declares two no-argument hooks, onShow and onDismiss, for popup display events.
 */
package com.tf.thinkdroid.common.spopup;

public interface PopupCallback {
	void onShow();
	void onDismiss();
}
