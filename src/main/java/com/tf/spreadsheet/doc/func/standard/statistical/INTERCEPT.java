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

/**
 * Calculates the point at which a line will intersect the y-axis
 * by using existing x-values and y-values. The intercept point is based on a best-fit regression
 * line plotted through the known x-values and known y-values.
 * <br>
 * Use the INTERCEPT function when you want to determine the value of
 * the dependent variable when the independent variable is 0 (zero). For example, you can use
 * the INTERCEPT function to predict a metal's electrical resistance at 0°C when your data points were
 * taken at room temperature and higher.
 */
public class INTERCEPT extends BaseFunction {
    
    private static final int[] argTypes = new int[] { 2,
                                                      2 };
    /**
     * Creates a INTERCEPT function.
     */
    public INTERCEPT() {
        paramKind  = 1;
        emptyValue = NULL_VALUE;
        tableIndex = 9;   
        argIndex   = 17;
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
     * @return the intercept, or an error code.
     * 
     */
    @Override
        protected final Object invoke(WorkbookDocument book, Object[] args, int sheet, int row, int col, int articleNo,
                                      int articleCount, byte lht, boolean isLiteralOrReference) {
        Object ret;
        try {
            CalcState helper = getOtherHelper(book);
            helper.setReference(sheet, 1073742852, 16777473);
            helper.setSkipEmpty(true);
            
            ArgumentList yArgList = ArrayArgumentBuilder.buildOperandsWithAlt(book, sheet, new Object[] { args[0] }, helper, null);
            ArgumentList xArgList = ArrayArgumentBuilder.buildOperandsWithAlt(book, sheet, new Object[] { args[1] }, helper, null);
            
            ret = new Double(intercept(yArgList, xArgList));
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
     * Returns the intercept of two range-valued arguments.
     * 
     * @param yArgList the range of y-values. 
     * @param xArgList the range of x-values.
     *  
     * @return the intercept of two range-valued arguments.
     * 
     * @throws FunctionException if any errors is occurred during computing the deviation of the arguments.
     */
    private static double intercept(ArgumentList yArgList, ArgumentList xArgList) throws FunctionException {
        // Both ranges must have the same number of cells so the two cursors can be advanced in
        // step; a mismatch gives error 6.
        if (xArgList.size() != yArgList.size())
            throw new FunctionException((byte) 6);
        
        double[] avgs = new double[2];
        
        // Both means are computed together from the paired lists, so avgs[0] holds the x mean and
        // avgs[1] the y mean.
        AVERAGE.averageInto(xArgList, yArgList, avgs);
        
        double beta = 0, beta_1 = 0;
        
        ValueCursor xCursor = xArgList.peekOperand();
        ValueCursor yCursor = yArgList.peekOperand();
                    
        while (xCursor.advance()) {
            // The y cursor is moved once for every x position so that pairs stay aligned, even
            // when one side of a pair is later skipped.
            yCursor.advance();
            
            double xValue;
            
            try {
                xValue = xCursor.getNumber();
            } catch (SkipException e) {
                // When x is skipped, the paired y value is still read so the y cursor stays
                // consistent with the x cursor, and the pair is left out of the sums.
                try {
                    yCursor.getNumber();
                }
                catch (SkipException e1) {
                    // the paired y-value is skipped as well
                }
                
                continue;
            }
            
            double yValue;
            
            try {
                yValue = yCursor.getNumber();
            } catch (SkipException e) {
                continue;
            }
            
            xValue -= avgs[0];
            
            // beta accumulates the covariance term and beta_1 the x variance term; their ratio is
            // the slope of the least-squares line.
            beta   += xValue * (yValue - avgs[1]);
            beta_1 += xValue * xValue;
        }
        
        // The intercept is mean(y) - slope * mean(x). Example: points (1,3) and (2,5) give slope 2
        // and intercept 4 - 2 * 1.5 = 1.
        double intercept = avgs[1] - (beta / beta_1) * avgs[0];
        
        // When all x values are equal, beta_1 is zero and the division yields NaN or infinity,
        // which is reported as error 1.
        if (Double.isInfinite(intercept) || Double.isNaN(intercept))
            throw new FunctionException((byte) 1);
        
        return intercept;
    }
}
