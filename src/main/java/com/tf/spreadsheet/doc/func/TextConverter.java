/*
 * A SingleValueFunction that is always built with the same fixed flag words and options, and whose
 * typeError default becomes 6.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class TextConverter extends SingleValueFunction {
    public TextConverter(WorkbookDocument doc, int emptyCell, int errorCell, boolean textCell, boolean logicalCell, boolean defaultCell) {
        super(doc, 1109541922, 303121442, false, true, false);

    }

    @Override
    protected final void initDefaults() {

        super.initDefaults();
        // Assigned after super.initDefaults() so it replaces the inherited typeError.
        typeError = 6;
    }

}
