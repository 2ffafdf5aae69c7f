/*
 * Implements ROUNDUP, which rounds a number away from zero at a given count of decimal digits.
 * invoke converts both arguments to doubles, rounds the digit count to an int with roundToInt, and
 * calls roundUp. A FunctionException becomes an ErrorCode, and any other Throwable is logged and
 * becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * 자연수를 0에서 멀어지도록 다시 지정한다.
 */
public class ROUNDUP extends BaseFunction {


    /** 인자 개수 */
    private static final int ROUNDUP_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int ROUNDUP_PARAM_TYPES[] = { 1, 1 };
    
    /**
     * 생성자
     */
    public ROUNDUP() {
        paramKind = 1;
        tableIndex = 1;
        argIndex = 1;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return ROUNDUP_PARAM_TYPES;
    }

    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return ROUNDUP_PARAM_CNT;
    }

    /**
     * 내부적으로 함수를 호출한다.
     */
    @Override
    protected final Object invoke(
    		WorkbookDocument document,
            Object[] args,
            int row, int col, int endRow, int endCol, int refCount,
            byte convention,
            boolean is1904mode) {
        
        Object obj;
        try {
            ArgumentConverter u = getDefaultConverter(document);
            u.setIndexes(row,col,endRow);

            double value    = u.toDouble(args[0]);
            int digits      = roundToInt(new Double(u.toDouble(args[1])));
            double roundup = roundUp(value, digits);
            obj = new Double(roundup);

        } catch(FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
    
    /**
     * 자연수를 0에서 멀어지도록 다시 지정한다.
     * 
     * @param value 값
     * @param digits 정밀도
     * @return 함수 실행 결과 값
     * @exception FunctionException excel error
     */
    private static synchronized double roundUp(double value, int digits) throws FunctionException{
        
        // Digit counts above 15 are capped at 15. Negative counts round to the left of the decimal
        // point: digits -1 turns 123 into ceil(12.3) = 13, times 10, giving 130.
        if (digits > 15) {
            digits = 15;
        }
        double roundup;
        // Negative values use floor and the rest use ceil, so results move away from zero. With
        // digits 2, 3.781 gives ceil(378.1) = 379, scaled to about 3.79, and -3.781 gives
        // floor(-378.1) = -379, scaled to about -3.79.
        if (value < 0) {
            roundup = Math.floor(Math.pow(10, digits)* value )*Math.pow(10, -digits);
        } else {
            roundup = Math.ceil(Math.pow(10, digits)* value )*Math.pow(10, -digits);
        }
        // An overflow from scaling or a NaN input gives error code 5.
        if (Double.isInfinite(roundup) || Double.isNaN(roundup)) {
            throw new FunctionException((byte) 5);
        }
        return roundup;
    }
}
