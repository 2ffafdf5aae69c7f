/*
 * Lays out a table shape into device-space column widths, row heights and overall bounds, and then
 * answers geometric questions about its cells. layout must run first: it fills columnWidths and
 * rowHeights, sizes each text cell with a RootView kept in cellViews, and accumulates bounds. The
 * bounds methods sum those arrays from an origin to place a cell, widening or deepening it over
 * grid and row spans. findCellInfo walks every cell through hitTestCell to turn a touch point into
 * a CellInfo naming the cell and the edge that was hit.
 */
package com.tf.thinkdroid.show.graphics;

import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import android.content.Context;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class GraphicItem {

    /**
     * Device-space width of each grid column, filled by layout and sized from the table's column
     * count; the widths before column i add up to that column's x offset.
     */
    public float columnWidths[];
    /**
     * Device-space height of each row after layout; each is at least the default vertical padding
     * and the row's own minimum height.
     */
    public float rowHeights[];
    /**
     * RootView for each laid-out text cell, keyed by ShowUtils.hashPair(row, column); merged cells
     * and cells without a text body get no entry.
     */
    public SparseArray cellViews = new SparseArray();
    public RectangularBounds bounds;
    /**
     * Default cell padding in document units, given as top 72, left 144, bottom 72 and right 144,
     * and converted with scaleToDevice wherever it is used.
     */
    private Insets padding = new Insets(72, 144, 72, 144);

    @Override
    public final Object clone() {
        // The copy gets its own copies of the column widths, row heights and bounds; its cellViews
        // starts empty and its padding keeps the default.
        GraphicItem cloned = new GraphicItem();

        cloned.columnWidths = columnWidths.clone();
        cloned.rowHeights = rowHeights.clone();
        cloned.bounds = (RectangularBounds) bounds.clone();

        return cloned;
    }

    public final Rectangle2D getCellBounds(TableElementList rows, int row, int col, boolean isCheckSpan) {

        int x, y;
        x = y = 0;

        // Starting from origin (0, 0) gives bounds relative to the table's top-left corner rather
        // than to the slide.
        return computeCellBounds(rows, x, y, row, col, isCheckSpan);
    }

    /**
     * Places the cell by adding the widths of the columns before col onto x and the heights of the
     * rows before row onto y, then sizes it. Here rows is the cell list of one row, so it is
     * indexed by col. With isCheckSpan false the size is always one column by one row; otherwise
     * gridSpan and rowSpan widen and deepen it. Example: widths 100, 80 and 60, and a cell at col
     * 1 with gridSpan 2, give x = 100 and width = 140.
     */
    private Rectangle2D computeCellBounds(TableElementList rows, float x, float y, int row, int col,
            boolean isCheckSpan) {

        int i, j;
        TableCell cell = null;
        Rectangle2D cellBounds = null;

        float width = 0.f;
        float height = 0.f;

        i = j = 0;
        // An index past either array ends the summing early; the exception is caught and the
        // offset summed up to that point is kept.
        try {
            for (i = 0; i < col; i++) {
                x += columnWidths[i];
            }
            for (j = 0; j < row; j++) {
                y += rowHeights[j];
            }
        } catch (Exception e) {
        }

        // Sizing follows the same rule: a failure leaves width or height at what was summed before
        // it, and the rectangle is still returned.
        try {
            cell = (TableCell) rows.get(col);

            // 현재 row에 colSpan이 1 이상이면 bounds의 width를 변경
            if (!isCheckSpan || cell.getGridSpan().intValue() <= 1)
                width = columnWidths[col];
            else {
                width = 0.f;
                for (i = col; i < cell.getGridSpan().intValue() + col; i++) {
                    width += columnWidths[i];
                }
            }

            // 현재 col에 rowSpan이 1 이상이면 bounds의 height 변경
            if (!isCheckSpan || cell.getRowSpan().intValue() <= 1)
                height = rowHeights[row];
            else {
                height = 0.f;
                for (j = row; j < cell.getRowSpan().intValue() + row; j++) {
                    height += rowHeights[j];
                }
            }
        } catch (Exception e) {
        }
        cellBounds = new Rectangle2D.Float(x, y, width, height);
        return cellBounds;
    }

    /**
     * 입력 받은 cell의 위치를 반환한다.
     * 
     * @param table
     * @param row
     * @param col
     * @return Rectangle2D
     */
    public final Rectangle2D getCellBoundsAt(ShowTableShape table, int row, int col) {
        Rectangle2D cellBounds = null;

        float x, y;
        x = y = 0;
        // The table's own bounds are in document units, so its origin is scaled to device space
        // before the cell offsets, which are already device values, are added.
        RectangularBounds tr = (RectangularBounds) table.getBounds();

        x = ShowUtils.scaleToDevice(tr.getX());
        y = ShowUtils.scaleToDevice(tr.getY());

        // Only the cells of the requested row are needed, because computeCellBounds indexes them
        // by col to read the cell's spans.
        TableRow tableRow = (TableRow) table.getTableRowList().get(row);
        TableElementList rows = tableRow.getTableCellList();

        // 현재 cell의 위치를 반환한다.
        cellBounds = computeCellBounds(rows, x, y, row, col, true);
        return cellBounds;
    }

    /**
     * 표에서 해당 위치에서 hit한 cell을 찾는다. 없으면 null
     * 
     * @param table
     * @param scale
     * @param x
     * @param y
     * @return CellInfo
     */
    public final CellInfo findCellInfo(ShowTableShape table, float scale, float x, float y) {
        Integer rowSize = table.getRowSize();
        Integer columnSize = table.getColumnSize();

        CellInfo cellInfo = null;
        Integer rowAndCol[] = null;
        Rectangle2D cellBounds = null;

        // Cells are tested row by row, left to right, and the scan stops at the first one whose
        // hitTestCell result is not -1; a table without row or column counts finds nothing.
        if (rowSize != null && columnSize != null) {
            for (int r = 0; r < rowSize.intValue(); r++) {
                for (int c = 0; c < columnSize.intValue(); c++) {
                    cellBounds = getCellBoundsAt(table, r, c);

                    if (cellBounds == null)
                        continue;

                    // 5 is the edge tolerance, in the same scaled units as x and y.
                    int selectedLine = hitTestCell(table, cellBounds, scale, x, y, r, c, 5);
                    if (selectedLine != -1) {
                        rowAndCol = new Integer[] { r, c };
                        break;
                    }
                }
                if (rowAndCol != null)
                    break;
            }
        }

        // The winning cell's bounds and edge code are computed again rather than kept from the
        // scan, then packed into a CellInfo; a point that hits no cell yields null.
        if (rowAndCol != null) {
            cellBounds = getCellBoundsAt(table, rowAndCol[0], rowAndCol[1]);
            int row = rowAndCol[0].intValue();
            int col = rowAndCol[1].intValue();
            int selectedLine = hitTestCell(table, cellBounds, scale, x, y, row, col, 5);
            if (selectedLine != -1) {
                CellInfo cellinfo = this.createCellInfo(table.getTableRowList(), row, col, selectedLine, cellBounds);
                cellInfo = cellinfo;
            }
        }
        return cellInfo;
    }

    /**
     * Looks up the TableCell at row and col and records it with the given bounds and edge code;
     * row and col must index an existing row and cell.
     */
    public static CellInfo createCellInfo(TableElementList rows, int row, int col, int selectedLine, Rectangle2D cellBounds) {
        TableRow tableRow = (TableRow) rows.get(row);
        TableElementList cellList = tableRow.getTableCellList();
        TableCell cell = (TableCell) cellList.get(col);
        CellInfo cellInfo = new CellInfo();
        cellInfo.selectedCell = cell;
        cellInfo.cellBounds = cellBounds;
        cellInfo.rowIndex = row;
        cellInfo.colIndex = col;
        cellInfo.selectedLine = selectedLine;

        return cellInfo;
    }

    /**
     * 입력 받은 row와 col의 위치에서 그 좌표가 cellBound와 일치하는지를 반환한다.
     * 
     * @param table
     * @param cellBounds
     * @param scale
     * @param x
     * @param y
     * @param row
     * @param col
     * @param edgeInset
     * @return hit한 선의 종류, hit하지 않으면 -1
     */
    public static int hitTestCell(ShowTableShape table, Rectangle2D cellBounds, float scale, float x, float y, int row, int col, float edgeInset) {
        int selectedLine = -1;

        // Only the cell rectangle is scaled, so x and y must already be in scaled view
        // coordinates. Result codes: 0 for inside the cell or on the table's outer right or bottom
        // border, 1 for the right edge of a column that is not the last, 2 for the bottom edge of
        // a row that is not the last, and -1 for a miss. Example with edgeInset 5 and a cell from
        // x 100 to 150 at scale 1: x 120 goes on to test y, x 148 or 152 counts as the right edge,
        // and x 103 misses.
        double cellX = cellBounds.getX() * scale;
        double cellY = scale * cellBounds.getY();
        double cellWidth = cellBounds.getWidth() * scale;
        double cellHeight = cellBounds.getHeight() * scale;
        double cellMaxX = cellX + cellWidth;
        double cellMaxY = cellY + cellHeight;

        // hitTest cellInfo
        if (x > (cellX + edgeInset) && x + edgeInset < cellMaxX) {
            selectedLine = hitTestRowEdge(table, y, row, edgeInset, cellY, cellMaxY);
        } else if (x >= cellMaxX - edgeInset && x <= cellMaxX + edgeInset) {
            // On the right-edge band any vertical hit counts, so a corner point reports the column
            // edge (1 or 0), never the row edge code 2.
            int rowValue = hitTestRowEdge(table, y, row, edgeInset, cellY, cellMaxY);
            if (rowValue != -1) {
                if (col == table.getColumnSize().intValue() - 1)
                    selectedLine = 0;
                else
                    selectedLine = 1;
            }
        }
        return selectedLine;
    }

    /**
     * Returns 0 when y lies more than edgeInset inside both the top and bottom, 2 within edgeInset
     * of the bottom, 0 instead on the last row's bottom, and -1 otherwise; a point within
     * edgeInset of the top is a miss for this row.
     */
    private static int hitTestRowEdge(ShowTableShape table, float y, int row, float edgeInset, double cellY,
            double cellMaxY) {
        if (y > cellY + edgeInset && y + edgeInset < cellMaxY) {
            return 0;
        } else if (y >= cellMaxY - edgeInset && y <= cellMaxY + edgeInset) {
            int rowSize = table.getRowSize().intValue();
            if (row == rowSize - 1) {
                return 0;
            }
            return 2;
        }
        return -1;
    }

    /**
     * Sizes the table in two passes: columns from the grid, then each row from its tallest cell
     * that is neither merged nor row-spanning. Columns must come first, because cell text is
     * wrapped to the column widths.
     */
    public final void layout(Context context, ShowTableShape tableData) {
        TableElementList rows;
        TableElementList cells;
        int i, j;
        float minHeight;

        // set default
        columnWidths = new float[tableData.getColumnSize().intValue()];
        // Both arrays are reallocated on each call to match the table's counts; an existing bounds
        // object is reused and reset below.
        rowHeights = new float[tableData.getRowSize().intValue()];
        if (bounds == null)
            bounds = new RectangularBounds();

        // compute bounds
        i = j = 0;
        float height = 0;
        float width = 0;
        RectangularBounds tableBounds = (RectangularBounds) tableData.getBounds();
        bounds.setX((int) ShowUtils.scaleToDevice(tableBounds.getX()));
        bounds.setY((int) ShowUtils.scaleToDevice(tableBounds.getY()));
        // Width and height restart at zero and grow as each column and each row is added.
        bounds.setWidth((int) width);
        bounds.setHeight((int) height);

        // compute column width from grid
        i = 0;
        float currentWidth;
        TableElementList cols = tableData.tableGrid.getGridColumnList();
        for (i = 0; i < cols.size(); i++) {
            TableGridColumn c = (TableGridColumn) cols.get(i);
            float hPadding = getHorizontalPadding();
            currentWidth = ShowUtils.scaleToDevice(c.getWidth().getValue().longValue());
            // A column is never narrower than the default left plus right padding.
            if (hPadding > currentWidth)
                currentWidth = hPadding;
            columnWidths[i] = currentWidth;
            // The running width is rounded after each column, so it can differ from the exact sum:
            // two columns of 10.4 give 10 and then round(20.4) = 20, where rounding 20.8 would
            // give 21.
            width = this.bounds.getWidth() + columnWidths[i];
            this.bounds.setWidth(Math.round(width));
        }

        // compute row height
        i = j = 0;
        float currentHeight;
        rows = tableData.getTableRowList();
        for (i = 0; i < rows.size(); i++) {
            TableRow r = (TableRow) rows.get(i);
            float vPadding = getVerticalPadding();

            // The row's stored height is only a minimum; cell content can make the row taller,
            // never shorter.
            minHeight = ShowUtils.scaleToDevice(r.getRowHeight().getValue().longValue());

            currentHeight = 0.0f;
            cells = r.getTableCellList();
            for (j = 0; j < cells.size(); j++) {
                TableCell tableCell = (TableCell) cells.get(j);
                // Horizontally or vertically merged cells are covered by another cell and add
                // nothing to the row height.
                if (tableCell.isHorizontalMerge()) {
                } else if (tableCell.isVerticalMerge()) {
                } else {
                    width = 0.f;
                    height = 0.f;
                    TextBody textBody = tableCell.getTextBody();
                    if (textBody != null) {
                        Integer gridSpan = tableCell.getGridSpan();
                        // A cell spanning columns wraps its text across the summed width of those
                        // columns, less its own left and right margins; a single-column cell uses
                        // its own column when one exists, or else width stays 0.
                        if (gridSpan.intValue() > 1) {
                            float widthSum = 0.f;
                            for (int gridSpanIndex = j; gridSpanIndex < j + gridSpan.intValue(); gridSpanIndex++) {
                                widthSum += columnWidths[gridSpanIndex];
                            }
                            width = widthSum - getCellHorizontalInset(tableCell);

                        } else if (columnWidths.length > j) {
                            width = columnWidths[j] - getCellHorizontalInset(tableCell);
                        }

                        DefaultStyledDocument doc = textBody.doc;
                        RootView rView = new RootView(context);
                        // TextBox의 마진을 고려하여 width를 설정한다
                        rView.setDocument(doc, width, 0, 1.f);
                        rView.updateTextBounds();
                        height = rView.getLayoutRight();
                        cellViews.put(ShowUtils.hashPair(i, j), rView);
                    }
                    TableCellProperties cellProperties = tableCell.getTableCellProperties();
                    STCoordinate topSTCoord = cellProperties.getTopMargin();
                    STCoordinate bottomSTCoord = cellProperties.getBottomMargin();

                    float vPadding2 = 0.0f;

                    // The cell's top and bottom margins apply only when both are set; otherwise
                    // the default vertical padding is added.
                    if ((topSTCoord != null) && (bottomSTCoord != null)) {
                        Long topLong = topSTCoord.getValue();
                        Long bottomLong = bottomSTCoord.getValue();
                        vPadding2 = ShowUtils.scaleToDevice(topLong.longValue() + bottomLong.longValue());
                    } else {
                        vPadding2 = getVerticalPadding();
                    }

                    height = height + vPadding2;

                    // Cells that span rows do not raise this row's height.
                    if (!tableCell.isRowSpan()) {
                        if (currentHeight < height)
                            currentHeight = height;
                    }
                }
            }

            // The final height is the largest of the row minimum, the tallest cell and the default
            // vertical padding; the table height is rounded per row, just like the width.
            height = (minHeight > currentHeight) ? minHeight : currentHeight;

            if (rowHeights.length > i) {
                float rowHeight = (vPadding > height) ? vPadding : height;
                rowHeights[i] = rowHeight;

                height = bounds.getHeight() + rowHeights[i];
                bounds.setHeight(Math.round(height));
            }
        }
    }

    private float getHorizontalPadding() {

        // Each side is truncated to whole device pixels before the two are added.
        int _leftPadding = (int) ShowUtils.scaleToDevice(padding.left);
        int _rightPadding = (int) ShowUtils.scaleToDevice(padding.right);

        return _leftPadding + _rightPadding;
    }

    private float getVerticalPadding() {
        int _topPadding = (int) ShowUtils.scaleToDevice(padding.top);
        int _bottomPadding = (int) ShowUtils.scaleToDevice(padding.bottom);
        return _topPadding + _bottomPadding;
    }

    /**
     * Uses the cell's own left and right margins only when both are set, and otherwise falls back
     * to the default horizontal padding.
     */
    private float getCellHorizontalInset(TableCell tableCell) {

        TableCellProperties cellProperties = tableCell.getTableCellProperties();
        STCoordinate leftSTCoord = cellProperties.getLeftMargin();
        STCoordinate rightSTCoord = cellProperties.getRightMargin();
        float hPadding2 = 0.0f;
        if ((leftSTCoord != null) && (rightSTCoord != null)) {
            Long leftLong = leftSTCoord.getValue();
            Long rightLong = rightSTCoord.getValue();
            hPadding2 = ShowUtils.scaleToDevice(leftLong.longValue()
                    + rightLong.longValue());
        } else {
            hPadding2 = getHorizontalPadding();
        }
        return hPadding2;
    }

}
