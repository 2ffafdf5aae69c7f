/*
 * Represents a numeric cell whose value is stored as an int; reads widen it to double and writes
 * narrow a double back to int.
 */
package com.tf.spreadsheet.doc;

public final class IntegerCell extends NumericValue {

	private int intValue;

    private IntegerCell(IntegerCell that){
        super(that);
        intValue = that.intValue;
    }

    public IntegerCell(WorkbookDocument source, int val, short format){
        super(source, format);
        intValue = val;
    }

    @Override
    public final short getShortValue() {
        return 17;
    }

    @Override
    public final Object clone() {
        return new IntegerCell(this);
    }

    @Override
    public final Object getValue(WorkbookDocument source) {
        // The value is boxed as a Double, as ValueToken does for a number result.
        return new Double(intValue);
    }

    @Override
    public final double getDoubleValue() {
        return (double)intValue;
    }

    @Override
    public final void setDoubleValue(WorkbookDocument source, double val, short format) {
        setFormatIndex(source, format);
        // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; NaN gives 0, and
        // values beyond the int range clamp to its limits.
        intValue = (int)val;

    }

    @Override
    public final char[] getChars(WorkbookDocument source) {
        com.tf.spreadsheet.doc.format.FormatCode formatCode = (com.tf.spreadsheet.doc.format.FormatCode) source.xfTable.get(getFormat(source));
        return source.cellFormats.formatNumber(formatCode.bytes, intValue, source.getFunctionTable().isDate1904(), false);    		
    }

}
