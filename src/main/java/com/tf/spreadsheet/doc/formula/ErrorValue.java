package com.tf.spreadsheet.doc.formula;

/**
 * An error result that exposes its display text, its type code and its data type.
 */
public interface ErrorValue extends ExtRangeMarker, Comparable
{
    String getText();
    
    byte getTypeCode();

    byte getDataType();
}
