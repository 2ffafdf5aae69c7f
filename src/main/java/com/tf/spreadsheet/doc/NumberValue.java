package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatCode;

/**
 * This class represents a numeric value constant token.
 * 
 */
public final class NumberValue extends NumericValue {

    /** The actual value in this field. */
    private double value;

    /**
     * Create a new NumValue field for the given document, with the given attributes
     * 
     * @param doc
     *            the document to which this field belongs
     * @param value
     *            the value to put in this field
     * @param style
     *            the attributes to apply to this field
     */
    public NumberValue(WorkbookDocument doc, double value, short style) {
        super(doc, style);
        this.value = value;
    }

    /**
     * Create a new NumValue as a copy of the given field.
     * 
     * @param token
     *            the field to copy
     */
    private NumberValue(NumberValue token) {
        super(token);
        this.value = token.value;
    }

    /** {@inheritDoc} */
    final public short getShortValue() {
        // The constant 33 is this token's short value.
        return 33;
    }

    final public Object clone() {
        return new NumberValue(this);
    }

    final public Object getValue(WorkbookDocument doc) {
        // A new Double is made on each call.
        return new Double(value);
    }

    final public double getDoubleValue() {
        return value;
    }

    final public void setDoubleValue(WorkbookDocument doc, double value, short formatIndex) {
        // The format index is set first; getChars reads it on the next call.
        super.setFormatIndex(doc, formatIndex);

        this.value = value;
    }

    public final char[] getChars(WorkbookDocument doc) {
        // The font id from the style sheet is used as the key into xfTable. Throws if either
        // lookup returns null.
        FormatCode fmt = (FormatCode) doc.xfTable.get(getFormat(doc));
        return doc.cellFormats.formatNumber(fmt.bytes, value, doc.getFunctionTable().isDate1904(), false);
    }

}
