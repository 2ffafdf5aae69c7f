/*
 * Holds per-pane rendering state for a sheet: the visible row and column spans with their pixel
 * sizes, the layout, and a grid paint. bindSheet attaches a sheet and copies its workbook, format
 * table, index and row and column limits. It also empties the lookup map and sets the grid colour
 * and visibility; setViewport and the count setters fill in the rest.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.thinkdroid.calc.view.data.LargePool;
import com.tf.thinkdroid.calc.view.data.SmallPool;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.util.AbstractMap;
import java.util.HashMap;

public final class SheetRenderState {

    public int zoomLevel;

    /** 시트 번호를 뜻한다. */
    protected int sheetIndex;

    /** 현재 랜더링하는 시트의 뷰포트. */
    protected SheetLayout viewport;

    protected CVSheet sheet;

    protected int cacheIndex;
    protected int topRow, colCount, rowCount;
    protected CalcBook palette;
    protected ColorPalette styleSheet;

    /**
     * 이전 포인터.
     */
    protected int lastIndex = -1;

    protected int defaultColor = 0xFFE7E7E7;

    /** the visible rows and columns of the pane, with their pixel sizes */
    public LargePool rowSpans;
    /**
     * SheetDrawer reads the first and last entries of rowSpans and colSpans as the visible index
     * range, so both must be non-empty when shapes are drawn.
     */
    public SmallPool colSpans;

    /** the first visible column */
    public int leftCol;

    public boolean showGrid;

    protected Paint gridPaint = ShapePaints.createPaint();

    private AbstractMap cache;

    protected int maxRow, maxColumn;

    public SheetRenderState () {

        // DEFAULT GRID
        this.gridPaint.setColor(R.color.calc_grid_color);
        // On Android a stroke width of 0 draws one-pixel hairlines whatever the canvas scale.
        this.gridPaint.setStrokeWidth(0);
    }

    public final void setTopRow (int topRow) {
        this.topRow = topRow;
    }

    public final void setColCount (int colCount) {
        this.colCount = colCount;
    }

    public final void setRowCount (int rowCount) {
        this.rowCount = rowCount;
    }

    public final void setViewport (SheetLayout inViewport) {
        this.viewport = inViewport;
    }

    public final void resetIndex (int revision) {
        // Returns lastIndex to its initial value of -1.
        lastIndex = -1;
    }

    public final void bindSheet (CVSheet newSheet) {
        this.sheet = newSheet;
        this.palette = newSheet.getWorkbook();
        this.styleSheet = this.palette.getFormatTable();
        this.sheetIndex = newSheet.getSheetIndex();
        // The map is created once and emptied on every rebind, so no entries carry over from one
        // sheet to the next.
        this.cache = this.cache == null ? new HashMap() : this.cache;
        this.cache.clear();
        this.maxRow = newSheet.getWorkbook().getMaxRow();
        this.maxColumn = newSheet.getWorkbook().getMaxColumn();

        byte color = newSheet.displayMode;
        // A displayMode of 56 selects a fixed light grey; any other value is looked up in the
        // format table and drawn at alpha 0x80, about half opacity.
        if (color != 56) {
            int rgb = this.palette.getFormatTable().getRgb(color);
            this.gridPaint.setColor(rgb);
            this.gridPaint.setAlpha(0x80);
        } else {
            this.gridPaint.setColor(0xFFCCCCCC);
        }
        // Gridlines show unless the sheet hides them.
        this.showGrid = !newSheet.isGridlinesHidden();
    }

    public final int getSheetIndex () {
        return this.sheetIndex;
    }
}
