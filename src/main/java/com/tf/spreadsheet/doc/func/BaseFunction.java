package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.FormulaValues;

/**
 * Abstract base class for worksheet functions: argument type lookup,
 * rounding helpers and access to the shared converters of a document.
 */
public abstract class BaseFunction implements ParamTypes, FunctionConstants {

    protected byte paramKind;
    protected Object emptyValue;
    protected byte returnType;
    /** Row of {@link ParamTypes#paramTable} that describes this function */
    public byte tableIndex;
    public byte argIndex;

    /**
     * The defaults are paramKind 2, an empty value of ZERO, return type 0, and table row and
     * argument index 0.
     */
    public BaseFunction() {
        paramKind = 2;
        emptyValue = ZERO;
        returnType = 0;
        tableIndex = 0;
        argIndex = 0;
    }

    public final byte getReturnType() {
        return returnType;
    }

    /**
     * Returns the array of parameter type codes that this function expects.
     *
     * @return an int array of parameter type codes for each argument position
     */
    public int[] getParamTypes() {
        return getArgTypes();
    }

    public final int getParamType(int index) {
        return resolveType(getParamTypes(), index);
    }

    public final int getParamTypeAt(int index) {
        return resolveType(getArgTypes(), index);
    }

    /**
     * Resolves the parameter type for the given argument index.
     *
     * <p>If the index exceeds the types array length, the last type is used.
     * Codes 4, 5 and 6 become 1, 2 and 3; code 7 cycles through
     * {@link #getRepeatTypes()} starting at {@link #getRepeatOffset()}.
     *
     * @param types the param types array (from {@link #getArgTypes()} or {@link #getParamTypes()})
     * @param index the argument position (0-based)
     * @return the resolved param type code for this argument position
     */
    private int resolveType(int[] types, int index) {
        // An index past the end of the array reuses the last type code. For example, with types
        // {0, 10}, indexes 1, 2 and 3 all resolve to 10. The array must not be empty.
        int p = (index >= types.length) ? types[types.length - 1] : types[index];
        switch (p) {
        case 4:
            p = 1;
            break;
        case 5:
            p = 2;
            break;
        case 6:
            p = 3;
            break;
        // Code 7 requires an override of getRepeatTypes that returns a non-empty array, since the
        // default returns null. For example, with offset 1 and repeat types {3, 5}, index 3 gives
        // (3-1)%2 = 0, so the result is 3.
        case 7:
            int[] repeated = getRepeatTypes();
            p = repeated[(index - getRepeatOffset()) % repeated.length];
            break;
        }
        return p;
    }

    /**
     * Returns the types that are repeated for type code 7.
     * The default implementation returns {@code null}.
     *
     * @return the repeating param type array, or {@code null} if not applicable
     */
    public int[] getRepeatTypes() {
        return null;
    }

    /**
     * Returns the number of leading arguments before the repeat section begins.
     *
     * @return the offset of repeating arguments
     */
    public int getRepeatOffset() {
        return 0;
    }

    public boolean isArrayArgs() {
        return false;
    }

    public boolean acceptsArrays() {
        return true;
    }

    public boolean isVolatile() {
        return false;
    }

    /**
     * Builds the array of results for the given argument values.
     *
     * @param args the input values (scalars, arrays, ranges)
     * @return the values array, or a 1x1 array when arrays are not handled
     */
    public Object[][] buildArgArray(Object[] args) {
        // Array-aware functions get a broadcast array from FormulaValues. A function whose single
        // argument has type code 6 gets one only when that argument's first cell holds a
        // CellRange. Every other case gets a 1x1 array.
        Object[][] broadcastArray;
        if (acceptsArrays()) {
            broadcastArray = FormulaValues.createArrayForArguments(this, args);
        } else if (isArrayArgs()) {
            int[] types = getArgTypes();
            if ((types.length == 1) && (types[0] == 6) && (args.length > 0)
                    && (args[0] instanceof Object[][])) {
                Object[][] objArray = (Object[][]) args[0];
                if ((objArray.length > 0) && (objArray[0].length > 0) && (objArray[0][0] instanceof CellRange)) {
                    broadcastArray = FormulaValues.createArrayForArguments(this, args);
                } else {
                    broadcastArray = new Object[1][1];
                }
            } else {
                broadcastArray = new Object[1][1];
            }
        } else {
            broadcastArray = new Object[1][1];
        }

        return broadcastArray;
    }

