/*
 * Holds the cached result of a formula cell in one long. A number is kept as its IEEE 754 bits.
 * Any other result is a tagged value whose top sixteen bits are all ones, with its kind in the low
 * four bits and a one-byte payload in bits 16..23. decodeType turns those bits into the type code
 * that getValue, getText, getChars, getDoubleValue and the is-queries switch on: 33 for number, 2
 * for string, 3 for logical and 4 for error. Each setter overwrites bits, so the last one called
 * fixes the kind. String text lives in the separate text field.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.LogicalValues;

public final class ValueToken extends ExpressionToken {

    protected byte[] data;
    protected long bits;
    protected String text;
	protected int rowIndex;
	protected short columnIndex;
	
    /**
     * Leaves bits at 0, which decodes as the number 0.0.
     */
    protected ValueToken() {
    }

    private ValueToken(ValueToken that){
        super(that);
		// A null byte array stays null in the copy.
		if (that.data != null) {
			data = new byte[that.data.length];
			System.arraycopy(that.data, 0, data, 0, that.data.length);
		}
		bits = that.bits;
		text = that.text;
		rowIndex = that.rowIndex;
		columnIndex = that.columnIndex;
    }
    
    public ValueToken(WorkbookDocument source, byte[] val, String str, short format) {
        super(source, format);
        data = val;
        // setText also marks the result as a string, even when str is null.
        setText(str);
    }

    @Override
    public final short getShortValue() {
        return decodeType(bits);
    }

    @Override
    public final boolean isFormula() {
        return true;
    }

    public static short decodeType(long l) {
        int type = 33;
        // Without the all-ones top, the long is read as a plain double. Double.doubleToLongBits
        // collapses every NaN to one pattern whose top bits are not all ones, so setDoubleValue
        // never produces a tagged value.
        if((l & 0xffff000000000000L) == 0xffff000000000000L)
            switch((int)(0xfL & l)) {
            case 0:
                type = 2;
                break;
    
            case 1:
                type = 3;
                break;
    
            case 2:
                type = 4;
                    break;
    
            // Subtype 3 decodes to type 0 and any other unknown subtype to 8. For both, getValue
            // gives null, getText an empty string and getChars no characters.
            case 3:
                type = 0;
                    break;
    
            default:
                type = 8;
                    break;
            }
    
        return (short)type;
    }

    @Override
    public final boolean isBold() {
        return decodeType(bits) == 4;
    }

    @Override
    public final boolean isEditable() {
        return decodeType(bits) == 3;
    }

    @Override
    public final boolean isLocked() {
        return decodeType(bits) == 33;
    }

    @Override
    public final boolean isHidden() {
        return decodeType(bits) == 2;
    }

    @Override
    public final Object clone() {
        return new ValueToken(this);
    }

    @Override
    public final Object getValue(WorkbookDocument source) {
        Object result = null;
        switch(decodeType(bits)) {
        case 33:
            result = new Double(getDoubleValue());
            break;

        case 2:
            result = text;
            break;

        case 3:
            result = decodeBoolean(bits) ? Boolean.TRUE : Boolean.FALSE;
            break;

        case 4:
            result = ErrorCode.fromCode(decodeByteValue(bits));
            break;

        default:
            result = null;
            break;
        }
        return result;
    }

    @Override
    public final String getText(WorkbookDocument source) {
        String text = "";
        switch(decodeType(bits)) {
        case 33:
            text = String.valueOf(getDoubleValue());
            break;

        case 2:
            text = this.text;
            break;

        case 3:
            text = decodeBoolean(bits) ? LogicalValues.trueString() : LogicalValues.falseString();
            break;

        case 4:
            text = new String(ErrorCode.getChars(decodeByteValue(bits)));
            break;

        default:
            text = "";
            break;
        }
        return text;
    }

    @Override
    public final double getDoubleValue() {
        // Non-number results read as 0.0 rather than as their raw bits.
        return decodeType(bits) == 33 ? Double.longBitsToDouble(bits) : 0.0D;
    }

    @Override
    public final String getLabel(WorkbookDocument source) {
        return decodeType(bits) == 2 ? text : super.getLabel(source);
    }

    @Override
    public final String getFormattedValue(WorkbookDocument source, boolean o) {
        return decodeType(bits) == 2 ? text : super.getFormattedValue(source, o);
    }

    @Override
    public final byte getByteValue() {
        return decodeByteValue(bits);
    }

    public static byte decodeByteValue(long l) {
        byte value = -1;
        // Only an error result carries a payload here; every other kind gives -1. The byte cast
        // restores a negative stored byte, so a payload of 0xff reads back as -1.
        if(decodeType(l) == 4)
            value = (byte)(int)((0xff0000L & l) >> 16);
    
        return value;
    }

    @Override
    public final boolean isWrapped() {
        return decodeBoolean(bits);
    }

    public static boolean decodeBoolean(long l) {
        // True only for a logical result whose payload byte is exactly 1. For example,
        // setBooleanValue(true) gives 0xffff000000010001, whose masked payload 0x10000 equals
        // 65536.
        return decodeType(l) == 3 && (0xff0000L & l) == 65536L;
    }

    @Override
    public final void setBytesValue(WorkbookDocument source, byte[] d, String s, short format) {
        setFormatIndex(source, format);
        data = d;
        // A null string leaves bits, and so the result kind, as it was.
        if(s != null)
            setText(s);
    }
    
    /** A number result of the formula. */
    @Override
    public final void setDoubleValue(WorkbookDocument source, double value, short format) {
        setFormatIndex(source, format);
        // Overwrites any tag, turning the result into a number even if text was set before.
        bits = Double.doubleToLongBits(value);
    }

    /** A logical result: the tagged value of type 1, its value in bits 16..23. */
    @Override
    public final void setBooleanValue(WorkbookDocument source, boolean value, short format) {
        setFormatIndex(source, format);
        bits = 0xffff000000000001L | (value ? 0x10000L : 0L);
    }

    /** An error result: the tagged value of type 2, its BIFF code in bits 16..23. */
    @Override
    public final void setByteValue(WorkbookDocument source, byte value, short format) {
        setFormatIndex(source, format);
        // Masking with 0xff keeps a negative byte from spreading its sign into the tag bits, so -1
        // becomes 0xff in bits 16..23.
        bits = 0xffff000000000002L | ((value & 0xffL) << 16);
    }

    @Override
    public final boolean isItalic() {
        return true;
    }

    public final byte[] getData() {
        return data;
    }

	private void setText(String str) {
		// marks the value as a string
		bits = 0xffff000000000000L;
		text = str;
	}
	
    @Override
    public final char[] getChars(WorkbookDocument source) {
        char[] result = null;
        switch(decodeType(bits)) {
        case 33:
            // Numbers are formatted using the workbook's 1904 date setting. Like strings and
            // logicals, this needs xfTable from initXfTable.
            com.tf.spreadsheet.doc.format.FormatCode formatCode = (com.tf.spreadsheet.doc.format.FormatCode) source.xfTable.get(getFormat(source));
            result = source.cellFormats.formatNumber(formatCode.bytes, getDoubleValue(), source.getFunctionTable().isDate1904(), false);
            break;

        case 2:
            formatCode = (com.tf.spreadsheet.doc.format.FormatCode) source.xfTable.get(getFormat(source));
            result = source.cellFormats.formatText(formatCode.bytes, text);
            break;

        case 3:
            formatCode = (com.tf.spreadsheet.doc.format.FormatCode) source.xfTable.get(getFormat(source));
            result = source.cellFormats.formatBoolean(formatCode.bytes, decodeBoolean(bits));
            break;

        case 4:
            // Errors ignore the cell format and use ErrorCode's fixed characters.
            result = ErrorCode.getChars(decodeByteValue(bits));
            break;

        default:
            result = new char[0];
            break;
        }
        return result;
    }

	public final int getRowIndex() {
		return rowIndex;
	}

	public final int getColumnIndex() {
		return columnIndex;
	}
}
