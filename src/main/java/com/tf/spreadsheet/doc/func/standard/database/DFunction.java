package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Base class of the database functions (DAVERAGE, DCOUNT, DCOUNTA, DGET, DMAX,
 * DMIN, DPRODUCT, DSTDEV, DSTDEVP, DSUM). Their operands are the database range,
 * the field (a column label or a column number) and the criteria range.
 */
public abstract class DFunction extends BaseFunction {

    // argument types
    private static final int[] d_argTypes = new int[] {
            3,
            3,
            3
            };

    // parameter types
    private static final int[] d_paramTypes = new int[] {
            3,
            1,
            1
        };
    
    /**
     * @see BaseFunction#getArgTypes()
     */
    @Override
    public final int [] getArgTypes() {
        // There are three operands: database, field and criteria.
        return d_argTypes;
    }

    /**
     * @see BaseFunction#getParamTypes()
     */
    @Override
    public final int[] getParamTypes() {
        return d_paramTypes;
    }

    /**
     * @see BaseFunction#getMinArgs()
     */
    @Override
    public final int getMinArgs() {
        // Only one argument is required, so the field and criteria operands may be absent or
        // Missing when invoke runs.
        return 1;
    }

    /** 
     * Helper method that Evaluates the given parameter argument in the 
     * current context. A referenced cell yields its number, its text, or 
     * 1/0 for a boolean.
     * @throws FunctionException #VALUE! for a missing argument, a region, an 
     *    empty cell or a cell of another kind; an error argument is thrown 
     *    with its own code.
     */
    static final Object evaluateArgument(WorkbookDocument currentDocument, int sheetIdx,
            Object evaluteFindValueCondition) 
            throws FunctionException {
        // A null input stays null, which lets DCOUNT and DCOUNTA count whole matching rows.
        Object actualCondition;
        if (evaluteFindValueCondition == null)
            actualCondition = null;
        else if (evaluteFindValueCondition instanceof FormulaConstants) 
            throw new FunctionException((byte) 2);
        else if (evaluteFindValueCondition instanceof SheetRegion) 
            throw new FunctionException((byte) 2);
        else if (evaluteFindValueCondition instanceof CellRange) {
            // A sheet-qualified range is read from its own sheet, and any other range from the
            // calling sheet.
            Worksheet ws = evaluteFindValueCondition instanceof SheetRange ? 
                    currentDocument.getSheet(((SheetRange)evaluteFindValueCondition).index) : 
                        currentDocument.getSheet(sheetIdx);
            // An empty referenced cell cannot name a field, so it is reported as code 2.
            if (ws.isCellNull(((CellRange) evaluteFindValueCondition).firstRow, 
                    ((CellRange) evaluteFindValueCondition).firstCol))
                throw new FunctionException((byte) 2);
            CellAttributeAccessor cs = ws.getCellAccessor(((CellRange) evaluteFindValueCondition).firstRow, 
                    ((CellRange) evaluteFindValueCondition).firstCol);
            // Only the first cell of a multi-cell reference is read, and the flag checks are tried
            // in this order.
            if (cs.isLocked()) {
                actualCondition = new Double(cs.getDoubleValue());
            }
            else if (cs.isHidden()) {
                actualCondition = cs.getLabel(currentDocument);
            }
            else if (cs.isEditable()) {
                // TRUE is treated as 1, and FALSE as 0
                actualCondition = cs.isWrapped() ? new Double(1) : new Double(0);
            }
            else
                throw new FunctionException((byte) 2);
        }
        else if (evaluteFindValueCondition instanceof ErrorValue) {
            // An error passed as the field keeps its own code instead of becoming code 2.
            throw new FunctionException(((ErrorValue) evaluteFindValueCondition).getCode());
        }
        else {
            // Plain literals such as strings and numbers are returned as they are.
            actualCondition = evaluteFindValueCondition;
        }
        return actualCondition;
    }

    /** Check whether the input parameters are correct.
     */
    static final void checkArguments(Object [] operands) 
        throws FunctionException {
        // the first param must be correct
        if (operands[0] instanceof SheetRange && ((SheetRange) operands[0]).index != ((SheetRange) operands[0]).originalIndex) {
            // A sheet-qualified database whose index differs from its original index is reported
            // as code 3.
            throw new FunctionException((byte) 3);                
        }
        // the third param must be correct
        if (operands[2] instanceof SheetRange && ((SheetRange) operands[2]).index != ((SheetRange) operands[2]).originalIndex) {
            // The same sheet-index check applies to the criteria range.
            throw new FunctionException((byte) 3);                
        }
        // the third param must be correct       
        if (operands[2] instanceof CellRange) {
            // A criteria value that is both a range and an error value is reported as code 3.
            if (operands[2] instanceof ErrorValue) {
                throw new FunctionException((byte) 3);
            }
        } else if (operands[2] instanceof ErrorValue) {
            // A criteria error value keeps its own code.
            throw new FunctionException(((ErrorValue) operands[2]).getCode());
        } else 
            throw new FunctionException((byte) 2);
    }

    /**
     * Converts the evaluated values into an actual CellRange.
     * @return the single referenced range 
     */
    protected static CellRange toReference(Object arg) throws FunctionException {
        // A region is accepted only when it holds exactly one area; otherwise it falls through to
        // code 2.
        if (arg instanceof SheetRegion) { 
            SheetRegion sr = (SheetRegion) arg;
            if (sr.size() == 1) {
                return sr.getRaw(0);
            }
        } else if (arg instanceof CellRange) {
            return (CellRange) arg;
        }
        throw new FunctionException((byte) 2);
    }    
}
