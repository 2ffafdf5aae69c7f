/*
 * A cell range that also acts as a formula error value, taking its code and text from the
 * errorIndexes[3] entry and comparing equal to anything. Its type byte keeps area or ref error
 * tokens and otherwise falls back to 0x2A for one cell or 0x2B for more. copy and clone are
 * inherited, so they return a plain CellRange.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaErrors;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public final class CompactRange extends CellRange implements ErrorValue
{    
	@Override
	public final byte getCode() { return 0x03; }
    
    @Override
    public final byte getErrorCode() { return errorCodes[errorIndexes[3]]; }
    
    @Override
    public final String getText() { return new String( FormulaErrors.errorChars[errorIndexes[3]] ); }
    
    @Override
    public final int compareTo( Object obj ) { return 0; }
    
    @Override
    public final void setTypeByte( byte type )
    {
        if (TokenTypes.isAreaErrToken( type ) || TokenTypes.isRefErrToken( type ))
        {
            typeFlags = type;
        } else
        {
            if (isSingleCell())
            {
                typeFlags = (byte) 0x2A;
            } else
            {
                typeFlags = (byte) 0x2B;
            }
        }
    }
}
