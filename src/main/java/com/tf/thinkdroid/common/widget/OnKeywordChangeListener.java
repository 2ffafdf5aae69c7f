package com.tf.thinkdroid.common.widget;

/**
 * listener for keyword change
 */
public interface OnKeywordChangeListener {

	/**
	 * keyword change
	 */
	void onKeywordChange(CharSequence characters);

	/**
	 * replace keyword change
	 */
	void onReplaceKeywordChange(CharSequence characters);
}
