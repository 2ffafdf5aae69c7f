package com.tf.thinkdroid.calc.util;

import android.app.ProgressDialog;

import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ChartSeriesIndex;
import com.tf.cvcalc.doc.AbstractRule;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.AbstractCellPosition;
import com.tf.spreadsheet.doc.ReverseCellRangeCursor;
import com.tf.spreadsheet.doc.ExternalRefCache;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.calc.viewer.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility of calc
 */
public final class CalcUtil {
    
    /**
     * get sheet extents
     * 
     * @param sheet
     * @return larger sheet extents
     */
    public static int getLargerSheetExtent(CVSheet sheet) {
        // Returns whichever of the last used column or row index is larger.
        return Math.max(sheet.getLastUsedColumn(), sheet.getLastUsedRow());
    }
    
    /**
     * get sheet span
     * 
     * @param sheet
     * @return larger sheet span
     */
    public static int getLargerSheetSpan(CVSheet sheet) {
        return Math.max(sheet.getMaxRowHeight(), sheet.getMaxUsedRow());
    }
    
    /**
     * Returns true if the cell's short value is -1 or 0.
     */
    public static boolean isUnformatted(CellAttributeAccessor cell) {
        short valueType = cell.getShortValue();
        // Values -1 and 0 both count as unformatted.
        return valueType == -1 || valueType == 0; 
    }

    /**
     * Returns true if the cell's format uses wrapping or one of the checked alignment flags.
     */
    public static boolean hasEffectFlags(CellAttributeAccessor cell, CellFormat xf) {
        // Only hidden cells are checked; visible cells always give false.
        if (!cell.isHidden()) {
            return false;
        }
        
        // Horizontal alignment sits in bits masked by 0x3f800000, vertical in 0x780000; the values
        // compared are whole masked fields, not shifted.
        int hAlign = xf.packedFlags & 0x3f800000;
        int vAlign = xf.packedFlags & 0x780000;
        
        return hAlign != 67108864 &&
               (xf.isWrapText() ||
                hAlign == 134217728 ||
                hAlign == 536870912 ||
                vAlign == 2097152 ||
                vAlign == 4194304);
    }
    
    /**
     * get last cursor row index
     * 
     * @param sh
     * @return int
     */
    public static int getRowPosition(CVSheet sh) {
        ExternalRefCache fi = sh.getWorkbook().formulaInfo;
        int cCursor = sh.getSheetIndex();
        return fi.indexOfRef(cCursor, cCursor);
    }
    
