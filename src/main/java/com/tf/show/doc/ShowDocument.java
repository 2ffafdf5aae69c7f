/*
 * Declares two text-range operations over start and end positions, both returning a
 * TextChangeListener.
 */
package com.tf.show.doc;

import com.tf.show.doc.text.TextChangeListener;

public interface ShowDocument {

	TextChangeListener getTextRange(int start, int end);

	TextChangeListener setTextRange(int start, int end, TextChangeListener f);
}
