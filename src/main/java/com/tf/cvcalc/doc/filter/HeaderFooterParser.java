/*
 * Turns a header or footer format string into styled runs and stores them on a sheet's header or
 * footer. onMessage walks the string once, collecting literal text and acting on the character
 * after each '&': L, C and R switch between the left, center and right sections, style codes
 * toggle the current font flags, a quoted spec or digits change the font name, style or size, and
 * field codes add a run. Each run goes through flushRun, which adds the current font state to the
 * workbook's numberFormats list and pairs the returned index with the run's content. commitRuns
 * copies the collected runs into the slot picked by sectionIndex, creating the header or footer
 * object on its first call. A style name in a font spec is matched by its position in a
 * locale-dependent list built by initStyleNames or localizedStyleNames.
 */
package com.tf.cvcalc.doc.filter;

import com.tf.common.framework.context.ContextCode;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.doc.FieldValue;
import com.tf.cvcalc.doc.HeaderFooterStore;
import com.tf.cvcalc.doc.HeaderFooterSection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.doc.format.CountryCodes;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses header/footer format strings made of literal text and control codes
 * (prefixed with '&amp;') and stores the resulting runs in the sheet's header
 * or footer {@code HeaderFooterSection}.
 * The parser tracks the current font state (name, size, style flags); every
 * run of text or field code is stored as a {@code FieldValue} together with the
 * index of its font in the workbook's font pool. The picture code ({@code G})
 * adds a marker to the {@code pictures} vector when one is set.
 */
public final class HeaderFooterParser implements MessageListener
{
    /**
     * Stays null unless a caller assigns a vector; when set, each G code adds
     * ContextCode.ITEM_3000 to it, but at most once.
     */
    public Vector pictures;
    /**
     * Workbook of the sheet; its numberFormats list supplies the base font in loadState and
     * receives one new FontFormat per run in flushRun.
     */
    private CalcBook documentData;
    public CVSheet context;

    /**
     * Slot for commitRuns: 0 is left, 1 center, 2 right, set by the L, C and R codes; any other
     * value stores nothing. It keeps its value between messages.
     */
    private int sectionIndex;
    /**
     * Index returned by numberFormats.add for the latest run, narrowed to short, so values above
     * Short.MAX_VALUE wrap.
     */
    private short fontId;
    /**
     * Current font state: loadState resets it, the codes in onMessage change it, and flushRun
     * records it for each run.
     */
    private String fontName;
    private float fontSize;
    private boolean bold;
    private boolean italic;
    /**
     * 0 for none, 1 after a U code, 2 after an E code; each code toggles its own value against 0.
     */
    private byte underline;
    private boolean strikethrough;
    private boolean superscript;
    private boolean subscript;
    private byte fontFamily;
    /**
     * Runs of the section being parsed; replaced by a new list at each L, C or R code and copied
     * to an array by commitRuns.
     */
    private ArrayList runs;
    /**
     * Created lazily by commitRuns and then reused, so later commits from this parser write into
     * the same section objects.
     */
    private HeaderFooterSection headerSection;
    private HeaderFooterSection footerSection;
    /**
     * 0 sends commits to the sheet's header; any other value takes the footer branch in
     * commitRuns.
     */
    public int part;
    /**
     * Style names indexed as parseFontSpec reads them: 0 clears bold and italic, 1 sets italic, 2
     * sets bold, 3 sets both. Built on the first styled font spec and kept for later messages.
     */
    public String[] fontStyleNames;

    /**
     * Creates a new HeaderFooterParser associated with the given sheet and section type.
     * @param sheet the sheet context for which headers/footers are being parsed
     * @param selectedPart the section type indicator (0 = header, 1 = footer)
     */
    public HeaderFooterParser(CVSheet sheet, int selectedPart)
    {
        super();
        context = sheet;
        // The sheet must be non-null; its workbook is read once here and used for every font
        // lookup and section this parser creates.
        this.documentData = sheet.getWorkbook();
        part = selectedPart;
    }


    /**
     * Resets the current font state from the first font of the workbook's font pool.
     * Sets the font name, size, family, styles (bold, italic, underline), and other attributes.
     */
    public final void loadState()
    {
        // The first numberFormats entry must be a FontFormat or the cast fails. L, C and R call
        // this so each section starts from that base font, not from styles toggled in an earlier
        // section.
        FontFormat font = (FontFormat) documentData.numberFormats.get(0);
        fontName = font.fontName;
        fontSize = font.fontSize;
        fontFamily =  font.family;
        bold = font.isBold();
        italic = font.isItalic();
        underline = font.getUnderline();
        strikethrough = font.isStrikethrough();
        superscript = font.isShadow();
        subscript = font.isSubscript();
    }

