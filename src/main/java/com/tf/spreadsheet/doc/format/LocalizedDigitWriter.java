/*
 * Writes digit characters into a StringBuffer through locale-specific digit tables, swapping digit
 * glyphs and inserting separators by position. loadTables fills up to four table slots from the
 * locale's "NumDB" entries, and tableIndex (1 to 4) picks one; any other index writes digits
 * unchanged. Callers give each digit's position counting down to 0 at the low end. loadTables must
 * run before appending with an index in range, since digitTables starts null.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.util.Hashtable;
import java.util.Locale;

public class LocalizedDigitWriter {
    /**
     * Maps pos 1 to 15 to a separator slot through groupPositions[pos - 1]: positions 4, 8 and 12
     * pick slots 3, 4 and 5, and the rest cycle through 0, 1 and 2.
     */
    private static final byte[] groupPositions = new byte[]{0, 1, 2, 3, 0, 1, 2, 4, 0, 1, 2, 5, 0, 1, 2};
    private static final Hashtable tableCache = new Hashtable(3);
    private static final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
    private DigitTable[] digitTables;
    public boolean plainDigits = false;
    public StringBuffer output;
    public int tableIndex;

    public final void loadTables(Locale loc) {
        LocaleElements le = LocaleElementsProvider.getLocaleElements(loc);

        synchronized(LocalizedDigitWriter.class) {
            // Reuses cached tables for this locale when present; otherwise it builds them from
            // "NumDB", falling back to the default map.
            this.digitTables = (DigitTable[])tableCache.get(loc);
            if (this.digitTables == null) {
                String[] spec = (String[])le.elementsCopy.get("NumDB");
                if (spec == null) {
                    spec = (String[])LocaleElementsProvider.getDefaultMap().get("NumDB");
                }

                // each table is described by four consecutive entries: digits, separators, and two "Y"/"N" flags
                DigitTable[] newTables = new DigitTable[4];
                int j = 0;

                int i;
                // The spec may hold at most four groups of four entries, since newTables has four
                // slots; any slot left unfilled stays null.
                for(i = 0; j < spec.length; ) {
                    DigitTable digit = new DigitTable((byte)0);
                    digit.digits = nonEmptyChars(spec[j++]);
                    digit.separators = nonEmptyChars(spec[j++]);
                    digit.suppressZero = spec[j++].equals("Y");
                    digit.suppressZeroGroup = spec[j++].equals("Y");
                    newTables[i++] = digit;
                }

                this.digitTables = newTables;
            }
        }
    }

    /**
     * The locale argument is ignored here, and tableIndex 0 makes every append write digits
     * unchanged.
     */
    public LocalizedDigitWriter(StringBuffer out, int locale) {
        this.output = out;
        this.tableIndex = 0;
    }

    public LocalizedDigitWriter(int length, int locale) {
        this.output = new StringBuffer(length);
        this.tableIndex = locale;
    }

    private static char[] nonEmptyChars(String chars) {
        // An empty string becomes null, which later means no digit mapping or no separators.
        return chars.equals("") ? null : chars.toCharArray();
    }

    public final void appendDigit(char c, int pos, boolean addTh) {
        this.appendDigitInternal(c, pos, addTh, false);
    }

    private void appendDigitInternal(char c, int pos, boolean addTh, boolean inclFirstZero) {
        if (this.tableIndex > 0 && this.tableIndex <= 4) {
            DigitTable dt = this.digitTables[this.tableIndex - 1];
            if (dt == null) {
                this.output.append(c);
            } else {
                int index = c - 48;
                boolean skip = false;
                if (dt.suppressZero && index == 0) {
                    skip = true;
                }

                // A zero at position 0 is also dropped when suppressZeroGroup is set.
                if (!skip && (pos != 0 || index != 0 || !dt.suppressZeroGroup)) {
                    if (dt.digits == null) {
                        this.output.append(c);
                    } else if (dt.digits[0] == 12295 && dt.digits[1] != 22769) {
                        // a leading "one" is omitted except at group boundaries
                        if (index != 1 || pos % 4 == 0) {
                            // For a 1, this writes it at positions 0, 4 and 8 but drops it at
                            // positions 1 to 3 and 5.
                            this.output.append(dt.digits[index]);
                        }
                    } else {
                        this.output.append(dt.digits[index]);
                    }
                }

                // A separator follows unless suppressZero skipped the digit. A skipped zero at a
                // multiple of four still gets one when inclFirstZero is set. For example, pos 4
                // uses separators[3].
                if (dt.separators != null && pos > 0 && pos <= groupPositions.length && !this.plainDigits && (!skip || inclFirstZero && pos % 4 == 0)) {
                    int ix = groupPositions[pos - 1];
                    char sep = dt.separators[ix];
                    this.output.append(sep);
                }
            }
        } else {
            this.output.append(c);
        }

        // This runs whatever table is in use: addTh appends the DecimalFormatSymbols separator
        // after positions 3, 6, 9 and so on.
        if (addTh && addTh && pos != 0 && pos % 3 == 0) {
            this.output.append(DecimalFormatSymbols.getDecimalSeparator());
        }

    }

    public final void appendDigits(char[] chars, int startPos, int count, int valueLen, int pos, boolean addTh) {
        boolean useBigLogic = false;
        if (!this.plainDigits) {
            if (valueLen > 15) {
                useBigLogic = true;
            } else {
                useBigLogic = false;
            }
        }

        DigitTable dt = null;
        if (this.tableIndex > 0 && this.tableIndex <= 4) {
            dt = this.digitTables[this.tableIndex - 1];
        }

        boolean inclZeros = false;

        for(int i = 0; i < count; ++i) {
            // Values longer than 15 digits map positions above 11 directly, with no suppression,
            // and add separators[5] after position 12.
            if (useBigLogic && pos > 11 && dt != null) {
                int index = chars[i + 0] - 48;
                char c = dt.digits[index];
                this.output.append(c);
                if (pos == 12) {
                    char sep = dt.separators[5];
                    this.output.append(sep);
                }
            } else {
                this.appendDigitInternal(chars[i + 0], pos, false, inclZeros);
            }

            --pos;
            if (chars[i + 0] != '0') {
                inclZeros = true;
            }

            // pos + 1 is the position just written, so inclZeros resets at each multiple of four.
            // For example, "1200" at positions 7 to 4 keeps the separator after the suppressed
            // zero at 4.
            if ((pos + 1) % 4 == 0) {
                inclZeros = false;
            }
        }

        if (dt != null) {
            // After the loop, pos is the next unwritten position. For example, three digits from
            // position 7 leave pos at 4, which appends separators[3], the slot position 4 would
            // have used.
            if (pos != 4 && pos != 5 && pos != 6) {
                if (pos == 8 || pos == 9 || pos == 10) {
                    char sep = dt.separators[4];
                    this.output.append(sep);
                }
            } else {
                char sep = dt.separators[3];
                this.output.append(sep);
            }

            if (!useBigLogic && (pos == 12 || pos == 13 || pos == 14)) {
                char sep = dt.separators[5];
                this.output.append(sep);
            }
        }

    }

    /**
     * Unlike appendDigit, this maps the digit with no suppression or separators; an unfilled slot
     * writes the digit as given.
     */
    public final void appendMappedDigit(char digit) {
        if (this.tableIndex > 0 && this.tableIndex <= 4) {
            DigitTable dt = this.digitTables[this.tableIndex - 1];
            if (dt == null || dt.digits == null) {
                this.output.append(digit);
            } else {
                char c = dt.digits[digit - 48];
                this.output.append(c);
            }
        } else {
            this.output.append(digit);
        }

    }

    public final void appendDigitsRange(char[] value, int offset, int count) {
        for(int i = 0; i < count; ++i) {
            this.appendMappedDigit(value[offset + i]);
        }

    }

    public final void appendDigitAt(int digit, int pos) {
        // digit must be 0 to 9; it becomes its ASCII character, and no thousands separator is
        // added.
        this.appendDigit((char)(digit + 48), pos, false);
    }

    public final void appendDigitValue(int digit) {
        this.appendMappedDigit((char)(digit + 48));
    }

    public final void appendChar(char c) {
        this.output.append(c);
    }

    public final char[] toCharArray() {
        // Copies the buffer's current contents and leaves output unchanged.
        char[] temp = new char[this.output.length()];
        this.output.getChars(0, this.output.length(), temp, 0);
        return temp;
    }
}
