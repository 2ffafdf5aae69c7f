package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * The ExpressionToken class is the common parent class of all expression tokens. It defines the attributes needed for RPN tokens, and provides default implementations of the
 * virtual interface.
 */
public abstract class ExpressionToken implements CellValue, Cloneable {

    /**
     * The index of the referenced format.
     */
    protected short formatIndex;

    /**
     * Create a new unreferenced ExpressionToken.
     */
    public ExpressionToken() {}

    /**
     * Create a new ExpressionToken with the given format index.
     * 
     * @param doc
     *            the document the field belongs to
     * @param formatIndex
     *            the index of the format for this field
     */
    public ExpressionToken(WorkbookDocument doc, short formatIndex) {
        // The document argument is not read or kept; only the format index is stored.
        this.formatIndex = formatIndex;
    }

    /**
     * Create a new ExpressionToken as a copy of the given item.
     * 
     * @param token
     *            the field to copy
     */
    protected ExpressionToken(ExpressionToken token) {
        // Only the format index is shared state, so subclasses copy their own value fields after
        // this call.
        formatIndex = token.formatIndex;
    }

    /**
     * Create a new ExpressionToken from the given format index only.
     * 
     * @param index
     */
    protected ExpressionToken(short index) {
        formatIndex = index;
    }

    // ---------- BookElement Functions ----------//

    /** {@inheritDoc} */
    public abstract Object clone();

    // ---------- Cell Functions ----------//

    /** {@inheritDoc} */
    public boolean isEmpty() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isVisible() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isLocked() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isHidden() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isEditable() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isBold() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isItalic() {
        return false;
    }

    /** {@inheritDoc} */
    public Object getValue(WorkbookDocument doc) {
        return null;
    }

    /** {@inheritDoc} */
    public String getText(WorkbookDocument doc) {
        return "";
    }

    /** {@inheritDoc} */
    public double getDoubleValue() {
        return 0;
    }

    /** {@inheritDoc} */
    public int getIntValue() {
        return -1;
    }

    /** {@inheritDoc} */
    public String getLabel(WorkbookDocument doc) {
        // Defaults to whatever the shared string table returns for index -1; NullValue overrides
        // this with an empty string.
        return doc.sharedStrings.getString(-1);
    }

    /** {@inheritDoc} */
    public String getFormattedValue(WorkbookDocument makeTextDocument, boolean b) {
        // The boolean argument is ignored here, and the lookup uses index -1 in the shared string
        // table like getLabel.
        return makeTextDocument.sharedStrings.getString(-1);
    }

    /** {@inheritDoc} */
    public byte getByteValue() {
        return -1;
    }

    /** {@inheritDoc} */
    public boolean isWrapped() {
        return false;
    }

    // ---------- Setters ----------//

    /**
     * Sets the index of the format record to use with the expression's value.
     * 
     * @param doc
     * @param index
     */
    public final void setFormatIndex(WorkbookDocument doc, short index) {
        this.formatIndex = index;
    }

    /** {@inheritDoc} */
    public void setDoubleValue(WorkbookDocument doc, double dbl, short formatIndex) {
        // The base token has no value field, so every value setter below only records the format
        // index and drops the value.
        this.formatIndex = formatIndex;
    }

    /** {@inheritDoc} */
    public void setIntValue(WorkbookDocument doc, int i, short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /** {@inheritDoc} */
    public void setObjectValue(WorkbookDocument doc, TextWithRuns value, short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /** {@inheritDoc} */
    public void setBooleanValue(WorkbookDocument doc, boolean value, short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /** {@inheritDoc} */
    public void setByteValue(WorkbookDocument doc, byte byteValue, short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /** {@inheritDoc} */
    public void setBytesValue(WorkbookDocument doc, byte[] value, String formula, short formatIndex) {
        this.formatIndex = formatIndex;
    }

    // ---------- CellValue Functions ----------//

    /** {@inheritDoc} */
    public boolean isBlank() {
        return isEmpty() || getShortValue() <= 0;
    }

    /** {@inheritDoc} */
    public boolean isFormula() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isNumber() {
        return com.tf.spreadsheet.doc.util.DocumentUtil.isMarkerCode(getShortValue());
    }

    /** {@inheritDoc} */
    public boolean isBoolean() {
        return getShortValue() == 3;
    }

    /** {@inheritDoc} */
    public boolean isByteValue() {
        return getShortValue() == 4;
    }

    /** {@inheritDoc} */
    public boolean isString() {
        return getShortValue() == 2;
    }

    /** {@inheritDoc} */
    public boolean isExtended() {
        return getShortValue() == 8;
    }

    /** {@inheritDoc} */
    public boolean isNumeric() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean getBoolean() {
        return Boolean.TRUE.equals(getValue(null));
    }

    /** {@inheritDoc} */
    public double getNumber() {
        return getDoubleValue();
    }

    /** {@inheritDoc} */
    public String getString(WorkbookDocument book) {
        return getText(book);
    }

    /** {@inheritDoc} */
    public short getCellFormatIndex(WorkbookDocument book) {
        return formatIndex;
    }

    /** {@inheritDoc} */
    public short getTokenClass() {
        return 0;
    }

    /** {@inheritDoc} */
    public char[] toChars(WorkbookDocument book) {
        return getChars(book);
    }

    /** {@inheritDoc} */
    public String formatValue(WorkbookDocument book) {
        return getText(book);
    }

    // ---------- Miscellaneous ----------//

    /** {@inheritDoc} */
    public final short typeCode() {
        // Returns the format index, so for expression tokens the type code and the format index
        // are the same field.
        return formatIndex;
    }

    /** {@inheritDoc} */
    public final void setFlag(short style) {
        // Overwrites the format index; the style value is not merged with the current one.
        formatIndex = style;
    }

    /**
     * Utility method for getting the font index of the cell format referenced by this field.
     * 
     * @param doc
     *            the document this field belongs to
     * @return the font index of this field's cell format
     */
    protected final short getFormat(WorkbookDocument doc) {
        // Throws NullPointerException if the style sheet has no entry at this index. The cast
        // assumes every entry is a CellFormat.
        CellFormat cellStyleXF = (CellFormat) doc.styleSheet.get(formatIndex);
        short fontIndex = cellStyleXF.fontIndex;
        return fontIndex;
    }
}