    /**
     * Initializes the style names array based on the locale and the provided style.
     * Determines which locale-specific style names to use based on the country and language codes.
     *
     * @param fontStyle the style name to look for
     */
    // TODO: Better way to do this?
    private void initStyleNames(String fontStyle) {
        // styleCount bounds the loop by the length of CountryCodes.phoneCodes; if that array is
        // empty the loop ends at once and the fallback below is used.
        int styleCount = 0;
        String fontStyleStr = "";
        boolean localeReady = false;
        boolean styleReady = false;
        while (!localeReady) {
            if (styleCount < CountryCodes.phoneCodes.length) {
                // The locale is read on each pass; the chain picks one '|'-separated list of style
                // names, testing a language-and-country pair before the language alone, and the
                // last branch gives the English list for any other locale.
                Locale trueLocale = LocaleUtil.getLocale();
                if (trueLocale.getLanguage().equals("ar")) {
                    fontStyleStr =
                        "\u0639\u0627\u062F\u064a|\u0645\u0627\u0626\u0644|\u063A\u0627\u0645\u0642|\u063A\u0627\u0645\u0642 \u0645\u0627\u0626\u0644";
                } else if (trueLocale.getLanguage().equals("bg")
                    && trueLocale.getCountry().equals("BG")) {
                    fontStyleStr =
                        "\u0421\u0442\u0430\u043D\u0434\u0430\u0440\u0442\u043D\u043E|\u041A\u0443\u0440\u0441\u0438\u0432|\u041F\u043E\u043B\u0443\u0447\u0435\u0440|\u041F\u043E\u043B\u0443\u0447\u0435\u0440 \u043A\u0443\u0440\u0441\u0438\u0432";
                } else if (trueLocale.getLanguage().equals("cs")
                    && trueLocale.getCountry().equals("CZ")) {
                    fontStyleStr = "Norm\u00E1ln\u00ED|Kurz\u00EDva|Tu\u010Dn\u00E9|Tu\u010Dn\u00E1 kurz\u00EDva";
                } else if (trueLocale.getLanguage().equals("da")
                    && trueLocale.getCountry().equals("DK")) {
                    fontStyleStr = "Normal|Kursiv|Fed|Fed kursiv";
                } else if (trueLocale.getLanguage().equals("de")
                    && trueLocale.getCountry().equals("CH")) {
                    fontStyleStr = "Normal|Kursiv|Fett|Fett, kursiv";
                } else if (trueLocale.getLanguage().equals("de")) {
                    fontStyleStr = "Normal|Kursiv|Fett|Fett, kursiv";
                } else if (trueLocale.getLanguage().equals("el")
                    && trueLocale.getCountry().equals("GR")) {
                    fontStyleStr =
                        "\u039A\u03B1\u03BD\u03BF\u03BD\u03B9\u03BA\u03AE \u03B3\u03C1\u03B1\u03C6\u03AE|"
                            + "\u03A0\u03BB\u03AC\u03B3\u03B9\u03B1 \u03B3\u03C1\u03B1\u03C6\u03AE|"
                            + "\u0388\u03BD\u03C4\u03BF\u03BD\u03B7 \u03B3\u03C1\u03B1\u03C6\u03AE|"
                            + "\u0388\u03BD\u03C4\u03BF\u03BD\u03B7 \u03C0\u03BB\u03AC\u03B3\u03B9\u03B1 "
                            + "\u03B3\u03C1\u03B1\u03C6\u03AE";
                } else if ((trueLocale.getLanguage().equals("en") && trueLocale
                    .getCountry().equals("AU"))
                    || (trueLocale.getLanguage().equals("en") && trueLocale
                        .getCountry().equals("GB"))
                    || (trueLocale.getLanguage().equals("en") && trueLocale
                        .getCountry().equals("SG"))) {
                    fontStyleStr = "Regular|Italic|Bold|Bold Italic";
                } else if (trueLocale.getLanguage().equals("es")
                    && trueLocale.getCountry().equals("MX")) {
                    fontStyleStr = "Normal|Cursiva|Negrita|Negrita Cursiva";
                } else if (trueLocale.getLanguage().equals("es")
                    && trueLocale.getCountry().equals("US")) {
                    fontStyleStr = "Regular|Cursiva|Negrita|Negrita cursiva";
                } else if (trueLocale.getLanguage().equals("es")) {
                    fontStyleStr = "Normal|Cursiva|Negrita|Negrita Cursiva";
                } else if (trueLocale.getLanguage().equals("fi")
                    && trueLocale.getCountry().equals("FI")) {
                    fontStyleStr = "Normaali|Kursivoitu|Lihavoitu|Lihavoitu ja kursivoitu";
                } else if (trueLocale.getLanguage().equals("fr")
                    && trueLocale.getCountry().equals("BE")) {
                    fontStyleStr = "Normal|Italique|Gras|Gras italique";
                } else if (trueLocale.getLanguage().equals("fr")
                    && trueLocale.getCountry().equals("CA")) {
                    fontStyleStr = "Normal|Italique|Gras|Gras italique";
                } else if (trueLocale.getLanguage().equals("fr")
                    && trueLocale.getCountry().equals("CH")) {
                    fontStyleStr = "Normal|Italique|Gras|Gras italique";
                } else if (trueLocale.getLanguage().equals("fr")) {
                    fontStyleStr = "Normal|Italique|Gras|Gras italique";
                } else if (trueLocale.getLanguage().equals("hr")
                    && trueLocale.getCountry().equals("HR")) {
                    fontStyleStr = "Obi\u010Dno|Kurziv|Podebljano|Podebljano kurziv";
                } else if (trueLocale.getLanguage().equals("hu")
                    && trueLocale.getCountry().equals("HU")) {
                    fontStyleStr =
                        "Norm\u00E1l|D\u0151lt|F\u00E9lk\u00F6v\u00E9r|F\u00E9lk\u00F6v\u00E9r d\u0151lt";
                } else if (trueLocale.getLanguage().equals("is")) {
                    fontStyleStr = "Regular|Italic|Bold|Bold Italic";
                } else if (trueLocale.getLanguage().equals("it")
                    && trueLocale.getCountry().equals("CH")) {
                    fontStyleStr = "Normale|Corsivo|Grassetto|Grassetto corsivo";
                } else if (trueLocale.getLanguage().equals("it")) {
                    fontStyleStr = "Normale|Corsivo|Grassetto|Grassetto corsivo";
                } else if (trueLocale.getLanguage().equals("iw")) {
                    fontStyleStr = "\u05E8\u05D2\u05D9\u05DC|\u05E0\u05D8\u05D5\u05D9|"
                        + "\u05DE\u05D5\u05D3\u05D2\u05E9|\u05DE\u05D5\u05D3\u05D2\u05E9 "
                        + "\u05E0\u05D8\u05D5\u05D9";
                } else if (trueLocale.getLanguage().equals("ja")) {
                    fontStyleStr =
                        "\u6A19\u6E96|\u659C\u4F53|\u592A\u5B57|\u592A\u5B57\u3000\u659C\u4F53";
                } else if (trueLocale.getLanguage().equals("ko")) {
                    fontStyleStr = "\uBCF4\uD1B5|\uAE30\uC6B8\uC784\uAF34|\uAD75\uAC8C|"
                        + "\uAD75\uC740 \uAE30\uC6B8\uC784\uAF34";
                } else if (trueLocale.getLanguage().equals("mk")
                    && trueLocale.getCountry().equals("MK")) {
                    fontStyleStr =
                        "\u041E\u0431\u0438\u0447\u043D\u043E|\u0417\u0430\u043A\u043E\u0441\u0435\u043D\u043E|"
                            + "\u0417\u0434\u0435\u0431\u0435\u043B\u0435\u043D\u043E|"
                            + "\u0417\u0434\u0435\u0431\u0435\u043B\u0435\u043D\u043E "
                            + "\u0437\u0430\u043A\u043E\u0441\u0435\u043D\u043E";
                } else if (trueLocale.getLanguage().equals("nb")
                    && trueLocale.getCountry().equals("NO")) {
                    fontStyleStr = "Vanlig|Kursiv|Fet|Fet kursiv";
                } else if (trueLocale.getLanguage().equals("no")
                    && trueLocale.getCountry().equals("NO")) {
                    fontStyleStr = "Vanlig|Kursiv|Fet|Fet kursiv";
                } else if (trueLocale.getLanguage().equals("nl")
                    && trueLocale.getCountry().equals("BE")) {
                    fontStyleStr = "Normaal|Cursief|Vet|Vet en cursief";
                } else if (trueLocale.getLanguage().equals("nl")
                    && trueLocale.getCountry().equals("NL")) {
                    fontStyleStr = "Normaal|Cursief|Vet|Vet en cursief";
                } else if (trueLocale.getLanguage().equals("pl")
                    && trueLocale.getCountry().equals("PL")) {
                    fontStyleStr = "Standardowy|Kursywa|Pogrubienie|Pogrubiona kursywa";
                } else if (trueLocale.getLanguage().equals("pl")) {
                    fontStyleStr = "Standardowy|Kursywa|Pogrubienie|Pogrubiona kursywa";
                } else if (trueLocale.getLanguage().equals("pt")
                    && trueLocale.getCountry().equals("BR")) {
                    fontStyleStr = "Normal|It\u00E1lico|Negrito|Negrito It\u00E1lico";
                } else if (trueLocale.getLanguage().equals("pt")) {
                    fontStyleStr = "Normal|It\u00E1lico|Negrito|Negrito It\u00E1lico";
                } else if (trueLocale.getLanguage().equals("ro")
                    && trueLocale.getCountry().equals("RO")) {
                    fontStyleStr = "Obi\u015Fnuit|Cursiv|Aldin|Aldin cursiv";
                } else if (trueLocale.getLanguage().equals("ru")
                    && trueLocale.getCountry().equals("RU")) {
                    fontStyleStr = "\u043E\u0431\u044B\u0447\u043D\u044B\u0439|"
                        + "\u043A\u0443\u0440\u0441\u0438\u0432|"
                        + "\u043F\u043E\u043B\u0443\u0436\u0438\u0440\u043D\u044B\u0439|"
                        + "\u043F\u043E\u043B\u0443\u0436\u0438\u0440\u043D\u044B\u0439 "
                        + "\u043A\u0443\u0440\u0441\u0438\u0432";
                } else if (trueLocale.getLanguage().equals("sk")
                    && trueLocale.getCountry().equals("SK")) {
                    fontStyleStr = "Oby\u010Dajn\u00E9|Kurz\u00EDva|Tu\u010Dn\u00E9|"
                        + "Tu\u010Dn\u00E9 kurz\u00EDva";
                } else if (trueLocale.getLanguage().equals("sv")
                    && trueLocale.getCountry().equals("FI")) {
                    fontStyleStr = "Normal|Kursiv|Fet|Fet kursiv";
                } else if (trueLocale.getLanguage().equals("sv")
                    && trueLocale.getCountry().equals("SE")) {
                    fontStyleStr = "Normal|Kursiv|Fet|Fet kursiv";
                } else if (trueLocale.getLanguage().equals("tr")) {
                    fontStyleStr = "Normal|\u0130talik|Kal\u0131n|Kal\u0131n \u0130talik";
                } else if (trueLocale.getLanguage().equals("zh")
                    && trueLocale.getCountry().equals("CN")) {
                    fontStyleStr = "\u5E38\u89C4|\u503E\u659C|\u52A0\u7C97|\u52A0\u7C97 "
                        + "\u503E\u659C";
                } else if (trueLocale.getLanguage().equals("zh")
                    && trueLocale.getCountry().equals("TW")) {
                    fontStyleStr = "\u4E00\u822C|\u659C\u9AD4|\u7C97\u9AD4|\u7C97\u659C\u9AD4";
                } else if (trueLocale.getLanguage().equals("zh")
                    && trueLocale.getCountry().equals("HK")) {
                    fontStyleStr = "\u6A19\u6E96|\u659C\u9AD4|\u7C97\u9AD4|\u7C97\u659C\u9AD4";
                } else if (trueLocale.getLanguage().equals("th")) {
                    fontStyleStr = "\u0E18\u0E23\u0E23\u0E21\u0E14\u0E32|I \u0E15\u0E31"
                        + "\u0E27\u0E40\u0E2D\u0E35\u0E22\u0E07|\u0E15\u0E31\u0E27\u0E2B\u0E19\u0E32|\u0E15\u0E31\u0E27"
                        + "\u0E40\u0E2D\u0E35\u0E22\u0E07\u0E2B\u0E19\u0E32";
                } else {
                    fontStyleStr = "Regular|Italic|Bold|Bold Italic";
                }
                // StringTokenizer splits on '|' only, so names holding spaces or commas, such as
                // "Fett, kursiv", stay whole, and every token is kept in order whether it matches
                // or not.
                StringTokenizer tk = new StringTokenizer(fontStyleStr, "|");
                Vector v = new Vector();
                boolean containsFontStyle = false;
                while (tk.hasMoreElements()) {
                    String klass = tk.nextToken();
                    if (fontStyle.equals(klass)) {
                        containsFontStyle = true;
                    }
                    v.add(klass);
                }
                // A list is accepted only if it holds fontStyle; it is then copied to
                // fontStyleNames and the loop ends. Otherwise the next pass runs with styleCount
                // one higher.
                if (containsFontStyle) {
                    localeReady = true;
                    styleReady = true;
                    fontStyleNames = new String[v.size()];
                    for (int i = 0; i < fontStyleNames.length; i++) {
                        fontStyleNames[i] = (String) v.get(i);
                    }
                }
            } else {
                // can't find a localized fontStyle class....
                localeReady = true;
                // Reached once styleCount hits the bound with no match; the loop stops and the
                // fallback below takes over.
                styleReady = false;
            }
            styleCount++;
        }
        // This path leaves fontStyleNames with the single element that localizedStyleNames
        // returns, which parseFontSpec handles by rebuilding and rescanning once.
        if (!styleReady) {
            fontStyleNames = localizedStyleNames();
        }
    }



