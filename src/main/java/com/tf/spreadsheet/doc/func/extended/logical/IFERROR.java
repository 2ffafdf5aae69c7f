/*
 * Returns the second argument when the first has evaluated to an ErrorCode, and otherwise returns
 * the first argument unchanged; neither value is converted.
 */
package com.tf.spreadsheet.doc.func.extended.logical;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class IFERROR extends BaseFunction {
    
    static private final int argTypes[] = new int[] { 1, 1 };
    
    /**
     * constructor
     */
    public IFERROR() {
        this.paramKind = 2;
        this.tableIndex = 90;
        this.argIndex = 38;
    }
    
    
    @Override
    final public int[] getArgTypes() {
        return argTypes;
    }
    
    @Override
    final public int getMinArgs() {
        return 1;
    }
    
    @Override
    final protected Object invoke(WorkbookDocument document, Object args[], int row, int col, int sheet, int rangeTop, int rangeBottom, byte parent, boolean isArrayFormula) {
        // The minimum argument count is one, but only a two-argument call is evaluated. A single
        // argument yields error code 2.
        if (args.length == 2) {
            return (args[0] instanceof ErrorCode)? args[1] : args[0]; 
        }
        return new ErrorCode((byte) 2);
    }
}
