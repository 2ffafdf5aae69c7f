package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Auto filter state of a sheet.
 */
public final class FilterCondition implements ShapeHostProvider {
    /** Pending expanded range of filtering */
    private transient CellRange cachedRange;

    /** The drop-down button shapes of the filter, as a file lists them before the filter is built. */
    public List shapes;
    
    /** Columns of filter condition */
    protected ColumnFilter[] columns;
    
    /** Sheet */
    protected CVSheet sheet;
    
    /** Visible flags */
    protected boolean[] visibleFlags;
    
    /** Values of filtering columns */
    public transient List columnList;
    
    /**
     * Constructor
     */
    protected FilterCondition() {
        
    }
    
    /**
     * Constructor
     * @param sheet sheet
     * @param columnCount column count
     */
    public FilterCondition(CVSheet sheet, int columnCount) {
        // The sheet is set first because findFilterRange reads the "_FilterDatabase" name through
        // it.
        this.sheet = sheet;
        CellRange range = findFilterRange();
        // There is one flag per data row, and the header row gets none. A range over rows 3..10
        // gives 7 flags, all starting visible.
        visibleFlags = new boolean[range.rowCount() - 1];
        Arrays.fill(visibleFlags, true);
        columns = new ColumnFilter[columnCount];
        for (int i = 0; i < columns.length; ++i) {
            // Every column's row mask has the same length as visibleFlags, because the selection
            // loops read masks by flag index.
            columns[i] = createColumn(i, visibleFlags.length);
        }
    }

    
    /**
     * Constructor
     * @param sheet sheet
     * @param range range
     * @param hideButton whether to hide dropdown button
     */
    public FilterCondition(CVSheet sheet, CellRange range, boolean hideButton) {
        this.sheet = sheet;
        
        // The header rule is the same as in the other constructor: rowCount() - 1 flags and mask
        // entries.
        visibleFlags = new boolean[range.rowCount() - 1];
        Arrays.fill(visibleFlags, true);
        columns = new ColumnFilter[range.colCount()];
        for (int i = 0; i < columns.length; ++i) {
            int column = range.firstCol + i;
            // If the header cell is merged, the merge's last column takes the index of the merge's
            // first column. With the range at column 2 and a merge over 4..6, columns 4 and 5 keep
            // indices 2 and 3, and column 6 gets 2.
            CellRange mergeRange = sheet.mergedRanges.findRange(range.firstRow, column);
            boolean isMerged = mergeRange != null && column == mergeRange.lastCol;
            int columnIndex = isMerged ? mergeRange.firstCol - range.firstCol :
                i;
            ColumnFilter column1 = createColumn(columnIndex, range.rowCount() - 1);
            /** Create drop down button. */
            {
                int merging = range.firstCol + i;
                mergeRange = sheet.mergedRanges.findRange(range.firstRow, merging);
                // A merged header gets one button, placed on its last column. Unmerged cells each
                // get their own button.
                boolean drawButton = mergeRange == null || mergeRange.lastCol == merging;
                if (drawButton) {
                    CVHostControlShape button = (CVHostControlShape)sheet
                        .createShape(201, true, true);
                    button.put(IShape.CLIENT_ANCHOR_FLAGS, 1);
                    
                    // columns[i] is assigned only at the end of each pass. So this slot is filled
                    // only when the merge began at an earlier column of this range.
                    if (mergeRange != null && mergeRange.firstCol >= range.firstCol &&
                            columns[mergeRange.firstCol - range.firstCol] != null) {
                        ColumnFilter column0 = columns[mergeRange.firstCol - range.firstCol];
                        button.setShapeData(column0);
                    } else {
                        button.setShapeData(column1);
                        // Without an earlier filter, the button covers just this header cell, so
                        // its bounds come from a one-cell range.
                        mergeRange = new CellRange(range.firstRow, merging, range.firstRow, merging);
                    }
                    
                    // The shape is stored on this column's filter even when the button drives the
                    // first merged column's filter.
                    column1.setShape(button);
                    column1.updateShapeBounds(mergeRange);
                    sheet.getShapeContainer().addShape(button);
                }
            }
            columns[i] = column1;
        }
        // This writes the range into the sheet's "_FilterDatabase" name, which findFilterRange and
        // getDefinedName read back.
        saveFilterDatabase(range);
    }
    