    /**
     * Registers the current font state in the workbook's font pool and appends
     * the given run to the run list as a FieldValue instance.
     *
     * @param section literal text or field code of the run
     */
    private void flushRun(Object section) {
        // register the current font state and get its index
        fontId = (short)documentData.numberFormats.add(new FontFormat(fontName,
                fontSize, fontFamily, bold, italic, underline, strikethrough,
                superscript, subscript));

        // The content is a String for literal text, or a FieldValue type constant for field codes
        // such as P or D.
        FieldValue fieldValue = new FieldValue(fontId, section);
        // Runs are appended in message order, which is the order commitRuns stores them in.
        runs.add(fieldValue);
    }

    /**
     * Handles receiving a message, which is a MS Excel formatted
     * header or footer string, and decodes it into sections.
     */
    @Override
    public final void onMessage(String message) {
        // An empty message makes no runs and commits nothing, so the sheet's header or footer is
        // left as it was; a null message throws NullPointerException here.
        char[] parsed = message.toCharArray();
        int len = parsed.length;
        // lastMatch counts literal characters since the last flush; the run text is cut as the
        // substring ending at the current offset, so those characters must be contiguous.
        int lastMatch = 0;
        // True right after an unconsumed '&', meaning the next character is read as a code.
        boolean controlCode = false;
        // The list is reused between messages; arrays already given to sections by commitRuns are
        // separate copies and are not touched by clear.
        if (runs == null) {
            runs = new ArrayList();
        } else {
            runs.clear();
        }
        // Holds the size digits; the second slot may keep a digit from an earlier size code in
        // this message, which parseFontSize ignores by using only the count it is given.
        char[] fontSize = new char[2];
        for (int offset = 0; offset < len; offset++) {
            char character = parsed[offset];
            // Pending text is flushed before the code takes effect, so it keeps the font state it
            // was written under.
            if (character == '&' && !controlCode) {
                if (lastMatch != 0) {
                    // For ab&B the '&' is at offset 2 with lastMatch 2, giving substring(0, 2),
                    // which is "ab".
                    flushRun(message.substring(offset - lastMatch, offset));
                    lastMatch = 0;
                }
                controlCode = true;
                continue;
            }
            if (!controlCode) {
                lastMatch++;
                continue;
            }
            // the character after '&' is consumed as a control code
            controlCode = false;
            // Codes are case-sensitive; lower-case letters fall to the default branch.
            switch (character) {
                case 'L':
                    // Starts the left section with the base font and a fresh run list.
                    loadState();
                    sectionIndex = 0;
                    runs = new ArrayList();
                    break;
                case '"': {
                    // Font name and style
                    int start = offset + 1;
                    // Without a closing quote, the rest of the message is taken as the font spec.
                    // With one, offset jumps to the
                    // closing quote so the loop resumes just after the font spec.
                    int nextQuote = message.indexOf('"', start);
                    // Example: in &"Arial,Bold"&12 the spec is Arial,Bold and offset lands on the
                    // closing quote, so the loop goes on with &12.
                    if (nextQuote == -1) {
                        nextQuote = len;
                    }
                    parseFontSpec(message.substring(start, nextQuote));
                    offset = nextQuote;
                    break;
                }
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Font size of one or two digits
                    // TODO: Use a utility method for this??
                    fontSize[0] = character;
                    // At most two digits form the size: &123 sets size 12, and the '3' is then
                    // counted as a literal character.
                    if (len > offset + 1 && isDigit(parsed[offset + 1])) {
                        offset++;
                        fontSize[1] = parsed[offset];
                        parseFontSize(fontSize, 2);
                    } else {
                        parseFontSize(fontSize, 1);
                    }
                    break;
                case 'C':
                    // Runs gathered before this code are committed to whatever slot sectionIndex
                    // holds at that point.
                    if (runs.size() != 0) {
                        // we encountered a new section, so
                        // finish the last one
                        commitRuns();
                    }
                    // Reloading the base font keeps styles toggled in the previous section from
                    // carrying over.
                    loadState();
                    sectionIndex = 1;
                    runs = new ArrayList();
                    break;
                case 'R':
                    if (runs.size() != 0) {
                        // we encountered a new section, so
                        // finish the last one
                        commitRuns();
                    }
                    loadState();
                    sectionIndex = 2;
                    runs = new ArrayList();
                    break;
                case 'P':
                    // Field codes add a run whose content is a type constant instead of text, in
                    // the font state current at that point.
                    flushRun(FieldValue.TYPE_CONSTANT_ONE);
                    break;
                case 'N':
                    flushRun(FieldValue.TYPE_BOOLEAN);
                    break;
                case 'D':
                    flushRun(FieldValue.TYPE_DATE);
                    break;
                case 'T':
                    flushRun(FieldValue.TYPE_TIME);
                    break;
                case 'Z':
                    flushRun(FieldValue.TYPE_RESERVED_6);
                    break;
                case 'F':
                    flushRun(FieldValue.TYPE_FILE_NAME);
                    break;
                case 'A':
                    flushRun(FieldValue.TYPE_RESERVED_5);
                    break;
                case 'G':
                    // Only the marker is recorded; no run is added, so the picture takes no place
                    // among the runs.
                    ContextCode imageCrawlMessage = ContextCode.ITEM_3000;
                    if (pictures != null) {
                        if (pictures.indexOf(imageCrawlMessage) == -1) {
                            // never added before...
                            pictures.addElement(imageCrawlMessage);
                        }
                    }
                    break;
                case 'S':
                    // Style codes toggle: &Bab&Bcd gives run "ab" in bold and run "cd" without
                    // bold.
                    strikethrough = !strikethrough;
                    break;
                case 'I':
                    italic = !italic;
                    break;
                case 'B':
                    bold = !bold;
                    break;
                case 'U':
                    // U and E share one field: after &U the value is 1, a following &E sees 1, not
                    // 2, and sets 2, replacing single with double underline; another &E sets 0.
                    underline = underline == 1 ? (byte) 0 : (byte) 1;
                    break;
                case 'E':
                    underline = underline == 2 ? (byte) 0 : (byte) 2;
                    break;
                case 'X':
                    superscript = !superscript;
                    break;
                case 'Y':
                    subscript = !subscript;
                    break;
                default:
                    // An unknown code character is kept as text without its '&': &Qab gives the
                    // run "Qab", and in a&&b the second '&' is counted, so the runs are "a" and
                    // "&b".
                    lastMatch++;
                    break;
            }
        }

        // Flushes text after the last code; a lone '&' at the end only sets controlCode and is
        // dropped.
        if (lastMatch != 0) {
            flushRun(message.substring(len - lastMatch));
        }
        // The last section is committed here, so a message with no C or R code still stores its
        // runs.
        if (runs.size() != 0) {
            // just commit the last field
            commitRuns();
        }
    }

