/*
 * Static helpers that turn parsed conditional-formatting attributes from spreadsheet XML into
 * model rule objects. String attributes such as operators, date groups, value-object types, icon
 * set names, underline styles and colour attributes are mapped to integer codes, and makeRule
 * picks the model class for a rule type code. For rules that need a formula,
 * generateConditionalFormula builds formula text from the rule's applied region through the
 * generate* helpers. convertConditionalFormulaStringToByteArray then compiles that text with the
 * region's top-left cell as the anchor. parseCFVO and readAndSetData use the same compile step, so
 * both need a FormulaCompiler and the SheetRegion whose combined range supplies the anchor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.AxisSettings;
import com.tf.cvcalc.doc.CriteriaRule;
import com.tf.cvcalc.doc.DataBarTemplateParams;
import com.tf.cvcalc.doc.DataItem;
import com.tf.cvcalc.doc.GroupItem;
import com.tf.cvcalc.doc.IndexValue;
import com.tf.cvcalc.doc.NamedIndex;
import com.tf.cvcalc.doc.SeriesItem;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.cvcalc.doc.ValueRecord;
import com.tf.cvcalc.filter.util.CVFilterUtils;
import com.tf.cvcalc.filter.xlsx.reader.CVWorksheetImporter2.SimpleArrayMap;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ReferenceFormatter;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.util.CellRef;
import com.tf.spreadsheet.doc.util.RangeUtil;

import org.xml.sax.Attributes;

public class ConditionalFormattingImporterUtil {
    /**
     * rule must be a GroupItem or the casts throw ClassCastException. The icon set name becomes
     * pointCount through parseIconSetType, and each absent flag falls back to false.
     */
    public static void setIconSetAttrsToModel(SimpleArrayMap map, SortableItem rule) {
        // type
        String value = map.get("iconSet");
        int type = parseIconSetType(value);
        ((GroupItem)rule).pointCount = type;
        
        // percent
        
        String percents = map.get("percent");
        if (percents != null) {
            XlsxReadUtil.isTrue(percents);
        }
        
        value = map.get("showValue");
        // showValue is stored inverted: a false showValue sets reversed to true, while a missing
        // attribute leaves reversed false.
        if (value != null) {
            ((GroupItem)rule).reversed = !XlsxReadUtil.isTrue(value);
        } else {
            ((GroupItem)rule).reversed = false;
        }
        
        value = map.get("reverse");
        if (value != null) {
            ((GroupItem)rule).filled = XlsxReadUtil.isTrue(value);
        } else {
            ((GroupItem)rule).filled = false;
        }
    }

    /**
     * Tests every character and stops at the first one that fails.
     */
    public static boolean isNumber(char[] c) {
        boolean b = true;
        for (int i = 0; i < c.length; i++) {
            // Digits pass at any length; sign, comma, dot, backslash and exponent letters pass
            // only when the array has more than one character. So "7" and "-7" count as numbers
            // but "-" alone does not, and an empty array returns true because the loop never runs.
            if ((c[i] > '/' && c[i] < ':') || (c.length > 1 && (
                    c[i] == '+' || c[i] == ',' || c[i] == '-' || c[i] == '.' || c[i] == 'E' || c[i] == '\\' || c[i] == 'e'))) {
                b = true;
            } else {
                b = false;
                break;
            }
        }
        
        return b;
    }

    /**
     * Finishes a rule after its attributes are read, choosing the work by getType(). Type 1 gets a
     * compiled formula if it has none yet, type 2 gets evenly spaced stop positions, and types 3
     * and 5 each get one flag set. Other types are left untouched.
     */
    public static void readAndSetData(FormulaCompiler importer, SheetRegion sSq, SortableItem ruleData) {
        
        if (ruleData.getType() == 1) {
            // Existing values are kept, so a formula read from the file is not replaced by a
            // generated one; a null compile result leaves values null.
            if (ruleData.getValues() == null) {
                byte[] code = generateConditionalFormula(importer, sSq, (DataItem)ruleData);
                if (code != null) {
                    ruleData.setValues(code);
                }
            }
        } else if (ruleData.getType() == 2) {
            SeriesItem colorScaleItem = (SeriesItem) ruleData;
            
            colorScaleItem.hasTitle = true;
            colorScaleItem.hasLegend = true;
            colorScaleItem.hasAxis = true;
            
            int valuesCount = colorScaleItem.valueCount();
            
            // Stops are spread evenly over 0..1: two stops give 0 and 1, three give 0, 0.5 and 1,
            // and any other count keeps its positions.
            if (valuesCount == 2) {
                colorScaleItem.getValue(0).value = 0D;
                colorScaleItem.getValue(1).value = 1D;
            } else if (valuesCount == 3) {
                colorScaleItem.getValue(0).value = 0D;
                colorScaleItem.getValue(1).value = 0.5D;
                colorScaleItem.getValue(2).value = 1D;
            }
            
            // Colour points get the same spacing as the values above, for 2 or 3 entries only.
            int colorsCount = colorScaleItem.pointCount(); 
            
            if (colorsCount == 2) {
                colorScaleItem.getPoint(0).yValue = 0D;
                colorScaleItem.getPoint(1).yValue = 1D;
            } else if (colorsCount == 3) {
                colorScaleItem.getPoint(0).yValue = 0D;
                colorScaleItem.getPoint(1).yValue = 0.5D;
                colorScaleItem.getPoint(2).yValue = 1D;
            }
        } else if (ruleData.getType() == 3) {
            AxisSettings dataBarItem = (AxisSettings) ruleData;
            dataBarItem.hidden = true;
        } else if (ruleData.getType() == 5) {
            GroupItem iconSetItem = (GroupItem) ruleData;
            iconSetItem.smooth = true;
        }
    }

    /**
     * Builds formula text for a DataItem from a template chosen by endIndex, then compiles it
     * relative to the top-left cell of the region. A template value without a case leaves text
     * null, which makes the compile step return null.
     */
    private static byte[] generateConditionalFormula(FormulaCompiler importer, SheetRegion sSq,
            DataItem ruleData) {
        byte[] code = null;
        // The region's parts are merged into one bounding range, and its corners supply the
        // references used by every template.
        CellRange range = RangeUtil.combineRanges(new CellRange[] { sSq.combine() });
        
        String firstCol = null;
        String firstRow = null;
        String lastCol = null;
        String lastRow = null;
        
        if (range != null) {
            // Each corner part is rendered on its own into the reused buffer, which is cleared
            // after every read. Templates can then join them as $col$row for absolute range
            // references or as colrow for the relative first-cell reference.
            StringBuffer buffer = new StringBuffer(15);
            
            //get columns and rows
            ReferenceFormatter.appendColumn(buffer, range.firstCol, true, false, 0);
            firstCol = buffer.toString();
            buffer.setLength(0);
            
            ReferenceFormatter.appendRow(buffer, range.firstRow, true, false, 0);
            firstRow = buffer.toString();
            buffer.setLength(0);
            
            ReferenceFormatter.appendColumn(buffer, range.lastCol, true, false, 0);
            lastCol = buffer.toString();
            buffer.setLength(0);
            
            ReferenceFormatter.appendRow(buffer, range.lastRow, true, false, 0);
            lastRow = buffer.toString();
            buffer.setLength(0);
        }
        
        String text = null;
        
        // endIndex selects the template, and format holds the matching parameter object cast per
        // branch: IndexValue for the average rules, DataBarTemplateParams for the top or bottom
        // rule, and NamedIndex inside generateTextFormula for the text rule.
        int type = ruleData.endIndex;
        
        switch (type) {
            case 25:
            case 26:
            case 29:
            case 30:
                text = generateAverageFormula((IndexValue) ruleData.format, type, firstCol, firstRow, lastCol, lastRow);
                break;
            // Unique-value test: for range A1:B3 it yields =AND(COUNTIF($A$1:$B$3,
            // A1)=1,NOT(ISBLANK(A1))), which is true when the cell's value occurs once and the
            // cell is not empty.
            case 7:
                text = "=AND(COUNTIF($" + firstCol + "$" + firstRow + ":$" + lastCol + "$" + lastRow + ", " + firstCol + firstRow + ")=1" + 
                ",NOT(ISBLANK(" + firstCol + firstRow + ")))";
                break;
            // Same as case 7 but with >1, so it matches values that occur more than once in the
            // range.
            case 27:
                text = "=AND(COUNTIF($" + firstCol + "$" + firstRow + ":$" + lastCol + "$" + lastRow + ", " + firstCol + firstRow + ")>1" + 
                ",NOT(ISBLANK(" + firstCol + firstRow + ")))";
                break;
            case 5:
                text = generateFilterFormula((DataBarTemplateParams) ruleData.format, firstCol, firstRow, lastCol, lastRow);
                break;
            case 8:
                text = generateTextFormula(ruleData, firstCol, firstRow);
                break;
            default:
                break;
        }
        
        // Compiling at firstRow and firstCol lets the relative first-cell reference shift for
        // every other cell of the region. Failures are logged and yield null.
        try {
            code = convertConditionalFormulaStringToByteArray(importer, text, range.firstRow, range.firstCol);
        } catch (FormulaException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }
        
        return code;
    }

    /**
     * Returns formula as a string for filter.
     */
    public static String generateFilterFormula(DataBarTemplateParams params, String firstCol,
            String firstRow, String lastCol, String lastRow) {
        // text holds the absolute range, for example $A$1:$A$10, which every branch below reuses.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("$" + firstCol + "$" + firstRow + ":$" + lastCol + "$" + lastRow);
        String text = buffer.toString();
        buffer.setLength(0);
            
                // top selects the SMALL/MIN branches and its absence the LARGE/MAX branches.
                // percent selects whether count is a percentage of the numeric cells or a plain
                // item count. The result has no leading "=", which the compile step adds.
                boolean percent = params.percent;
                boolean bottom = !params.top;
                int value = params.count;
                
                // With 10 numeric cells and count 20, INT(10*20%) is 2, so the first cell is
                // compared with SMALL(range,2). When the product truncates to 0, MIN or MAX of the
                // range is used instead, so the rank passed to SMALL or LARGE is never 0.
                if (percent) {
                    if (!bottom) {
                        buffer.append("IF(INT(COUNT(");
                        buffer.append(text);
                        buffer.append(")*");
                        buffer.append(value);
                        buffer.append("%)>0,SMALL(");
                        buffer.append(text);
                        buffer.append(",INT(COUNT(");
                        buffer.append(text);
                        buffer.append(")*");
                        buffer.append(value);
                        buffer.append("%)),MIN( ");
                        buffer.append(text);
                        buffer.append("))>=");
                        buffer.append(firstCol);
                        buffer.append(firstRow);
                    } else {
                        buffer.append("IF(INT(COUNT(");
                        buffer.append(text);
                        buffer.append(")*");
                        buffer.append(value);
                        buffer.append("%)>0,LARGE(");
                        buffer.append(text);
                        buffer.append(",INT(COUNT(");
                        buffer.append(text);
                        buffer.append(")*");
                        buffer.append(value);
                        buffer.append("%)),MAX( ");
                        buffer.append(text);                        
                        buffer.append("))<=");
                        buffer.append(firstCol);
                        buffer.append(firstRow);
                    }
                } else {
                    // MIN(count,COUNT(range)) caps the rank at the number of numeric cells, so
                    // count 5 over 3 numbers uses rank 3.
                    if (!bottom) { 
                        buffer.append("SMALL((");
                        buffer.append(text);
                        buffer.append("),MIN(");
                        buffer.append(value);
                        buffer.append(",COUNT(");
                        buffer.append(text);
                        buffer.append(")))>=");
                        buffer.append(firstCol);
                        buffer.append(firstRow);
                    } else {
                        buffer.append("LARGE((");
                        buffer.append(text);
                        buffer.append("),MIN(");
                        buffer.append(value);
                        buffer.append(",COUNT(");
                        buffer.append(text);
                        buffer.append(")))<=");
                        buffer.append(firstCol);
                        buffer.append(firstRow);
                    }
                }
        
        return buffer.toString();
    }

    /**
     * Returns formula as a string for text.
     */
    public static String generateTextFormula(SimpleArrayMap rule, String firstCol, String firstRow) {
        // Builds a text test for the first cell from the rule's "text" and "operator" attributes.
        // operator must be present because equals is called on it, and an unrecognised operator
        // returns null. Example: beginsWith with text "ab" on A1 gives LEFT(A1,2)="ab", where the
        // length is the text's character count.
        String expression = null;
        
        String ref = firstCol + firstRow;
        
        String text = rule.get("text");
        String operator = rule.get("operator");
        
        if (operator.equals("beginsWith")) {
            expression = "LEFT(" + ref + "," + text.length() + ")=" + "\"" + text + "\"";
        } else if (operator.equals("endsWith")) {
            expression = "RIGHT(" + ref + "," + text.length() + ")=" + "\"" + text + "\"";
        } else if (operator.equals("notContains")) {
            expression = "ISERROR(SEARCH(\"" + text + "\"," + ref + "))";
        } else if (operator.equals("containsText")) {
            expression = "NOT(ISERROR(SEARCH(\"" + text + "\"," + ref + ")))";
        }
        
        return expression;
    }
    
    /**
     * Gives the same formulas as the map-based overload, but the text comes from the NamedIndex
     * name and the test from its index, using the codes that setTextTemplateTypeTextMethod
     * produces. Code 0 is contains, 1 does not contain, 2 begins with and 3 ends with; any other
     * index gives null.
     */
    public static String generateTextFormula(DataItem rule, String firstCol, String firstRow) {
        String formula = null;
        String reference = firstCol + firstRow;
        String text = ((NamedIndex)rule.format).name;
        int type = ((NamedIndex)rule.format).index;

        switch(type) {
        case 0:
            formula = "NOT(ISERROR(SEARCH(\"" + text + "\"," + reference + ")))";
            break;
        case 1:
            formula = "ISERROR(SEARCH(\"" + text + "\"," + reference + "))";
            break;
        case 2:
            formula = "LEFT(" + reference + "," + text.length() + ")=" + "\"" + text + "\"";
            break;
        case 3:
            formula = "RIGHT(" + reference + "," + text.length() + ")=" + "\"" + text + "\"";
            break;
        default:
            break;
        }
        
        return formula;
    }
    
    /**
     * Returns formula as a string for average.
     */
    public static String generateAverageFormula(IndexValue ruleData, int type, String firstCol, String firstRow, String lastCol, String lastRow) {
        // The comparison follows the rule type: 25 is greater, 26 less, 29 greater or equal and 30
        // less or equal, the same four values that generateConditionalFormula routes here.
        StringBuffer buffer = new StringBuffer();
        
        String operator = null;
        switch (type) {
        case 25:
            operator = ">";
            break;
        case 26:
            operator = "<";
            break;
        case 29:
            operator = ">=";
            break;
        case 30:
            operator = "<=";
            break;
        default:
            break;
        }
        
        // The default text compares the first cell with the range average, after error and blank
        // cells are turned into empty strings so they do not count. For example, type 25 on A1:A5
        // gives =A1>AVERAGE( IF(ISERROR($A$1:$A$5), "", IF(ISBLANK($A$1:$A$5), "", $A$1:$A$5))).
        buffer.append("=");
        
        buffer.append(firstCol);
        buffer.append(firstRow);

        buffer.append(operator);
        buffer.append("AVERAGE( IF(ISERROR($");
        buffer.append(firstCol);
        buffer.append("$");
        buffer.append(firstRow);
        buffer.append(":$");
        buffer.append(lastCol);
        buffer.append("$");
        buffer.append(lastRow);
        buffer.append("), \"\", IF(ISBLANK($");
        buffer.append(firstCol);
        buffer.append("$");
        buffer.append(firstRow);
        buffer.append(":$");
        buffer.append(lastCol);
        buffer.append("$");
        buffer.append(lastRow);
        buffer.append("), \"\", $");
        buffer.append(firstCol);
        buffer.append("$");
        buffer.append(firstRow);
        buffer.append(":$");
        buffer.append(lastCol);
        buffer.append("$");
        buffer.append(lastRow);
        buffer.append(")))");
        String text = buffer.toString();
        
        // standard deviation based rules
        if (ruleData.value == 1 || ruleData.value == 2 || ruleData.value == 3) {
            // For value 1 to 3 the average text is discarded, and the cell's distance from the
            // mean is compared with that many population standard deviations. Type 25 with value 2
            // on A1:A5 gives =(A1-AVERAGE($A$1:$A$5))>=STDEVP($A$1:$A$5)*(2), and type 26 uses <=
            // with a negated multiplier.
            text = null;
            buffer.setLength(0);
            buffer.append("=(");
            buffer.append(firstCol);
            buffer.append(firstRow);
            buffer.append("-AVERAGE($");
            buffer.append(firstCol);
            buffer.append("$");
            buffer.append(firstRow);
            buffer.append(":$");
            buffer.append(lastCol);
            buffer.append("$");
            buffer.append(lastRow);
            
            // Types 29 and 30 have no case here, so with value 1 to 3 text stays null and no
            // formula is compiled.
            switch (type) {
            case 25:
                buffer.append("))>=STDEVP(" + "$" + firstCol + "$" + firstRow + ":$" + lastCol + "$" + lastRow + ")*(" + ruleData.value + ")");
                text = buffer.toString();
                break;
            case 26:
                buffer.append("))<=STDEVP(" + "$" + firstCol + "$" + firstRow + ":$" + lastCol + "$" + lastRow + ")*(-" + ruleData.value + ")");
                text = buffer.toString();
                break;
            }
        }

        return text;
    }

    /**
     * Returns the pair {template type, comparison type} for a date group name, each a fixed code,
     * for example {15, 0} for "today". An unrecognised name leaves both entries 0.
     */
    public static int[] setDateTemplateTypeAndDateComparisonType(String dateGroup) {
        int[] data = new int[2];
        
        if (dateGroup.equals("today")) {
            data[0] = 15;
            data[1] = 0;
        } else if (dateGroup.equals("tomorrow")) {
            data[0] = 16;
            data[1] = 6;
        } else if (dateGroup.equals("yesterday")) {
            data[0] = 17;
            data[1] = 1;
        } else if (dateGroup.equals("last7Days")) {
            data[0] = 18;
            data[1] = 2;
        } else if (dateGroup.equals("lastMonth")) {
            data[0] = 19;
            data[1] = 5;
        } else if (dateGroup.equals("nextMonth")) {
            data[0] = 20;
            data[1] = 8;
        } else if (dateGroup.equals("thisWeek")) {
            data[0] = 21;
            data[1] = 3;
        } else if (dateGroup.equals("nextWeek")) {
            data[0] = 22;
            data[1] = 7;
        } else if (dateGroup.equals("lastWeek")) {
            data[0] = 23;
            data[1] = 4;
        } else if (dateGroup.equals("thisMonth")) {
            data[0] = 24;
            data[1] = 9;
        }
        
        return data;
    }

    public static int setTextTemplateTypeTextMethod(String operator) {
        // Unrecognised operators fall through to 0, the same code as containsText. These are the
        // codes that generateTextFormula(DataItem, ...) turns back into formulas.
        int method = 0;
        
        if (operator.equals("containsText")) {
            method = 0;
        } else if (operator.equals("notContains")) {
            method = 1;
        } else if (operator.equals("beginsWith")) {
            method = 2;
        } else if (operator.equals("endsWith")) {
            method = 3;
        }
        
        return method;
    }

    /**
     * This method returns the operator type for the given operator
     * passed as String.
     * If the operator is not recognized, the between type (0) is returned.
     *
     * @param operator
     * @return operator type.
     */
    public static byte setOperatorType(String operator) {
        byte type = 0;
        
        if (operator.equals("between")) {
            type = 0;
        } else if (operator.equals("notBetween")) {
            type = 1;
        } else if (operator.equals("equal")) {
            type = 2;
        } else if (operator.equals("notEqual")) {
            type = 3;
        } else if (operator.equals("greaterThan")) {
            type = 4;
        } else if (operator.equals("lessThan")) {
            type = 5;
        } else if (operator.equals("greaterThanOrEqual")) {
            type = 6;
        } else if (operator.equals("lessThanOrEqual")) {
            type = 7;
        }
        
        return type;
    }
    
    /**
     * Chooses the model class for a rule type code. Codes 2 and 5 both produce a DataItem, and any
     * code without a case returns null, so callers have to check the result.
     */
    public static SortableItem makeRule(byte type, int priority) {
        SortableItem rule = null;

        switch(type) {
            case 1 :
                rule = new CriteriaRule(priority);
                break;
            case 2 :
                rule = new DataItem(priority);
                break;
            case 3 :
                rule = new SeriesItem(priority);
                break;
            case 4 :
                rule = new AxisSettings(priority);
                break;
            case 6 :
                rule = new GroupItem(priority);
                break;
            case 5 :
                rule = new DataItem(priority);
                break;
        }
        
        return rule;
    }

    /**
     * rule must be an AxisSettings. Missing attributes take the defaults 90 for maxLength, 10 for
     * minLength and true for showValue. A non-integer length makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static void setDataBarAttrsToModel(SimpleArrayMap map, SortableItem rule) {
        String value = map.get("maxLength");
        if (value != null) {
            ((AxisSettings)rule).scale = Integer.parseInt(value);
        } else {
            // default
            ((AxisSettings)rule).scale = 90;
        }
        
        // min
        value = map.get("minLength");
        if (value != null) {
            ((AxisSettings)rule).offset = Integer.parseInt(value);
        } else {
            // default
            ((AxisSettings)rule).offset = 10;
        }
        
        // showValue
        value = map.get("showValue");
        if (value != null) {
            ((AxisSettings)rule).enabled = XlsxReadUtil.isTrue(value);
        } else {
            // default
            ((AxisSettings)rule).enabled = true;
        }
        
        ((AxisSettings)rule).kind = 0;
    }

    /** convert a string formula to byte array */
    public static byte[] convertConditionalFormulaStringToByteArray(FormulaCompiler importer, String text, int row, int col)
            throws FormulaException {
        byte[] text2ByteArray = null;
        
        // Text without a leading "=" gets one so that formulas stored without it still compile,
        // and hasEquals remembers this for the fallback below. Null text skips compilation and
        // returns null.
        boolean hasEquals = true;
        
        String str = text;
        if (str != null) {
            
            if (!str.startsWith("=")) {
                hasEquals = false;
                str = "=" + str;
            } 
            
            try {
                // The anchor row and column are passed so relative references are resolved against
                // that cell.
                text2ByteArray = importer.compileTextWithOffset(str, row, col, true);
            } catch (FormulaException e) {
                // Only text that lacked "=" is retried as a quoted string literal: for example, a
                // b fails as =a b and is then compiled as ="a b". If the retry also fails, the
                // first error is logged. Every failure path returns null, so a compile
                // FormulaException does not reach the caller.
                if (!hasEquals) {
                    // retry as a string literal
                    text = "=\"" + text + "\"";
                    try {
                        return importer.compileTextWithOffset(text, row, col, true);
                    } catch (FormulaException e2) {
                        TFLog.trace(Category.CALC, e.getMessage(), e);
                    }
                }

                text2ByteArray = null;
            }
        }
        
        return text2ByteArray;
    }
    
    /**
     * Builds a ValueRecord for one threshold from a rule code produced by setCfvoType. The
     * region's top-left cell anchors any compiled formula. The record gets the rule code, a number
     * that defaults to 0, and a compiled formula or null.
     */
    public static ValueRecord parseCFVO(FormulaCompiler importer, SheetRegion sSq, int rule, String value) {
        double number = 0D;
        byte[] byteArray = null;
        
        CellRange range = RangeUtil.combineRanges(new CellRange[] { sSq.combine() });

        switch(rule) {
            case 1:
                // num: a numeric string is parsed directly, and anything else, such as a cell
                // reference, is compiled as a formula.
                if (isNumber(value.toCharArray())) {
                    number = Double.parseDouble(value);
                } else {
                    try {
                        byteArray = convertConditionalFormulaStringToByteArray(importer, value, range.firstRow, range.firstCol);
                    } catch (FormulaException e) {
                        TFLog.trace(Category.CALC, e.getMessage(), e);
                    }
                }
                break;
            case 2:
            // min and max keep a formula only when the value is not numeric; a numeric value is
            // ignored and number stays 0.
            case 3:
                if (!isNumber(value.toCharArray())) {
                    try {
                        byteArray = convertConditionalFormulaStringToByteArray(importer, value, range.firstRow, range.firstCol);
                    } catch (FormulaException e) {
                        TFLog.trace(Category.CALC, e.getMessage(), e);
                    }
                }
                break;
            case 4:
            // percent and percentile compile non-numeric text and also try to parse a number. For
            // "50", number becomes 50.0 and no formula is made; for a reference, the parse failure
            // is logged and number stays 0.
            case 5:
                if (!isNumber(value.toCharArray())) {
                    try {
                        byteArray = convertConditionalFormulaStringToByteArray(importer, value, range.firstRow, range.firstCol);
                    } catch (FormulaException e) {
                        TFLog.trace(Category.CALC, e.getMessage(), e);
                    }
                }

                try {
                    number = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    TFLog.trace(Category.CALC, e.getMessage(), e);
                }
                
                break;
            // formula: the value is always compiled, even when it looks numeric.
            case 7:
                try {
                    byteArray = convertConditionalFormulaStringToByteArray(importer, value, range.firstRow, range.firstCol);
                } catch (FormulaException e) {
                    TFLog.trace(Category.CALC, e.getMessage(), e);
                }
                
                break;
            // autoMin, autoMax and unknown codes keep number 0 and no formula.
            default:
                break;
        }
        
        return new ValueRecord(rule, number, byteArray);
    }
    
    /**
     * Maps a value-object type name to the code that parseCFVO switches on; unrecognised names
     * give 1, the code for "num".
     */
    public static int setCfvoType(String type) {
        int function = 1;
        
        if (type.equals("formula")) {
            function = 7;
        } else if (type.equals("max")) {
            function = 3;
        } else if (type.equals("min")) {
            function = 2;
        } else if (type.equals("num")) {
            function = 1;
        } else if (type.equals("percent")) {
            function = 4;
        } else if (type.equals("percentile")) {
            function = 5;
        } else if (type.equals("autoMin")) {
            function = 8;
        } else if (type.equals("autoMax")) {
            function = 9;
        }
        
        return function;
    }

    /**
     * A missing value counts as single underline (1), while an unrecognised value gives 0.
     */
    public static byte parseUnderline(String value) {
        int type = 0;
        
        if (value == null || value.equals("single")) {
            type = 1;
        } else if (value.equals("double")) {
            type = 2;
        } else if (value.equals("singleAccounting")) {
            type = 33;
        } else if (value.equals("doubleAccounting")) {
            type = 34;
        }
        
        return (byte) type;
    }

    /**
     * Resolves a colour element to a CellRef of kind, value and tint. Auto and indexed colours are
     * stored as a palette index, rgb as an ARGB int, and theme colours are converted to RGB and
     * stored with kind 2 so they are handled like rgb. The tint attribute is then parsed and
     * stored for every kind, including theme colours whose RGB was computed with that tint passed
     * in.
     */
    public static CellRef parseCVColor(Worksheet sheet, SimpleArrayMap map) {
        CellRef c = null;
        
        byte type = setColorType(map);
        
        int value = 0;
        double tint = 0;
        
        switch (type) {
            case 0:
            case 1:
                value = XlsxReadUtil.getColorIndex(map, sheet.getBook());
                break;
            case 2:
                value = XlsxReadUtil.getARGBColor(map.get("rgb")).getRGB();
                break;
            case 3:
                value = getRGBValue(sheet, map.get("theme"), map.get("tint"));
                type = 2;
                break;
            default:
                break;
        }
        
        String tintStr = map.get("tint");
        if (tintStr != null) {
            tint = Double.parseDouble(tintStr);
        }
        
        c = new CellRef(type, value, tint);
        
        return c;
    }
    
    /**
     * Attributes are checked in the priority order auto, indexed, rgb, then theme or t. With none
     * present the result is 0, the same as auto. An element carrying only t gives 3, and
     * getRGBValue then receives a null theme and returns 0xFFFFFF.
     */
    public static byte setColorType(SimpleArrayMap map) {
        int type = 0;
        
        if (map.get("auto") != null) {
            type = 0;
        } else if (map.get("indexed") != null) {
            type = 1;
        } else if (map.get("rgb") != null) {
            type = 2;
        } else if (map.get("theme") != null || map.get("t") != null) {
            type = 3;
        }
        
        return (byte) type;
    }
    
    /**
     * Resolves colours the same way as the SimpleArrayMap overload, but reads the SAX Attributes
     * directly.
     */
    public static CellRef parseCVColor(Worksheet sheet, Attributes map) {
        CellRef c = null;
        
        byte type = setColorType(map);
        
        int value = 0;
        double tint = 0;
        
        switch (type) {
            case 0:
            case 1:
                value = XlsxReadUtil.getColorIndex(map, sheet.getBook());
                break;
            case 2:
                value = XlsxReadUtil.getARGBColor(map.getValue("rgb")).getRGB();
                break;
            case 3:
                value = getRGBValue(sheet, map.getValue("theme"), map.getValue("tint"));
                type = 2;
                break;
            default:
                break;
        }
        
        String tintStr = map.getValue("tint");
        if (tintStr != null) {
            tint = Double.parseDouble(tintStr);
        }
        
        c = new CellRef(type, value, tint);
        
        return c;
    }
    
    /**
     * A missing theme yields white (0xFFFFFF). Otherwise the theme index and the optional tint, 0
     * when absent, are passed to CVFilterUtils.convertThemeColor2Rgb for this sheet.
     */
    @SuppressWarnings("deprecation")
	public static int getRGBValue(Worksheet sheet, String theme, String tint) {
        int ret;
        if (theme == null) {
            ret = 0xFFFFFF;
        } else {
            float t = tint != null ? Float.parseFloat(tint) : 0;
            ret = CVFilterUtils.convertThemeColor2Rgb(sheet, XlsxReadUtil.parseInt(theme), t);
        }
        
        return ret;
    }
    
    /**
     * Mirrors setColorType(SimpleArrayMap) for SAX Attributes, with the same priority order.
     */
    public static byte setColorType(Attributes map) {
        int type = 0;
        
        if (map.getValue("auto") != null) {
            type = 0;
        } else if (map.getValue("indexed") != null) {
            type = 1;
        } else if (map.getValue("rgb") != null) {
            type = 2;
        } else if (map.getValue("theme") != null || map.getValue("t") != null) {
            type = 3;
        }
        
        return (byte) type;
    }

    /**
     * The result becomes GroupItem.pointCount in setIconSetAttrsToModel. Each name has a fixed
     * code, and the codes do not follow the order of the checks: 3Stars is 17 and 3Triangles is
     * 18.
     */
    public static int parseIconSetType(String iconSetName) {
        int type = 0;
        
        // missing or unknown names default to the first type
        if (iconSetName != null) {
            
            if (iconSetName.equals("3Arrows")) {
                type = 0;
            } else if (iconSetName.equals("3ArrowsGray")) {
                type = 1;
            } else if (iconSetName.equals("3Flags")) {
                type = 2;
            } else if (iconSetName.equals("3TrafficLights1")) {
                type = 3;
            } else if (iconSetName.equals("3TrafficLights2")) {
                type = 4;
            } else if (iconSetName.equals("3Signs")) {
                type = 5;
            } else if (iconSetName.equals("3Symbols")) {
                type = 6;
            } else if (iconSetName.equals("3Symbols2")) {
                type = 7;
            } else if (iconSetName.equals("4Arrows")) {
                type = 8;
            } else if (iconSetName.equals("4ArrowsGray")) {
                type = 9;
            } else if (iconSetName.equals("4RedToBlack")) {
                type = 10;
            } else if (iconSetName.equals("4Rating")) {
                type = 11;
            } else if (iconSetName.equals("4TrafficLights")) {
                type = 12;
            } else if (iconSetName.equals("5Arrows")) {
                type = 13;
            } else if (iconSetName.equals("5ArrowsGray")) {
                type = 14;
            } else if (iconSetName.equals("5Rating")) {
                type = 15;
            } else if (iconSetName.equals("5Quarters")) {
                type = 16;
            } else if (iconSetName.equals("3Triangles")) {
                type = 18;
            } else if (iconSetName.equals("3Stars")) {
                type = 17;
            } else if (iconSetName.equals("5Boxes")) {
                type = 19;
            } else {
                type = 0;
            }
        }

        return type;
    }
}
