package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.BookContext;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.common.util.ResolutionHolder;

import org.junit.Before;
import org.junit.Test;

/**
 * A formula string is compiled by the book's FormulaCompiler and its bytes are evaluated by the
 * FormulaEvaluator against the cells of the sheet.
 */
public class FormulaEvaluationTest {

    private WorkbookDocument book;
    private Worksheet sheet;

    @Before
    public void setUp() {
        // the font manager and display resolution that the calc engine installs before it opens
        // a book (HclCore)
        FontManager.setFontManager(new AndroidFontManager());
        AwtToolkit.instance = new ResolutionHolder();
        AwtToolkit.setValue(160);
        book = new WorkbookDocument();
        // the viewer registers its observer (a BookContext) on each book it opens
        new BookContext(book);
        book.insertSheet(0, "Sheet1");
        sheet = book.getSheet(0);
        // A1:A3 = 1, 2, 3; B1:B3 = the names of a small lookup table / database
        for (int row = 0; row < 3; row++) {
            sheet.setCellNumber(row, 0, row + 1, (short) 0);
        }
        text(0, 1, "apple");
        text(1, 1, "pear");
        text(2, 1, "plum");
    }

    private void text(int row, int col, String value) {
        sheet.setCellRich(row, col, new TextWithRuns(value), (short) 0);
    }

    private Object eval(String formula) throws Exception {
        byte[] bytes = book.getFormulaEngine().getCompiler().compileText(formula, 0, true);
        return book.getFormulaEngine().getEvaluator().evaluate(bytes, 0, 10, 10);
    }

    private double number(String formula) throws Exception {
        Object value = eval(formula);
        assertTrue(formula + " gave " + value, value instanceof Number);
        return ((Number) value).doubleValue();
    }

    private byte error(String formula) throws Exception {
        Object value = eval(formula);
        assertTrue(formula + " gave " + value, value instanceof ErrorValue);
        return ((ErrorValue) value).getCode();
    }

    @Test
    public void arithmeticFollowsPrecedence() throws Exception {
        assertEquals(7.0, number("=1+2*3"), 0);
        assertEquals(9.0, number("=(1+2)*3"), 0);
        assertEquals(-8.0, number("=-2^3"), 0);
        assertEquals(0.5, number("=50%"), 0);
        // a blank cell (C2, in a row that holds cells) reads as 0
        assertEquals(1.0, number("=A1+C2"), 0);
        assertEquals(0.0, number("=C2"), 0);
    }

    @Test
    public void sumOfCellRange() throws Exception {
        assertEquals(6.0, number("=SUM(A1:A3)"), 0);
        assertEquals(16.0, number("=SUM(A1:A3,10)"), 0);
        // a sheet whose only value, A150, lies in its second block of 128 rows: ranges that
        // begin in the block before it, or end in the block after it, still take that value
        book.insertSheet(1, "Far");
        book.getSheet(1).setCellNumber(149, 0, 5, (short) 0);
        assertEquals(5.0, number("=SUM(Far!A120:A160)"), 0);
        assertEquals(5.0, number("=SUM(Far!A140:A270)"), 0);
    }

    @Test
    public void ifWithComparison() throws Exception {
        assertEquals("big", eval("=IF(A3>2,\"big\",\"small\")"));
        assertEquals("small", eval("=IF(A1>2,\"big\",\"small\")"));
    }

    @Test
    public void textFunction() throws Exception {
        assertEquals("APP", eval("=UPPER(LEFT(B1,3))"));
        assertEquals("pear3", eval("=B2&A3"));
        // the formulas of the "text contains" conditional formats
        assertEquals(Boolean.TRUE, eval("=NOT(ISERROR(SEARCH(\"PP\",B1)))"));
        assertEquals(Boolean.TRUE, eval("=ISERROR(SEARCH(\"z\",B1))"));
    }

    @Test
    public void countifTextCriteriaIgnoreCase() throws Exception {
        // "<>" is not "=", and a star may skip an earlier occurrence of the letter after it
        assertEquals(2.0, number("=COUNTIF(B1:B3,\"<>APPLE\")"), 0);
        assertEquals(1.0, number("=COUNTIF(B1:B3,\"A*E\")"), 0);
    }

