package com.tf.thinkdroid.common.widget;

/**
 * listener for submit
 */
public interface OnSubmitListener {
	/**
	 * callback method
	 */
	void onSubmit();
}
