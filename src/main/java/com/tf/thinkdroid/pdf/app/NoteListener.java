package com.tf.thinkdroid.pdf.app;

/**
 * Listener for text entered into the add/edit note dialog.
 * 
 */
public interface NoteListener {
	/**
	 * Called when the add/edit note dialog is confirmed with changed text, or
	 * with any text if the dialog always saves.
	 * 
	 * @param text
	 *            entered by the user
	 */
	public void onNoteEntered(String text);
}
