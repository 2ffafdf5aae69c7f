/*
 * Reads an xlsx styles part into the workbook's fonts, number formats, cell formats, differential
 * formats and colour palette, using its own character scanner. doImport calls parse, which decodes
 * the whole part and runs a state machine; getTag turns each finished tag into a code, which
 * processStartTag or processEndTag then handles. Both share tagStack so a handler can see its
 * parent, and they build fonts, fills, borders, xfs and dxfs in fields that are published when the
 * enclosing element closes. Fills and borders are listed first and then looked up by index from
 * each cellXfs xf. While a dxf is open, handlers add FormatSet items instead.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter2.SimpleArrayMap;
import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatCodeTable;
import com.tf.spreadsheet.doc.format.FormatStyle;
import com.tf.spreadsheet.doc.format.KeyValue;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.format.IndexedFormat;
import com.tf.spreadsheet.doc.format.PairedFormat;
import com.tf.spreadsheet.doc.format.BasicFormat;
import com.tf.spreadsheet.doc.format.StyledFormat;
import com.tf.spreadsheet.doc.format.ListFormat;
import com.tf.spreadsheet.doc.format.RowFormatCache;
import com.tf.spreadsheet.doc.format.ShortFormat;
import com.tf.spreadsheet.doc.format.StringFormat;
import com.tf.spreadsheet.doc.format.ColorPalette2;
import com.tf.spreadsheet.doc.util.CellRef;
import com.tf.spreadsheet.filter.FormulaTables;
import com.tf.spreadsheet.filter.FormulaMapper;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * XML parser is implemented here, although class name is FooImporter.
 */
public class StyleImporter2 extends XMLPartImporter implements ColorPalette2 {
    /**
     * Initial size and growth step of buffer and characterBuffer, in chars (10240).
     */
    protected static final int BUFFER_INCREASE_SIZE = 1024 * 10;
    /**
     * Scanner states for parse: text content, the parts of a start tag, an end tag, an entity
     * reference after '&', an XML declaration, and a comment.
     */
    protected static final byte STATE_CONTENTS = 0;
    protected static final byte STATE_TAG = 1;
    protected static final byte STATE_TAG_NAME = 2;
    protected static final byte STATE_ATTR = 3;
    protected static final byte STATE_ATTR_NAME = 4;
    protected static final byte STATE_ATTR_SPACE = 5;
    protected static final byte STATE_ATTR_EQUAL = 6;
    protected static final byte STATE_ATTR_VALUE = 7;
    protected static final byte STATE_ATTR_VALUE_ENDING = 8;
    protected static final byte STATE_TAG_EMPTY_ELEMENT_ENDING = 9;
    protected static final byte STATE_TAG_ENDING = 10;
    protected static final byte STATE_TAG_ENDING_NAME = 11;
    protected static final byte STATE_TAG_ENDING_SPACE = 12;
    protected static final byte STATE_ESCAPING = 13;
    protected static final byte STATE_DECLARATION = 14;
    protected static final byte STATE_COMMENT = 15;
    protected static final byte STATE_ATTR_VALUE_ENDING_SPACE = 16;
    protected static final int READ_BUFFER_SIZE = 1024 * 1024 * 8;
    /**
     * Local names that getTag recognises; any namespace prefix is skipped before comparing, so
     * "x:font" and "font" both match CHAR_ARRAY_TAG_FONT.
     */
    protected static final char[] CHAR_ARRAY_TAG_STYLESHEET = "styleSheet"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FONTS = "fonts".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FONT = "font".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_SZ = "sz".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_COLOR = "color".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_NAME = "name".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FAMILY = "family"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_SCHEME = "scheme"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FILLS = "fills".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FILL = "fill".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_PATTERNFILL = "patternFill"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BORDERS = "borders"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BORDER = "border"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_LEFT = "left".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_RIGHT = "right".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_TOP = "top".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BOTTOM = "bottom"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_DIAGONAL = "diagonal"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_XF = "xf".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_ALIGNMENT = "alignment"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_CELLXFS = "cellXfs"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_PROTECTION = "protection"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_DXF = "dxf".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_NUMFMTS = "numFmts"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_NUMFMT = "numFmt"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_B = "b".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_I = "i".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_U = "u".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_VERTALIGN = "vertAlign"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_STRIKE = "strike"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FGCOLOR = "fgColor"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BGCOLOR = "bgColor"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_INDEXEDCOLORS = "indexedColors"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_RGBCOLOR = "rgbColor"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_GRADIENTFILL = "gradientFill"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_STOP = "stop".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FALLBACK = "Fallback"
            .toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_CELLSTYLES = "cellStyles"
            .toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_CELLSTYLEXFS = "cellStyleXfs"
            .toCharArray();

    /**
     * Codes returned by getTag and pushed on tagStack; an unrecognised element yields -1, which is
     * pushed as well so that pushes and pops stay paired with end tags.
     */
    protected static final int TAG_STYLESHEET = 0;
    protected static final int TAG_FONTS = 1;
    protected static final int TAG_FONT = 2;
    protected static final int TAG_SZ = 3;
    protected static final int TAG_COLOR = 4;
    protected static final int TAG_NAME = 5;
    protected static final int TAG_FAMILY = 6;
    protected static final int TAG_SCHEME = 7;
    protected static final int TAG_FILLS = 8;
    protected static final int TAG_FILL = 9;
    protected static final int TAG_PATTERNFILL = 10;
    protected static final int TAG_BORDERS = 11;
    protected static final int TAG_BORDER = 12;
    protected static final int TAG_LEFT = 13;
    protected static final int TAG_RIGHT = 14;
    protected static final int TAG_TOP = 15;
    protected static final int TAG_BOTTOM = 16;
    protected static final int TAG_DIAGONAL = 17;
    protected static final int TAG_XF = 18;
    protected static final int TAG_ALIGNMENT = 19;
    protected static final int TAG_CELLXFS = 20;
    protected static final int TAG_PROTECTION = 21;
    protected static final int TAG_DXF = 22;
    protected static final int TAG_NUMFMTS = 23;
    protected static final int TAG_NUMFMT = 24;
    protected static final int TAG_B = 25;
    protected static final int TAG_I = 26;
    protected static final int TAG_U = 27;
    protected static final int TAG_STRIKE = 28;
    protected static final int TAG_FGCOLOR = 29;
    protected static final int TAG_BGCOLOR = 30;
    protected static final int TAG_VERTALIGN = 31;
    protected static final int TAG_INDEXEDCOLORS = 32;
    protected static final int TAG_RGBCOLOR = 33;
    protected static final int TAG_GRADIENTFILL = 34;
    protected static final int TAG_STOP = 35;
    protected static final int TAG_FALLBACK = 36;

    protected static final int TAG_CELLSTYLES = 37;
    protected static final int TAG_CELLSTYLEXFS = 38;

    /**
     * Write position in buffer; reset to 0 or 1 whenever a new name, value or text run starts.
     */
    protected int index;
    /**
     * Scratch text for the current tag name, attribute name, attribute value or text content;
     * getTag and the attribute states read its first index chars.
     */
    protected char[] buffer;
    protected char[] characterBuffer;
    protected int[][] indexTable;
    /**
     * Attributes of the start tag being scanned; cleared at the first char after every '<', so
     * each handler in processStartTag sees only its own element's attributes.
     */
    protected SimpleArrayMap attrs = new SimpleArrayMap();
    /**
     * Code of the tag just completed, set by getTag before processStartTag or processEndTag runs.
     */
    protected int currentTag = -1;
    protected int characterBufferIndex;
    /**
     * Position in buffer just past the last ':' of the current tag name, or 0 with no prefix; for
     * "x:font" it is 2, leaving "font" as the local name.
     */
    protected int localNameOffset;

    /**
     * Integer codes of the open elements, innermost on top. processStartTag pushes before it
     * dispatches and processEndTag pops before it dispatches, so the parent sits second from the
     * top in the first and on top in the second.
     */
    protected Stack tagStack = new Stack();

    private WorkbookDocument book;
    private FormulaMapper formatMgr;

    // <fonts>, <cellXfs>
    private FontFormatList cellFontMgr;
    /**
     * The cellXfs xf being built; it is created in processXfStart and added to cellFormatMgr at
     * the xf's end tag. Alignment and protection children are ignored while it is null.
     */
    private CellFormat cellFormat;
    /**
     * Set to book.styleSheet when cellXfs opens and assigned back to book.styleSheet when it
     * closes.
     */
    private FormatList cellFormatMgr;

