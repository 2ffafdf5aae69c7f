/*
 * Computes the sample variance of one column of a database range, taken over the records that the
 * criteria range selects. The three arguments are the database reference, a field given as a
 * header name or a 1-based column number, and the criteria reference. Each range is wrapped in a
 * DatabaseCriteria, and both share one FormulaEvaluator. Any failure becomes an ErrorCode: a
 * FunctionException keeps its own code, and every other throwable is logged and mapped to code 2.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;

public class DVAR extends DFunction {
    public DVAR() {
        this.paramKind = 1;
        this.tableIndex = 77;
        this.argIndex = 28;
    }

    @Override
    protected final Object invoke(WorkbookDocument book, Object[] args, int rowIndex, int columnIndex, int groupEndRow, int groupBeginRow, int groupEndColumn, byte option, boolean d1904) {
        Object ret;
        try {
            this.checkArguments(args);
            CellRange database = this.toReference(args[0]);
            Object field = this.evaluateArgument(book, rowIndex, args[1]);
            CellRange criteria = this.toReference(args[2]);
            FormulaEvaluator eva = new FormulaEvaluator(book);
            // A SheetRange carries its own sheet index; for any other reference the rowIndex
            // argument is used as the sheet index.
            int databaseSheet = database instanceof SheetRange ? ((SheetRange)database).index : rowIndex;
            DatabaseCriteria fdatabase = new DatabaseCriteria(book, databaseSheet, database, eva);
            int criteriaSheet = criteria instanceof SheetRange ? ((SheetRange)criteria).index : rowIndex;
            DatabaseCriteria fcriteria = new DatabaseCriteria(book, criteriaSheet, criteria, eva, true);
            double value;
            double[] values;
            if (field instanceof String) {
                values = fdatabase.getColumnValues((String)field, fcriteria);
                // Null here means the header name was not found or the criteria range has no rows
                // below its header.
                if (values == null) {
                    throw new FunctionException((byte)2);
                }

                value = VAR.sampleVariance(values);
            } else if (field instanceof Number) {
                // A numeric field is rounded to an int and taken as a 1-based column position.
                values = fdatabase.getColumnValuesAt(roundToInt((Number)field), fcriteria);
                if (values == null) {
                    throw new FunctionException((byte)2);
                }

                value = VAR.sampleVariance(values);
            } else {
                // Any other field type cannot select a column.
                throw new FunctionException((byte)2);
            }

            ret = new Double(value);
        } catch (FunctionException e) {
            ret = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte)2);
        }

        return ret;
    }
}