    @Test
    public void dateFunction() throws Exception {
        assertEquals(45000.0, number("=DATE(2023,3,15)"), 0);
        assertEquals(3.0, number("=MONTH(45000)"), 0);
    }

    @Test
    public void lookupFunction() throws Exception {
        assertEquals("pear", eval("=VLOOKUP(2,A1:B3,2,FALSE)"));
        assertEquals("y", eval("=CHOOSE(2,\"x\",\"y\",\"z\")"));
        // a volatile function: its formula starts with the volatile attribute
        assertEquals(3.0, number("=INDIRECT(\"A3\")"), 0);
        // a matrix result is an array that INDEX reads; 1*1 + 2*2 + 3*3
        assertEquals(14.0, number("=INDEX(MMULT(TRANSPOSE(A1:A3),A1:A3),1,1)"), 0);
    }

    @Test
    public void financialFunction() throws Exception {
        // 1000 borrowed at 1% a period, repaid in 12 payments
        assertEquals(-88.85, number("=PMT(0.01,12,1000)"), 0.005);
    }

    @Test
    public void engineeringFunction() throws Exception {
        // add-in functions: compiled as a call by name (code 255, the name first)
        assertEquals(10.0, number("=BIN2DEC(\"1010\")"), 0);
        assertEquals("FF", eval("=DEC2HEX(255)"));
        assertEquals(100.0, number("=CONVERT(1,\"m\",\"cm\")"), 1e-9);
        assertEquals("3+4i", eval("=COMPLEX(3,4)"));
        assertEquals(ErrorCode.NAME, error("=NOSUCHFUNCTION(1)"));
        // add-in functions that take ranges of values
        assertEquals(6.0, number("=LCM(A1:A3)"), 0);
        sheet.setCellNumber(0, 4, 45001, (short) 0);
        sheet.setCellNumber(1, 4, 45002, (short) 0);
        // Wednesday 15 to Saturday 25 March 2023 holds 8 working days, 2 of them holidays (E1:E2)
        assertEquals(6.0, number("=NETWORKDAYS(45000,45010,E1:E2)"), 0);
    }

    @Test
    public void rangeStatisticsSkipTextAndBlanks() throws Exception {
        // A1:C3 holds 1, 2, 3, 10, 30 beside the texts of B1:B3 and the blank C2
        sheet.setCellNumber(0, 2, 10, (short) 0);
        sheet.setCellNumber(2, 2, 30, (short) 0);
        assertEquals(147.7, number("=VAR(A1:C3)"), 1e-9);
        assertEquals(Math.sqrt(147.7), number("=STDEV(A1:C3)"), 1e-9);
        assertEquals(3.0, number("=MEDIAN(A1:C3)"), 0);
        assertEquals(1800.0, number("=PRODUCT(A1:C3)"), 0);
        // the A functions count texts read from cells as 0: 1, 0, 2, 0, 3, 0
        assertEquals(1.6, number("=VARA(A1:B3)"), 1e-9);
        // the slope over the default x values 1, 2, 3 (a column, as the y values)
        assertEquals(1.0, number("=INDEX(LINEST(A1:A3),1)"), 1e-9);
        // an array-class range inside SUMPRODUCT is taken as an array of its values
        assertEquals(5.0, number("=SUMPRODUCT((A1:A3>1)*A1:A3)"), 0);
        // criteria over the texts, sums over the numbers beside them
        assertEquals(5.0, number("=SUMIFS(A1:A3,B1:B3,\"p*\")"), 0);
        assertEquals(3.0, number("=SUMIFS(A1:A3,B1:B3,\"p*\",A1:A3,\">2\")"), 0);
        assertEquals(2.5, number("=AVERAGEIF(B1:B3,\"p*\",A1:A3)"), 0);
    }

