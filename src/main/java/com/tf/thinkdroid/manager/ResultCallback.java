/*
 * Each choice made in the menu is passed to implementers as a single int, and each implementer
 * decides how to read that value.
 */
package com.tf.thinkdroid.manager;

/**
 * Receives the file filter chosen in a FileFilterMenuView.
 */
public interface ResultCallback {
	void onResult(int fileFilter);
}
