/*
 * Callback with no arguments, fired after a check toggle changes the selected positions.
 */
package com.tf.thinkdroid.manager;

public interface SelectionListener {
	public void onSelectionChanged();
}
