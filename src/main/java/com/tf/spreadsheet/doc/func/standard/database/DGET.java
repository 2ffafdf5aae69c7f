package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DGET is used when you need to extract from a database a single 
 * record that matches specified criteria. If no records match the 
 * criteria, the error value #VALUE! is returned. If more than one 
 * record matches the criteria, the error value #NUM! is returned.
 */
public class DGET extends DFunction {
    public DGET() {
        paramKind = 1;
        tableIndex = 77;
        argIndex = 28;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#invoke(com.tf.spreadsheet.doc.WorkbookDocument, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    protected final Object invoke(
            WorkbookDocument currentDocument, 
            Object[] operands,
            int sheetIdx, 
            int rowNumber, 
            int columnNumber, 
            int endRowNumber, 
            int endColumnNumber,
            byte returnType, boolean hasEndOfGroupAttribute) {
        try {
            // Validation runs before any range is converted, so code 3 sheet errors win over other
            // failures.
            checkArguments(operands);
            // Cast to CellRange
            CellRange database = toReference(operands[0]);
            // Evaluate find condition - parameter 1 
            Object findCondition = evaluateArgument(currentDocument, sheetIdx, operands[1]);
            // Cast to CellRange
            CellRange criteria = toReference(operands[2]);
            // Create a new evaluation context for the current document
            FormulaEvaluator ec = new FormulaEvaluator( currentDocument );
            // Get the index of the sheet containing database
            int sheet = database instanceof SheetRange ? ((SheetRange) database).index : sheetIdx;
            // Wrap database in a DatabaseCriteria object
            DatabaseCriteria dc = new DatabaseCriteria( currentDocument, sheet, database, ec);
            // Get the index of the sheet containing criteria
            sheet = criteria instanceof SheetRange ? ((SheetRange) criteria).index : sheetIdx;
            // Wrap criteria in a DatabaseCriteria object
            DatabaseCriteria cc = new DatabaseCriteria( currentDocument, sheet, criteria, ec, true);
            // The find condition is string, so find the column index corresponding to the string
            if (findCondition instanceof String) {
                // A label matching no header gives -1, which is reported as code 2.
                int column = dc.findColumn((String) findCondition);
                if (column == -1)
                    throw new FunctionException((byte) 2);
                // filter rows, check criteria
                dc = dc.filterRows(cc);
                // A null result from filtering is treated as code 2, separately from an empty
                // match.
                if (dc == null)
                    throw new FunctionException((byte) 2);
                else {
                    // The label's index is used as is, because findColumn already returns a
                    // zero-based position.
                    dc = dc.selectColumn(column);
                    int rows = dc.getRowCount();
                    // if no rows found, the return the error, VALUE
                    if (rows == 0)
                        throw new FunctionException((byte) 2);
                    // More than one matching record gives code 5; exactly one row is required.
                    if (rows != 1)
                        // if number of matching rows is greater than 1, return the NUMERIC error
                        throw new FunctionException((byte) 5);
                    // The single cell of the one remaining row is returned as it is, so text and
                    // numbers both come through.
                    return dc.getRow(0).get(0);
                }
            // The find condition is numeric, so find the column index corresponding to the number
            } else if (findCondition instanceof Number) {
                // The field number is one-based; 2.5 rounds before the check, and zero or
                // negatives give code 2.
                int column = roundToInt((Number) findCondition);
                if (column <= 0)
                    throw new FunctionException((byte) 2);
                // filter rows, check criteria
                dc = dc.filterRows(cc);
                if (dc == null)
                    throw new FunctionException((byte) 2);
                else {
                    // The one-based field number is turned into a zero-based column, so field 1 is
                    // column 0.
                    dc = dc.selectColumn(column-1);
                    int rows = dc.getRowCount();
                    // if no rows found, the return the error, VALUE
                    if (rows == 0)
                        throw new FunctionException((byte) 2);
                    if (rows != 1)
                        // if number of matching rows is greater than 1, return the NUMERIC error
                        throw new FunctionException((byte) 5);
                    return dc.getRow(0).get(0);
                }
            } else {
                // A field that is neither text nor a number, including null, gives code 2.
                throw new FunctionException((byte) 2);
            }
        } catch (FunctionException  e) {
            // Error codes raised on purpose pass through unchanged.
            return new ErrorCode(e.m_error);
        } catch (Throwable t) {
            // Unexpected failures are logged and mapped to code 2.
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new ErrorCode((byte) 2);
        }
    }
}
