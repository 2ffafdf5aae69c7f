/*
 * Implements SIN: the single argument is converted to a double, range-checked, passed to Math.sin,
 * and returned as a Double. Out-of-range or non-finite results give error code 5, conversion
 * failures come back as their own ErrorCode, and any other Throwable is logged and mapped to error
 * code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * calculates the sin of an angle.
 */
public class SIN extends BaseFunction {


    /** 인자 개수 */
    private static final int SIN_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int SIN_PARAM_TYPES[] = { 1 };

    /**
     * 생성자
     */
    public SIN() {
        tableIndex = 0;
        argIndex = 1;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return SIN_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return SIN_PARAM_CNT;
    }
    
    /**
     * 함수를 내부적으로 호출한다.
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
            
            double value = u.toDouble(args[0]);
            // Only the upper bound is checked before Math.sin is called, so large negative inputs
            // and negative infinity still go on to Math.sin.
            if (value > 134217727) {
                throw new FunctionException((byte) 5);
            }
            double sine = Math.sin(value);
            // Math.sin returns NaN for an infinite or NaN input, and this check turns that into
            // error code 5. Any finite input yields a value in [-1, 1].
            if (Double.isInfinite(sine) || Double.isNaN(sine)) {
                throw new FunctionException((byte) 5);
            }
            obj = new Double(sine);
            
        } catch(FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
}
