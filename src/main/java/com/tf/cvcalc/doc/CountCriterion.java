/*
 * Decides whether a cell passes a test based on how many cells in some ranges meet a criterion.
 * For each range listed under rangeIndex, the value of the cell at the given row and column of
 * range is split by parseCriterion into an operator code and an operand. parseValue then turns
 * text operands into numbers, dates or logical values where it can. The range's cells are scanned
 * with a comparison chosen by the operand's kind: countNumeric, an inline boolean loop, or a text
 * loop built on wildcardMatch. The resulting count and the criterion cell's visibility are then
 * checked against type.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.BlankValue;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.TokenList;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.util.CharUtils;
import com.tf.spreadsheet.doc.util.NumberInputParser;

public final class CountCriterion extends CellCriterion {
    /**
     * Cell at rowIdx/colIdx of range whose value supplies the criterion text; it is read again
     * after the loop for its visibility.
     */
    private CellAttributeAccessor currentCell;
    /**
     * Count for the most recent criterion range only, because each pass of the loop in matches
     * overwrites it.
     */
    private int matchCount;
    private Worksheet range;
    /**
     * Key passed to range.seriesIndex.getKey to fetch the list of ranges to count over.
     */
    private int rangeIndex;
    /**
     * Selects the final test: 7 passes on exactly one match, 27 on more than one, and any other
     * value makes matches return false.
     */
    private int type;

    public CountCriterion(Worksheet rng, int operator, int rangeIndex) {
        this.range = rng;
        this.rangeIndex = rangeIndex;
        this.type = operator;
    }

    /**
     * Returns true only when the last range's count fits type and the criterion cell is not
     * visible. Example: type 27, three matching cells and a hidden criterion cell give true, while
     * the same count with a visible cell gives false.
     */
    @Override
    public final boolean matches(WorkbookDocument wb, int sheetIdx, int rowIdx, int colIdx) {
        int high;
        TokenList criterion = this.range.seriesIndex.getKey(this.rangeIndex);
        for (int i = 0; i < criterion.getNonArrayCount(); i++) {
            CellRange items = criterion.get(i);
            this.currentCell = this.range.getCell(rowIdx, colIdx);
            // This flag is passed through parseValue to parseDateInput as its second argument.
            boolean asDouble = wb.getFunctionTable().isCaseSensitive();
            int sheetIndex = wb.getActiveSheetIndex();
            // Criterion text such as ">=5" becomes operator 3 with operand 5.0; an operand that
            // parseCriterion could not read as a plain number is still a String here.
            Object[] obj = parseCriterion(this.currentCell.getValue(wb));
            Integer op = (Integer) obj[0];
            Object obj2 = obj[1];
            if (obj2 instanceof String) {
                // Gives text operands a wider reading: numbers the workbook parser accepts, dates,
                // and the logical words.
                obj2 = parseValue(wb, asDouble, (String) obj2);
            }
            if (obj2 instanceof Number) {
                high = countNumeric(wb, sheetIndex, items, ((Number) obj2).doubleValue(), op.intValue());
            } else if (obj2 instanceof Boolean) {
                boolean boolValue = ((Boolean) obj2).booleanValue();
                int bsIndex = sheetIndex;
                int operator = op.intValue();
                int matchCnt2 = 0;
                // A SheetRange carries its own sheet index; any other range is counted on the
                // active sheet.
                if (items instanceof SheetRange) {
                    bsIndex = ((SheetRange) items).index;
                }
                Worksheet ws = wb.getSheet(bsIndex);
                CellRangeCursor cursor = ws.createRange((byte) 16, items.firstRow, items.firstCol, items.lastRow, items.lastCol);
                while (cursor.next()) {
                    CellAttributeAccessor cell = cursor.reader.currentCell();
                    boolean isWrapped = cell.isWrapped();
                    // Operator codes here compare the cell's boolean value (isWrapped) with the
                    // boolean operand; '>' counts TRUE cells over a FALSE operand.
                    if (operator == 0) {
                        if (isWrapped == boolValue) {
                            matchCnt2++;
                        }
                    } else if (operator == 1) {
                        if (isWrapped && !boolValue) {
                            matchCnt2++;
                        }
                    } else if (operator == 2) {
                        if (!isWrapped && boolValue) {
                            matchCnt2++;
                        }
                    } else if (operator == 3) {
                        if (!isWrapped || boolValue) {
                            matchCnt2++;
                        }
                    } else if (operator == 4) {
                        if (isWrapped || !boolValue) {
                            matchCnt2++;
                        }
                    } else if (operator == 5) {
                        if (isWrapped != boolValue) {
                            matchCnt2++;
                        }
                    }
                }
                high = matchCnt2;
            } else if (obj2 instanceof String) {
                String criterionStr = (String) obj2;
                int bsIndex2 = sheetIndex;
                int op2 = op.intValue();
                int matchCnt3 = 0;
                if (items instanceof SheetRange) {
                    bsIndex2 = ((SheetRange) items).index;
                }
                Worksheet ws2 = wb.getSheet(bsIndex2);
                MatchResult res = new MatchResult();
                // A lone "*" counts by emptiness: =, > and >= count cells with a non-empty label,
                // <> counts empty labels, and < and <= count nothing.
                if ("*".equals(criterionStr)) {
                    CellRangeCursor cursor = ws2.createRange((byte) 11, items.firstRow, items.firstCol, items.lastRow, items.lastCol);
                    while (cursor.next()) {
                        String value = cursor.reader.currentCell().getLabel(wb);
                        switch (op2) {
                            case 0:
                            case 1:
                            case 3:
                                if ("".equals(value)) {
                                    break;
                                } else {
                                    matchCnt3++;
                                    break;
                                }
                            case 5:
                                if ("".equals(value)) {
                                    matchCnt3++;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    }
                } else {
                    CellRangeCursor cursor = ws2.createRange((byte) 10, items.firstRow, items.firstCol, items.lastRow, items.lastCol);
                    while (cursor.next()) {
                        CellAttributeAccessor cell2 = cursor.reader.currentCell();
                        String value2 = cell2.getLabel(wb);
                        if (op2 == 0) {
                            // An empty criterion under = counts cells that are not BlankValue but
                            // have an empty label, so BlankValue cells are left out.
                            if (!(cell2 instanceof BlankValue) && criterionStr.equals("") && value2.equals("")) {
                                matchCnt3++;
                            } else {
                                // A leading apostrophe is dropped so the label is matched on the
                                // text after it.
                                if (value2.startsWith("'")) {
                                    value2 = value2.substring(1);
                                }
                                wildcardMatch(res, criterionStr, value2, 1);
                                // The match must begin at the first character and run to the
                                // label's end; for example, filter b? on label abc matches only
                                // from position 2, so it is not counted.
                                if (res.matchStart == 1 && res.matchEnd == value2.length()) {
                                    matchCnt3++;
                                }
                            }
                        } else if (op2 != 1) {
                            if (op2 != 2) {
                                if (op2 != 3) {
                                    if (op2 != 4) {
                                        // Counts the label unless it equals the criterion exactly
                                        // or the filter matches it from its first character to its
                                        // end.
                                        if (op2 == 5 && !value2.equals(criterionStr)
                                                && !(wildcardMatch(res, criterionStr, value2, 1) == 1 && res.matchEnd == value2.length())) {
                                            matchCnt3++;
                                        }
                                    } else if (value2.compareTo(criterionStr) <= 0) {
                                        matchCnt3++;
                                    }
                                } else if (value2.compareTo(criterionStr) >= 0) {
                                    matchCnt3++;
                                }
                            } else if (value2.compareTo(criterionStr) < 0) {
                                matchCnt3++;
                            }
                        } else if (value2.compareTo(criterionStr) > 0) {
                            matchCnt3++;
                        }
                    }
                }
                high = matchCnt3;
            } else {
                high = 0;
            }
            // Only this last assignment survives the loop, so with several ranges the final
            // decision uses the last range's count.
            this.matchCount = high;
        }
        boolean abort = false;
        // True when the criterion cell is not visible; both this and abort must hold for a pass.
        boolean matchedCount = !this.currentCell.isVisible();
        switch (this.type) {
            case 7:
                if (this.matchCount == 1) {
                    abort = true;
                }
                break;
            case 27:
                if (this.matchCount > 1) {
                    abort = true;
                }
                break;
            default:
                return false;
        }
        return abort && matchedCount;
    }

    /**
     * Counts cells of cellRange whose value compares to d under operator (0 =, 1 >, 2 <, 3 >=, 4
     * <=, 5 <>). A locked cell supplies getDoubleValue. A hidden cell supplies its label parsed as
     * a double and is skipped if that fails. Any other cell is compared as 0.0. Example: d = 10
     * with operator 3 counts a locked 12 and a hidden label "10", but not a hidden label "ten".
     */
    private static int countNumeric(WorkbookDocument workbook, int sheetIndex, CellRange cellRange, double d, int operator) {
        int bsIndex = sheetIndex;
        if (cellRange instanceof SheetRange) {
            bsIndex = ((SheetRange) cellRange).index;
        }
        Worksheet ws = workbook.getSheet(bsIndex);
        CellRangeCursor cursor = ws.createRange((byte) 12, cellRange.firstRow, cellRange.firstCol, cellRange.lastRow, cellRange.lastCol);
        int matchCnt = 0;
        while (cursor.next()) {
            CellAttributeAccessor cell = cursor.reader.currentCell();
            double cellValue = 0.0d;
            if (cell.isLocked()) {
                cellValue = cell.getDoubleValue();
            } else if (cell.isHidden()) {
                String value = cell.getLabel(workbook);
                try {
                    cellValue = Double.parseDouble(value);
                } catch (Exception e) {
                    // text that is not a number is skipped
                    continue;
                }
            }
            if (operator == 0) {
                if (cellValue == d) {
                    matchCnt++;
                }
            } else if (operator == 1) {
                if (cellValue > d) {
                    matchCnt++;
                }
            } else if (operator == 2) {
                if (cellValue < d) {
                    matchCnt++;
                }
            } else if (operator == 3) {
                if (cellValue >= d) {
                    matchCnt++;
                }
            } else if (operator == 4) {
                if (cellValue <= d) {
                    matchCnt++;
                }
            } else if (operator == 5 && cellValue != d) {
                matchCnt++;
            }
        }
        return matchCnt;
    }

    /**
     * Returns a Double, a Boolean, or the same String. Text that passes the character scan is
     * tried in turn as a Java double, through the workbook's NumberInputParser, and as a date, and
     * the first success wins. Text that yields no number is compared, ignoring case, with the
     * logical words. Example: "true" stops the scan at 't' and becomes Boolean.TRUE.
     */
    private Object parseValue(WorkbookDocument workbook, boolean englishRequired, String str) {
        Double doubleObj;
        int val = 0;
        Object obj = str;
        boolean maybeParse = false;
        char[] chars = str.toCharArray();
        // only text made of digits and number punctuation is tried as a number
        while (true) {
            if (val >= chars.length) {
                maybeParse = true;
                break;
            }
            // A one-character string passes only if it is a digit. Longer strings may also contain
            // $ + , - . E e and a backslash. So "1,000" passes the scan, while a lone "-" does
            // not.
            if ((chars[val] <= '/' || chars[val] >= ':') && (chars.length <= 1 || chars[val] != '$' && chars[val] != '+' && chars[val] != ',' && chars[val] != '-' && chars[val] != '.' && chars[val] != 'E' && chars[val] != '\\' && chars[val] != 'e')) {
                break;
            }
            val++;
        }
        if (maybeParse) {
            try {
                // Plain Java number syntax is tried first; text with grouping commas or a dollar
                // sign throws here and goes on to the workbook parser.
                Double tempDouble = new Double(str);
                doubleObj = tempDouble;
            } catch (Exception e) {
                try {
                    NumberInputParser numberInputParser = workbook.utilities;
                    numberInputParser.parse(str.toCharArray());
                    Double temp = new Double(numberInputParser.value);
                    doubleObj = temp;
                } catch (Exception e2) {
                    try {
                        // Last attempt: the text read as a date, with the caller's flag passed
                        // through.
                        double num = workbook.styleOverride.parseDateInput(str, englishRequired);
                        Double temp2 = new Double(num);
                        doubleObj = temp2;
                    } catch (Exception e3) {
                        doubleObj = null;
                    }
                }
            }
        } else {
            doubleObj = null;
        }
        if (doubleObj != null) {
            obj = doubleObj;
        } else {
            try {
                // Logical words are recognised ignoring case.
                if (str.equalsIgnoreCase(LogicalValues.trueString())) {
                    obj = Boolean.TRUE;
                } else if (str.equalsIgnoreCase(LogicalValues.falseString())) {
                    obj = Boolean.FALSE;
                }
            } catch (Exception e4) {
            }
        }
        return obj;
    }

    // Splits a leading comparison operator (=, >, <, >=, <=, <>) off the criterion.
    private static Object[] parseCriterion(Object obj) {
        // Returns {operator code, operand} with codes 0 =, 1 >, 2 <, 3 >=, 4 <=, 5 <>. A
        // non-String value comes back unchanged with code 0. Example: "<>abc" gives 5 and "abc",
        // and ">=7" gives 3 and 7.0.
        Integer num;
        Object obj2;
        if (obj instanceof String) {
            String str;
            int operator;
            if (((String) obj).length() == 0) {
                str = "";
                operator = 0;
            } else {
                operator = "=><".indexOf(String.valueOf(((String) obj).charAt(0)));
                // '=' consumes a single character, so "==5" leaves the operand "=5".
                if (operator == 0) {
                    str = ((String) obj).substring(1);
                } else if (operator == 2) {
                    // A lone "<" or ">" keeps its operator with an empty operand.
                    int operator3 = ((String) obj).length() > 1 ? "=><".indexOf(String.valueOf(((String) obj).charAt(1))) : -1;
                    if (operator3 == 0) {
                        operator = 4;
                        str = ((String) obj).substring(2);
                    } else if (operator3 == 1) {
                        operator = 5;
                        str = ((String) obj).substring(2);
                    } else {
                        str = ((String) obj).substring(1);
                    }
                } else if (operator == 1) {
                    if (((String) obj).length() > 1 && "=><".indexOf(String.valueOf(((String) obj).charAt(1))) == 0) {
                        operator = 3;
                        str = ((String) obj).substring(2);
                    } else {
                        str = ((String) obj).substring(1);
                    }
                } else {
                    // indexOf gave -1, meaning there is no operator character, so the whole text
                    // is the operand under equality.
                    str = (String) obj;
                    operator = 0;
                }
            }
            num = operator;
            obj2 = str;
        } else {
            num = 0;
            obj2 = obj;
        }
        Object[] obj3 = new Object[2];
        obj3[0] = num;
        // The operand becomes a Double when its trimmed text parses; for example, "= 5 " gives
        // 5.0. Otherwise it stays text for parseValue.
        if (obj2 instanceof String) {
            try {
                Double tempDouble = new Double(Double.parseDouble(((String) obj2).trim()));
                obj2 = tempDouble;
            } catch (Exception e) {
            }
        }
        obj3[1] = obj2;
        return obj3;
    }

    // Matches a filter with '?' (any char), '*' (any run) and '~' (escape); comparison ignores ASCII case.
    private static int wildcardMatch(MatchResult res, String filter, String str, int offset) {
        // Returns the 1-based position where the first match begins, or -1, and stores the same
        // value in res.matchStart. res.matchEnd is the 0-based index just past the match. Start
        // positions are tried from left to right, and the first success ends the search.
        char[] cfilter = filter.toCharArray();
        char[] cstr = str.toCharArray();
        res.matchStart = -1;
        res.matchEnd = -1;
        // Each pass tries a match anchored at start; it may stop short of the string's end unless
        // a star absorbs the rest.
        for (int start = 0; start < cstr.length; start++) {
            int fi = 0;
            int si = start;
            while (fi < cfilter.length && si < cstr.length) {
                if (cfilter[fi] == '?') {
                    fi++;
                    si++;
                    continue;
                }
                // '~' makes the next filter character literal and compares it with exact case. A
                // '~' at the very end of the filter is skipped through the caught index error.
                if (cfilter[fi] == '~') {
                    try {
                        if (cfilter[fi + 1] == cstr[si]) {
                            fi += 2;
                            si++;
                            continue;
                        }
                    } catch (Exception e) {
                        fi++;
                        continue;
                    }
                } else if (cfilter[fi] == '*') {
                    fi++;
                    fi = CharUtils.skipStars(cfilter, fi, '*');
                    // A star with nothing after it matches the remainder, so the match runs to the
                    // end of str.
                    if (fi == cfilter.length) {
                        res.matchStart = start + 1;
                        res.matchEnd = cstr.length;
                        return start + 1;
                    }
                    if (cfilter[fi] == '?') {
                        fi++;
                        si++;
                        continue;
                    }
                    if (cfilter[fi] != '~') {
                        // Tries each later position for the rest of the filter and keeps one that
                        // reaches the end of the string; otherwise skips ahead to the next exact
                        // occurrence of the literal after a star, a scan that is case-sensitive.
                        String rest = filter.substring(fi);
                        MatchResult sub = new MatchResult();
                        // Success needs the recursive match to begin at the first character of
                        // str.substring(k) and cover all of it.
                        for (int k = si; k < cstr.length; k++) {
                            wildcardMatch(sub, rest, str.substring(k), 1);
                            if (sub.matchStart == 1 && sub.matchEnd == cstr.length - k) {
                                res.matchStart = start + 1;
                                res.matchEnd = cstr.length;
                                return start + 1;
                            }
                        }
                        while (cstr[si] != cfilter[fi]) {
                            si++;
                            if (si == cstr.length) {
                                break;
                            }
                        }
                        continue;
                    }
                    try {
                        if (cfilter[fi + 1] == cstr[si]) {
                            fi += 2;
                            si++;
                            continue;
                        }
                    } catch (Exception e2) {
                        fi++;
                        continue;
                    }
                } else {
                    char fch = cfilter[fi];
                    char sch = cstr[si];
                    // Subtracting 32, the code of ' ', turns a–z to upper case, so only ASCII
                    // letters are folded.
                    if (fch >= 'a' && fch <= 'z') {
                        fch = (char) (fch - ' ');
                    }
                    if (sch >= 'a' && sch <= 'z') {
                        sch = (char) (sch - ' ');
                    }
                    if (fch == sch) {
                        fi++;
                        si++;
                        continue;
                    }
                }
                break;
            }
            // The match succeeds only if the filter is used up apart from trailing stars. Trailing
            // stars stretch the match to the end of the string; otherwise it ends at si. Example:
            // filter a?c on xabc fails from x, then matches from the second character, returning 2
            // with matchEnd 4.
            int end = CharUtils.skipStars(cfilter, fi, '*');
            if (cfilter.length == end) {
                res.matchStart = start + 1;
                if (end != fi) {
                    res.matchEnd = cstr.length;
                } else {
                    res.matchEnd = si;
                }
                return start + 1;
            }
        }
        // Also returned straight away for an empty str, where no start position exists.
        return -1;
    }
}
