/*
 * Each constructor builds the same digit form from a double through BigDecimal, mostly by way of
 * setDigits, and plain() turns that form into text. decimals picks plain()'s mode. At -1, a value
 * whose intDigits is above 11 or below -8 prints as d.dddE+xx and any other value prints in plain
 * notation. At 0 or more, the value prints in fixed notation, padded with zeros to that many
 * decimals. format, toChars, appendTo and writeTo all read plain().
 */
package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Turns a double into decimal digits the way a spreadsheet shows them: the value is first held to
 * 15 significant digits, then rounded to the digits a format asks for.
 * <p>
 * digits holds the significant digits, most significant first, with no leading zeros;
 * intDigits is the place of the decimal point counted from the first digit (negative for values
 * below 0.1, e.g. 0.05 gives digits "5" and intDigits -1); fracDigits is the number of digits
 * held; negative tells the sign.
 */
public final class DecimalFormatter {

    public char[] digits;
    public int intDigits;
    public int fracDigits;
    public boolean negative;

    /** General format when decimals is -1; fixed format otherwise. */
    private int decimals = -1;

    /** Digits for the General format (at most 11 characters, as a cell shows them). */
    public DecimalFormatter(double number, boolean unused) {
        this.negative = number < 0;
        BigDecimal value = significant(Math.abs(number), 15);
        // Values from 1e11 up, or below 1e-9, keep 6 significant digits and later print in E
        // notation: 123456789012 gives "1.23457E+11", and 1e-10 gives "1E-10".
        if (value.signum() != 0 && (value.compareTo(BigDecimal.valueOf(1e11)) >= 0
                || value.compareTo(BigDecimal.valueOf(1e-9)) < 0)) {
            setDigits(value.round(new MathContext(6, RoundingMode.HALF_UP)));
            return;
        }
        // Other values get 10 minus their integer places as decimals, so the text fits in 11
        // characters: 2/3 gives "0.666666667" and 12345678901.5 gives "12345678902". precision
        // minus scale is below 1 for values under 1, hence the max.
        int intLength = Math.max(1, value.precision() - value.scale());
        setDigits(value.setScale(Math.max(0, 10 - intLength), RoundingMode.HALF_UP));
    }

    /** The value held to the given number of significant digits. */
    public DecimalFormatter(double number, int significantDigits) {
        this.negative = number < 0;
        setDigits(significant(Math.abs(number), significantDigits));
        if (fracDigits == 0) {
            // zero is held as the one digit 0
            digits = new char[] {'0'};
            intDigits = fracDigits = 1;
        }
    }

    /**
     * The value times 100 for a percent format, divided by 1000 for each of scaleCount trailing
     * thousands separators, rounded to fracLength digits after the decimal point.
     */
    public DecimalFormatter(double number, boolean percent, int scaleCount, int fracLength) {
        this.negative = number < 0;
        this.decimals = Math.max(0, fracLength);
        // Percent moves the point right by 2 and each scale step moves it left by 3. So 0.1234 as
        // a percent with 1 decimal gives "12.3", and 1234567 with one step and no decimals gives
        // "1235".
        BigDecimal value = significant(Math.abs(number), 15)
                .movePointLeft(3 * Math.max(0, scaleCount) - (percent ? 2 : 0));
        // A value that rounds to zero, e.g. -0.001 at 2 decimals, leaves fracDigits at 0, so
        // format() prints "0.00" without a sign.
        setDigits(value.setScale(decimals, RoundingMode.HALF_UP));
    }

    /** For a scientific format: intLength + fracLength significant digits, trailing zeros kept. */
    public DecimalFormatter(double number, int intLength, int fracLength) {
        this.negative = number < 0;
        int precision = Math.max(1, intLength + fracLength);
        BigDecimal value = significant(Math.abs(number), 15);
        // Zero keeps the empty digit form that setDigits gives.
        if (value.signum() == 0) {
            setDigits(value);
            return;
        }
        value = value.round(new MathContext(precision, RoundingMode.HALF_UP));
        String unscaled = value.unscaledValue().toString();
        StringBuilder sb = new StringBuilder(unscaled);
        // round drops digits but never adds any, so zeros are appended to reach precision: 1 with
        // intLength 1 and fracLength 2 gives digits "100" and intDigits 1.
        while (sb.length() < precision) {
            sb.append('0');
        }
        this.digits = sb.toString().toCharArray();
        this.fracDigits = digits.length;
        // Taken from the unpadded text, so the padding does not move the point: 1200 at precision
        // 2 rounds to unscaled 12 with scale -2, giving intDigits 4.
        this.intDigits = unscaled.length() - value.scale();
    }

