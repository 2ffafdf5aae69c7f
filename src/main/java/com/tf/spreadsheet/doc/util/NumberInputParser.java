package com.tf.spreadsheet.doc.util;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.CharUtils;
import com.tf.spreadsheet.doc.format.FormatCodeTable;
import com.tf.spreadsheet.doc.format.InternalFormatStrings;
import com.tf.spreadsheet.doc.format.LocaleSymbols;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Parses typed cell text into a double and, when a format table is given, picks a number format
 * index. Instances hold mutable results in value and formatIndex, so one instance must not be
 * shared across threads; the static NumberFormat is likewise unsynchronized.
 */
public final class NumberInputParser {
    
    /** The locale symbols */
    private static final LocaleSymbols symbols = new LocaleSymbols();
    
    /** Number format for the current locale */
    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(LocaleUtil.getLocale());
    
    /** The parsed input */
    public double value = 0.0;
    
    /** The index of the number format */
    public short formatIndex = 0; 
    
    /** Whether formatIndex is explicit (true) or guessed(false). */
    private boolean explicitFormat = true;
    
    /**
     * Parse the input and set the result to value
     * @param input the user input to parse 
     * @throws NumberFormatException if input is not a number
     */
    public final void parse(char[] input) {
        parseWithFormat(null, input);
    }

