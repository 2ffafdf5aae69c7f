/*
 * Holds constant lookup tables shared by implementing types; each of the three byte tables has
 * seven entries.
 */
package com.tf.spreadsheet.doc.formula;

public interface ExtRangeMarker
{
    static final byte[]   errorCodes = {7,42,29,0,36,23,15};
    static final char[][] codeTableB = null;
    static final byte[]   biffCodes = {1,6,4,0,5,3,2};
    static final byte[]   errorIndexes = {3,0,6,5,2,4,1};
}