    @Test
    public void cashFlowFunctions() throws Exception {
        assertEquals(1 / 1.1 + 2 / 1.21 + 3 / 1.331, number("=NPV(0.1,A1:B3)"), 1e-9);
        assertEquals(0.130662, number("=IRR({-100,60,60})"), 1e-5);
        assertEquals(0.010002, number("=RATE(12,-88.85,1000)"), 1e-6);
    }

    @Test
    public void databaseFunction() throws Exception {
        // database D1:E4 with the header row; criteria G1:G2 (Fruit = pear)
        text(0, 3, "Fruit");
        text(0, 4, "Count");
        text(1, 3, "apple");
        text(2, 3, "pear");
        text(3, 3, "pear");
        sheet.setCellNumber(1, 4, 5, (short) 0);
        sheet.setCellNumber(2, 4, 7, (short) 0);
        sheet.setCellNumber(3, 4, 4, (short) 0);
        text(0, 6, "Fruit");
        text(1, 6, "pear");
        assertEquals(11.0, number("=DSUM(D1:E4,\"Count\",G1:G2)"), 0);
    }

    @Test
    public void infoFunctions() throws Exception {
        // the blank test of the unique/duplicate value conditional formats: C2 is empty, A1 holds 1
        assertEquals(Boolean.TRUE, eval("=AND(ISBLANK(C2),NOT(ISBLANK(A1)))"));
    }

    @Test
    public void errorValues() throws Exception {
        assertEquals(ErrorCode.DIV_BY_ZERO, error("=1/0"));
        assertEquals(ErrorCode.DIV_BY_ZERO, error("=A1/(A2-2)"));
        assertEquals(ErrorCode.VALUE, error("=B1+1"));
        // an error argument passes through the functions
        assertEquals(ErrorCode.DIV_BY_ZERO, error("=SUM(A1:A3,1/0)"));
        assertEquals(ErrorCode.NA, error("=MAX(A1,NA())"));
        // an error operand passes through the operators
        assertEquals(ErrorCode.DIV_BY_ZERO, error("=(1/0)&\"x\""));
    }

    @Test
    public void workdaysAndWeekNumbersCountTheirEnds() throws Exception {
        // Friday 17 March 2023 to the Saturday after it, and a working day on its own
        assertEquals(1.0, number("=NETWORKDAYS(DATE(2023,3,17),DATE(2023,3,18))"), 0);
        assertEquals(1.0, number("=NETWORKDAYS(DATE(2023,3,17),DATE(2023,3,17))"), 0);
        // 2023 begins on a Sunday: with weeks from Monday, Monday 2 January opens week 2
        assertEquals(2.0, number("=WEEKNUM(DATE(2023,1,2),2)"), 0);
    }

    @Test
    public void engineeringFunctionsCoverTheirWholeRange() throws Exception {
        // ten digits whose top bit is set are negative in two's complement
        assertEquals(-549755813888.0, number("=HEX2DEC(\"8000000000\")"), 0);
        assertEquals(-536870912.0, number("=OCT2DEC(\"4000000000\")"), 0);
        // -513 needs more than ten binary digits
        assertEquals(ErrorCode.NUM, error("=OCT2BIN(\"7777776777\")"));
        assertEquals(-1.0, number("=IMAGINARY(\"-i\")"), 0);
        assertEquals(-0.1580605, number("=BESSELY(8,1)"), 1e-5);
    }

    @Test
    public void securitiesFunctionsFollowTheirDefinitions() throws Exception {
        // half-yearly coupons on 15 January and 15 July, actual/actual: 2 + 45/181 periods of 50
        assertEquals(112.430939, number(
            "=ACCRINT(DATE(2020,1,15),DATE(2020,7,15),DATE(2021,3,1),0.1,1000,2,1)"), 1e-6);
        // 200 a year down to the salvage of 500: 200 in the first full year, then the rest
        assertEquals(100.0,
            number("=AMORLINC(1000,DATE(2020,1,1),DATE(2020,12,31),500,2,0.2,0)"), 1e-9);
        assertEquals(0.0, number("=AMORLINC(1000,DATE(2020,1,1),DATE(2020,12,31),500,3,0.2,0)"), 0);
        // coupons on 31 July 2023 and 31 January 2024 follow a settlement on 30 July
        assertEquals(2.0, number("=COUPNUM(DATE(2023,7,30),DATE(2024,1,31),2)"), 0);
        assertEquals(1.5, number("=DOLLARFR(1.5,10)"), 1e-12);
        assertEquals(1.5, number("=DOLLARDE(1.5,1)"), 1e-12);
        // a bill maturing more than a year after settlement
        assertEquals(ErrorCode.NUM, error("=TBILLEQ(DATE(2023,1,1),DATE(2024,6,1),0.05)"));
    }

