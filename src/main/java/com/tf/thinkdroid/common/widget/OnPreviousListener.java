package com.tf.thinkdroid.common.widget;

/**
 * Listener for 'Previous' button
 */
public interface OnPreviousListener {

	/**
	 * callback method
	 */
	void onPrevious();
}
