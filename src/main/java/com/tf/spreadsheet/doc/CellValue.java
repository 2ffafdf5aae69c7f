/*
 * Declares how a cell's content is read: tests for the kind of value it holds, then getters for
 * the value, its text, its format index and its token class. The text and format methods work
 * against the WorkbookDocument they are passed.
 */
package com.tf.spreadsheet.doc;

/**
 * A cell as the sheet's readers see it: its kind, from the value type code that getShortValue
 * gives (0 blank, 2 string, 3 boolean, 4 error, 17/25/33 number), and its value in each kind.
 */
public interface CellValue extends CellAttributeAccessor {

    boolean isBlank();

    boolean isFormula();

    boolean isNumber();

    boolean isBoolean();

    boolean isByteValue();

    boolean isString();

    boolean isExtended();

    boolean isNumeric();

    boolean getBoolean();

    double getNumber();

    String getString(WorkbookDocument book);

    short getCellFormatIndex(WorkbookDocument book);

    short getTokenClass();

    char[] toChars(WorkbookDocument book);

    String formatValue(WorkbookDocument book);
}
