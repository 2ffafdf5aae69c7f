/*
 * An ArgumentConverter that is always built with the same fixed flag words and options, and whose
 * typeError default becomes 6.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class DefaultConverter extends ArgumentConverter {

    public DefaultConverter(WorkbookDocument doc, int emptyCell, int errorCell, boolean textCell, boolean logicalCell, boolean defaultCell) {
        super(doc, 1109541922, 303121442, false, true, false);

    }

    @Override
    protected final void initDefaults() {

        super.initDefaults();
        // Set after the inherited defaults so this value overrides theirs.
        typeError = 6;
    }

}
