/*
 * Holds static constant data only; the private constructor keeps the class from being
 * instantiated.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Constants of the standard (locale neutral) number format syntax.
 */
public final class FormatConstants {

    /** Currency signs of the standard syntax: the generic sign and the dollar sign that TEXT writes. */
    public static final String[] currencySymbols = { "\u00A4", "$" };

    private FormatConstants() {
    }
}
