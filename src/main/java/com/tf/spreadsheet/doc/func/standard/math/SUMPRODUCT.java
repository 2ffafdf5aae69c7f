/*
 * Implements SUMPRODUCT, which multiplies the matching cells of equally shaped arrays and adds up
 * the products. invoke turns each argument into a RangeValue, with a lone Double becoming a 1x1
 * range. It checks every range against the first one's row and column counts and attaches one
 * shared coercer that treats strings as 0. sumOfProducts then walks every cell position across all
 * ranges. An error argument, a shape mismatch or an unknown argument type comes back as an
 * ErrorCode.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import lombok.SneakyThrows;

/**
 * returns the sum of multiplying given arrays componentwise.
 */
public class SUMPRODUCT extends BaseFunction {

    /** 인자 개수 */
    private static final int SUMPRODUCT_PARAM_CNT = 1;
    /** 인자 종류 */
    private static final int SUMPRODUCT_PARAM_TYPES[] = { 2, 2 };

    public SUMPRODUCT() {
        tableIndex = 7;
        argIndex = 17;
        paramKind = 1;
        emptyValue = NULL_VALUE; 
    }

    @Override
    public final int[] getArgTypes()    {
        return SUMPRODUCT_PARAM_TYPES;
    }

    @Override
    public final int getMinArgs()  { 
        return SUMPRODUCT_PARAM_CNT;
    }

    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays()    {
        return false;
    }


    @Override
    protected final  Object invoke(WorkbookDocument document, Object[] args, 
                                   int curRow, int curCol, int refRow, int refCol, int refCount, 
                                   byte param, boolean flag)
    {
        Object   obj;

        try {
            // The OOXML flag is read once and captured by the coercer, so every cell conversion
            // uses the same setting.
            boolean ooxml = document.getFunctionTable().isOoxml();


            // go through the RangeValue objects
            RangeValue ranges[] = new RangeValue[args.length];
            int rowLength = -1;
            int colLength = -1;
            // One coercer instance serves every range. Strings, including numeric text such as
            // "3", count as 0, and all other values go through OperandCoercion.toNumber with this
            // document and flag.
            AbstractEvaluable coercer = new AbstractEvaluable() {
                @Override
                public final double toDouble(Object  value)
                {
                    // string values (even numeric strings) are ignored

                    return value instanceof String ?  0.0d : OperandCoercion.toNumber(document, ooxml, false, value);   
                }
            };
            
            for (int i = 0; i < args.length; i++)   {

                // An ErrorCode argument returns its own code at once. Anything other than a
                // Double, RangeValue, ErrorCode or Object[][] gives error code 2.
                Object tmp = args[i];

                // create a RangeValue object
                if (tmp instanceof Double)
                    ranges[i] = new RangeValue(new Object[][] { { tmp } });
                else if (tmp instanceof RangeValue)
                    ranges[i] = (RangeValue)tmp;
                else if (tmp instanceof ErrorCode)
                    // if the element evaluates to an error, return the error 
                    throw new FunctionException(((ErrorCode)tmp).getCode());                    
                else if (tmp instanceof Object[][])
                    ranges[i] = new RangeValue((Object[][])tmp);
                else
                    // unrecognized value
                    throw new FunctionException((byte) 2);
                    

                // check if the ranges have the same shape
                if (rowLength == -1)    {
                    // The first range fixes the expected shape, so a 2x3 range following a 3x2
                    // first range raises error code 2.
                    rowLength = ranges[i].getRowCount();
                    colLength = ranges[i].getColumnCount();
                } else if (ranges[i].getRowCount() != rowLength || 
                           ranges[i].getColumnCount() != colLength)
                    throw new FunctionException((byte) 2);
                        
                // The coercer is installed on each range before sumOfProducts reads any cell.
                ranges[i].numberConverter = coercer;

            }
            double d = sumOfProducts(ranges);
            obj = new Double(d);

        } catch(FunctionException e){
            obj = new ErrorCode(e.m_error);
        } catch(Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }

    @SneakyThrows
    private static double sumOfProducts(RangeValue[] ranges)  {
            
        // The dimensions come from the first range, and the shape check in invoke ensures every
        // other range has the same counts.
        int rowCount = ranges[0].getRowCount();
        int colCount = ranges[0].getColumnCount();
        double sum = 0.0d;
                
        try {

            for (int i = 0; i < rowCount; i++)  
                for (int j = 0; j < colCount; j++)  {
                    // The product restarts at 1 for each cell position. For cells {2,3} in one
                    // range and {4,5} in another, the products 8 and 15 sum to 23.
                    double product = 1.0d;
                    for (int k = 0; k < ranges.length; k++)  {
        
                        // treat NaNs as zeros
                        double val = ranges[k].evaluateNumber(i,j);
                        // A NaN from any range makes that position's product 0 and skips the
                        // remaining ranges, so that position adds nothing to the sum.
                        if (Double.isNaN(val)) {
                            product = 0.0d;
                            break;
                        }
                        product *= val;
                    
                    }
                    sum += product;
                }

            // A total that overflows or turns NaN gives error code 5.
            if (Double.isInfinite(sum) || Double.isNaN(sum)) 
                throw new FunctionException((byte) 5);
                    
            return sum;
        } catch (FunctionException e) {
            // A FunctionException is rethrown unchanged to keep its code, while any other
            // exception raised during evaluation becomes error code 5.
            throw e;
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }

}
