package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

/**
 * ExternalCellRefToken is a cell based relative (N) area-reference token.
 * @see FormulaToken
 */
    
public final class ExternalCellRefToken extends FormulaRecord implements TypedValue2
{
    public ExternalCellRefToken(CellRange ref){
        // Type 45 is one of the values isAreaNToken accepts.
        super((byte) 45, ref);
    }

}
