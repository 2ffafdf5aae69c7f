package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

/**
 * CellRefToken is a cell based relative (N) reference token.
 * @see FormulaToken
 */
    
public final class CellRefToken extends ReferenceToken implements TypedValue2
{
    public CellRefToken(CellRange ref){
        // Type 44 is one of the values isRefNToken accepts.
        super((byte) 44, ref);
    }

}
