/*
 * Computes straight-line depreciation for one period. invoke converts the cost, salvage and life
 * arguments to doubles through the document's default converter, then passes them to the static
 * straightLineDepreciation, which VDB also calls. Failures come back as error values rather than
 * exceptions: a FunctionException keeps its own code, and any other throwable is logged and
 * becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the straight-line depreciation of an asset for one period.
 */
public class SLN extends FFunction
{
    public SLN() 
    {
    	paramKind = 1;
    	// the argument count depends on the locale's currency character
        char currencyChar = new LocaleSymbols().currencyChar;
        tableIndex = 10;
        argIndex = 1;
        if (currencyChar == '2') {
            argCount = 8;
        } else {
            argCount = 6;
        }
    }

    /**
     * One entry per argument position: cost, salvage, life.
     */
    private static final int[] argTypes = new int[] { 1, 1, 1 };

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Returns the straight-line depreciation of an asset for a period
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int ref, int col, int row, int prec, int part,
            byte eleType, boolean isHvec) {
        Object value;

        try {
        	ArgumentConverter converter = getDefaultConverter(doc);
            // Gives the converter the reference and cell position before any argument below is
            // converted.
            converter.setIndexes(ref, col, row);
            double cost = converter.toDouble(args[0]);
            double salvage = converter.toDouble(args[1]);
            double life = converter.toDouble(args[2]);

            value = new Double(straightLineDepreciation(cost, salvage, life));
        } catch (FunctionException e) {
            value = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            // Unexpected throwables are logged under the calculation category and reported as
            // error code 2 instead of propagating.
            TFLog.trace(Category.CALC, e.getMessage(), e);
            value = new ErrorCode((byte) 2);
        }

        return value;
    }

    public static double straightLineDepreciation(double cost, double salvage, double life) throws FunctionException 
    {
        // A zero life is rejected up front with error code 1, so the division below never divides
        // by zero; a negative life still passes and flips the sign of the result.
        if (life==0)
        {
            throw new FunctionException((byte) 1);
        }
        else
        {
            // Spreads the depreciable amount evenly over the life; e.g. cost 1000, salvage 100,
            // life 9 gives 900 / 9 = 100 per period.
            double learanceCost = (cost - salvage) / life;
            // A non-finite result can still come from infinite or NaN inputs, such as a NaN life
            // that slips past the zero check; these become error code 5.
            if (Double.isInfinite(learanceCost) || Double.isNaN(learanceCost))
            {
                throw new FunctionException((byte) 5);
            }
            return learanceCost;
        }
    }
}
