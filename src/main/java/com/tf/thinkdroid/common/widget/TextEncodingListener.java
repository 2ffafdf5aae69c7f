package com.tf.thinkdroid.common.widget;

/**
 * Receives the outcome of the text encoding dialog.
 */
public interface TextEncodingListener {
	/**
	 * called when user selects the encoding
	 */
	void onEncodingSelected(String encoding);
	
	/**
	 * called when user cancels
	 */
	void onCancel();
}
