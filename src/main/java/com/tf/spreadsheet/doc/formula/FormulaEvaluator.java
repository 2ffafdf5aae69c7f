/*
 * Turns a compiled formula's bytes into one result with a small stack machine. Every public
 * evaluate goes through run, which makes a fresh Run, executes it, catches its failures and shapes
 * the single value left on the stack: a SheetRegion when a reference is wanted, otherwise a plain
 * value, with references read, arrays cut to one element and a missing value made 0. Run pushes
 * constants and Ref objects, pops operands for operators and function calls, and evaluates defined
 * names through run one level deeper. A Ref carries a sheet and a CellRange until an operator or
 * function needs cell values.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DefinedName2;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.ParamTypes;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a compiled formula: the 2-byte token length, the tokens in reverse Polish order as
 * the token write() methods produce them, then the constant arrays' data. A reference result is
 * a SheetRegion where a reference is asked for (evaluate(byte[]) and evaluate(byte[], int)), the
 * value it points at otherwise; an error is an ErrorCode.
 */
public final class FormulaEvaluator {

    /** The value of an omitted argument, as the functions test it (instanceof FormulaConstants). */
    static final FormulaConstants MISSING = new FormulaConstants();

    /** Names evaluated into one another no deeper than this. */
    private static final int MAX_DEPTH = 32;

    /**
     * The workbook every step reads: sheets, defined names, functions, the ref table and the date
     * parser.
     */
    private final WorkbookDocument document;

    public FormulaEvaluator(WorkbookDocument document) {
        this.document = document;
    }

    /** Evaluates on the active sheet; a reference gives a SheetRegion. */
    public final Object evaluate(byte[] data) {
        return evaluate(data, this.document.getActiveSheetIndex());
    }

    /** Evaluates on the given sheet; a reference gives a SheetRegion. */
    public final Object evaluate(byte[] data, int sheetIndex) {
        // Passes row 0 and column 0, so an operand reference spanning rows is read at row 0 and
        // one spanning columns at column 0, or gives ErrorCode.VALUE when those lie outside it.
        return run(data, sheetIndex, 0, 0, true, 0);
    }

    /** Evaluates for the cell at row, col of the sheet; a reference gives the value it points at. */
    public final Object evaluate(byte[] data, int sheetIndex, int row, int col) {
        // No reference is kept: a final single-range reference becomes its cell value, found by
        // implicit intersection with row and col.
        return run(data, sheetIndex, row, col, false, 0);
    }

    /** Evaluates with the value class flags of the compile (100: a value) on the given sheet. */
    public final Object evaluate(int flags, byte[] data, int sheetIndex) {
        // Uses row and col 0; only flags 105 keeps a reference, so 100 gives a value.
        return evaluate(flags, null, data, sheetIndex, 0, 0);
    }

    /**
     * Evaluates for the cell at row, col of the sheet. flags is the value class the formula was
     * compiled with: 105 (a reference) keeps a reference result, any other value gives the value
     * it points at. context is not read.
     */
    public final Object evaluate(int flags, Object context, byte[] data, int sheetIndex, int row, int col) {
        return run(data, sheetIndex, row, col, flags == 105, 0);
    }

    /**
     * depth counts nested name evaluations and is passed on to Run, so name() can stop at
     * MAX_DEPTH.
     */
    private Object run(byte[] data, int sheet, int row, int col, boolean wantReference, int depth) {
        // Fewer than 2 bytes cannot hold the token length.
        if (data == null || data.length < 2) {
            return new ErrorCode(ErrorCode.VALUE);
        }
        Object result;
        try {
            result = new Run(data, sheet, row, col, depth).execute();
        } catch (ArithmeticException e) {
            result = new ErrorCode(ErrorCode.NUM);
        } catch (RuntimeException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode(ErrorCode.VALUE);
        }
        if (result instanceof SheetRegion) {
            SheetRegion region = (SheetRegion) result;
            if (wantReference) {
                return region;
            }
            // A region of one range becomes a Ref so the value steps below can read it; a region
            // of several ranges stays as it is and ends as ErrorCode.VALUE at the check below.
            result = region.size() == 1 ? new Ref(region.getSheetIndex(this.document), region.get(0)) : result;
        }
        if (result instanceof Ref) {
            Ref ref = (Ref) result;
            if (wantReference) {
                // Returned as a SheetRegion on the ref table entry for the Ref's sheet.
                return toRegion(ref);
            }
            // a blank cell gives 0, as a missing value does below
            result = ref.value(row, col);
        }
        if (result instanceof SheetRegion) {
            return new ErrorCode(ErrorCode.VALUE);
        }
        if (result instanceof Object[][] && !wantReference) {
            // an array in a cell shows its first element
            Object[][] array = (Object[][]) result;
            // e.g. {1,2;3,4} gives 1; an array with no rows gives ErrorCode.VALUE.
            result = array.length > 0 && array[0].length > 0 ? array[0][0] : new ErrorCode(ErrorCode.VALUE);
        }
        // Reached with or without wantReference: an omitted or null scalar result is returned as
        // 0.
        if (result == MISSING || result == null) {
            return new Double(0);
        }
        return result;
    }