    private static boolean isDigit(char c) {
        // ASCII digits only, matching the '0' to '9' cases in onMessage; any other character ends
        // a size.
        return '0' <= c && c <= '9';
    }

    /**
     * Parses the given digits to set the font size
     * @param strNumArr digits of the font size
     * @param len number of digits to use
     */
    private void parseFontSize(char[] strNumArr, int len) {
        // Copying only len characters keeps a stale second digit out: after &12 then &9 the array
        // holds '9','2', and a len of 1 gives size 9.0.
        char[] strNumArr2 = new char[len];
        System.arraycopy(strNumArr, 0, strNumArr2, 0, len);
        // Callers pass only ASCII digits, so the parse cannot throw NumberFormatException here.
        fontSize = Float.parseFloat(String.valueOf(strNumArr2));
    }

    /**
     * Parses the given string to get the font name and style
     * @param string string to parse
     */
    private void parseFontSpec(String string) {
        // set the font name and style
        int commaIndex = string.indexOf(",");
        // Only the first comma splits, so Arial,Fett, kursiv gives the name Arial and the style
        // "Fett, kursiv". Without a comma only the name changes and bold and italic keep their
        // values.
        if (commaIndex != -1) { // there is a style
            fontName = string.substring(0, commaIndex);
            String fontStyle = string.substring(commaIndex + 1);

            // initailize the options' size and local names.
            if (fontStyleNames == null) {
                // Names are built once per parser from the first styled spec; later specs reuse
                // them.
                initStyleNames(fontStyle);
            }

            // found stays 0 when no name matches in a list of several, so an unknown style is
            // treated like index 0 and clears bold and italic.
            int found = 0;
            int notFoundCount = 0;
            for (int i = 0; i < fontStyleNames.length; i++) {
                if (fontStyle.equals(fontStyleNames[i]) == false) {
                    // we haven't found it yet....
                    notFoundCount++;
                    // notFoundCount equals i + 1 until a match, so this holds only for a one-entry
                    // list; the names are rebuilt and i = -1 restarts the scan at 0. On a second
                    // miss notFoundCount is 2, so the scan ends.
                    if (i == fontStyleNames.length - 1 && notFoundCount == 1) {
                        // We have reached the end of a single-entry list
                        // without finding the style, so we try the
                        // localized names again from scratch
                        // and re-init the array
                        initStyleNames(fontStyle);
                        i = -1;
                    }
                    continue;
                }
                found = i;
                break;
            }
            // With the English list, Bold gives index 2, bold on and italic off; Bold Italic gives
            // 3, both on.
            switch (found) {
                case 0:
                    bold = false;
                    italic = false;
                    break;
                case 1:
                    bold = false;
                    italic = true;
                    break;
                case 2:
                    bold = true;
                    italic = false;
                    break;
                case 3:
                    bold = true;
                    italic = true;
                    break;
                default:
                    bold = false;
                    italic = false;
                    break;
            }
        } else {
            fontName = string;
        }
    }

