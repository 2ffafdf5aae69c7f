package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorCode;

/**
 * This class represents an error value token holding an error code.
 * 
 */
public final class ErrorValue extends ExpressionToken {

    /** The code indicating the error. */
    private byte code;

    //-------------------------- Constructors --------------------------//

    /**
     * Constructor for ErrorValue
     * 
     * @param doc
     *            The document the token belongs to
     * @param code
     *            The code indicating the error
     */
    public ErrorValue(WorkbookDocument doc, byte code, short style) {

        super(doc, style);

        // save the code indicating the error
        this.code = code;
    }

    /**
     * Copy Constructor for ErrorValue
     * 
     * @param token
     *            The token to copy
     */
    private ErrorValue(ErrorValue token) {

        super(token);

        // copy the token's error code
        this.code = token.code;
    }

    //-------------------------- BookElement overrides --------------------------//

    /** {@inheritDoc} */
    final public short getShortValue() {
        // The constant 4 is this token's short value.
        return 4;
    }

    final public boolean isBold() {
        // Error values are always drawn bold.
        return true;
    }

    final public Object clone() {
        return new ErrorValue(this);
    }

    final public Object getValue(WorkbookDocument doc) {
        // Maps the stored code through ErrorCode; an unknown code gives whatever fromCode returns
        // for it.
        return ErrorCode.fromCode(this.code);
    }

    final public byte getByteValue() {
        return this.code;
    }

    final public String getText(WorkbookDocument doc) {

        // Return the string value of this error
        return new String(ErrorCode.getChars(this.code));
    }

    final public void setByteValue(WorkbookDocument doc, byte byteValue, short formatIndex) {
        // The format index is set before the code changes.
        super.setFormatIndex(doc, formatIndex);

        this.code = byteValue;
    }

    /**
     * Return the string representation of the error.
     */
    final public char[] getChars(WorkbookDocument doc) {

        // return the string value of this error
        return ErrorCode.getChars(this.code);
    }
}
