package com.tf.thinkdroid.common.widget;

/**
 * listener for replace button
 */
public interface OnReplaceListener {
	/**
	 * call back method
	 */
	void onReplace();
}
