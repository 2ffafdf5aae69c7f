package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.BaseFunction;
import lombok.SneakyThrows;

/**
 * returns the sum of the squares of the arguments.
 */
public class SUMSQ extends BaseFunction {


    /** 인자 개수(최소 1개) */
    private static final int SUMSQ_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int SUMSQ_PARAM_TYPES[] = { 6 };

    
    /**
     * 생성자
     */
    public SUMSQ() {
        paramKind = 1;
        tableIndex = 103;
        argIndex = 1;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return SUMSQ_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return SUMSQ_PARAM_CNT;
    }
    
    /** 함수에서 배열을 사용하는지를 반환한다  @return 배열을 사용하는지를 나타내는 값 */
    @Override
    public final boolean isArrayArgs() {
        return true;
    }
    
    /** 함수 인수로 배열이 필요한 지를 반환한다. @return 배열이 필요한지를 나타내는 값 */
    @Override
    public final boolean acceptsArrays() {
    	return false;
    }
 
    
    /***
     * 함수를 내부적으로 실행한다.
     */
    @Override
    protected final Object invoke(
    		WorkbookDocument document, 
            Object[] args, 
            int row, 
            int col, 
            int endRow, 
            int endCol, 
            int bookIndex, 
            byte convention, 
            boolean is1904mode) {
        
        Object obj;
        try {
        	
        	CalcState state = getOtherHelper(document);
            
            // 패러미터 타입을 패러미터마다 갯수 패러미터마다 지정한다.        
            state.setArguments(row, args, 2, 0);
            // 빈셀(<Empty>)를 계산한다.
            state.setCountEmpty(true);
            double[] v = state.getValues();
            obj = new Double(sumOfSquares(v));
            
        } catch(FunctionException e){
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
    
    /**
     * 주어진 값들의 제곱의 합을 구한다.
     * 
     * @param numbers 제곱의 합을 구할 값
     * @return 제곱의 합
     * @exception FunctionException excel error
     */
    @SneakyThrows
    public static synchronized double sumOfSquares(double[] numbers)   {
        double sum = 0;
        int len = numbers.length;
        for (int i = 0; i < len; i++ ) {
            // NaN entries are skipped rather than making the sum NaN.
            if(!Double.isNaN(numbers[i])) 
                sum += numbers[i] * numbers[i];
        }
        // Overflow, for example a value of 1e200 squared, becomes error code 5.
        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException((byte) 5);
        }
        return sum;
    }
    
    /**
     * ArgumentList에 있는 값들의 제곱의 합을 구한다.
     * 
     * @param l 값이 포함된 ArgumentList
     * @return 제곱의 합
     * @throws FunctionException excel error
     */
    @SneakyThrows
    public static synchronized double sumOfSquaresOf(ArgumentList l) {
        double sum = 0.0;
        int n = 0;
        ValueCursor cur = l.peekOperand();
        // Values that raise SkipException or are NaN are left out of both the sum and the count.
        while (cur.advance()) {
            try {
                double value = cur.getNumber();
                if(!Double.isNaN(value)) {
                    sum += value * value;
                    n++;
                }
            } catch (SkipException e) {
                // 에러값이 있으면 skip
            }
        }
        // The number of values that were summed is written back to the list for callers to read.
        l.setIndex(n);
        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException((byte) 5);
        }
        return sum;
    }
    
    /**
     * ArgumentList에 있는 값들의 쌍(pair)으로 각각의 제곱의 합을 구한다.
     * 
     * @param l1 값이 포함된 ArgumentList
     * @param l2 값이 포함된 ArgmentList, l1과 count가 동일해야 한다.
     * @param v 각각의 쌍(pair)제곱의 합이 저장됨
     * @return 에러가 난 쌍이 아닌 것의 개수
     * @throws FunctionException excel error
     */
    @SneakyThrows
    public static synchronized int sumOfSquaresPairs(ArgumentList l1, ArgumentList l2, double[] v) {
        // The cursors advance in lockstep, one c2 step per c1 step. l2 should have at least as
        // many values as l1.
        double x2 = 0.0;
        double y2 = 0.0;
        ValueCursor c1 = l1.peekOperand();
        ValueCursor c2 = l2.peekOperand();
        int n = 0;
        int n1 = 0;
        int n2 = 0;
        while (c1.advance()) {
            c2.advance();
            double xValue, yValue;
            try {
                // When x is skipped, y is still read. y counts toward n2 only if y itself was
                // valid.
                xValue = c1.getNumber();
            } catch (SkipException e) {
                // 오류가 있으면 skip시킨다.
                try {
                    c2.getValue(); // c2의 해당좌표의 값이 에러가 있으면 c2도 해당좌표값을 skip시킨다.
                    n2++;
                } catch (SkipException e2) {
                    e2.toString();
                }
                continue;
            }
            try {
                 yValue = c2.getNumber();
            } catch (SkipException e) {
                n1++;
                continue;
            }
            
            // A NaN on either side drops the pair from the sums and from all three counts.
            if (Double.isNaN(xValue) || Double.isNaN(yValue)) continue;
            x2 += xValue * xValue;
            y2 += yValue * yValue;
            n++;
            n1++;
            n2++;
        }
        // The per-list counts may differ from the returned n, which counts only pairs where both
        // values were usable.
        l1.setIndex(n1);
        l2.setIndex(n2);
        if (Double.isInfinite(x2) || Double.isNaN(x2) 
                || Double.isInfinite(y2) || Double.isNaN(y2)) {
            throw new FunctionException((byte) 5);
        }
        // v must have room for at least two entries. v[0] holds the sum of x squared and v[1] the
        // sum of y squared.
        v[0] = x2;
        v[1] = y2;
        return n;
    }
}