    private SheetRegion toRegion(Ref ref) {
        // Both sheet arguments are the Ref's sheet, so the entry covers that single sheet.
        int refIndex = this.document.formulaInfo.indexOfRef(ref.sheet, ref.sheet);
        return new SheetRegion(refIndex, ref.range);
    }

    /** A reference on the stack: one range of one sheet. */
    private final class Ref {
        final int sheet;
        final CellRange range;

        Ref(int sheet, CellRange range) {
            this.sheet = sheet;
            this.range = range;
        }

        /** The range as the functions take it: a SheetRange where it lies on another sheet. */
        Object argument(int formulaSheet) {
            // A plain CellRange on the formula's own sheet is passed as the same object, not a
            // copy.
            if (this.sheet == formulaSheet && !(this.range instanceof SheetRange)) {
                return this.range;
            }
            SheetRange sr = new SheetRange();
            // Each bound goes in after the negation of a flag query on the range, in the order
            // firstRow, firstCol, lastRow, lastCol.
            sr.setRangeWithFlags(!this.range.isStartFixed(), this.range.firstRow, !this.range.isEndFixed(), this.range.firstCol,
                    !this.range.isFullRow(), this.range.lastRow, !this.range.isFullColumn(), this.range.lastCol);
            sr.index = this.sheet;
            sr.originalIndex = this.sheet;
            // index and originalIndex both name the Ref's sheet; the extra id is that sheet's ref
            // table entry.
            sr.setExtraId(document.formulaInfo.indexOfRef(this.sheet, this.sheet));
            return sr;
        }

        /** The value of a single cell, or of the cell in the formula's row or column (implicit intersection). */
        Object value(int row, int col) {
            Worksheet ws = document.getSheet(this.sheet);
            if (ws == null) {
                return new ErrorCode(ErrorCode.REF);
            }
            int r = this.range.firstRow;
            int c = this.range.firstCol;
            // Rows are tested first: a multi-row range must be one column wide and contain row,
            // e.g. rows 0-4 of column 0 read at row 2 give the cell at row 2, column 0; a one-row
            // range must contain col; a single cell is read directly. Anything else, such as a 2x2
            // block, gives ErrorCode.VALUE.
            if (this.range.lastRow != this.range.firstRow) {
                if (row < this.range.firstRow || row > this.range.lastRow || this.range.lastCol != this.range.firstCol) {
                    return new ErrorCode(ErrorCode.VALUE);
                }
                r = row;
            } else if (this.range.lastCol != this.range.firstCol) {
                if (col < this.range.firstCol || col > this.range.lastCol) {
                    return new ErrorCode(ErrorCode.VALUE);
                }
                c = col;
            }
            return ws.getCellValue(r, c);
        }

