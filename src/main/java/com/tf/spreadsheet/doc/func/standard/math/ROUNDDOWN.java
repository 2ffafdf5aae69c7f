/*
 * Implements ROUNDDOWN, which truncates a number toward zero at a given count of decimal digits.
 * invoke converts both arguments to doubles, rounds the digit count to an int with roundToInt, and
 * calls roundDown. Its FunctionException becomes an ErrorCode, and any other Throwable is logged
 * and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * rounds a number down, toward zero, to the given number of decimal places.
 */
public class ROUNDDOWN extends BaseFunction {


    /** 인자 개수 */
    private static final int ROUNDDOWN_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int ROUNDDOWN_PARAM_TYPES[] = { 1, 1 };
    
    
    /**
     * 생성자
     */
    public ROUNDDOWN() {
        paramKind = 1;
        tableIndex = 1;
        argIndex = 1;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return ROUNDDOWN_PARAM_TYPES;
    }

    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return ROUNDDOWN_PARAM_CNT;
    }
    
    /**
     * 함수를 실제로 실행한다.
     */
    @Override
    protected final Object invoke(
    		WorkbookDocument document,
            Object[] args,
            int row, int col, int endRow, int endCol, int refCount,
            byte convention,
            boolean is1904mode)
    {
        
        Object obj;
        try {
            ArgumentConverter u = getDefaultConverter(document);
            u.setIndexes(row,col,endRow);

            double value    = u.toDouble(args[0]);
            // The digit count is read from args[1] and converted to an int before rounding starts.
            int digits      = roundToInt(new Double(u.toDouble(args[1])));
            double rounddown = roundDown(value, digits);
            obj = new Double(rounddown);

        } catch(FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
    
    /**
     * 인수의 값을 절사한다.
     * 
     * @param value 원래의 값
     * @param digits 정밀도
     * @return 변환된 값
     * @exception FunctionException excel error
     */
    private static synchronized double roundDown(double value, int digits) throws FunctionException{
        
        // Digit counts above 15 are capped at 15. Negative counts are kept and cut to the left of
        // the decimal point: digits -2 turns 1234.5 into floor(12.345) = 12, times 100, giving
        // 1200.
        if (digits > 15) {
            digits = 15;
        }
        double rounddown;
        // Positive values use floor and zero or negative values use ceil, so both move toward
        // zero. With digits 2, 3.789 gives floor(378.9) = 378, scaled to about 3.78, and -3.789
        // gives ceil(-378.9) = -378, scaled to about -3.78.
        if (value > 0) {
            rounddown = Math.floor(Math.pow(10, digits)* value )*Math.pow(10, -digits);
        } else {
            rounddown = Math.ceil(Math.pow(10, digits)* value )*Math.pow(10, -digits);
        }
        // Scaling by 10^digits can overflow for huge values, and a NaN input stays NaN; both cases
        // give error code 5.
        if (Double.isInfinite(rounddown) || Double.isNaN(rounddown)) {
            throw new FunctionException((byte) 5);
        }
        return rounddown;
    }
    
}
