package com.tf.spreadsheet.doc.formula;

/**
 * An error result: its display text, its own code and the code a file stores for it.
 */
public interface ErrorValue extends ExtRangeMarker, Comparable
{
    String getText();
    
    /** The error's own code: 0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!, 4 #NAME?, 5 #NUM!, 6 #N/A. */
    byte getCode();

    /** The code a file stores for the error (errorCodes). */
    byte getErrorCode();
}
