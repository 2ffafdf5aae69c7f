/*
 * Measures a cell range using the sheet's row and column sums, and converts the page setup's point
 * sizes to pixels. Only the range size depends on the zoom; the page, the margins and the offsets
 * do not.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.Units;

/**
 * The pixel geometry of a cell range of a sheet, as printing and picture export draw it: where
 * the range starts on its page (offsetX, offsetY), how large it is at the zoom (viewWidth,
 * viewHeight), and the page and margins of the sheet's page setup. Set the range with
 * startRow/startCol and setRange, then call update.
 */
public class DrawingHelper {

    private final CVSheet sheet;

    public int startRow;
    public int startCol;
    private int lastRow;
    private int lastCol;
    private float zoom = 1.0f;

    /** Pixel position of the first cell of the range on its page: inside the left and top margins. */
    public int offsetX;
    public int offsetY;

    /** Pixel size of the range. */
    public int viewWidth;
    public int viewHeight;

    /** Pixel size of the page, landscape swapped, and its margins. */
    public int pageWidth;
    public int pageHeight;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public DrawingHelper(CVSheet sheet) {
        this.sheet = sheet;
    }

    /** Sets the last row and column of the range. */
    public void setRange(int lastRow, int lastCol) {
        this.lastRow = lastRow;
        this.lastCol = lastCol;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Computes the geometry of the range at the zoom. */
    public void update() {
        // update recomputes everything from the current fields, so call it again after changing
        // the range or the zoom.
        viewWidth = sheet.sumColumnWidths(startCol, lastCol + 1, zoom);
        viewHeight = sheet.sumRowHeights(startRow, lastRow + 1, zoom, true);

        HeaderFooterStore setup = sheet.sheetInfo;
        PaperSize paper = setup.getPaperSize();
        boolean landscape = setup.isLandscape();
        // Landscape takes the paper's height as the page width and its width as the page height;
        // A4 at 595 by 842 points, for example, becomes a page 842 points wide before conversion.
        pageWidth = Units.pointsToPixels(landscape ? paper.height : paper.width, false);
        pageHeight = Units.pointsToPixels(landscape ? paper.width : paper.height, true);
        marginLeft = Units.pointsToPixels(setup.leftMargin, false);
        marginRight = Units.pointsToPixels(setup.rightMargin, false);
        marginTop = Units.pointsToPixels(setup.topMargin, true);
        marginBottom = Units.pointsToPixels(setup.bottomMargin, true);
        // The range is placed at the top-left corner inside the margins.
        offsetX = marginLeft;
        offsetY = marginTop;
    }

    /** Back to the whole sheet from A1 at zoom 1, with nothing computed. */
    public void reset() {
        // Only the range, zoom, offsets and view sizes are cleared; the page and margin fields
        // keep their last values until the next update.
        startRow = 0;
        startCol = 0;
        lastRow = 0;
        lastCol = 0;
        zoom = 1.0f;
        offsetX = 0;
        offsetY = 0;
        viewWidth = 0;
        viewHeight = 0;
    }
}
