/*
 * A sheet range that also acts as a formula error value, taking its error code and text from the
 * errorIndexes[3] entry. Its clone, copy and duplicate all go through one private copier that
 * keeps the bounds, the stored flags, both indexes and extraId. Its type byte falls back to 0x3C
 * or 0x3D instead of the SheetRange codes.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaErrors;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public final class ArrayRange extends SheetRange implements ErrorValue
{
    @Override
    public final byte getCode() { return 0x03; }
    
    @Override
    public final byte getErrorCode() { return errorCodes[errorIndexes[3]]; }
    
    @Override
    public final String getText() { return new String( FormulaErrors.errorChars[errorIndexes[3]] ); }
    
    @Override
    public final Object clone() { return duplicateArray(); }
    
    @Override
    public final CellRange copy() { return duplicateArray(); }
    
    @Override
    public final SheetRange duplicate() { return duplicateArray(); }
    
    /**
     * Every comparison reports equal, so sorting never orders two instances apart.
     */
    @Override
    public final int compareTo( Object obj ) { return 0; }
    
    public ArrayRange() { super( ); }
    
    public ArrayRange( int index, boolean row1Rel, int row1, boolean col1Rel, int col1, int originalIndex, boolean row2Rel, int row2, boolean col2Rel, int col2 )
    {
        super( index, row1Rel, row1, col1Rel, col1, originalIndex, row2Rel, row2, col2Rel, col2 );
    }
    
    private ArrayRange duplicateArray( )
    {
        // Each flag getter returns the negation of its stored flag, so negating again passes the
        // stored values through unchanged. typeFlags is not carried over, so the copy's value
        // class starts at zero.
        ArrayRange copy = new ArrayRange( index, !isStartFixed( ), firstRow, !isEndFixed( ), firstCol, originalIndex, !isFullRow( ), lastRow, !isFullColumn( ), lastCol );
        copy.setExtraId( extraId );
        return copy;
    }
    
    @Override
    public final void setTypeByte( byte type )
    {
        // Keeps the byte only for the two 3-D error token kinds; otherwise uses 0x3C for a single
        // cell and 0x3D for more. SheetRange.isSingleCell also needs index to equal originalIndex.
        if (TokenTypes.isAreaErr3dToken( type ) || TokenTypes.isRefErr3dToken( type ))
        {
            typeFlags = type;
        } else
        {
            if (isSingleCell())
            {
                typeFlags = (byte) 0x3C;
            } else
            {
                typeFlags = (byte) 0x3D;
            }
        }
    }
}
