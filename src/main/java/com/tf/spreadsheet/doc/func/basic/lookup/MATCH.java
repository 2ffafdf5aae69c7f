/*
 * Implements a spreadsheet MATCH function that returns the 1-based position of a lookup value
 * inside a single row or column. invoke normalizes the lookup value, turns the range argument into
 * a RangeValue and rounds the optional match type. matchInOperand then takes a view of the row or
 * column and dispatches on the match type: 0 goes to an exact linear scan, a negative type to an
 * inline scan for descending data, and a positive type to the approximate search. The approximate
 * search first narrows a start position with a halving loop (narrowSearch or narrowSearchRange)
 * and then scans forward from it. The public find helpers are also called by VLOOKUP. Failures are
 * thrown as FunctionException, which invoke turns into an ErrorCode.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExpressionToken;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.NumberCoercion;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CharOrderComparator;
import com.tf.spreadsheet.doc.util.DocumentUtil;

/** 
 * Retrieves the number of the cell where the value occurs
 */
public class MATCH extends BaseFunction {
    /**
     * Both arrays hold one entry per argument position (value, range, match type); paramTypes is
     * returned by getArgTypes and optionalTypes by getParamTypes.
     */
    private static final int[] paramTypes = { 1, 3, 3 };
    private static final int[] optionalTypes = { 1, 3, 1 };
    /**
     * One comparator, built for the locale current when the class loads, serves every call;
     * compareOperands clears its useCharOrder flag before each comparison rather than relying on
     * the value left by an earlier call.
     */
    private static final CharOrderComparator comparator = CharOrderComparator.getInstance(LocaleUtil.getLocale());
    
    public MATCH() {
        emptyValue = ZERO;
        tableIndex = 74;
        argIndex = 22;
    }
    
    @Override
    public final int[] getArgTypes() {
        return paramTypes;
    }

    @Override
    public final int[] getParamTypes() {
        return optionalTypes;
    } 
    
    @Override
    public final int getMinArgs() {
        return 1;
    }
    
    @Override
    public final boolean isVolatile() {
        return true;
    }
    
