/*
 * Callback told whether a watched view gained or lost focus.
 */
package com.tf.thinkdroid.common.widget;

public interface OnFocusChangedListener {
	public void onFocusChanged(boolean newFocused);
}