    @Test
    public void dollardeReadsTheFractionWithTheDenominatorsDigits() throws Exception {
        // 1.02 in twentieths is 1 + 2/20, as in sixteenths it is 1 + 2/16
        assertEquals(1.1, number("=DOLLARDE(1.02,20)"), 1e-12);
        assertEquals(1.125, number("=DOLLARDE(1.02,16)"), 1e-12);
        // a negative price keeps its whole part and sign
        assertEquals(-1.125, number("=DOLLARDE(-1.02,16)"), 1e-12);
        assertEquals(-1.02, number("=DOLLARFR(-1.125,16)"), 1e-12);
    }

    @Test
    public void blankAndErrorCriteria() throws Exception {
        // D1:D3 = x, blank, x beside E1:E3 = 10, 20, 30
        text(0, 3, "x");
        text(2, 3, "x");
        for (int row = 0; row < 3; row++) {
            sheet.setCellNumber(row, 4, 10 * (row + 1), (short) 0);
        }
        assertEquals(20.0, number("=AVERAGEIF(D1:D3,\"\",E1:E3)"), 0);
        assertEquals(ErrorCode.NA, error("=COUNTIFS(A1:A3,NA())"));
        assertEquals(ErrorCode.NA, error("=COUNTIF(A1:A3,NA())"));
    }

    @Test
    public void regressionsOverTwoXColumns() throws Exception {
        // D1:E4 holds x1 = 1..4 and x2 = 1, 0, 2, 5; F1:F4 = 2 x1 + 3 x2, G1:G4 = 5 * 2^x1 * 3^x2
        double[] x2 = {1, 0, 2, 5};
        for (int row = 0; row < 4; row++) {
            sheet.setCellNumber(row, 3, row + 1, (short) 0);
            sheet.setCellNumber(row, 4, x2[row], (short) 0);
            sheet.setCellNumber(row, 5, 2 * (row + 1) + 3 * x2[row], (short) 0);
            sheet.setCellNumber(row, 6, 5 * Math.pow(2, row + 1) * Math.pow(3, x2[row]), (short) 0);
        }
        // without a constant: {3, 2, 0}, the last x column's coefficient first
        assertEquals(2.0, number("=INDEX(LINEST(F1:F4,D1:E4,FALSE),1,2)"), 1e-9);
        assertEquals(2.0, number("=INDEX(LINEST(F1:F4,D1:E4,FALSE,TRUE),1,2)"), 1e-9);
        // LOGEST gives the constant itself, not its logarithm: {3, 2, 5}
        assertEquals(5.0, number("=INDEX(LOGEST(G1:G4,D1:E4),1,3)"), 1e-9);
        // a predicted value of 1 (2^0) is a result like any other
        assertEquals(1.0, number("=INDEX(GROWTH({2,4,8},{1,2,3},{0}),1)"), 1e-9);
    }

    @Test
    public void statisticsOverRangesWithAHeaderOrPastTheData() throws Exception {
        // H1:I4: a text header over 2, 5, 9 and over 3, 4, 7
        text(0, 7, "x");
        text(0, 8, "y");
        double[][] values = {{2, 3}, {5, 4}, {9, 7}};
        for (int row = 1; row < 4; row++) {
            sheet.setCellNumber(row, 7, values[row - 1][0], (short) 0);
            sheet.setCellNumber(row, 8, values[row - 1][1], (short) 0);
        }
        // the variances 37/3 and 13/3 on 2 and 2 degrees of freedom: 2 / (1 + 37/13)
        assertEquals(0.52, number("=FTEST(H1:H4,I1:I4)"), 1e-9);
        // rows below the sheet's last used row (4) count as blank
        assertEquals(2.0, number("=COUNTBLANK(A5:A6)"), 0);
    }