    /**
     * Normalizes the arguments in order (value, range, match type) and hands them to
     * matchInOperand. An error value given as any argument is returned as it is. A
     * FunctionException raised anywhere becomes an ErrorCode carrying its code, and any other
     * throwable is logged and becomes error code 2.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIdx, int r, int c, int originR, int originC, byte refFlag, boolean rightToLeft) 
    {
        Object result;
        try {
            Object rangeOpd = null;
            // Get the first parameter which is the value to look for.
            Object value = args[0];
            // A missing lookup value is searched for as the string "0", so it only type-matches
            // text elements, never the number zero.
            if (value == null) {
                value = "0";
            } else if ( value instanceof Boolean ||
                        value instanceof Double) {          
            } else if (value instanceof String) {
                // Surrounding spaces are dropped before comparing, so " ab " looks up "ab".
                value = ((String)value).trim();
            } else if (value instanceof FormulaConstants) {
                // A FormulaConstants lookup value is searched for as the empty string.
                value = "";
            } else {
                // Any other type is expected to be an error value and becomes the result; a
                // non-error object fails the cast and ends as error code 2 in the catch below.
                return (ErrorValue) value;
            }
            
            // Get the second parameter which is the range to be searched
            Object rangeArg  = args[1];
            if (rangeArg instanceof Object[][]) {
                rangeOpd = new RangeValue((Object[][])rangeArg);
                
            } else if (rangeArg instanceof SheetRegion) {
                // A SheetRegion cannot be searched and yields error code 6 without reading the
                // remaining arguments.
                return new ErrorCode((byte) 6);

            } else if (rangeArg instanceof CellRange) {
                // A cell reference is read from the sheet at sheetIdx into a RangeValue before any
                // comparison.
                rangeOpd = FormulaValues.toRangeValue(doc, sheetIdx, (CellRange) rangeArg);
             
            } else if ( rangeArg instanceof Boolean || 
                        rangeArg instanceof Double ||
                        rangeArg instanceof String ) {
                // A lone scalar acts as a one-cell range, so a hit returns 1 and a miss gives
                // error code 6.
                rangeOpd = new RangeValue(rangeArg);

            } else if (rangeArg instanceof FormulaConstants) {
                rangeOpd = new RangeValue();
                
            } else if (rangeArg instanceof ErrorValue) {
                return (ErrorValue) rangeArg;
            }

            // Get the third parameter - the match type. Default value 1.
            int typeOfMatch = 1;
            // The match type is read only when exactly three arguments arrive; otherwise it stays
            // 1 and the ascending approximate search is used.
            if (args.length == 3) {
                boolean isR1C1 = doc.getFunctionTable().isR1C1();
                
                Object typeArg = args[2];
                
                // Only a single-cell reference can supply the match type; a SheetRegion or a
                // multi-cell range gives error code 3.
                if(typeArg instanceof SheetRegion){
                    throw new FunctionException((byte) 3);
                }else if (typeArg instanceof CellRange) {
                    if (((CellRange) typeArg).isSingleCell()) {
                        // The number converter must be set before evaluateNumber reads the cell.
                        RangeValue rangeType = FormulaValues.toRangeValue(doc, sheetIdx, (CellRange) typeArg);
                        rangeType.numberConverter = new NumberCoercion(doc, isR1C1, false);
                        // roundToInt turns the cell's number into the int whose sign later selects
                        // the search in matchInOperand.
                        typeOfMatch = roundToInt(Double.valueOf(rangeType.evaluateNumber(0, 0)));
                    }else{
                        throw new FunctionException((byte) 3);
                    }
                }else if(typeArg instanceof Object[][]){
                    // For an array constant, only its top-left element is used as the match type.
                    typeOfMatch = roundToInt(Double.valueOf(OperandCoercion.toNumber(doc, isR1C1, false, ((Object[][])typeArg)[0][0])));
                }else if(typeArg instanceof ErrorValue){
                    return (ErrorValue)typeArg;
                }else {
                    typeOfMatch = roundToInt(Double.valueOf(OperandCoercion.toNumber(doc, doc.getFunctionTable().isR1C1(), false, typeArg)));
                }
            }
            // matchInOperand returns a 1-based position, which is boxed as a Double for the cell
            // result.
            result = new Double(matchInOperand(doc, value, (RangeValue) rangeOpd, typeOfMatch));
        } catch(FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch(Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        
        return result;
    }
    
    /**
     *  Exact match over a one dimensional array.
     *  @return 1 based index
     */
    public static final int findExactIndex(WorkbookDocument book, Object value, Object[][] range) throws FunctionException {
        // Walks the row or column from the start and returns the position of the first element of
        // the same type that compares equal. Elements of other types are skipped but still
        // counted. For example, looking up "b" in {1, "a", "b"} passes over the number, fails on
        // "a" and returns 3. A miss throws FunctionException with code 6.
        int valueType = getTypeCode(book, value);
        int elementCount = getArrayLength(range);
        int matchIndex = -1;    // returns the 1-based index
        for (int i = 0; i < elementCount; ++i) {
            Object currentValue = getArrayElement(range, i);
            int typeCurrent = getTypeCode(book, currentValue);
            if (typesMatch(typeCurrent, valueType)) {
                if (compareOperands(currentValue, value) == 0) {
                    matchIndex = i + 1;
                    break;
                }
            }
        }

        if (matchIndex == -1) {
            throw new FunctionException((byte) 6);
        }
        return matchIndex;
    }
    
    /**
     *  Exact match over an argument list.
     *  @return 1 based index
     */    
    public static final int findExactIndexInRange(WorkbookDocument book, Object value, ArgumentList range) throws FunctionException {
        // Same first-match scan as findExactIndex, but it reads through the ValueCursor from
        // peekOperand. index grows for every element the cursor yields, so the result stays a
        // position in the list even when mismatched types are passed over.
        int valueType = getTypeCode(book, value);
        int matchIndex = -1;    // returns the 1-based index
        int index = 0;
        
        ValueCursor it = range.peekOperand();
        while (it.advance()) { 
            Object currentValue = it.getValue();          
            int typeCurrent = getTypeCode(book, currentValue);
            if (typesMatch(typeCurrent, valueType)) {
                if (compareOperands(currentValue, value) == 0) {
                    matchIndex = index + 1;
                    break;
                }
            }
            index++;
        }
        if (matchIndex == -1) {
            throw new FunctionException((byte) 6);
        }
        return matchIndex;
    }     
    
