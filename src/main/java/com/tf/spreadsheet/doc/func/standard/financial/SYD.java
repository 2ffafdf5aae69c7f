/*
 * Computes sum-of-years' digits depreciation entirely inside invoke: the four arguments are
 * converted, validated and combined in one formula, with no static helper for other functions to
 * reuse. For period p of a life n the amount is (cost - salvage) * 2 * (n - p + 1) / (n * (n +
 * 1)). Invalid inputs and non-finite results become error code 5; other throwables are logged and
 * become error code 2.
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
 * Returns the sum-of-years' digits depreciation of an asset for a specified period.
 */
public class SYD extends FFunction
{
    public SYD() 
    {
    	paramKind = 1;
    	// the argument count depends on the locale's currency character
        char currencyChar = new LocaleSymbols().currencyChar;
        tableIndex = 33;
        argIndex = 1;
        if (currencyChar == '2') {
            argCount = 8;
        } else {
            argCount = 6;
        }
    }

    private static final int[] argTypes = new int[] { 1, 1, 1, 1 };

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Returns the sum-of-years' digits depreciation of an asset for a specified period.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int ref, int col, int row, int prec, int part,
            byte eleType, boolean isHvec) {
        Object value;

        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(ref, col, row);
            double cost = converter.toDouble(args[0]);
            double salvage = converter.toDouble(args[1]);
            double life = converter.toDouble(args[2]);
            double atThePeriod = converter.toDouble(args[3]);

            // Counts the periods left including the current one; e.g. life 5, period 2 gives 4.
            double remainingLife = life - atThePeriod + 1;
            // Rejects negative salvage, non-positive periods, negative life and periods past the
            // end of life. Fractional periods are not rounded, so period 5.5 with life 5 gives
            // remainingLife 0.5 and is accepted.
            if (salvage < 0 || atThePeriod <= 0 || life<0 || remainingLife <=0)
            {
                throw new FunctionException((byte) 5);
            }
            // Example: cost 10000, salvage 1000, life 5, period 1 gives 9000 * 2 * 5 / (6 * 5) =
            // 3000.
            double syd = (cost - salvage) * 2 * remainingLife / ((1 + life) * life);

            // Catches the zero denominator when life is 0, which the checks above still let
            // through for a period between 0 and 1, as well as infinite inputs.
            if (Double.isInfinite(syd) || Double.isNaN(syd))
            {
                throw new FunctionException((byte) 5);
            }
            value = new Double(syd);
        } catch (FunctionException e) {
            value = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            value = new ErrorCode((byte) 2);
        }

        return value;
    }

}
