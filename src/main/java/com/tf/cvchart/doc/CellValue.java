/*
 * Holds one chart cell as an Object that is a Double, a String or null, plus a short format code.
 * The typed getters convert by checking the runtime type, so either getter can be called on any
 * cell: a mismatched or null value reads as 0 or "".
 */
package com.tf.cvchart.doc;

public final class CellValue {
    public Object value;
    public short format;
    
    public CellValue() {
        value = null;
        format = 0;
    }

    public CellValue(String value) {
        this(value, (short) 0);
    }
    
    public CellValue(double value, short format) {
        this.value = new Double(value);
        this.format = format;
    }

    public CellValue(String value, short format) {
        this.value = value;
        this.format = format;
    }

    public final double getNumber() {
        return value instanceof Double ? ((Double) value).doubleValue() : 0;
    }

    public final String getText() {
        return value instanceof String ? (String) value : ("");
    }

    public final void setNumber(double val) {
        value = new Double(val);
    }

    /**
     * A Double value is copied as a Double, and anything else, including null, becomes getText(),
     * so a null value is cloned as "". The copy's format is left at 0.
     */
    @Override
    public final Object clone() {
        CellValue newCell = new CellValue();
        if (value instanceof Double) {
            newCell.setNumber(getNumber());
        } else {
            newCell.value = getText();
        }
        return newCell;
    }
}
