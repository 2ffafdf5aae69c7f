/*
 * Decides whether a cell meets a comparison rule: matches evaluates the one or two stored operand
 * formulas at that cell, then picks a numeric, text or boolean comparison from the cell's flags.
 * Text cells are first parsed as numbers with the document's NumberInputParser, and they fall back
 * to ordering by CharOrderComparator when parsing throws. An error operand makes between and
 * ordering tests fail, while booleans and text sort above numbers, so less-than tests against them
 * succeed. copy and clone give a rule that owns separate copies of the operand byte arrays.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.DocumentListener;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.util.CharOrderComparator;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.spreadsheet.doc.util.NumberInputParser;

import java.beans.PropertyChangeEvent;

/**
 * Cell value rule. Operator codes: 0 between, 1 not between, 2 equal,
 * 3 not equal, 4 greater than, 5 less than, 6 greater than or equal,
 * 7 less than or equal.
 */
public final class CriteriaRule extends AbstractRule implements DocumentListener {

    /**
     * Selects the case in compareNumbers, compareStrings and compareBoolean; codes 0 and 1 are
     * handled before those switches, and codes outside 0–7 make them return false.
     */
    public byte operator;
    /**
     * Encoded formula of the first operand, evaluated once per tested cell; copyTo reads its
     * length, so it must be non-null when the rule is copied.
     */
    public byte[] firstValue;
    /**
     * Encoded second operand, used as the other bound of between and not between; it may be null,
     * and matches then passes a null second operand.
     */
    public byte[] secondValue;

    @Override
    public final Object clone() {
        // Delegates to copy so the clone gets its own operand arrays instead of sharing them.
        return copy();
    }

    public CriteriaRule(int priority) {
        super(priority);
    }

