/*
 * Represents a text cell whose content is either an inline TextWithRuns or an index into the
 * workbook's shared strings; inline text, when set, takes precedence. getValue, getText, getLabel
 * and getChars all go through getFormattedValue.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFormat;

public final class StringRefCell extends ExpressionToken {

	private TextWithRuns string = null;
	private int stringIndex;

    private StringRefCell(StringRefCell that){
        super(that);
        stringIndex = that.stringIndex;
        // The copy shares the same TextWithRuns object rather than duplicating it.
        string = that.string;
    }

    public StringRefCell(WorkbookDocument source, int stringIndex,short format){
        super(source, format);
        this.stringIndex = stringIndex;
    }

	public StringRefCell(WorkbookDocument source, TextWithRuns string2,short format){
        super(source, format);
		this.string = string2;
	}
	
    @Override
    public final short getShortValue() {
        // This is the same type code that ValueToken reports for a string result.
        return 2;
    }

    @Override
    public final boolean isHidden() {
        return true;
    }

    @Override
    public final Object clone() {
        return new StringRefCell(this);
    }

    @Override
    public final Object getValue(WorkbookDocument source){
        // Passes noFormat as true, so the raw string comes back without the apostrophe prefix that
        // getText may add.
        return getFormattedValue(source, true);
    }

    @Override
    public final String getText(WorkbookDocument source) {
        return getFormattedValue(source, false);
    }

    @Override
    public final int getIntValue() {
        // Returns the shared string index even when inline text is in use.
        return stringIndex;
    }

    @Override
    public final String getLabel(WorkbookDocument source){
        return getFormattedValue(source, false);
    }

    @Override
    public final String getFormattedValue(WorkbookDocument source, boolean noFormat) {
        String result = null;
		if (string != null) {
			result = string.text;
		} else {
			result = source.sharedStrings.getString(stringIndex);
			if (!noFormat) {
				CellFormat cf = (CellFormat) source.styleSheet.getFormat(formatIndex);
				// When bit 30 of the cell format's packed flags is set, a leading apostrophe is
				// added, so the shared string abc becomes 'abc. Inline text is never prefixed.
				if ((cf.packedFlags & 1073741824) == 1073741824) {
					result = "'" + result;
				}
			}
		}
		return result;
    }

    @Override
    public final void setIntValue(WorkbookDocument source, int val, short format) {
        setFormatIndex(source, format);
        stringIndex = val;
    }

	@Override
	public final void setObjectValue(WorkbookDocument source, TextWithRuns val, short format) {
        super.setFlag(format);
		string = val;
	}

	@Override
	public final char[] getChars(WorkbookDocument source) {
		com.tf.spreadsheet.doc.format.FormatCode formatCode = (com.tf.spreadsheet.doc.format.FormatCode) source.xfTable.get(getFormat(source)); 		
		return source.cellFormats.formatText(formatCode.bytes, getFormattedValue(source, false));
	}
	
}
