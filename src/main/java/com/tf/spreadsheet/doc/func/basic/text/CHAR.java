package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetInfo;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Spreadsheet CHAR function: turns a numeric code into a one-character string, or an error code
 * when the code has no character.
 */
public class CHAR extends BaseFunction {
    private static final int[] argumentTypes = {1};

    public CHAR() {
        tableIndex = 0;
        argIndex = 1;
    }

    @Override
    public final int[] getArgTypes() {
        return argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    @Override
    protected final Object invoke(WorkbookDocument doc,
        Object[] args, int row, int col, int sheet,
        int ext1, int ext2, byte baseType, boolean getArray 
    ) {
        Object result; 
        try {
            double codeNumber = OperandCoercion.toNumber(
                    doc, doc.getFunctionTable().isDate1904(), false, args[0]);
            // The code is rounded to an int before lookup, so a fractional code such as 65.4 is
            // looked up as 65.
            result = codeToString(roundToInt(codeNumber));
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Convert a character codepage CODE to a string.
     * @param	code	numeric character code to convert
     * @return	String of length 1 with specified character code
     * @throws	FunctionException if the code has no valid character
     */
    private static synchronized String codeToString( int code ) throws FunctionException {
        // Convert the code to a String containing a character.
        char ch = CharsetInfo.decodeChar(code);
        
        // Only the replacement character signals an invalid code, so a decode that yields any
        // other character is returned as is.
        if ((code != 128) && (ch == 0xfffd)) {
            // Return an error code if character is not valid.
            // Code 128 is accepted even when it decodes to the replacement character.
            throw new FunctionException((byte) 2);
        }
        return(String.valueOf(ch));
    }
}
