/*
 * Represents a cell holding a logical constant as a single boolean, shown as text through
 * LogicalValues and as formatted characters through the workbook's format tables.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.LogicalValues;

public final class BooleanCell extends ExpressionToken {

	private boolean boolValue;

    private BooleanCell(BooleanCell that){
        super(that);
        boolValue = that.boolValue;
    }

    public BooleanCell(WorkbookDocument source, boolean val, short format){
        super(source, format);
        boolValue = val;
    }
	
	@Override
	public final short getShortValue() {
		// This is the same type code that ValueToken reports for a logical result.
		return 3;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final Object clone() {
		return new BooleanCell(this);
	}

	@Override
	public final Object getValue(WorkbookDocument source) {
		// Returns the shared Boolean constants, so no new wrapper is created.
		return boolValue ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public final boolean isWrapped() {
		return boolValue;
	}

	@Override
	public final String getText(WorkbookDocument source) {
		String result = null;

		if (boolValue) {
			result = LogicalValues.trueString();
		} else {
			result = LogicalValues.falseString();
		}

		return result;
	}

	@Override
	public final char[] getChars(WorkbookDocument source) {
		// Needs source.xfTable, which exists only after initXfTable; the entry at this cell's
		// format index supplies the pattern bytes.
		com.tf.spreadsheet.doc.format.FormatCode formatCode = (com.tf.spreadsheet.doc.format.FormatCode) source.xfTable.get(getFormat(source));
		return source.cellFormats.formatBoolean(formatCode.bytes, boolValue);
	}

	@Override
	public final void setBooleanValue(WorkbookDocument source, boolean val, short format) {
        setFormatIndex(source, format);
		boolValue = val;
	}
}