    /**
     * Computes the anchor of an area of the given size placed near the given cell position.
     * 
     * @param bv book view supplying zoom and layout
     * @param pos reference cell position
     * @param width width of the area
     * @param height height of the area
     * @return bounds of the area
     */
    public static ShapeCopyable getVisibleRange(BookView bv, AbstractCellPosition pos, int width, int height) {
        
        // The area is placed about 30 pixels from the cell, scaled by zoom, both across and up.
        int visib_bound = (int)(30f * bv.sheet.getZoomFactor());
        int bheight = (int)(30f * bv.sheet.getZoomFactor());
        CalcBook bk = bv.book;
        int colStart = pos.getFirstColumn() + 1;
        int rowStart = pos.getFirstRow() - 1;
        int adX = 0;
        SheetLayout layout = bv.layout;
        int bwidth = visib_bound;
        int endColOffset;
        int endCol;
         
        // x-coordinate process. (left -> right)
        columns:
        while (true) {
            if (colStart > bk.getMaxColumn()) {
                endColOffset = 0;
                endCol = 0;
                break;
            }
            int columnWidth = layout.colWidthAt(colStart, false);
            if (columnWidth > bwidth) {
                // The start offset is the leftover gap as a fraction of 1024 of the column; e.g.
                // 15 into a 60-wide column gives 256.
                adX = bwidth * 1024 / columnWidth;
                int remains = bwidth + width;
                for (endCol = colStart; endCol <= bk.getMaxColumn(); endCol++) {
                    int shift = layout.colWidthAt(endCol, false);
                    // Columns are walked until one is wide enough to hold what remains of the gap
                    // plus the width, which sets the end column and its 1/1024 offset.
                    if (shift >= remains) {
                        endColOffset = remains * 1024 / shift;
                        break columns;
                    }
                    // cell is too small, check next
                    remains -= shift;
                }
                endColOffset = 0;
                break;
            }
            bwidth -= columnWidth;
            colStart++;
        }
        
        // If the area runs past the last column it is placed to the left of the cell instead.
        if (colStart > bk.getMaxColumn() || endCol > bk.getMaxColumn()) {
            // out of range on the right, search to the left instead
            colStart = pos.getFirstColumn() - 1;
            int remains = visib_bound + width;
            while (colStart >= 0) {
                int columnWidth = layout.colWidthAt(colStart, false);
                if (columnWidth > remains) {
                    // Moving left, the start offset is measured from the column's left edge, so it
                    // is what is left after the gap.
                    adX = (columnWidth - remains) * 1024 / columnWidth;
                    int rest = columnWidth - remains + width;
                    for (endCol = colStart; endCol <= bk.getMaxColumn(); endCol++) {
                        int shift = layout.colWidthAt(endCol, false);
                        if (shift >= rest) {
                            endColOffset = rest * 1024 / shift;
                            break;
                        }
                        // cell is too small, check next
                        rest -= shift;
                    }
                    break;
                }
                colStart--;
                remains -= columnWidth;
            }
        }       
         
        // y-coordinate process (upwards from the row above)
        int endRow;
        int endRowOffset;
        int adY;
        rows:
        while (true) {
            if (rowStart < 0) {
                endRowOffset = 0;
                endRow = 0;
                adY = 0;
                break;
            }
            int rowHeight = layout.rowHeightAt(rowStart, false);
            if (rowHeight > bheight) {
                // Row offsets use 1/256 units; the area starts the gap distance above the row
                // above the cell.
                adY = (rowHeight - bheight) * 256 / rowHeight;
                int remains = rowHeight - bheight + height;
                for (endRow = rowStart; endRow <= bk.getMaxRow(); endRow++) {
                    int shift = layout.rowHeightAt(endRow, false);
                    if (shift >= remains) {
                        endRowOffset = remains * 256 / shift;
                        break rows;
                    }
                    // cell is too small, check next
                    remains -= shift;
                }
                endRowOffset = 0;
                break;
            }
            rowStart--;
            bheight -= rowHeight;
        }
        // No row above has room, so the area starts at row zero and spans its height downward.
        if (rowStart < 0) {
            // Start Cell is negative
            rowStart = 0;
            adY = 0;
            endRow = 0;
            int remains = height;
            for (; endRow <= bk.getMaxRow(); endRow++) {
                int shift = layout.rowHeightAt(endRow, false);
                if (shift >= remains){
                    endRowOffset = (remains * 256) / shift;
                    adY = 0;
                    break;
                } else {
                    // cell is too small, check next
                    remains -= shift;
                }
            }
        }
        // If the end passes the last row, the area is pinned to end there and the start is found
        // by walking rows upward.
        if (endRow > bk.getMaxRow()) {
            // end point is past the last row
            endRow = bk.getMaxRow();
            endRowOffset = 255;
            for (rowStart = endRow; rowStart > 0; rowStart--) {
                int shift = layout.rowHeightAt(rowStart, false);
                if (shift >= height){
                    adY = ((shift - bheight) * 256) / shift;
                    break;  
                } else {
                    // cell is too small, check previous
                    height -= shift;
                }
            }
        }
        return new ShapeBounds(new CellAnchor(rowStart, adY, colStart, adX, endRow, endRowOffset, endCol, endColOffset));
    }

    /**
     * Expands the given bounds of a cell range to also include all overlapping ranges.
     * 
     * @param range CellRange object containing the bounds to expand.
     * @param ranges Array of other CellRange objects to expand against.
     * @param start First position in the array to check.
     * @param end Position in the array at which checking stops.
     */
    public static void expandOverlappingRanges(final CellRange range, CellRange[] ranges, final int start, final int end) {
        int minRow = range.firstRow;
        int maxRow = range.lastRow;
        short minCol = range.firstCol;
        short maxCol = range.lastCol;

        // Only ranges from start up to but not including end are checked.
        for (int i = start; i < end; i++) {
            CellRange bounds = ranges[i];
        
            // Only check for ranges that are neither identical nor contained.
            if (!range.containsRange(bounds)) {
                boolean overlap = bounds.firstRow <= maxRow &&
                                  bounds.lastRow >= minRow &&
                                  bounds.firstCol <= maxCol &&
                                  bounds.lastCol >= minCol;
                if (overlap) {
                    range.expandToInclude(bounds);
                    minRow = range.firstRow;
                    maxRow = range.lastRow;
                    minCol = range.firstCol;
                    maxCol = range.lastCol;

                    // Recursive call lets us ignore overlaps already checked, but catch ranges
                    // that create or enlarge overlaps with ranges already checked.
                    expandOverlappingRanges(range, ranges, start, i + 1);
                }
            }
        }
    }
    
