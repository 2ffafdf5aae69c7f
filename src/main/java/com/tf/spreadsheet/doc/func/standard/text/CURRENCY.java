package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

import java.util.Locale;

/**
 * This class implements the excel function call CURRENCY(). So as to look or <code> DOLLAR </code>
 * in excel help for more details.
 */
public class CURRENCY extends BaseFunction {

    private static final int[] a = new int[]{1, 1};

    public CURRENCY() {
        tableIndex = 6;
        argIndex = 1;

    }

    @Override
    public final int[] getArgTypes() {
        return a;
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
    protected final Object invoke(final WorkbookDocument doc, final Object[] args,
            final int col, final int row, final int sheet, final int markerCol,
            final int markerRow, final byte markerSheet, final boolean isArray) {
        Object result = null;
        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(col, row, sheet);

            double inVal = converter.toDouble(args[0]);
            int inDecimals = 0;
            Locale locale = LocaleUtil.getLocale();

            if (args.length == 2) {
                // The decimals argument is rounded to an int, so 1.6 gives 2.
                inDecimals = roundToInt(Double.valueOf(converter.toDouble(args[1])));
            } else {
                // With no decimals argument, the languages listed here default to 0 decimals and
                // every other language to 2. The check is on "zn", not "zh".
                if (!locale.getLanguage().equals("ko") && !locale.getLanguage().equals("ja")
                        && !locale.getLanguage().equals("zn")) {
                    inDecimals = 2;
                } else {
                    inDecimals = 0;
                }
            }

            result = formatCurrency(inVal, inDecimals, locale);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            /* There is an Exception. */
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode(ErrorCode.VALUE);
        }

        return result;
    }

    /**
     * Round a number to specified decimals and format it to and then convert it to a text using the
     * currency format. If s is this string, r the decimal sign, s - the currency symbol, and s - the
     * value in the cell then i) If n.nnnnn > 0 or n.nnnnn = 0 , then the syntax will be s = s +
     * n.nnnnn r nn ii) If n.nnnnn < 0 , then the syntax will be s = "( " + s + " " + n.nnnnn + ") "
     * Examples y round(x,0) = n x round (x,2) = n.xx iii) The result will be returned as a text
     * value or enclosed within quotation marks.
     * 
     * @param value
     *            The number whose decimals Need to be rounded.
     * @param decimals
     *            The number of decimal values to be shown after rounding.
     * @param locale
     *            The locale deciding the layout of negative values.
     * @return The text value of the rounded value.
     */
    private static String formatCurrency(final double value, final int decimals, final Locale locale)
      throws FunctionException {
        double value2 = value;

        // More than 127 decimals gives #VALUE!; negative decimals round to the left of the decimal
        // point.
        if (decimals > 127) {
            throw new FunctionException(ErrorCode.VALUE);
        }

        // Whole numbers with positive decimals skip rounding. A failed round turns the value into
        // 0 and does not raise an error.
        if (decimals <= 0 || value2 % 1 != 0) {
            try {
                value2 = ROUND.roundToDigits(value2, decimals);
            } catch (FunctionException e) {
                value2 = 0;
            }
        }

        // After rounding, value2 will contain the result in numeric format

        int outDec;

        // The formatter never gets a negative digit count, so -2 formats with 0 decimals after
        // rounding to hundreds.
        if (decimals >= 0) {
            outDec = decimals;
        } else {
            outDec = 0;
        }

        StringBuffer outValSB = new StringBuffer();
        char[] outChars =
                new DecimalFormatter(value2, false, 0, outDec).toChars();
        char[] inputValue;
        
        // The formatter's leading minus sign is dropped, and the sign is put back through the
        // parentheses or dash below.
        if(value2 < 0){
            inputValue = new char[outChars.length - 1];
            System.arraycopy(outChars, 1, inputValue, 0, inputValue.length);
        } else{
            inputValue = outChars;
        }

        // The symbol and its position come from LocaleSymbols, while the negative layout comes
        // from the locale that was passed in.
        LocaleSymbols symbols = new LocaleSymbols();
        String currencySymbol = symbols.currencySymbol;
        String retCurrVal;        
        
        if(symbols.currencyAfter) {
            FIXED.appendGrouped(inputValue, outValSB);
            FIXED.appendDecimals(outValSB, decimals);
            if(value2 < 0) {
                // Negative values are shown as ¥-1 in zh_CN, as -¥1 in ko and ja, and in
                // parentheses everywhere else.
                if(locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
                    retCurrVal = currencySymbol + "-" + outValSB.toString();
                } else if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("ja")) {
                    retCurrVal = "-" + currencySymbol + outValSB.toString();
                }
                else {
                    retCurrVal = "(" + currencySymbol + outValSB.toString() + ")";
                }
            } else {
                retCurrVal = currencySymbol + outValSB.toString();
            }            
        }else {
            FIXED.appendGrouped(inputValue, outValSB);
            FIXED.appendDecimals(outValSB, decimals);
            if (value2 < 0) {
                // When the symbol comes after the amount, a negative value is wrapped as
                // "(1,234.00" plus the symbol plus ")".
                retCurrVal = "(" + outValSB.toString() + currencySymbol + ")";
            } else
                retCurrVal = outValSB.toString() + currencySymbol;
        }

        return retCurrVal;
    }
}
