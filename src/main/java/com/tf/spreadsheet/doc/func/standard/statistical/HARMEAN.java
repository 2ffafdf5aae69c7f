package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the harmonic mean of a data set.
 */
public class HARMEAN extends BaseFunction {    
    private static final int[] argTypes = new int[] { 6 };
    
    /**
     * Create an harmonic mean function
     */
    public HARMEAN() {
        paramKind  = 1;
        tableIndex = 102;
        argIndex   = 1;
    }  
    /**
     * {@inheritDoc}
     */
    @Override
        public final int[] getArgTypes() {
        return argTypes;
    }
    /**
     * {@inheritDoc}
     */
    @Override
        public final int getMinArgs() {
        return 1;
    }
    /**
     * {@inheritDoc}
     */
    @Override
        public final boolean isArrayArgs() {
        return true;
    }
    /**
     * {@inheritDoc}
     */
    @Override
        public final boolean acceptsArrays() {
        return false;
    }
    
    /**
     * The invocation point of evaluating the function.
     *
     * @param book the target document.
     * @param args the arguments of the function.
     * @param sheet the sheet of the evaluating position.
     * @param row the row of the evaluating position.
     * @param col the column of the evaluating position.
     *
     * @return the harmonic mean, or an error code.
     * 
     */
    @Override
        protected final Object invoke(WorkbookDocument book, Object[] args, int sheet, int row, int col, int articleNo,
                                      int articleCount, byte lht, boolean separateTopLevelRangeArgs) {
        Object ret;
        try {
            CalcState helper = getOtherHelper(book);
            helper.setReference(sheet, 0, 0);
            helper.setSkipEmpty(true);
            
            ArgumentList argList = ArrayArgumentBuilder.buildOperands(book, sheet, args, helper);
            // The argument builder applies the helper's skip-empty setting, so blank cells never
            // reach harmonicMean.
            ret = new Double(harmonicMean(argList));
        } catch (FunctionException e) {
            ret = new ErrorCode(e.m_error);
        }
        catch (Throwable th) {
            TFLog.trace(Category.CALC, th.getMessage(), th);
            ret = new ErrorCode((byte) 2);
        }
        
        return ret;
    }
    
    /**
     * Returns the harmonic mean of an argument list.
     * 
     * @param argList the argument for computing an harmonic mean.
     * 
     * @return an harmonic mean of the argument.
     * 
     * @throws FunctionException if the argument has invalid value.
     */
    private static double harmonicMean(ArgumentList argList) throws FunctionException {
        ValueCursor cursor = argList.peekOperand();
        
        int count = 0;
        
        double sum = 0.0;
        
        while (cursor.advance()) {
            try {
                double value = cursor.getNumber();
                
                // Zero or negative values have no finite reciprocal for a harmonic mean, so they
                // abort the whole computation with error 5 rather than being skipped.
                if (value <= 0.0)
                    throw new FunctionException((byte) 5);
                
                sum += 1.0 / value;
                ++count;
            }
            catch (SkipException e) {
                
            }
        }
        
        // The count is stored on the list after iteration so callers see how many values were
        // actually used, skipped cells excluded.
        argList.setIndex(count);
        
        // Zero sum means no value was read, since every counted value adds a positive reciprocal;
        // an empty list yields error 6.
        if (sum == 0)
            throw new FunctionException((byte) 6);
        
        // Example: values 1, 2 and 4 give sum 1.75 and count 3, so the result is 3 / 1.75, about
        // 1.714.
        final double result = count / sum;
        
        // A sum that underflows toward zero, or very large reciprocal sums, can still make the
        // quotient non-finite; this is reported as error 5.
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException((byte) 5);
        
        return result;
    }
}