    @Override
    public final boolean matches(WorkbookDocument doc, int sheet, int row, int column) {
        Object ophatch1, ophatch2;

        boolean result = false;

        // xbi supplies both the flags that choose the comparison branch and the cell's value.
        CellAttributeAccessor xbi = doc.getSheet(sheet).getCell(row, column);

        // A cell for which isBold is true never matches, and no operand is evaluated for it.
        if (xbi.isBold()) return result;

        // Each operand is evaluated again for every tested cell, with that cell's sheet, row and
        // column passed in.
        ophatch1 = doc.getFormulaEngine().getEvaluator().evaluate(firstValue, sheet, row, column);

        if (secondValue != null) {
            ophatch2 = doc.getFormulaEngine().getEvaluator().evaluate(secondValue, sheet, row, column);
        } else {
            ophatch2 = null;
        }

        // The numeric flags are checked first, then isHidden for text, then isEditable for a
        // boolean comparison; a cell meeting none of them returns false.
        if (xbi.isLocked() || xbi.isVisible() || ((CellValue) xbi).isNumber()) {
            /*
             * numeric type
             */
            result = evaluateNumber(doc, operator, xbi.getDoubleValue(), ophatch1, ophatch2);
        } else if (xbi.isHidden()) {
            /*
             * text type
             */
            result = evaluateText(doc, operator, xbi.getLabel(doc), ophatch1, ophatch2);
        } else if (xbi.isEditable()) {
            byte op = operator;
            // uw is the cell's side of the boolean comparison, and ophatch1 is the operand's side.
            boolean uw = xbi.isWrapped();

            // With two boolean bounds, between always matches and not between never does; the
            // other operators use only the first operand.
            if(ophatch1 instanceof Boolean && ophatch2 instanceof Boolean) {
                // -- boolean
                if(op == 0 || op == 1) {
                    if(op == 0) {
                        result = true;
                    }
                } else {
                    result = compareBoolean(op, ophatch1, uw);
                }
            } else if(ophatch1 instanceof Boolean && ophatch2 == null) {
                // With a single boolean operand, between and not between stay false.
                if(op != 0 && op != 1) {
                    result = compareBoolean(op, ophatch1, uw);
                }
            } else if(op == 1 || op == 3) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Orders false below true: result starts true and is cleared when the test fails; e.g. op 4
     * holds only for cell true and operand false.
     */
    private static boolean compareBoolean(byte op, Object ophatch1, boolean uw) {
        boolean result = true;
        boolean opv = ((Boolean)ophatch1).booleanValue();

        switch (op) {
        case 2:
            if (uw != opv) {
                result = false;
            }
            break;
        case 3:
            if (uw == opv) {
                result = false;
            }
            break;
        case 4:
            if (!(uw && !opv)) {
                result = false;
            }
            break;
        case 5:
            if (!(!uw && opv)) {
                result = false;
            }
            break;
        // Greater than or equal fails only when the cell is false and the operand is true.
        case 6:
            if (!uw && opv) {
                result = false;
            }
            break;
        // Less than or equal fails only when the cell is true and the operand is false.
        case 7:
            result = !(uw && !opv);
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    /**
     * Equality test for ops 2 and 3: a null or empty-text operand equals 0, a Number is compared
     * after DocumentUtil.cleanFloatingError, and booleans or errors are never equal.
     */
    private static boolean matchesNumber(double x, Object ophatch) {
        if (ophatch == null) {
            return x == 0.0;
        } else if (ophatch instanceof String) {
            if (((String) ophatch).length() == 0) {
                return x == 0.0;
            } else {
                // non-empty text never equals a number
                return false;
            }
        } else if (ophatch instanceof Number) {
            return DocumentUtil.cleanFloatingError(((Number) ophatch).doubleValue()) == x;
        } else {
            return false;
        }
    }

    /**
     * Converts a bound or an ordering operand to a double: a Number is used as is, text is parsed
     * after trimNbsp with the document's parser, and anything else becomes 0.
     */
    private static double toNumber(WorkbookDocument doc, Object ophatch) {
        double result;
        if (ophatch instanceof Number) {
            result = ((Number) ophatch).doubleValue();
        } else if (ophatch instanceof String) {
            try {
                String stripped = DocumentUtil.trimNbsp((String) ophatch);
                NumberInputParser nip = doc.utilities;
                nip.parseWithFormat(doc.xfTable, stripped.toCharArray());
                result = nip.value;
            } catch (Exception e) {
                String string = ((String) ophatch);
                // When parsing throws, text becomes the code of its first character, e.g. "A"
                // gives 65, and empty text gives 0.
                result = string.length() == 0 ? 0 : string.charAt(0);
            }
        } else {
            result = 0;
        }
        return result;
    }

    private static String toText(Object ophatch) {
        // Only Double and String operands have text; any other operand, booleans included,
        // compares as the empty string.
        return ophatch instanceof Double ? ((Double) ophatch).toString() : ophatch instanceof String ? (String) ophatch : "";
    }

    // evaluates the rule against a numeric cell value
    private boolean evaluateNumber(WorkbookDocument doc, byte op, double x, Object ophatch1, Object ophatch2) {
        boolean result;
        // Between and not between use both operands as bounds; an error in either bound makes both
        // operators false.
        if (op == 0 || op == 1) {
            if (ophatch1 instanceof ErrorCode) {
                result = false;
            } else {
                double floor;
                // A boolean first bound counts as Double.MAX_VALUE, above any ordinary number.
                if (ophatch1 instanceof Boolean) {
                    floor = Double.MAX_VALUE;
                } else {
                    floor = toNumber(doc, ophatch1);
                }
                if (ophatch2 instanceof ErrorCode) {
                    result = false;
                } else {
                    double ceiling;
                    if (ophatch1 instanceof Boolean) {
                        ceiling = Double.MAX_VALUE;
                    } else {
                        ceiling = toNumber(doc, ophatch2);
                    }

                    // determine minimum and maximum
                    if (floor > ceiling) {
                        // e.g. bounds 10 and 2 are swapped to floor 2 and ceiling 10, so x = 5 is
                        // between and x = 11 is not.
                        double swap = floor;
                        floor = ceiling;
                        ceiling = swap;
                    }

                    // Both ends are inclusive for between, so not between is its exact complement.
                    if (op == 0) {
                        result = x >= floor && x <= ceiling;
                    } else {
                        result = x < floor || x > ceiling;
                    }
                }
            }
        } else {
            if (ophatch1 instanceof String) {
                // Numeric-looking text is turned into a number here; an operand that stays a
                // String is ordered as text below.
                ophatch1 = OperandCoercion.parseNumberOrText(doc, (String) ophatch1);
            }
            switch (op) {
            case 2:
                result = matchesNumber(x, ophatch1);
                break;
            case 3:
                result = !matchesNumber(x, ophatch1);
                break;
            default:
                // An error operand fails every ordering test.
                if (ophatch1 instanceof ErrorCode) {
                    result = false;
                } else if (ophatch1 instanceof Boolean) {
                    switch (op) {
                    case 5:
                    case 7:
                    // booleans sort above every number
                        result = true;
                        break;
                    default:
                        result = false;
                    }
                } else if (ophatch1 instanceof String) {
                    switch (op) {
                    case 4:
                    // text sorts above every number
                        result = false;
                        break;
                    case 5:
                    case 7:
                        result = true;
                        break;
                    default:
                        result = false;
                    }
                } else {
                    // Only numeric or null operands reach here; toNumber turns null into 0, so x >
                    // null tests x > 0.
                    result = compareNumbers(op, x, toNumber(doc, ophatch1));
                }
            }
        }
        return result;
    }

    /**
     * Applies op with x on the left and y on the right; ops 0, 1 and unknown codes give false.
     */
    private static boolean compareNumbers(byte op, double x, double y) {
        boolean result;
        switch (op) {
        case 2:
            result = x == y;
            break;
        case 3:
            result = x != y;
            break;
        case 4:
            result = x > y;
            break;
        case 5:
            result = x < y;
            break;
        case 6:
            result = x >= y;
            break;
        case 7:
            result = x <= y;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    /**
     * Works like compareNumbers, but the comparator's sign decides, with op1 (the cell text) on
     * the left.
     */
    private static boolean compareStrings(byte op, String op1, final CharOrderComparator cmp, String op2) {
        boolean result;
        switch (op) {
        case 2:
            result = cmp.compare(op1, op2) == 0;
            break;
        case 3:
            result = cmp.compare(op1, op2) != 0;
            break;
        case 4:
            result = cmp.compare(op1, op2) > 0;
            break;
        case 5:
            result = cmp.compare(op1, op2) < 0;
            break;
        case 6:
            result = cmp.compare(op1, op2) >= 0;
            break;
        case 7:
            result = cmp.compare(op1, op2) <= 0;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    /**
     * Compares cell text e against a single operand for ops 2–7; an error operand gives false, and
     * a boolean operand matches only less than and less than or equal.
     */
    private boolean matchesText(WorkbookDocument doc, byte op, String e, Object ophatch1) {
        boolean result = false;
        if (ophatch1 instanceof ErrorCode) {
            result = false;
        } else if (ophatch1 instanceof Boolean) {
            switch (op) {
            case 5:
            case 7:
                result = true;
                break;
            default:
                result = false;
            }

        } else {
            // For a Double operand, the trimmed text is tried with Double.parseDouble first and
            // then with the document's parser; only if both throw does it fall through to
            // comparing text.
            if (ophatch1 instanceof Double) {
                try {
                    e = DocumentUtil.trimNbsp(e);
                    if (e.length() != 0) {
                        double ophatch2 = ((Double) ophatch1).doubleValue();
                        // parse as number first
                        result = compareNumbers(op, Double.parseDouble(e), ophatch2);
                        return result;
                    }
                    // Blank text is never parsed: e.g. against 5 it is true for op 4 or 6 and
                    // false for op 2 or 5.
                    switch (op) {
                    case 4:
                    case 6:
                        // blank text counts as above every number
                        return true;
                    default:
                        return result;
                    }
                } catch (Exception ex) {
                    try {
                        NumberInputParser nip = doc.utilities;
                        nip.parseWithFormat(doc.xfTable, e.toCharArray());

                        double ophatch2 = ((Double) ophatch1).doubleValue();
                        result = compareNumbers(op, nip.value, ophatch2);
                        return result;
                    } catch (Exception nipe) {}
                }
            }
            // A Double operand is compared as its Double.toString text, e.g. 5.0 becomes "5.0".
            String ophatch = toText(ophatch1);
            result = compareStrings(op, e, CalcEnvironment.getNumberFormatter(), ophatch);
        }
        return result;
    }

    /**
     * If the trimmed text parses as a number, the parsed value is compared just as a numeric cell
     * would be; otherwise the catch block compares it as text.
     */
    private boolean evaluateText(WorkbookDocument workbook, byte op, String text, Object ophatch1, Object ophatch2) {
        boolean result = true;
        try {
            String trimmed = DocumentUtil.trimNbsp(text);
            NumberInputParser nip = workbook.utilities;
            nip.parseWithFormat(workbook.xfTable, trimmed.toCharArray());
            result = evaluateNumber(workbook, op, nip.value, ophatch1, ophatch2);
        } catch (Exception ex) {
            // Unparsable text: ops 2–7 go to matchesText with the first operand, and between tests
            // continue below.
            if (op != 0 && op != 1) {
                result = matchesText(workbook, op, text, ophatch1);
            } else if (ophatch1 instanceof ErrorCode) {
                result = false;
            } else if (ophatch2 instanceof ErrorCode) {
                result = false;
            } else {
                Object lower = ophatch1, upper = ophatch2;
                // Missing bounds count as empty text, so a null second operand never reaches the
                // later branches as null.
                if (lower == null) lower = "";
                if (upper == null) upper = "";

                // If only one bound is boolean, the other bound becomes the filter, and the result
                // is whether the text sorts after it.
                if (lower instanceof Boolean || upper instanceof Boolean) {
                    if (lower instanceof Boolean) {
                        // Two boolean bounds: between never matches, and not between always does.
                        if (upper instanceof Boolean) {
                            // both bounds are boolean
                            return op == 1;
                        }
                    } else {
                        upper = lower;
                    }
                    String filter = toText(upper);

                    final CharOrderComparator comparator = CalcEnvironment.getNumberFormatter();
                    boolean blankFirst = comparator.compare(text, filter) > 0;
                    result = blankFirst;
                    // For not between, the test above is inverted.
                    if (op == 1) {
                        if (blankFirst)
                            result = false;
                        else
                            result = true;
                    }
                } else {
                    final CharOrderComparator nf = CalcEnvironment.getNumberFormatter();
                    nf.useCharOrder = false;
                    // --- lower and upper are both Strings (text) types and/or null
                    if(lower instanceof String && upper instanceof String) {
                        String max, min;
                        // Orders the two text bounds with nf so they may be given either way; both
                        // ends are inclusive.
                        if(nf.compare((String)lower, (String)upper) > 0) {
                            max = (String)lower;
                            min = (String)upper;
                        } else {
                            max = (String)upper;
                            min = (String)lower;
                        }
                        if(op == 0) {
                            result = nf.compare(text, min) >= 0 && nf.compare(text, max) <= 0;
                        } else {
                            result = !(nf.compare(text, min) >= 0 && nf.compare(text, max) <= 0);
                        }
                    } else if(lower instanceof String && !(upper instanceof String)) {
                        // A text bound paired with a non-text bound, such as a number: not between
                        // is false, and between becomes a less-than-or-equal test of the text
                        // against that bound.
                        if(op == 1) {
                            result = false;
                        } else {
                            result = matchesText(workbook, (byte) 7, text, lower);
                        }
                    } else if(!(lower instanceof String) && upper instanceof String) {
                        // Mirror of the case above, with the text bound in upper.
                        if(op == 1) {
                            result = false;
                        } else {
                            result = matchesText(workbook, (byte) 7, text, upper);
                        }
                    } else if(lower instanceof String && upper == null) {
                        if(op == 1) {
                            result = false;
                        } else {
                            result = compareStrings(op, text, nf, (String)lower);
                        }
                    } else if(op != 1 && op != 3) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;

    }

    @Override
    public final byte getType() {
        // Type code 0 marks this cell value rule among the other SortableItem kinds.
        return 0;
    }

    @Override
    public final int getOperator() {
        return (int) operator;
    }

    /**
     * Only the first operand is exposed here; secondValue is read and written through the field.
     */
    @Override
    public final byte[] getValues() {
        return firstValue;
    }

    /**
     * Receives document property events without acting on them.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
    }

    @Override
    public final void setValues(byte[] expr) {
        // Stores the given array itself, so later changes made by the caller show in the rule.
        this.firstValue = expr;
    }

    /**
     * Copies this rule's settings into the item.
     *
     * @param item
     *            copy destination.
     */
    @Override
    protected final void copyTo(SortableItem item) {
        // Deep-copies the operand arrays so that editing a copy's bytes leaves this rule
        // unchanged.
        super.copyTo(item);
        CriteriaRule rule = (CriteriaRule) item;
        rule.operator = operator;
        rule.firstValue = new byte[firstValue.length];
        System.arraycopy(firstValue, 0, rule.firstValue, 0, firstValue.length);
        // A null secondValue leaves the destination's field as it was, which is null for a rule
        // made by copy.
        if (secondValue != null) {
            rule.secondValue = new byte[secondValue.length];
            System.arraycopy(secondValue, 0, rule.secondValue, 0, secondValue.length);
        }
    }

    @Override
    public final SortableItem copy() {
        // Builds the rule with the same priority, then copyTo moves the operator, operands and
        // inherited fields.
        CriteriaRule rule = new CriteriaRule(priority);
        copyTo(rule);
        return rule;
    }
}
