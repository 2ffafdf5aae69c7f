package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.common.CommonStrings;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.io.Serializable;

/**
 * This is the class that manages a Notes data.
 * 
 */
public class Notes implements Serializable{

	private static final long serialVersionUID = -9169491992752634827L;

	// Note doc
	public DefaultStyledDocument noteDocument = new DefaultStyledDocument();
	// Current Slide id
	public int _slideId;

	public int clusterNumber = -1;

	// Whether this note document has modified.
	boolean modified;
	// Note's initial text string
	private String initString = CommonStrings.getString("IDS_ETC_NOTEPANE_CLICKTONOTE");


	/**
	 * Get text with no alteration.
	 * @return text string, or null if the document is empty or holds the initial text
	 */
	public final String getNoteText() {
		String text = null;
		// A read failure also leaves the result null.
		if (noteDocument.getLength() != 0) {
			try {
				text = noteDocument.getText(0, noteDocument.getLength());
			} catch (BadLocationException e) {
				TFLog.warn(Category.SHOW, e.getMessage(), e);
			}
			if (text != null && text.equals(initString)) {
				text = null;
			}
		}
		return text;
	}

	/**
	 * Get text; the initial text is returned as an empty string.
	 * @return text string
	 */
	public final String getText() {
		String text = "";
		try {
			text = noteDocument.getText(0, noteDocument.getLength());
		} catch (BadLocationException e) {
			TFLog.warn(Category.SHOW, e.getMessage(), e);
		}
		// The prompt text reads as empty; a failed read also yields "".
		if (text.equals(initString)) {
			text = "";
		}
		return text;
	}

	/**
	 * Set note string
	 * @param text text string
	 */
	public final void setText(String text) {
		// An empty note is stored as the prompt text, so the document is never left empty by
		// setText.
		if (text == null || text.equals("")) {
			text = initString;
		}
		try {
			noteDocument.remove(0, noteDocument.getLength());
			noteDocument.insertString(0, text, null);
			// Set only when both edits succeed.
			modified = true;
		} catch (BadLocationException e) {
			TFLog.warn(Category.SHOW, e.getMessage(), e);
		}
	}

	public final Notes copy() {
		// Only the slide id and text carry over. clusterNumber starts at -1, and setText marks the
		// copy modified. Prompt text reads back as "" and is restored by setText.
		Notes theCopy = new Notes();
		theCopy._slideId = this._slideId;
		theCopy.setText(getText());
		return theCopy;
	}
}