    private static BigDecimal significant(double abs, int digitCount) {
        // NaN and infinities are held as zero.
        if (abs == 0 || Double.isNaN(abs) || Double.isInfinite(abs)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(abs).round(new MathContext(digitCount, RoundingMode.HALF_UP));
    }

    private void setDigits(BigDecimal value) {
        if (value.signum() == 0) {
            digits = new char[0];
            intDigits = 0;
            fracDigits = 0;
            return;
        }
        // Stripping trailing zeros leaves the fractional digits unpadded, e.g. 2.50 becomes 2.5
        // with digits "25" and intDigits 1; plain() pads back up to decimals.
        value = value.stripTrailingZeros();
        String unscaled = value.unscaledValue().toString();
        intDigits = unscaled.length() - value.scale();
        // integer zeros are kept as digits, so 1200 gives "1200" with intDigits 4
        StringBuilder sb = new StringBuilder(unscaled);
        while (sb.length() < intDigits) {
            sb.append('0');
        }
        digits = sb.toString().toCharArray();
        fracDigits = digits.length;
    }

    /** Writes the digits, without sign, through the locale's digit tables. */
    public void writeTo(LocalizedDigitWriter out) {
        char[] text = plain();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            // Only digits go through the locale map; '.', 'E', '+' and '-' are appended to
            // out.output as they are.
            if (c >= '0' && c <= '9') {
                out.appendMappedDigit(c);
            } else {
                out.output.append(c);
            }
        }
    }

    /** Appends the digits, without sign. */
    public void appendTo(StringBuffer out) {
        out.append(plain());
    }

    /** The value as text with its sign. */
    public String format() {
        // The sign is shown only when digits are held, so a value that rounded to zero never
        // prints as -0.
        return (negative && fracDigits > 0 ? "-" : "") + new String(plain());
    }

    public char[] toChars() {
        return format().toCharArray();
    }

    public char[] toCharArray() {
        return toChars();
    }

    /** The digits without sign: plain notation, or d.dddE+xx beyond the General range. */
    private char[] plain() {
        StringBuilder sb = new StringBuilder();
        // E notation is used only in General mode, when intDigits is above 11 or below -8; the
        // exponent always gets at least two digits, as in E+05.
        if (decimals < 0 && fracDigits > 0 && (intDigits > 11 || intDigits < -8)) {
            // the mantissa without the integer zeros that setDigits kept
            int length = fracDigits;
            while (length > 1 && digits[length - 1] == '0') {
                length--;
            }
            sb.append(digits[0]);
            if (length > 1) {
                sb.append('.').append(digits, 1, length - 1);
            }
            int exp = intDigits - 1;
            sb.append(exp < 0 ? "E-" : "E+");
            if (Math.abs(exp) < 10) {
                sb.append('0');
            }
            sb.append(Math.abs(exp));
            return sb.toString().toCharArray();
        }
        if (intDigits <= 0) {
            sb.append('0');
        } else {
            // digits can be shorter than intDigits after the scientific constructor, so the loop
            // adds the missing integer zeros: digits "12" with intDigits 4 prints "1200".
            sb.append(digits, 0, Math.min(intDigits, fracDigits));
            for (int i = fracDigits; i < intDigits; i++) {
                sb.append('0');
            }
        }
        int fraction = fracDigits - Math.max(0, intDigits);
        if (fraction > 0 || decimals > 0) {
            sb.append('.');
            // Values below 0.1 get -intDigits zeros after the point, so 0.05 at 3 decimals prints
            // "0.050".
            for (int i = intDigits; i < 0; i++) {
                sb.append('0');
            }
            if (fraction > 0) {
                sb.append(digits, Math.max(0, intDigits), fraction);
            }
            // Counts the fraction digits written so far, leading zeros included, so the padding
            // stops at decimals.
            int written = Math.max(0, fraction) + Math.max(0, -intDigits);
            for (int i = written; i < decimals; i++) {
                sb.append('0');
            }
        }
        return sb.toString().toCharArray();
    }
}
