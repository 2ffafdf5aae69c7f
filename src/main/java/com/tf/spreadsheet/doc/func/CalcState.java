/*
 * Turns a function's arguments into one flat array of doubles. setArguments stores the arguments,
 * and getValues hands them to ArrayArgumentBuilder with this object as the converter. The
 * callbacks below then decide, for every argument and every cell or array value, whether it is
 * kept, skipped, rejected or replaced. Arguments are judged by argFlags with the dirty strictness,
 * and cell and array values by flags with fullyDirty. Each setter rewrites one four-bit nibble, so
 * setters may be called in any order before getValues, and a later setter for the same kind
 * overrides an earlier one.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.util.NumberInputParser;

/**
 * Collects the numbers of a function's arguments for ArrayArgumentBuilder: each argument, and
 * each value read from a cell or an array element, is kept, left out (SkipException), rejected
 * with its kind's error code or replaced, as the kind's nibble in argFlags (arguments) or flags
 * (cell values) says: bit 0 leaves it out, bit 1 keeps it, bit 2 rejects it, bit 3 replaces it
 * with the kind's parameter (setParam: 1 text, 2 number, 3 boolean, 4 error, 5 range, 6 array,
 * 7 blank, 8 empty argument).
 */
public class CalcState extends NumericFunction implements NumberConverter
{
    /** The arguments whose numbers getValues collects. */
    private Object[] arguments;

    /**
     * Passes every mask and switch to NumericFunction unchanged; the setters below then edit
     * argFlags and flags in place.
     */
    public CalcState(WorkbookDocument book, int argFlags, int flags, boolean areaAllowed, boolean singleCellOnly, boolean option)
    {
        super(book, argFlags, flags, areaAllowed, singleCellOnly, option);
    }

    /** A helper with the given masks that accepts references of several areas, as the relative range helper. */
    public CalcState(WorkbookDocument book, int argFlags, int flags)
    {
        this(book, argFlags, flags, true, false, false);
    }

    // The kinds' nibbles, their shifts in argFlags (arguments) and flags (cell values).
    private static final int TEXT = 0, BOOL = 8, ERROR = 12, RANGE = 16, ARRAY = 20, BLANK = 24, EMPTY = 28;
    // The nibble values: leave out, keep, reject with the kind's error code.
    private static final int SKIP = 1, KEEP = 2, REJECT = 4;

    /**
     * Clears the four bits at shift and writes value there, e.g. mask 0x12, shift 0, value 4 gives
     * 0x14; value must fit in four bits or it spills into the next kind's nibble.
     */
    private static int withNibble(int mask, int shift, int value)
    {
        return (mask & ~(0xF << shift)) | (value << shift);
    }

    /** Blank cells are left out (true) or kept as 0. */
    public final void setSkipBlanks(boolean skip)
    {
        // Each setter replaces its kind's whole nibble, so a replace bit set earlier is cleared.
        flags = withNibble(flags, BLANK, skip ? SKIP : KEEP);
    }

    /** Empty arguments are left out (true) or kept as 0. */
    public final void setSkipEmpty(boolean skip)
    {
        // setSkipEmpty, setCountEmpty and setAllowEmpty all write the empty-argument nibble, and
        // only the last one called counts.
        argFlags = withNibble(argFlags, EMPTY, skip ? SKIP : KEEP);
    }

    /** Empty arguments count as 0 (true) or are left out. */
    public final void setCountEmpty(boolean count)
    {
        argFlags = withNibble(argFlags, EMPTY, count ? KEEP : SKIP);
    }

    /** Empty arguments count as 0 (true) or are rejected. */
    public final void setAllowEmpty(boolean allow)
    {
        argFlags = withNibble(argFlags, EMPTY, allow ? KEEP : REJECT);
    }

    /** Text cells are left out (true) or read as numbers. */
    public final void setSkipText(boolean skip)
    {
        // Shares the text-cell nibble with setIncludeText, so the last of the two called wins.
        flags = withNibble(flags, TEXT, skip ? SKIP : KEEP);
    }

    /** Text cells are read as numbers (true) or left out. */
    public final void setIncludeText(boolean include)
    {
        flags = withNibble(flags, TEXT, include ? KEEP : SKIP);
    }

    /** Text arguments are read as numbers (true) or rejected. */
    public final void setAllowText(boolean allow)
    {
        // Shares the text-argument nibble with setTextCheck, so the last of the two called wins.
        argFlags = withNibble(argFlags, TEXT, allow ? KEEP : REJECT);
    }

    /** Text arguments are rejected (true) or read as numbers. */
    public final void setTextCheck(boolean check)
    {
        argFlags = withNibble(argFlags, TEXT, check ? REJECT : KEEP);
    }

