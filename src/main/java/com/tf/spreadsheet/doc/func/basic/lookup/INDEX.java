package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.Worksheet;

/**
 * INDEX(array, row_num, column_num)
 * Returns a value or the reference to a value from within a table or range.
 */
public class INDEX extends BaseFunction {


    /** Arguments' type */
    private static final int[] argTypes = { 3, 1, 1, 1 };


    /**
     * Constructor
     * Initialize all constants.
     */
    public INDEX() {
        paramKind = 1;
        tableIndex = 72;
        argIndex = 27;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMinArgs() {
        return 3;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isVolatile() {
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int srow, int scol, byte isChart, boolean isExternal) {
        Object result;
        boolean useExtendedLimits = doc.getFunctionTable().isDate1904();
        int row_index, col_index, area_num;

        try {
            Object ref = args[0];

            if (args[0] instanceof ErrorValue) {
                return new ErrorCode(((ErrorValue)args[0]).getCode());
            } else if(args[1] instanceof ErrorValue) {
                return new ErrorCode(((ErrorValue)args[1]).getCode());
            }

            // An omitted or empty row argument yields 0. Zero then means "whole column" once it is
            // decremented to -1 below.
            row_index = toIndex(doc, useExtendedLimits, args[1]);

            if (args.length < 3) {
                // -1 marks an omitted column argument. The selection helpers treat it as "take the
                // whole row".
                col_index = -1;
            } else {
                if(args[2] instanceof ErrorValue) {
                    return new ErrorCode(((ErrorValue)args[2]).getCode());
                } else {
                    col_index = toIndex(doc, useExtendedLimits, args[2]);
                }
            }

            if (args.length == 4) {
                if( args[3] == null || args[3] instanceof FormulaConstants)
                    area_num = -1;
                else{
                    try {
                        // Any failure to coerce the area number falls back to -1, which means
                        // "first area".
                        area_num = roundToInt(Double.valueOf(OperandCoercion.toNumber(doc, useExtendedLimits, false, args[3])));
                        // an explicit -1 must not be taken for the omitted argument
                        if(area_num == -1)
                            area_num = -99;
                    } catch (Exception e) {
                        area_num = -1;
                    }
                }
            } else {
                area_num = -1;
            }

            if (ref instanceof SheetRegion) {
                SheetRegion area = (SheetRegion)ref;
                if (area_num == 0) {
                    throw new FunctionException((byte) 2);
                }

                // Decrementing turns the 1-based area number into a 0-based one. -1 stays the
                // sentinel for "first area", and the -99 set above stays negative so it is
                // rejected.
                if(area_num != - 1) {
                    area_num--;
                }

                if((area_num < 0 && area_num != -1) || area.size() <= area_num) {
                    throw new FunctionException((byte) 3);
                }
                result = selectReference(area_num == -1 ? area.getRaw(0) : area.getRaw(area_num), row_index, col_index);

            } else if (ref instanceof SheetRange) {
                SheetRange area = ((SheetRange)ref);
                // The indexes become 0-based. An index of 0 becomes -1 and selects the whole row
                // or column. For example, row 0 with column 2 returns the entire second column.
                if (row_index != -1)
                    row_index--;
                if(col_index != -1)
                    col_index--;
                if (row_index >= area.rowCount() || col_index >= area.colCount()) {
                    throw new FunctionException((byte) 3);
                }

                // The sheet is resolved once here and stored as the result's extra id, so the new
                // range points at the same sheet as the source.
                int index = doc.formulaInfo.indexOfRef(
                        area.index,
                        area.originalIndex);

                if(row_index >= 0 && col_index >= 0) {
                    result = new SheetRange(area.index, true,
                        area.firstRow + row_index, true,
                        area.firstCol + col_index,
                        area.originalIndex,true,
                        row_index + area.firstRow,true,
                        area.firstCol + col_index);
                } else if(row_index >= 0) {
                    result = new SheetRange(area.index, true,
                        area.firstRow + row_index, true,
                        area.firstCol,
                        area.originalIndex,true,
                        row_index + area.firstRow,true,
                        area.lastCol);
                } else {
                    result = new SheetRange(area.index, true,
                        area.firstRow,true,
                        col_index >= 0 ? area.firstCol + col_index : area.firstCol,
                        area.originalIndex,true,
                        area.lastRow, true,
                        col_index >= 0 ? area.firstCol + col_index : area.lastCol);
                }

                ((SheetRange)result).setExtraId(index);

            } else if (ref instanceof CellRange) {
                result = selectReference((CellRange)ref, row_index, col_index);
            } else if (ref instanceof Object[][]) {
                result = selectCell((Object[][])ref, row_index, col_index);
            } else if (ref instanceof ErrorValue) {
                throw new FunctionException(((ErrorValue)ref).getCode());
            } else {
                result = null;
            }

        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }


    private static int toIndex(WorkbookDocument doc, boolean useExtendedLimits, Object arg) throws FunctionException {
        int result = 0;
        if (arg != null && !(arg instanceof FormulaConstants)) {
            try {
                result = roundToInt(Double.valueOf(OperandCoercion.toNumber(doc, useExtendedLimits, false, arg)));
                // An index that rounds to a negative value gives error code 2. Any other coercion
                // failure is also rethrown as code 2.
                if (result < 0) {
                    throw new FunctionException((byte) 2);
                }
            } catch (FunctionException e) {
                throw new FunctionException((byte) 2);
            }
        }
        return result;

    }


    /**
     * extract item values from the given sheet range.
     * @param doc document reference
     * @param sRange sheet range
     * @param sheetIndex look up sheet index
     * @return values.
     */
    public static Object[][] extractValues(WorkbookDocument doc, CellRange sRange, int sheetIndex) {
        Worksheet ws;
        if (sRange instanceof SheetRange) {
            // The range's own sheet is used only when index equals originalIndex. Otherwise the
            // sheet of the calling formula is read.
            if ((((SheetRange)sRange).index == ((SheetRange)sRange).originalIndex)) {
                ws = doc.getSheet(((SheetRange)sRange).index);
            } else {
                ws = doc.getSheet(sheetIndex);
            }
        } else {
            ws = doc.getSheet(sheetIndex);
        }

        // Reads a Range object into an Object[][]
        int startRow = sRange.firstRow;
        int endRow = sRange.lastRow;
        short startCol = sRange.firstCol;
        short endCol = sRange.lastCol;

        // The result holds the range's full bounds. For example, rows 2 to 4 and columns 1 to 3
        // give a 3 by 3 array.
        Object[][] objs = new Object[endRow - startRow + 1][endCol - startCol + 1];

        int sr = startRow;

        for (int i = 0; i < (endRow - startRow + 1); i++) {
            int sc = startCol;
            for (int j = 0; j < (endCol - startCol + 1); j++) {
                objs[i][j] = ws.getCellValue(sr, sc);
                sc++;
            }

            sr++;
        }

        return objs;
    }


    /**
     * Chooses a value at a certain index of an array.
     * The array is two-dimensional, which consists of array.
     * @param array two-dimensional array
     * @param rowIndex 1-based index
     * @param columnIndex 1-based index
     */
    private static Object[][] selectCell(Object[][] array, int rowIndex, int columnIndex) throws FunctionException {
        // After this decrement, an index of 0 becomes -1 and means "whole row or column". An
        // omitted index of -1 becomes -2.
        rowIndex --;
        columnIndex --;

        // Both indexes are rejected only when both are below -1. Other combinations go through to
        // the selection branches.
        if (rowIndex < -1 && columnIndex < -1)
            throw new FunctionException((byte) 2);

        Object[][] objs = null;

        if (rowIndex >= 0 && columnIndex >= 0) {
            objs = new Object[1][1];
            // This line assumes both indexes are in range. An out-of-range read throws
            // ArrayIndexOutOfBoundsException, and the outer handler in invoke turns that into
            // error code 2.
            objs[0][0] = array[rowIndex][columnIndex];
        } else if (rowIndex >= 0) {
            try {
                objs = selectRow(array, rowIndex);
            } catch (Exception e1) {
                if (columnIndex >= 0) {
                    throw new FunctionException((byte) 3);
                }
                // the single index may address a column of a one-row array
                try {
                    // For a one-row array, INDEX(arr, n) is allowed to mean the nth column.
                    objs = selectColumn(array, rowIndex);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        } else {
            try {
                objs = selectColumn(array, columnIndex);
            } catch (Exception e1) {
                if (rowIndex >= 0) {
                    throw new FunctionException((byte) 3);
                }
                // the single index may address a row of a one-column array
                try {
                    // For a one-column array, INDEX(arr, , n) is allowed to mean the nth row.
                    objs = selectRow(array, columnIndex);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        }

        return objs;
    }



    /**
     * Chooses a row from the array with a certain row number.
     * The array is two-dimensional, which consists of array.
     * @param array two-dimensional array
     * @param rowIndex 0-based index
     */
    private static Object[][] selectRow(Object[][] array, int rowIndex) {
        if (rowIndex < 0 || rowIndex >= array.length) {
            throw new RuntimeException();
        }

        // The row width is taken from row 0, so all rows are expected to be the same length.
        Object[][] objs = new Object[1][array[0].length];
        for (int i = 0; i < array[0].length; i++) {
            objs[0][i] = array[rowIndex][i];
        }
        return objs;
    }


    /**
     * Chooses a column from the array with a certain column number.
     * The array is two-dimensional, which consists of array.
     * @param array two-dimensional array
     * @param columnIndex 0-based index
     */
    private static Object[][] selectColumn(Object[][] array, int columnIndex) {
        if (columnIndex < 0 || columnIndex >= array[0].length) {
            throw new RuntimeException();
        }
        Object[][] objs = new Object[array.length][1];
        for (int i = 0; i < array.length; i++) {
            objs[i][0] = array[i][columnIndex];
        }
        return objs;
    }


    /**
     * Chooses a value at a certain index of a CellRange.
     * @param ref range to select from
     * @param rowIndex 1-based index, -1 if omitted
     * @param columnIndex 1-based index, -1 if omitted
     */
    private static CellRange selectReference(CellRange ref, int rowIndex, int columnIndex) throws FunctionException {
        // The -1 that marks an omitted argument is kept, and only real 1-based indexes are
        // shifted. An index of 0 still becomes -1 here.
        rowIndex =  rowIndex != -1 ? rowIndex - 1 : rowIndex;
        columnIndex = columnIndex != -1 ? columnIndex - 1 : columnIndex;

        // This checks the bounds only when both indexes are given. A single index is checked
        // inside the row and column helpers.
        if ((columnIndex >= 0 && rowIndex >= ref.rowCount()) || (rowIndex >= 0 && columnIndex >= ref.colCount())) {
            throw new FunctionException((byte) 3);
        }

        CellRange result;
        if (rowIndex >= 0 && columnIndex >= 0) {
            result =  new CellRange(true, ref.firstRow + rowIndex,
                true, ref.firstCol + columnIndex,
                true, ref.firstRow + rowIndex,
                true, ref.firstCol + columnIndex);
        } else if (rowIndex >= 0) {
            try {
                // The helpers throw RuntimeException when out of bounds. That exception is caught
                // here and triggers the swap fallback.
                result = selectRowReference(ref, rowIndex);
            } catch (Exception e1) {
                if (columnIndex >= 0) {
                    throw new FunctionException((byte) 3);
                }
                // the single index may address a column of a one-row range
                try {
                    result = selectColumnReference(ref, rowIndex);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        } else {
            try {
                result = selectColumnReference(ref, columnIndex);
            } catch (Exception e1) {
                if (rowIndex >= 0) {
                    throw new FunctionException((byte) 3);
                }
                // the single index may address a row of a one-column range
                try {
                    result = selectRowReference(ref, columnIndex);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        }
        return result;
    }


    /**
     * Chooses a row from the CellRange with a certain row number.
     * @param ref ref to select
     * @param rowIndex 0-based index
     */
    private static CellRange selectRowReference(CellRange ref, int rowIndex) {
        int rowCount = ref.rowCount();
        if (rowIndex < 0 || rowIndex >= rowCount) {
            throw new RuntimeException();
        }

        return new CellRange(true, ref.firstRow + rowIndex,
            true, ref.firstCol,
            true, ref.firstRow + rowIndex,
            true, ref.lastCol);
    }


    /**
     * Chooses a column from the CellRange with a certain column number.
     * @param ref ref to select
     * @param columnIndex 0-based index
     */
    private static CellRange selectColumnReference(CellRange ref, int columnIndex) {
        int columnCount = ref.colCount();
        if (columnIndex < 0 || columnIndex >= columnCount) {
            throw new RuntimeException();
        }

        return new CellRange(true, ref.firstRow,
            true, ref.firstCol + columnIndex,
            true, ref.lastRow,
            true, ref.firstCol + columnIndex);
    }

}
