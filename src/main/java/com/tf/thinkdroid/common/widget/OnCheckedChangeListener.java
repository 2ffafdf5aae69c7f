package com.tf.thinkdroid.common.widget;

/**
 * Invoke if there is change in check box status
 */
public interface OnCheckedChangeListener {

	/**
	 * callback
	 *
	 * @param checkId
	 * @param check
	 */
	void onChangeChecked(final int checkId, final boolean check);

}
