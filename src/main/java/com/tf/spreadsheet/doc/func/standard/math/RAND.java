package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * returns a random number greater or equal to 0 and less than 1
 */
public class RAND extends BaseFunction {


    /** 인자 개수 */
    private static final int RAND_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int RAND_PARAM_TYPES[] = {};
    /**
     * 생성자
     */
    public RAND() {
        tableIndex = 3;
        argIndex = 0;
    }
    
    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return RAND_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return RAND_PARAM_CNT;
    }
    
    @Override
    public final boolean isArrayArgs()
    { // RAND는 인자가 없으므로 array 값을 쓰지 않는다.
        // Reports array use as true even though RAND reads no arguments.
        return true;
    }

    
    @Override
    public final boolean acceptsArrays()
    { // RAND는 인자를 받지 않는다.
        return false;
    }
    
    /** 
     * 특수 함수인지를 반환한다.
     */
    @Override
    public final boolean isSpecial() {
        // Reports this function as special, unlike the other functions here that take arguments.
        return true;
    }
    
    /**
     * 함수를 내부적으로 실행한다.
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
            
            // Produces a new value on every call, in the range 0 inclusive to 1 exclusive.
            // Arguments are never read.
            double r = Math.random();
            obj = new Double(r);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
}
