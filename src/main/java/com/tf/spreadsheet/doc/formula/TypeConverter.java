/*
 * Turns a raw value into its text form.
 */
package com.tf.spreadsheet.doc.formula;

public interface TypeConverter
{
    String format(Object raw);
}