    /**
     * Converts a zero-based column index to its letter label.
     * 
     * @param colIdx
     * @return column label
     */
    public static String toColumnLabel(int colIdx) {           
        String col;
        
        // Labels run A to Z, then AA to ZZ, then three letters; e.g. 26 gives AA and 702 gives
        // AAA.
        if(colIdx < (26)) {
            col = String.valueOf((char)(colIdx+65));
        } else {
            char[] buffer;
            // Subtracting the count of shorter labels lets each letter count from zero at every
            // length.
            if(colIdx < (26+26*26)) {
                buffer = new char[2];
                colIdx -= 26;
            } else {
                buffer = new char[3];
                colIdx -= 26+26*26;
            }
            for (int i = buffer.length - 1; i >= 0; i--) {
                buffer[i] = (char)(colIdx%26 + 65);
                colIdx /= 26;
            }
            col = new String(buffer);
        }
        return col;
    }
    
    /**
     * splits string
     * 
     * @param defVal
     * @param c
     * @return split string array
     */
    public static String[] splitLines(String defVal, char c) {
        String[] res;
        int idx = defVal.indexOf("\n");
        // Text with no newline gives the text itself as the only part; the char argument is
        // not used.
        if (idx < 0) {
            return new String[] {defVal};
        }
        
        int cnt = 0;
        do {
            cnt ++;
            idx = defVal.indexOf("\n", idx + 1);
        } while (idx >= 0);
        // There is one more part than newlines, the last taking the text after the final one.
        res = new String[cnt + 1];
        idx = 0;
        for (int i = 0; i < cnt; i++) {
            int idx2 = defVal.indexOf("\n", idx);
            res[i] = defVal.substring(idx, idx2);
            idx = idx2 + 1;
        }
        res[cnt] = defVal.substring(idx);
        return res;
    }

    /**
     * Creates a non-cancelable progress dialog showing the processing message.
     */
    public static ProgressDialog createProgressDialog(CalcViewerActivity activity, ProgressDialog dialog) {
        int msgId = R.string.msg_processing;
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(msgId));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Get maximum of the cell widths in the column and the end columns of the sheet's shapes.
     * 
     * @param sh  <code>CVSheet</code> to get cellformat from
     * @param col current column index
     * 
     * @return the largest value found
     */
    public static int getMaxCellWidth(CVSheet sh, int col) {
        
    	ReverseCellRangeCursor cellRangeIterator = sh.createColumnSpan(0, 0, col, sh.getMaxColumn());
        int maxWidth = 0;
        while (cellRangeIterator.next()) {
            int width = cellRangeIterator.entry.findFormat(sh.getWorkbook().styleSheet);
            maxWidth = (width > maxWidth) ? width : maxWidth;
        }
        
        ShapeContainer shapeContainer = sh.getShapeContainer();
        for (int i = 0; i < shapeContainer.size(); i++) {
            IShape shape = shapeContainer.getShapeByOrder(i);
            ShapeBounds bounds = (ShapeBounds)shape.getBounds();
            // Shape end column indices are compared against pixel widths in the same maximum.
            maxWidth = (bounds.anchor.lastCol > maxWidth) ? bounds.anchor.lastCol : maxWidth;
        }
        
        return maxWidth;
    }
    