    /**
     * Stores the parsed runs in the current section of the sheet's header or
     * footer, creating that header or footer first if needed.
     */
    private void commitRuns() {
        // First, check if we have any headerSections already created
        if (headerSection == null || footerSection == null) {
            // need to look at sheetInfo
            HeaderFooterStore sheetInfo = context.sheetInfo;
            // The first commit by this parser creates a section object and assigns it to the
            // sheet's HeaderFooterStore, replacing any header or footer the sheet had; later
            // commits reuse it.
            if (part == 0 && headerSection == null) {
                headerSection = sheetInfo.header = new HeaderFooterSection(documentData);
            } else if (part == 1 && footerSection == null) {
                footerSection = sheetInfo.footer = new HeaderFooterSection(documentData);
            }
        }
        // Copying to a new array gives each section its own FieldValue array, independent of later
        // changes to the runs list.
        FieldValue[] parsedRuns = new FieldValue[runs.size()];
        for (int i = 0; i < runs.size(); i++) {
            FieldValue currRun = (FieldValue) runs.get(i);
            parsedRuns[i] = currRun;
        }
        // Set the section
        if (part == 0) {
            // Each commit overwrites only the left, center or right slot chosen by sectionIndex,
            // leaving the other two as they were.
            switch (sectionIndex) {
            case 0:
                headerSection.left = parsedRuns;
                break;
            case 1:
                headerSection.center = parsedRuns;
                break;
            case 2:
                headerSection.right = parsedRuns;
                break;
            default:
                break;
            }
        } else {
            // Same slot mapping, applied to the footer section.
            switch (sectionIndex) {
            case 0:
                footerSection.left = parsedRuns;
                break;
            case 1:
                footerSection.center = parsedRuns;
                break;
            case 2:
                footerSection.right = parsedRuns;
                break;
            default:
                break;
            }
        }
    }



