package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.BookContext;

/**
 * This class is a listener of document.
 */
public final class BookObserver extends BookContext {
    public BookObserver(final CalcBook doc) {
        super(doc);
    }
    
    public final CalcBook getDocument() {
        // The cast holds because the constructor takes only a CalcBook.
        return (CalcBook)super.getBook();
    }
}