    /**
     * Creates a column.
     * @param columnIndex column index.
     * @param columnRowCount row count.
     * @return column.
     */
    protected final ColumnFilter createColumn(int columnIndex, int columnRowCount) {
        ColumnFilter column = new ColumnFilter(this, columnIndex, columnRowCount);
        return column;
    }
    
    /**
     * Gets the filter column for a control.
     * @see com.tf.cvcalc.doc.ShapeHostProvider#getHost(int)
     */
    @Override
    public final ShapeControl getHost(int ctrlIdx) {
        // A control index is a column index. An index out of range yields null.
        return getColumn(ctrlIdx);
    }

    /**
     * Gets the filter range; a single-row range is expanded to its data region.
     * @return range
     */
    public final CellRange getRange() {
        // A header-only range is widened to its data region. The result is kept in cachedRange so
        // getDatabaseRange and commitPendingRange see the same rows.
        CellRange range = findFilterRange();
        
        if (range.isSingleRow()) {
            DataRegionFinder finder = new DataRegionFinder();
            finder.setSheet(sheet);
            range = finder.findDataRegion(range);
            cachedRange = range;
        }
        
        return range;
    }
    
    /**
     * Retrieves range from the defined name.
     * @return range
     */
    private CellRange findFilterRange() {
        // This returns null when the name or its region is missing. Only the region's first range
        // is used.
        CellRange range = null;
        DefinedName name = getDefinedName();
        if (name != null) {
            SheetRegion sheetRegion = name.toSheetRegion();
            if (sheetRegion != null) {
                range = sheetRegion.get(0);
            }
        }
        return range;
    }
    
    /**
     * Saves the filter range as the "_FilterDatabase" defined name.
     * @param range filter range
     */
    private void saveFilterDatabase(CellRange range) {
        // Saves auto filter range into defined name.
        if (range instanceof SheetRange) {
            ((SheetRange)range).setExtraId(
                    sheet.getWorkbook().formulaInfo.indexOfRef(
                            sheet.getSheetIndex(), sheet.getSheetIndex()));
        }
        
        // The name stores its formula as bytes, so the region goes through the workbook's formula
        // codec.
        SheetRegion ref = new SheetRegion(sheet.getSheetIndex(), range);
        ref.clearResult();
        byte[] bytes = sheet.getWorkbook().getFormulaEngine().getCompiler().compileFormulaArray(ref);
        // The name is scoped by sheet index, so each sheet keeps its own filter range.
        sheet.getWorkbook().getSelectionManager().setDefinedName("_FilterDatabase", bytes,
                sheet.getSheetIndex(), (short)33, false);
    }
    
    /**
     * Gets the data rows of the filter range, without the header row.
     * @return range, or null if there are no data rows
     */
    public final CellRange getDatabaseRange() {
        // A pending range from expandRange or getRange takes precedence over the saved name.
        CellRange range = cachedRange;
        
        if (range == null) {
            range = findFilterRange();
        }
        if (range.isSingleRow()) {
            DataRegionFinder finder = new DataRegionFinder();
            finder.setSheet(sheet);
            range = finder.findDataRegion(range);
        }
        
        // The header row is dropped, so rows 5..9 become 6..9. A header-only range gives null.
        if (range.rowCount() > 1) {
            range = new SheetRange(sheet.getSheetIndex(), range.firstRow + 1, range.firstCol, range.lastRow, range.lastCol);
            ((SheetRange)range).setExtraId(
                    sheet.getWorkbook().formulaInfo.indexOfRef(
                            sheet.getSheetIndex(), sheet.getSheetIndex()));
        } else {
            range = null;
        }
        return range;
    }
    
