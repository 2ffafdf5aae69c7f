/*
 * Keeps one WorkbookDocument, set in the constructor and returned by getDocument; it has no other
 * state.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * The formula engine's token table (FormulaEngine.getTokenTable()): it belongs to one document.
 */
public final class DataBarCache {

    /**
     * Final, so the table never moves to another document.
     */
    private final WorkbookDocument document;

    public DataBarCache(WorkbookDocument document) {
        this.document = document;
    }

    public final WorkbookDocument getDocument() {
        return this.document;
    }
}