    /**
     * Parse input based on given format codes and set the result to value.
     * formatIndex and explicitFormat are set if formatCodes is not null.
     */
    public final void parseWithFormat(FormatCodeTable formatCodes, char[] input) {
        try {
            int i = 0; // The position in the input
            char[] buf = new char[input.length]; // The output buffer
            int n = 0; // The size of the output buffer

            int percent = -1;  // index of the '%' symbol if exists. otherwise -1            
            int writtenDollar = -1; // index of the explicitly written dollar 
            int writtenParen = 0; // 0: no parentheses, 1: '(', 2: '(xx)'
            int writtenGroup = 0; // 1 if a group separator was written
            boolean explicitSign = false; // whether sign symbol arises 
            boolean firstNum = false; // whether first non-zero number has arisen
            boolean expFirstNum = false; // whether first non-zero number in the scientific notation value has arisen
            int exp = -1;  // index of the 'E' symbol in the output buffer if exists. otherwise -1
            int exponent = 0; // number of digits of exponent
            int numDigits = 0; // number of digits in the expansion of the absolute value
            boolean decimal = false; // whether decimal point arises 
            int decposition = -1; // significant integer digits before the decimal point
            char c = 0;
            
            // parse the input
            for (; i < input.length; i++) {                                      
                // Every character is normalized before classification, so the separator and digit
                // checks below compare against normalized characters.
                c = com.tf.spreadsheet.doc.util.CharUtils.toHalfWidthChar(input[i]);
                   
                if (CharUtils.isDigit(c)) {
                    if (writtenParen == 2)
                        throw new NumberFormatException(); // no more digit after ')'
                    if (exp >= 0) {
                        // in scientific notation
                        if (expFirstNum || c != '0') {
                            expFirstNum = true;
                            exponent++;
                        }
                        if (exponent > 3)
                            throw new NumberFormatException(); // exponent must not have more than 3 digits
                        buf[n++] = c;
                    } else {
                        if (firstNum || c != '0') {
                            firstNum = true;
                            numDigits++;
                        }
                        // Only the first 15 significant digits are buffered; leading zeros do not
                        // count. The dropped integer digits are restored as zeros after the loop,
                        // so "12345678901234567" keeps its magnitude.
                        if (numDigits <= 15) buf[n++] = c;
                    }
                } else if (c == symbols.decimalSeparator) {
                    if (decimal) throw new NumberFormatException(); // cannot have two decimal points
                        
                    // Once 15 significant digits are buffered, the decimal point and everything
                    // after it are dropped, because those fractional digits would be beyond double
                    // precision anyway.
                    if (numDigits < 15) buf[n++] = '.';
                    decposition = numDigits;
                    decimal = true;
                } else if (c == symbols.groupingSeparator) { 
                    if (!firstNum) throw new NumberFormatException();
                    
                    writtenGroup = 1;
                    // A group separator is accepted only when the first digit is not zero and
                    // exactly three digits follow it. "1,234" passes, while "0,123" and "1,23" are
                    // rejected. Reading past the end throws an index exception, and that is turned
                    // into a NumberFormatException below.
                    boolean nonZeroFirst = n == 0 ? false : buf[findDigit(buf, n)] != '0';                    
                    if (nonZeroFirst) { // append three consecutive digits
                        for (int m = 0; m < 3; m++) {
                            c = com.tf.spreadsheet.doc.util.CharUtils.toHalfWidthChar(input[++i]);
                            if (!CharUtils.isDigit(c))
                                throw new NumberFormatException();
                            buf[n++] = c;
                        }
                    } else {
                        throw new NumberFormatException();
                    }
                } else if (c == '$') {
                    checkDollar(explicitSign, writtenDollar, n); // $1$1는.. 에러
                    writtenDollar = i;
                } else if (c == '\\') {
                    checkDollar(explicitSign, writtenDollar, n);
                    writtenDollar = i;
                } else if (matchesLiteral(input, i) && symbols.currencyAfter) {
                    checkDollar(explicitSign, writtenDollar, n);
                    writtenDollar = i;
                    int len = symbols.currencySymbol.length();
                    if (len > 1) {
                        // a multi-character symbol must be followed by a space
                        if (com.tf.spreadsheet.doc.util.CharUtils.toHalfWidthChar(input[i + len++]) != ' ') 
                            throw new NumberFormatException();
                    }
                    // The minus one compensates for the loop's own increment.
                    i += len - 1;
                } else if (c == 'e' || c == 'E') {
                    if (!firstNum || exp >= 0)  // 3E10은 괜찮지만 E10은 안먹힘, E10E10도 안됨.
                        throw new NumberFormatException();
                    exp = n;
                    buf[n++] = c;
                    if (i + 1 != input.length &&
                            (input[i + 1] == '+' || input[i + 1] == '-')) {
                        // An optional sign right after E is copied raw, so "1E-5" reaches
                        // Double.valueOf intact.
                        buf[n++] = input[++i];
                    }
                } else if (c == '+' || c == '-') {
                    // A sign is allowed only as the first buffered character, so "+3" parses and
                    // "3+1" does not.
                    if (explicitSign || n != 0) // "3+1"는 에러, "+"는 가능
                        throw new NumberFormatException();
                    buf[n++] = c;
                    explicitSign = true;
                } else if (c == '(') {
                    // not handle (xx(xx))
                    if (n > 0 || explicitSign || writtenParen != 0)
                        throw new NumberFormatException();
                    writtenParen++;
                } else if (c == ')') {
                    // skipSpaces returns -1 when only spaces remain. A closing parenthesis
                    // therefore either ends the input or is followed by '%'. When it ends the
                    // input, the result is negated later.
                    int m = CharUtils.skipSpaces(input, i + 1);
                    if (writtenParen == 1 && m == -1) {
                        writtenParen++;
                        i = input.length;
                    } else if (input[m] == '%') {
                        writtenParen++;
                    } else {
                        throw new NumberFormatException();
                    }
                } else if (c == '%') {
                    if (percent != -1) // %%
                        throw new NumberFormatException();
                    percent = n;
                } else if (c == ' ') {
                    if (n == 0) { // skip spaces at the begin
                        i = CharUtils.skipSpaces(input, i + 1) - 1;
                    } else if (!symbols.currencyAfter) {
                        int m = CharUtils.skipSpaces(input, i + 1);
                        if (m != -1) {
                            // There is a chance that we can find currency if 
                            // the locale symbol is before. 
                            int next = i + 1;
                            // When the locale writes its currency before the number, a single
                            // space followed by that symbol is accepted. writtenDollar records
                            // where the symbol starts so that the currency format is chosen later.
                            writtenDollar = next;
                            if (next != m)
                                throw new NumberFormatException();
                            if (!matchesLiteral(input, m))
                                throw new NumberFormatException();
                            i = next + symbols.currencySymbol.length() - 1;
                        } else {
                            // ignore all spaces at the end
                            i = input.length;
                        }
                    } else { // currency symbol is after. (Ex: 1,000원)
                        // Anything after this whitespace makes this impossible to parse.
                        if (CharUtils.skipSpaces(input, i + 1) != -1)
                            throw new NumberFormatException();
                        // Quit.
                        i = input.length;
                    }
                } else {
                    throw new NumberFormatException();
                }
            }
            
            // handle the exponent separately, and pad the digits that were
            // not buffered with zeros before the Double value is created. 
            int last = n - 1;
            if (last > 0 && buf[last] == 'e')
                throw new NumberFormatException();
            
            if (exp >= 0) {
                // buf2 holds the exponent characters after 'E', including any sign, for the range
                // check of ±308.
                char[] buf2 = new char[last - exp];
                System.arraycopy(buf, exp + 1, buf2, 0, buf2.length);
                try {
                    double dExp = Double.parseDouble(new String(buf2));
                    if (dExp > 308 || dExp < -308) // exponent must not be greater than 308. 
                        throw new NumberFormatException();
                } catch (Exception e) {}
                int dropped = (decimal ? decposition : numDigits) - 15;
                StringBuilder sb = new StringBuilder();
                sb.append(buf, 0, exp);
                for (int m = 0; m < dropped; m++)
                    sb.append('0');
                sb.append(buf, exp, n - exp);
                value = Double.valueOf(sb.toString());
                     
            } else if (numDigits > 15) {
                StringBuilder sb = new StringBuilder();
                sb.append(buf, 0, n);
                // The count of zeros to restore is the number of significant digits that were not
                // buffered.
                int numberOfZero = numDigits - 15;
                if (decimal) {
                    // This compares decposition, the count of significant integer digits, against
                    // a limit of 15 buffered digits.
                    if (decposition < 15) {
                        numberOfZero += 1;
                    } else {
                        int length1 = 15;
                        int length2 = decposition - length1;
                        for (int m = 0; m < length2; m++)
                            sb.append('0');
                        numberOfZero = 0;
                    }
                    
                    if (numberOfZero > 308)
                        throw new NumberFormatException();
                }
                if (numberOfZero > 0)
                    for (int m = 0; m < numberOfZero; m++)
                        sb.append('0');
                value = Double.valueOf(sb.toString());

            } else {
                value = Double.valueOf(new String(buf, 0, n));
            }
            
            // Overflow to infinity is rejected, for example a number with more than 308 restored
            // zeros.
            if (Double.isInfinite(value) || Double.isNaN(value))
                throw new NumberFormatException();
            
            // An opening parenthesis without a closing one is an error. A matched pair makes the
            // value negative, the accounting style.
            if (writtenParen == 1) throw new NumberFormatException();
            if (writtenParen == 2) value = -value;
            
            // A percent sign is valid only at the start, after a leading sign, or at the end of
            // the buffered text. "%5", "-%5" and "5%" pass, while "5%5" fails.
            boolean existUnit = percent == 0 ||         // -(%Char)value or +(%Char)value
                                (percent == 1 && (buf[0] == '-'|| buf[0] == '+')) || 
                                percent == n;           // or value(%Char) case also exists
            
            if (!existUnit && percent != -1)
                throw new NumberFormatException();
                                    
            // set the number format
            if (formatCodes != null) { 
                // if this is a scientific notation
                boolean isScientific = exp >= 0;
                if (isScientific) {
                    formatIndex = 11;
                } else if (existUnit) {
                    // A currency symbol combined with a percent sign is rejected.
                    if (writtenDollar != -1) {
                        throw new NumberFormatException();
                    }
                    if (decimal) {
                        formatIndex = 10;
                    } else { 
                        formatIndex = 9;
                    }
                } else if (writtenDollar != -1) {    
                    if (com.tf.spreadsheet.doc.util.CharUtils.toHalfWidthChar(input[writtenDollar]) == '$') { // $ symbol format
                        if (decimal) {
                            // The fixed format strings below are added to the table when missing,
                            // and their index is reused when present.
                            formatIndex = formatCodes.findOrAddIndex("\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)");
                        } else {
                            formatIndex = formatCodes.findOrAddIndex("\\$#,##0_);[Red]\\(\\$#,##0\\)");
                        }
                    } else if(matchesLiteral(input, writtenDollar)) {
                        // locale currency symbol
                        InternalFormatStrings strings = new InternalFormatStrings();
                        formatIndex = formatCodes.findOrAddIndex(
                                decimal ? strings.formatStrings[8] : strings.formatStrings[6]);
                    } else if (input[writtenDollar] == '\\') {
                        // backslash currency symbol format
                        if (decimal) {
                            formatIndex = formatCodes.findOrAddIndex("\\\\#,##0.00_);[Red]\\(\\\\#,##0.00\\)");
                        } else {
                            formatIndex = formatCodes.findOrAddIndex("\\\\#,##0_);[Red]\\(\\\\#,##0\\)");
                        }
                    } else {
                        // should not be this.
                        throw new NumberFormatException();
                    }
                } else if (writtenGroup != 0) {
                    // #,###.##
                    if (decimal) {
                        formatIndex = 4; 
                    } else {
                        formatIndex = 3;
                    }
                } else {
                    formatIndex = 0;
                }

                // set explicit format
                explicitFormat = (writtenParen == 2) || 
                                    (writtenDollar != -1 )  || 
                                    (writtenGroup == 1);
                
            }

            // divide the value by 100
            if (existUnit) value /= 100;
                                    
        } catch (NumberFormatException ne) {
            // A NumberFormatException is rethrown unchanged, while every other exception, such as
            // an index overrun from lookahead, is converted into one.
            throw ne;
        } catch (Exception e) {
            // transfer all exceptions to a NumberFormatException
            throw new NumberFormatException();
        }
    }
    
