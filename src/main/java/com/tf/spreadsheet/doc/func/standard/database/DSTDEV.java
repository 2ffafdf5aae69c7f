package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

/**
 * Estimates the standard deviation based on a sample of the selected 
 * database entries. You can also use STDEV function. 
 */
public class DSTDEV extends DFunction {
    public DSTDEV() {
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
            // Validation runs before any range is converted, so a sheet-index mismatch reports
            // code 3.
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
            // A field that is neither text nor a number is reported as code 2.
            double result = -1;
            // The find condition is string
            if (findCondition instanceof String) {
                double values[] = dc.getColumnValues((String) findCondition, cc);
                // A null array means the label matched no column, reported as code 2.
                if (values == null) {
                    throw new FunctionException((byte) 2);
                }
                // The sample deviation is taken over the values of rows that pass the criteria.
                result = STDEV.stdev(values);
            // The find condition is numeric
            } else if (findCondition instanceof Number) {
                // A fractional column number is rounded before lookup.
                int index = roundToInt((Number) findCondition);
                // Get the matching column's values, into an array
                double values[] = dc.getColumnValuesAt(index, cc);
                // A null array means the column number selects no column, reported as code 2.
                if (values == null) {
                    throw new FunctionException((byte) 2);
                }
                result = STDEV.stdev(values);                
            } else {
                throw new FunctionException((byte) 2);
            }
            return new Double(result);
        } catch (FunctionException  e) {
            // Error codes raised on purpose, such as those from the deviation itself, pass through
            // unchanged.
            return new ErrorCode(e.m_error);
        } catch (Throwable t) {
            // Unexpected failures are logged and mapped to code 2.
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new ErrorCode((byte) 2);
        }
    }
}