    /**
     * Non-null only between a dxf's start and end tags. While it is set, the font, fill,
     * border-colour, alignment and number-format handlers add items here instead of changing
     * cellFont or cellFormat.
     */
    private FormatSet differentialCellFormat;

    // <numFmts>
    private FormatCodeTable formatStrMgr;

    // <font>
    private FontFormat cellFont;

    // <fills>
    private Fill fill;
    /**
     * Fills in document order, so a fillId is a list index in setCellFormat; replaced at each
     * fills and dxf start and set to null when cellXfs closes.
     */
    private List fills;

    // <borders>
    private Border border;
    /**
     * Borders in document order, looked up by borderId in setCellFormat; a dxf start replaces it
     * with a fresh list.
     */
    private List borders;

    // colorPalette
    HashMap indexedColorMap = null;
    /**
     * Number of rgbColor elements closed so far inside indexedColors. It serves as the map key for
     * the next rgbColor and is reset to 0 once the palette has been written.
     */
    private int indexedColorCount = 0;

    // gradient data

    private FormatStyle gradient;
    /**
     * Stops of the open gradientFill; in a dxf the list is also handed over as a pending item.
     */
    private ArrayList gradientStops;
    /**
     * Colour and position of the latest stop, combined into a KeyValue when the stop closes. Both
     * keep their previous values when a stop omits them.
     */
    private CellRef gradientColor;
    private double position;

    /**
     * @param parent
     *            : parent part importer
     * @param cFile
     *            : compressed file for the xlsx
     * @param partName
     *            : part name for this part, without base url
     * @throws PartNotFoundException
     */
    public StyleImporter2(WorkbookDocument book, XMLPartImporter parent, CachedZipFile cFile,
            String partName, DocumentSession session) throws PartNotFoundException {
        // Both scratch buffers start at BUFFER_INCREASE_SIZE chars; buffer grows on demand through
        // checkBufferSize.
        super(parent, cFile, partName, session);
        this.book = book;
        buffer = new char[BUFFER_INCREASE_SIZE];
        characterBuffer = new char[BUFFER_INCREASE_SIZE];
        formatMgr = new FormulaMapper(true);
    }