    /**
     * Find the first digit in arr  
     * @return -1 if digit not found
     */
    private static int findDigit(char[] arr, int length) {
        // The bound is inclusive, so arr[length] is also examined. Callers must pass length less
        // than arr.length.
        for (int i = 0; i <= length; i++) {
            if (Character.isDigit(arr[i])) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Checks whether the currency symbol of the locale matches the
     * substring of str that starts at strIdx. A backslash is treated as
     * the currency sign of the current locale.
     * 
     * @param str the string to look at
     * @param strIdx the position of str to start to the comparison
     * @return true if the currency symbol matches in the substring. false if not.
     */
    private static boolean matchesLiteral(char[] str, int strIdx) {
        String literal = symbols.currencySymbol;
        int length = literal.length();
        
        for (int i = 0; i < length; i++) {
            // A backslash counts as the won, yen or fullwidth yen sign under Korean, Japanese or
            // Traditional Chinese system locales respectively.
            char ch = str[strIdx];
            if (ch == '\\') {
                Locale localeObject = LocaleUtil.getSystemLocale();
                if (localeObject.equals(Locale.KOREA)) {
                    ch = '\u20A9';  // WON SIGN
                } else if (localeObject.equals(Locale.JAPAN)) {
                    ch = '\u00A5';  // YEN SIGN
                } else if (localeObject.equals(Locale.TRADITIONAL_CHINESE)) {
                    ch = '\uFFE5';  // FULLWIDTH YEN SIGN
                }
            }
            
            // This check runs after str[strIdx] has already been read, so a symbol running past
            // the end throws instead of returning false.
            if (strIdx >= str.length)
                return false;
            if (ch != literal.charAt(i))
                return false;
            strIdx++;
        }
        
        return true;
    }
    
    private static void checkDollar(boolean explicitSign, int writtenDollar, int n) {
        // $#,#$일때
        if (writtenDollar != -1 || (explicitSign ? n - 1 != 0 : n != 0)) {
            throw new NumberFormatException();
        }
    }
    
    public static LocaleSymbols getSymbols() {
        return symbols;
    }
}
