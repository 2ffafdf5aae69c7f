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
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

/**
 * KURT returns the kurtosis of a data set. Kurtosis characterizes the relative peakedness or flatness
 * of a distribution compared with the normal distribution. Positive kurtosis indicates a relatively
 * peaked distribution. Negative kurtosis indicates a relatively flat distribution.
 */
public class KURT extends BaseFunction {
    private static final int[] argTypes = new int[] { 6 };
    /**
     * Creates a kurtosis function.
     */
    public KURT() {
        paramKind  = 1;
        tableIndex = 98;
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
     * @return the kurtosis, or an error code.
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
            helper.setIncludeLogical(false);
            helper.setIncludeText(false);
            
            ArgumentList argList = ArrayArgumentBuilder.buildOperands(book, sheet, args, helper);
            ret = new Double(computeKurtosis(argList));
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
     * Computes a kurtosis from an argument.
     * 
     * @param argList the argument for computing the kurtosis. 
     * 
     * @return a kurtosis of the argument.
     * 
     * @throws FunctionException if an error is occurred.
     */
    private static double computeKurtosis(ArgumentList argList) throws FunctionException {
        // The mean and standard deviation are taken over the same list that is scanned below, so
        // all three use the same skipped-cell rules.
        final double average = AVERAGE.averageRange(argList);
        
        final double stddev = STDEV.stdev(argList);
        
        final int n = argList.getIndex();
        
        // The correction factors divide by n - 3, n - 2 and n - 1, so at least four values are
        // needed.
        if (n < 4)
            throw new FunctionException((byte) 1);
        
        // A zero standard deviation would make every standardized term divide by zero.
        if (stddev == 0)
            throw new FunctionException((byte) 1);
        
        double sum = 0.0;
        
        ValueCursor valueCursor = argList.peekOperand();
        
        while (valueCursor.advance()) {
            try {
                double value = valueCursor.getNumber();
                
                sum += Math.pow((value - average) / stddev, 4.0);
            }
            catch (SkipException e) {
                
            }
        }
        
        // This factor is n(n+1) / ((n-1)(n-2)(n-3)); for n = 4 it is 20 / 6, about 3.333.
        sum *= n * (n + 1.0) / ((n - 1.0) * (n - 2.0) * (n - 3.0));
        // This subtracts 3(n-1)^2 / ((n-2)(n-3)); for n = 4 it is 27 / 2 = 13.5.
        sum -= 3.0 * (n - 1.0) * (n - 1.0) / ((n - 3.0) * (n - 2.0));
        
        if (Double.isInfinite(sum) || Double.isNaN(sum))
            throw new FunctionException((byte) 5);
        
        return sum;
    }
}
