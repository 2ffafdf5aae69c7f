/*
 * Computes one period's depreciation of an asset by a fixed-rate declining-balance method. invoke
 * converts cost, salvage, life and period from the first four arguments, takes an optional fifth
 * argument as the number of months in the first year (default 12), and passes them to
 * declineBalance. A FunctionException becomes an ErrorCode carrying its code, and any other
 * Throwable is logged under the calculation category and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DB extends FFunction {

    private static final int[] argumentKinds = { 1, 1, 1, 1, 1, 1 };
    
    public DB() {
        
        paramKind = 1;
		tableIndex = 27;
		argIndex = 1;
		argCount = 6;
		
		LocaleSymbols ls = new LocaleSymbols();
		// argCount rises from 6 to 8 only when the locale's currencyChar is '2'.
		if (ls.currencyChar == '2') {
			argCount = 8;
		}
    }

    @Override
    public final int[] getArgTypes() {
        return argumentKinds;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] retrieveds, int sheetIndex, int columnIndex, int startRow, int startColumn, int endRow, byte reason, boolean valueOnly) {
        Object result = null;
        
        try {
        	ArgumentConverter argConv = getDefaultConverter(workbook);
        	argConv.setIndexes(sheetIndex, columnIndex, startRow);
        	
            double cost = argConv.toDouble(retrieveds[0]);
            double salvage = argConv.toDouble(retrieveds[1]);
            double life = argConv.toDouble(retrieveds[2]);
            double period = argConv.toDouble(retrieveds[3]);
            double month = 12;
            // Without a fifth argument month stays 12, so the first period is a full year and no
            // period past life is accepted.
            if (retrieveds.length >= 5)
                month = argConv.toDouble(retrieveds[4]);
            result = new Double(declineBalance(cost, salvage, life, period, month));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static double declineBalance(double cost, double salvage, double life, double period, double month) throws FunctionException {

        double result = 0.0;

        // && binds tighter than ||, so "period > life && month == 12" is one clause. With a full
        // first year, period may not exceed life; with a partial first year, it may reach life + 1
        // for the leftover months. Negative cost or salvage, life below 1, a non-positive period
        // and a month outside 1..12 are also rejected with code 5.
        if (cost < 0.0 || salvage < 0.0 || life < 1.0 || period <= 0.0 || period > life && month == 12.0 || month < 12.0 && period > 1.0 + life
                || month < 1.0 || month > 12.0)
            throw new FunctionException((byte) 5);

        // Zero cost short-circuits to zero before the division salvage / cost below.
        if (cost == 0.0d) {
            result = 0.0;
        } else {
            // This is the rate that takes cost down to salvage over life periods: cost 10000,
            // salvage 1000 and life 5 give 1 - 0.1^(1/5) = 0.369043...
            double rate = (1d - Math.pow(salvage / cost, 1d / life));

            // round the rate to three decimals, keeping its sign
            boolean minus = rate < 0.0;
            // Rounds the magnitude half up to three decimals, so 0.369043 becomes 0.369; the sign
            // is restored afterwards.
            rate = Math.floor(Math.abs(rate) * 1000.0d + 0.5d) / 1000.0d;
            if (minus)
                rate = -rate;

            // The first period is prorated by month / 12: cost 10000, rate 0.369 and month 7 give
            // 2152.5.
            result = cost * rate * month / 12.0;

            double sumDepreciation = result;
            // Each later step depreciates the remaining book value, which is cost minus everything
            // taken so far, so result ends as the requested period's amount alone. The loop runs
            // while i < period, so a fractional period such as 2.5 takes the same two steps as 3.
            for (int i = 1; i < period; i++)
            {
                // Only the last step of period life + 1, with a partial first year, applies the
                // leftover (12 - month) / 12 of a year.
                if ((i + 1 == period) && period == (1.0 + life) && month < 12.0) {
                    result = (cost - sumDepreciation) * rate * ((12.0 - month) / 12.0);
                } else {
                    result = (cost - sumDepreciation) * rate;
                }
                sumDepreciation += result;
            }
        }
        return result;
    }
}
