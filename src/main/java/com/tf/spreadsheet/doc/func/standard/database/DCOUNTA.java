package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Counts the number of nonblank cells in the field (column) of records in  
 * the database that match the conditions you specify. You can also use the 
 * COUNTA function. 
 */
public class DCOUNTA extends DFunction {
    public DCOUNTA() {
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
            // Arguments are validated before the field is evaluated, so a bad criteria operand
            // wins over a bad field.
            checkArguments(operands);
            // Cast to CellRange
            CellRange database = toReference(operands[0]);
            // Evaluate find condition - parameter 1; a missing field leaves it null
            Object findCondition = operands[1] instanceof FormulaConstants ? null : evaluateArgument(currentDocument, sheetIdx, operands[1]);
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
            double result;
            // The find condition is string, so count nonblank cells in the named column. 
            if (findCondition instanceof String) {
                // Every nonblank cell counts here, text included, unlike DCOUNT.
                result = dc.countNonEmptyByField((String) findCondition, cc);
            // The find condition is a column number
            } else if (findCondition instanceof Number) {
                // A fractional column number is rounded before lookup, so 3.4 selects column 3.
                int column = roundToInt((Number) findCondition);
                // count values at the given column
                result = dc.countNonEmptyAt(column, cc);
            } else if (findCondition == null) {
                // count matching rows
                result = dc.countRecords(cc);                    
            } else {
                // Any other evaluated kind has no column meaning and yields code 2.
                throw new FunctionException((byte) 2);
            }
            // The count is returned as a Double, because the result is always a double.
            return new Double(result);
        } catch (FunctionException  e) {
            // Error codes raised on purpose pass through unchanged.
            return new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            // Unexpected failures are logged and mapped to code 2.
            return new ErrorCode((byte) 2);
        }
    }
}