    /**
     * No tag actions are registered, and createTagAction returns null; every element is handled in
     * processStartTag and processEndTag.
     */
    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String relationshipId) {
        return null;
    }

    /**
     * Returns false, after logging, when parse throws SAXException or opening the part fails with
     * IOException, and closes the stream in every case. A part that parse cannot read, or an empty
     * one, still returns true.
     */
    @Override
    public boolean doImport() {
        InputStream in = null;
        try {
            in = getInputStream();
            parse(in);
        } catch (SAXException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return false;
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * readBuffer holds the whole decoded part for one parse call and is released at the end.
     * bufferIndex is the next char to scan; the cellStyles and cellStyleXfs handlers also move it
     * forward to skip whole sections.
     */
    protected int bufferIndex;
    protected char[] readBuffer;

    /**
     * Reads the whole part into memory and scans it one char at a time. processStartTag runs when
     * a start tag's '>' is reached and processEndTag at an end tag's '>'; a self-closing tag gets
     * both in turn. A malformed name or comment ends the scan with SAXException.
     */
    private void parse(InputStream input) throws SAXException {
        index = 0;
        tagStack.clear();

        InputStreamReader reader = null;
        int readCount;
        try {
            // The char array is sized from available(); a result of zero or less means nothing is
            // parsed.
            int fileSize = input.available();
            if (fileSize <= 0)
                return;
            // The stream is decoded as UTF-8 and read with a single read call; only the readCount
            // chars actually delivered are scanned.
            reader = new InputStreamReader(input, "utf8");
            readBuffer = new char[fileSize];
            readCount = reader.read(readBuffer);
            reader.close();
            reader = null;
        } catch (IOException e) {
            // A read failure is printed and parsing is abandoned without an exception, so doImport
            // still reports success.
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return;
        }

        String attrName = null;
        bufferIndex = 0;
        int state = STATE_CONTENTS;

        int r;
        while (bufferIndex < readCount) {
            r = readBuffer[bufferIndex++];
            switch (state) {
            case STATE_CONTENTS:
                // Text between tags collects in buffer until the next tag resets it; the handlers
                // take their values from attributes.
                if (r == '<') {
                    state = STATE_TAG;
                } else if (r == '&') {
                    state = STATE_ESCAPING;
                } else {
                    checkBufferSize();
                    buffer[index++] = (char) r;
                }
                break;
            case STATE_TAG:
                // Cleared here for end tags too, so attributes never carry over from one element
                // to the next.
                attrs.clear();
                if (isLetter(r)) {
                    buffer[0] = (char) r;
                    index = 1;
                    localNameOffset = 0;
                    state = STATE_TAG_NAME;
                } else if (r == '/') {
                    state = STATE_TAG_ENDING;
                } else if (r == '?') {
                    state = STATE_DECLARATION;
                } else if (r == '!') {
                    // "<!--" opens a comment, and the two dashes are consumed here.
                    if ((readBuffer[bufferIndex] == '-')
                            && (readBuffer[(bufferIndex + 1)] == '-')) {
                        state = STATE_COMMENT;
                        bufferIndex += 2;
                    }
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            case STATE_TAG_NAME:
                // Name chars are letters, digits and ':'. Each ':' moves localNameOffset past
                // itself, so getTag compares only the local name.
                if (isLetter(r) || isDigit(r) || (r == ':')) {
                    buffer[(index++)] = (char) r;
                    if (r == ':') {
                        localNameOffset = index;
                    }
                } else if (r == '/') {
                    currentTag = getTag();
                    state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                } else if (isWhiteSpace(r)) {
                    // The tag code must be resolved here, because attribute names overwrite buffer
                    // from index 0.
                    currentTag = getTag();
                    state = STATE_ATTR;
                } else if (r == '>') {
                    currentTag = getTag();
                    processStartTag();
                    index = 0;
                    state = STATE_CONTENTS;
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            case STATE_ATTR:
                if (isLetter(r)) {
                    buffer[0] = (char) r;
                    index = 1;
                    state = STATE_ATTR_NAME;
                } else if (r == '/') {
                    state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                } else if (r == '>') {
                    processStartTag();
                    index = 0;
                    state = STATE_CONTENTS;
                } else if (!isWhiteSpace(r)) {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            case STATE_ATTR_NAME:
                if (isLetter(r) || isDigit(r) || (r == ':')) {
                    buffer[(index++)] = (char) r;
                } else if (isWhiteSpace(r)) {
                    attrName = new String(buffer, 0, index);
                    state = STATE_ATTR_SPACE;
                } else if (r == '=') {
                    attrName = new String(buffer, 0, index);
                    state = STATE_ATTR_EQUAL;
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            case STATE_ATTR_SPACE:
                if (isWhiteSpace(r)) {
                    state = STATE_ATTR_SPACE;
                } else if (r == '=') {
                    state = STATE_ATTR_EQUAL;
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            // Only double-quoted values are recognised; any other chars between '=' and '"' are
            // skipped.
            case STATE_ATTR_EQUAL:
                if (r == '"') {
                    index = 0;
                    state = STATE_ATTR_VALUE;
                }
                break;
            case STATE_ATTR_VALUE:
                // Entity references inside values are not decoded here, which is why setNumFmts
                // replaces &quot; itself.
                if (r == '"') {
                    if (attrName != null) {
                        attrs.put(attrName, new String(buffer, 0, index));
                    }
                    state = STATE_ATTR_VALUE_ENDING;
                } else {
                    checkBufferSize();
                    buffer[index++] = (char) r;
                }
                break;
            // After a closing quote, whitespace allows another attribute and '/' or '>' ends the
            // tag; any other char is ignored.
            case STATE_ATTR_VALUE_ENDING:
                if (isWhiteSpace(r)) {
                    state = STATE_ATTR_VALUE_ENDING_SPACE;
                } else if (r == '/') {
                    state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                } else if (r == '>') {
                    processStartTag();
                    index = 0;
                    state = STATE_CONTENTS;
                }
                break;
            // A self-closing element is handled as a start tag immediately followed by its end
            // tag, both with the same currentTag.
            case STATE_TAG_EMPTY_ELEMENT_ENDING:
                if (r == '>') {
                    processStartTag();
                    processEndTag();
                    index = 0;
                    state = STATE_CONTENTS;
                } else if (!isWhiteSpace(r)) {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            case STATE_TAG_ENDING:
                if (isLetter(r)) {
                    buffer[0] = (char) r;
                    index = 1;
                    localNameOffset = 0;
                    state = STATE_TAG_ENDING_NAME;
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            // End-tag names are resolved by getTag from their own text rather than taken from
            // tagStack, so processEndTag dispatches on the name as written.
            case STATE_TAG_ENDING_NAME:
                if (isLetter(r) || isDigit(r) || (r == ':')) {
                    buffer[(index++)] = (char) r;
                    if (r == ':') {
                        localNameOffset = index;
                    }
                } else if (r == '>') {
                    currentTag = getTag();
                    // processing end tag.
                    processEndTag();
                    index = 0;
                    state = STATE_CONTENTS;
                } else if (isWhiteSpace(r)) {
                    currentTag = getTag();
                    state = STATE_TAG_ENDING_SPACE;
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            case STATE_TAG_ENDING_SPACE:
                if (r == '>') {
                    currentTag = getTag();
                    // processing end tag.
                    processEndTag();
                    index = 0;
                    state = STATE_CONTENTS;
                } else if (isWhiteSpace(r)) {
                    state = STATE_TAG_ENDING_SPACE;
                } else {
                    throw new SAXException("Illegal tag name.");
                }
                break;
            // Decodes the five predefined entities and numeric references after '&'. For example
            // "&lt;" consumes "t;" and writes '<'. An unrecognised sequence is copied literally as
            // '&' plus the char, and scanning returns to text.
            case STATE_ESCAPING: {
                checkBufferSize();
                if (r == 'l') {
                    // it is 'lt' to be '<'
                    if ((readBuffer[bufferIndex] == 't')
                            && (readBuffer[(bufferIndex + 1)] == ';')) {
                        buffer[(index++)] = '<';
                        bufferIndex += 2;
                        state = STATE_CONTENTS;
                    } else {
                        buffer[(index++)] = '&';
                        buffer[(index++)] = (char) r;
                        state = STATE_CONTENTS;
                    }
                } else if (r == 'g') {
                    // it is 'gt' to be '>'
                    if ((readBuffer[bufferIndex] == 't')
                            && (readBuffer[(bufferIndex + 1)] == ';')) {
                        buffer[(index++)] = '>';
                        bufferIndex += 2;
                        state = STATE_CONTENTS;
                    } else {
                        buffer[(index++)] = '&';
                        buffer[(index++)] = (char) r;
                        state = STATE_CONTENTS;
                    }
                } else if (r == 'q') {
                    // it is 'quot' to be '"'.
                    if ((readBuffer[bufferIndex] == 'u')
                            && (readBuffer[(bufferIndex + 1)] == 'o')
                            && (readBuffer[(bufferIndex + 2)] == 't')
                            && (readBuffer[(bufferIndex + 3)] == ';')) {
                        buffer[(index++)] = '\"';
                        bufferIndex += 4;
                        state = STATE_CONTENTS;
                    } else {
                        buffer[(index++)] = '&';
                        buffer[(index++)] = (char) r;
                        state = STATE_CONTENTS;
                    }
                } else if (r == 'a') {
                    if (readBuffer[bufferIndex] == 'm') {
                        // it is 'amp' to be '&'.
                        if ((readBuffer[(bufferIndex + 1)] == 'p')
                                && (readBuffer[(bufferIndex + 2)] == ';')) {
                            buffer[(index++)] = '&';
                            bufferIndex += 3;
                            state = STATE_CONTENTS;
                        } else {
                            buffer[(index++)] = '&';
                            buffer[(index++)] = (char) r;
                            state = STATE_CONTENTS;
                        }
                    } else if (readBuffer[bufferIndex] == 'p') {
                        // it is 'apos' to be '\''.
                        if (readBuffer[(bufferIndex + 1)] == 'o'
                                && (readBuffer[(bufferIndex + 2)] == 's')
                                && (readBuffer[(bufferIndex + 3)] == ';')) {
                            buffer[(index++)] = '\'';
                            bufferIndex += 4;
                            state = STATE_CONTENTS;
                        } else {
                            buffer[(index++)] = '&';
                            buffer[(index++)] = (char) r;
                            state = STATE_CONTENTS;
                        }
                    }
                } else if (r == '#') {
                    // Numeric reference with up to six digits, decimal or hex after 'x', ending at
                    // ';'. "&#65;" gives 6*10+5 = 65, written as 'A'; "&#x41;" gives 4*16+1 = 65.
                    // With more digits, or no ';' before the end, "&#" is written literally and
                    // bufferIndex is rewound to the digits.
                    int tmp2 = bufferIndex;
                    int code = 0;
                    int radix = 10;
                    if (readBuffer[bufferIndex] == 'x') {
                        radix = 16;
                        bufferIndex++;
                    }
                    int count = 0;
                    while ((readBuffer[bufferIndex] != ';')
                            && bufferIndex < readCount && count <= 6) {
                        if (isDigit(readBuffer[bufferIndex])) {
                            code = code * radix
                                    + (readBuffer[bufferIndex] - '0');
                        } else if (isLetter(readBuffer[bufferIndex])) {
                            if (readBuffer[bufferIndex] >= 'A'
                                    && readBuffer[bufferIndex] <= 'F') {
                                code = code * radix
                                        + (readBuffer[bufferIndex] - 'A' + 10);
                            } else {
                                code = code * radix
                                        + (readBuffer[bufferIndex] - 'a' + 10);
                            }
                        }
                        bufferIndex++;
                        ++count;
                    }
                    if ((count > 6) || (bufferIndex >= readCount)) {
                        buffer[(index++)] = '&';
                        buffer[(index++)] = (char) r;
                        bufferIndex = tmp2;
                    } else {
                        // The code is narrowed to a single char, and bufferIndex++ steps over the
                        // terminating ';'.
                        buffer[(index++)] = (char) code;
                        bufferIndex++;
                    }
                    state = STATE_CONTENTS;
                }
                break;
            }
            case STATE_DECLARATION: {
                // Everything up to "?>" is skipped, so the XML declaration produces no tags.
                if ((r == '?') && (readBuffer[bufferIndex] == '>')) {
                    // STATE_DECLARATION ends here.
                    bufferIndex++;
                    state = STATE_CONTENTS;
                }
                break;
            }
            case STATE_COMMENT: {
                // Inside a comment, a '-' must begin "-->"; any other dash raises SAXException.
                if (r == '-') {
                    if ((readBuffer[bufferIndex] == '-')
                            && (readBuffer[(bufferIndex + 1)] == '>')) {
                        // STATE_COMMENT ends here.
                        bufferIndex += 2;
                        index = 0;
                        state = STATE_CONTENTS;
                    } else {
                        throw new SAXException("Illegal comment.");
                    }
                }
                break;
            }
            case STATE_ATTR_VALUE_ENDING_SPACE:
                // After whitespace that follows a value, a letter starts the next attribute name
                // and '/' or '>' ends the tag; any other char is ignored.
                if (isLetter(r)) {
                    buffer[0] = (char) r;
                    index = 1;
                    state = STATE_ATTR_NAME;
                } else if (r == '/') {
                    state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                } else if (r == '>') {
                    processStartTag();
                    index = 0;
                    state = STATE_CONTENTS;
                }
                break;
            default: // should not happen
                throw new SAXException("Illegal state.");
            }
        }

        // Releases the whole-part char array once scanning ends.
        readBuffer = null;
    }

    /**
     * Maps the tag name in buffer to a TAG_ code. It switches on the local name's length (index -
     * localNameOffset) and then compares against each candidate of that length. For "mc:Fallback",
     * index is 11 and localNameOffset is 3, so the length-8 branch returns TAG_FALLBACK; unknown
     * lengths give -1.
     */
    protected int getTag() {
        switch (index - localNameOffset) {
        case 1:
            if (match(buffer, CHAR_ARRAY_TAG_B, index, localNameOffset)) {
                return TAG_B;
            }
            if (match(buffer, CHAR_ARRAY_TAG_I, index, localNameOffset)) {
                return TAG_I;
            }
            if (match(buffer, CHAR_ARRAY_TAG_U, index, localNameOffset)) {
                return TAG_U;
            }
            break;
        case 2:
            if (match(buffer, CHAR_ARRAY_TAG_SZ, index, localNameOffset)) {
                return TAG_SZ;
            }
            if (match(buffer, CHAR_ARRAY_TAG_XF, index, localNameOffset)) {
                return TAG_XF;
            }
            break;
        case 3:
            if (match(buffer, CHAR_ARRAY_TAG_TOP, index, localNameOffset)) {
                return TAG_TOP;
            }
            if (match(buffer, CHAR_ARRAY_TAG_DXF, index, localNameOffset)) {
                return TAG_DXF;
            }
            break;
        case 4:
            if (match(buffer, CHAR_ARRAY_TAG_FONT, index, localNameOffset)) {
                return TAG_FONT;
            }
            if (match(buffer, CHAR_ARRAY_TAG_NAME, index, localNameOffset)) {
                return TAG_NAME;
            }
            if (match(buffer, CHAR_ARRAY_TAG_FILL, index, localNameOffset)) {
                return TAG_FILL;
            }
            if (match(buffer, CHAR_ARRAY_TAG_LEFT, index, localNameOffset)) {
                return TAG_LEFT;
            }
            if (match(buffer, CHAR_ARRAY_TAG_STOP, index, localNameOffset)) {
                return TAG_STOP;
            }
            break;
        case 5:
            if (match(buffer, CHAR_ARRAY_TAG_RIGHT, index, localNameOffset)) {
                return TAG_RIGHT;
            }
            if (match(buffer, CHAR_ARRAY_TAG_FONTS, index, localNameOffset)) {
                return TAG_FONTS;
            }
            if (match(buffer, CHAR_ARRAY_TAG_COLOR, index, localNameOffset)) {
                return TAG_COLOR;
            }
            if (match(buffer, CHAR_ARRAY_TAG_FILLS, index, localNameOffset)) {
                return TAG_FILLS;
            }
            break;
        case 6:
            if (match(buffer, CHAR_ARRAY_TAG_SCHEME, index, localNameOffset)) {
                return TAG_SCHEME;
            }
            if (match(buffer, CHAR_ARRAY_TAG_NUMFMT, index, localNameOffset)) {
                return TAG_NUMFMT;
            }
            if (match(buffer, CHAR_ARRAY_TAG_STRIKE, index, localNameOffset)) {
                return TAG_STRIKE;
            }
            if (match(buffer, CHAR_ARRAY_TAG_BORDER, index, localNameOffset)) {
                return TAG_BORDER;
            }
            if (match(buffer, CHAR_ARRAY_TAG_BOTTOM, index, localNameOffset)) {
                return TAG_BOTTOM;
            }
            if (match(buffer, CHAR_ARRAY_TAG_FAMILY, index, localNameOffset)) {
                return TAG_FAMILY;
            }
            break;
        case 7:
            if (match(buffer, CHAR_ARRAY_TAG_BORDERS, index, localNameOffset)) {
                return TAG_BORDERS;
            }
            if (match(buffer, CHAR_ARRAY_TAG_NUMFMTS, index, localNameOffset)) {
                return TAG_NUMFMTS;
            }
            if (match(buffer, CHAR_ARRAY_TAG_CELLXFS, index, localNameOffset)) {
                return TAG_CELLXFS;
            }

            if (match(buffer, CHAR_ARRAY_TAG_FGCOLOR, index, localNameOffset)) {
                return TAG_FGCOLOR;
            }
            if (match(buffer, CHAR_ARRAY_TAG_BGCOLOR, index, localNameOffset)) {
                return TAG_BGCOLOR;
            }
            break;
        case 8:
            if (match(buffer, CHAR_ARRAY_TAG_DIAGONAL, index, localNameOffset)) {
                return TAG_DIAGONAL;
            }
            if (match(buffer, CHAR_ARRAY_TAG_RGBCOLOR, index, localNameOffset)) {
                return TAG_RGBCOLOR;
            }
            if (match(buffer, CHAR_ARRAY_TAG_FALLBACK, index, localNameOffset)) {
                return TAG_FALLBACK;
            }
            break;
        case 9:
            if (match(buffer, CHAR_ARRAY_TAG_ALIGNMENT, index, localNameOffset)) {
                return TAG_ALIGNMENT;
            }
            if (match(buffer, CHAR_ARRAY_TAG_VERTALIGN, index, localNameOffset)) {
                return TAG_VERTALIGN;
            }
            break;
        case 10:
            if (match(buffer, CHAR_ARRAY_TAG_STYLESHEET, index, localNameOffset)) {
                return TAG_STYLESHEET;
            }
            if (match(buffer, CHAR_ARRAY_TAG_PROTECTION, index, localNameOffset)) {
                return TAG_PROTECTION;
            }
            if (match(buffer, CHAR_ARRAY_TAG_CELLSTYLES, index, localNameOffset)) {
                return TAG_CELLSTYLES;
            }
            break;
        case 11:
            if (match(buffer, CHAR_ARRAY_TAG_PATTERNFILL, index, localNameOffset)) {
                return TAG_PATTERNFILL;
            }
        case 12:
            if (match(buffer, CHAR_ARRAY_TAG_GRADIENTFILL, index, localNameOffset)) {
                return TAG_GRADIENTFILL;
            }

            if (match(buffer, CHAR_ARRAY_TAG_CELLSTYLEXFS, index, localNameOffset)) {
                return TAG_CELLSTYLEXFS;
            }

        case 13:
            if (match(buffer, CHAR_ARRAY_TAG_INDEXEDCOLORS, index, localNameOffset)) {
                return TAG_INDEXEDCOLORS;
            }
            break;
        default:
            return -1;
        }
        return -1;
    }

    /**
     * Compares tab1[localNameOffset..length) against tab2 starting at index 0 and returns true
     * only if every compared char is equal. The callers keep the range no longer than tab2; getTag
     * does so by switching on the length first.
     */
    protected boolean match(char[] tab1, char[] tab2, int length,
            int localNameOffset) {
        boolean rtn = false;
        for (int i = 0, j = localNameOffset; j < length; i++, j++) {
            if (tab1[j] != tab2[i]) {
                return rtn;
            }
        }
        rtn = true;
        return rtn;
    }

    /**
     * Only ASCII '0' to '9' count as digits.
     */
    private boolean isDigit(int i) {
        return (i >= 48) && (i <= 57);
    }

    /**
     * Only ASCII letters count, so a name containing '_', '-', '.' or non-ASCII chars raises
     * SAXException in the name states.
     */
    private boolean isLetter(int i) {
        return ((i >= 97) && (i <= 122)) || ((i >= 65) && (i <= 90));
    }

    /**
     * Only space (32) and tab (9) count as whitespace; in STATE_TAG_NAME and STATE_ATTR, any other
     * unexpected char, newlines included, raises SAXException.
     */
    private boolean isWhiteSpace(int i) {
        return (i == 32) || (i == 9);
    }

    /**
     * 
     * @return parent tag in start tag
     */
    private int getParentInStartTag() {
        // Valid only during processStartTag, where the current tag is already on top; the parent
        // is second from the top, and the result is -1 for the root element.
        return tagStack.size() >= 2 ? ((Integer) tagStack
                .get(tagStack.size() - 2)).intValue() : -1;
    }

    /**
     * 
     * @return {@code true} if element is processed otherwise {@code false}
     */
    protected boolean processStartTag() {
        // Pushes the tag code and then applies the element's attributes according to that code;
        // returns false for codes with no case, including -1.
        boolean processed = true;
        tagStack.push(currentTag);

        switch (currentTag) {
        case TAG_STYLESHEET:
            // Empties the book's cell-format list before any xf is added.
            book.styleSheet.resize(0);
            break;
        case TAG_FONTS:
            // Fonts are collected into book.numberFormats, which is emptied here and assigned back
            // to the book when fonts closes.
            this.cellFontMgr = book.numberFormats;
            this.cellFontMgr.resize(0);
            break;
        case TAG_FONT:
            // initialize the cell font with default font data.

            cellFont = new FontFormat(cellFontMgr.defaultFontName,
                    11.0f, // font size.
                    (byte) 0x38, // color index.
                    false, // isBold
                    false, // isItalic
                    (byte) 0, // underlineType
                    false, // isStrikeThrough
                    (byte) 0, // subOrSuperScript,
                    (byte) 2
                    );
            break;
        case TAG_SZ: {
            String sz = attrs.get("val");
            if (sz != null) {
                // Fractional sizes are kept for cell fonts but truncated for a dxf: val="10.5"
                // gives 10.5f in cellFont and 10 in the RowFormatCache.
                double f = Double.parseDouble(sz);
                if (differentialCellFormat == null) {
                    cellFont.setFontSize((float) f);
                } else {
                    differentialCellFormat.addItem(new RowFormatCache(
                            (byte) 36, (int) (f)));
                }
            }
            break;
        }
        case TAG_COLOR:
            processColorStart();
            break;
        case TAG_NAME: {
            String nameValue = attrs.get("val");
            if (nameValue != null) {
                if (differentialCellFormat == null) {
                    cellFont.setFontName(nameValue);
                } else {
                    differentialCellFormat.addItem(new StringFormat(
                            (byte) 24, nameValue));
                }
            }
            break;
        }
        case TAG_FAMILY: {
            // The family is applied only when this element's parent is fonts.
            if (getParentInStartTag() == TAG_FONTS) {
                String s = attrs.get("val");
                if (s != null) {
                    byte b = Byte.parseByte(s);
                    cellFont.family = b;
                }
            }
            break;
        }
        case TAG_SCHEME: {
            int flag = getParentInStartTag();
            // Recorded only when scheme sits directly under dxf, with "none" as 0, "major" as 1
            // and "minor" as 2. Any other value leaves the switch without adding anything. The
            // item is added with addPending, not addItem.
            if (flag == TAG_DXF) {
                String schemeStr = attrs.get("val");
                if (schemeStr != null) {
                    byte scheme;
                    if (schemeStr.equals("none"))
                        scheme = 0;
                    else if (schemeStr.equals("major"))
                        scheme = 1;
                    else if (schemeStr.equals("minor"))
                        scheme = 2;
                    else
                        break;
                    differentialCellFormat.addPending(new PairedFormat(
                            (byte) 37, scheme));
                }

            }
            break;
        }
        case TAG_FILLS:
            // A new list for each fills element; an entry's position in it is the fillId that
            // setCellFormat uses.
            fills = new LinkedList();
            break;
        case TAG_FILL:
            // Each fill starts from these defaults, which its patternFill, fgColor and bgColor
            // children then overwrite.
            fill = new Fill(this, (byte) 0x39, // bgColor initial value
                    (byte) 0, // patternType initial value
                    (byte) 0x38); // fgColor initial value
            break;
        case TAG_PATTERNFILL: {
            // patternTypeSpecified is set only when the attribute is present. bgColor checks it,
            // so an explicit pattern type of 0 blocks the background colour.
            String patternTypeStr = attrs.get("patternType"); // This value may
                                                                // be omitted
            if (patternTypeStr != null) {
                if (fill != null) {
                    fill.patternTypeSpecified = true;
                    fill.patternType = XlsxReadUtil.getPatternFillType(patternTypeStr);
                    if (differentialCellFormat != null) {
                        differentialCellFormat
                                .addItem(new PairedFormat(
                                        (byte) 0,
                                        fill.patternType));
                    }
                }
            }
            break;
        }
        case TAG_BORDERS:
            borders = new LinkedList();
            break;
        case TAG_BORDER: {
            // diagonalUp="1" sets 0x02 and diagonalDown="1" sets 0x01; any other value, "true"
            // included, leaves the bit clear.
            byte diagBits = 0;
            String diagonalUpStr = attrs.get("diagonalUp"); // This value may
                                                            // be omitted
            if ((diagonalUpStr != null)) {
                if (diagonalUpStr.equals("1"))
                    diagBits |= 0x02;
            }
            String diagonalDownStr = attrs.get("diagonalDown"); // This value
                                                                // may be
                                                                // omitted
            if ((diagonalDownStr != null)) {
                if (diagonalDownStr.equals("1"))
                    diagBits |= 0x01;
            }
            // new Border considering diag's drawing initialing values
            border = new Border(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, diagBits);
            break;
        }
        case TAG_LEFT: {
            // Side elements store only the style, mapped by XlsxReadUtil.getBorderIndex. The
            // colour comes from the color child in processColorStart, which for a dxf pairs it
            // with the style already stored here.
            String leftStyleStr = attrs.get("style"); // This value may be
                                                        // omitted
            if ((leftStyleStr != null)) {
                border.leftStyle = XlsxReadUtil.getBorderIndex(leftStyleStr);
            }
            break;
        }
        case TAG_RIGHT: {
            String rightStyleStr = attrs.get("style"); // This value may be
                                                        // omitted
            if ((rightStyleStr != null)) {
                border.rightStyle = XlsxReadUtil.getBorderIndex(rightStyleStr);
            }
            break;
        }
        case TAG_TOP: {
            String topStyleStr = attrs.get("style"); // This value may be
                                                        // omitted
            if ((topStyleStr != null)) {
                border.topStyle = XlsxReadUtil.getBorderIndex(topStyleStr);
            }
            break;
        }
        case TAG_BOTTOM: {
            String bottomStyleStr = attrs.get("style"); // This value may be
                                                        // omitted
            if ((bottomStyleStr != null)) {
                border.bottomStyle = XlsxReadUtil.getBorderIndex(bottomStyleStr);
            }
            break;
        }
        case TAG_DIAGONAL: {
            String diagStyleStr = attrs.get("style"); // This value may be
                                                        // omitted
            if ((diagStyleStr != null)) {
                border.diagStyle = XlsxReadUtil.getBorderIndex(diagStyleStr);
            }
            break;
        }
        case TAG_XF:
            processXfStart();
            break;
        case TAG_ALIGNMENT:
            processAlignmentStart();
            break;
        case TAG_CELLXFS:
            // cellXfs writes into book.styleSheet; fills and borders must already be read, because
            // each xf looks them up by index.
            cellFormatMgr = book.styleSheet;
            break;
        case TAG_PROTECTION:
            processProtectionStart();
            break;
        case TAG_DXF:
            // A dxf gets its own FormatSet and fresh fill and border lists; the set is added to
            // book.defaultCellFormat when the dxf closes.
            this.differentialCellFormat = new FormatSet();
            fills = new LinkedList();
            borders = new LinkedList();
            break;
        case TAG_NUMFMTS:
            // Number formats go into book.xfTable, indexed by numFmtId.
            formatStrMgr = book.xfTable;
            break;
        case TAG_NUMFMT:
            setNumFmts(attrs);
            break;
        case TAG_B: {
            // A b element without val means bold; a dxf records weight 700 for bold and 400
            // otherwise.
            boolean isFontBold = true; // B is exist
            String bValue = attrs.get("val");
            if (bValue != null) {
                isFontBold = XlsxReadUtil.isTrue(bValue);
            }
            // append bold info to the cell font.
            if (differentialCellFormat == null) {
                cellFont.setBold(isFontBold);
            } else {
                int fontWeight = (!isFontBold) ? 400 : 700;
                differentialCellFormat.addItem(new ShortFormat(
                        (byte) 25,
                        (short) (fontWeight)));
            }
            break;
        }
        case TAG_I: {
            // Same rule as b: a missing val means italic, and a dxf records 1 or 0.
            boolean isItalic = true;
            String iValue = attrs.get("val");
            if (iValue != null) {
                isItalic = XlsxReadUtil.isTrue(iValue);
            }
            // append italic info to the cell font.
            if (differentialCellFormat == null) {
                cellFont.setItalic(isItalic);
            } else {
                int italic = (!isItalic) ? 0 : 1;
                differentialCellFormat.addItem(new PairedFormat(
                        (byte) 28, (byte) (italic)));
            }
            break;
        }
        case TAG_U:
            String uValue = attrs.get("val");

            // ConditionalFormattingImporterUtil.parseUnderline turns the val into the underline
            // byte used for both cell fonts and dxf items.
            byte underline = ConditionalFormattingImporterUtil.parseUnderline(uValue);
            if (differentialCellFormat == null) {
                cellFont.setUnderline(underline);
            } else {
                differentialCellFormat.addItem(new ShortFormat(
                        (byte) 26, (short) (underline)));
            }
            break;

        case TAG_STRIKE: {
            // A missing val means struck through; a dxf records 1 or 0.
            boolean isStrikeThrough = true;
            String strikeValue = attrs.get("val");
            if (strikeValue != null) {
                isStrikeThrough = XlsxReadUtil.isTrue(strikeValue);
            }
            // append strike-through info to the cell font.
            if (differentialCellFormat == null) {
                cellFont.setStrikethrough(isStrikeThrough);
            } else {
                if (isStrikeThrough) {
                    differentialCellFormat.addItem(new PairedFormat(
                            (byte) 29, (byte) 1));
                } else {
                    differentialCellFormat.addItem(new PairedFormat(
                            (byte) 29, (byte) 0));
                }
            }
            break;
        }
        case TAG_FGCOLOR: {
            if (fill != null) {
                // The fill's pattern colour maps index 56 to 57, while the dxf item keeps the
                // unmapped index. Nothing is recorded unless a fill is open.
                byte colorIndex = XlsxReadUtil.getColorIndex(attrs, book);
                if (colorIndex != 56)
                    fill.patternColor = colorIndex;
                else
                    fill.patternColor = (byte) 57;

                if (differentialCellFormat != null) {
                    differentialCellFormat.addItem(new BasicFormat(
                            (byte) 1,
                            new CellRef(1, colorIndex)));
                }
            }
            break;
        }
        case TAG_BGCOLOR: {
            // bgColor is ignored when the pattern type was given explicitly as 0. With no
            // patternType attribute, or a non-zero one, it replaces the fill colour (default
            // 0x39).
            if (fill != null && (!fill.patternTypeSpecified || fill.patternType != 0)) {
                byte colorIndex = XlsxReadUtil.getColorIndex(attrs, book);
                fill.fillColor = colorIndex;
                if (differentialCellFormat != null) {
                    differentialCellFormat.addItem(new BasicFormat(
                            (byte) 2,
                            new CellRef(1, colorIndex)));
                }
            }
            break;
        }
        case TAG_VERTALIGN: {
            String vertAlignValue = attrs.get("val");
            if (vertAlignValue != null) {
                // In a dxf the value is recorded as 2 for subscript, 1 for superscript and 0 for
                // anything else.
                int value = 0;
                if (vertAlignValue.equals("subscript")) {
                    if (differentialCellFormat == null) {
                        cellFont.setSubscript(true);
                    } else {
                        value = 2;
                    }
                } else if (vertAlignValue.equals("superscript")) {
                    if (differentialCellFormat == null) {
                        cellFont.setShadow(true);
                    } else {
                        value = 1;
                    }
                }

                if (differentialCellFormat != null) {
                    differentialCellFormat.addItem(new ShortFormat(
                            (byte) 27, (short) value));
                }
            }
            break;
        }
        case TAG_INDEXEDCOLORS: {
            // Starts a new map of rgbColor entries keyed by their order ("0", "1", ...); the
            // palette is written when indexedColors closes.
            this.indexedColorMap = new HashMap();
            break;
        }
        case TAG_RGBCOLOR: {
            String rgbValue = attrs.get("rgb");
            if (rgbValue != null) {
                // The key is the number of rgbColor elements already closed, so the first one gets
                // "0". An rgbColor without rgb still advances the count at its end tag.
                this.indexedColorMap.put(indexedColorCount + "", rgbValue);
            }
            break;
        }
        case TAG_GRADIENTFILL: {
            // gradient must exist before parseGradient, which writes into it and then replaces it.
            gradient = new FormatStyle(true, 0, 0, 0, 0, 0);
            parseGradient(attrs);
            gradientStops = new ArrayList();
            break;
        }

        case TAG_STOP: {
            String positionValue = attrs.get("position");
            if (positionValue != null) {
                // The position stays in a field until the stop's end tag pairs it with
                // gradientColor.
                this.position = Double.parseDouble(positionValue);
            }
            break;
        }

        case TAG_CELLSTYLES: {
            // With a positive count, the section is skipped by moving bufferIndex straight through
            // readBuffer until it rests on the closing tag, so the children never reach
            // processStartTag; the main loop then parses that closing tag normally. The test looks
            // for '<', '/', name chars after a prefix of localNameOffset chars, and '>' at offset
            // 10+localNameOffset+2, which for "</cellStyles>" is offset 12.
            String value = attrs.get("count");
            if (value != null && Integer.parseInt(value) > 0) {
                while (true) {
                    if (readBuffer[bufferIndex] == '<'
                            && readBuffer[(bufferIndex + 1)] == '/'
                            && readBuffer[(bufferIndex
                                    + (10 + localNameOffset + 2))] == '>'
                            && match(readBuffer, CHAR_ARRAY_TAG_CELLSTYLES,
                                    (bufferIndex + 10 + localNameOffset),
                                    (bufferIndex + localNameOffset + 2))) {
                        break;
                    } else if (readBuffer[bufferIndex] == '"') {
                        bufferIndex++;
                        while (readBuffer[bufferIndex++] == '"')
                            ;
                    } else {
                        bufferIndex++;
                    }
                }
            }
            break;
        }

        case TAG_CELLSTYLEXFS: {
            // Same skipping as cellStyles with a name length of 12, so xfs inside cellStyleXfs
            // never reach processXfStart.
            String cellStyleXfsCount = attrs.get("count");
            if (cellStyleXfsCount != null
                    && Integer.parseInt(cellStyleXfsCount) > 0) {
                while (true) {
                    if (readBuffer[bufferIndex] == '<'
                            && readBuffer[(this.bufferIndex + 1)] == '/'
                            && readBuffer[(this.bufferIndex
                                    + (12 + this.localNameOffset + 2))] == '>'
                            && match(readBuffer, CHAR_ARRAY_TAG_CELLSTYLEXFS,
                                    (this.bufferIndex + 12 + this.localNameOffset),
                                    (this.bufferIndex + this.localNameOffset + 2))) {
                        break;
                    } else if (readBuffer[this.bufferIndex] == '"') {
                        this.bufferIndex++;
                        while (readBuffer[this.bufferIndex++] == '"')
                            ;
                    } else {
                        this.bufferIndex++;
                    }
                }
            }
            break;
        }

        default:
            processed = false;
        }

        return processed;
    }

    /**
     * Routes a color element by its parent to a font colour, a gradient stop colour or a border
     * side; under any other parent, while a border is set, the colour goes to the diagonal. At the
     * root nothing happens. Indexes come from XlsxReadUtil.getColorIndex.
     */
    private void processColorStart() {
        int parentTag = getParentInStartTag();
        if (parentTag == -1) return;

        if (parentTag == TAG_FONT) {
            byte colorIndex = XlsxReadUtil.getColorIndex(attrs, book);
            if (differentialCellFormat == null) {
                cellFont.colorIndex = colorIndex;
            } else {
                // In a dxf, the font colour is recorded as an item with code 5.
                differentialCellFormat.addItem(new BasicFormat(
                        (byte) 5, new CellRef(1, colorIndex)));
            }

        } else if (parentTag == TAG_STOP) {
            if (gradientStops != null) {
                // Stop colours are resolved against the active sheet and kept until the stop's end
                // tag builds the KeyValue.
                gradientColor = ConditionalFormattingImporterUtil.parseCVColor(book.getActiveSheet(),
                                                                      attrs);
            }

        } else if (border != null) {
            if (parentTag == TAG_LEFT) {
                border.leftColor = XlsxReadUtil.getColorIndex(attrs, book);
                // For a dxf, each side adds an IndexedFormat that pairs the colour with the style
                // read from the side's start tag; codes 8, 9, 6 and 7 are left, right, top and
                // bottom.
                if (differentialCellFormat != null) {
                    differentialCellFormat
                            .addItem(new IndexedFormat(
                                    (byte) 8,
                                    new CellRef(1, border.leftColor),
                                    border.leftStyle));
                }
            } else if (parentTag == TAG_RIGHT) {
                border.rightColor = XlsxReadUtil.getColorIndex(attrs, book);
                if (differentialCellFormat != null) {
                    differentialCellFormat
                            .addItem(new IndexedFormat(
                                    (byte) 9,
                                    new CellRef(1, border.rightColor),
                                    border.rightStyle));
                }
            } else if (parentTag == TAG_TOP) {
                border.topColor = XlsxReadUtil.getColorIndex(attrs, book);
                if (differentialCellFormat != null) {
                    differentialCellFormat
                            .addItem(new IndexedFormat(
                                    (byte) 6,
                                    new CellRef(1, border.topColor),
                                    border.topStyle));
                }
            } else if (parentTag == TAG_BOTTOM) {
                border.bottomColor = XlsxReadUtil.getColorIndex(attrs, book);
                if (differentialCellFormat != null) {
                    differentialCellFormat
                            .addItem(new IndexedFormat(
                                    (byte) 7,
                                    new CellRef(1, border.bottomColor),
                                    border.bottomStyle));
                }
            } else
                border.diagColor = XlsxReadUtil.getColorIndex(attrs, book);
        }
    }

    /**
     * Applies alignment attributes to the current xf's packedFlags, or as items under a dxf. The
     * attributes are handled in a fixed order, and the method returns at the first present
     * attribute whose parent is neither xf nor dxf. It returns at once while no cellXfs xf is
     * being built.
     */
    private void processAlignmentStart() {
        if (this.cellFormat == null)
            return;
        int parentTag = getParentInStartTag();

        String horizontalValue = attrs.get("horizontal");
        if (horizontalValue != null) {
            int horizontal = XlsxReadUtil.getAlignmentValue(horizontalValue, true);
            if (parentTag == TAG_XF) {
                CellFormat cf = this.cellFormat;
                // The mask 0xc07fffff clears bits 23 to 29 before the horizontal value from
                // getAlignmentValue is ORed in.
                cf.packedFlags = horizontal | cf.packedFlags & 0xc07fffff;
            } else if (parentTag == TAG_DXF) {
                differentialCellFormat
                        .addItem(new PairedFormat(
                                (byte) 15,
                                (byte) FormulaMapper.getFlagShift(horizontal)));
            } else {
                return;
            }
        }

        String indentValue = attrs.get("indent");
        if (indentValue != null) {
            int indent = Integer.parseInt(indentValue);
            if (parentTag == TAG_XF) {
                CellFormat cf = this.cellFormat;
                // Only indents 1 to 15 are applied. Bits 23 to 29 and the low five bits are
                // cleared; bit 25 (0x2000000) is kept if it was already set, otherwise bit 23
                // (0x800000) is set, and the indent fills the low bits. Indent 3 on flags without
                // bit 25 gives low bits 3 plus 0x800000.
                if (indent > 0 && indent <= 15) {
                    if ((cf.packedFlags & 0x2000000) == 0x2000000) {
                        cf.packedFlags = indent | (cf.packedFlags & 0xc07fffff | 0x2000000) & ~0x1f;
                    } else {
                        cf.packedFlags = indent | (cf.packedFlags & 0xc07fffff | 0x800000) & ~0x1f;
                    }
                }
            } else if (parentTag == TAG_DXF) {
                differentialCellFormat.addItem(new PairedFormat(
                        (byte) 18, (byte) indent));
            } else {
                return;
            }
        }

        // attr name : textRotation
        String textRotationValue = attrs.get("textRotation");
        if (textRotationValue != null) {
            int textRotation = Integer.parseInt(textRotationValue);
            if (parentTag == TAG_XF) {
                CellFormat cf = this.cellFormat;
                // Rotation goes into bits 5 to 12, which ~0x1fe0 clears first; for example 90
                // becomes 90<<5 = 0xB40.
                cf.packedFlags = textRotation << 5 | cf.packedFlags & ~0x1fe0;
            } else if (parentTag == TAG_DXF) {
                differentialCellFormat.addItem(new PairedFormat(
                        (byte) 17, (byte) textRotation));
            } else { // Other
                return;
            }
        }

        String verticalValue = attrs.get("vertical");
        if (verticalValue != null) {
            int verticalValueType = XlsxReadUtil.getAlignmentValue(verticalValue, false);
            if (parentTag == TAG_XF) {
                // Overrides the bottom default that processXfStart set, since this child's start
                // tag comes after the xf's.
                this.cellFormat.setVerticalAlignBits(verticalValueType);
            } else if (parentTag == TAG_DXF) {
                differentialCellFormat
                        .addItem(new PairedFormat(
                                (byte) 16,
                                (byte) FormulaMapper.getRowShift(verticalValueType)));
            } else { // Other
                return;
            }
        }

        String value = attrs.get("wrapText");
        if (value != null && XlsxReadUtil.isTrue(value)) {
            if (parentTag == TAG_XF) {
                // Bit 18 (0x40000) is only ever set here; a false wrapText leaves the flags
                // unchanged.
                this.cellFormat.packedFlags |= 0x40000;
            } else if (parentTag == TAG_DXF) {
                differentialCellFormat.addItem(new PairedFormat(
                        (byte) 20, (byte) 20));
            } else { // Other
                return;
            }
        }

        // justifyLastLine and shrinkToFit are recorded only for dxfs, and only by presence,
        // whatever their value; shrinkToFit also sets 0x20000 on the current cellFormat.
        if (parentTag == TAG_DXF) {
            value = attrs.get("justifyLastLine");
            if (value != null) {
                differentialCellFormat.addItem(new PairedFormat(
                        (byte) 21, (byte) 20));
            }

            value = attrs.get("shrinkToFit");
            if (value != null) {
                CellFormat cf = this.cellFormat;
                cf.packedFlags |= 0x20000;
                differentialCellFormat.addItem(new PairedFormat(
                        (byte) 22, (byte) 20));
            }
        }
    }

    /**
     * locked and hidden set or clear bits 15 (0x8000) and 14 (0x4000) of the current xf; inside a
     * dxf they are ignored. Nothing happens while no xf is open.
     */
    private void processProtectionStart() {
        if (this.cellFormat == null)
            return;

        String lockedValue = attrs.get("locked");
        if (lockedValue != null) {
            if (differentialCellFormat == null) {
                if (XlsxReadUtil.isTrue(lockedValue)) {
                    cellFormat.packedFlags |= 0x8000;
                } else {
                    cellFormat.packedFlags &= ~0x8000;
                }
            }
        }

        String hiddenValue = attrs.get("hidden");
        if (hiddenValue != null) {
            if (differentialCellFormat == null) {
                if (XlsxReadUtil.isTrue(hiddenValue)) {
                    cellFormat.packedFlags |= 0x4000;
                } else {
                    cellFormat.packedFlags &= ~0x4000;
                }
            }
        }
    }

    /**
     * Builds a cell format only for an xf directly under cellXfs, or one whose parent is Fallback
     * with cellXfs three levels up (cellXfs > … > Fallback > xf). Other xfs get no format. The
     * vertical alignment defaults to bottom after the attributes are applied, so a later alignment
     * child can still override it.
     */
    private void processXfStart() {

        int parentTag = getParentInStartTag();

        if (parentTag == TAG_CELLXFS
                || (tagStack.size() >= 4
                        && ((Integer) tagStack.get(tagStack.size() - 4))
                                .intValue() == TAG_CELLXFS && parentTag == TAG_FALLBACK)) {
            cellFormat = CellFormat.createDefault();
            setCellFormat(attrs);
            cellFormat.setVerticalAlignBits(XlsxReadUtil.getAlignmentValue("bottom", false));
        }
    }

    /**
     * Copies gradient attributes onto the current gradient: type to absolute, degree to x, left to
     * y, right to scaleX, top to scaleY and bottom to rotation. It then replaces the gradient with
     * a new FormatStyle built from those six values. Absent attributes keep the defaults from
     * processStartTag (absolute true, the rest 0).
     */
    private void parseGradient(SimpleArrayMap attributes) {
        String typeValue = attributes.get("type");
        if (typeValue != null && gradient != null) {
            this.gradient.absolute = XlsxReadUtil.isLinearGradient(typeValue);
        }

        String degreeValue = attributes.get("degree");
        if (degreeValue != null) {
            this.gradient.x = Double.parseDouble(degreeValue);
        }

        String rightValue = attributes.get("right");
        if (rightValue != null) {
            this.gradient.scaleX = Double.parseDouble(rightValue);
        }

        String leftValue = attributes.get("left");
        if (leftValue != null) {
            this.gradient.y = Double.parseDouble(leftValue);
        }

        String bottomValue = attributes.get("bottom");
        if (bottomValue != null) {
            this.gradient.rotation = Double.parseDouble(bottomValue);
        }

        String topValue = attributes.get("top");
        if (topValue != null) {
            this.gradient.scaleY = Double.parseDouble(topValue);
        }

        this.gradient = new FormatStyle
            (gradient.absolute, gradient.x, gradient.y, gradient.scaleX, gradient.scaleY, gradient.rotation);
    }

    /**
     * 
     * @return {@code true} if element is processed otherwise {@code false}
     */
    protected boolean processEndTag() {
        // Pops the closing tag first, so inside the switch tagStack.peek() is the parent element;
        // dispatches on the code resolved from the end tag's name. Returns false for codes with no
        // case.
        boolean processed = true;
        if (!tagStack.isEmpty()) {
            tagStack.pop();
        }

        switch (currentTag) {
        case TAG_STYLESHEET:
            // The font list reference is dropped at the end of the stylesheet; the book already
            // received it when fonts closed.
            this.cellFontMgr = null;
            break;
        case TAG_FONTS:
            book.numberFormats = this.cellFontMgr;
            break;
        case TAG_FONT:
            int parentTag = ((Integer) this.tagStack.peek()).intValue();
            // A font is kept only directly under fonts or under Fallback; a dxf's font has already
            // been recorded as items, and its cellFont is discarded.
            if (parentTag == TAG_FONTS || parentTag == TAG_FALLBACK)
                cellFontMgr.add(this.cellFont);

            cellFont = null;
            break;
        case TAG_FILL:
            fills.add(fill);
            fill = null;
            break;
        case TAG_BORDER:
            borders.add(border);
            border = null;
            break;
        case TAG_CELLXFS:
            // Publishes the xf list and releases the number-format table, the xf list reference
            // and the fills list.
            book.styleSheet = this.cellFormatMgr;
            formatStrMgr = null;
            cellFormatMgr = null;
            fills = null;
            break;
        case TAG_XF:
            parentTag = ((Integer) this.tagStack.peek()).intValue();
            // Mirrors processXfStart's test with the xf already popped: Fallback is now on top and
            // cellXfs sits at size - 3.
            if (parentTag == TAG_CELLXFS
                    || (this.tagStack.size() >= 4
                            && ((Integer) tagStack.get(tagStack.size() - 3))
                                    .intValue() == TAG_CELLXFS && parentTag == TAG_FALLBACK)) {
                cellFormatMgr.add(cellFormat);
                cellFormat = null;
            }
            break;
        case TAG_DXF:
            book.defaultCellFormat.add(differentialCellFormat);
            differentialCellFormat = null;
            break;
        case TAG_INDEXEDCOLORS:
            if (this.indexedColorMap != null) {
                ColorPalette palette = book.getFormatTable();

                // Only keys "8" to "63" are read, so rgbColor entries 0 to 7 are not applied. Each
                // hex string is parsed as a long and truncated to int, so "FF000000" gives
                // 0xFF000000. The palette slot is FormulaTables.biffFuncMap[i - 8], and a bad
                // entry is logged and skipped.
                for (byte i = 8; i <= 63; i++) {
                    try {
                        String colorString = (String) indexedColorMap.get(i + "");
                        if (colorString != null) {

                            int color = (int) Long.parseLong(colorString, 16);
                            byte chart = (byte) FormulaTables.biffFuncMap[i - 8];
                            palette.setColor(chart, color);
                        }
                    } catch (Exception e) {
                        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    }
                }
                // Marks the palette as custom, and resets the counter so a later indexedColors
                // starts again at key 0.
                palette.useCustom = true;
                indexedColorCount = 0;
            }
            break;
        case TAG_RGBCOLOR:
            // Advancing here rather than at the start tag gives every rgbColor the next key,
            // self-closing ones included.
            indexedColorCount++;
            break;
        case TAG_GRADIENTFILL:

            // In a dxf, the gradient is added as an item and also, together with its stop list, as
            // pending entries. Otherwise it is attached to the open fill, so setCellFormat can
            // copy it into borderInfo.
            if (differentialCellFormat != null) {
                differentialCellFormat.addItem(new StyledFormat
                    ((byte) 3, this.gradient));

                differentialCellFormat.addPending(new StyledFormat
                    ((byte) 3, this.gradient));

                differentialCellFormat.addPending(new ListFormat
                ((byte) 4, gradientStops));

            } else if (fill != null) {
                fill.gradientFill = this.gradient;
            }

            break;
        case TAG_STOP:
            // The same KeyValue is added both to the gradient and to gradientStops.
            KeyValue stop = new KeyValue(gradientColor, position);
            gradient.addItem(stop);
            gradientStops.add(stop);
            break;
        default:
            processed = false;
        }
        return processed;
    }

    /**
     * Grows buffer by BUFFER_INCREASE_SIZE once index reaches its length, keeping the existing
     * content.
     */
    private void checkBufferSize() {
        if (index >= buffer.length) {
            char[] oldBuffer = buffer;
            int oldLen = buffer.length;
            buffer = new char[oldLen + BUFFER_INCREASE_SIZE];
            System.arraycopy(oldBuffer, 0, buffer, 0, oldLen);
        }
    }

    /**
     * Records one numFmt. Inside a dxf, it becomes a format-string item (38) and an id item (41).
     * Otherwise it is compiled into book.xfTable at numFmtId, growing the table to numFmtId + 1
     * when needed: id 164 with size 50 allocates 165. Ids outside 0 to Short.MAX_VALUE - 1 are
     * ignored.
     */
    private void setNumFmts(SimpleArrayMap attributes) {
        String s = attributes.get("numFmtId");
        int numFmtId = XlsxReadUtil.parseInt(s);
        String formatCodeStr = attributes.get("formatCode");
        // An unsupported pattern is reported to the parent importer but is still stored.
        if (!isSupportedNumberFormat(formatCodeStr, LocaleUtil.getLocale())) {
            fillUnsupportedList(ContextCode.UNSUPPORTED_NUMBER_FORMAT);
        }
        if (differentialCellFormat != null) {
            if (formatCodeStr != null) {
                // &quot; is replaced here because parse stores attribute values undecoded.
                formatCodeStr = formatCodeStr.replace("&quot;", "\"");
                differentialCellFormat.addItem(new StringFormat
                    ((byte) 38, formatCodeStr));
            }

            if (s != null) {
                differentialCellFormat.addItem(new ShortFormat
                    ((byte) 41, (short) numFmtId));
            }

        } else if (formatStrMgr != null && numFmtId >= 0
                && numFmtId < Short.MAX_VALUE) {
            short size = formatStrMgr.size();
            formatCodeStr = formatCodeStr.replace("&quot;", "\"");
            if (numFmtId >= size) {
                formatStrMgr.allocate(numFmtId + 1);
            }
            FormatCode formatCode = new FormatCode();
            // If compileFormat throws, setData is not called; the exception is logged and the
            // FormatCode is stored anyway.
            try {
                formatCode.setData(formatCodeStr, this.book.cellFormats.compileFormat(formatCodeStr));
            } catch (FormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            formatStrMgr.setElement(numFmtId, formatCode);
        }
    }

    /**
     * Returns if the pattern is supported.
     */
    private boolean isSupportedNumberFormat(String pattern, Locale locale) {
        // Only patterns starting with "[$-500000]" under a locale whose language is "kr" count as
        // unsupported; a null pattern counts as supported.
        if (pattern != null && locale.getLanguage().equals("kr")) {
            if (pattern.startsWith("[$-500000]")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies xf attributes into cellFormat. numFmtId is stored in fontIndex (0 when absent) and
     * fontId in numFormatIndex. fillId and borderId are list indexes, ignored when out of range or
     * when the list is null.
     */
    private void setCellFormat(SimpleArrayMap attributes) {
        String s = attributes.get("numFmtId");
        if (s != null) {
            this.cellFormat.fontIndex = XlsxReadUtil.parseShort(s);
        } else {
            this.cellFormat.fontIndex = 0;
        }
        s = attributes.get("fontId");
        if (s != null) {
            short font = XlsxReadUtil.parseShort(s);
            this.cellFormat.numFormatIndex = font;
        }

        s = attributes.get("fillId");
        if (s != null) {
            short fill = XlsxReadUtil.parseShort(s);
            if (fills != null && fill >= 0 && fill < fills.size()) {
                Fill pattern = (Fill) fills.get(fill);
                // the XF's fill as XfRecord packs it: background colour, pattern, foreground colour
                this.cellFormat.kind = pattern.fillColor;
                this.cellFormat.extra = pattern.patternColor;
                this.cellFormat.mode = pattern.patternType;
                this.cellFormat.borderInfo = pattern.gradientFill;
            }
        }

        s = attributes.get("borderId");
        if (s != null) {
            short border = XlsxReadUtil.parseShort(s);
            if (borders != null && border >= 0 && border < borders.size()) {
                // The referenced Border also becomes the border field, and its eleven bytes are
                // copied, in declaration order, into the cellFormat fields below.
                this.border = (Border) borders.get(border);
                this.cellFormat.horizontalAlign = this.border.topStyle;
                this.cellFormat.verticalAlign = this.border.topColor;
                this.cellFormat.indent = this.border.bottomStyle;
                this.cellFormat.rotation = this.border.bottomColor;
                this.cellFormat.borderLeft = this.border.leftStyle;
                this.cellFormat.borderRight = this.border.leftColor;
                this.cellFormat.borderTop = this.border.rightStyle;
                this.cellFormat.borderBottom = this.border.rightColor;
                this.cellFormat.borderDiagonal = this.border.diagStyle;
                this.cellFormat.fillPattern = this.border.diagColor;
                this.cellFormat.shrink = this.border.diagGrbit;
            }
        }

        String value = attributes.get("quotePrefix");
        if (value != null) {
            // "true" in any case, or an integer 1, sets bit 30 (0x40000000).
            if (value.equalsIgnoreCase("true")
                    || Integer.parseInt(value) == 1)
                this.cellFormat.packedFlags |= 0x40000000;
        }
    }

    /**
     * Both kinds of unsupported-feature report are forwarded to the parent importer.
     */
    @Override
    public void fillUnsupportedList(ContextCode unsupported) {
        parent.fillUnsupportedList(unsupported);
    }

    @Override
    public void fillCriticalUnsupportedList(ContextCode err) {
        parent.fillCriticalUnsupportedList(err);
    }

}
