/*
 * Builds the operand list for SUBTOTAL. Each range is wrapped in a RangeValue on the referring
 * sheet, and its range view is added to one BranchList. A shared anonymous converter turns each
 * cell into a double. A byte-valued cell raises FunctionException with the code from
 * ErrorCode.lookupCode. A numeric formula cell whose formula passes
 * FormulaInspector.isValidFormula raises SkipException so that it is left out. Other cells yield
 * getDoubleValue. The converter is set on every RangeValue and on the list, and the list is
 * flagged for recalculation.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ValueToken;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.BranchList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ExpressionFactory;
import com.tf.spreadsheet.doc.formula.FormulaInspector;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.FunctionException;

public final class SubtotalOperandFactory implements ExpressionFactory
{
    final SUBTOTAL subtotal;
    
    public SubtotalOperandFactory(SUBTOTAL subtotal)
    {
        this.subtotal = subtotal;
    }

    @Override
    public final ArgumentList create(final WorkbookDocument document, int ref_sheet, CellRange[] ranges, final boolean strict, boolean isReversePolisNeeded)
    {
        BranchList branches = new BranchList();
        final boolean skipBlank = true;

        AbstractEvaluable converter = new AbstractEvaluable()
        {
            @Override
            public final double toDouble(Object raw)
            {
                try
                {
                    // The raw value is cast to CellValue; a failed cast, like any other exception
                    // here, leaves through sneakyThrow unchanged.
                    com.tf.spreadsheet.doc.CellValue cell = (com.tf.spreadsheet.doc.CellValue) raw;
                    if (cell.isByteValue())
                        throw new FunctionException(ErrorCode.lookupCode(cell.getByteValue()));
                    
                    if (cell.isNumber())
                    {
                        if(cell.isFormula())
                        {
                            byte[] formula = ((ValueToken) cell).getData();
                            if(FormulaInspector.isValidFormula(document, formula))
                                throw SkipException.INSTANCE;
                        }

                        if (!strict)
                        {
                            if (cell.isByteValue())
                            {
                                if(skipBlank)
                                    throw SkipException.INSTANCE;
                                else
                                    return 0;
                            }
                        }
                    }
                    return cell.getDoubleValue();
                }
                catch (Throwable t)
                {
                    throw sneakyThrow(t);
                }
            }
        };
        
        // Every range is read against the sheet at ref_sheet.
        Worksheet sheet = document.getSheet(ref_sheet);
        for (int i = 0; i < ranges.length; i++)
        {
            RangeValue rangeValue = new RangeValue(sheet, ranges[i]);
            rangeValue.numberConverter = converter;
            branches.addOperand(rangeValue.getRangeView(true));
        }
        
        branches.setConverter(converter);
        
        branches.setRecalcFlag(true);
        
        return branches;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
