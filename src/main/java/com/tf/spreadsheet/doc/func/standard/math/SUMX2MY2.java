/*
 * Sums x squared minus y squared over the paired values of two array arguments. invoke turns each
 * argument into its own ArgumentList through ArrayArgumentBuilder, sharing one CalcState helper.
 * sumSquaresDiff then walks both lists in step with two ValueCursors. Failures come back as
 * ErrorCode values rather than exceptions: a FunctionException keeps its own code, and anything
 * else is logged and mapped to code 2.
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

public class SUMX2MY2 extends BaseFunction 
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

            // Each argument is wrapped in its own one-element array, so the two operands become
            // separate lists that can be paired element by element.
            ArgumentList ar1 = ArrayArgumentBuilder.buildOperands(document, row1, new Object[]{args[0]}, helper);
            ArgumentList ar2 = ArrayArgumentBuilder.buildOperands(document, row1, new Object[]{args[1]}, helper);

            double result = sumSquaresDiff(ar1, ar2);
            return new Double(result);
        
        }
        catch (FunctionException e) 
        {
            return new ErrorCode(e.m_error);
            
        }
        catch(Throwable e)
        {
            // Unexpected failures are logged under the calculation category and reported as error
            // code 2 instead of being propagated.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e );
            return new ErrorCode((byte) 2);
        }    
    }
    
    /**
     * Static and synchronized, so calls lock on the class and run one at a time. Example: x = {1,
     * 2} and y = {3, 1} give (1 - 9) + (4 - 1) = -5.
     */
    private static synchronized double sumSquaresDiff(ArgumentList arg1, ArgumentList arg2)
    throws FunctionException
    {
        double res = 0;

        // Lists of different sizes cannot be paired and yield error code 6 before any value is
        // read.
        if(arg1.size() != arg2.size()) {
            throw new FunctionException((byte) 6);
        }

        ValueCursor cursor1 = arg1.peekOperand();
        ValueCursor cursor2 = arg2.peekOperand();
        int count = 0;

        while(cursor1.advance()) {
            // The second cursor moves together with the first so that both refer to the same
            // position in their lists.
            cursor2.advance();

            double f1, f2;

            try {
                f1 = cursor1.getNumber();
            }
            catch(SkipException e) {
                // When the x value is skipped, the matching y value is still read and discarded,
                // and the whole pair is dropped.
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
                // A skipped y value also drops the pair, even though x was numeric.
                continue;
            }

            // NaN on either side leaves the pair out of both the sum and the count.
            if(Double.isNaN(f1) || Double.isNaN(f2)) 
            {
                continue;
            }


            res += f1 * f1 - f2 * f2;
            count++;
        }

        // If no pair contributed, error code 1 is raised instead of returning 0.
        if(count == 0) {
            throw new FunctionException((byte) 1);
        }

        return res;
    }
}
