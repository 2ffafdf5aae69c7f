/*
 * Holds a function-name lookup and a reference finder built from one workbook. Both are run over a
 * finished token tree in a fixed order.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class ParseState {

    private FunctionLookup nameTable;

    ReferenceFinder elements;

    ParseState(WorkbookDocument doc) {
        nameTable = new FunctionLookup(doc.getFunctionManager());
        elements = new ReferenceFinder(doc);
    }

    final void writeTo(BooleanToken2 tokens) {
        // Function names are visited before references, both over the same tree.
        nameTable.visit(tokens);
        elements.visit(tokens);
    }

}