    /** Logical cells count as 1 and 0 (true) or are left out. */
    public final void setIncludeLogical(boolean include)
    {
        flags = withNibble(flags, BOOL, include ? KEEP : SKIP);
    }

    /**
     * Text read from cells that is no number counts as 0 (true), as VARA takes it, or is a text
     * error (fullyDirty), until the next reset.
     */
    public final void setNumbersOnly(boolean numbers)
    {
        // Unlike the mask setters, this changes a NumericFunction field directly and marks the
        // helper as modified.
        modified = true;
        fullyDirty = !numbers;
    }

    /** Reference arguments are read cell by cell (true) or rejected. */
    public final void setCellsOnly(boolean cells)
    {
        argFlags = withNibble(argFlags, RANGE, cells ? KEEP : REJECT);
    }

    /** Array arguments are read element by element (true) or rejected. */
    public final void setArrayMode(boolean arrays)
    {
        argFlags = withNibble(argFlags, ARRAY, arrays ? KEEP : REJECT);
    }

    /** Error cells end the collection with their code (true) or are left out. */
    public final void setErrorCheck(boolean check)
    {
        // With reject set, the cell's own code is thrown rather than a fixed one, because valueOf
        // passes that code to decide.
        flags = withNibble(flags, ERROR, check ? REJECT : SKIP);
    }

    /** Error cells are left out (true) or end the collection with their code. */
    public final void setSkipErrors(boolean skip)
    {
        flags = withNibble(flags, ERROR, skip ? SKIP : REJECT);
    }

    /** Whether references of several areas are taken, until the next reset. */
    public final void setAllowRefs(boolean allow)
    {
        modified = true;
        areaAllowed = allow;
    }

    /** Sets the option flag to the given value until the next reset. */
    public final void setOption(boolean value)
    {
        modified = true;
        option = value;
    }

    /**
     * Sets the arguments that getValues collects, read on the sheet at sheetIndex, and merges
     * the given bits into the masks (setReference).
     */
    public final void setArguments(int sheetIndex, Object[] arguments, int argBits, int cellBits)
    {
        // The masks are merged before the arguments are stored; getValues reads whatever was last
        // stored here, so this must run before getValues.
        setReference(sheetIndex, argBits, cellBits);
        this.arguments = arguments;
    }

