/*
 * Sums x squared plus y squared over the paired values of two array arguments. invoke builds one
 * ArgumentList per argument through ArrayArgumentBuilder with a shared CalcState helper.
 * sumSquaresSum then reads both lists position by position through ValueCursors and adds up the
 * squares. A FunctionException is turned into an ErrorCode carrying its code, and any other
 * failure is logged and returned as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SUMX2PY2 extends BaseFunction 
{
    @Override
    public final boolean isArrayArgs() 
    {
        return true;
    }
    
	private final static int[] argTypes = {2, 2};
	
    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }

    @Override
    public final int getMinArgs()
    {
        return 1;
    }

    @Override
    public final boolean acceptsArrays()
    {
        return false;
    }

    {
        paramKind = 1;
        emptyValue = ERROR_CODE_2;
        tableIndex = 9;
        argIndex = 17;
    }
    
    @Override
    protected final Object invoke(WorkbookDocument document, Object[] args, int row1, int col1, 
            int row2, int col2, int element, byte evaluationPhase, boolean isLastRow)
    {
        try
        {
            CalcState helper = getOtherHelper(document);
            helper.setReference(row1, 1073742852, 16777473);

            // Each argument gets its own one-element array, so each produces a separate list and
            // the two lists can be compared in length and walked in parallel.
            ArgumentList ar1 = ArrayArgumentBuilder.buildOperands(document, row1, new Object[]{args[0]}, helper);
            ArgumentList ar2 = ArrayArgumentBuilder.buildOperands(document, row1, new Object[]{args[1]}, helper);

            double result = sumSquaresSum(ar1, ar2);
            return new Double(result);
        
        }
        catch (FunctionException e) 
        {
            return new ErrorCode(e.m_error);
            
        }
        catch(Throwable e)
        {
            // Anything other than a FunctionException is logged with its stack trace and reported
            // as error code 2.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e );
            return new ErrorCode((byte) 2);
        }    
    }
    
    /**
     * Static and synchronized, so concurrent evaluations take turns on the class lock. Example: x
     * = {1, 2} and y = {3, 1} give 1 + 9 + 4 + 1 = 15.
     */
    private static synchronized double sumSquaresSum(ArgumentList arg1, ArgumentList arg2)
    throws FunctionException
    {
        double res = 0;

        // Unequal list sizes are rejected with error code 6 before either cursor is used.
        if(arg1.size() != arg2.size()) {
            throw new FunctionException((byte) 6);
        }

        ValueCursor cursor1 = arg1.peekOperand();
        ValueCursor cursor2 = arg2.peekOperand();
        int count = 0;

        while(cursor1.advance()) {
            // Advancing the second cursor with the first keeps the two positions aligned; the loop
            // length is driven by the first list only.
            cursor2.advance();

            double f1, f2;

            try {
                f1 = cursor1.getNumber();
            }
            catch(SkipException e) {
                // A skipped x still has its partner read and thrown away, and the pair contributes
                // nothing.
                try {
                    cursor2.getNumber();
                }
                catch(SkipException e1) {
                }

                continue;
            }

            try {
                f2 = cursor2.getNumber();
            }
            catch(SkipException e) {
                // A skipped y drops the pair after x was already read.
                continue;
            }

            // Pairs holding NaN are ignored and not counted.
            if(Double.isNaN(f1) || Double.isNaN(f2)) 
            {
                continue;
            }
            
            
            res += f1 * f1 + f2 * f2;
            count++;
        }

        // Error code 1 is raised when no numeric pair was found, rather than returning a sum of 0.
        if(count == 0) {
            throw new FunctionException((byte) 1);
        }

        return res;
    }

}
