/*
 * Wraps a worksheet range whose first row holds field names and whose remaining rows are records,
 * and answers the queries of the database functions. A data range is filtered by a criteria range
 * (filterRows), narrowed to one column (selectColumn), then read out as numbers or counted. Each
 * of these steps returns a new instance that reuses the same RangeValue, book and evaluator, with
 * selectedRows mapping visible rows to record rows. Criteria cells match by comparison operator,
 * wildcard text or a formula re-aimed at each record row. Formula criteria text is first rewritten
 * from the default LocaleSymbols separators to the en_US ones.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ValueToken;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.formula.FormulaRefAdjuster;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.TypeConverter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.nio.channels.IllegalSelectorException;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * A database or criteria range used by the database functions, optionally
 * restricted to a subset of its rows.
 */
public final class DatabaseCriteria {
    private WorkbookDocument book;
    private RangeValue range;
    private FormulaEvaluator evaluator;
    private int sheetIndex;
    /**
     * Identity sentinels for the translateFormula scanner and its parenthesis stack; they are only
     * ever compared with ==.
     */
    private final Object stateIdle = new Object();
    private final Object stateName = new Object();
    private final Object stateNumber = new Object();
    private final Object stateFunction = new Object();
    /**
     * Source of the separators that translateFormula rewrites; englishSymbols, set in every
     * constructor, supplies their replacements.
     */
    LocaleSymbols defaultSymbols = new LocaleSymbols();
    LocaleSymbols englishSymbols;
    private boolean isCriteria;
    /**
     * Null means every record row is visible; otherwise it holds indices of visible records,
     * counted from 0 below the header row, in the order filterRows found them.
     */
    private int[] selectedRows;

    /**
     * Reads range on the sheet at sheetIndex; isCriteria makes getRow flag every row it returns
     * for recalculation.
     */
    public DatabaseCriteria(WorkbookDocument book, int sheetIndex, CellRange range, FormulaEvaluator evaluator, boolean isCriteria) {
        this.englishSymbols = new LocaleSymbols(new Locale("en_US"));
        this.setup(book, sheetIndex, new RangeValue(book.getSheet(sheetIndex), range), evaluator);
        this.isCriteria = isCriteria;
    }

    /**
     * Filtered view built by filterRows: same range, only the listed record rows visible, and
     * isCriteria left false.
     */
    private DatabaseCriteria(WorkbookDocument book, int sheetIndex, RangeValue range, FormulaEvaluator evaluator, int[] selectedRows) {
        this.englishSymbols = new LocaleSymbols(new Locale("en_US"));
        this.setup(book, sheetIndex, range, evaluator);
        this.selectedRows = selectedRows;
    }

    /**
     * Used by selectColumn, which copies its own selectedRows onto the result afterwards.
     */
    private DatabaseCriteria(WorkbookDocument book, int sheetIndex, RangeValue range, FormulaEvaluator evaluator) {
        this.englishSymbols = new LocaleSymbols(new Locale("en_US"));
        this.setup(book, sheetIndex, range, evaluator);
    }

    public DatabaseCriteria(WorkbookDocument book, int sheetIndex, CellRange range, FormulaEvaluator evaluator) {
        this(book, sheetIndex, range, evaluator, false);
    }

    private void setup(WorkbookDocument book, int sheetIndex, RangeValue range, FormulaEvaluator evaluator) {
        this.book = book;
        this.sheetIndex = sheetIndex;
        this.range = range;
        this.evaluator = evaluator;
        // Header cells are turned into text by this converter: tokens are unwrapped through
        // getFormattedValue until a plain value remains, and its string form is returned.
        // matchesCriteria throws when a criteria range has no converter, so it is installed here
        // for every instance.
        range.typeConverter = new TypeConverter() {
            @Override
            public final String format(Object value) {
                while(true) {
                    if (value instanceof CellAttributeAccessor) {
                        CellAttributeAccessor token = (CellAttributeAccessor)value;
                        value = token.getFormattedValue(book, true);
                        continue;
                    }

                    return value instanceof String ? (String)value : value.toString();
                }
            }
        };
    }

