/*
 * Reads delimited or fixed-width text, from a file or from an array of lines, and writes each
 * field into a sheet as a formula, date, number, percentage or text. setCelldata opens the file,
 * skips lines before textInfo.startRow and picks the delimiter or fixed-width parser by the type
 * of textInfo. Each field then passes through createAdvanceStr (separator mapping), createMinusStr
 * (trailing minus), setCellDataThrowable (value) and setTextFormat (column format), in that order.
 * getSize scans the file on its own to size the data. Parsing state is held in fields: the reader,
 * readLineCnt, isMaxBoundsOver, isTextFix, dateFormatIndex, the shared numberParser and the
 * cellformat clone.
 */
package com.tf.cvcalc.filter.txt;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.doc.TypeUtils;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.filter.ExternalDataSizeGetter;
import com.tf.cvcalc.filter.ExternalImportOverRangeException;
import com.tf.cvcalc.filter.txt.TextImportInfo.TextColInfo;
import com.tf.io.XFileUtil;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatParser;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.util.NumberInputParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 독립적인 파일을 읽어들여와서, CellDataSetting을 수행한다.
 */
public class TextFileDataSetter implements ExternalDataSizeGetter {

    /**
     * Assigned by setCelldata. Every cell write and workbook lookup goes through it, so the
     * parsers must run only after setCelldata has set it.
     */
    protected CVSheet sheet;
    /**
     * Cast to TextImportDelimitInfo or TextImportFixedInfo depending on which parser runs; each
     * cast assumes the matching subtype.
     */
    private TextImportInfo textInfo;
    //read한 파일 라인갯수를 누적 저장
    private int readLineCnt = 1;
    
    /**
     * Set to true by setCellDataThrowable when a row or column falls past the workbook maximum.
     * Nothing in this class resets it.
     */
    private boolean isMaxBoundsOver;
    /**
     * Toggled by isFindSelectedDel on each text-qualifier character; getDelimiters clears it at
     * the start of every line.
     */
    private boolean isTextFix;
    /**
     * xfTable index of the date format. It starts as the locale's first date format, and
     * setTextFormat replaces it after each successful date. applyDateFormat copies it into
     * cellformat.
     */
    private short dateFormatIndex = 0;
    
    /**
     * Shared by every isNumber call. setCellDataThrowable reads its formatIndex right after
     * isNumber, so no other parse may run in between.
     */
    private NumberInputParser numberParser = new NumberInputParser();
    /**
     * Per-cell clone made by applyDateFormat. setCellDataThrowable later edits and stores it for
     * dates, '$' text and percentages.
     */
    CellFormat cellformat = null;

    /**
     * Null when the data came as a string array or opening failed. Its null-ness picks the file
     * path or the array path in both parsers.
     */
    private java.io.BufferedReader reader;

    /**
     * Each constructor sets only one of xfile and strResult; the other stays null.
     */
    private XFile xfile;
    private String[] strResult;

    /**
     * File source. Nothing is opened here; setCelldata and getSize each open their own reader.
     */
    public TextFileDataSetter(final CalcBook workbook, final TextImportInfo textInfo, XFile xfile) {
        this.textInfo = textInfo;
        this.xfile = xfile;
        // workbook may be null, which leaves dateFormatIndex at 0.
        initDefaultDateFormatStr(workbook);
    }

    /**
     * Array source; each element is parsed as one line of text.
     */
    public TextFileDataSetter(final CalcBook workbook, final TextImportInfo textInfo, String[] strResult) {
        this.textInfo = textInfo;
        this.strResult = strResult;
        initDefaultDateFormatStr(workbook);
    }

    /**
     * import할 파일을 return.
     */
    public XFile getXfile() {
        return this.xfile;
    }

    /**
     * Decodes the stream with textInfo.charsetStr. On IOException the reader stays null and the
     * error is logged; every caller checks for null before reading.
     */
    private void initReader(XFile xfile) {
        // 리소스 가져오기
        try {
            InputStream is = XFileUtil.openInputStream(xfile);
            InputStreamReader inReader = new InputStreamReader(is, textInfo.charsetStr);
            this.reader = new java.io.BufferedReader(inReader);
        } catch (IOException ie) {
            this.reader = null;
            TFLog.trace(TFLog.Category.CALC, ie.getMessage(), ie);
        }
    }

    /**
     * import할 CV 파일을 Cell에 세팅.
     */
    public CellRange setCelldata(CVSheet sheet, int startRow, int startCol, boolean isRepeat) {
        // Result is the written region, or null when the file cannot be opened, startRow is past
        // the sheet, or an IOException occurs while parsing.
        CellRange retRegion = null;
        try {
            this.sheet = sheet;

            if (this.xfile != null) {
                // The target sheet is renamed to the file name without its extension.
                this.sheet.setSheetName(TypeUtils.stripExtension(xfile.getName()));
                initReader(xfile);
                if (this.reader == null) {
                    return null;
                }

                // The index is computed again against the workbook that actually receives the
                // cells.
                initDefaultDateFormatStr(sheet.getWorkbook());
            }

            // Returns before any cell is written when the first imported line lies below the
            // workbook's last row.
            if (this.textInfo.startRow > sheet.getWorkbook().getMaxRow()) {
                return null;
            }

            if (this.textInfo instanceof TextImportDelimitInfo) {
                retRegion = setCellDataDelimiter(startRow, startCol);
            } else {
                retRegion = setCellDataFixed(startRow, startCol);
            }

            // When isRepeat is false, going past the sheet bounds throws after the writes, and the
            // exception carries the region.
            if (!isRepeat && isMaxBoundsOver) {
                throw new ExternalImportOverRangeException(retRegion);
            }
        } finally {
            // The parsers also close the reader on success. Closing an already closed
            // BufferedReader has no effect, so this close covers the exception paths too.
            try {
                if (this.reader != null) {
                    this.reader.close();
                }
            } catch (IOException ie) {
                TFLog.trace(TFLog.Category.CALC, ie.getMessage(), ie);
            }
        }

        return retRegion;
    }