    @Test
    public void numberFormattingAndSearchTexts() throws Exception {
        // no separator right after the minus sign; negative decimals round whole numbers too
        assertEquals("-123", eval("=FIXED(-123,0)"));
        assertEquals("1,200", eval("=FIXED(1234,-2)"));
        // elapsed hours after a day and a space
        assertEquals("1 36", eval("=TEXT(1.5,\"d [h]\")"));
        // a star followed by a letter of the other case
        assertEquals(1.0, number("=SEARCH(\"a*B\",\"aXbY\")"), 0);
    }

    @Test
    public void statisticsOverALargeRangeOfRepeatedValues() throws Exception {
        // L1:L50000 alternate 0 and 1: more values than an int count can square, and sorts in
        // which nearly every value equals the pivot
        for (int row = 0; row < 50000; row++) {
            sheet.setCellNumber(row, 11, row % 2, (short) 0);
        }
        assertEquals(0.5, number("=STDEVP(L1:L50000)"), 1e-9);
        assertEquals(1.0, number("=CORREL(L1:L50000,L1:L50000)"), 1e-9);
        assertEquals(0.0, number("=SMALL(L1:L50000,2)"), 0);
        assertEquals(1.0, number("=LARGE(L1:L50000,2)"), 0);
    }

    @Test
    public void databaseFunctionsOnAWideDatabase() throws Exception {
        // database D1:G2, wider than it is tall; criteria I1:I2 (Fruit = pear)
        text(0, 3, "Fruit");
        text(0, 4, "Count");
        text(0, 5, "Price");
        text(0, 6, "Stock");
        text(1, 3, "pear");
        sheet.setCellNumber(1, 4, 5, (short) 0);
        sheet.setCellNumber(1, 5, 2, (short) 0);
        sheet.setCellNumber(1, 6, 7, (short) 0);
        text(0, 8, "Fruit");
        text(1, 8, "pear");
        assertEquals(7.0, number("=DSUM(D1:G2,\"Stock\",I1:I2)"), 0);
        // without a field the matching rows are counted
        assertEquals(1.0, number("=DCOUNT(D1:G2,,I1:I2)"), 0);
        assertEquals(1.0, number("=DCOUNTA(D1:G2,,I1:I2)"), 0);
        // a field that is neither text nor a number names no column
        for (String function : new String[] {"DSUM", "DMIN", "DPRODUCT", "DSTDEV", "DSTDEVP", "DVAR", "DVARP"}) {
            assertEquals(function, ErrorCode.VALUE, error("=" + function + "(D1:G2,TRUE,I1:I2)"));
        }
    }

    @Test
    public void mirrDiscountsEachFlowAtItsPlaceInTheRange() throws Exception {
        // outflows and inflows alternate; the outflows are taken back to the start at 10%, the
        // inflows forward to the end at 12%
        assertEquals(Math.cbrt((50 * 1.12 * 1.12 + 100) / (100 + 20 / 1.21)) - 1,
                number("=MIRR({-100,50,-20,100},0.1,0.12)"), 1e-9);
    }

    @Test
    public void sumproductOfPlainNumbers() throws Exception {
        assertEquals(6.0, number("=SUMPRODUCT(2,3)"), 0);
    }

    @Test
    public void valueOfLongAndFullWidthNumbers() throws Exception {
        // digits past the fifteenth are read as zeros, so the magnitude stays
        assertEquals(-1234567890123450.0, number("=VALUE(\"-1234567890123456\")"), 0);
        assertEquals(1.23456789012345E18, number("=VALUE(\"12345678901234567E2\")"), 0);
        assertEquals(12345678901234500.0, number("=VALUE(\"$12345678901234567.5\")"), 0);
        // grouping after leading spaces, and a full-width exponent letter
        assertEquals(1234.0, number("=VALUE(\"  1,234\")"), 0);
        assertEquals(100.0, number("=VALUE(\"1\uFF252\")"), 0);
    }

