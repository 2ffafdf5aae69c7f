/*
 * Turns spreadsheet number-format strings into byte code, then uses that byte code to format
 * numbers, booleans and text, to parse date text and to classify formats by type code.
 * compileFormat copies the string into a shared character stream and resets the reused
 * RawFormatParser, which emits each section's code; a header with flags, the section count and
 * each section's offset is then put in front. Formatting, typing and date parsing go to helper
 * objects that the constructor builds with a reference to this table. Most entry points are
 * synchronized on the instance because the parser and those helpers keep state between steps.
 * formatNumber clears per-call flags held in static LocaleFormats fields and rewrites digits for
 * some calendars; on certain LocaleException messages it retries with a long date or time format
 * from a lazily built per-language map.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.parser.CircularCharStream;
import com.tf.spreadsheet.doc.format.parser.RawFormatParser;
import com.tf.spreadsheet.doc.format.parser.TokenNode;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.Token;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Compiles number format strings into byte codes and formats values with them.
 */
public class CellFormatTable
{
    /** Byte code returned when a format string cannot be compiled. */
    private static byte[] fallbackBytes = new byte[] { 0, 1, 4, 0, 0 };

    /** Long date and time formats per language (and country), created on first use. */
    protected static volatile Map localeFormats;

    public FormatSymbols cache = new FormatSymbols();

    /**
     * Character source for rawParser. parseFormat overwrites it on every compile and gives it a
     * larger buffer when the format string plus the appended line break does not fit.
     */
    private CircularCharStream parserSource;

    /**
     * Reused for every compile. parseFormat first resets its tokens, marks, lookahead states and
     * both code buffers, which is why compileFormat and parseFormat are synchronized.
     */
    private RawFormatParser rawParser;

    /**
     * Shared by findSectionIndex, evalDouble and formatNumber; its calls can throw
     * LocaleException, which each of those callers catches.
     */
    private NumberFormatter numberFormatter;

    private TextFormatReader textFormatter;

    /**
     * Built with a zero byte; typeOf and the three format tests built on it read type codes
     * through it.
     */
    private FormatTypeParser typeParser;

    /**
     * Used only by parseDate.
     */
    private DateTextParser dateParser;

    private FormatCodeTranslator stringFormatter;

    private Locale locale;

    protected final static DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();

    /**
     * Chosen once in the static initializer: the LocaleUtil locale when CountryCodes knows it,
     * otherwise a locale with empty language and country.
     */
    protected static Locale defaultLocale;

    /**
     * Built once for Locale.US and shared by all instances.
     */
    protected final static DateFormatSymbols usDateSymbols;

    /**
     * Built once for defaultLocale, so an unknown platform locale gets the symbols of the empty
     * locale rather than its own.
     */
    protected final static DateFormatSymbols localeDateSymbols;

    boolean pending;

    /**
     * Cleared after each formatNumber call whose first formatting attempt returns, so it does not
     * carry over to the next value.
     */
    boolean localeUsed = false;

    /**
     * Read only on the Islamic-calendar path of formatNumber. While it is false, a result whose
     * first char is an ASCII digit followed by '_' keeps its ASCII digits. It is reset to false
     * whenever ASCII digits are kept.
     */
    boolean arabicDigits = false;

    /** Set by the calendar codes of a date format: years counted by the legacy calendar. */
    boolean useLegacyCalendar;

    /** Month names in the format's locale for the next month written; else English. */
    boolean useLocalizedMonths;

    /**
     * Symbols for the LocaleUtil locale; entries 0 to 2 of its defaultDates are the three format
     * strings the constructor compiles.
     */
    DateFormatSymbols defaultDateSymbols;
    /**
     * Compiled from defaultDates[0] and used by formatMediumDate.
     */
    private FormatCode shortDateFormat;
    /**
     * Compiled from defaultDates[1] and used by formatShortDate.
     */
    private FormatCode longDateFormat;
    /**
     * Compiled from defaultDates[2] and used by formatLongDate.
     */
    private FormatCode fullDateFormat;


    /**
     * Runs once when the class loads, before any constructor, so the shared locale and date
     * symbols exist for every instance.
     */
    static
    {
        // Initialize localized format symbols.
        Locale locale = LocaleUtil.getLocale();
        if(CountryCodes.isKnownLocale(locale)) {
            defaultLocale = locale;
        } else {
            defaultLocale = new Locale("","");
        }
        usDateSymbols   = new DateFormatSymbols(Locale.US);
        localeDateSymbols = new DateFormatSymbols(defaultLocale);
    }

