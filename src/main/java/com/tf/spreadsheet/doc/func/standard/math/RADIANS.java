/*
 * Implements the RADIANS worksheet function, turning one degree argument into radians. invoke
 * converts args[0] to a double through the document's default converter, passes it to toRadians,
 * and wraps the result in a Double. A FunctionException becomes an ErrorCode carrying its code,
 * and any other Throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * converts degrees to radians: radians = PI/180*degrees
 */
public class RADIANS extends BaseFunction {


    /** 인자 개수 */
    private static final int RADIANS_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int RADIANS_PARAM_TYPES[] = { 1 };
    
    /**
     * 생성자
     */
    public RADIANS() {
        tableIndex = 0;
        argIndex = 1;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        // The same static array is returned on every call, so changing it from outside would alter
        // the argument types for every RADIANS instance.
        return RADIANS_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return RADIANS_PARAM_CNT;
    }
 
    /**
     * 함수를 내부적으로 실행한다.
     */
    @Override
    protected final  Object invoke(
    		WorkbookDocument document,
            Object[] args,
            int row, int col, int endRow, int endCol, int refCount, 
            byte convention,
            boolean is1904mode)
    {
        Object obj;
        try {
            ArgumentConverter u = getDefaultConverter(document);
            // The call's row, column and end row are handed to the converter before args[0] is
            // read.
            u.setIndexes(row,col,endRow);
            
            double value = u.toDouble(args[0]);
            double radians = toRadians(value);
            obj = new Double(radians);
            
        } catch(FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }

    /**
     * degree를 radian으로 변환한다.
     * 
     * @param v degree
     * @return radian
     * @exception FunctionException excel error
     */
    private static synchronized double toRadians(double v) throws FunctionException{
        
        // The factor is PI/180 written out, so 180 degrees gives about 3.14159. Because the factor
        // is below 1, a finite input cannot overflow here; only an infinite or NaN argument
        // reaches the error-code-5 branch.
        double d = 0.0174532925199433 * v;
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            throw new FunctionException((byte) 5);
        }
        return d;
    }

    
}
