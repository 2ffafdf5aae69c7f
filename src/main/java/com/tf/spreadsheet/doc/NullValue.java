package com.tf.spreadsheet.doc;

/**
 * This token is used to fill zero-length tokens. Its text is always empty and cloning returns the same instance.
 */
final class NullValue extends ExpressionToken {

    //--------------- Fields ---------------//

    /** The string "" */
    private char[] chars = new char[0];

    //--------------- Constructors ---------------//

    /**
     * Create new NullToken; the given style is ignored and format index 0 is used.
     */
    NullValue(short style) {
        // The style argument is ignored; format index 0 is always used.
        super((short) 0);
    }

    //--------------- BookElement overrides ---------------//

    /** {@inheritDoc} */
    final public short getShortValue() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    final public boolean isEmpty() {
        return true;
    }

    final public Object clone() {
        // Returns the same instance because this token carries no state of its own to copy.
        return this;
    }

    public final char[] getChars(WorkbookDocument doc) {
        // Every call returns the same shared empty array.
        return chars;
    }

    /** {@inheritDoc} */
    public final String getLabel(WorkbookDocument doc) {
        return "";
    }
}
