package com.tf.thinkdroid.show.text;

/**
 *	Interface that is used to notify the changes of Selection of TextRootView.
 */
public interface SelectionListener {

	/**
	 * Called when selection changed.
	 */
	void onSelectionChanged(Selection selection);
}
