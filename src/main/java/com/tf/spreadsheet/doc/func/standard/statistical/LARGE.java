package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the k-th largest value in a data set.
 * 
 * You can use this function to select a value based on its relative standing. 
 * For example, you can use LARGE to return the highest, runner-up, or third-place score.
 */
public class LARGE extends BaseFunction {
    private static final int[] argTypes = new int[] {3, 1};
    /**
     * Create a largest value function 
     */
    public LARGE() {
        paramKind  = 1;
        tableIndex = 42;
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
        public final Object[][] buildArgArray(Object[] args) {
        return FormulaValues.createArrayForArguments(this, args);
    }
    
    /**
     * The invocation point of evaluating the function.
     *
     * @param doc the target document.
     * @param args the arguments of the function.
     * @param sheet the sheet of the evaluating position.
     * @param row the row of the evaluating position.
     * @param col the column of the evaluating position.
     *
     * @return the k-th largest value, or an error code.
     * 
     */
    @Override
        protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row,
                                      int col, int articleNo, int articleCount, byte lht, boolean isLiteralOrReference) {
        Object ret;
        try {
            CalcState helper = getOtherHelper(doc);
            helper.setArguments(sheet, new Object[] { args[0] }, 0, 0);
            // Skip-empty is switched on only after loadValues has run; the values obtained next
            // are the ones loaded in that call.
            helper.setSkipEmpty(true);
            
            double[] elements = helper.getValues();
            
            ArgumentConverter mHelper = getDefaultConverter(doc);
            mHelper.setIndexes(sheet, row, col);
            
            int n = roundToInt(mHelper.toDouble(args[1]));
            
            // k must be between 1 and the number of values; an empty set also gives error 5.
            if (n <= 0 || elements.length == 0 || elements.length < n)
                throw new FunctionException((byte) 5);
            
            // After a descending sort the k-th largest is at index k - 1. Example: {3, 9, 5} with
            // k = 2 sorts to {9, 5, 3} and returns 5.
            elements = sortDescending(elements, 0, elements.length - 1);
            
            ret = new Double(elements[n - 1]);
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
     * Sorts a vector of double-values in descending order.
     * 
     * @param elements the elements for sorting in descending order.   
     * @param lo the inclusive start index for sorting.
     * @param hi the inclusive end index for sorting.
     * 
     * @return the sorted elements
     */
    public static double[] sortDescending(double[] elements, int lo, int hi) {
        // Quicksort over the inclusive range lo..hi; a range of one or zero elements is already
        // sorted.
        if (lo < hi) {
            int i = lo;
            int j = hi;
            // The middle element is the pivot. It is moved to lo so the partition loop can scan lo
            // + 1 to hi without touching it.
            double m = elements[(i + j) >>> 1];
            
            {
                elements[(i + j) >>> 1] = elements[i];
                elements[i] = m;
            }
            
            // i marks the end of the prefix of elements not below the pivot; each such element
            // found is swapped into the slot after it. Elements equal to the pivot alternate
            // between the two sides so the split stays balanced.
            boolean flip = false;
            for (j = lo + 1, i = j - 1; j <= hi; ++j) {
                if (elements[j] > m || (elements[j] == m && (flip = !flip))) {
                    double t = elements[++i];
                    elements[i] = elements[j];
                    elements[j] = t;
                }
            }
            
            {
                // The pivot is swapped into position i, so everything left of i is greater than or
                // equal to it and everything right of i is less than or equal.
                double t = elements[lo];
                elements[lo] = elements[i];
                elements[i]  = t;
            }
            
            sortDescending(elements, lo, i - 1);
            sortDescending(elements, i + 1, hi);
        }
        
        return elements;       
    }
}
