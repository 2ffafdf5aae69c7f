/*
 * Converts a raw value to a double, optionally with a coerce flag.
 */
package com.tf.spreadsheet.doc.formula;

public interface NumberConverter
{
    double toDouble(Object raw);
    
    double toDouble(Object raw, boolean coerce);
}