    /**
     * Gets the "_FilterDatabase" defined name of the sheet.
     * @return defined name
     */
    public final DefinedName getDefinedName() {
        return sheet.getWorkbook().getSelectionManager().getDefinedName("_FilterDatabase",
                sheet.getSheetIndex());
    }
    
    /**
     * Gets a filter column.
     * @param index column index
     * @return column, or null if the index is out of range
     */
    public final ColumnFilter getColumn(int index) {
        // A null array, a negative index and an index past the end all give null.
        if (columns == null || index >= columns.length || index < 0) {
            return null;
        }
        
        return columns[index];
    }
    
    /**
     * Gets the sheet.
     * @return sheet
     */
    public final CVSheet getSheet() {
        return sheet;
    }
    
    /**
     * Updates selection information of row.
     */
    protected final void updateSelectedFlags() {
        // A row stays visible only if every applied column's mask admits it. With no applied
        // column, all rows are shown.
        List combined = new ArrayList();
        
        for (int i = 0; i < columns.length; ++i) {
            if (columns[i].isApplied()) {
                combined.add(columns[i]);
            }
        }
        
        if (combined.size() == 0) {
            Arrays.fill(visibleFlags, true);
        } else {
            for (int i = 0; i < visibleFlags.length; ++i) {
                boolean selected = true;
                for (int j = 0; j < combined.size(); ++j) {
                    ColumnFilter column = (ColumnFilter)combined.get(j);
                    // Each mask must be at least visibleFlags.length long. commitPendingRange
                    // resizes the masks and the flags together.
                    if (!column.getRowMask()[i]) {
                        selected = false;
                        break;
                    }
                }
                visibleFlags[i] = selected;
            }
        }
    }
    
    /**
     * Filters the rows of all columns and updates the visible flags.
     */
    public final void applyFilter() {
        // getRange may cache a widened range here. filterRows must run before updateSelectedFlags,
        // which reads the masks it fills.
        CellRange range = getRange();
        
        for (int i = 0; i < columns.length; ++i) {
            columns[i].filterRows(range);
        }
        updateSelectedFlags();
    }
    
    /**
     * Computes the visible flags of all applied columns except one.
     * @param excluded column to leave out
     * @return visible flags
     */
    final boolean[] computeSelectionExcluding(ColumnFilter excluded) {
        // This is the same AND as updateSelectedFlags but skips one column. It writes to a new
        // array, so visibleFlags is left unchanged.
        boolean[] newFlags = new boolean[visibleFlags.length];
        
        Arrays.fill(newFlags, true);
        List sortedColumns = new ArrayList();
        
        for (int i = 0; i < columns.length; ++i) {
            if (columns[i].isApplied() && columns[i] != excluded) {
                sortedColumns.add(columns[i]);
            }
        }
        
        if (sortedColumns.size() != 0) { 
            for (int i = 0; i < newFlags.length; ++i) {
                boolean selected = true;
                for (int j = 0; j < sortedColumns.size(); ++j) {
                    ColumnFilter column = (ColumnFilter)sortedColumns.get(j);
                    if (!column.getRowMask()[i]) {
                        selected = false;
                        break;
                    }
                }
                newFlags[i] = selected;
            }
        }
        
        return newFlags;
    }
    
    /**
     * Applies the visible flags to the rows of the filter range.
     */
    protected final void reapplyFilter() {
        CellRange range = getRange();
        applyRowVisibility(range);
    }
    
    
    /**
     * Hides or shows the data rows of the range by the visible flags.
     * @param range filter range
     */
    protected final void applyRowVisibility(CellRange range) {
        // Row firstRow + 1 maps to flag 0, and the header row is never hidden. The range must not
        // have more data rows than flags.
        for (int i = range.firstRow + 1, column = 0; i <= range.lastRow; ++i, ++column) {
            if (visibleFlags[column]) {
                sheet.setRowsHidden(i, i, false);
            } else {
                sheet.setRowsHidden(i, i, true);
            }
        }
        // One event is fired after all rows are set, not one per row.
        sheet.fireSheetChange("autoFilterApplied", null, null);
    }
    
