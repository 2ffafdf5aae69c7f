/*
 * Evaluates PROPER: invoke converts its operand to unescaped text, and properCase rebuilds it with
 * the first letter of each word in upper case and all other letters in lower case.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The PROPER function. <br>
 * <tt>Synopsis</tt> : PROPER(string) <br>
 * <tt>Result</tt> : converts the given string to proper case.
 */
public class PROPER extends com.tf.spreadsheet.doc.func.BaseFunction {

    private static final int argTypes[] = { 1 };

    public PROPER() {
        tableIndex = 11;
        argIndex = 12;
    }

    /**
     * Returns the array of the argument type.
     * 
     * @return argument type array
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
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
    protected final Object invoke(WorkbookDocument doc, Object[] operands, int col, int row, int sheetIdx, int e1, int e2, byte areaIndex, boolean isArrayFormula) {
        Object returnValue = null;
        try {

            // get the first argument
            SingleValueFunction converter = getTextConverterAlt(doc);
            converter.setFlags(col, row, sheetIdx);
            String string = ArrayArgumentBuilder.unescapeText(converter.toText(operands[0]));

            // run
            returnValue = properCase(string);
        } catch (FunctionException e) {
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }

        return returnValue;
    }

    private static synchronized String properCase(String string) throws FunctionException {
        try {
            if (string.length() == 0) {
                return "";
            }

            // Lowering the whole string first means that only the chosen positions end up in upper
            // case, whatever case the input had.
            string = string.toLowerCase();

            char[] arr = string.toCharArray();
            // The first character is raised whether or not it is a letter; toUpperCase leaves
            // digits and marks unchanged.
            arr[0] = Character.toUpperCase(arr[0]);

            // A letter is raised when the character before it is not a letter, so "hello-wORLD
            // 2nd" gives "Hello-World 2Nd", and a digit also starts a new word.
            for (int i = 0; i < arr.length - 1; i++) {
                if (!Character.isLetter(arr[i])) {
                    if (Character.isLetter(arr[i + 1])) {
                        arr[i + 1] = Character.toUpperCase(arr[i + 1]);
                    }
                }

            }

            return new String(arr);
        } catch (Exception e) {
            // Any runtime exception from the case mapping is reported as error code 2.
            throw new FunctionException((byte) 2);
        }
    }
}