    public final Object evaluate(WorkbookDocument doc, Object[] args, int recIdx, int colIdx, int valueRowIdx, int valueColIdx,
            int sheetIdx, byte nameCase, boolean reprocessOnly) {
        return invoke(doc, args, recIdx, colIdx, valueRowIdx, valueColIdx, sheetIdx, nameCase, reprocessOnly);
    }

    protected abstract Object invoke(WorkbookDocument doc, Object[] args, int recIdx, int colIdx, int valueRowIdx, int valueColIdx,
            int sheetIdx, byte nameCase, boolean reprocessOnly);

    public abstract int[] getArgTypes();
    public abstract int getMinArgs();
    
    public boolean isSpecial() {
        return false;
    }

    public final boolean isErrorReturn() {
        // Column 0 of the paramTable row holds the kind byte, and 33 marks the error-return kind.
        return paramTable[tableIndex][0] == 33;
    }

    public final int getReturnKind() {
        // Column 2 of the row is read here; in paramTable that column holds the maximum argument
        // count.
        return paramTable[tableIndex][2];
    }

    /**
     * Truncates a Number to an int, moving to the next integer away from zero
     * when the fraction lies within a small tolerance of it.
     *
     * @param number the number value
     * @return the int value
     */
    public static int roundToInt(Number number) {

        int result;
        if (number instanceof Integer) {
            result = number.intValue();
        } else {
            result = number.intValue();
            double dbValue = number.doubleValue();

            // At the int limits the truncated value is kept as is, so the adjustment cannot
            // overflow.
            if ((result != Integer.MAX_VALUE) && (result != Integer.MIN_VALUE)) {
                double diff = dbValue - result;
                // The sign of the value, not of the truncated result, picks the branch, so 0.9999999
                // becomes 1 and -0.9999999 becomes -1.
                if (dbValue >= 0) {
                    if (diff > 0.99999976) {
                        result++;
                    }
                } else {
                    if (diff <= -0.99999976) {
                        result--;
                    }
                }
            }
        }

        return result;
    }

    public static long roundToLong(Number number) {

        long result;
        // Integral boxes are returned exactly. Other Number types get the same near-integer
        // adjustment as roundToInt.
        if ((number instanceof Long) || (number instanceof Integer)) {
            result = number.longValue();
        } else {
            result = number.longValue();
            double dbValue = number.doubleValue();

            // At the long limits the value is kept, so the adjustment cannot overflow.
            if ((result != Long.MAX_VALUE) && (result != Long.MIN_VALUE)) {
                double diff = dbValue - result;
                if (dbValue >= 0) {
                    if (diff > 0.99999976) {
                        result++;
                    }
                } else {
                    if (diff <= -0.99999976) {
                        result--;
                    }
                }
            }
        }

        return result;
    }
    
    protected static ArgumentConverter getNumericConverter(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().relativeRef;
    }

    protected static CalcState getRangeHelper(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().absoluteRange;
    }

    protected static CalcState getOtherHelper(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().relativeRange;
    }

    protected static ArgumentConverter getDefaultConverter(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().absoluteRef;
    }

    protected static StringArgsFunction getArrayHelper(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().relativeArea;
    }

    protected static SingleValueFunction getTextConverter(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().relativeSpan;
    }

    /**
     * This returns the same textConverter instance as getTextConverter.
     */
    protected static SingleValueFunction getTextConverterAlt(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().relativeSpan;
    }

    protected static CriteriaMatcher getRefFunctions(WorkbookDocument doc) {
        return doc.getFormulaEngine().getHelpers().relativeSheet;
    }
}
