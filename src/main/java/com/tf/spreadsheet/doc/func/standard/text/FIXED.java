package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;
import com.tf.spreadsheet.doc.util.NumberInputParser;

/**
 * The FIXED function. <br>
 * <tt>Synopsis</tt> : FIXED( number, [decimals], [no_commas]) <br>
 * <tt>Result</tt> : Formatted text representing a number to a fixed number of decimals.
 */
public class FIXED extends BaseFunction {

    /**
     * Each of the three arguments uses argument type 1; the array length is the maximum argument
     * count.
     */
    private static final int argTypes[] = { 1, 1, 1 };

    public FIXED() {
        paramKind = 1;
        tableIndex = 94;
        argIndex = 8;
    }

    /**
     * Gets the array of the argument type.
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
    protected final Object invoke(WorkbookDocument doc, Object[] operands, int col, int row, int sheetIdx, int endCol, int endRow,
            byte areaIndex, boolean isArrayFormula) {

        Object returnValue = null;
        try {
            // get the first argument
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(col, row, sheetIdx);
            // Only the number is required; the decimals and the no-commas flag are read only when
            // the operand array is long enough.
            double number = converter.toDouble(operands[0]);

            // set second argument
            int precision = 2;
            if (operands.length >= 2) {
                // The second argument goes through its own converter setup before being rounded to
                // an int, so a fractional decimals value such as 1.6 becomes 2.
                converter.setIndexes(col, row, sheetIdx, Integer.MIN_VALUE, 514);
                converter.setParam(8, (byte) 2);
                precision = roundToInt(converter.toDouble(operands[1]));
            }

            // get the third argument
            boolean noComma = false;
            // The third argument is read only when all three are given and is turned into a
            // boolean by the criteria matcher.
            if (operands.length == 3) {
                CriteriaMatcher rfunc = getRefFunctions(doc);
                rfunc.setRange(col, row, sheetIdx);
                noComma = rfunc.matches(operands[2]);
            }

            // run
            returnValue = formatFixed(number, precision, noComma);
        } catch (FunctionException e) {
            // Errors raised on purpose keep their own code; any other failure is logged and mapped
            // to error code 2.
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }

        return returnValue;
    }

    /**
     * Returns the fixed string containing the formatted number. If there were less digits than the precision, the rest
     * of precision is filled with 0.
     * 
     */
    private static String formatFixed(double inDbl, final int precision, final boolean noComma) throws FunctionException {
        double rounded = 0.0;

        // Precision above 127 gives error code 5; negative precision is allowed and rounds to the
        // left of the decimal point.
        if (precision > 127) {
            throw new FunctionException((byte) 5);
        }

        // If rounding throws, the exception is swallowed and rounded stays 0.0, so the result is a
        // formatted zero.
        try {
            // whole numbers are kept unless the precision is negative, others are rounded to the precision
            rounded = (inDbl % 1 == 0 && precision >= 0) ? inDbl : ROUND.roundToDigits(inDbl, precision);
        } catch (FunctionException e) {
        }

        // The formatter never receives a negative digit count; appendDecimals later strips the
        // fraction when precision is 0 or below.
        final int decimaldigit = (precision < 0) ? 0 : precision;

        StringBuffer result = new StringBuffer();
        char[] doublestr = new DecimalFormatter(rounded, false, 0, decimaldigit).toCharArray();

        // Grouping runs first, so appendDecimals only pads or trims digits after the decimal point
        // and leaves separators alone.
        if (!noComma) { // if there should be comma
            appendGrouped(doublestr, result);
            appendDecimals(result, precision);
        } else {
            result.append(doublestr);
            appendDecimals(result, precision);
        }

        return result.toString();
    }

    /**
     * Fill up the string to fit the precision. The double value is filled with zeros when it does not have enough
     * digits. When the precision is not positive, the decimal part is removed.
     */
    public static final void appendDecimals(final StringBuffer str, final int precision) {
        char[] digit = new char[str.length()];
        str.getChars(0, str.length(), digit, 0);

        // The decimal point comes from the parser's locale symbols, so text from any other locale
        // is treated as having no fraction.
        int indexOfDot = findDecimalPoint(digit);

        if (indexOfDot == -1) {
            if (precision > 0) { // if the integer value, needs to be added a '.'
                str.append(NumberInputParser.getSymbols().decimalSeparator);
                for (int i = 0; i < precision; i++)
                    str.append('0');
            }
        } else { // if the real value, needs to fill up or truncate
            if (precision > 0) {
                // Counts the digits after the point; for example "1.5" with precision 3 has 1
                // digit, so two zeros are appended, giving "1.500".
                int decimalLength = str.length() - 1 - indexOfDot;
                // if there is less decimal digit than the decimal point, fill with 0
                if (decimalLength < precision) {
                    int needed = precision - decimalLength;
                    for (int k = 0; k < needed; k++)
                        str.append('0');
                }

            } else { // remove all digits after the decimal point.
                // Cuts off at the decimal point, which removes the point as well as every digit
                // after it.
                str.setLength(indexOfDot);
            }
        }
    }

    /**
     * Fill up the comma to the string. (DoubleStr > result)
     * 
     * @param doubleStr
     *            - the char string of the double value.
     * @param result
     *            - the buffer that receives the string with commas.
     */
    public static final void appendGrouped(final char[] doubleStr, final StringBuffer result) {
        int dp = findDecimalPoint(doubleStr);
        // dp2 is the index of the last integer digit; with no decimal point, every char counts as
        // an integer digit.
        int dp2 = ((dp == -1) ? (doubleStr.length - 1) : (dp - 1));
        int start = (dp2 >= 0 && doubleStr[0] == '-') ? 1 : 0;

        // One separator per full group of three, minus one when the count divides evenly; for
        // example 6 digits gives 1 comma and 7 digits gives 2.
        int commaSize = (dp2 + 1 - start) / 3;
        if ((dp2 + 1 - start) % 3 == 0)
            commaSize--;
        char[] commaStr = new char[dp2 + 1 + commaSize];

        int temp = 0;
        // Walks backward from the last integer digit so groups count from the right; a separator
        // follows every third digit unless it is the leading one.
        for (int i = dp2, j = 0; i >= 0; i--, j++) {
            commaStr[temp] = doubleStr[i];
            // A leading minus sign is not counted as a digit, so no separator follows the sign.
            if ((j + 1) % 3 == 0 && i > start) {
                temp++;
                commaStr[temp] = NumberInputParser.getSymbols().groupingSeparator;
            }
            temp++;
        }

        // commaStr was filled in reverse order, so it is copied back out from end to start.
        for (int i = commaStr.length - 1; i >= 0; i--) {
            result.append(commaStr[i]);
        }

        // The decimal point and fraction are copied unchanged, with no grouping.
        if (dp >= 0) {
            for (int i = dp; i < doubleStr.length; i++)
                result.append(doubleStr[i]);
        }
    }

    /**
     * Find the index of the decimal point.
     */
    private static int findDecimalPoint(final char[] digits) {
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] == NumberInputParser.getSymbols().decimalSeparator) {
                return i;
            }
        }
        return -1;
    }

}