    private void initDefaultDateFormatStr(final CalcBook book) {
        DateFormatSymbols dfsym = new DateFormatSymbols(LocaleUtil.getLocale());
        String format = dfsym.dateFormatStrings[0];

        dateFormatIndex = (book == null) || (book.xfTable == null) ? 0 : book.xfTable.findOrAddIndex(format);
    }

    /**
     * textLn counts fields within the current line and indexes the column settings, while col is
     * the sheet column. The two part ways when columns are skipped.
     */
    private CellRange setCellDataDelimiter(int startRow, int startCol) {
        TextImportDelimitInfo textImportDelimitInfo = (TextImportDelimitInfo)this.textInfo;
        ArrayList<TextColInfo> aryTextInfo = textImportDelimitInfo.getTextColInfo();

        int readStr;
        char preChar = '\0';
        int preRead = -1;

        int textLn = 0;
        boolean isApotrophe = false;
        StringBuilder preValue = new StringBuilder(0);
        int col = startCol;
        int row = startRow;
        CellRange retRegion = null;
        try {
            int maxCol = startCol;
            if (this.reader != null) {
                // Discards the lines above textInfo.startRow before character-by-character reading
                // starts.
                readLine();

                while ((readStr = this.reader.read()) != -1) {
                    final char strTmp = (char) readStr;

                    // Extends the settings list before it is indexed by textLn.
                    if (aryTextInfo.size() <= textLn) {
                        textImportDelimitInfo.addTextInfo(1); // 전체 디폴트로;
                    }
                    // The qualifier character flips isApotrophe. Two qualifiers in a row keep one
                    // literal, so "a""b" yields a"b.
                    if (textImportDelimitInfo.selectedTextFixCombo != null &&
                            strTmp == textImportDelimitInfo.selectedTextFixCombo.charAt(0)) {
                        if (preChar == strTmp) {
                            preValue.append(strTmp);
                        }
                        isApotrophe = isApotrophe ? false : true;
                    }

                    // A delimiter counts only outside qualified text. The extra delimiter is
                    // matched on the first character of getEtcStr() whenever it is non-null.
                    if (!isApotrophe &&
                            ((textImportDelimitInfo.isSpaceChecked && strTmp == ' ') ||
                                    (textImportDelimitInfo.isCommaChecked && strTmp == ',') ||
                                    (textImportDelimitInfo.isSemicolonChecked && strTmp == ';') ||
                                    (textImportDelimitInfo.isTabChecked && strTmp == '\t') ||
                                    (textImportDelimitInfo.getEtcStr() != null && strTmp == textImportDelimitInfo.getEtcStr().charAt(0)))) {

                        // Appends a default setting when the current field uses the last entry, so
                        // the next field has a setting to use.
                        if (aryTextInfo.size() == textLn + 1) {
                            aryTextInfo.add(textImportDelimitInfo.new TextColInfo());
                        }

                        // 건너뛸 컬럼이면 값을 버린다.
                        if (aryTextInfo.get(textLn) != null && aryTextInfo.get(textLn).format == 3) {
                            // A column marked 3 is skipped. Its text is dropped and textLn
                            // advances but col does not, so the next kept field lands in the same
                            // sheet column.
                            preValue.delete(0, preValue.length());
                            textLn++;
                        } else {
                            if (textImportDelimitInfo.isAsOneChecked) {
                                // With consecutive delimiters treated as one, a repeat of the same
                                // character only clears the buffer. "a,,b" gives a and b in
                                // adjacent columns; a comma then a space still counts as two
                                // delimiters.
                                if (preRead == readStr) {
                                    preValue.delete(0, preValue.length());
                                } else {
                                    // setCellData
                                    setCellData(preValue.toString(), aryTextInfo, textLn, col, row);
                                    preValue.delete(0, preValue.length());

                                    col++;
                                    textLn++;
                                }
                            } else {
                                // setCellData
                                setCellData(preValue.toString(), aryTextInfo, textLn, col, row);
                                preValue.delete(0, preValue.length());

                                col++;
                                textLn++;
                            }
                        }
                    } else {
                        // A line feed writes the pending field and starts the next sheet row back
                        // at startCol. maxCol tracks the widest line.
                        if (strTmp == '\n') {
                            readLineCnt++;
                            // setCellData
                            setCellData(preValue.toString(), aryTextInfo, textLn, col, row);
                            preValue.delete(0, preValue.length());

                            row++;
                            maxCol = Math.max(maxCol, col);
                            col = startCol;
                            textLn = 0;
                        } else if (strTmp == '\r') {
                            readLineCnt++;
                            // The '\n' of "\r\n" is consumed, so CRLF ends a single row. Any other
                            // character after a bare '\r' is read again as the next line's first.
                            this.reader.mark(1);
                            if (this.reader.read() != '\n') {
                                this.reader.reset();
                            }
                            // On a carriage return, the last field is written only when its column
                            // is not marked 3.
                            if ((aryTextInfo.get(textLn) == null) ||
                                    (aryTextInfo.get(textLn).format != 3)) {
                                setCellData(preValue.toString(), aryTextInfo, textLn, col, row);
                            }
                            preValue.delete(0, preValue.length());

                            row++;
                            maxCol = Math.max(maxCol, col);
                            col = startCol;
                            textLn = 0;
                        } else {
                            // Qualifier characters themselves are never stored; the doubled case
                            // is handled above.
                            if (textImportDelimitInfo.selectedTextFixCombo == null ||
                                    (textImportDelimitInfo.selectedTextFixCombo != null &&
                                            strTmp != textImportDelimitInfo.selectedTextFixCombo.charAt(0))) {
                                preValue.append(strTmp);
                            }
                        }
                    }

                    preChar = strTmp;
                    preRead = readStr;
                }

                // Writes the last field when the data does not end with a line break. After a
                // final break the buffer is empty and nothing is written.
                setCellData(preValue.toString(), aryTextInfo, textLn, col, row);
                this.reader.close();
            } else {
                // Array path: each string is split by getDelimiters, and fields past the settings
                // list get a fresh default from createTextColInfo.
                for (int i = 0; i < strResult.length; i++) {
                    String strData = strResult[i];
                    List<String> vecRowString = getDelimiters(strData);

                    if (vecRowString != null && vecRowString.size() > 0) {
                        for (int j = 0; j < vecRowString.size(); j++) {
                            TextColInfo textColInfo = null;
                            if (j >= aryTextInfo.size()) {
                                textColInfo = textInfo.createTextColInfo();
                            } else {
                                textColInfo = aryTextInfo.get(j);
                            }

                            // A column marked 3 takes no sheet column, so col advances only for
                            // kept fields.
                            if (textColInfo.format != 3) {
                                String value = vecRowString.get(j);
                                setCellData(value, textColInfo, col, row);
                                maxCol = Math.max(maxCol, col);
                                col++;
                            }
                        }
                    }
                    // Column resets per line; row ends one past the last processed line.
                    col = startCol;
                    row++;
                }
            }

            // The end row is the row counter after the loop, and the end column is the widest col
            // recorded.
            retRegion = new CellRange(startRow, startCol, row, maxCol);
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retRegion = null;
        }
        return retRegion;
    }