    /**
     *  Approximate match over a one dimensional array.
     *  @return 1 based index
     */
    public static final int findApproxIndex(WorkbookDocument book, Object value, Object[][] range)
        throws FunctionException {
        // Looks for the last element less than or equal to the value,
        // scanning forward from the position found by the narrowing search.

        int valueType = getTypeCode(book, value);
        // Returns the position of the last comparable element not greater than the value, in data
        // expected to be ascending. narrowSearch supplies the index where the forward scan starts.
        // The scan records each less-or-equal position, stops at the first greater element, and
        // also stops when a smaller element follows an equal one. Example with {1, 3, 5, 7} and 4,
        // where less reports -1 and greater 1: pivot 1 holds 3 (less), the next pivot 2 holds 5
        // (greater), so narrowSearch returns 1. The scan then records position 2 for 3 and stops
        // at 5, giving 2.
        int elementCount = getArrayLength(range);

        int maxLeq = -1; // holds the 1-based index of one less than or equal to.
        int i;

        // States kept in prevOperation: BEFORE_BEGIN means no comparable element has been scanned
        // yet, and MIXEDTYPE marks a type mismatch seen after a greater element.
        final int BEFORE_BEGIN = -3;
        final int MIXEDTYPE = -2;
        final int LESS = -1;
        final int EQUAL = 0;
        final int GREATER = 1;
        int prevOperation = BEFORE_BEGIN;

        // possibleFail starts at -1, so if no pivot was smaller than the value, narrowSearch falls
        // back to the low bound s.
        i = narrowSearch(book, range, 0, elementCount - 1, valueType, value, 
                            nextSearchPivot(0, elementCount - 1), -1);

        for (; i < elementCount; ++i) {
            Object currentElement = getArrayElement(range, i);
            int typeCurrent = getTypeCode(book, currentElement);
            int operation;
            if (typesMatch(typeCurrent, valueType)) {
                operation = compareOperands(currentElement, value);
                if (operation == EQUAL) {
                    maxLeq = i + 1;
                } else if (operation == LESS) {
                    // Once an equal element has been seen, a smaller one after it ends the scan so
                    // the equal position is kept.
                    if (prevOperation == EQUAL) {
                        break;
                    }
                    maxLeq = i + 1;
                } else if (operation == GREATER) {
                    if (prevOperation != EQUAL && prevOperation != LESS) {
                        maxLeq = -1; // the first comparable element is already greater
                    }
                    break;
                } else {
                    // Any other comparator result leaves the state unchanged.
                    operation = prevOperation;
                }

            } else if (prevOperation == GREATER) {
                operation = MIXEDTYPE;
            } else {
                // Elements of another type are passed over and keep the previous state, so they
                // neither end the scan nor set a position.
                operation = prevOperation;
            }
            prevOperation = operation;
        }

        if (maxLeq == -1) {
            throw new FunctionException((byte) 6);
        }
        return maxLeq;
    }
    
    /**
     *  Approximate match over an argument list.
     *  @return 1 based index
     */    
    public static final int findApproxIndexInRange(WorkbookDocument book, Object value, ArgumentList range)
        throws FunctionException {
            
        // Same scan as findApproxIndex, reading the list by position with get and sized by size(),
        // with narrowSearchRange as the narrowing step. For an empty list, count is 0 and the
        // pivot is 0; the loop does not run and the call throws code 6.
        int valueType = getTypeCode(book, value);
        int count = range.size();
                
        int maxLeq = -1; // holds the 1-based index of less than or equal to.
        int i; 
        
        final int BEFORE_BEGIN = -3;
        final int MIXEDTYPE = -2;
        final int LESS = -1;
        final int EQUAL = 0;
        final int GREATER = 1;
        int prevOperation = BEFORE_BEGIN;

        i = narrowSearchRange(book, range, 0, count - 1, valueType, value, 
                                nextSearchPivot(0, count - 1), -1);
        
        for (; i < count; ++i) {
            Object currentElement = range.get(i);
            int typeCurrent = getTypeCode(book, currentElement);
            int operation;
            if (typesMatch(typeCurrent, valueType)) {
                operation = compareOperands(currentElement, value);
                if (operation == EQUAL) {
                    maxLeq = i + 1;
                } else if (operation == LESS) {
                    if (prevOperation == EQUAL) {
                        break;
                    }
                    maxLeq = i + 1;
                } else if (operation == GREATER) {
                    if (prevOperation != EQUAL && prevOperation != LESS) {
                        maxLeq = -1; // the first comparable element is already greater
                    }
                    break;
                } else {
                    operation = prevOperation;
                }

            } else if (prevOperation == GREATER) {
                operation = MIXEDTYPE;
            } else {
                operation = prevOperation;
            }
            prevOperation = operation;
        }

        if (maxLeq == -1) {
            throw new FunctionException((byte) 6);
        }
        return maxLeq;
    }    
    
    /**
     * Returns the lower middle index of s..e, or s when the span has one element or is empty. For
     * 0..4 (five elements) it gives 2; for 0..5 (six elements) half is 3, minus one for the even
     * count, so 2 again.
     */
    private static int nextSearchPivot(int s, int e) {
        if (s < e) {
            int diff = e - s + 1;
            int halfDiff = diff / 2;
            halfDiff += (diff % 2 == 0) ? -1 : 0; // minus one if even
            return s + halfDiff;
        }
        return s;
    }