    /**
     * Creates the parser and formatter components and compiles the locale's
     * default date formats.
     */
    public CellFormatTable()
    {
        // The stream and parser must exist before the compileFormat calls below, which read them.
        // The helpers receive this table so they can reach its flags and symbols.
        this.parserSource = new CircularCharStream();
        this.rawParser = new RawFormatParser(parserSource);
        this.numberFormatter = new NumberFormatter(this);
        this.textFormatter = new TextFormatReader(this);
        this.typeParser = new FormatTypeParser(this, (byte) 0);
        this.dateParser = new DateTextParser(this);
        this.stringFormatter = new FormatCodeTranslator(this);

        this.locale = LocaleUtil.getLocale();

        this.defaultDateSymbols = new DateFormatSymbols(LocaleUtil.getLocale());

        // A default date string that fails to compile yields the fallback byte code instead of an
        // exception, so construction still succeeds with a bad locale string.
        this.shortDateFormat = new FormatCode(defaultDateSymbols.defaultDates[0], compileFormat(defaultDateSymbols.defaultDates[0]));
        this.longDateFormat = new FormatCode(defaultDateSymbols.defaultDates[1], compileFormat(defaultDateSymbols.defaultDates[1]));
        this.fullDateFormat = new FormatCode(defaultDateSymbols.defaultDates[2], compileFormat(defaultDateSymbols.defaultDates[2]));
    }

    /**
     * Compiles a format string into byte code. If the string cannot be parsed
     * the error is logged and a fallback byte code is returned.
     *
     * @param str the format string
     * @return the compiled byte code
     */
    public final synchronized byte[] compileFormat(String str)
    {
        // Throwable is caught, not just ParseException, so errors thrown from inside the parser
        // also end in the fallback. Every failure returns the same static array, so a caller that
        // writes into it changes the result of all later failures.
        try
        {
            return parseFormat(str);
        }
        catch (Throwable t)
        {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            return fallbackBytes;
        }
    }
    