    /**
     * Checks whether any column is applied.
     * @return true if filtered
     */
    public final boolean isFiltered() {
        boolean filtered = false;
        
        for (int i = 0; i < columns.length; ++i) {
            if (columns[i].isApplied()) {
                filtered = true;
                break;
            }
        }
        
        return filtered;
    }
    
    /**
     * Gets the visible flag at an index.
     * @param columnIndex index
     * @return visible flag
     */
    final boolean isSelected(int columnIndex) {
        // The index counts data rows below the header row.
        return visibleFlags[columnIndex];
    }
    
    /**
     * Gets the number of filter columns.
     * @see com.tf.cvcalc.doc.ShapeHostProvider#getHostCount()
     */
    @Override
    public final int getHostCount() {
        return columns.length;
    }
    
    /**
     * Calculates data range to expand by range entered by user.
     * @param selRange range entered by user.
     * @param filterRange filter range.
     * @return expanded range, or the given range if nothing was expanded.
     */
    public final CellRange expandRange(CellRange selRange, CellRange filterRange) {
        // firstRow holds the last non-empty row found so far. It starts at the selection's last
        // row.
        int firstRow = selRange.lastRow;
        short firstCol = selRange.firstCol;
        short lastCol = selRange.lastCol;
        // The scan goes no further than the row that findColumnEnd returns for these columns.
        int lastRow = sheet.findColumnEnd(firstCol, lastCol);
        
        if (lastRow > firstRow) {
            boolean empty;
            
            for (int i = selRange.lastRow + 1; i <= lastRow; ++i) {
                Row row = sheet.getRowInfo(i);
                // The scan stops at the first row without RowInfo or the first row empty in every
                // selected column.
                if (row == null) {
                    break;
                }
                empty = true;
                for (int col = firstCol; col <= lastCol; ++col) {
                    if (row.matches(col, col)) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    break;
                }
                firstRow = i;
            }
            
            // This applies only if at least one row was added. Example: selection rows 0..0, data
            // in rows 1..4, row 5 empty. Then cachedRange covers rows 0..4 with the filter
            // columns, and the returned range covers rows 0..4 with the selection columns.
            if (firstRow > selRange.lastRow) {
                cachedRange = new CellRange(selRange.firstRow, filterRange.firstCol, firstRow,
                        filterRange.lastCol);
                selRange = new CellRange(cachedRange.firstRow, selRange.firstCol, cachedRange.lastRow,
                        selRange.lastCol);
            }
        }
        
        return selRange;
    }
    
    /**
     * Resizes the columns and flags to the pending expanded range and saves it.
     */
    final void commitPendingRange() {
        // Nothing happens unless expandRange or getRange left a pending range.
        if (cachedRange != null) {
            // The header is excluded, so rows 0..9 give 9.
            int newRowCount = cachedRange.rowCount() - 1;
            for (int i = 0; i < columns.length; ++i) {
                columns[i].resizeRowMask(newRowCount);
            }
            boolean[] newFlags = new boolean[newRowCount];
            // The new range must have at least as many data rows as before, since all old flags
            // are copied.
            System.arraycopy(visibleFlags, 0, newFlags, 0, visibleFlags.length);
            /**
             * Sometimes range can be expanded by more than one row.
             */
            for (int i = visibleFlags.length; i < newFlags.length; ++i) {
                // Added rows start visible, as in a new filter.
                newFlags[i] = true;
            }
            visibleFlags = newFlags;
            saveFilterDatabase(cachedRange);
            
            // The pending range is cleared after saving, so it is applied only once.
            cachedRange = null;
        }
    }
}