    /**
     * Halving loop that picks where findApproxIndex starts its forward scan. A comparable pivot
     * moves the bounds: a smaller one raises s past it and is remembered in possibleFail, a
     * greater one lowers e below it, and an equal one keeps it. A pivot of another type is treated
     * like a greater one and only lowers e. Reaching index 0 as a pivot ends the loop, so element
     * 0 is never compared here; the loop also ends when the pivot stops moving.
     */
    private static final int narrowSearch(
        WorkbookDocument book,
        Object[][] range,
        int s,
        int e,
        int valueType,
        Object value,
        int pivot,
        int possibleFail) {

        final int narrowSearchTreshold = 4;

        int p = pivot;
        int next;
        for (; p != 0; p = next) {
            Object pivotValue = getArrayElement(range, p);
            int typePivot = getTypeCode(book, pivotValue);
            if (typesMatch(typePivot, valueType)) {
                int cmp = compareOperands(pivotValue, value);
                if (cmp == 0) { // Equal. Keep this pivot.
                    next = p;

                } else if (cmp == -1) { // <
                    s = p + 1;
                    possibleFail = p;
                    next = nextSearchPivot(s, e);

                } else { // >
                    e = p - 1;
                    next = nextSearchPivot(s, e);
                }

                int searchRange = e - s + 1;
                // With fewer than four positions left and the next pivot within one step of s, the
                // search stops after one check of that element. If it is greater, the last smaller
                // pivot is returned, or s when there was none; otherwise the pivot itself is
                // returned.
                if (searchRange < narrowSearchTreshold && (next - s) < 2) {
                    Object currentElement = getArrayElement(range, next);
                    int typeCurrent = getTypeCode(book, currentElement);
                    if (typesMatch(typeCurrent, valueType)
                        && compareOperands(currentElement, value) == 1) {
                        return possibleFail >= 0 ? possibleFail : s;
                    }
                    return next;
                }
            } else {
                e = p - 1;
                next = nextSearchPivot(s, e);
            }

            if (next == p) {
                // The pivot didn't move, so stop the loop.
                break;
            }
        }
        // The last pivot reached is returned when the loop ends, either by reaching 0 or by not
        // moving.
        return p;
    }
    
    /**
    * Variant of narrowSearch for an ArgumentList.
    */
    private static final int narrowSearchRange(
        WorkbookDocument book,
        ArgumentList range,
        int s,
        int e,
        int valueType,
        Object value,
        int pivot,
        int possibleFail) {

        // Same steps and return rules as narrowSearch, reading elements through get on the
        // ArgumentList instead of an array.
        final int narrowSearchTreshold = 4;

        int p = pivot;
        int next;
        for (; p != 0; p = next) {
            Object pivotValue = range.get(p);
            int typePivot = getTypeCode(book, pivotValue);
            if (typesMatch(typePivot, valueType)) {
                int cmp = compareOperands(pivotValue, value);
                if (cmp == 0) { // Equal. Keep this pivot.
                    next = p;

                } else if (cmp == -1) { // <
                    s = p + 1;
                    possibleFail = p;
                    next = nextSearchPivot(s, e);

                } else { // >
                    e = p - 1;
                    next = nextSearchPivot(s, e);
                }

                int searchRange = e - s + 1;
                if (searchRange < narrowSearchTreshold && (next - s) < 2) {
                    Object currentElement = range.get(next);
                    int typeCurrent = getTypeCode(book, currentElement);
                    if (typesMatch(typeCurrent, valueType)
                        && compareOperands(currentElement, value) == 1) {
                        return possibleFail >= 0 ? possibleFail : s;
                    }
                    return next;
                }
            } else {
                e = p - 1;
                next = nextSearchPivot(s, e);
            }

            if (next == p) {
                // The pivot didn't move, so stop the loop.
                break;
            }
        }
        return p;
    }

    /**
     * Approximate search in a one dimensional array; the match type is not used.
     */
    public static final int matchInArray(WorkbookDocument book, Object value, Object[][] array, int matchType)
        throws FunctionException {
        
        // Accepts only a single row or a single column; any other shape gives code 6. matchType is
        // ignored and the approximate search always runs.
        if (array.length != 1 && array[0].length != 1) {
            throw new FunctionException((byte) 6);
        }
        return findApproxIndex(book, value, array);
    }

    /**
     * Approximate search in an argument list; the match type is not used.
     */
    public static final int matchInRange(WorkbookDocument book, Object value, ArgumentList array, int matchType) throws FunctionException {
        // No shape check is made here, unlike matchInArray; the list is searched as given.
        return findApproxIndexInRange(book, value, array);
    }
    
