/*
 * Holds only the name table; a node kind number is its index into nodeNames.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The node kinds of the formula parse tree, as the parser numbers them (ParseNode.tokenId), and
 * their names for toString.
 */
public interface CellDecorations {

    /**
     * Fourteen names at indices 0 to 13, e.g. 2 gives Binary and 13 gives Array.
     */
    public static final String[] nodeNames = { "Root", "Node", "Binary", "Operator", "Parenthesis",
        "Function", "MissingArgument", "String", "DefinedName", "Reference", "Number", "Error",
        "Boolean", "Array" };
}