    @Test
    public void numberLiteralsKeepTheirValue() throws Exception {
        // one past the largest 16-bit integer operand
        assertEquals(65536.0, number("=65536"), 0);
        // the fullwidth exponent mark that an input method types: 1**2 is 1e2
        assertEquals(100.0, number("=1\uff0a\uff0a2"), 0);
    }

    @Test
    public void criteriaOnLogicalValuesAndEmptyOperands() throws Exception {
        // E1:E3 = TRUE, FALSE, TRUE beside A1:A3 = 1, 2, 3; FALSE ranks below TRUE
        sheet.setCellBoolean(0, 4, true, (short) 0);
        sheet.setCellBoolean(1, 4, false, (short) 0);
        sheet.setCellBoolean(2, 4, true, (short) 0);
        assertEquals(2.0, number("=COUNTIFS(E1:E3,\">FALSE\")"), 0);
        assertEquals(0.0, number("=COUNTIF(E1:E3,\">TRUE\")"), 0);
        assertEquals(4.0, number("=SUMIF(E1:E3,\">FALSE\",A1:A3)"), 0);
        // a lone operator compares with the empty text: every name is greater
        assertEquals(3.0, number("=COUNTIFS(B1:B3,\">\")"), 0);
        assertEquals(3.0, number("=COUNTIF(B1:B3,\">\")"), 0);
        assertEquals(6.0, number("=SUMIF(B1:B3,\">\",A1:A3)"), 0);
        // an empty criterion sums beside the blanks of C1:C3, "<>" beside the filled B1:B3
        assertEquals(6.0, number("=SUMIF(C1:C3,\"\",A1:A3)"), 0);
        assertEquals(6.0, number("=SUMIF(B1:B3,\"<>\",A1:A3)"), 0);
        assertEquals(4.0, number("=SUMIF(B1:B3,\"<>pe*\",A1:A3)"), 0);
    }

    @Test
    public void andAndOrJudgeEveryValueOfARange() throws Exception {
        // E1:E2 = TRUE, FALSE; F1:F2 = FALSE, FALSE
        sheet.setCellBoolean(0, 4, true, (short) 0);
        sheet.setCellBoolean(1, 4, false, (short) 0);
        sheet.setCellBoolean(0, 5, false, (short) 0);
        sheet.setCellBoolean(1, 5, false, (short) 0);
        assertEquals(Boolean.TRUE, eval("=AND(A1:A3)"));
        assertEquals(Boolean.FALSE, eval("=AND(E1:E2)"));
        assertEquals(Boolean.FALSE, eval("=OR(F1:F2)"));
        assertEquals(Boolean.TRUE, eval("=OR(F1:F2,E1:E2)"));
        // the same values on another sheet
        book.insertSheet(1, "T");
        book.getSheet(1).setCellBoolean(0, 0, true, (short) 0);
        book.getSheet(1).setCellBoolean(1, 0, false, (short) 0);
        assertEquals(Boolean.FALSE, eval("=AND(T!A1:A2)"));
        assertEquals(Boolean.TRUE, eval("=OR(T!A1:A2)"));
    }

    @Test
    public void sumifsKeepsEachSumCellBesideItsCriteriaCell() throws Exception {
        // D1:D3 = text, 5, 7 and E1:E3 = blank, 5, 7 beside A1:A3 = 1, 2, 3
        text(0, 3, "x");
        for (int row = 1; row < 3; row++) {
            sheet.setCellNumber(row, 3, 2 * row + 3, (short) 0);
            sheet.setCellNumber(row, 4, 2 * row + 3, (short) 0);
        }
        assertEquals(12.0, number("=SUMIFS(D1:D3,A1:A3,\">1\")"), 0);
        assertEquals(12.0, number("=SUMIFS(E1:E3,A1:A3,\">1\")"), 0);
        // the same sum range on another sheet
        book.insertSheet(1, "T");
        for (int row = 1; row < 3; row++) {
            book.getSheet(1).setCellNumber(row, 5, 2 * row + 3, (short) 0);
        }
        assertEquals(12.0, number("=SUMIFS(T!F1:F3,A1:A3,\">1\")"), 0);
        assertEquals(6.0, number("=AVERAGEIFS(T!F1:F3,A1:A3,\">1\")"), 0);
    }

