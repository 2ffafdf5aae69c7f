package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import lombok.SneakyThrows;

/**
 * SINH function<br><pre>
 * 
 * SYNTAX
 *      SINH(number)
 * </pre>
 * <br>
 * Returns the hyperbolic sine of any real number you enter.
 *
 */
public class SINH extends BaseFunction {


    /** 인자 개수 */
    private static final int SINH_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int SINH_PARAM_TYPES[] = { 1 };

    /**
     * 생성자
     */
    public SINH() {
        tableIndex = 0;
        argIndex = 1;
    }

    /**
     * 사용 가능한 인자 종류
     */
    @Override
    public final int[] getArgTypes()    {
        return SINH_PARAM_TYPES;
    }
    
    /**
     * 최소 인자 개수
     */
    @Override
    public final int getMinArgs()  {
        return SINH_PARAM_CNT;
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

            double value = u.toDouble(args[0]);

            double result = sinh(value);

            obj = new Double(result);
        } catch(FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }

    /**
     * Hyperbolic sin를 구한다.
     * @param x 값
     * @return Hyperbolic sin값
     * @exception FunctionException excel error
     */
    @SneakyThrows
    public final static synchronized double sinh(double x) {
        // exp(x) overflows a double a little above 709, so larger inputs are rejected with error
        // code 5 up front. Large negative x is left to the overflow check below.
        if (x > 709) {
            throw new FunctionException((byte) 5);
        }
        // Uses the definition (e^x - e^-x) / 2. For example, x = 1 gives about 1.1752.
        double sinh = (Math.exp(x) - Math.exp(-x))/2;
        if (Double.isInfinite(sinh) || Double.isNaN(sinh)) {
            throw new FunctionException((byte) 5);
        }
        return sinh;
    }
    
}