        Object[][] values() {
            Worksheet ws = document.getSheet(this.sheet);
            // Row-major grid with values[0][0] as the range's first cell, e.g. a 3-row, 2-column
            // range gives a 3x2 array.
            int rows = this.range.lastRow - this.range.firstRow + 1;
            int cols = this.range.lastCol - this.range.firstCol + 1;
            Object[][] values = new Object[rows][cols];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    values[i][j] = ws.getCellValue(this.range.firstRow + i, this.range.firstCol + j);
                }
            }
            return values;
        }
    }

    /** One evaluation of one formula. */
    private final class Run {
        private final FormulaByteStream in;
        private final int end;
        private final int sheet;
        private final int row;
        private final int col;
        private final int depth;
        /** Where the next constant array's data starts (after the tokens). */
        private int extra;
        private final List<Object> stack = new ArrayList<Object>();
        /** The names that name tokens put at these stack positions: the callees of code 255 calls. */
        private final Map<Integer, String> callees = new HashMap<Integer, String>();

        Run(byte[] data, int sheet, int row, int col, int depth) {
            this.in = new FormulaByteStream(document, data);
            // The first two bytes hold the token length, so tokens occupy positions 2 up to end: a
            // length of 7 gives end 9.
            this.end = 2 + this.in.readUnsignedShort();
            // Constant array data starts right after the tokens; readArray moves extra forward
            // past each array.
            this.extra = this.end;
            this.sheet = sheet;
            this.row = row;
            this.col = col;
            this.depth = depth;
        }

        Object execute() {
            // Stops at end, so the array data after the tokens is never read as tokens.
            while (this.in.position < this.end) {
                step(this.in.readByte());
            }
            // A well-formed formula leaves exactly one value; none or several give
            // ErrorCode.VALUE.
            if (this.stack.size() != 1) {
                return new ErrorCode(ErrorCode.VALUE);
            }
            return pop();
        }

        private void push(Object value) {
            // Clears any name recorded for the slot being filled, so a name token whose value an
            // operator popped is not taken as the callee of a later code 255 call that reuses that
            // slot.
            this.callees.remove(this.stack.size());
            this.stack.add(value);
        }

        private Object pop() {
            return this.stack.remove(this.stack.size() - 1);
        }

        private void step(byte type) {
            // Types 3 to 14 are the binary operators as scalar maps them: 3 to 7 arithmetic, 8
            // concatenation, 9 to 14 comparisons. Right is popped first because it was pushed
            // last, e.g. 5, 2 and type 4 give 5 - 2 = 3.
            if (type >= 3 && type <= 14) {
                Object right = pop();
                Object left = pop();
                push(binary(type, left, right));
                return;
            }
            switch (type) {
            case 1: // array or table formula anchor: row, column
            case 2:
                // Both skip their four bytes and push ErrorCode.NA, so such an anchor is not
                // followed here.
                this.in.skip(4);
                push(new ErrorCode(ErrorCode.NA));
                return;
            case 15: { // intersection
                Object right = pop();
                Object left = pop();
                push(intersect(left, right));
                return;
            }
            case 16: { // union
                Object right = pop();
                Object left = pop();
                push(union(left, right));
                return;
            }
            case 17: { // range
                Object right = pop();
                Object left = pop();
                push(span(left, right));
                return;
            }
            // Pushes and pops nothing: the operand, even a Ref, stays as it is.
            case 18: // unary plus
                return;
            // Negation multiplies by -1 and type 20 by 0.01, e.g. 50 gives 0.5; both read
            // references and go through arrays in unary.
            case 19:
                push(unary(pop(), -1));
                return;
            case 20:
                push(unary(pop(), 0.01));
                return;
            case 21: // parentheses
                return;
            case 22:
                push(MISSING);
                return;
            case 23: {
                // A 2-byte length, then the text in UTF-16LE; every Java platform must support
                // that charset, so the catch is not expected to run.
                int length = this.in.readUnsignedShort();
                try {
                    push(this.in.readEncodedString(length, "UTF-16LE"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
            // These types read no further bytes and leave the stack unchanged.
            case 24:
            case 26:
            case 27:
                return;
            case 25:
                attribute();
                return;
            // 28 reads one error byte, 29 a byte where non-zero means TRUE, 30 an unsigned 16-bit
            // integer, 31 an 8-byte double; numbers are pushed as Double.
            case 28:
                push(new ErrorCode(this.in.readByte()));
                return;
            case 29:
                push(Boolean.valueOf(this.in.readByte() != 0));
                return;
            case 30:
                push(new Double(this.in.readUnsignedShort()));
                return;
            case 31:
                push(new Double(this.in.readDouble()));
                return;
            default:
                break;
            }
            // The remaining types are told apart by the TokenTypes predicates; the seven skipped
            // bytes of an array token are not used, because its values come from the data after
            // the tokens.
            if (TokenTypes.isArrayToken(type)) {
                this.in.skip(7);
                push(readArray());
            } else if (TokenTypes.isFuncToken(type)) {
                // Fixed-count function: only the 2-byte code follows; call looks the count up.
                int code = this.in.readUnsignedShort();
                call(code, -1);
            } else if (TokenTypes.isFuncVarToken(type)) {
                // & 0xFF keeps counts of 128 to 255 positive.
                int count = this.in.readByte() & 0xFF;
                int code = this.in.readUnsignedShort();
                call(code, count);
            } else if (TokenTypes.isNameToken(type)) {
                int index = this.in.readUnsignedShort();
                // The name's value is pushed, and its text recorded at its stack slot for a
                // following code 255 call.
                push(name(index));
                if (index >= 1 && index <= document.getSelectionModel().size()) {
                    this.callees.put(this.stack.size() - 1, document.getSelectionModel().get(index - 1).getName());
                }
            } else if (TokenTypes.isNameXToken(type)) {
                // an external name (the book reference, then its index in that book's names): the
                // callee of an add-in function, no value here
                DefinedName2 external = document.getCell(this.in.readUnsignedShort(), this.in.readUnsignedShort());
                // The two shorts above are read in argument order, book reference first, since
                // Java evaluates arguments left to right; a null lookup leaves a null callee, so a
                // code 255 call on it gives ErrorCode.NAME.
                push(new ErrorCode(ErrorCode.NAME));
                this.callees.put(this.stack.size() - 1, external == null ? null : external.name);
            } else if (TokenTypes.isRefToken(type)) {
                // Plain reference tokens are read with readArea, area tokens with readArea3d, both
                // on the formula's sheet; area() may turn the area into its values.
                CellRange range = new CellRange();
                this.in.readArea(range);
                push(new Ref(this.sheet, range));
            } else if (TokenTypes.isAreaToken(type)) {
                CellRange range = new CellRange();
                this.in.readArea3d(range);
                push(area(type, new Ref(this.sheet, range)));
            } else if (TokenTypes.isRefNToken(type) || TokenTypes.isAreaNToken(type)) {
                CellRange range = new CellRange();
                if (TokenTypes.isRefNToken(type)) {
                    this.in.readArea(range);
                } else {
                    this.in.readArea3d(range);
                }
                // Relative forms: offset() adds the formula's row and column to the flagged
                // bounds.
                push(new Ref(this.sheet, offset(range)));
            } else if (TokenTypes.isRef3dToken(type)) {
                SheetRange range = new SheetRange();
                this.in.readSheetArea(range);
                // A SheetRange carries its own sheet in index, which the Ref takes instead of the
                // formula's sheet.
                push(new Ref(range.index, range));
            } else if (TokenTypes.isArea3dToken(type)) {
                SheetRange range = new SheetRange();
                this.in.readSheetArea3d(range);
                push(area(type, new Ref(range.index, range)));
            } else if (TokenTypes.isMemAreaToken(type)) {
                // Pushes nothing: the tokens that follow are evaluated as usual and give the
                // value.
                this.in.skip(2);
            } else if (TokenTypes.isMemErrToken(type)) {
                // PtgErrorValue: the error, a header byte and the size of the expression it holds
                this.in.skip(4);
            } else if (TokenTypes.isMemFuncToken(type)) {
                // PtgSized: a header byte and the size of the expression it holds
                this.in.skip(3);
            } else if (TokenTypes.isRefErrToken(type)) {
                // Each error-reference form skips its fixed payload (8, 16, 10 or 18 bytes) and
                // pushes ErrorCode.REF.
                this.in.skip(8);
                push(new ErrorCode(ErrorCode.REF));
            } else if (TokenTypes.isAreaErrToken(type)) {
                this.in.skip(16);
                push(new ErrorCode(ErrorCode.REF));
            } else if (TokenTypes.isRefErr3dToken(type)) {
                this.in.skip(10);
                push(new ErrorCode(ErrorCode.REF));
            } else if (TokenTypes.isAreaErr3dToken(type)) {
                this.in.skip(18);
                push(new ErrorCode(ErrorCode.REF));
            } else {
                // An unknown type throws, and run turns that into ErrorCode.VALUE.
                throw new IllegalStateException("token " + type);
            }
        }

        /** An area of the array class (type bits 0x60) gives its values, other areas the reference. */
        private Object area(byte type, Ref ref) {
            // Both bits must be set; a type with only 0x20 or only 0x40 of them keeps the
            // reference.
            return (type & 0x60) == 0x60 ? ref.values() : ref;
        }

        /** A relative reference of a shared formula: the offsets added to the formula's cell. */
        private CellRange offset(CellRange range) {
            // Each bound has its own flag: isStartFixed for firstRow, isEndFixed for firstCol,
            // isFullRow for lastRow, isFullColumn for lastCol. A flagged bound gets the formula's
            // row or column added, e.g. firstRow 1 with the formula at row 4 gives 5; an unflagged
            // bound is kept.
            int r1 = range.isStartFixed() ? range.firstRow + this.row : range.firstRow;
            int c1 = range.isEndFixed() ? range.firstCol + this.col : range.firstCol;
            int r2 = range.isFullRow() ? range.lastRow + this.row : range.lastRow;
            int c2 = range.isFullColumn() ? range.lastCol + this.col : range.lastCol;
            CellRange result = new CellRange();
            result.setBounds(r1, c1, r2, c2);
            return result;
        }

        /** Attribute tokens: a one-argument SUM (subtype 16), a CHOOSE jump table (4), else 2 bytes. */
        private void attribute() {
            int subtype = this.in.readByte() & 0xFF;
            if (subtype == 4) {
                // Subtype 4 reads a count n, then skips n + 1 two-byte entries, e.g. n = 3 skips 8
                // bytes; nothing is pushed.
                this.in.skip((this.in.readUnsignedShort() + 1) * 2);
                return;
            }
            this.in.skip(2);
            if (subtype == 16) {
                // The single argument already on the stack is passed to function code 4; other
                // subtypes only skip their 2 bytes.
                call(4, 1);
            }
        }

        /** A constant array: its data follows the tokens, one array after another. */
        private Object[][] readArray() {
            // Arrays must be read in token order: extra only moves forward, and the token position
            // is restored afterwards.
            int saved = this.in.position;
            this.in.position = this.extra;
            // Both sizes are stored one less, so a byte of 1 and a short of 0 give 1 row of 2
            // columns.
            int cols = (this.in.readByte() & 0xFF) + 1;
            int rows = this.in.readUnsignedShort() + 1;
            Object[][] array = new Object[rows][cols];
            try {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        int kind = this.in.readByte();
                        // Kind 1 is an 8-byte double, 2 a length-prefixed string, 4 a logical
                        // byte, any other an error byte; the last two are padded with 7 bytes, so
                        // every entry but a string takes 9 bytes.
                        if (kind == 1) {
                            array[i][j] = new Double(this.in.readDouble());
                        } else if (kind == 2) {
                            array[i][j] = this.in.readEncodedString(this.in.readUnsignedShort(), "UTF-16LE");
                        } else if (kind == 4) {
                            array[i][j] = Boolean.valueOf(this.in.readByte() != 0);
                            this.in.skip(7);
                        } else {
                            array[i][j] = new ErrorCode(this.in.readByte());
                            this.in.skip(7);
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            this.extra = this.in.position;
            this.in.position = saved;
            return array;
        }

        /** A defined name: its formula, evaluated on this sheet; a reference stays a reference. */
        private Object name(int index) {
            // MAX_DEPTH stops names that refer to themselves: the nested run at depth 32 gives
            // ErrorCode.NAME instead of recursing further. Name indexes are 1-based, e.g. 3 reads
            // get(2).
            if (this.depth >= MAX_DEPTH || index < 1 || index > document.getSelectionModel().size()) {
                return new ErrorCode(ErrorCode.NAME);
            }
            DefinedName name = document.getSelectionModel().get(index - 1);
            byte[] data = name.getData();
            if (data == null) {
                return new ErrorCode(ErrorCode.NAME);
            }
            // Evaluated with wantReference true and this formula's row and column, so a reference
            // stays a reference; one range becomes a Ref, and several stay a SheetRegion for
            // union.
            Object value = run(data, this.sheet, this.row, this.col, true, this.depth + 1);
            if (value instanceof SheetRegion) {
                SheetRegion region = (SheetRegion) value;
                if (region.size() == 1) {
                    return new Ref(region.getSheetIndex(document), region.get(0));
                }
            }
            return value;
        }

        /**
         * Calls function code with count arguments (-1: the function's fixed count). Code 255 calls
         * the function named by its first argument (an add-in or user-defined function).
         */
        private void call(int code, int count) {
            BaseFunction function = document.getFunctionManager().getFunction(code);
            if (count < 0) {
                // With count -1 the count comes from ParamTypes.paramTable; an unknown function
                // takes no arguments and gives ErrorCode.NAME.
                count = function == null ? 0 : ParamTypes.paramTable[function.tableIndex][1];
            }
            Object[] args = new Object[count];
            // Popped from the last argument back, so args[0] is the one pushed first.
            for (int i = count - 1; i >= 0; i--) {
                args[i] = pop();
            }
            if (code == 255 && count > 0) {
                // the name token before the arguments names the function
                String callee = this.callees.get(this.stack.size());
                function = callee == null ? null : document.getFunctionManager().getFunction(callee);
                // Drops the name argument: copyOfRange uses the old count before it drops by one,
                // e.g. 3 gives args[1..2] and count 2.
                args = Arrays.copyOfRange(args, 1, count--);
            }
            if (function == null) {
                push(new ErrorCode(ErrorCode.NAME));
                return;
            }
            for (int i = 0; i < count; i++) {
                // Each argument is converted for its parameter position before the function runs.
                args[i] = argument(function.getParamTypeAt(i), args[i]);
            }
            Object result = function.evaluate(document, args, this.sheet, this.row, this.col, this.row, this.col,
                    (byte) 0, false);
            push(fromFunction(result));
        }

        /**
         * An argument as its parameter type takes it: 1 a value (a reference gives its cell's value),
         * 2 an array (a RangeValue for a reference), else as it is.
         */
        private Object argument(int paramType, Object arg) {
            if (arg instanceof Ref) {
                Ref ref = (Ref) arg;
                if (paramType == 1) {
                    return ref.value(this.row, this.col);
                }
                if (paramType == 2) {
                    return new RangeValue(document.getSheet(ref.sheet), ref.range);
                }
                // Non-reference arguments pass unchanged; a reference for any other parameter type
                // goes as a CellRange or SheetRange through Ref.argument.
                return ref.argument(this.sheet);
            }
            return arg;
        }

        /** A function's result on the stack: a returned range is a reference again. */
        private Object fromFunction(Object result) {
            // SheetRange is tested before CellRange, because a SheetRange is also a CellRange and
            // would otherwise be put on the formula's sheet.
            if (result instanceof SheetRange) {
                return new Ref(((SheetRange) result).index, (CellRange) result);
            }
            if (result instanceof CellRange) {
                return new Ref(this.sheet, (CellRange) result);
            }
            if (result instanceof SheetRegion) {
                SheetRegion region = (SheetRegion) result;
                return region.size() == 1 ? new Ref(region.getSheetIndex(document), region.get(0)) : region;
            }
            // Other number types become Double, so numbers from functions reach the stack as
            // Double.
            if (result instanceof Number && !(result instanceof Double)) {
                return new Double(((Number) result).doubleValue());
            }
            if (result instanceof double[][]) {
                // a matrix (MMULT, MINVERSE, FREQUENCY): an array of its numbers
                double[][] matrix = (double[][]) result;
                Object[][] array = new Object[matrix.length][];
                for (int i = 0; i < matrix.length; i++) {
                    array[i] = new Object[matrix[i].length];
                    for (int j = 0; j < matrix[i].length; j++) {
                        array[i][j] = new Double(matrix[i][j]);
                    }
                }
                return array;
            }
            return result;
        }

        private Object binary(byte op, Object left, Object right) {
            left = operand(left);
            right = operand(right);
            // If either side is an array, the result is as large as the larger side in each
            // direction, and a scalar or a one-row or one-column array repeats, e.g. {1;2} *
            // {1,2,3} gives a 2x3 array and {1,2,3} + 10 gives {11,12,13}.
            if (left instanceof Object[][] || right instanceof Object[][]) {
                Object[][] a = left instanceof Object[][] ? (Object[][]) left : null;
                Object[][] b = right instanceof Object[][] ? (Object[][]) right : null;
                int rows = Math.max(a == null ? 1 : a.length, b == null ? 1 : b.length);
                int cols = Math.max(a == null ? 1 : a[0].length, b == null ? 1 : b[0].length);
                Object[][] result = new Object[rows][cols];
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        Object l = a == null ? left : element(a, i, j);
                        Object r = b == null ? right : element(b, i, j);
                        result[i][j] = scalar(op, l, r);
                    }
                }
                return result;
            }
            return scalar(op, left, right);
        }

        private Object element(Object[][] a, int i, int j) {
            // A one-row or one-column array stretches; past its end, e.g. column 2 of {1,2}
            // against a 3-column partner, the entry is ErrorCode.NA.
            int r = a.length == 1 ? 0 : i;
            int c = a[0].length == 1 ? 0 : j;
            if (r >= a.length || c >= a[r].length) {
                return new ErrorCode(ErrorCode.NA);
            }
            return a[r][c];
        }

        /** An operand of an operator: a reference gives its cell's value. */
        private Object operand(Object value) {
            if (value instanceof Ref) {
                return ((Ref) value).value(this.row, this.col);
            }
            // A SheetRegion holds several ranges and has no single value.
            if (value instanceof SheetRegion) {
                return new ErrorCode(ErrorCode.VALUE);
            }
            return value;
        }

        private Object scalar(byte op, Object left, Object right) {
            // Errors win, left before right, e.g. DIV_BY_ZERO on the left and NA on the right
            // gives DIV_BY_ZERO.
            if (left instanceof ErrorValue) {
                return left;
            }
            if (right instanceof ErrorValue) {
                return right;
            }
            if (op == 8) {
                return toText(left) + toText(right);
            }
            // Every type from 9 up compares; 14 reaches the default, not-equal.
            if (op >= 9) {
                int c = compare(left, right);
                switch (op) {
                case 9: return Boolean.valueOf(c < 0);
                case 10: return Boolean.valueOf(c <= 0);
                case 11: return Boolean.valueOf(c == 0);
                case 12: return Boolean.valueOf(c >= 0);
                case 13: return Boolean.valueOf(c > 0);
                default: return Boolean.valueOf(c != 0);
                }
            }
            double a;
            double b;
            try {
                a = toNumber(left);
                b = toNumber(right);
            } catch (NumberFormatException e) {
                return new ErrorCode(ErrorCode.VALUE);
            }
            double r;
            switch (op) {
            case 3: r = a + b; break;
            case 4: r = a - b; break;
            case 5: r = a * b; break;
            case 6:
                // Dividing by zero, a blank divisor included, gives DIV_BY_ZERO.
                if (b == 0) {
                    return new ErrorCode(ErrorCode.DIV_BY_ZERO);
                }
                r = a / b;
                break;
            // Only type 7 reaches the default: 0^0 gives ErrorCode.NUM and 0 to a negative power
            // DIV_BY_ZERO.
            default:
                if (a == 0 && b == 0) {
                    return new ErrorCode(ErrorCode.NUM);
                }
                if (a == 0 && b < 0) {
                    return new ErrorCode(ErrorCode.DIV_BY_ZERO);
                }
                r = Math.pow(a, b);
                break;
            }
            // NaN or infinite results give ErrorCode.NUM, e.g. (-8)^0.5 is NaN and 1e200 * 1e200
            // is infinite.
            if (Double.isNaN(r) || Double.isInfinite(r)) {
                return new ErrorCode(ErrorCode.NUM);
            }
            return new Double(r);
        }

        private Object unary(Object value, double factor) {
            value = operand(value);
            // Arrays are handled element by element, e.g. -{1,2} gives {-1,-2}; each element goes
            // back through operand, so it is treated like a single value.
            if (value instanceof Object[][]) {
                Object[][] a = (Object[][]) value;
                Object[][] result = new Object[a.length][];
                for (int i = 0; i < a.length; i++) {
                    result[i] = new Object[a[i].length];
                    for (int j = 0; j < a[i].length; j++) {
                        result[i][j] = unary(a[i][j], factor);
                    }
                }
                return result;
            }
            if (value instanceof ErrorValue) {
                return value;
            }
            try {
                // TRUE counts as 1, so -TRUE gives -1.
                return new Double(toNumber(value) * factor);
            } catch (NumberFormatException e) {
                return new ErrorCode(ErrorCode.VALUE);
            }
        }

        private double toNumber(Object value) {
            // null and MISSING read as 0, numbers as their double, logical values as 1 or 0.
            if (value == null || value == MISSING) {
                return 0;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue() ? 1 : 0;
            }
            String text = value.toString().trim();
            // Blank text throws, so an operator on "" gives ErrorCode.VALUE rather than 0.
            if (text.length() == 0) {
                throw new NumberFormatException();
            }
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                // Text that is not a plain number goes to the date parser with the workbook's 1904
                // setting.
                return document.styleOverride.parseDateInput(text, document.getFunctionTable().isDate1904());
            }
        }

        private String toText(Object value) {
            if (value == null || value == MISSING) {
                return "";
            }
            if (value instanceof Boolean) {
                return LogicalValues.toText((Boolean) value);
            }
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                // Whole numbers under 1e15 print without a decimal point, e.g. 3.0 gives "3";
                // others are rounded to 15 significant digits, e.g. 0.1 + 0.2 gives "0.3", and
                // 1e15 itself gives "1000000000000000".
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    return Long.toString((long) d);
                }
                return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
            }
            return value.toString();
        }

        /** Numbers before text before logical values; text without case; a blank as 0, "" or FALSE. */
        private int compare(Object left, Object right) {
            if (left == null || left == MISSING) {
                // A blank takes the blank of the other side's kind; two blanks become 0 and 0 and
                // compare equal.
                left = blankFor(right);
            }
            if (right == null || right == MISSING) {
                right = blankFor(left);
            }
            int lk = kind(left);
            int rk = kind(right);
            // Numbers (kind 0) come before text (1) before logical values (2), e.g. 5 < "a" and
            // "z" < FALSE are both TRUE; values of any other class fall into kind 1 and compare by
            // toString.
            if (lk != rk) {
                return lk < rk ? -1 : 1;
            }
            if (lk == 0) {
                return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
            }
            if (lk == 1) {
                // signum keeps the result at -1, 0 or 1; "A" and "a" compare equal.
                return Integer.signum(left.toString().compareToIgnoreCase(right.toString()));
            }
            return Boolean.compare(((Boolean) left).booleanValue(), ((Boolean) right).booleanValue());
        }

        private Object blankFor(Object other) {
            if (other instanceof String) {
                return "";
            }
            if (other instanceof Boolean) {
                return Boolean.FALSE;
            }
            return new Double(0);
        }

        private int kind(Object value) {
            if (value instanceof Number) {
                return 0;
            }
            if (value instanceof Boolean) {
                return 2;
            }
            return 1;
        }

        private Object intersect(Object left, Object right) {
            // Both sides must be single-range references; a SheetRegion gives ErrorCode.VALUE.
            if (!(left instanceof Ref) || !(right instanceof Ref)) {
                return new ErrorCode(ErrorCode.VALUE);
            }
            Ref a = (Ref) left;
            Ref b = (Ref) right;
            int r1 = Math.max(a.range.firstRow, b.range.firstRow);
            int c1 = Math.max(a.range.firstCol, b.range.firstCol);
            int r2 = Math.min(a.range.lastRow, b.range.lastRow);
            int c2 = Math.min(a.range.lastCol, b.range.lastCol);
            // Different sheets or no overlap give ErrorCode.NULL, e.g. rows 0-2 of column 0 and of
            // column 2 do not meet; rows 0-2, columns 0-2 with rows 1-3, columns 1-3 give rows
            // 1-2, columns 1-2.
            if (a.sheet != b.sheet || r1 > r2 || c1 > c2) {
                return new ErrorCode(ErrorCode.NULL);
            }
            CellRange range = new CellRange();
            range.setBounds(r1, c1, r2, c2);
            return new Ref(a.sheet, range);
        }

        private Object span(Object left, Object right) {
            if (!(left instanceof Ref) || !(right instanceof Ref) || ((Ref) left).sheet != ((Ref) right).sheet) {
                return new ErrorCode(ErrorCode.VALUE);
            }
            Ref a = (Ref) left;
            CellRange range = new CellRange();
            // Copies the left bounds into a new range so expanding leaves the left operand's range
            // unchanged; the result is the smallest box holding both, e.g. the cells at (0,0) and
            // (2,2) give rows 0-2, columns 0-2.
            range.setBounds(a.range.firstRow, a.range.firstCol, a.range.lastRow, a.range.lastCol);
            range.expandToInclude(((Ref) right).range);
            return new Ref(a.sheet, range);
        }

        private Object union(Object left, Object right) {
            List<CellRange> ranges = new ArrayList<CellRange>();
            int regionSheet = -1;
            // Collects ranges in order, left first; a SheetRegion side adds all its ranges, so
            // chained unions flatten into one region.
            for (Object part : new Object[] { left, right }) {
                int partSheet;
                if (part instanceof Ref) {
                    partSheet = ((Ref) part).sheet;
                    ranges.add(((Ref) part).range);
                } else if (part instanceof SheetRegion) {
                    SheetRegion other = (SheetRegion) part;
                    partSheet = other.getSheetIndex(document);
                    for (int i = 0; i < other.size(); i++) {
                        ranges.add(other.get(i));
                    }
                } else {
                    return new ErrorCode(ErrorCode.VALUE);
                }
                // All parts must lie on one sheet; -1 marks that no part has been seen yet.
                if (regionSheet >= 0 && regionSheet != partSheet) {
                    return new ErrorCode(ErrorCode.VALUE);
                }
                regionSheet = partSheet;
            }
            // The first range seeds the region on the sheet's ref table entry; a union is always
            // returned as a SheetRegion, even of two equal ranges.
            SheetRegion region = new SheetRegion(document.formulaInfo.indexOfRef(regionSheet, regionSheet), ranges.get(0));
            for (int i = 1; i < ranges.size(); i++) {
                region.add(ranges.get(i));
            }
            return region;
        }
    }
}
