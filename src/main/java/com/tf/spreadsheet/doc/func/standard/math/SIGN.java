/*
 * Implements SIGN, which converts its single argument to a double and returns 1, 0 or -1 as a
 * Double for a positive, zero or negative value. If the conversion throws a FunctionException, its
 * code comes back as an ErrorCode, and any other Throwable is logged and mapped to error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * SIGN function<br><pre>
 * 
 * SYNTAX
 *      SIGN(number)
 * </pre>
 * <br>
 * Determines the sign of a number.
 *
 */
public class SIGN extends BaseFunction {


        /** 인자 개수 */
    private static final int SIGN_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int SIGN_PARAM_TYPES[] = { 1 };
    /**
     * 생성자
     */
    public SIGN() {
        tableIndex = 0;
        argIndex = 1;
    }

    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        // The static array is shared by all instances and returned without copying.
        return SIGN_PARAM_TYPES;
    }
    
    @Override
    public final int getMinArgs()  {
        return SIGN_PARAM_CNT;
    }

  
    @Override
    protected final Object invoke(
    		WorkbookDocument document,
            Object[] args,
            int row, int col, int endRow, int endCol, int refCount,
            byte convention,
            boolean is1904mode) {
        
        Object obj;
        try {
            double sign;
            ArgumentConverter u = getDefaultConverter(document);
            u.setIndexes(row,col,endRow);
            
            double value = u.toDouble(args[0]);

            // The float literals widen exactly to 1.0, 0.0 and -1.0. Negative zero compares equal
            // to 0 and yields 0, while a NaN value fails both tests and falls to -1.
            if(value > 0)
                sign = 1.0f;
            else
            if(value == 0)
                sign = 0.0f;
            else  // value < 0
                sign = -1.0f;

            obj = new Double(sign);
        } catch(FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
    
}