    /**
     * One compile pass: load the stream, reset the parser, parse up to four sections, then build
     * the header. A first token that the lookahead path does not accept raises ParseException.
     */
    private synchronized byte[] parseFormat(String str) throws ParseException {
        byte flag = 0;
        CircularCharStream parserSource = this.parserSource;
        
        int bufferLength = str.length();
        int copyLength = bufferLength + 1;
        // copyLength counts the appended '\n'. When delta is negative the buffer grows to exactly
        // copyLength: a 4-char buffer and the 5-char string "#,##0" give copyLength 6, delta -2
        // and a new buffer of 4 + 2 = 6.
        int delta = parserSource.buffer.length - copyLength;
        if (delta < 0) // if the buffer of parserSource is not big enough
        {    // make new buffer
            parserSource.buffer = new char[parserSource.buffer.length - delta];
        }
        // Copies str.length() chars from index 0; an empty string copies nothing and leaves only
        // the line break to parse.
        str.getChars(0, copyLength - 1, parserSource.buffer, 0);
        
        // \n is appended here in order to ensure parsing completion
        // of any abnormal format string
        parserSource.buffer[copyLength - 1] = '\n';
        
        // The stream's size and cursors are reset so that reading starts at the new text and
        // nothing from the previous compile is read again.
        parserSource.bufferSize = copyLength;
        parserSource.tokenBegin = 0;
        parserSource.backupCount = 0;
        parserSource.bufpos = -1;
        
        RawFormatParser parser = rawParser;
        
        parser.tokenSource.setInputStream(parserSource);
        // A peekKind of -1 means no token kind is cached. Every switch below calls peekKind() in
        // that case and otherwise reuses the cached kind.
        parser.lastToken = new Token();
        parser.peekKind = -1;
        parser.tokenPosition = 0;
        // All 36 token marks are cleared to -1; the branches below record positions only in marks
        // 0 to 8.
        for (int i = 0; i < 36; i++) {
            parser.tokenMarks[i] = -1;
        }
        for (int i = 0; i < parser.lookaheadStates.length; i++) {
            parser.lookaheadStates[i] = new TokenNode();
        }
        
        // Both code buffers restart at position 0. Section positions recorded below are therefore
        // relative to the start of the section code, and the header is written from the start of
        // auxCode.
        parser.code.position = 0;
        parser.auxCode.position = 0;
        parser.formatCount = 0;
        parser.hasTerminator = false;
        parser.allowTrailing = false;
        parser.endSeen = false;
        
        // When the lookahead succeeds, the next token kind picks one of two fixed-shape paths, and
        // any other kind is an error. Otherwise the else branch parses sections separated by token
        // kind 4 and counts them in formatCount.
        if (parser.lookaheadFormat(Integer.MAX_VALUE)) {
            switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
            // token kinds that start a section
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 63:
            {
                // Each of widthCode, heightCode, styleCode and extraCode stores the code position
                // where a section begins; these positions become the header offsets. This path
                // requires three sections and parses a fourth with parseRecord only when another
                // kind-4 separator follows.
                parser.widthCode = (short) parser.code.position;
                parser.parseStatement();
                parser.consumeToken();
                parser.expectToken(4);
                parser.heightCode = (short) parser.code.position;
                parser.parseNumberToken();
                parser.parseStatement();
                parser.consumeToken();
                parser.expectToken(4);
                parser.styleCode = (short) parser.code.position;
                parser.parseStatement();
                parser.consumeToken();
                switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                case 4:
                {
                    parser.extraCode = (short) parser.code.position;
                    parser.expectToken(4);
                    parser.parseRecord();
                    parser.consumeToken();
                    break;
                }
                default:
                {
                    // With no fourth section, the token position is recorded in mark 7 instead.
                    parser.tokenMarks[7] = parser.tokenPosition;
                    break;
                }
                }
                break;
            }
            // A leading kind-50 token goes through parseNumberToken before the first section. The
            // second section gets the same treatment when it also starts with kind 50; otherwise
            // its third and fourth sections are optional.
            case 50:
            {
                parser.widthCode = (short) parser.code.position;
                parser.parseNumberToken();
                parser.parseStatement();
                parser.consumeToken();
                parser.expectToken(4);
                switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                case 50:
                {
                    parser.heightCode = (short) parser.code.position;
                    parser.parseNumberToken();
                    parser.parseStatement();
                    parser.consumeToken();
                    parser.expectToken(4);
                    parser.styleCode = (short) parser.code.position;
                    parser.parseStatement();
                    parser.consumeToken();
                    switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                    case 4:
                    {
                        parser.extraCode = (short) parser.code.position;
                        parser.expectToken(4);
                        parser.parseRecord();
                        parser.consumeToken();
                        break;
                    }
                    default:
                    {
                        parser.tokenMarks[3] = parser.tokenPosition;
                        break;
                    }
                    }
                    break;
                }
                default:
                {
                    parser.tokenMarks[6] = parser.tokenPosition;
                    parser.heightCode = (short) parser.code.position;
                    parser.parseStatement();
                    parser.consumeToken();
                    switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                    case 4:
                    {
                        parser.styleCode = (short) parser.code.position;
                        parser.expectToken(4);
                        parser.parseStatement();
                        parser.consumeToken();
                        switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                        case 4:
                        {
                            parser.extraCode = (short) parser.code.position;
                            parser.expectToken(4);
                            parser.parseRecord();
                            parser.consumeToken();
                            break;
                        }
                        default:
                        {
                            parser.tokenMarks[4] = parser.tokenPosition;
                            break;
                        }
                        }
                        break;
                    }
                    default:
                    {
                        parser.tokenMarks[5] = parser.tokenPosition;
                        break;
                    }
                    }
                    break;
                }
                }
                break;
            }
            // Any other first token is rejected; compileFormat turns the resulting ParseException
            // into the fallback byte code.
            default:
            {
                parser.tokenMarks[8] = parser.tokenPosition;
                parser.expectToken(-1);
                throw new ParseException();
            }
            }
            // Set only after the lookahead path completes; it becomes bit 0 of the header flags.
            parser.allowTrailing = true;
        }
        else {
            // The first section is always parsed here, and formatCount then rises once per
            // section, to at most 4.
            parser.widthCode = (short)parser.code.position;
            parser.parseStatement();
            parser.formatCount += 1;
            switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
            case 4:
            {
                // Special tokens attached to the next token are consumed before the separator is
                // matched. Clearing specialToken detaches them so they are not met again on that
                // token.
                Token dummy = parser.peekAhead(1);
                if (dummy != null) {  // special tokens before the separator
                    parser.consumeSpecials(dummy);
                    dummy.specialToken = null;
                }
                parser.heightCode = (short)parser.code.position;
                parser.expectToken(4);
                parser.parseStatement();
                parser.formatCount += 1;
                switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                case 4:
                {
                    dummy = parser.peekAhead(1);
                    if (dummy != null) {  // special tokens before the separator
                        parser.consumeSpecials(dummy);
                        dummy.specialToken = null;
                    }
                    parser.styleCode = (short)parser.code.position;
                    parser.expectToken(4);
                    parser.parseStatement();
                    parser.formatCount += 1;
                    switch ((parser.peekKind == -1) ? parser.peekKind() : parser.peekKind) {
                    case 4:
                    {
                        dummy = parser.peekAhead(1);
                        if (dummy != null) {  // special tokens before the separator
                            parser.consumeSpecials(dummy);
                            dummy.specialToken = null;
                        }
                        parser.extraCode = (short)parser.code.position;
                        parser.expectToken(4);
                        parser.parseRecord();
                        parser.formatCount += 1;
                        break;
                    }
                    default:
                    {
                        parser.tokenMarks[0] = parser.tokenPosition;
                        break;
                    }
                    }
                    break;
                }
                default:
                {
                    parser.tokenMarks[1] = parser.tokenPosition;
                    break;
                }
                }
                break;
            }
            default:
            {
                parser.tokenMarks[2] = parser.tokenPosition;
                break;
            }
            }
        }
        // The format must end with a token of kind 1; the special tokens attached to it are
        // consumed as well.
        parser.consumeSpecials(parser.expectToken(1));
        
        int formatCount = parser.formatCount;
        // The header is one flag byte, one count byte and a two-byte offset per section: three
        // sections give formatIndices 6 and headerSize 8.
        int formatIndices = formatCount << 1;
        int headerSize = formatIndices + 2;
        
        int codeSize = parser.code.position;
        int byteCodeSize = headerSize + codeSize;
        
        // Flag value 1 marks allowTrailing and value 2 marks endSeen; with both set the flag byte
        // is 3.
        if (parser.allowTrailing) {
            flag |= 1;
        }
        if (parser.endSeen) {
            flag |= 2;
        }
        // auxCode, emptied at the start of the pass, holds the header while it is assembled.
        parser.auxCode.writeByte(flag);
        parser.auxCode.writeByte(parser.formatCount);
        
        // header: flags, section count and the offset of each section
        parser.auxCode.writeShort((short)(parser.widthCode + headerSize));
        
        // Offsets after the first are written only as far as the count reaches: a count of 2 adds
        // heightCode, 3 adds styleCode and 4 adds extraCode. Each offset includes headerSize
        // because the sections sit after the header in the final array.
        if (formatCount != 1) {
            parser.auxCode.writeShort((short)(parser.heightCode + headerSize));
            if (formatCount != 2) {
                parser.auxCode.writeShort((short) (parser.styleCode + headerSize));
                if (formatCount != 3) {
                    parser.auxCode.writeShort((short) (parser.extraCode + headerSize));
                }
            }
        }
        
        // Worked size: two sections with 10 bytes of section code give headerSize 6 and an array
        // of 16 bytes, and a first section starting at code position 0 gets header offset 6.
        byte[] byteCode = new byte[byteCodeSize];
        
        // Only headerSize bytes of auxCode and codeSize bytes of code are copied, so the returned
        // array does not share the parser buffers that the next compile reuses.
        System.arraycopy(parser.auxCode.getBuffer(), 0, byteCode, 0, headerSize);
        System.arraycopy(parser.code.getBuffer(), 0, byteCode, headerSize, codeSize);
        
        return byteCode;
    }

    /**
     * Provides a value identifying the section of the format.
     *
     * @param key the compiled format
     * @return the section index, or -1 on a locale error
     */
    public final int findSectionIndex(byte[] key)
    {
        try
        {
            NumberFormatter numberFormatter = this.numberFormatter;

            return numberFormatter.findSection(key);
        }
        catch (LocaleException le)
        {
            TFLog.trace(TFLog.Category.CALC, le.getMessage(), le);

            return -1;
        }
    }

    /**
     * Evaluates a number with the format; on a locale error the number is
     * returned unchanged.
     */
    public final double evalDouble(byte[] ka, double r)
    {
        try
        {
            NumberFormatter numberFormatter = this.numberFormatter;

            return numberFormatter.evaluate(ka, r);
        }
        catch (LocaleException le)
        {
            TFLog.trace(TFLog.Category.CALC, le.getMessage(), le);
        }

        // Reached only when evaluate threw LocaleException, since the try block returns on
        // success.
        return r;
    }

    /**
     * Formats a number according to the format and returns it as an array of chars.
     */
    /** Called when a date section starts: chooses localized month names or English ones. */
    final void checkDateLocale(boolean localized)
    {
        useLocalizedMonths = localized;
    }

    /**
     * Formats with numberFormatter, then clears the per-call flags and converts the digits of the
     * result for calendar-specific modes. When numberFormatter throws LocaleException, the value
     * is formatted again with a long date format, a time format or the same key, chosen by the
     * exception message.
     */
    public final synchronized char[] formatNumber(byte[] key, double number, boolean left, boolean adjustingWidth)
    {
        try
        {
            char[] result;
            NumberFormatter numberFormatter = this.numberFormatter;

            result = numberFormatter.formatNumber(key, number, left, adjustingWidth);

            // flags set while formatting only apply to one call
            if(localeUsed)
                localeUsed = false;
            // These flags are static fields of LocaleFormats and so are shared by every table;
            // clearing them here keeps one call's calendar choice from reaching the next call.
            if(LocaleFormats.useIslamicEra)
                LocaleFormats.useIslamicEra = false;
            if(LocaleFormats.useSecondaryEra)
                LocaleFormats.useSecondaryEra = false;
            if(LocaleFormats.useArabicMonths)
                LocaleFormats.useArabicMonths = false;
            if(LocaleFormats.useHijriMonths)
                LocaleFormats.useHijriMonths = false;
            if(LocaleFormats.useCopticCalendar)
                LocaleFormats.useCopticCalendar = false;

            // At most one digit rewrite runs per call: the Islamic branch takes precedence over
            // the Thai one, and the Thai one over the alternative digits.
            if(LocaleFormats.useIslamicCalendar)
            {
                LocaleFormats.useIslamicCalendar = false;
                // Becomes true only in the two cases tested below. A result shorter than two chars
                // matches neither case and gets Arabic-Indic digits.
                boolean keepAsciiDigits = false;
                // First case: a second char '_' after an ASCII digit, as in "5_", keeps ASCII
                // digits unless arabicDigits is set.
                if(result.length>1 && result[1] == '_')
                {
                    char first = result[0];
                    if ('0' <= first && first <= '9' && !arabicDigits)
                        keepAsciiDigits = true;
                }
                else if(result.length>1 && result[1] == 'c')
                {
                    // Second case: a second char 'c' keeps ASCII digits unless some char of the
                    // result lies between 0x0590 and 0x08FF.
                    keepAsciiDigits = true;
                    for(int i=0; i<result.length; i++)
                    {
                        char c = result[i];
                        if(c>=0x0590 && c <=0x08ff)
                        {
                            keepAsciiDigits = false;
                            break;
                        }
                    }
                }
                // Returns at once, so arabicDigits is not reset on this path.
                if(!keepAsciiDigits)
                    return DocumentUtil.toArabicIndicDigits(result).toCharArray();

                arabicDigits = false;

                // convert Arabic-Indic digits to 0~9
                String resultString = "";
                for(int i = 0; i < result.length; i++)
                {
                  if(result[i] == '\u0660')
                    resultString += "0";
                  else if(result[i] == '\u0661')
                    resultString += "1";
                  else if(result[i] == '\u0662')
                    resultString += "2";
                  else if(result[i] == '\u0663')
                    resultString += "3";
                  else if(result[i] == '\u0664')
                    resultString += "4";
                  else if(result[i] == '\u0665')
                    resultString += "5";
                  else if(result[i] == '\u0666')
                    resultString += "6";
                  else if(result[i] == '\u0667')
                    resultString += "7";
                  else if(result[i] == '\u0668')
                    resultString += "8";
                  else if(result[i] == '\u0669')
                    resultString += "9";
                  else
                    resultString += result[i];
                }
                result = resultString.toCharArray();
            } else if(LocaleFormats.useThaiCalendar)
            {
                // The three Thai flags are cleared together before the digits are converted.
                LocaleFormats.useThaiCalendar = false;
                LocaleFormats.useThaiDigits   = false;
                LocaleFormats.useThaiEra      = false;
                result = DocumentUtil.toThaiDigits(result).toCharArray();
            } else if(LocaleFormats.useAltDigits)
            {
                // Cleared before the result goes through DocumentUtil.toArabicDigits.
                LocaleFormats.useAltDigits = false;
                result = DocumentUtil.toArabicDigits(result).toCharArray();
            }

            return result;
        }
        catch (LocaleException le)
        {
            // The per-language map is built on the first LocaleException, using double-checked
            // locking on the class. The field is volatile and is assigned only after every entry
            // is added, so other threads see either null or the complete map.
            if (localeFormats == null) {
                synchronized (CellFormatTable.class) {
                    if (CellFormatTable.localeFormats == null) {
                        // A local map shadows the static field so that a half-filled map is never
                        // published. Keys are a language code, or a language code followed by a
                        // country code such as "enGB"; each BytePair holds a date format as first
                        // and a time format as second. A string that fails to compile stores the
                        // fallback bytes and does not stop the build.
                        Map localeFormats;
                        (localeFormats = new HashMap<>(14))
                                .put(Locale.KOREAN.getLanguage(),
                                new BytePair(compileFormat("yyyy\"\ub144\"\\ m\"\uc6d4\"\\ d\"\uc77c\" dddd"),
                                compileFormat("[$-412]AM/PM\\ h:mm:ss")));
                        localeFormats.put(Locale.GERMANY.getLanguage(),
                                new BytePair(compileFormat("[$-407]dddd\\,\\ d\\.\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(Locale.ENGLISH.getLanguage() + "AU",
                                new BytePair(compileFormat("[$-C09]dddd\\,\\ d\\ mmmm\\ yyyy"), compileFormat("[$-409]h:mm:ss\\ AM/PM")));
                        localeFormats.put(Locale.ENGLISH.getLanguage() + "GB", new BytePair(compileFormat("[$-809]dd\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(LocaleUtil.SPANISH.getLanguage() + "MX",
                                new BytePair(compileFormat("[$-80A]dddd\\,\\ dd\" de\" mmmm\" de \"yyyy"), compileFormat("[$-80A]hh:mm:ss\\ AM/PM")));
                        localeFormats.put(LocaleUtil.SPANISH.getLanguage(),
                                new BytePair(compileFormat("[$-C0A]dddd\\,\\ dd\" de \"mmmm\" de \"yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(Locale.FRANCE.getLanguage(), new BytePair(compileFormat("[$-40C]dddd\\ d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(LocaleUtil.ICELANDIC.getLanguage(),
                                new BytePair(compileFormat("[$-40F]d\\.\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(Locale.ITALIAN.getLanguage(), new BytePair(compileFormat("[$-410]dddd\\ d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(Locale.JAPAN.getLanguage(),
                                new BytePair(compileFormat("yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\""), compileFormat("h:mm:ss")));
                        localeFormats.put(LocaleUtil.PORTUGUESE.getLanguage() + LocaleUtil.BRAZIL.getCountry(),
                                new BytePair(compileFormat("[$-416]dddd\\,\\ d\" de \"mmmm\" de \"yyyy"), compileFormat("h:mm:ss")));
                        localeFormats.put(Locale.CHINA.getLanguage() + "CN",
                                new BytePair(compileFormat("yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\""), compileFormat("hh:mm:ss")));
                        localeFormats.put(Locale.CHINA.getLanguage() + "TW",
                                new BytePair(compileFormat("yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\""), compileFormat("[$-404]AM/PM\\ hh:mm:ss")));
                        localeFormats.put(Locale.ENGLISH.getLanguage(),
                                new BytePair(compileFormat("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"), compileFormat("h:mm:ss\\ AM/PM")));
                        localeFormats.put(Locale.FRANCE.getLanguage() + "CA", new BytePair(compileFormat("d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put(Locale.ITALIAN.getLanguage() + "CH",
                                new BytePair(compileFormat("dddd\\,\\ d.\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("pt", new BytePair(compileFormat("dddd\\ d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("nl", new BytePair(compileFormat("dddd\\ d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("nlBE", new BytePair(compileFormat("dddd\\,\\ d.\\ mmmm\\ yyyy"), compileFormat("h:mm:ss")));
                        localeFormats.put("sv", new BytePair(compileFormat("\"den \"\\ d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("el", new BytePair(compileFormat("dddd\\,\\ d\\ mmmm\\ yyyy"), compileFormat("h:mm:ss\\ AM/PM")));
                        localeFormats.put("no", new BytePair(compileFormat("d\\.\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("hu", new BytePair(compileFormat("yyyy\\,mmmm\\ d\\."), compileFormat("h:mm:ss")));
                        localeFormats.put("cs", new BytePair(compileFormat("d\\. mmmm\\ yyyy"), compileFormat("h:mm:ss")));
                        localeFormats.put("pl", new BytePair(compileFormat("d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("da", new BytePair(compileFormat("d\\. mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("esUS", new BytePair(compileFormat("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"), compileFormat("h:mm:ss\\ AM/PM")));
                        localeFormats.put("enSG", new BytePair(compileFormat("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"), compileFormat("h:mm:ss\\ AM/PM")));
                        localeFormats.put("ru", new BytePair(compileFormat("d\\ mmmm\\ yyyy\\ \"\u0433.\""), compileFormat("h:mm:ss")));
                        localeFormats.put("fi", new BytePair(compileFormat("d\\. mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("bg", new BytePair(compileFormat("dd\\ mmmm\\ yyyy \"\u0433.\""), compileFormat("hh:mm:ss \"\u0447.\"")));
                        localeFormats.put("mk", new BytePair(compileFormat("dddd\\, dd\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("ro", new BytePair(compileFormat("d\\ mmmm\\ yyyy"), compileFormat("hh:mm:ss")));
                        localeFormats.put("hr", new BytePair(compileFormat("d\\. mmmm\\ yyyy\\."), compileFormat("h:mm:ss")));
                        localeFormats.put("sk", new BytePair(compileFormat("d\\. mmmm\\ yyyy"), compileFormat("h:mm:ss")));
                        localeFormats.put("tr", new BytePair(compileFormat("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"), compileFormat("h:mm:ss")));
                        localeFormats.put("th", new BytePair(compileFormat("[$-101041E]d\\, mmmm dd\\, yyyy;@"), compileFormat("h:mm:ss")));
                        localeFormats.put("faIR", new BytePair(compileFormat("[$-429]dddd\\,\\ mmmm\\ dd\\,\\ yyyy"), compileFormat("h:mm:ss")));
                        CellFormatTable.localeFormats = localeFormats;
                    }
                }
            }
            // Lookup order is language plus country, then language, then English. For example,
            // fr_CA finds "frCA", de_AT falls back to "de", and a language with no entry uses
            // "en", which the map always holds.
            String lang = LocaleUtil.getLocale().getLanguage();
          String countryCode = LocaleUtil.getLocale().getCountry();
          BytePair pair = null;
          pair = (BytePair)localeFormats.get(lang+countryCode);
          if(pair == null){
              pair = (BytePair)localeFormats.get(lang);
              if(pair == null)
                  pair = (BytePair)localeFormats.get(Locale.ENGLISH.getLanguage());
          }
          byte[] sprite = null;
          // The exception message picks the format: "$-F800" takes the pair's first entry,
          // "$-F400" its second, and any other message keeps the original key.
          if(le.getMessage() == "$-F800")
              sprite = pair.first;
          else if(le.getMessage() == "$-F400")
              sprite = pair.second;
          else
              sprite = key;
          char[] chars = null;
          try {
              // A second LocaleException is swallowed, in which case null is returned.
              chars = numberFormatter.formatNumber(sprite, number, left, adjustingWidth);
          }
          catch(LocaleException e){}
          return chars;
        }
    }

    /**
     * Same as formatNumber with adjustingWidth fixed to true.
     */
    public final char[] formatNumberWithFlag(byte[] key, double number, boolean left)
    {
      return formatNumber(key, number, left, true);
    }

    /**
     * Delegates to the private overload with adjustingWidth true.
     */
    public final char[] formatObject(byte[] key, Object obj, boolean left)
    {
      return formatObject(key, obj, left, true);
    }

    /**
     * Formats a number, boolean or other object with the format; returns null
     * for a null object.
     */
    private synchronized char[] formatObject(byte[] key, Object obj, boolean left, boolean adjustingWidth)
    {
        // Stays null for a null object.
        char[] chars = null;

        if (obj instanceof Number)
        {
            // Any Number is formatted through its double value, so a Long above 2^53 is rounded
            // first.
            chars = formatNumber(key, ((Number) obj).doubleValue(), left, true);
        }
        else if (obj == null)
            ;
        else
        {
            // Booleans use LogicalValues.toText instead of toString; every other object is
            // formatted as its toString text.
            String strobj = obj.toString();

            if (obj instanceof Boolean)
            {
                strobj = LogicalValues.toText((Boolean) obj);
            }
            chars = formatText(key, strobj);
        }

        return chars;
    }

    /**
     * Formats the text of a boolean value with the format.
     */
    public final char[] formatBoolean(byte[] key, boolean boo)
    {
        char[] chars;

        // The boolean becomes the LogicalValues true or false text, which then goes through the
        // format's text handling like any other string.
        if (boo)
        {
            chars = formatText(key, LogicalValues.trueString());
        }
        else
        {
            chars = formatText(key, LogicalValues.falseString());
        }

        return chars;
    }

    /**
     * Formats a string with the format.
     */
    public final synchronized char[] formatText(byte[] key, String string)
    {
        // Text handling goes to TextFormatReader.extractText with the compiled key.
        TextFormatReader stringFormatter = this.textFormatter;

        return stringFormatter.extractText(key, string);
    }

    /**
     * Parses the date text held by the parser with the given format and returns
     * its serial value, or 0 on a locale error.
     */
    public final synchronized double parseDate(byte indicator[], FormatParser parser, boolean date1904)
    {
        // Only LocaleException is caught, and it yields 0; other exceptions reach the caller, and
        // LocaleParser.parseDateInput relies on that to move on to its next pattern. A parsed
        // result of 0 cannot be told apart from this error case.
        double value = 0;
        try
        {
            DateTextParser dateParser = this.dateParser;

            value = dateParser.parse(parser, indicator, date1904);

        }
        catch (LocaleException e)
        {
        }

        return value;
    }

    /**
     * Returns the type code of the format.
     */
    public final synchronized int typeOf(byte string[])
    {
        // The static tests below read the top byte, bits 8 to 15 and the low byte of this code
        // separately.
        FormatTypeParser bAnalyser = this.typeParser;

        return bAnalyser.readFormatType(string);
    }

    public final synchronized boolean isDateFormat(byte[] string)
    {
        // Same test as isDateCode, applied to the type code.
        return isDateCode(this.typeOf(string));
    }

    public final synchronized boolean isTextFormat(byte[] string)
    {
        // ~0xffffff keeps bits 24 to 31; 134217728 is 0x08000000, so a type code of 0x08000001
        // passes.
        return (( this.typeOf(string) & ~0xffffff) == 134217728);
    }

    public final synchronized boolean isGeneralFormat(byte[] string)
    {
        // 16777216 is 0x01000000, and only the top byte is compared.
        return (( this.typeOf(string) & ~0xffffff) == 16777216);
    }

    /**
     * Formats the value with the locale's default date format at index 1.
     */
    public final String formatShortDate(double dValue, boolean is1904)
    {
        // Any exception leaves the result null, including the NullPointerException from new String
        // when formatting returns null.
        String result = null;

        try
        {
            // Uses the format compiled from defaultDates[1].
            char[] chars = this.formatNumberWithFlag(this.longDateFormat.bytes, dValue, is1904);

            result = new String(chars);
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Formats the value with the locale's default date format at index 2.
     */
    public final String formatLongDate(double dValue, boolean is1904)
    {
        String result = null;

        try
        {
            // Uses the format compiled from defaultDates[2]; as in formatShortDate, any failure
            // gives null.
            char[] chars = this.formatNumberWithFlag(this.fullDateFormat.bytes, dValue, is1904);

            result = new String(chars);
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Formats the value with the locale's default date format at index 0.
     */
    public final String formatMediumDate(double dValue, boolean is1904)
    {
        String result = null;

        try
        {
            // Uses the format compiled from defaultDates[0]; as in formatShortDate, any failure
            // gives null.
            char[] chars = this.formatNumberWithFlag(this.shortDateFormat.bytes, dValue, is1904);

            result = new String(chars);
        }
        catch (Exception e)
        {
        }

        return result;
    }

    public static final boolean isNumberCode(int ival)
    {
        // 33554432 is 0x02000000. Only the top byte counts, so 0x0201FF02 passes.
        return( (~0xffffff & ival) == 33554432 );
    }

    /**
     * True for the number code whose section asks for every digit (the type parser's code
     * 0x02020000 for a number token with its first flag set).
     */
    public static final boolean isFullPrecision(int ival)
    {
        // Only the upper 16 bits are compared, so 0x02020001 passes and 0x02010000 fails.
        return( (ival & 0xffff0000) == 0x02020000 );
    }

    public static final boolean isColorCode(int ival)
    {
        // 65280 is 0xFF00, so bits 8 to 15 must all be set, as in 0x0400FF01.
        return( (ival & 0xff00) == 65280 );
    }

    /**
     * Tests whether the type code is a date code.
     *
     * @param nTheDate The code we have
     * @return Returns true if we hold a date code, false if we don't
     */
    public static final boolean isDateCode(int nTheDate)
    {
        // 67108864 is 0x04000000, so 0x04000002 passes.
        return( (~0xffffff & nTheDate) == 67108864 );
    }

    /**
     *  A method to discern whether we have the primary format code in hand or not.
     *
     * @param nPrimary   The code we have
     * @return Returns true if we hold a primary code, false if we don't
     */
    public static final boolean isPrimaryCode(int nPrimary)
    {
        // The low byte must equal 1 exactly, so at most one of this test, isSecondaryCode and
        // isTertiaryCode holds, and a low byte such as 3 satisfies none of them.
        return( (nPrimary & 0xff) == 1 );
    }

    /**
     *  A method to discern whether we have the secondary format code in hand or not.
     *
     * @param nSecondary   The code we have
     * @return Returns true if we hold a secondary code, false if we don't
     */
    public static final boolean isSecondaryCode(int nSecondary)
    {
        return( (nSecondary & 0xff) == 2 );
    }

    /**
     *  A method to discern whether we have the tertiary format code in hand or not.
     *
     * @param nTertiary   The code we have
     * @return Returns true if we hold a tertiary code, false if we don't
     */
    public static final boolean isTertiaryCode(int nTertiary)
    {
        return( (nTertiary & 0xff) == 4 );
    }
}