    /** The numbers of the arguments, in order, without the values that are left out. */
    public final double[] getValues() throws FunctionException
    {
        // Passing this as the converter routes every argument and value the list reads back
        // through the callbacks below.
        ArgumentList list = ArrayArgumentBuilder.buildOperands(book, sheetIndex, arguments, this);
        // Starts at 16 and doubles when full: the 17th kept value grows the buffer to 32, and the
        // 33rd to 64.
        double[] values = new double[16];
        int count = 0;
        ValueCursor cursor = list.peekOperand();
        while (cursor.advance()) {
            try {
                // A FunctionException is not caught here, so the first rejected argument or value
                // ends getValues with its code.
                double value = cursor.getNumber();
                if (count == values.length) {
                    double[] grown = new double[count * 2];
                    System.arraycopy(values, 0, grown, 0, count);
                    values = grown;
                }
                values[count++] = value;
            } catch (SkipException e) {
                // left out
            }
        }
        // Trims the buffer to the kept count; if everything was left out, the result is an empty
        // array, never null.
        double[] result = new double[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }

    /** The outcome of the kind whose nibble starts at shift; kept gives the kept value. */
    private static double decide(int mask, int shift, double kept, byte error, double replacement)
    {
        // Bits are tested from lowest to highest, so skip beats keep, keep beats reject and reject
        // beats replace: nibble 6 (keep and reject) keeps, and nibble 3 skips.
        int nibble = (mask >>> shift) & 0xF;
        if ((nibble & 1) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((nibble & 2) != 0) {
            return kept;
        }
        if ((nibble & 4) != 0) {
            throw new FunctionException(error);
        }
        if ((nibble & 8) != 0) {
            return replacement;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Text as a number, read as the cell input parser reads it; text that is no number is a text
     * error where strict (dirty for arguments, fullyDirty for cell values), else 1 or 0 (computed).
     */
    private double parse(String text, boolean strict)
    {
        try {
            // The book's shared parser leaves its result in fields, so value and formatIndex are
            // read right after this parse.
            NumberInputParser nip = book.utilities;
            nip.parseWithFormat(book.xfTable, text.toCharArray());
            double value = nip.value;
            // percent formats
            if (nip.formatIndex == 9 || nip.formatIndex == 10) {
                // e.g. a parsed 50 becomes 0.5.
                value *= 0.01;
            }
            return value;
        } catch (Exception e) {
            // Any failure of the cell parser falls back to date input, honouring the workbook's
            // 1904 date setting.
            try {
                return book.styleOverride.parseDateInput(text, book.getFunctionTable().isDate1904());
            } catch (NumberFormatException nfe) {
                // Only NumberFormatException is caught here, so other failures of the date parse
                // propagate.
                if (strict) {
                    throw new FunctionException(textError);
                }
                return computed ? 1 : 0;
            }
        }
    }

    /** A value under the mask; strict: text that is no number is a text error (parse). */
    private double valueOf(int mask, Object value, boolean strict)
    {
        if (value instanceof Number) {
            // Numbers use the nibble at shift 4, which no setter here writes, so their outcome
            // comes only from the masks given to the constructor or to setReference.
            return decide(mask, 4, ((Number) value).doubleValue(), numberError, param2);
        } else if (value instanceof String) {
            int nibble = (mask & 0xF);
            // Text is parsed only when keep is set and skip is not, which is exactly when decide
            // returns the kept value, so text that is skipped, rejected or replaced never raises
            // parse's text error.
            return decide(mask, 0, (nibble & 3) == 2 ? parse((String) value, strict) : 0, textError, param1);
        } else if (value instanceof Boolean) {
            return decide(mask, 8, ((Boolean) value).booleanValue() ? 1 : 0, booleanError, param3);
        } else if (value instanceof ErrorValue) {
            // Both keep and reject end the collection with the cell's own code; only skip, or
            // replace alone, let an error through.
            byte code = ((ErrorValue) value).getCode();
            // A kept error still ends the collection with its own code.
            if ((((mask >>> 12) & 0xF) & 3) == 2) {
                throw new FunctionException(code);
            }
            return decide(mask, 12, 0, code, param4);
        } else if (value == null || value instanceof FormulaConstants) {
            // null and FormulaConstants both count as blank cells, under the blank nibble at shift
            // 24.
            return decide(mask, 24, 0, blankError, param7);
        }
        throw new IllegalArgumentException();
    }

    /** A value read from a cell or an array element. */
    public double toDouble(Object raw)
    {
        // Cell and array values are judged by flags with fullyDirty strictness, while arguments
        // are judged by argFlags with dirty.
        return valueOf(flags, raw, fullyDirty);
    }

    public double toDouble(Object raw, boolean coerce)
    {
        return valueOf(flags, raw, fullyDirty);
    }

    /**
     * A reference argument: the range itself (its cells are all read, whatever singleCellOnly
     * says: the functions of both helpers take ranges of values), or the replacement number.
     */
    public Object resolveRef(CellRange range)
    {
        // Keep without skip returns the range so its cells are read; every other nibble goes
        // through decide, where the kept 0 is never reached, giving SkipException, rangeError or
        // param5.
        int nibble = (argFlags >>> 16) & 0xF;
        if ((nibble & 2) != 0 && (nibble & 1) == 0) {
            return range;
        }
        return new Double(decide(argFlags, 16, 0, rangeError, param5));
    }

    /** Whether a reference over several sheets gives one list for each sheet. */
    public boolean expandsExternalRanges()
    {
        // Uses the same areaAllowed flag that setAllowRefs writes and checkArray tests.
        return areaAllowed;
    }

    /** A reference of several areas. */
    public SheetRegion checkArray(SheetRegion region)
    {
        // A single area always passes; two areas with areaAllowed false give rangeError.
        if (!areaAllowed && region.size() > 1) {
            throw new FunctionException(rangeError);
        }
        return region;
    }

    /** An array argument: the array itself, or the replacement number. */
    public Object resolveArray(Object[][] array)
    {
        // Mirrors resolveRef, with the array nibble at shift 20 and arrayError.
        int nibble = (argFlags >>> 20) & 0xF;
        if ((nibble & 2) != 0 && (nibble & 1) == 0) {
            return array;
        }
        return new Double(decide(argFlags, 20, 0, arrayError, param6));
    }

    public Double convertBoolean(Boolean value)
    {
        // Direct boolean, text and error arguments share valueOf with cell values but are judged
        // by argFlags and dirty.
        return new Double(valueOf(argFlags, value, dirty));
    }

    public Double parseString(String text)
    {
        return new Double(valueOf(argFlags, text, dirty));
    }

    public Double convertError(ErrorValue error)
    {
        return new Double(valueOf(argFlags, error, dirty));
    }

    /** An empty argument. */
    public Double convertBlank()
    {
        // An empty argument has no value of its own, so the nibble at shift 28 alone decides: kept
        // as 0, skipped, typeError or param8.
        return new Double(decide(argFlags, 28, 0, typeError, param8));
    }
}