    /** Replaces the locale-specific separators of a formula with the English ones. */
    private String translateFormula(char[] formula) {
        try {
            char decimal = this.defaultSymbols.decimalSeparator;
            char separator = this.defaultSymbols.formulaFirstChar;
            char evaluate = this.defaultSymbols.formulaThirdChar;
            char thirdsell = this.englishSymbols.formulaFirstChar;
            char decimek2 = this.englishSymbols.decimalSeparator;
            char sepk2 = this.englishSymbols.formulaThirdChar;
            // One entry per open parenthesis: stateFunction when the parenthesis follows a name,
            // stateIdle otherwise. Only the innermost entry decides whether a separator is
            // rewritten.
            Stack start = new Stack();
            Object state = this.stateIdle;

            for(int i = 0; i < formula.length; ++i) {
                char ch = formula[i];
                if (ch == '"') {
                    // Quoted text is never rewritten; i lands on the closing quote and the loop
                    // steps past it.
                    i = skipQuoted(formula, i);
                } else if (ch == '(') {
                    if (state == this.stateName) {
                        start.push(this.stateFunction);
                    } else {
                        start.push(this.stateIdle);
                    }

                    state = this.stateIdle;
                } else if (ch == ')') {
                    // An unmatched ')' makes pop throw, which aborts the whole translation through
                    // the catch below.
                    start.pop();
                    state = this.stateIdle;
                } else if (ch == '{') {
                    // The array constant is translated by its own rules, and scanning resumes
                    // after its closing brace.
                    i = this.translateArrayConstant(formula, i, this.defaultSymbols, this.englishSymbols);
                } else if (state == this.stateNumber && ch == decimal) {
                    // A decimal separator is rewritten only while inside a number, so a digit run
                    // followed by the default decimal separator gets the English separator in its
                    // place.
                    formula[i] = decimek2;
                } else if (state == this.stateNumber && ch == 'E' || ch == 'e') {
                    // exponent marker is left as it is
                } else if (ch == separator && start.size() > 0 && start.peek() == this.stateFunction) {
                    formula[i] = thirdsell;
                    state = this.stateIdle;
                } else if (state == this.stateName && ch == evaluate) {
                    formula[i] = sepk2;
                    state = this.stateIdle;
                } else if (isDelimiter(ch)) {
                    state = this.stateIdle;
                } else if (Character.isDigit(ch)) {
                    if (state != this.stateName && state != this.stateNumber) {
                        state = this.stateNumber;
                    }
                } else {
                    // A character that is not a digit, delimiter or handled separator, met right
                    // after digits, aborts translation; the exception reaches the caller through
                    // rethrow.
                    if (state == this.stateNumber) {
                        throw new Exception();
                    }

                    state = this.stateName;
                }
            }

            // The input array has been rewritten in place, and the returned string is built from
            // it.
            return new String(formula);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * These characters end a name or number token, so the scanner returns to idle after them.
     */
    private static boolean isDelimiter(char ch) {
        return ch == ' ' || ch == '+' || ch == ';' || ch == '&' || ch == ',' || ch == '-' || ch == '*' || ch == '/' || ch == '%' || ch == '^' || ch == '=' || ch == '(' || ch == ')' || ch == ':' || ch == '>' || ch == '<';
    }

    /**
     * Starts at the '{' at n and returns the index of the closing '}', so translateFormula resumes
     * just past it. Without a closing brace it returns the last index, and the last character of
     * the array is never examined. Inside the braces, the source decimal separator,
     * formulaSecondChar and formulaFourthChar are replaced by the target ones, and quoted text is
     * skipped.
     */
    private int translateArrayConstant(char[] array, int n, LocaleSymbols from, LocaleSymbols to) {
        try {
            char decimal = from.decimalSeparator;
            char comma = from.formulaSecondChar;
            char semicolon = from.formulaFourthChar;
            char value = to.formulaFourthChar;
            char concat = to.formulaSecondChar;
            char thirs = to.decimalSeparator;

            for(int i = n; i < array.length - 1; ++i) {
                char ch = array[i];
                if (ch == '}') {
                    return i;
                }

                if (ch == '"') {
                    i = skipQuoted(array, i);
                } else {
                    boolean valid;
                    int j;
                    char prev;
                    char next;
                    if (ch == decimal) {
                        valid = true;

                        // a decimal separator must sit inside a number
                        for(j = i - 1; j >= 0; --j) {
                            prev = array[j];
                            if (prev != comma && prev != '{' && !isDelimiter(prev)) {
                                if (!Character.isDigit(prev) && prev != ' ') {
                                    valid = false;
                                    break;
                                }
                            } else {
                                valid = true;
                                break;
                            }
                        }

                        if (valid) {
                            // The same check to the right, where a formulaSecondChar, '}' or
                            // delimiter ends the number.
                            for(j = i + 1; j < array.length; ++j) {
                                next = array[j];
                                if (next != comma && next != '}' && !isDelimiter(next)) {
                                    if (!Character.isDigit(next) && next != ' ') {
                                        valid = false;
                                        break;
                                    }
                                } else {
                                    valid = true;
                                    break;
                                }
                            }
                        }

                        // A separator outside a number aborts the translation; rethrow passes the
                        // exception on to the caller.
                        if (!valid) {
                            throw new Exception();
                        }

                        array[i] = thirs;
                    } else if (ch == comma) {
                        array[i] = concat;
                    } else if (ch == semicolon) {
                        array[i] = value;
                    }
                }
            }

            return array.length - 1;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the index of the quote that closes the string opened at n; a doubled quote inside is
     * skipped as part of the text. For "a""b"+1 it passes indices 2 and 3 as one pair and returns
     * 5. An unterminated string yields the last index.
     */
    private static int skipQuoted(char[] data, int n) {
        for(int i = n + 1; i < data.length - 1; ++i) {
            if (data[i] == '"') {
                if (data[i + 1] != '"') {
                    return i;
                }

                ++i;
            }
        }

        return data.length - 1;
    }

    /**
     * Resolves field as a case-sensitive header name, keeps the records matched by criteria, and
     * returns that column's entries whose text parses as a double. Returns null when the name is
     * missing or the criteria range has no rows; it returns an empty array when nothing numeric
     * matches.
     */
    public final double[] getColumnValues(String field, DatabaseCriteria criteria) {
        double[] values = null;
        int columnIndex = this.findColumn(field);
        if (columnIndex != -1) {
            DatabaseCriteria filtered = this.filterRows(criteria);
            if (filtered != null) {
                DatabaseCriteria list = filtered.selectColumn(columnIndex);
                int rowCount = list.getRowCount();
                int validRows = 0;

                // The first pass only counts parseable entries so the array is sized exactly. The
                // second pass fills it in the same order. For entries 3, "abc", null and "4",
                // validRows is 2 and the result is {3.0, 4.0}.
                for(int i = 0; i < rowCount; ++i) {
                    Object item = list.getRow(i).get(0);
                    if (item != null) {
                        try {
                            Double.valueOf(item.toString());
                            ++validRows;
                        } catch (NumberFormatException e) {
                            // not a number: not counted
                        }
                    }
                }

                values = new double[validRows];
                int validIndex = 0;

                for(int i = 0; i < rowCount; ++i) {
                    ArrayOperand value = list.getRow(i);
                    if (value.get(0) != null) {
                        try {
                            values[validIndex] = Double.valueOf(value.get(0).toString());
                            ++validIndex;
                        } catch (NumberFormatException e) {
                            // not a number: skipped
                        }
                    }
                }
            }
        }

        return values;
    }

    /**
     * field is a 1-based column position; 0 or less gives null, as does a criteria range without
     * rows.
     */
    public final double[] getColumnValuesAt(int field, DatabaseCriteria criteria) {
        double[] values = null;
        if (field > 0) {
            DatabaseCriteria filtered = this.filterRows(criteria);
            if (filtered != null) {
                DatabaseCriteria list = filtered.selectColumn(field - 1);
                int rowCount = list.getRowCount();
                values = new double[rowCount];

                // Unlike the by-name lookup, a single non-numeric entry here empties the whole
                // result. A null entry makes toString throw and also ends in an empty array, so
                // entries 3 and "x" give a length-0 array rather than {3.0}.
                try {
                    for(int i = 0; i < rowCount; ++i) {
                        ArrayOperand value = list.getRow(i);
                        values[i] = Double.valueOf(value.get(0).toString());
                    }
                } catch (Exception e) {
                    values = new double[0];
                }
            }
        }

        return values;
    }

    /**
     * Returns a view holding the records that satisfy at least one criteria row, or null when the
     * criteria range has no rows below its header.
     */
    public final DatabaseCriteria filterRows(DatabaseCriteria criteria) {
        DatabaseCriteria ret;
        if (criteria.getRowCount() == 0) {
            ret = null;
        } else {
            Vector rows = new Vector();
            int criteriaRowCount = criteria.getRowCount();

            // Criteria rows are alternatives: a record is kept if any row matches. addUnique drops
            // repeats, so the order follows the first criteria row that matched. If row 0 matches
            // record 2 and row 1 matches records 0 and 2, the result is {2, 0}.
            for(int criteriaRow = 0; criteriaRow < criteriaRowCount; ++criteriaRow) {
                for(int dataRow = 0; dataRow < this.getRowCount(); ++dataRow) {
                    if (this.matchesCriteria(criteria, criteriaRow, this, dataRow)) {
                        addUnique(rows, dataRow);
                    }
                }
            }

            int[] result = new int[rows.size()];

            for(int i = 0; i < result.length; ++i) {
                result[i] = (Integer)rows.get(i);
            }

            ret = new DatabaseCriteria(this.book, this.sheetIndex, this.range, this.evaluator, result);
        }

        return ret;
    }

    public final DatabaseCriteria selectColumn(int columnIndex) {
        // The new view shares this view's selectedRows array, so both see the same filtered
        // records.
        RangeValue subRange = new RangeValue(this.range.data.subRange(columnIndex, 1, false));
        DatabaseCriteria val = new DatabaseCriteria(this.book, this.sheetIndex, subRange, this.evaluator);
        val.selectedRows = this.selectedRows;
        return val;
    }

    public final ArrayOperand getRow(int i) {
        // i counts visible rows; the selectedRows mapping turns it into a record index, and the +1
        // below skips the header row.
        int actualIndex = this.selectedRows != null ? this.selectedRows[i] : i;
        ArrayOperand result = this.range.getRangeView(actualIndex + 1, true);
        if (this.isCriteria) {
            result.setRecalcFlag(true);
        }

        return result;
    }

    public final int getRowCount() {
        // The header row is not a record, so an unfiltered range of n rows reports n - 1.
        return this.selectedRows != null ? this.selectedRows.length : this.range.getRowCount() - 1;
    }

    public final int findColumn(String name) {
        // The column count is read from the index reported by the header row view.
        int columnCount = this.range.getRangeView(0, true).getIndex();
        for(int col = 0; col < columnCount; ++col) {
            Object value = this.range.getValue(0, col);
            // Names compare exactly and case-sensitively; the first equal header wins, and -1
            // means no header matched.
            if (value != null && value.toString().compareTo(name) == 0) {
                return col;
            }
        }

        return -1;
    }

    /**
     * A linear scan keeps each record index once; it is quadratic in the number of kept rows.
     */
    private static void addUnique(Vector vec, int index) {
        for(int i = 0; i < vec.size(); ++i) {
            if ((Integer)vec.elementAt(i) == index) {
                return;
            }
        }

        vec.addElement(index);
    }

    /**
     * Checks one criteria row against one record. Each criteria column pairs the criteria header,
     * formatted to text, with that row's criterion; every column must pass, except that a formula
     * criterion decides the whole row by itself.
     */
    private final boolean matchesCriteria(DatabaseCriteria criteria, int criteriaIndex, DatabaseCriteria source, int sourceIndex) {
        ArrayOperand fields = criteria.getRow(criteriaIndex);
        ArrayOperand values = source.getRow(sourceIndex);

        for(int col = 0; col < fields.getIndex(); ++col) {
            RangeValue frange = criteria.range;
            Object fieldName = frange.getValue(0, col);
            String field;
            if (frange.typeConverter == null) {
                throw new IllegalSelectorException();
            }

            field = frange.typeConverter.format(fieldName);
            Object criterion = fields.get(col);
            // Criterion tokens are reduced to a value: empty or isVisible tokens give null, which
            // imposes nothing. isHidden tokens give their formatted text translated to English
            // separators. Other tokens give their double value. If translation fails, the stack
            // trace is printed and the token itself is kept.
            if (criterion instanceof CellAttributeAccessor) {
                CellAttributeAccessor ca = (CellAttributeAccessor)criterion;
                if (ca.isEmpty() || ca.isVisible()) {
                    criterion = null;
                } else if (ca.isItalic()) {
                    if (field != null) {
                        ValueToken token = (ValueToken)ca;
                        if (token.isHidden()) {
                            try {
                                criterion = this.translateFormula(token.getFormattedValue(this.book, true).toCharArray());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            criterion = token.getDoubleValue();
                        }
                    }
                } else if (ca.isHidden()) {
                    try {
                        criterion = this.translateFormula(ca.getFormattedValue(this.book, true).toCharArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    criterion = new Double(ca.getDoubleValue());
                }
            }

            // A column with neither a field name nor a criterion is skipped.
            if (field != null || criterion != null) {
                if (field == null) {
                    // a criterion without a field name is a formula evaluated for the row
                    if (criterion instanceof ValueToken) {
                        ValueToken token = (ValueToken)criterion;
                        byte[] data = token.getData();
                        // Record 0 uses the formula as written; for later records a copy is
                        // shifted down by sourceIndex rows, so the token's own bytes stay
                        // unchanged for the next record.
                        if (sourceIndex > 0) {
                            byte[] copy = new byte[data.length];
                            System.arraycopy(data, 0, copy, 0, data.length);
                            FormulaRefAdjuster.adjustFormula(this.book, copy, token.getRowIndex(), token.getColumnIndex(), 0, sourceIndex, false);
                            data = copy;
                        }

                        boolean matched = false;

                        Object result;
                        try {
                            result = this.evaluator.evaluate(100, null, data, this.sheetIndex, token.getRowIndex(), token.getColumnIndex());
                            // Only a Boolean result can match, and the return ends the check
                            // without looking at later criteria columns.
                            return result instanceof Boolean ? (Boolean)result : false;
                        } catch (LabelFormulaException e) {
                            return matched;
                        }
                    } else {
                        // A non-formula criterion without a field name matches only when it is a
                        // number.
                        return criterion instanceof Number;
                    }
                }

                // The criteria header is looked up by name among the record's own headers.
                int vcol = source.findColumn(field);
                if (vcol >= 0) {
                    if (!this.matchesValue(criterion, values.get(vcol))) {
                        return false;
                    }
                } else if (!(criterion instanceof Boolean && (Boolean)criterion) && !(criterion instanceof Number)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A null criterion matches any value, and a null cell is compared as the text "0".
     */
    private final boolean matchesValue(Object criteria, Object value) {
        boolean result = true;
        if (criteria != null) {
            String criteriaText = criteria.toString();
            String valueText;
            if (value == null) {
                valueText = "0";
            } else {
                valueText = value.toString();
            }

            result = false;

            try {
                int pos;
                // Two-character operators are tested before '<' (60) and '>' (62), so "<=5" is
                // read as <= and not as < with operand "=5". Text before the operator is ignored.
                if ((pos = criteriaText.indexOf("<=")) != -1) {
                    result = this.compareValues(1, criteriaText.substring(pos + 2), valueText);
                } else if ((pos = criteriaText.indexOf(">=")) != -1) {
                    result = this.compareValues(2, criteriaText.substring(pos + 2), valueText);
                } else if ((pos = criteriaText.indexOf("<>")) != -1) {
                    result = this.compareValues(3, criteriaText.substring(pos + 2), valueText);
                } else if ((pos = criteriaText.indexOf(60)) != -1) {
                    result = this.compareValues(4, criteriaText.substring(pos + 1), valueText);
                } else if ((pos = criteriaText.indexOf(62)) != -1) {
                    result = this.compareValues(5, criteriaText.substring(pos + 1), valueText);
                } else {
                    // Without an operator, one leading '=' is dropped and both sides are
                    // lower-cased, so the wildcard match ignores case.
                    String wildcard = criteriaText.startsWith("=") ? criteriaText.substring(1) : criteriaText;
                    result = DocumentUtil.matchesWildcard(valueText.toLowerCase(), wildcard.toLowerCase(), false);
                }
            } catch (StringIndexOutOfBoundsException e) {
                // malformed criteria: no match
            }
        }

        return result;
    }

    /**
     * Compares numerically when both operands are numbers, otherwise evaluates
     * the comparison as a formula.
     */
    private final boolean compareValues(int operator, String firstOperand, String secondOperand) {
        // The criterion operand comes first, so operator 1 (from "<=") tests criterion >= value.
        // For "<=10" against 7: first = 10, second = 7, and 10 >= 7 matches.
        double first;
        double second = 0.0D;
        boolean numeric = true;

        try {
            // Text that is not a plain number is tried as date input under the workbook's 1904
            // date setting before falling back to a formula.
            first = Double.parseDouble(firstOperand);
        } catch (NumberFormatException e) {
            try {
                first = this.book.styleOverride.parseDateInput(firstOperand, this.book.getFunctionTable().isDate1904());
            } catch (NumberFormatException e1) {
                first = 0.0D;
                numeric = false;
            }
        }

        // If the criterion operand is not numeric, the value is never parsed and the comparison
        // goes straight to the formula path.
        if (numeric) {
            try {
                second = Double.parseDouble(secondOperand);
            } catch (NumberFormatException e) {
                try {
                    second = this.book.styleOverride.parseDateInput(secondOperand, this.book.getFunctionTable().isDate1904());
                } catch (NumberFormatException e1) {
                    numeric = false;
                }
            }

            if (numeric) {
                switch(operator) {
                    case 1:
                        if (!(first >= second)) {
                            return false;
                        }
                        break;
                    case 2:
                        if (!(first <= second)) {
                            return false;
                        }
                        break;
                    case 3:
                        if (!(first != second)) {
                            return false;
                        }
                        break;
                    case 4:
                        if (!(first > second)) {
                            return false;
                        }
                        break;
                    case 5:
                        if (!(first < second)) {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }

                return true;
            }
        }

        // The operands are inserted as given into formula text such as =first>=second, compiled
        // for this sheet and evaluated. Any compile failure is a non-match.
        byte[] formula;
        switch(operator) {
            case 1:
                try {
                    formula = this.book.getFormulaEngine().getCompiler().compileText("=" + firstOperand + ">=" + secondOperand, this.sheetIndex, true);
                } catch (Exception e) {
                    return false;
                }
                break;
            case 2:
                try {
                    formula = this.book.getFormulaEngine().getCompiler().compileText("=" + firstOperand + "<=" + secondOperand, this.sheetIndex, true);
                } catch (Exception e) {
                    return false;
                }
                break;
            case 3:
                try {
                    formula = this.book.getFormulaEngine().getCompiler().compileText("=" + firstOperand + "<>" + secondOperand, this.sheetIndex, true);
                } catch (Exception e) {
                    return false;
                }
                break;
            case 4:
                try {
                    formula = this.book.getFormulaEngine().getCompiler().compileText("=" + firstOperand + ">" + secondOperand, this.sheetIndex, true);
                } catch (Exception e) {
                    return false;
                }
                break;
            case 5:
                try {
                    formula = this.book.getFormulaEngine().getCompiler().compileText("=" + firstOperand + " < " + secondOperand, this.sheetIndex, true);
                } catch (Exception e) {
                    return false;
                }
                break;
            default:
                return false;
        }

        boolean result = false;
        try {
            // A result that is not a Boolean fails the cast, which counts as a non-match here.
            result = (Boolean)this.evaluator.evaluate(100, formula, this.sheetIndex);
        } catch (Exception e) {
            // evaluation failure counts as no match
        }

        return result;
    }

    /**
     * Counts only entries that are Number instances, so numeric-looking text is not counted,
     * unlike in getColumnValues. A missing name or a criteria range without rows throws error code
     * 2.
     */
    public final int countNumericByField(String field, DatabaseCriteria criteria) throws FunctionException {
        int columnIndex = this.findColumn(field);
        if (columnIndex == -1) {
            throw new FunctionException((byte)2);
        } else {
            DatabaseCriteria filtered = this.filterRows(criteria);
            if (filtered == null) {
                throw new FunctionException((byte)2);
            } else {
                DatabaseCriteria list = filtered.selectColumn(columnIndex);
                int result = 0;

                for(int i = 0; i < list.getRowCount(); ++i) {
                    ArrayOperand row = list.getRow(i);
                    if (row.get(0) instanceof Number) {
                        ++result;
                    }
                }

                return result;
            }
        }
    }

    /**
     * Same count for a 1-based column position; a position of 0 or less throws error code 2.
     */
    public final int countNumericAt(int index, DatabaseCriteria criteria) throws FunctionException {
        if (index <= 0) {
            throw new FunctionException((byte)2);
        } else {
            DatabaseCriteria filtered = this.filterRows(criteria);
            if (filtered == null) {
                throw new FunctionException((byte)2);
            } else {
                DatabaseCriteria list = filtered.selectColumn(index - 1);
                int result = 0;

                for(int i = 0; i < list.getRowCount(); ++i) {
                    ArrayOperand row = list.getRow(i);
                    if (row.get(0) instanceof Number) {
                        ++result;
                    }
                }

                return result;
            }
        }
    }

    /**
     * Number of records passing filterRows; a criteria range without rows throws error code 2.
     */
    public final int countMatchingRows(DatabaseCriteria criteria) throws FunctionException {
        DatabaseCriteria filtered = this.filterRows(criteria);
        if (filtered == null) {
            throw new FunctionException((byte)2);
        } else {
            return filtered.getRowCount();
        }
    }

    /**
     * Counts matched entries that are not null in the named column, with the same error cases as
     * countNumericByField.
     */
    public final int countNonEmptyByField(String field, DatabaseCriteria criteria) throws FunctionException {
        int columnIndex = this.findColumn(field);
        if (columnIndex == -1) {
            throw new FunctionException((byte)2);
        } else {
            DatabaseCriteria filtered = this.filterRows(criteria);
            if (filtered == null) {
                throw new FunctionException((byte)2);
            } else {
                DatabaseCriteria list = filtered.selectColumn(columnIndex);
                int result = 0;

                for(int i = 0; i < list.getRowCount(); ++i) {
                    ArrayOperand row = list.getRow(i);
                    if (row.get(0) != null) {
                        ++result;
                    }
                }

                return result;
            }
        }
    }

    /**
     * Non-null count for a 1-based column position; a position of 0 or less throws error code 2.
     */
    public final int countNonEmptyAt(int index, DatabaseCriteria criteria) throws FunctionException {
        if (index <= 0) {
            throw new FunctionException((byte)2);
        } else {
            DatabaseCriteria filtered = this.filterRows(criteria);
            if (filtered == null) {
                throw new FunctionException((byte)2);
            } else {
                DatabaseCriteria list = filtered.selectColumn(index - 1);
                int result = 0;

                for(int i = 0; i < list.getRowCount(); ++i) {
                    ArrayOperand row = list.getRow(i);
                    if (row.get(0) != null) {
                        ++result;
                    }
                }

                return result;
            }
        }
    }

    public final int countRecords(DatabaseCriteria criteria) throws FunctionException {
        return this.countMatchingRows(criteria);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast lets any throwable, checked ones included, leave without a throws
        // clause. The RuntimeException return type lets callers write throw rethrow(e) so the
        // compiler sees the branch end.
        throw (T) th;
    }
}
