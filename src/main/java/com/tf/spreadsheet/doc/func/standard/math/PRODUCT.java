package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.BaseFunction;
import lombok.SneakyThrows;

/**
 * calculate the product of all arguments
 * <p>
 * SYNTAX
 * <blockquote><code>
 * 	PRODUCT(number1,number2, ...)
 * </code></blockquote>
 */
public class PRODUCT extends BaseFunction {


    /** 인자 개수(최소 1개) */
    private static final int PRODUCT_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int PRODUCT_PARAM_TYPES[] = { 6 };
    
    /**
     * 생성자
     */
    public PRODUCT() {
        paramKind = 1;
        tableIndex = 103;
        argIndex = 1;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return PRODUCT_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return PRODUCT_PARAM_CNT;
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
        
        Object   obj;
        
        try {

        	CalcState state = getOtherHelper(document);
            
            // 파라미터 타입을 파라미터마다 갯수 파라미터마다 지정한다.        
            state.setReference(row, 2, 0);
            // 숫자만을 도출하는지를 지정한다.
            state.setNumbersOnly(true);
            // 빈 셀(<Empty>)를 계산한다.
            state.setCountEmpty(true);

            ArgumentList li = ArrayArgumentBuilder.buildOperands(document, row, args, state);
            // Product of every value the list yields. A list that yields no usable value gives 0,
            // not 1.
            obj = new Double(productOf(li));
            
        } catch(FunctionException e) {
            // FunctionException carries its own error code into the cell result. Any other failure
            // is logged and becomes error code 2.
            obj = new ErrorCode(e.m_error );
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
    
    /**
     * 주어진 값들의 곱셈을 구한다.
     * 
     * @param values 곱할 값들
     * @return 곱셈 값
     * @exception FunctionException excel error
     */
    public static synchronized double product(double[] values) throws FunctionException{
        // An empty array returns 0 instead of the empty product 1. Otherwise an overflow or NaN in
        // the running product becomes error code 5.
        double total = 0;
        int len = values.length;
        if (len == 0) {
            total = 0;
        } else {
            total = 1;
            for (int i=0;i<len;i++) {
                total *= values[i];
            }
            if (Double.isInfinite(total) || Double.isNaN(total)) {
                throw new FunctionException((byte) 5);
            }
        }
        return total;
    }
    
    /**
     * 곱셈을 구한다.
     * 
     * @param l 값이 포함된 ArgumentList
     * @return 곱셈 값
     * @throws FunctionException excel error
     */
    @SneakyThrows
    public static synchronized double productOf(ArgumentList l) {
        // Starts at 1 so that the first counted value becomes the running product.
        double total = 1.0;
        int n = 0;
        ValueCursor cur = l.peekOperand();
        // Values that throw SkipException are left out of both the product and the count n.
        while (cur.advance()) {
            try {
                double value = cur.getNumber();
                total *= value;
                n++;
            } catch (SkipException e) {
                // 오류값이 있으면 skip
            }
        }
        // Overflow (for example 1e200 * 1e200) or NaN becomes error code 5. This check runs before
        // the n == 0 test.
        if (Double.isInfinite(total) || Double.isNaN(total)) {
            throw new FunctionException((byte) 5);
        }
        // If no value was counted, the result is 0 rather than the initial 1.0.
        if (n == 0) {
            return 0.0;
        }
        return total;
    }
}
