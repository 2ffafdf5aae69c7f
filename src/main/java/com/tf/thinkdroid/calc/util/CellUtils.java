/*
 * Sorts a cell accessor for the painters by whether it is empty and by its short type code. A null
 * or empty cell is never text, a number or a boolean.
 */
package com.tf.thinkdroid.calc.util;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.ErrorValue;

/**
 * Cell tests shared by the sheet painters.
 */
public final class CellUtils {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private CellUtils() {
    }

    /** A missing cell or one that holds no value is blank; text may overflow into it. */
    public static boolean isBlank(CellAttributeAccessor cell) {
        // Both null and an empty accessor count as blank.
        return cell == null || cell.isEmpty();
    }

    /** A cell of text (its type code is 2, as CVSheet.getCellType gives it). */
    public static boolean isText(CellAttributeAccessor cell) {
        return cell != null && !cell.isEmpty() && cell.getShortValue() == 2;
    }

    /** A cell of a number: type codes 1, 17, 25 and 33 (the numeric kinds of CVSheet.getCellType). */
    public static boolean isNumeric(CellAttributeAccessor cell) {
        if (cell == null || cell.isEmpty()) {
            return false;
        }
        short type = cell.getShortValue();
        // The short read from the accessor is compared exactly against the listed codes; for
        // example, 17 is numeric and 2 is not.
        return type == 1 || type == 17 || type == 25 || type == 33;
    }

    /** A cell of a boolean (type code 3). */
    public static boolean isBoolean(CellAttributeAccessor cell) {
        return cell != null && !cell.isEmpty() && cell.getShortValue() == 3;
    }

    /** A cell that holds an error value (#DIV/0! and the like). */
    public static boolean isError(CellAttributeAccessor cell) {
        // This tests the accessor object itself, not the value it reads, so null gives false and
        // emptiness is never checked.
        return cell instanceof ErrorValue;
    }
}
