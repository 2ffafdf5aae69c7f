/*
 * Implements ROMAN, returning the Roman numeral text that RomanNumeral.toRoman builds for a number
 * and an optional form. invoke rounds the first argument to an int with roundToInt and works out
 * the form from the optional second argument before delegating. A FunctionException is returned as
 * an ErrorCode with its code, and any other Throwable is logged and mapped to error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.common.util.RomanNumeral;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * The ROMAN function returns the Roman numeral equivalent to a number.
 */
public class ROMAN extends BaseFunction {

    /** 최소 인자 개수 */
    private static final int  ROMAN_MIN_PARAM_CNT = 1;

    /**  인자 종류 */
    private final static int  ROMAN_PARAM_TYPES[] = { 1, 1 };

    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return ROMAN_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  { 
        return ROMAN_MIN_PARAM_CNT;
    }
  
    /**
     * 생성자
     */
    public ROMAN() {
        paramKind = 1;
        tableIndex = 6;
        argIndex = 1;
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
            ArgumentConverter u = getDefaultConverter(document);
            u.setIndexes(row,col,endRow);
            
            Object obj0 = args[0];
            int value = roundToInt(u.toDouble(obj0));
            // With only one argument, form stays 0.
            int form = 0;
            
            if(args.length == 2) {
                Object obj1 = args[1];
                if (obj1 instanceof Number) {
                    form = roundToInt(u.toDouble(obj1));
                    
                    // A numeric form outside -1..4 gives error code 2, so 5 or -2 are rejected
                    // while -1 passes to toRoman unchanged.
                    if(form < -1 || form > 4)
                        throw new FunctionException((byte) 2);
                        
                } else if(obj1 instanceof Boolean) {
                    boolean bvalue = ((Boolean)obj1).booleanValue();
                    // TRUE maps to form 0 and FALSE to form 4.
                    form = bvalue ? 0 : 4;
                } else {
                    // Any other type of second argument, such as a string, gives error code 4.
                    throw new FunctionException((byte) 4);
                }
            }
                
            // Any exception from toRoman becomes error code 2 here, so it is handled by the
            // FunctionException branch and is not logged by the Throwable handler.
            try {
                obj = RomanNumeral.toRoman(value, form);
            } catch(Exception e) {
                throw new FunctionException((byte) 2);
            }

        } catch (FunctionException e){
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }
}
