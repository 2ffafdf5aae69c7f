package com.tf.thinkdroid.common.widget;

/**
 * Listener for 'Next' button
 */
public interface OnNextListener {

	/**
	 * callback method
	 */
	void onNext();
}
