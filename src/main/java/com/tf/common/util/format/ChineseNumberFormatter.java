/*
 * Turns non-negative numbers into Chinese numerals and formats dates through FieldDateFormat.
 * Numerals are written right to left into a 20-char buffer. Date formatting rethrows its errors
 * and falls back to Date.toString when no text is produced.
 */
package com.tf.common.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ChineseNumberFormatter {
    
    private static final char SIMPLE_CHINESE_DIGITS[] = {'\u3007', '\u4E00',
            '\u4E8C', '\u4E09', '\u56DB', '\u4E94', '\u516D', '\u4E03',
            '\u516B', '\u4E5D'};
    
    private static final char FINANCIAL_CHINESE_DIGITS[] = {'\u96F6', '\u58F9',
            '\u8D30', '\u53C1', '\u8086', '\u4F0D', '\u9646', '\u67D2',
            '\u634C', '\u7396'};
    
    private static final char CHINESE_DIGITS[] = {'\u96F6', '\u4E00', '\u4E8C',
            '\u4E09', '\u56DB', '\u4E94', '\u516D', '\u4E03', '\u516B',
            '\u4E5D'};
    
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

    /**
     * Rounds the value to an int, then fills the buffer from its end. Values under 100 use the ten
     * character, and the tens digit is written only when it is above one. Larger values are
     * spelled digit by digit. Examples: 25 gives two, ten, five; 10 gives ten alone; 0 gives the
     * zero digit; 305 gives three, zero, five.
     */
    public static final String toChineseNumeral(double value) throws TFFormatException {
        int i = (int) Math.round(value);
        if (i < 0 || i > 0x7fffffff)
            throw new TFFormatException(1, TFFormatException.VALUE_OUT_OF_RANGE);
        char ac[] = new char[20];
        int j;
        int k;
        if (i < 100) {
           int temp = i;
            i /= 10;
            j = temp % 10;
            k = 20;
            // an exact multiple of ten has no trailing units digit
            if (i == 0 || j != 0) {
                k--;
                ac[k] = SIMPLE_CHINESE_DIGITS[j];
            }
            if (i != 0) {
                k--;
                ac[k] = '\u5341';
            }
            if(i > 1) {
            k--;
            ac[k] = SIMPLE_CHINESE_DIGITS[i];
            }
        } else {
            k = 20;
            do {
                j = i % 10;
                i/=10;
                k--;
                ac[k] = SIMPLE_CHINESE_DIGITS[j];
            } while (i!= 0);
        }
        return new String(ac, k, 20 - k);
    }

    /**
     * A TFFormatException from FieldDateFormat is rethrown as a new exception with the same type
     * and message. A null result falls back to the date's toString text.
     */
    public static final String formatDate(String pattern, Date date, Locale locales[], int attribute)
            throws TFFormatException {
        String s = null;
        try {
            FieldDateFormat fieldDateFormat = new FieldDateFormat(pattern, locales, attribute);
            s = fieldDateFormat.format(date, new StringBuffer(), DefaultFieldPosition.INSTANCE).toString();
        } catch (TFFormatException e) {
            throw new TFFormatException(e.errorType, e.errorMsg);
        }
        if (s == null)
            s = date.toString();
        return s;
    }
}