    /**
     * Splits one line into fields. Qualifier characters are dropped, and delimiters between
     * qualifiers stay in the field.
     */
    private List<String> getDelimiters(String reader) {
        String row;
        TextImportDelimitInfo textImportDelimitInfo = (TextImportDelimitInfo)textInfo;
        List<String> vecStrMainformation = new ArrayList<String>(1);

        // Qualified text cannot span lines, so each call starts outside it.
        this.isTextFix = false;
        char[] tmp = reader.toCharArray();
        row = new String("");
        for (int i = 0; i < tmp.length; i++) {
            // isFindSelectedDel is called before isTextFix is read, so a qualifier toggles the
            // state inside this condition.
            if (isFindSelectedDel(tmp[i]) && !isTextFix) {
                // With consecutive delimiters treated as one, a delimiter followed by another is
                // skipped. "a,,b" becomes [a, b] instead of [a, "", b]. The look-ahead runs only
                // when the next character is not a qualifier, so it never toggles isTextFix.
                if ((textImportDelimitInfo.isAsOneChecked) && ((i + 1) < tmp.length) &&
                        ((textImportDelimitInfo.selectedTextFixCombo == null) ||
                        (textImportDelimitInfo.selectedTextFixCombo.charAt(0) != tmp[i + 1])) &&
                        (isFindSelectedDel(tmp[i + 1])))
                    continue;
                vecStrMainformation.add(row);

                row = new String("");
            } else if ((textImportDelimitInfo.selectedTextFixCombo == null) ||
                    ((textImportDelimitInfo.selectedTextFixCombo != null) &&
                    (!textImportDelimitInfo.selectedTextFixCombo.equals("" + tmp[i])))) {
                // Without delimiter or qualifier, the character joins the current field.
                row = row + tmp[i];
            }
        }

        // A trailing empty field is dropped: "a,b," gives [a, b].
        if (!row.equals("")) {
            vecStrMainformation.add(row);
        }

        // Guarantees at least one entry, so an empty line yields one empty field.
        if (vecStrMainformation.size() == 0) {
            vecStrMainformation.add(reader);
        }

        return vecStrMainformation;
    }

    /**
     * Has two jobs: it flips isTextFix when strTmp is the qualifier, and it reports whether strTmp
     * is an enabled delimiter.
     */
    private boolean isFindSelectedDel(char strTmp) {
        TextImportDelimitInfo textImportDelimitInfo = (TextImportDelimitInfo)textInfo;

        boolean isResult = false;
        String tmp = "" + strTmp;

        String textFixComboTmp = textImportDelimitInfo.selectedTextFixCombo;
        if ((textFixComboTmp != null) && (textFixComboTmp.charAt(0) == strTmp) && (!this.isTextFix)) {
            this.isTextFix = true;
        } else if ((textFixComboTmp != null) && (textFixComboTmp.charAt(0) == strTmp) &&
                (this.isTextFix)) {
            this.isTextFix = false;
        }

        // The extra delimiter is compared with the whole getEtcStr() and needs isEtcChecked, so
        // only a one-character string can match.
        if ((textImportDelimitInfo.isTabChecked) && (tmp.equals("\t")))
            isResult = true;
        else if ((textImportDelimitInfo.isSemicolonChecked) && (tmp.equals(";")))
            isResult = true;
        else if ((textImportDelimitInfo.isCommaChecked) && (tmp.equals(",")))
            isResult = true;
        else if ((textImportDelimitInfo.isSpaceChecked) && (tmp.equals(" ")))
            isResult = true;
        else if ((textImportDelimitInfo.isEtcChecked) && (tmp.equals(textImportDelimitInfo.getEtcStr()))) {
            isResult = true;
        }
        return isResult;
    }

