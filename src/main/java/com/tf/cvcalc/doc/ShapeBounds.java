/*
 * Converts between a cell anchor, which is a cell index plus a fractional offset, and pixel or
 * twip positions on a worksheet. columnOffset and rowOffset measure the signed pixel distance from
 * one index to another and add the fraction, which is stored in 1/1024 of a column width or 1/256
 * of a row height. getShapeBounds uses them from index 0 for both anchor corners. locateRow and
 * locateColumn go the other way: they walk outward from a start index until a pixel offset is
 * passed, then write the reached index and its fraction into result.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.Units;

import java.awt.Rectangle;

public final class ShapeBounds implements ShapeCopyable, ShapeBoundsProvider {
    public CellAnchor anchor;
    private boolean dirty = false;

    public ShapeBounds(CellAnchor anchor) {
        this.anchor = anchor;
    }

    @Override // com.tf.drawing.ShapeCopyable
    public final Object clone() {
        // The clone refers to the same CellAnchor object, so a change to that anchor shows through
        // both instances.
        CellAnchor anchor = this.anchor;
        return new ShapeBounds(anchor);
    }

    /**
     * The first two arguments are column indices; the sum is negated when the first lies after the
     * second. For example, colOff 512 on a 64-pixel column adds 32 pixels.
     */
    public static int columnOffset(int row, int col, int colOff, Worksheet ws, float zoomFactor) {
        int minCol = Math.min(row, col);
        int maxCol = Math.max(row, col);
        int width = ws.sumColumnWidths(minCol, maxCol, zoomFactor);
        int targetW = row > col ? width * (-1) : width;
        // column offsets are stored in 1/1024 of the column width
        return (int) Math.round(targetW + ws.getColumnModel().getScaledSize(col, zoomFactor) * colOff / 1024.0d);
    }

    /**
     * This mirrors columnOffset for rows; for example, rowOff 128 on a 20-pixel row adds 10
     * pixels.
     */
    public static int rowOffset(int row, int row2, int rowOff, Worksheet ws, float zoomFactor) {
        int minRow = Math.min(row, row2);
        int maxRow = Math.max(row, row2);
        int height = ws.sumRowHeights(minRow, maxRow, zoomFactor, true);
        int targetH = row > row2 ? height * (-1) : height;
        // row offsets are stored in 1/256 of the row height
        return (int) Math.round(targetH + ws.getRowHeightPx(row2, zoomFactor, true) * rowOff / 256.0d);
    }

    /**
     * rowOff is a signed pixel distance measured at zoom 1. A negative value starts at the row
     * above and walks upward. result[0] receives the row index and result[1] the fraction in 1/256
     * units. When the start index is below zero, result is set to the unchanged row and 0.
     */
    public static void locateRow(Worksheet ws, float zoom, int row, int rowOff, int[] result) {
        int x = rowOff >= 0 ? row : row - 1;
        if (x >= 0) {
            int pixel = ws.getRowHeightPx(x, 1.0f, true);
            int fontIndex = Math.abs(rowOff);
            int cumulativeRowOff = 0;
            // walk rows until the accumulated height passes the pixel offset
            while (pixel <= fontIndex) {
                x = rowOff >= 0 ? x + 1 : x - 1;
                if (x < 0) {
                    x = 0;
                    break;
                } else if (x > ws.getBook().getMaxRow()) {
                    x = ws.getBook().getMaxRow();
                    break;
                } else {
                    Row r = ws.getCell(x);
                    // A null or non-default row is always stepped over, as is any row when the
                    // running total differs from the offset. The walk stops early only on an
                    // existing default row whose start equals the offset exactly.
                    if (pixel != fontIndex || r == null || !r.isDefault()) {
                        int prevPixel = pixel;
                        pixel += ws.getRowHeightPx(x, 1.0f, true);
                        cumulativeRowOff = prevPixel;
                    } else {
                        cumulativeRowOff = pixel;
                        break;
                    }
                }
            }
            result[0] = x;
            // Example: with row 0 at 20 px, row 1 non-default and rowOff 30, the loop ends at row
            // 1 with cumulativeRowOff 20. That gives extra 10, which becomes 10*256/20 + 0.5 =
            // 128.
            int extra = rowOff >= 0 ? rowOff - cumulativeRowOff : pixel + rowOff;
            double pixelHeight = ws.getRowHeightPx(x, 1.0f, true);
            if (extra < 0) {
                extra = 0;
            }
            // Clamping extra to the row height keeps the fraction within 0..256.
            result[1] = (short) (int) ((extra > pixelHeight ? (int) pixelHeight : extra) * 256 / pixelHeight + 0.5);
            return;
        }
        result[0] = row;
        result[1] = 0;
    }

    /**
     * This mirrors locateRow for columns, using outline spans instead of rows and 1/1024
     * fractions.
     */
    public static void locateColumn(Worksheet ws, float zoom, int col, int colOff, int[] result) {
        int x = colOff >= 0 ? col : col - 1;
        if (x >= 0) {
            int pixel = ws.getColumnModel().getScaledSize(x, 1.0f);
            int fontIndex = Math.abs(colOff);
            int cumulativeColOff = 0;
            // walk columns until the accumulated width passes the pixel offset
            while (pixel <= fontIndex) {
                x = colOff >= 0 ? x + 1 : x - 1;
                if (x < 0) {
                    x = 0;
                    break;
                } else if (x > ws.getBook().getMaxColumn()) {
                    x = ws.getBook().getMaxColumn();
                    break;
                } else {
                    OutlineRange c = ws.getColumnModel().findSpan(x);
                    if (pixel != fontIndex || c == null || !c.isDefault()) {
                        int prevPixel = pixel;
                        pixel += ws.getColumnModel().getScaledSize(x, 1.0f);
                        cumulativeColOff = prevPixel;
                    } else {
                        cumulativeColOff = pixel;
                        break;
                    }
                }
            }
            result[0] = x;
            int extra = colOff >= 0 ? colOff - cumulativeColOff : pixel + colOff;
            double pixelWidth = ws.getColumnModel().getScaledSize(x, 1.0f);
            if (extra < 0) {
                extra = 0;
            }
            result[1] = (short) (int) ((extra > pixelWidth ? (int) pixelWidth : extra) * 1024 / pixelWidth + 0.5);
            return;
        }
        result[0] = col;
        result[1] = 0;
    }

    @Override
    public final String toString() {
        return this.anchor.toString();
    }

    @Override // com.tf.drawing.ShapeBoundsProvider
    public final Rectangle getShapeBounds(IShape shape) {
        Rectangle bounds;
        // Both corners are measured from column 0 and row 0 at zoom 1 and then converted to twips,
        // so the width and height are the differences of the corners. Shapes outside a worksheet
        // use their coordinate-space bounds instead.
        if (shape.getContainer() instanceof Worksheet) {
            Worksheet worksheet = (Worksheet) shape.getContainer();
            int x1Pt = Units.pixelsToTwips(columnOffset(0, this.anchor.firstCol, this.anchor.firstColOffset, worksheet, 1.0f));
            int y1Pt = (int) Units.pixelsToTwipsExact(rowOffset(0, this.anchor.firstRow, this.anchor.firstRowOffset, worksheet, 1.0f));
            int x2Pt = Units.pixelsToTwips(columnOffset(0, this.anchor.lastCol, this.anchor.lastColOffset, worksheet, 1.0f));
            int y2Pt = (int) Units.pixelsToTwipsExact(rowOffset(0, this.anchor.lastRow, this.anchor.lastRowOffset, worksheet, 1.0f));
            bounds = new Rectangle(x1Pt, y1Pt, x2Pt - x1Pt, y2Pt - y1Pt);
        } else {
            bounds = shape.getCoordinateSpace().space.getBounds();
        }
        return bounds;
    }
}
