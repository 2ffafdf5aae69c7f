/*
 * Turns typed cell text into a spreadsheet date or time serial number. It walks a compiled format
 * byte stream, read through the inherited reader, in step with text tokens from a FormatParser.
 * parse resets the per-call fields and finds the date section, then parseTokens matches each
 * format code against the next token and fills the year, month, day and time fields through the
 * parse and match helpers. toDateValue combines those fields through SpreadsheetDateConverter. Any
 * mismatch surfaces as NumberFormatException, and because all progress lives in instance fields,
 * one instance can handle only one parse at a time.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Calendar;
import java.util.Locale;

final class DateTextParser extends FormatReaderBase {
    /**
     * Bit 0 of the byte that follows section code 5; extraByte holds the byte after that one.
     */
    boolean pmFlag;
    int extraByte;
    Locale locale;
    FormatParser tokenReader;
    /**
     * Year, month and day use -1 to mean "not read", which resolveYear and toDateValue test; the
     * time fields restart at 0 on each parse.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    int second;
    int millisecond;
    /**
     * Whole days split off an elapsed-hour token (code 14); it is added only while hasElapsedTime
     * is set.
     */
    long dayOffset;
    boolean hasElapsedTime;
    boolean hasMeridiem;
    boolean isPm;
    /**
     * Set by both weekday-name and day-number tokens; when it is set, resolveYear derives the year
     * from weekdayValue and dayNumber instead of year.
     */
    boolean hasDayOfWeek;
    long weekdayValue;
    int dayNumber;
    /**
     * Set once any year, month or day token is accepted; it makes toDateValue build a full date
     * serial instead of a bare time fraction.
     */
    boolean hasDate;
    /**
     * Source of the locale-specific separator characters that codes 12, 77 and 78 compare against.
     */
    final CellFormatTable settings;

    public DateTextParser(CellFormatTable settings) {
        super(settings, (byte) 0);
        this.settings = settings;
    }

    /**
     * Returns the serial value for the text tokens, or throws NumberFormatException when the text
     * does not fit the format; z1 is forwarded unchanged to every SpreadsheetDateConverter call
     * and to the weekday table.
     */
    public final double parse(FormatParser tokenReader, byte[] bs, boolean z1) throws LocaleException {
        // Every per-parse field is reset because the instance is reused; the locale also falls
        // back to the default until a code-44 record changes it.
        this.year = -1;
        this.month = -1;
        this.day = -1;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.millisecond = 0;
        this.hasMeridiem = false;
        this.hasDayOfWeek = false;
        this.dayNumber = 0;
        this.hasElapsedTime = false;
        this.hasDate = false;
        this.tokenReader = tokenReader;
        this.locale = CellFormatTable.defaultLocale;
        // The first byte is skipped and the second is handed to readLength; both loops then stop
        // when reader.position reaches endOffset.
        reader.wrap(bs);
        reader.readByte();
        this.readLength(reader.readByte(), 0);
        while (reader.position < this.endOffset) {
            byte code = reader.readByte();
            // Only locale records (44) may come before the date section (5). Code 0, codes 1 to 4
            // and 6, and any other code reject the text, and so does reaching endOffset without
            // meeting code 5.
            if (code == 0) {
                throw new NumberFormatException();
            }
            if (code == 5) {
                this.pmFlag = com.tf.spreadsheet.doc.format.parser.StringBinaryBuffer.isBit0(reader.readByte());
                this.extraByte = reader.readByte();
                // If parseLocale fails inside parseTokens, the rest of that loop, the day-of-month
                // checks and the trailing-token check are all skipped, and the fields filled so
                // far go straight to toDateValue.
                try {
                    this.parseTokens(z1);
                } catch (LocaleException ex) {
                    // a bad locale tag ends token matching early
                }
                return this.toDateValue(z1);
            }
            if (code == 2 || code == 3 || code == 4 || code == 1 || code == 6) {
                throw new NumberFormatException();
            }
            if (code != 44) {
                throw new NumberFormatException();
            }
            this.parseLocale();
        }
        throw new NumberFormatException();
    }

    private double toDateValue(boolean z1) {
        double result;
        if (this.hasElapsedTime) {
            result = SpreadsheetDateConverter.timeFraction(this.resolveHour(), this.minute,
                    this.second, this.millisecond) + this.dayOffset;
        } else {
            if (this.hasDate) {
                int yearValue = this.resolveYear(z1);
                // A missing month or day (-1) becomes 1, so "3/2024" under a month/year format
                // yields 1 March 2024.
                int monthValue = Math.max(1, this.month);
                int dayValue = Math.max(1, this.day);
                int hourValue = this.resolveHour();
                int minuteValue = this.minute;
                int secondValue = this.second;
                int millisecondValue = this.millisecond;
                // Any failure inside the converter is rethrown as NumberFormatException, so
                // callers see one failure type.
                try {
                    result = SpreadsheetDateConverter.dateTimeToSerial(z1, yearValue, monthValue, dayValue,
                            hourValue, minuteValue, secondValue, millisecondValue);
                } catch (Exception ex) {
                    throw new NumberFormatException();
                }
            } else {
                result = SpreadsheetDateConverter.timeFraction(this.resolveHour(), this.minute,
                        this.second, this.millisecond);
            }
        }
        // All three shapes, whether elapsed time, date-time or bare time, must pass the same
        // serial-range check.
        if (!SpreadsheetDateConverter.isValidSerial(z1, result)) {
            throw new NumberFormatException();
        }
        return result;
    }

    /**
     * A missing year is filled in and written back to year. It becomes 1900 when neither month nor
     * day was read, and the current calendar year otherwise, so "5/3" under d/m lands in this
     * year.
     */
    private int resolveYear(boolean z1) {
        if (this.year == -1) {
            if (this.month == -1 && this.day == -1) {
                this.year = 1900;
            } else {
                this.year = Calendar.getInstance().get(Calendar.YEAR);
            }
        }
        int result;
        // A weekday or day-number token replaces the parsed year with
        // SpreadsheetDateConverter.year of weekdayValue plus dayNumber - 1.
        if (this.hasDayOfWeek) {
            try {
                result = SpreadsheetDateConverter.year(z1, this.weekdayValue) + this.dayNumber - 1;
            } catch (Exception ex) {
                throw new NumberFormatException();
            }
        } else {
            result = this.year;
        }
        return result;
    }

    /**
     * Converts hours only when a meridiem token was matched; otherwise hour passes through
     * unchanged.
     */
    private int resolveHour() {
        int hourValue = this.hour;
        if (this.hasMeridiem) {
            // 12 folds to 0 first. A match on the first meridiem entry (isPm true) keeps hours 0
            // to 11. A match on the second entry requires 0 to 11 and adds 12, so 3 gives 15, and
            // 12 gives 0 + 12 = 12.
            if (hourValue == 12) {
                hourValue = 0;
            }
            if (this.isPm) {
                if (hourValue < 0 || hourValue > 12) {
                    throw new NumberFormatException();
                }
            } else {
                if (hourValue < 0 || hourValue > 11) {
                    throw new NumberFormatException();
                }
                hourValue += 12;
            }
        }
        return hourValue;
    }

    /**
     * Consumes one text token for each code that expects one; codes 70, 71 and unknown codes take
     * none.
     */
    private void parseTokens(boolean z1) throws LocaleException {
        boolean extraPresent = true;
        while (reader.position < this.endOffset) {
            byte code = reader.readByte();

            if (code == (byte) 28) {
                this.parseYear(2);

            } else if (code == (byte) 29) {
                this.parseYear(4);

            } else if (code == (byte) 34) {
                this.parseMonth(1);

            } else if (code == (byte) 35) {
                this.parseMonth(2);

            } else if (code == (byte) 36) {
                this.parseMonth(3);

            } else if (code == (byte) 37) {
                this.parseMonth(4);

            } else if (code == (byte) 38) {
                this.parseMonth(5);

            } else if (code == (byte) 30) {
                this.parseDay(1);

            } else if (code == (byte) 31) {
                this.parseDay(2);

            } else if (code == (byte) 32) {
                this.parseDay(3);

            } else if (code == (byte) 33) {
                this.parseDay(4);

            } else if (code == (byte) 19) {
                this.parseHourValue(1);

            } else if (code == (byte) 20) {
                this.parseHourValue(2);

            } else if (code == (byte) 14) {
                reader.readByte();
                FormatToken token = this.tokenReader.next();
                if (!token.isNumeric()) {
                    throw new NumberFormatException();
                }
                this.hasElapsedTime = true;
                this.dayOffset = token.number / 24;
                this.hour = token.number % 24;

            } else if (code == (byte) 21) {
                this.parseMinute(1);

            } else if (code == (byte) 22) {
                this.parseMinute(2);

            } else if (code == (byte) 23) {
                this.parseSecond(1);

            } else if (code == (byte) 24) {
                this.parseSecond(2);

            } else if (code == (byte) 25) {
                this.parseFraction(1);

            } else if (code == (byte) 26) {
                this.parseFraction(2);

            } else if (code == (byte) 27) {
                this.parseFraction(3);

            } else if (code == (byte) 17) {
                FormatToken token = this.tokenReader.next();
                String[] ampms = LocaleFormats.getDateFormatSymbols(this.locale).ampms;
                if (token.isNumeric()) {
                    throw new NumberFormatException();
                }
                if (!this.matchMeridiem(token, ampms) && !this.matchMeridiem(token,
                        LocaleFormats.getDateFormatSymbols(Locale.US).ampms)) {
                    throw new NumberFormatException();
                }
                this.hasMeridiem = true;

            } else if (code == (byte) 18) {
                FormatToken token = this.tokenReader.next();
                String[] aps = LocaleFormats.getDateFormatSymbols(CellFormatTable.defaultLocale).aps;
                if (token.isNumeric()) {
                    throw new NumberFormatException();
                }
                if (!this.matchMeridiem(token, aps) && !this.matchMeridiem(token,
                        LocaleFormats.getDateFormatSymbols(Locale.US).aps)) {
                    throw new NumberFormatException();
                }
                this.hasMeridiem = true;

            } else if (code == (byte) 80) {
                FormatToken token = this.tokenReader.next();
                String[] ampms = LocaleFormats.getDateFormatSymbols(Locale.SIMPLIFIED_CHINESE).ampms;
                if (token.isNumeric()) {
                    throw new NumberFormatException();
                }
                if (!this.matchMeridiem(token, ampms) && !this.matchMeridiem(token,
                        LocaleFormats.getDateFormatSymbols(Locale.US).ampms)) {
                    throw new NumberFormatException();
                }
                this.hasMeridiem = true;

            } else if (code == (byte) 70 || code == (byte) 71) {
                continue;

            } else if (code == (byte) 72) {
                this.matchDayNumber(1);

            } else if (code == (byte) 73) {
                this.matchDayNumber(2);

            } else if (code == (byte) 74) {
                this.matchDayOfWeek(1, z1);

            } else if (code == (byte) 75) {
                this.matchDayOfWeek(2, z1);

            } else if (code == (byte) 76) {
                this.matchDayOfWeek(3, z1);

            } else if (code == (byte) 12) {
                String text = this.tokenReader.next().text;
                char charAt = text.charAt(0);
                if (text.length() != 1 || (charAt != '/' && charAt != '-' &&
                        charAt != this.settings.defaultDateSymbols.getDateElement3())) {
                    throw new NumberFormatException();
                }

            } else if (code == (byte) 43) {
                byte length = reader.readByte();
                String text = reader.readString((int) length);
                if (!this.tokenReader.next().text.equals(text)) {
                    throw new NumberFormatException();
                }

            } else if (code == (byte) 39) {
                String text = this.tokenReader.next().text;
                char ch = reader.readChar();
                if (text.length() != 1) {
                    throw new NumberFormatException();
                }
                char charAt = text.charAt(0);
                if (ch == '-' && charAt == '/' || ch == charAt) {
                    continue;
                }
                throw new NumberFormatException();

            } else if (code == (byte) 77) {
                String text = this.tokenReader.next().text;
                char charAt = text.charAt(0);
                if (text.length() != 1 || charAt != this.settings.defaultDateSymbols.getDateElement7()) {
                    throw new NumberFormatException();
                }

            } else if (code == (byte) 78) {
                if (this.tokenReader.next().text.charAt(0) !=
                        this.settings.defaultDateSymbols.getDateElement3()) {
                    throw new NumberFormatException();
                }

            } else if (code != (byte) 44) {
                continue;

            } else {
                this.parseLocale();
            }
        }

        // These checks run after the whole section, so a year read after the day still counts.
        // From day 29 up, 31 fails for April, June, September and November, 30 and 31 fail for
        // February, and 29 February fails with no year or a non-leap year. For example, 29/2/1900
        // fails while 29/2/2000 passes.
        if (this.day != -1 && this.month != -1 && this.day >= 29) {
            boolean logic1 = this.month == 4 || this.month == 6
                    || this.month == 9 || this.month == 11;
            if (logic1 && this.day == 31) {
                throw new NumberFormatException();
            }
            if (this.month == 2 && this.day >= 30) {
                throw new NumberFormatException();
            }
            if (this.year == -1) {
                if (this.month == 2 && this.day == 29) {
                    throw new NumberFormatException();
                }
            } else {
                boolean logic2 = this.year % 400 == 0 ||
                        (this.year % 4 == 0 && this.year % 100 != 0);
                if (!logic2 && this.month == 2 && this.day == 29) {
                    throw new NumberFormatException();
                }
            }
        }
        // The text is rejected when the token reader's tail still links to another token.
        extraPresent = (this.tokenReader.tail.next == null) ? false : true;
        if (extraPresent) {
            throw new NumberFormatException();
        }
    }

    /**
     * Looks the token up in the current locale's names for style i; a hit stores the matching
     * getDates(z1) entry and sets hasDayOfWeek. A name found only in the US table is accepted but
     * changes nothing, and a name found in neither table rejects the text.
     */
    private void matchDayOfWeek(int i, boolean z1) {
        FormatToken token = this.tokenReader.next();
        YearTable table = LocaleFormats.getYearTable(this.locale);
        int index = indexOfIgnoreCase(table.getNames(i), token.text);
        if (index == -1) {
            if (indexOfIgnoreCase(LocaleFormats.getYearTable(Locale.US)
                    .getNames(i), token.text) == -1) {
                throw new NumberFormatException();
            }
            return;
        }
        this.weekdayValue = table.getDates(z1)[index];
        this.hasDayOfWeek = true;
    }

    /**
     * Modes 1 and 2 need a numeric token, store it as dayNumber and set hasDayOfWeek, which
     * switches resolveYear to its weekday formula.
     */
    private void matchDayNumber(int mode) {
        FormatToken token = this.tokenReader.next();
        if (mode == 1 || mode == 2) {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            this.dayNumber = token.number;
            this.hasDayOfWeek = true;
        }
    }

    /**
     * Searches from the last entry back, so duplicate names resolve to the highest index; returns
     * -1 when the target is absent or the array is empty.
     */
    private static int indexOfIgnoreCase(String[] names, String target) {
        int i;
        for (i = names.length - 1; i >= 0; i--) {
            if (target.equalsIgnoreCase(names[i])) {
                return i;
            }
        }
        i = -1;
        return i;
    }

    /**
     * Needs at least two names: names[0] sets isPm true, names[1] sets it false, and isPm stays
     * untouched when neither matches.
     */
    private boolean matchMeridiem(FormatToken token, String[] names) {
        boolean found = true;
        if (token.text.equalsIgnoreCase(names[0])) {
            this.isPm = true;
        } else if (token.text.equalsIgnoreCase(names[1])) {
            this.isPm = false;
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Expects two tokens: one starting with the zero-digit character, then a numeric part scaled
     * by its length. One digit is multiplied by 100, two by 10 and longer parts are taken as is,
     * so "5" gives 500, "05" gives 50 and "123" gives 123.
     */
    private void parseFraction(int width) {
        int scale = 1;
        char charAt = this.tokenReader.next().text.charAt(0);
        DecimalFormatSymbols symbols = CellFormatTable.decimalSymbols;
        if (charAt != DecimalFormatSymbols.getZeroDigit()) {
            throw new NumberFormatException();
        }
        FormatToken token = this.tokenReader.next();
        if (width == 1 || width == 2 || width == 3) {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            int length = token.text.length();
            if (length == 1) {
                scale = 100;
            } else if (length == 2) {
                scale = 10;
            }
            this.millisecond = scale * token.number;
        }
        if (this.millisecond < 0 || this.millisecond >= 1000) {
            throw new NumberFormatException();
        }
    }

    private void parseHourValue(int mode) {
        FormatToken token = this.tokenReader.next();
        if (mode == 1 || mode == 2) {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            this.hour = token.number;
        }
        // Hours outside 0 to 59 are reduced modulo 60 rather than rejected, so 75 becomes 15; the
        // 12-hour range is enforced only later, in resolveHour.
        if (this.hour < 0 || this.hour >= 60) {
            this.hour %= 60;
        }
    }

    private void parseMinute(int mode) {
        FormatToken token = this.tokenReader.next();
        if (mode == 1 || mode == 2) {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            this.minute = token.number;
        }
        // A minute of 60 or more always ends in NumberFormatException, even though the carry into
        // hour runs first.
        if (this.minute < 0 || this.minute >= 60) {
            this.addHours(this.minute / 60);
            this.minute %= 60;
            throw new NumberFormatException();
        }
    }

    private void parseSecond(int mode) {
        FormatToken token = this.tokenReader.next();
        if (mode == 1 || mode == 2) {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            this.second = token.number;
        }
        // Seconds of 60 or more carry into minutes and, when needed, into hours: 75 seconds at
        // minute 59 gives second 15, minute 0 and one extra hour.
        if (this.second < 0 || this.second >= 60) {
            this.minute = this.second / 60 + this.minute;
            if (this.minute >= 60) {
                this.addHours(this.minute / 60);
                this.minute %= 60;
            }
            this.second %= 60;
        }
    }

    /**
     * Hours wrap at 60, not 24, so 59 plus 2 gives 1.
     */
    private void addHours(int amount) {
        this.hour += amount;
        if (this.hour >= 60) {
            this.hour %= 60;
        }
    }

    /**
     * Named day styles 3 and 4 consume a token and always reject. Numeric days must be 1 to 31,
     * and per-month limits are checked at the end of parseTokens.
     */
    private void parseDay(int mode) {
        FormatToken token = this.tokenReader.next();
        if (mode != 1 && mode != 2) {
            if (mode == 3) {
                throw new NumberFormatException();
            }
            if (mode == 4) {
                throw new NumberFormatException();
            }
        } else {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            this.day = token.number;
        }
        if (this.day <= 0 || this.day > 31) {
            throw new NumberFormatException();
        }
        this.hasDate = true;
    }

    /**
     * Numeric styles 1 and 2 take the number. Styles 3, 4 and 5 match short, full or shortest
     * month names, first in the current locale and then in US English, and add one to the index.
     */
    private void parseMonth(int mode) {
        FormatToken token = this.tokenReader.next();
        if (mode != 1 && mode != 2) {
            if (mode == 3) {
                int index = indexOfIgnoreCase(LocaleFormats.getDateFormatSymbols
                        (this.locale).shortMonths, token.text);
                if (index == -1) {
                    index = indexOfIgnoreCase(LocaleFormats.getDateFormatSymbols(Locale.US)
                            .shortMonths, token.text);
                    if (index == -1) {
                        throw new NumberFormatException();
                    }
                }
                this.month = index + 1;
            } else if (mode == 4) {
                int index = indexOfIgnoreCase(LocaleFormats.getDateFormatSymbols(this.locale)
                        .months, token.text);
                if (index == -1) {
                    index = indexOfIgnoreCase(LocaleFormats.getDateFormatSymbols(Locale.US)
                            .months, token.text);
                    if (index == -1) {
                        throw new NumberFormatException();
                    }
                }
                this.month = index + 1;
            } else if (mode == 5) {
                int index = indexOfIgnoreCase(LocaleFormats.getDateFormatSymbols(this.locale)
                        .shortestMonths, token.text);
                // A shortest name found only in the US table leaves month unchanged, so it passes
                // the range check only if an earlier token already set a valid month.
                if (index == -1) {
                    if (indexOfIgnoreCase(LocaleFormats.getDateFormatSymbols(Locale.US)
                            .shortestMonths, token.text) == -1) {
                        throw new NumberFormatException();
                    }
                } else {
                    this.month = index + 1;
                }
            }
        } else {
            if (!token.isNumeric()) {
                throw new NumberFormatException();
            }
            this.month = token.number;
        }
        if (this.month <= 0 || this.month > 12) {
            throw new NumberFormatException();
        }
        this.hasDate = true;
    }

    /**
     * The token's own length decides, whatever the digits argument. Two digits below 30 map to
     * 20xx and the rest to 19xx ("29" gives 2029, "30" gives 1930). Four digits are kept as is,
     * one digit becomes 200n, and other lengths fail. The result must lie in 1900 to 9999, so
     * "0800" fails.
     */
    private void parseYear(int digits) {
        FormatToken token = this.tokenReader.next();
        if (!token.isNumeric()) {
            throw new NumberFormatException();
        }
        if (digits == 2 || digits == 4) {
            if (token.text.length() == 2) {
                int yearValue = token.number;
                if (yearValue < 30) {
                    yearValue += 2000;
                } else if (yearValue < 100) {
                    yearValue += 1900;
                }
                this.year = yearValue;
            } else if (token.text.length() == 4) {
                this.year = token.number;
            } else {
                if (token.text.length() != 1) {
                    throw new NumberFormatException();
                }
                this.year = token.number + 2000;
            }
        }
        if (this.year < 1900 || this.year >= 10000) {
            throw new NumberFormatException();
        }
        this.hasDate = true;
    }

    /**
     * A locale record is a compressed length followed by that many characters, and the resolved
     * locale drives later month, meridiem and weekday lookups.
     */
    private void parseLocale() throws LocaleException {
        int len = reader.readCompressedInt();
        this.locale = LocaleFormats.getLocale(reader.readString(len));
    }
}