    /**
     * Skips whole lines until readLineCnt reaches textInfo.startRow. With startRow 3 and
     * readLineCnt 1, two lines are read and discarded.
     */
    private void readLine() {
        int i = this.textInfo.startRow;

        // At end of input readLine returns null without throwing, so the count still rises and the
        // loop ends.
        while (i > this.readLineCnt)
            try {
                this.reader.readLine();
                this.readLineCnt += 1;
            } catch (IOException localIOException) {
                TFLog.trace(TFLog.Category.CALC, localIOException.getMessage(), localIOException);
            }
    }

    /**
     * The separator mapping runs before the trailing-minus check, so the minus check sees
     * normalized numbers. The value is written first, then the column format.
     */
    private void setCellData(String valueString, TextColInfo textColInfo, int col, int row) {
        valueString = createMinusStr(textColInfo, createAdvanceStr(valueString));
        setCellDataThrowable(row, col, valueString, textColInfo);
        setTextFormat(textColInfo, row, col, valueString);
    }

    /**
     * The column setting is looked up by the field's index in the line. A default setting is made
     * when field is past the list.
     */
    private void setCellData(String valueString, ArrayList<TextColInfo> textColInfoArray, int field, int col, int row) {
        TextColInfo textColInfo = null;
        if (field >= textColInfoArray.size()) {
            textColInfo = textInfo.createTextColInfo();
        } else {
            textColInfo = textColInfoArray.get(field);
        }

        // Same pipeline as the overload above, with the setting taken by field index.
        valueString = createMinusStr(textColInfo, createAdvanceStr(valueString));
        setCellDataThrowable(row, col, valueString, textColInfo);
        setTextFormat(textColInfo, row, col, valueString);
    }

    /**
     * With minusDisplay on and a column not marked 2, a trailing minus on numeric text moves to
     * the front: "12-" becomes "-12". Non-numeric text such as "abc-" is unchanged.
     */
    private String createMinusStr(TextColInfo textColInfo, String valueString) {
        if (textInfo.minusDisplay && textColInfo.format != 2) {
            if (valueString.endsWith("-")) {
                double value = isNumber(valueString.substring(0, valueString.length() - 1).toCharArray());
                // isNumber returns -1 on failure, so text whose number part parses to exactly -1
                // is left as it is.
                if (value != -1) {
                    valueString = "-" + valueString.substring(0, valueString.length() - 1);
                }
            }
        }
        return valueString;
    }

    /**
     * Maps the file's decimal and grouping characters to the default NumberInputParser ones. The
     * changed text is used only if it parses, so non-numeric text keeps its own characters.
     */
    private String createAdvanceStr(String valueString) {
        // charAt(0) requires non-empty decimal and grouping strings in textInfo.
        char fileDecimal = textInfo.getDecimal().charAt(0);
        char fileGroup = textInfo.getGroup().charAt(0);
        char[] chars = valueString.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            if (chars[k] == fileDecimal) {
                // The decimal test comes first. With file decimal ',' and grouping '.', "1.234,5"
                // becomes "1,234.5" when the defaults are '.' and ','.
                chars[k] = NumberInputParser.getSymbols().decimalSeparator;
            } else if (chars[k] == fileGroup) {
                chars[k] = NumberInputParser.getSymbols().groupingSeparator;
            }
        }
        String result = new String(chars);
        try {
            // A fresh parser is used only to check the result, so the shared numberParser keeps
            // its state.
            new NumberInputParser().parseWithFormat(sheet.getWorkbook().xfTable, result.toCharArray());
            valueString = result;
        } catch (NumberFormatException e) {
        }

