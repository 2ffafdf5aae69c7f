package com.tf.thinkdroid.common.widget;

/**
 * Listener for close button
 */
public interface OnCloseListener {

	/**
	 * callback method
	 */
	void onClose();
}