    /**
     * Supports one dimensional search in a single row or column.
     */
    public static final int matchInOperand(WorkbookDocument book, Object value, RangeValue oper, int matchType) throws FunctionException {
        
        // A one-row range is viewed as that row and a one-column range as that column, with a 1x1
        // range taking the row branch. Any other shape fails with code 6.
        final ArgumentList range;
        if(oper.getRowCount() == 1){ // case horizontal
            range = oper.getRangeView(0, true);
        }else if(oper.getColumnCount() == 1) { // case vertical
            range = oper.getRangeView(0, false);
        }else{
            throw new FunctionException((byte) 6);
        }
        
        // Match type 0 is exact, the next branch is reached only for negative types, and positive
        // types use the ascending approximate search.
        if (matchType == 0) {
            return findExactIndexInRange(book, value, range);
            
        } else if (matchType <= 0) { 
            
            // Descending search: it keeps the last position whose element is greater, or the first
            // equal one. It stops at the first smaller element, at a second equal element, or at a
            // greater element after an equal one. Example with {9, 7, 5, 3} and 6: 9 and 7 are
            // greater and set positions 1 and 2, then 5 is smaller and stops the scan, so the
            // result is 2. Elements of other types are skipped but counted by i.
            int valueType = getTypeCode(book, value);
            int e = -1;    // matched index
            int i = 0;
            
            boolean eq = false;
            ValueCursor it = range.peekOperand();
            Object pivot;
            int cmp;            
            while (it.advance()) {
                pivot = it.getValue();
                int pivotType = getTypeCode(book, pivot);
                if (typesMatch(pivotType, valueType)) {
                    cmp = compareOperands(pivot, value);
                    if (cmp == 0) {
                        // With {9, 7, 7, 3} and 7, the first 7 sets position 2 and the second 7
                        // ends the scan, so 2 is returned.
                        if (eq && e >= 0) { // there is more than one
                            break;
                        }
                        e = i + 1;
                        eq = true;
                    } else if (cmp == 1) {
                        if(eq){
                            break; // there is no more !
                        }
                        eq = false;
                        e = i + 1;
                    } 
                    
                    if(cmp == -1) break; // no more match, not increase any more
                } 
                
                i++;
            }
            if (e == -1) {
                // Fails with code 6 when the first comparable element is already smaller than the
                // value, or when nothing comparable exists.
                throw new FunctionException((byte) 6);
            }
            return e;
            
        } else {
            return findApproxIndexInRange(book, value, range);
        }
    }

    /**
     * Numbers match only numbers, strings match only strings, and type -1 matches only -1, so a
     * number is never compared with text.
     */
    private static boolean typesMatch(int type1, int type2) {
        // booleans (3 and 4) are comparable with each other
        return type1 == type2
            || ((type1 == 3 || type1 == 4)
                && (type2 == 3 || type2 == 4));
    }

    /**
     * A single-row array is indexed along its row, and anything else down its first column, so a
     * 1x1 array counts as a row; getArrayLength applies the same rule so the two agree.
     */
    public static Object getArrayElement(Object[][] array, int index) {
        return array.length == 1 ? array[0][index] : array[index][0];
    }

    private static int getArrayLength(Object[][] array) {
        return array.length == 1 ? array[0].length : array.length;
    }

    /**
     * Returns 1 for a number, 2 for a string, 3 for false, 4 for true and -1 otherwise.
     */
    private static int getTypeCode(WorkbookDocument book, Object value) {
        // An ExpressionToken is first evaluated against the workbook, so the code reflects the
        // token's value rather than the token object.
        Object o = value instanceof ExpressionToken
            ? ((ExpressionToken) value).getValue(book)
            : value;
        return o instanceof Number
            ? 1
            : o instanceof String
                ? 2
                : o instanceof Boolean
                    ? (!((Boolean) o).booleanValue()
                        ? 3
                        : 4)
                    : -1;
    }

    /**
     * Two strings count as equal when DocumentUtil.matchesWildcard accepts them, with the element
     * first and the lookup value second as every caller passes them. Otherwise the shared
     * comparator decides, and callers read -1 as less, 0 as equal and 1 as greater.
     */
    private static int compareOperands(Object o1, Object o2) {
        if (o1 instanceof String
            && o2 instanceof String
            && DocumentUtil.matchesWildcard((String) o1, (String) o2, false)) {
            return 0;
        } else {
            comparator.useCharOrder = false;
            int result = comparator.compare(o1, o2);
            return result;
        } 
    }
}