    /**
     * Returns localized styleNames array.
     * @return - localized styleNames array
     */
    public static String[] localizedStyleNames() {
        // Same locale chain as initStyleNames, but each list is returned unsplit as the only
        // element of the array, so the caller gets one entry holding the whole '|'-joined string.
        Locale trueLocale = LocaleUtil.getLocale();

        if (trueLocale.getLanguage().equals("ar")) {
                return new String[] {
                        "\u0639\u0627\u062F\u064A|\u0645\u0627\u0626\u0644|\u063A\u0627"
                                + "\u0645\u0642|\u063A\u0627\u0645\u0642 \u0645\u0627\u0626\u0644" };
             } else if (trueLocale.getLanguage().equals("bg")
                     && trueLocale.getCountry().equals("BG")) {
                 return new String[] { "\u0421\u0442\u0430\u043D\u0434\u0430\u0440\u0442\u043D\u043E|"
                                 + "\u041A\u0443\u0440\u0441\u0438\u0432|\u041F\u043E\u043B\u0443\u0447\u0435\u0440|\u041F\u043E\u043B\u0443\u0447\u0435"
                                 + "\u0440 \u043A\u0443\u0440\u0441\u0438\u0432" };
             } else if (trueLocale.getLanguage().equals("cs")
                     && trueLocale.getCountry().equals("CZ")) {
                 return new String[] { "Norm\u00E1ln\u00ED|Kurz\u00EDva|Tu\u010Dn\u00E9|Tu\u010Dn\u00E1 "
                                 + "kurz\u00EDva" };
             } else if (trueLocale.getLanguage().equals("da")
                     && trueLocale.getCountry().equals("DK")) {
                 return new String[] { "Normal|Kursiv|Fed|Fed kursiv" };
             } else if (trueLocale.getLanguage().equals("de")
                     && trueLocale.getCountry().equals("CH")) {
                 return new String[] { "Normal|Kursiv|Fett|Fett, kursiv" };
             } else if (trueLocale.getLanguage().equals("de")) {
                 return new String[] { "Normal|Kursiv|Fett|Fett, kursiv" };
             } else if (trueLocale.getLanguage().equals("el")
                     && trueLocale.getCountry().equals("GR")) {
                 return new String[] { "\u039A\u03B1\u03BD\u03BF\u03BD\u03B9\u03BA\u03AE "
                                 + "\u03B3\u03C1\u03B1\u03C6\u03AE|\u03A0\u03BB\u03AC\u03B3\u03B9"
                                 + "\u03B1 \u03B3\u03C1\u03B1\u03C6\u03AE|\u0388\u03BD\u03C4\u03BF"
                                 + "\u03BD\u03B7 \u03B3\u03C1\u03B1\u03C6\u03AE|\u0388\u03BD\u03C4"
                                 + "\u03BF\u03BD\u03B7 \u03C0\u03BB\u03AC\u03B3\u03B9\u03B1 \u03B3"
                                 + "\u03C1\u03B1\u03C6\u03AE" };
             } else if ((trueLocale.getLanguage().equals("en") && trueLocale
                     .getCountry().equals("AU"))
                     || (trueLocale.getLanguage().equals("en") && trueLocale
                             .getCountry().equals("GB"))
                     || (trueLocale.getLanguage().equals("en") && trueLocale
                             .getCountry().equals("SG"))) {
                 return new String[] { "Regular|Italic|Bold|Bold Italic" };
             } else if (trueLocale.getLanguage().equals("es")
                     && trueLocale.getCountry().equals("MX")) {
                 return new String[] { "Normal|Cursiva|Negrita|Negrita Cursiva" };
             } else if (trueLocale.getLanguage().equals("es")
                     && trueLocale.getCountry().equals("US")) {
                 return new String[] { "Regular|Cursiva|Negrita|Negrita cursiva" };
             } else if (trueLocale.getLanguage().equals("es")) {
                 return new String[] { "Normal|Cursiva|Negrita|Negrita Cursiva" };
             } else if (trueLocale.getLanguage().equals("fi")
                     && trueLocale.getCountry().equals("FI")) {
                 return new String[] { "Normaali|Kursivoitu|Lihavoitu|Lihavoitu ja kursivoitu" };
             } else if (trueLocale.getLanguage().equals("fr")
                     && trueLocale.getCountry().equals("BE")) {
                 return new String[] { "Normal|Italique|Gras|Gras italique" };
             } else if (trueLocale.getLanguage().equals("fr")
                     && trueLocale.getCountry().equals("CA")) {
                 return new String[] { "Normal|Italique|Gras|Gras italique" };
             } else if (trueLocale.getLanguage().equals("fr")
                     && trueLocale.getCountry().equals("CH")) {
                 return new String[] { "Normal|Italique|Gras|Gras italique" };
             } else if (trueLocale.getLanguage().equals("fr")) {
                 return new String[] { "Normal|Italique|Gras|Gras italique" };
             } else if (trueLocale.getLanguage().equals("hr")
                     && trueLocale.getCountry().equals("HR")) {
                 return new String[] { "Obi\u010Dno|Kurziv|Podebljano|Podebljano kurziv" };
             } else if (trueLocale.getLanguage().equals("hu")
                     && trueLocale.getCountry().equals("HU")) {
                 return new String[] { "Norm\u00E1l|D\u0151lt|F\u00E9lk\u00F6v\u00E9r|F"
                                 + "\u00E9lk\u00F6v\u00E9r d\u0151lt" };
             } else if (trueLocale.getLanguage().equals("is")) {
                 return new String[] { "Regular|Italic|Bold|Bold Italic" };
             } else if (trueLocale.getLanguage().equals("it")
                     && trueLocale.getCountry().equals("CH")) {
                 return new String[] { "Normale|Corsivo|Grassetto|Grassetto corsivo" };
             } else if (trueLocale.getLanguage().equals("it")) {
                 return new String[] { "Normale|Corsivo|Grassetto|Grassetto corsivo" };
             } else if (trueLocale.getLanguage().equals("iw")) {
                 return new String[] { "\u05E8\u05D2\u05D9\u05DC|\u05E0\u05D8\u05D5\u05D9|\u05DE"
                                         + "\u05D5\u05D3\u05D2\u05E9|\u05DE\u05D5\u05D3\u05D2"
                                         + "\u05E9 \u05E0\u05D8\u05D5\u05D9" };
             } else if (trueLocale.getLanguage().equals("ja")) {
                 return new String[] { "\u6A19\u6E96|\u659C\u4F53|\u592A\u5B57|\u592A\u5B57"
                                 + "\u3000\u659C\u4F53" };
             } else if (trueLocale.getLanguage().equals("ko")) {
                 return new String[] { "\uBCF4\uD1B5|\uAE30\uC6B8\uC784\uAF34|\uAD75\uAC8C|"
                                 + "\uAD75\uC740 \uAE30\uC6B8\uC784\uAF34" };
             } else if (trueLocale.getLanguage().equals("mk")
                     && trueLocale.getCountry().equals("MK")) {
                 return new String[] { "\u041E\u0431\u0438\u0447\u043D\u043E|\u0417\u0430\u043A\u043E"
                                 + "\u0441\u0435\u043D\u043E|\u0417\u0434\u0435\u0431\u0435\u043B\u0435\u043D"
                                 + "\u043E|\u0417\u0434\u0435\u0431\u0435\u043B\u0435\u043D\u043E \u0437\u0430"
                                 + "\u043A\u043E\u0441\u0435\u043D\u043E" };
             } else if (trueLocale.getLanguage().equals("nb")
                     && trueLocale.getCountry().equals("NO")) {
                 return new String[] { "Vanlig|Kursiv|Fet|Fet kursiv" };
             } else if (trueLocale.getLanguage().equals("no")
                     && trueLocale.getCountry().equals("NO")) {
                 return new String[] { "Vanlig|Kursiv|Fet|Fet kursiv" };
             } else if (trueLocale.getLanguage().equals("nl")
                     && trueLocale.getCountry().equals("BE")) {
                 return new String[] { "Normaal|Cursief|Vet|Vet en cursief" };
             } else if (trueLocale.getLanguage().equals("nl")
                     && trueLocale.getCountry().equals("NL")) {
                 return new String[] { "Normaal|Cursief|Vet|Vet en cursief" };
             } else if (trueLocale.getLanguage().equals("pl")
                     && trueLocale.getCountry().equals("PL")) {
                 return new String[] { "Standardowy|Kursywa|Pogrubienie|Pogrubiona kursywa" };
             } else if (trueLocale.getLanguage().equals("pl")) {
                 return new String[] { "Standardowy|Kursywa|Pogrubienie|Pogrubiona kursywa" };
             } else if (trueLocale.getLanguage().equals("pt")
                     && trueLocale.getCountry().equals("BR")) {
                 return new String[] { "Normal|It\u00E1lico|Negrito|Negrito It\u00E1lico" };
             } else if (trueLocale.getLanguage().equals("pt")) {
                 return new String[] { "Normal|It\u00E1lico|Negrito|Negrito It\u00E1lico" };
             } else if (trueLocale.getLanguage().equals("ro")
                     && trueLocale.getCountry().equals("RO")) {
                 return new String[] { "Obi\u015Fnuit|Cursiv|Aldin|Aldin cursiv" };
             } else if (trueLocale.getLanguage().equals("ru")
                     && trueLocale.getCountry().equals("RU")) {
                 return new String[] { "\u043E\u0431\u044B\u0447\u043D\u044B\u0439|\u043A\u0443\u0440"
                                 + "\u0441\u0438\u0432|\u043F\u043E\u043B\u0443\u0436\u0438\u0440\u043D\u044B\u0439"
                                 + "|\u043F\u043E\u043B\u0443\u0436\u0438\u0440\u043D"
                                 + "\u044B\u0439 \u043A\u0443\u0440\u0441\u0438\u0432" };
             } else if (trueLocale.getLanguage().equals("sk")
                     && trueLocale.getCountry().equals("SK")) {
                 return new String[] { "Oby\u010Dajn\u00E9|Kurz\u00EDva|Tu\u010Dn\u00E9|Tu"
                                 + "\u010Dn\u00E9 kurz\u00EDva" };
             } else if (trueLocale.getLanguage().equals("sv")
                     && trueLocale.getCountry().equals("FI")) {
                 return new String[] { "Normal|Kursiv|Fet|Fet kursiv" };
             } else if (trueLocale.getLanguage().equals("sv")
                     && trueLocale.getCountry().equals("SE")) {
                 return new String[] { "Normal|Kursiv|Fet|Fet kursiv" };
             } else if (trueLocale.getLanguage().equals("tr")) {
                 return new String[] { "Normal|\u0130talik|Kal\u0131n|Kal\u0131n \u0130talik" };
             } else if (trueLocale.getLanguage().equals("zh")
                     && trueLocale.getCountry().equals("CN")) {
                 return new String[] { "\u5E38\u89C4|\u503E\u659C|\u52A0\u7C97|\u52A0\u7C97"
                                 + " \u503E\u659C" };
             } else if (trueLocale.getLanguage().equals("zh")
                             && trueLocale.getCountry().equals("TW")) {
                 return new String[] { "\u4E00\u822C|\u659C\u9AD4|\u7C97\u9AD4|\u7C97\u659C"
                                 + "\u9AD4" };
             } else if (trueLocale.getLanguage().equals("zh")
                             && trueLocale.getCountry().equals("HK")) {
                 return new String[] { "\u6A19\u6E96|\u659C\u9AD4|\u7C97\u9AD4|\u7C97\u659C"
                                 + "\u9AD4" };
             } else if (trueLocale.getLanguage().equals("th")) {
                 return new String[] { "\u0E18\u0E23\u0E23\u0E21\u0E14\u0E32|I \u0E15"
                                         + "\u0E31\u0E27\u0E40\u0E2D\u0E35\u0E22\u0E07|\u0E15"
                                         + "\u0E31\u0E27\u0E2B\u0E19\u0E32|\u0E15\u0E31\u0E27"
                                         + "\u0E40\u0E2D\u0E35\u0E22\u0E07\u0E2B\u0E19\u0E32" };
             } else {
                 // Any locale not matched above gets the English names.
                 return new String[] { "Regular|Italic|Bold|Bold Italic" };
             }
    }
}
