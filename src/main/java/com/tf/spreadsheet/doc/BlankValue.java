package com.tf.spreadsheet.doc;

/**
 * This class represents a blank value token.
 */
public final class BlankValue extends ExpressionToken {

    //------------------- Constructors -------------------//

    /**
     * Create a new blank value for the given document, with the given attributes
     * 
     * @param doc
     *            the document to which this field belongs
     * @param style
     *            the attributes to apply to this field
     */
    public BlankValue(WorkbookDocument doc, short style) {
        super(doc, style);
    }

    /**
     * Create a new blank value as a copy of the given one.
     * 
     * @param token
     *            the field to copy
     */
    private BlankValue(BlankValue token) {
        super(token);
    }

    //------------------- BookElement overrides -------------------//

    /** {@inheritDoc} */
    final public short getShortValue() {
        // A blank has no value, so its short value is always 0.
        return 0;
    }

    final public boolean isVisible() {
        // A blank is always visible, unlike the base token which reports false.
        return true;
    }

    final public Object clone() {
        return new BlankValue(this);
    }

    public final char[] getChars(WorkbookDocument doc) {
        // A fresh empty array is returned on each call.
        return new char[0];
    }

}