    /**
     * Accesses the effective format for a cell.
     * 
     * @param cell Accessor for the cell's contents, formatting.
     * @param sheet CVSheet containing the cell.
     * @param entry Storage object for the cell contents.
     * @param colsFmts List of ranges with a default format for each column.
     * @param col Column index of the cell.
     * @return Effective formatting for the cell.
     */
    public static CellFormat getEffectiveXf(CellAttributeAccessor cell, CVSheet sheet,
                                            Cell entry, ColumnList colsFmts, int col) {
        short xfIndex = sheet.getCellXfIndex(cell);
        // Index zero means no cell format, so the cell entry's format is used, else the column
        // default, else zero.
        if (xfIndex == 0) {
            if (entry.hasFormat()) {
                xfIndex = entry.getFormatIndex();
            } else {
                OutlineRange columnFormats = colsFmts.findSpan(col); 
                xfIndex = columnFormats == null ? 0 : columnFormats.getFormatIndex();
            }
        }


        CellFormat xf = sheet.getXfByIndex(xfIndex);
        return xf;
    }

    /**
     * Accesses the effective format for a cell, including conditional formats.
     * 
     * @param cell Accessor for the cell's content, formatting.
     * @param sheet CVSheet containing the cell.
     * @param entry Storage object for the cell's content.
     * @param colFormats Default column formatting.
     * @param row Physical row position of the cell.
     * @param col Physical column position of the cell.
     * @param renderState Cell renderer's preferences and status.
     * @param xfs Book's list of formatting records.
     * @return The effective formatting for the cell.
     */
    public static CellFormat getConditionalXf(CellAttributeAccessor cell, CVSheet sheet,
                                              Cell entry, OutlineRange colFormats, int row, int col,
                                              SheetRenderState renderState, FormatList xfs) {
        // Resolve any cell-level formatting.  Then if conditional formatting
        // is present AND it specifies a format, put together a copy of xf
        // based on that format, but overlayed with the specified conditional
        // formats.
        short xfIndex = sheet.resolveXf(entry, colFormats, cell);
        CellFormat condXf = null;
        FontFormat font = null;

        ChartSeriesIndex cfSet = sheet.seriesIndex;
        WorkbookDocument workbook = sheet.getWorkbook();
        int sheetIndex = renderState.getSheetIndex();

        
        // ----- select and apply rules -----
        if (cfSet.dataRange != null &&
            cfSet.dataRange.contains(col, row) &&
            cfSet.keys != null) {

            ArrayList selection = null;
            for (int i = 0; i < cfSet.keys.size(); i++) {
                if (((SheetRegion) cfSet.keys.get(i)).containsCell(col, row)) {
                    if (selection == null) {
                        selection = new ArrayList();
                    }
                    cfSet.collectGroup(i, selection,
                                       cfSet.includeAll);
                }
            }

            if (selection != null) {
              selection.trimToSize();
            
              // Matching rules are sorted so they are applied in the comparator's order.
              if (selection.size() > 1) {
                  Collections.sort(selection, cfSet.comparator);
              }

              cfSet.defaultFormat.reset();
              for (int i = 0; i < selection.size(); i++) {
                  SortableItem item = (SortableItem) selection.get(i);
                  if (item.isFixed() &&
                      item.matches(workbook, sheetIndex, row, col)) {
                      AbstractRule rule = (AbstractRule) item;
                      if (rule.index >= 0) {
                          FormatSet record = (FormatSet) workbook.defaultCellFormat.get(rule.index);
                          if (condXf == null) {
                              // The shared format and number format are cloned once, so rule
                              // formats never change entries other cells use.
                              condXf = (CellFormat) workbook.styleSheet.get(xfIndex).clone();
                              font = (FontFormat) workbook.numberFormats.get(condXf.numFormatIndex).clone();
                          }
                            record.apply(condXf, font, cfSet.defaultFormat);
                      }
                      if (item.isActive()) {
                          // An active rule stops the rest from applying.
                          break;
                      }
                  }
              }

              // ----- add modified xf to the workbook -----
              if (condXf != null) {
                      // For type 1 the code 57 is swapped with the alternate code.
                      if (condXf.mode == 1 &&
                          condXf.extra == 57) {
                          condXf.extra = condXf.kind;
                          condXf.kind = 57;
                      }
                      condXf.numFormatIndex = (short) workbook.numberFormats.addUnique(font);
                  // addUnique returns an existing equal entry's index or adds one, so repeated
                  // calls do not grow the list.
                  int index = workbook.styleSheet.addUnique(condXf);
                  if (index != xfIndex) xfIndex = (short) index;
              }
            }
        }
        return (CellFormat)xfs.get(xfIndex);
    }   }