    @Test
    public void lookupsOnAnotherSheet() throws Exception {
        // sheet T: B1:C1 = 5, 7; D1:D3 = plum, pear, apple (descending)
        book.insertSheet(1, "T");
        Worksheet t = book.getSheet(1);
        t.setCellNumber(0, 1, 5, (short) 0);
        t.setCellNumber(0, 2, 7, (short) 0);
        t.setCellRich(0, 3, new TextWithRuns("plum"), (short) 0);
        t.setCellRich(1, 3, new TextWithRuns("pear"), (short) 0);
        t.setCellRich(2, 3, new TextWithRuns("apple"), (short) 0);
        // row 0 with the column left out is the whole range
        assertEquals(12.0, number("=SUM(INDEX(T!B1:C1,0))"), 0);
        assertEquals(2.0, number("=MATCH(\"pear\",T!D1:D3,-1)"), 0);
    }

    @Test
    public void countsJustShortOfOneRoundToOne() throws Exception {
        // 0.3/(0.1+0.2) is 0.9999999999999998, and its negative, like any count just short of
        // a whole number, takes that whole number
        assertEquals("a", eval("=LEFT(B1,0.3/(0.1+0.2))"));
        assertEquals("FFFFFFFFFF", eval("=DEC2HEX(-0.3/(0.1+0.2))"));
    }

    @Test
    public void lookupTablesOnAnotherSheetReachPastItsUsedCells() throws Exception {
        // sheet T: A1:C3 = 0, 1, 2; 10, 11, 12; 20, 21, 22
        book.insertSheet(1, "T");
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                book.getSheet(1).setCellNumber(row, col, 10 * row + col, (short) 0);
            }
        }
        // whole rows: the first column of the table stays column A
        assertEquals(11.0, number("=HLOOKUP(1,T!1:3,2,FALSE)"), 0);
        // column D holds no cell: its blank reads as 0
        assertEquals(0.0, number("=VLOOKUP(10,T!A1:D3,4,FALSE)"), 0);
        assertEquals(0.0, number("=HLOOKUP(1,T!A1:C4,4,FALSE)"), 0);
    }

    @Test
    public void arrayAndLogicalArguments() throws Exception {
        assertEquals(3.0, number("=COUNTA({1,\"a\",TRUE})"), 0);
        // a cumulative flag of 1 is TRUE
        assertEquals(0.5, number("=NORMDIST(0,0,1,1)"), 1e-9);
        assertEquals(ErrorCode.NUM, error("=POWER(-8,0.5)"));
        // the first pivot is 0 and the entries below it add up to 0
        assertEquals(-1.0, number("=MDETERM({0,1,0;1,0,0;-1,0,1})"), 1e-9);
        // one x: a value for each new x; two x columns: a value for each row of new x
        assertEquals(7.0, number("=INDEX(TREND(A1:A3,A1:A3,{4,5;6,7}),2,2)"), 1e-9);
        assertEquals(20.0, number("=INDEX(TREND({18;17;31},{1,2;2,1;3,5},{1,1;2,2}),2,1)"), 1e-9);
    }

    @Test
    public void forecastKeepsEachYBesideItsXPastABlankX() throws Exception {
        // J1:J4 = y 2, 4, 6, 8 beside K1:K4 = x 1, blank, 3, 4: the pairs left are on y = 2x
        double[] ys = {2, 4, 6, 8};
        for (int row = 0; row < 4; row++) {
            sheet.setCellNumber(row, 9, ys[row], (short) 0);
            if (row != 1) {
                sheet.setCellNumber(row, 10, row + 1, (short) 0);
            }
        }
        assertEquals(10.0, number("=FORECAST(5,J1:J4,K1:K4)"), 1e-9);
    }
}