        return valueString;
    }

    /**
     * colChar holds the character position where the current column ends. charPos is not reset
     * between columns, so boundaries count from the start of the line.
     */
    private CellRange setCellDataFixed(int offRow, int offCol) {
        StringBuffer rowStrbuf = new StringBuffer();

        TextImportFixedInfo textImportFixedInfo = (TextImportFixedInfo)this.textInfo;
        int column = 0;
        int colChar = textImportFixedInfo.getColChar(0);
        if (this.reader != null) {
            readLine();
        }

        // When the first boundary already equals getColCharMaxCount there is a single column, and
        // each line is imported whole by exportOneColumn.
        if ((this.reader != null) && (colChar == textImportFixedInfo.getColCharMaxCount())) {
            return exportOneColumn(offRow, offCol, textImportFixedInfo.getTextColInfo().get(0));
        }

        CellRange retRegion = null;
        try {
            int row = offRow;
            // Only '\n' ends a row here. '\r' is neither stored nor counted, so CRLF lines split
            // at the line feed.
            if (this.reader != null)// 파일이 있는 경우
            {
                int charPos = 0;
                int readChar;
                while ((readChar = this.reader.read()) != -1) {
                    // The text after the last boundary goes into the current column, with the
                    // column's setting when one exists.
                    if (readChar == '\n') {
                        this.readLineCnt += 1;

                        if ((textImportFixedInfo.getTextColInfo().size() != 0) &&
                                (textImportFixedInfo.getTextColInfo().get(column).format != 3))
                        {
                            TextColInfo textColInfo = textImportFixedInfo.getTextColInfo().get(column);
                            String valueString = createMinusStr(textColInfo, createAdvanceStr(rowStrbuf.toString()));
                            setCellDataThrowable(row, offCol + column, valueString, textColInfo);
                            setTextFormat(textColInfo, row, offCol + column, valueString);
                            rowStrbuf.delete(0, rowStrbuf.length());
                            charPos = 0;
                        } else if (textImportFixedInfo.getTextColInfo().size() == 0) {
                            TextColInfo textColInfo = null;
                            setCellDataThrowable(row, offCol + column, rowStrbuf.toString(), textColInfo);
                            rowStrbuf.delete(0, rowStrbuf.length());
                            charPos = 0;
                        }

                        // Clears the buffer in every case, including a last column marked 3 where
                        // neither branch above ran.
                        rowStrbuf.delete(0, rowStrbuf.length());
                        charPos = 0;
                        colChar = textImportFixedInfo.getColChar(0);
                        row++;
                        column = 0;
                    } else if ((readChar != '\n') && (readChar != '\r')) {
                        rowStrbuf.append((char) readChar);
                        charPos++;
                    }

                    // Nothing happens until the character count reaches the current boundary; then
                    // the buffered text forms one column.
                    if (charPos != colChar) continue;
                    if ((textImportFixedInfo.getTextColInfo().size() != 0) &&
                            (textImportFixedInfo.getTextColInfo().get(column).format != 3))
                    {
                        TextColInfo textColInfo = textImportFixedInfo.getTextColInfo().get(column);
                        String valueString = createMinusStr(textColInfo, createAdvanceStr(rowStrbuf.toString()));
                        setCellDataThrowable(row, offCol + column, valueString, textColInfo);
                        setTextFormat(textColInfo, row, offCol + column, valueString);

                        column++;
                        colChar = textImportFixedInfo.getColChar(column);
                        rowStrbuf.delete(0, rowStrbuf.length());
                    }
                    else if (textImportFixedInfo.getTextColInfo().size() == 0)
                    {
                        TextColInfo textColInfo = null;
                        setCellDataThrowable(row, offCol + column, rowStrbuf.toString(), textColInfo);
                        column++;
                        colChar = textImportFixedInfo.getColChar(column);
                        rowStrbuf.delete(0, rowStrbuf.length());
                    }
                    else
                    {
                        // A column marked 3 is discarded, but the boundary still advances.
                        column++;
                        colChar = textImportFixedInfo.getColChar(column);
                        rowStrbuf.delete(0, rowStrbuf.length());
                    }
                }

                // Handles a final line without a line break.
                if (rowStrbuf.length() > 0) {
                    if ((textImportFixedInfo.getTextColInfo().size() != 0) &&
                            (textImportFixedInfo.getTextColInfo().get(column).format != 3))
                    {
                        TextColInfo textColInfo = textImportFixedInfo.getTextColInfo().get(column);
                        String valueString = createMinusStr(textColInfo, createAdvanceStr(rowStrbuf.toString()));
                        setCellDataThrowable(row, offCol + column, valueString, textColInfo);

                        setTextFormat(textColInfo, row, offCol + column, valueString);
                    } else {
                        // Reached with an empty settings list or a column marked 3; the text is
                        // written with no setting and no setTextFormat.
                        TextColInfo textColInfo = null;
                        setCellDataThrowable(row, offCol + column, rowStrbuf.toString(), textColInfo);
                    }
                }
                this.reader.close();
                // The width comes from getColCount instead of the columns actually filled.
                retRegion = new CellRange(offRow, offCol, row, offCol + textImportFixedInfo.getColCount());
            } else {// 문자열 배열로 받은 경우
                // Array path: j is the start of the current column and colChar its end, both as
                // positions in the string.
                for (int i = 0; i < this.strResult.length; i++) {
                    // Without column settings, the whole string is written to sheet column 0 and
                    // the loop below exits at once.
                    if (textImportFixedInfo.getTextColInfo().size() == 0) {
                        TextColInfo textColInfo = null;
                        setCellDataThrowable(row, 0, this.strResult[i], textColInfo);
                    }

                    column = 0;
                    int j = 0;
                    // j moves forward past each column, and a skipped format-3 column is passed
                    // over the same way.
                    while (j < this.strResult[i].length()) {
                        TextColInfo textColInfo;
                        if (textImportFixedInfo.getTextColInfo().size() == 0) {
                            break;
                        }
                        if (textImportFixedInfo.getTextColInfo().get(column).format != 3)
                        {
                            textColInfo = textImportFixedInfo.getTextColInfo().get(column);

                            String valueString;
                            // The last column takes the rest of the line. The others take
                            // substring(j, colChar), clamped to the string length; with boundaries
                            // 3 and 7, "abcdefghij" gives "abc" then "defg".
                            if (colChar == textImportFixedInfo.getColCharMaxCount()) {
                                valueString = createMinusStr(textColInfo, createAdvanceStr(this.strResult[i].substring(j)));
                            } else {
                                valueString = createMinusStr(textColInfo, createAdvanceStr(this.strResult[i].substring(j, Math.min(colChar, this.strResult[i].length()))));
                            }

                            setCellDataThrowable(row, offCol + column, valueString, textColInfo);
                            setTextFormat(textColInfo, row, offCol + column, valueString);
                        }

                        column++;
                        // The next boundary is clamped to the line length, so a short line ends
                        // the loop instead of overrunning substring.
                        int nextColChar = textImportFixedInfo.getColChar(column);
                        if (nextColChar > this.strResult[i].length()) {
                            nextColChar = this.strResult[i].length();
                        }
                        // The end of this column becomes the start of the next one.
                        j = colChar;
                        colChar = nextColChar;
                    }

                    colChar = textImportFixedInfo.getColChar(0);
                    row++;
                }

                retRegion = new CellRange(offRow, offCol, row, offCol + textImportFixedInfo.getColCount());
            }
        } catch (IOException ie) {
            TFLog.trace(TFLog.Category.CALC, ie.getMessage(), ie);
            retRegion = null;
        }

        return retRegion;
    }

    /**
     * Imports every line into one column. '\r', or a '\n' that does not follow '\r', ends a row,
     * so CRLF, CR and LF files split the same way.
     */
    private CellRange exportOneColumn(int offRow, int offCol, TextColInfo textColInfo) {
        StringBuffer rowStrbuf = new StringBuffer();
        CellRange retRegion = null;
        try {
            int row = offRow;
            int readChar;
            int prevChar = -1;
            while ((readChar = this.reader.read()) != -1) {
                // "a\r\nb" gives rows a and b: '\r' ends the row, and the '\n' after it is ignored
                // because prevChar is '\r'.
                if ((readChar == '\r') || ((readChar == '\n') && (prevChar != '\r'))) {
                    setCellDataThrowable(row, offCol, rowStrbuf.toString(), textColInfo);
                    rowStrbuf.delete(0, rowStrbuf.length());
                    row++;
                }
                prevChar = readChar;

                if ((readChar == '\n') || (readChar == '\r')) {
                    continue;
                }
                rowStrbuf.append((char) readChar);
            }
            // Writes the last line; an empty buffer writes nothing. setTextFormat is not applied
            // on this path.
            setCellDataThrowable(row, offCol, rowStrbuf.toString(), textColInfo);
            this.reader.close();

            // Region is one column wide, ending at the row counter.
            retRegion = new CellRange(offRow, offCol, row, offCol);
        } catch (IOException ie) {
            TFLog.trace(TFLog.Category.CALC, ie.getMessage(), ie);
            retRegion = null;
        }
        return retRegion;
    }

    /**
     * Runs after the value is written, so its format replaces whatever setCellDataThrowable
     * stored. findOrAdd returns the index of an equal existing format or adds one.
     */
    private void setTextFormat(TextColInfo textColInfo, final int row, final int col,
            String valueString) {
        // Works on a clone so the shared format in the style sheet is not changed.
        CellFormat targetFormat = (CellFormat) sheet.getWorkbook().styleSheet.getFormat(sheet.getCellFormatIndex(row, col)).clone();

        short allFlags = 0;
        // Format 0 keeps the cell's current format; any value other than 0, 1 or 2 leaves allFlags
        // at 0.
        if (textColInfo.format == 0) {
            allFlags = (short) sheet.getWorkbook().styleSheet.findOrAdd(targetFormat, -1);
        } else if (textColInfo.format == 1) {
            // Column type 1 sets fontIndex to 49 on the clone.
            targetFormat.fontIndex = 49;
            allFlags = (short) sheet.getWorkbook().styleSheet.findOrAdd(targetFormat, -1);
        } else if (textColInfo.format == 2) {
            // A date column gets a dash-separated pattern only when the text parses in the chosen
            // order.
            double dateValue = isDateForm(valueString, textColInfo);

            // dateInfo picks the field order: 0 month-day-year, 1 day-month-year, 2
            // year-month-day, 3 to 5 the orders with the year in the middle. 2 gives yyyy-mm-dd.
            if (dateValue != -1) {
                String datePattern = null;
                if (textColInfo.dateInfo == 0) {
                    datePattern = "mm\"-\"dd\"-\"yyyy";
                } else if (textColInfo.dateInfo == 1) {
                    datePattern = "dd\"-\"mm\"-\"yyyy";
                } else if (textColInfo.dateInfo == 2) {
                    datePattern = "yyyy\"-\"mm\"-\"dd";
                } else if (textColInfo.dateInfo == 3) {
                    datePattern = "mm\"-\"yyyy\"-\"dd";
                } else if (textColInfo.dateInfo == 4) {
                    datePattern = "dd\"-\"yyyy\"-\"mm";
                } else if (textColInfo.dateInfo == 5) {
                    datePattern = "yyyy\"-\"dd\"-\"mm";
                }
                // This overwrites the shared dateFormatIndex, so later applyDateFormat calls use
                // this pattern.
                dateFormatIndex = sheet.getWorkbook().xfTable.findOrAddIndex(datePattern);

                targetFormat.fontIndex = dateFormatIndex;
            }
            allFlags = (short) sheet.getWorkbook().styleSheet.findOrAdd(targetFormat, -1);
        }

        sheet.setCellFormat(row, col, allFlags, true);
    }

    /**
     * Always refreshes the cellformat field with a clone of the cell's current format, even for
     * non-date columns, because setCellDataThrowable uses it for '$' text and percentages.
     */
    private double applyDateFormat(final TextColInfo textColInfo, String valueString, final int row,
            final int col) {
        double dateValue = -1;

        cellformat = (CellFormat) sheet.getWorkbook().styleSheet.getFormat(sheet.getCellFormatIndex(row, col)).clone();
        if (textColInfo != null && textColInfo.format == 2) {
            dateValue = isDateForm(valueString, textColInfo);
            if (dateValue != -1) {
                // A parsed date takes the current dateFormatIndex. A failed one gets fontIndex 0
                // and is written later as a number or as text.
                cellformat.fontIndex = dateFormatIndex;
            } else { // 실패하므로 date로 설정하지 않는다.
                if (textInfo.minusDisplay) {
                    int strpos = valueString.lastIndexOf('-');
                    if (strpos != -1) {
                        double value = isNumber(valueString.toCharArray());
                        if (value != -1) {
                            valueString = "-" + valueString.substring(0, valueString.length() - 2);
                        }
                    }
                }

                cellformat.fontIndex = 0;
            }
            sheet.getWorkbook();
        }

        return dateValue;
    }
    
    /**
     * Returns the parsed value, or -1 when parsing fails. The parser's formatIndex also stays set
     * for the caller.
     */
    private double isNumber(char adjValue[]) {
        double value=-1;
        try {
            numberParser.parseWithFormat(sheet.getWorkbook().xfTable, adjValue);
            value = numberParser.value;
        } catch (NumberFormatException e) {
            value=-1;
        }
        return value;
    }

    /**
     * Returns a date serial, or -1 when the text is not a date in the column's field order.
     */
    private double isDateForm(String valueString, TextColInfo textColInfo) {
        double dateValue = -1;
        String testStr = "";
        short dateColInfo = textColInfo.dateInfo;
        char[] valueStringTmp = valueString.toCharArray();

        // Text with any letter, or without any character accepted by existSpecialChar, is rejected
        // before parsing.
        if (isIncludeChar(valueStringTmp) || (!existSpecialChar(valueStringTmp))) {
            return dateValue;
        }

        // Every non-digit becomes '/', so "03-15-2024" and "2024.3.15" become "03/15/2024" and
        // "2024/3/15".
        for (short i = 0; i < valueStringTmp.length; i++) {
            if (isNumber(valueStringTmp[i])) {
                testStr = testStr + valueStringTmp[i];
            } else {
                testStr = testStr + "/";
            }
        }

        // Same order mapping as setTextFormat, but with '/' to match the rewritten text. Any other
        // dateInfo gives an empty format.
        String format;
        if (dateColInfo == 0) {
            format = "mm/dd/yyyy";
        } else if (dateColInfo == 1) {
            format = "dd/mm/yyyy";
        } else if (dateColInfo == 2) {
            format = "yyyy/mm/dd";
        } else if (dateColInfo == 3) {
            format = "mm/yyyy/dd";
        } else if (dateColInfo == 4) {
            format = "dd/yyyy/mm";
        } else if (dateColInfo == 5) {
            format = "yyyy/dd/mm";
        } else {
            format = "";
        }
        dateValue = isDate(testStr, format);
        return dateValue;

    }

    /**
     * A new CellFormatTable compiles the format for each call; any exception from compiling or
     * parsing leaves -1.
     */
    private double isDate(String value, String format) {
        FormatParser pki = new FormatParser(value);
        double succeed = -1;
        try {
            CellFormatTable dateParser = new CellFormatTable();
            succeed = dateParser.parseDate(dateParser.compileFormat(format), pki, false);
        } catch (Exception e) {
        }
        return succeed;
    }

    /**
     * Character.isLetter also accepts non-Latin letters, so text in any script counts as
     * containing a letter.
     */
    private boolean isIncludeChar(char[] valueStringTmp) {
        boolean existLetter = false;
        for (int i = 0; i < valueStringTmp.length; i++) {
            if (Character.isLetter(valueStringTmp[i])) {
                existLetter = true;
                break;
            }
        }
        return existLetter;
    }

    /**
     * Returns true as soon as one character passes the range tests below.
     */
    private boolean existSpecialChar(char[] chr) {
        boolean isChr = false;
        for (int i = 0; i < chr.length; i++) {
            if (((chr[i] >= ' ') && (chr[i] <= '/')) || ((chr[i] >= ':') && (chr[i] >= '@')) ||
                    ((chr[i] >= '[') && (chr[i] <= '`')) || ((chr[i] >= '{') && (chr[i] >= '~'))) {
                isChr = true;
                break;
            }
        }
        return isChr;
    }

    /**
     * Only ASCII digits count; other Unicode digits are treated as separators by isDateForm.
     */
    private boolean isNumber(final char here) {
        // Check for a digit
        if ('0' <= here && here <= '9') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the cell type in order: formula, date, '$' text, number, percentage, then plain text.
     */
    protected void setCellDataThrowable(final int row, final int col, String contents, TextColInfo textColInfo) {
        // An empty field leaves the existing cell untouched.
        if (contents.equals("")) {
            return;
        }

        // 시트 Boundary를 넘는지 확인
        if ((row > sheet.getWorkbook().getMaxRow()) || (col > sheet.getWorkbook().getMaxColumn())) {
            // Only records the overflow; the write below still runs.
            isMaxBoundsOver = true;
        }

        // Text starting with '=' is compiled against this sheet. If it does not compile, the text
        // is stored as a string with format 0.
        if (contents.charAt(0) == '=') {
            FormulaCompiler compiler = sheet.getWorkbook().getFormulaEngine().getCompiler();
            try {
                // 컴파일 된 수식을 만든 후 설정
                byte[] formula = compiler.compileText(contents, sheet.getSheetIndex(), true);
                sheet.setCellBytes(row, col, formula, null, (byte) 0, sheet.getCellFormatIndex(row, col));
            } catch (FormulaException e) {
                sheet.setCellRich(row, col, new TextWithRuns(contents), (short) 0);
            }
            
        } else {
            // Runs for every non-formula cell, because it also refreshes cellformat for the
            // branches below.
            double dateValue = applyDateFormat(textColInfo, contents, row, col);
            if (dateValue != -1) {
                sheet.setCellNumber(row, col, dateValue, sheet.getCellFormatIndex(row, col));

                // Applies the date format that applyDateFormat set on the clone.
                sheet.setCellFormat(row, col, (short) sheet.getWorkbook().styleSheet.findOrAdd(cellformat, -1), true);
            } else {
                char[] adjValue = contents.toCharArray();
                // Parsed before the '$' test, so numberParser is updated even for '$' text.
                double value = isNumber(adjValue);
                // Text starting with '$' is always stored as a string, using the cellformat clone.
                if(contents.charAt(0) == '$'){
                    sheet.setCellRich(row, col, new TextWithRuns(contents), (short) sheet.getWorkbook().styleSheet.findOrAdd(cellformat, -1));
                } else {
                    int percentChr = contents.indexOf('%');
                    
                    // Plain numbers keep the number format the parser detected, such as grouping,
                    // through numberParser.formatIndex.
                    if (value != -1) {
                        if (percentChr == -1) {
                            // 파싱된 숫자 서식을 적용
                            CellFormat cellfont = (CellFormat) sheet.getWorkbook().styleSheet.getFormat(sheet.getCellFormatIndex(row, col)).clone();
                            cellfont.fontIndex = numberParser.formatIndex;
                            
                            sheet.setCellNumber(row, col, value, (short) sheet.getWorkbook().styleSheet.findOrAdd(cellfont, -1));
                        } else {
                            // Reached only when the text with '%' already parsed as a number.
                            boolean percentTest = false;
                            if (percentChr != -1) {
                                String valueString = "";
                                for (int i = 0; i < adjValue.length; i++) {
                                    if (adjValue[i] != '%') {
                                        valueString += adjValue[i];
                                    }
                                }
                                // All '%' signs are removed. Digit-only remainders get fontIndex 9
                                // and others get 10; "50%" takes 9 and "12.5%" takes 10.
                                if (isPureNumber(valueString.toCharArray())) {
                                    cellformat.fontIndex = 9;
                                } else {
                                    cellformat.fontIndex = 10;
                                }
                                // From here contents holds the text without '%'.
                                contents = valueString;
                                percentTest = true;
                            }

                            double valueNumber;
                            try {
                                // Double.parseDouble does not accept grouping, so "1,234%" fails
                                // and "1,234" is stored as text.
                                valueNumber = Double.parseDouble(contents);
                            } catch (Exception e) {
                                sheet.setCellRich(row, col, new TextWithRuns(contents), (short) 0);
                                return;
                            }
                            // "12.5%" becomes 0.125.
                            final double rValue = percentTest ? valueNumber / 100 : valueNumber;

                            sheet.setCellNumber(row, col, rValue, (short) sheet.getWorkbook().styleSheet.findOrAdd(cellformat, -1));

                            sheet.getCell(row, col);
                        }
                    } else {
                        // Anything that does not parse as a number becomes a string with format 0.
                        sheet.setCellRich(row, col, new TextWithRuns(contents), (short) 0);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when every character is a digit; an empty array also gives true.
     */
    private boolean isPureNumber(char[] legacyChr) {
        boolean isPureNumberString = false;
        for (int i = 0; i < legacyChr.length; i++) {
            isPureNumberString = Character.isDigit(legacyChr[i]);
            if (!isPureNumberString) {
                return isPureNumberString;
            }
        }
        isPureNumberString = true;
        return isPureNumberString;
    }

    /**
     * Opens its own reader and closes it, so calling it before setCelldata leaves the file ready
     * to be read again.
     */
    @Override
    public CellRange getSize() {
        CellRange retRegion = null;
        initReader(this.xfile);
        if (this.reader == null) {
            return retRegion;
        }
        // Fixed width: the row count is the number of lines, and the width is taken from the
        // settings.
        if (!this.textInfo.isDelimitDataType) { // 고정길이 파일형태인 경우
            int row = 0;
            try {
                while (this.reader.readLine() != null)
                    row++;
            } catch (IOException ie) {
                TFLog.trace(TFLog.Category.CALC, ie.getMessage(), ie);
            }

            TextImportFixedInfo info = (TextImportFixedInfo) this.textInfo;
            retRegion = new CellRange(0, 0, row, info.getColCount());
        } else {// 구분자로 나뉜 파일인 경우
            int row = 0;
            int col = 0;
            TextImportDelimitInfo info = (TextImportDelimitInfo) this.textInfo;
            try
            {
                int colTmpCnt = 0;
                int colCnt = 0;
                try 
                {
                    // Skips the lines above startRow, then sets readLineCnt back to 1 so
                    // setCelldata can skip them again on its new reader.
                    readLine();
                    this.readLineCnt = 1;
                    int data;

                    // colTmpCnt counts delimiters, not fields, so "a,b,c" counts 2.
                    while ((data = reader.read()) != -1) {
                        // Uses the same delimiter test as setCellDataDelimiter, not
                        // isFindSelectedDel, so the extra delimiter needs only a non-null
                        // getEtcStr().
                        if (isDelColPlus((char) data)) {
                            colTmpCnt++;
                        } else if (info.selectedTextFixCombo != null && data == info.selectedTextFixCombo.charAt(0)) {
                            // 닫는 텍스트 한정자까지 건너뛴다.
                            int flag;
                            // Reads ahead to the closing qualifier, so delimiters and line breaks
                            // inside qualified text are not counted.
                            do {
                                flag = reader.read();
                            } while ((flag != -1) &&
                                    (info.selectedTextFixCombo.charAt(0) != flag));
                        } else if (data == '\n') {
                            // rows counts line breaks, so a last line without one adds no row.
                            colCnt = Math.max(colCnt, colTmpCnt);
                            row++;
                            colTmpCnt = 0;
                        } else if (data == '\r') {
                            row++;
                            colCnt = Math.max(colCnt, colTmpCnt);
                            colTmpCnt = 0;

                            // Reads one character past '\r'. A '\n' there joins it into one break,
                            // and a delimiter there counts as the first of the next line; any
                            // other character is dropped from the count.
                            data = this.reader.read();
                            if ((data != '\n') && (isDelColPlus((char) data))) {
                                colTmpCnt = 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure keeps the counts reached so far.
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }

                col = colCnt;
            } finally {
                try {
                    this.reader.close();
                } catch (IOException e) {
                }
            }

            // Returns rows by the widest delimiter count, both from 0, 0.
            retRegion = new CellRange(0, 0, row, col);
        }
        return retRegion;
    }

    /**
     * True when c is an enabled delimiter; the extra delimiter is matched on the first character
     * of getEtcStr().
     */
    private boolean isDelColPlus(char c) {
        TextImportDelimitInfo info = (TextImportDelimitInfo) this.textInfo;
        return ((info.isSpaceChecked) && (c == ' ')) || ((info.isCommaChecked) && (c == ',')) ||
                ((info.isSemicolonChecked) && (c == ';')) || ((info.isTabChecked) && (c == '\t')) ||
                ((info.getEtcStr() != null) && (c == info.getEtcStr().charAt(0)));
    }
}
