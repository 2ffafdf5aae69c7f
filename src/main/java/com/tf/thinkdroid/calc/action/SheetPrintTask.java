/*
 * Splits the active sheet of a workbook into printed pages on a background task and writes them as
 * PNG images or as one PDF. The constructor works out a print zoom for every sheet, shrinking
 * fit-to-page sheets until their content fits the allowed page counts. doInBackground unpacks the
 * activity, destination path and settings bundle, then exportPages asks getPageRanges to cut the
 * sheet into cell ranges through splitRange and a per-sheet PageRangeCalculator, draws each chosen
 * range with drawPage, and finally saves the PDF, zips the images or shares them. computeEndCell
 * leaves the used-area bounds in endColumn and endRow for later steps, and outputType, resolution
 * and shareMode are read during the export.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.ColumnList;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import com.seltatec.io.IoUtil;
import com.tf.base.StateFlags;
import com.tf.common.awt.AwtToolkit;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.xml.PullParserFactory;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.DrawingHelper;
import com.tf.cvcalc.doc.FieldValue;
import com.tf.cvcalc.doc.HeaderFooterSection;
import com.tf.cvcalc.doc.HeaderFooterStore;
import com.tf.cvcalc.doc.PaperSize;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.CalcPrintView;
import com.tf.thinkdroid.calc.view.CalcShapeRenderer;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PageRenderer;
import com.tf.thinkdroid.print.pdf.PdfPrintJob;
import com.tf.thinkdroid.print.png.PngPrintJob;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * The task for print and also cancellation, just sheet.
 */
public final class SheetPrintTask extends ListenableTask {
    /**
     * Base Constructor for SheetPrintTask
     */
    public SheetPrintTask(WorkbookDocument destinationBook) {
        // Every sheet gets a print zoom here, before any page is split; getPageRanges and drawPage
        // later read it back by sheet index.
        workbook = destinationBook;

        // Calculate the zoom level of each sheet.
        zoomLevels = new double[workbook.getSheetCount()];

        // Both arrays are indexed by sheet index; a breaker slot stays null until getPageRanges
        // fills it for that sheet.
        sheetBreakers = new PageRangeCalculator[workbook.getSheetCount()];
        pageRanges = new Vector[workbook.getSheetCount()];

        for (int sheetIndex = 0; sheetIndex < workbook.getSheetCount(); sheetIndex++) {
            // The cell layout is created before any column widths or row extents are measured
            // below.
            workbook.getSheet(sheetIndex).createCellLayout();
            CVSheet sheet = (CVSheet) workbook.getSheet(sheetIndex);
            int lastCol = 0;
            HeaderFooterStore sheetInfo = sheet.sheetInfo;
            double zoom;
            // Without fit-to-page the stored percentage is used as is, so a scale of 85 gives a
            // zoom of 0.85.
            if (!sheetInfo.isFitToPage()) {
                zoom = sheetInfo.scale / 100.0;
            } else {
                SheetRegion printArea = sheet.getPrintArea();
                // A non-positive page count means no limit.
                short fitWidth = sheetInfo.fitWidth;
                // 32767 is the largest short, so that direction can grow to that many pages.
                if (fitWidth <= 0) {
                    fitWidth = 32767;
                }
                short fitHeight = sheetInfo.fitHeight;
                if (fitHeight <= 0) {
                    fitHeight = 32767;
                }
                // The limit is the paper size times the allowed page count; for example, 2 pages
                // across on a paper 600 wide allow 1200.
                int maxWidth = fitWidth * sheetInfo.getPaperDimension().width;
                int maxHeight = fitHeight * sheetInfo.getPaperDimension().height;
                int contentWidth;
                int contentHeight;
                int lastRow;
                // With a print area only its last range is measured, and lastRow and lastCol stay
                // 0; those zeros are what shrinkToFit measures later.
                if (printArea != null) {
                    SheetRegion region = (SheetRegion) printArea.copy();
                    // An empty region falls back to index 0 instead of -1.
                    int lastIndex = region.size() - 1;
                    if (lastIndex < 0) {
                        lastIndex = 0;
                    }
                    CellRange range = region.getRaw(lastIndex);
                    contentWidth = sheet.sumColumnWidths(range.firstCol, range.lastCol + 1, 1.0F);
                    contentHeight = sheet.getRangeExtent(range.firstRow, range.lastRow + 1, 1.0F);
                    lastRow = 0;
                } else {
                    // Without a print area the used area from the top-left cell is measured; index
                    // 0 of the result is the last row and index 1 the last column.
                    int[] endCell = computeEndCell(sheet);
                    lastRow = endCell[0];
                    lastCol = endCell[1];
                    contentWidth = sheet.sumColumnWidths(0, lastCol + 1, 1.0F);
                    contentHeight = sheet.getRangeExtent(0, lastRow + 1, 1.0F);
                }
                // The horizontal total adds the left and right margins, and the vertical total
                // adds the top and bottom margins.
                int totalWidth = (int) (contentWidth + (sheetInfo.leftMargin + sheetInfo.rightMargin));
                int totalHeight = (int) (contentHeight + (sheetInfo.topMargin + sheetInfo.bottomMargin));
                // Content that already fits keeps 100 percent, and the sheet's stored scale is
                // overwritten to match.
                if (totalWidth <= maxWidth && totalHeight <= maxHeight) {
                    zoom = 1.0;
                    sheetInfo.scale = 100;
                } else {
                    Dimension content = new Dimension(totalWidth, totalHeight);
                    Dimension limit = new Dimension(maxWidth, maxHeight);
                    // The larger overflow decides, so both directions fit after scaling; content
                    // 1200 by 800 against a limit of 600 by 1000 gives ratios 2.0 and 0.8, so 2.0.
                    double ratio = Math.max((double) content.width / limit.width,
                            (double) content.height / limit.height);
                    // The estimate is the scaled width over the original width, truncated to whole
                    // percent: 1200 / 2.0 = 600, and 600 / 1200 * 100 = 50, so the zoom is 0.5.
                    zoom = (int) ((double) new Dimension((int) (content.width / ratio), (int) (content.height / ratio)).width
                            / totalWidth * 100.0 + 0.0) / 100.0;
                    // Estimates below 10 percent are clamped to 10 percent without trying to fit.
                    if (zoom < 0.1F) {
                        sheetInfo.scale = 10;
                        zoom = 0.1F;
                    } else {
                        // Otherwise shrinkToFit steps down from the estimate and writes the final
                        // percentage into sheetInfo.scale, which is read back as the zoom.
                        shrinkToFit(sheet, maxWidth, maxHeight, lastRow, lastCol, (float) zoom);
                        zoom = sheetInfo.scale / 100.0;
                    }
                }
            }
            // Each sheet starts with an empty page list that splitRange appends to.
            zoomLevels[sheetIndex] = zoom;
            pageRanges[sheetIndex] = new Vector();
        }

        // create the header-footer renderer.
        renderer = new TextLayout((CVSheet) workbook.getActiveSheet(), this);
    }

    /**
     * Margins are kept in points in the active sheet's settings; each getter converts one of them
     * to pixels.
     */
    public final double getLeftMargin() {
        return Units.pointsToPixels(((CVSheet) workbook.getActiveSheet()).sheetInfo.leftMargin, false);
    }

    public final double getRightMargin() {
        return Units.pointsToPixels(((CVSheet) workbook.getActiveSheet()).sheetInfo.rightMargin, false);
    }

    public final double getTopMargin() {
        return Units.pointsToPixels(((CVSheet) workbook.getActiveSheet()).sheetInfo.topMargin, false);
    }

    public final double getBottomMargin() {
        return Units.pointsToPixels(((CVSheet) workbook.getActiveSheet()).sheetInfo.bottomMargin, false);
    }

    /**
     * The zoom is looked up by the active sheet's own index, so it follows whichever sheet is
     * active at call time.
     */
    public final double getCurrentZoom() {
        CVSheet sheet = (CVSheet) workbook.getActiveSheet();
        return zoomLevels[sheet.getSheetIndex()];
    }

    /**
     * Stands in as the single page of a chart sheet, which has no cells to split.
     */
    public static final CellRange emptyRange = new CellRange(0, 0, 0, 0);

    private WorkbookDocument workbook = null;
    /**
     * Draws headers and footers; it is built with this task and gets each page's canvas in
     * drawPage.
     */
    TextLayout renderer = null;

    /**
     * Set from the third task parameter when that is a Boolean.
     */
    private Boolean printAll = null;

    /**
     * List<CellRange>
     */
    Vector pages = new Vector();

    /**
     * Number of pages in this printing operation.
     */
    private int pageCount;

    /**
     * The zoom factor.
     */
    public double[] zoomLevels;

    /**
     * One breaker per sheet, rebuilt on every getPageRanges call and driven by splitRange.
     */
    private transient PageRangeCalculator[] sheetBreakers = null;

    /**
     * Per-sheet page lists; getPageRanges appends to them without clearing, so each call adds its
     * pages to what is already there.
     */
    private Vector[] pageRanges = null;

    /**
     * computeEndCell writes the sheet's last printed row into endColumn and a column index into
     * endRow; getPageRanges uses them in that row-then-column order.
     */
    private int endColumn = 0;
    private int endRow = 0;

    /**
     * Save the paper sizes by type.
     */
    private FieldValue[] paperSizes = null;

    /**
     * Flag to check if interrupted operation.
     */
    public boolean cancelled;

    Paint paint = ShapePaints.createPaint();

    /**
     * 0: PNG, 1: PDF.
     */
    public short outputType = 0;

    /**
     * Canvas scale for PNG pages and for pages picked by a page range, set from resolution in
     * exportPages.
     */
    float scale;

    /**
     * After a PNG export, 1 zips the images into the destination file and 0 sends them with a
     * share intent.
     */
    int shareMode = 0;
    /**
     * Assigned in exportPages only when outputType is 0 or 1.
     */
    public PageRenderer printer = null;

    // Output resolution: 0 is 72 dpi, 1 is 150 dpi, anything else keeps the scale.
    int resolution = 0;

    /**
     * Gets page ranges on a sheet. If the print area is <code>null</code> or
     * empty, the whole used area is printed.
     *
     * @param sheetIdx
     *            The index of sheet.
     * @param printArea
     *            The first list of range.
     * @param forVirtualPrintSheet
     *            To distinguish print range and each sheet.
     * @return The page ranges of the sheet.
     */
    public final Vector getPageRanges(int sheetIdx, SheetRegion printArea, boolean forVirtualPrintSheet)
    {
        CVSheet cvsheet = (CVSheet) workbook.getSheet(sheetIdx);

        // Type 2 marks a chart sheet; drawPage makes the same test and draws such a page over its
        // full page size.
        boolean bChartSheet = cvsheet.getType() == 2;

        if (bChartSheet)
        {
            // A chart sheet gets one emptyRange page and does not add to pageCount.
            pageRanges[sheetIdx].add(emptyRange);
        }
        else
        {
            // The end cell is measured at zoom 1.0, then the sheet's own zoom factor is put back
            // so the on-screen zoom is unchanged.
            float saveScale = cvsheet.getZoomFactor();
            cvsheet.setZoomFactor(1.0f);
            computeEndCell(cvsheet);
            cvsheet.setZoomFactor(saveScale);
            // Page breaking works at the print zoom, set on the drawing helper before the breaker
            // is built.
            cvsheet.drawingHelper.setZoom((float) zoomLevels[sheetIdx]);

            sheetBreakers[sheetIdx] = new PageRangeCalculator(this, sheetIdx);

            // If there is printing range, split the range.
            // But there is no range, use whole area.
            if ((printArea != null) && printArea.size() > 0)
            {
                // Each range of the print area is split on its own, and its pages are appended in
                // region order.
                for (int r = 0, size = printArea.size(); r < size; r ++)
                {
                    CellRange rt = printArea.getRaw(r);
                    int lastRow = rt.lastRow;
                    short lastCol = rt.lastCol;
                    int delEnd = -1;

                    // Print only first row.
                    if(rt.spansAllRows(workbook))
                    {
                        // For a range covering every row, the bottom is cut to the last row that
                        // has row data, searching up from the smaller of the range's last row and
                        // endColumn.
                        for(int col = rt.firstCol; col <= lastCol; col++)
                        {
                            // Get empty cell
                            int r2 = Math.min(rt.lastRow, endColumn);
                            // If no row with data is found r2 ends at -1, and delEnd stays -1,
                            // which makes splitRange skip the range.
                            while (r2 >= 0 && cvsheet.getRowInfo(r2) == null) {
                                r2--;
                            }

                            delEnd = Math.max(delEnd, r2);
                        }
                    }
                    else
                    {
                        // A range that does not cover every row keeps its own last row.
                        delEnd = lastRow;
                    }

                    // Print only first column.
                    if (rt.spansAllCols(workbook))
                    {
                        // For a range covering every column, the right edge becomes the largest
                        // lastIndex of any row with data from firstRow to the range's last row;
                        // with no such row it stays -1 and splitRange skips the range.
                        lastCol = -1;
                        for (int row = rt.firstRow; row <= lastRow; row++) {
                            Cell cell = cvsheet.getRowInfo(row);
                            short endIndex;
                            lastCol = (cell != null && (endIndex = (short) cell.lastIndex()) > lastCol) ? endIndex : lastCol;
                        }
                    }
                    splitRange(sheetIdx, new CellRange(rt.firstRow, rt.firstCol, delEnd, lastCol), cvsheet);
                }
            }
            else
            {
                // Without a print area the whole used area is split, with endColumn as the last
                // row and endRow as the last column.
                splitRange(sheetIdx, new CellRange(0, 0, endColumn, endRow), cvsheet);
            }
            // pageCount keeps growing over every non-chart sheet passed here; nothing in this
            // class resets it.
            pageCount += pageRanges[sheetIdx].size();
        }
        Vector pageRange = pageRanges[sheetIdx];

        // Drop trailing pages that have neither cell content nor shapes.
        for(int i = pageRange.size() - 1; i > 0; i--)
        {
            // The scan runs from the last page backwards and never looks at index 0, so the first
            // page always stays; it stops at the first page that has cell content.
            CellRange cr = (CellRange) pageRange.get(i);
            // A cursor over the page's cells with flag 127; one successful advance of its reader
            // counts as content.
            CellRangeCursor cursor = workbook.getSheet(sheetIdx).createRange((byte) 127, cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);
            boolean deleteRequired = true;
            while(cursor.next()) {
                if ( cursor.reader.advance()  ) {
                    deleteRequired = false;
                    break;
                }
            }
            // A page without cell content survives only if a visible shape reaches into it, and
            // the scan then moves on to the previous page either way.
            if(deleteRequired) {
                ShapeContainer shapeContainer = cvsheet.getShapeContainer();
                boolean isShapeExist = false;

                for(int j = 0, sz = shapeContainer.size(); j < sz; j++) {
                    IShape ishape  = shapeContainer.getShapeByOrder(j);

                    // CVAutoShapes with OBJECT_PROP_36 defined are passed over unless commentsMode
                    // is 4096.
                    if( (ishape instanceof CVAutoShape) && ishape.isDefined(IShape.OBJECT_PROP_36) &&
                            cvsheet.sheetInfo.commentsMode != 4096
                            ) {
                        continue;
                    }

                    // The first visible shape decides.
                    if(!ishape.isHidden()) {
                        ShapeBounds rect = (ShapeBounds)ishape.getBounds();
                        CellAnchor anchor = rect.anchor;
                        // Only the first visible shape in order is checked: a shape whose anchor
                        // ends at row 45 keeps a page starting at row 40.
                        isShapeExist = (cr.firstRow < anchor.lastRow) || (cr.firstCol < anchor.lastCol);
                        break;
                    }
                }

                if( !isShapeExist) {
                    // The page is removed from the stored list itself, so later reads of
                    // pageRanges no longer see it.
                    pageRange.remove(i);
                }
            }
            else {
                break;
            }
        }
        // The caller gets a copy of the list, so changes to either list do not show in the other.
        return (Vector) (pageRange.clone());
    }

    /**
     * Splits a range into one or more page ranges.
     *
     * @param sheetIdx
     *            The index of sheet.
     * @param deleteRange
     *            The first list of range.
     * @param cvsheet
     *            Sheet object.
     */
    private final void splitRange(int sheetIdx, CellRange deleteRange, CVSheet cvsheet)
    {
        // A last row or column of -1, as getPageRanges produces when no data was found, means
        // there is nothing to print.
        if(deleteRange.lastRow == -1 || deleteRange.lastCol == -1)
            return;

        int startrow = deleteRange.firstRow;
        int startcol = deleteRange.firstCol;

        // The breaker is placed at the range's top-left cell before the first page is measured.
        PageRangeCalculator breaker = sheetBreakers[sheetIdx];
        breaker.setStartRow(startrow, cvsheet);
        breaker.setStartColumn(startcol, cvsheet);

        DrawingHelper drawingHelper = cvsheet.drawingHelper;
        // The drawing helper is limited to the range's end and refreshed, and it is refreshed
        // again after every move of the breaker's start.
        drawingHelper.setRange(deleteRange.lastRow, deleteRange.lastCol);
        drawingHelper.update();

        HeaderFooterStore sheetInfo = cvsheet.sheetInfo;

        // Besides the range itself, the workbook's largest row and column also bound both loops.
        short maxcol = cvsheet.getWorkbook().getMaxColumn();
        int maxrow = cvsheet.getWorkbook().getMaxRow();

        // When isLeftToRight is true the outer loop walks bands of rows and the inner loop walks
        // across columns, so pages run across before down; the else branch swaps the loops.
        if(sheetInfo.isLeftToRight()) {
            while(startrow <= deleteRange.lastRow && startrow <= maxrow) {
                while (startcol <= deleteRange.lastCol && startcol <= maxcol) {
                    // findLastVisibleCell moves currentRow and currentColumn to the first row and
                    // column past the page; for a range ending at row 99 and column 20, values 50
                    // and 10 give a page ending at row 49, column 9.
                    breaker.findLastVisibleCell(cvsheet);
                    int realEnd = Math.min(deleteRange.lastRow, breaker.currentRow - 1);
                    int realRight = Math.min(deleteRange.lastCol, breaker.currentColumn - 1);

                    CellRange rt = new CellRange(breaker.startRow, breaker.startColumn, realEnd, realRight);
                    pageRanges[sheetIdx].addElement(rt);

                    // A page ending at row -1 stops the whole split.
                    if (realEnd == -1) {
                        return;
                    }
                    // The next page in this band starts at the column where this one stopped.
                    startcol = breaker.currentColumn;
                    breaker.setStartColumn(startcol, cvsheet);
                    drawingHelper.update();
                }
                // Once the band is done, the column goes back to the range's first column and the
                // row moves to where the band stopped.
                startcol = deleteRange.firstCol;
                breaker.setStartColumn(startcol, cvsheet);
                startrow = breaker.currentRow;
                breaker.setStartRow(startrow, cvsheet);
                drawingHelper.update();
            }
        }
        else {
            // Same steps with rows and columns swapped: each column band is filled from top to
            // bottom before moving right.
            while(startcol <= deleteRange.lastCol && startcol <= maxcol) {
                while(startrow <= deleteRange.lastRow && startrow <= maxrow) {
                    breaker.findLastVisibleCell(cvsheet);

                    int realEnd = Math.min(deleteRange.lastRow, breaker.currentRow - 1);
                    int realRight = Math.min(deleteRange.lastCol, breaker.currentColumn - 1);

                    CellRange rt = new CellRange(breaker.startRow, breaker.startColumn, realEnd, realRight);

                    pageRanges[sheetIdx].addElement(rt);

                    if(realEnd == -1) {
                        return;
                    }

                    startrow = breaker.currentRow;
                    breaker.setStartRow(startrow, cvsheet);
                    drawingHelper.update();
                }
                // After a column band, the row goes back to the range's first row and the column
                // moves to where the band stopped.
                startrow = deleteRange.firstRow;
                breaker.setStartRow(startrow, cvsheet);
                startcol = breaker.currentColumn;
                breaker.setStartColumn(startcol, cvsheet);
                drawingHelper.update();
            }
        }
    }

    /**
     * Stores the last printed row in endColumn and the column returned by CalcUtil.getMaxCellWidth
     * for that row in endRow, limits the drawing helper to them, and returns them as {row,
     * column}, the order the constructor relies on.
     */
    private int[] computeEndCell(CVSheet sheet)
    {
        endColumn = sheet.getLastPrintedRow();
        endRow = CalcUtil.getMaxCellWidth(sheet, endColumn);

        sheet.drawingHelper.setRange(endColumn, endRow);
        return new int[] { endColumn, endRow };
    }

    /**
     * Shrink scale to fit.
     */
    private static void shrinkToFit(CVSheet sheet, int maxWidth, int maxHeight, int right, int end, float currentZoom)
    {
        // Measures columns up to end and rows up to right at the trial zoom, without margins, and
        // lowers the zoom by 0.1 until both fit; a start of 0.5 tries 0.5, then about 0.4, then
        // about 0.3, and 100 times the first fitting zoom, truncated to a short, is stored as the
        // scale.
        while (true)
        {
            int calcWidth = sheet.sumColumnWidths(0, end + 1, currentZoom);
            int calcHeight = sheet.getRangeExtent(0, right + 1, currentZoom);
            if ((maxWidth >= calcWidth) && (maxHeight >= calcHeight))
            {
                sheet.sheetInfo.scale = (short) (100.0F * currentZoom);
                return;
            }
            currentZoom -= 0.1;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params) {
        // Parameters are positional: 0 the activity, 1 the destination path, 2 a Boolean for
        // printAll and 6 a Bundle of print settings; slots 3 to 5 are not read, and in slots 1, 2
        // and 6 a value of another type is ignored.
        int count = params.length;
        CalcViewerActivity act = null;
        String dest = null;
        Bundle bundle = null;
        int ret = -1;

        if(count > 0) {
            Object param = params[0];
            if(param instanceof Activity) {
                act = (CalcViewerActivity)param;
            }
            if(count > 1) {
                param = params[1];
                if(param instanceof String) {
                    dest = (String)param;
                }
                if(count > 2) {
                    param = params[2];
                    if(param instanceof Boolean) {
                        printAll = (Boolean)param;
                    }
                    if(count > 6) {
                        param = params[6];
                        if(param instanceof Bundle) {
                            bundle = (Bundle)param;
                        }
                    }
                }
            }
        }
        // Failures are returned instead of thrown: an exception from exportPages, or a missing
        // activity or destination, comes back as the result object, and success returns the page
        // count.
        if(act != null && dest != null) {
            try {
                ret = exportPages(act, dest, bundle);
            }
            catch(Exception e) {
                return e;
            }
        }
        else {
            return new IllegalArgumentException("Activity and destination directory should be provided.");
        }
        return ret;
    }

    /**
     * Exports pages to the destination path.
     *
     * @param act
     *            The owner activity.
     * @param dest
     *            The destination path.
     * @param bundle
     *            The bundle information include Print Settings
     * @return The number of pages.
     * @throws IOException
     */
    private int exportPages(CalcViewerActivity act, String dest, Bundle bundle) throws IOException {
        // pagesNumber stays null unless the settings hold a page range, and null means every page
        // is exported.
        List<Integer> pagesNumber = null;
        String pageRangeSetting = null;
        if(bundle != null) {
            // Of the parsed settings only the page range at index 1 is used.
            String[] printSettings = parsePrintSettings(bundle);
            pageRangeSetting = printSettings[1];
        }

        PdfExporter.setContext(act.getApplicationContext());

        if(workbook.getActiveSheet().isCustomHeight())
        {
            workbook.getActiveSheet().setVisibility((byte) 0x10);
        }

        // Pages come from the active sheet only, using its print area, and are kept in pages for
        // drawing by index.
        pages = getPageRanges(workbook.getActiveSheetIndex(), ((CVSheet) workbook.getActiveSheet()).getPrintArea(), false);

        if(pageRangeSetting != null) {
            // The setting is a comma list of 1-based numbers and from-to spans, clamped to the
            // page count; "1-3,5" with 4 pages gives [1, 2, 3], and order and duplicates are kept
            // as written.
            int lastPage = pages.size();
            try {
                pagesNumber = new ArrayList<Integer>();
                String[] split = pageRangeSetting.split(",");
                for(int i = 0; i < split.length; i++) {
                   if(split[i].indexOf("-") != -1) {
                       int index = split[i].indexOf("-");
                       int start = Math.max(1, Integer.parseInt(split[i].substring(0, index)));
                       for(int j = start, end = Math.min(lastPage, Integer.parseInt(split[i].substring(index + 1))); j <= end; j++) {
                           pagesNumber.add(j);
                       }
                   }
                   else {
                       int number = Integer.parseInt(split[i]);
                       if(number >= 1 && number <= lastPage) {
                           pagesNumber.add(number);
                       }
                   }
                }
            } catch (Exception e) {
                // A malformed entry ends parsing, and the numbers collected before it are still
                // used; a list left empty exports no pages.
                e.printStackTrace();
            }
        }

        // An empty sheet shows a toast and returns 0 without creating a printer.
        if (pages.size() == 0) {

            act.showToast(act.getString(R.string.calc_msg_empty_sheet), false);
            return pages.size();
        }
        else {

            // The destination must contain a '/'; the part before the last one is the directory
            // handed to the PNG job.
            String targetDir = dest.substring(0, dest.lastIndexOf("/"));

            if(outputType == 0)
                printer = new PngPrintJob(dest, targetDir);
            else if(outputType == 1)
                printer = new PdfPrintJob(dest);

            // With AwtToolkit.getValue() at 96, resolution 0 gives a scale of 0.75 and resolution
            // 1 about 1.56.
            if(resolution == 1)
                scale = 150f/AwtToolkit.getValue();
            else if(resolution == 0)
                scale = 72f/AwtToolkit.getValue();
            else
                scale = 1;

            // Disabling fonts for PDF also makes drawPage skip headers and footers, which it draws
            // only while fonts are enabled.
            if(outputType == 1)
            {
                PdfExporter.setFontDisabled(true);
            }
            else
            {
                PdfExporter.setFontDisabled(false);
            }

            // Picked pages use the drawing helper's page size at this scale for both outputs, and
            // cancelled is not checked in this loop.
            if(pagesNumber != null) {
                int size = pagesNumber.size();
                for(int i = 0; i < size; i++) {
                    // 1-based page numbers become indexes into pages, and any outside the list are
                    // skipped.
                    int index = ((int)pagesNumber.get(i)) - 1;
                    if(index < 0 || index >= pages.size()) {
                        continue;
                    }

                    Canvas canvas = printer.beginPage((int)(((CVSheet) workbook.getActiveSheet()).drawingHelper.pageWidth * scale),
                            (int)(((CVSheet) workbook.getActiveSheet()).drawingHelper.pageHeight * scale));
                    canvas.scale(scale, scale);
                    try {
                        // A page that fails to draw is still ended, so the output keeps one page
                        // per picked number.
                        drawPage(canvas, (CellRange) pages.get(index), act);
                    } catch(Exception e) {}

                    // Progress reports the total page count and the number of picked pages done so
                    // far.
                    this.onProgressUpdate(new Integer[]{pages.size(), i + 1});
                    printer.endPage(canvas);
                }
            } else {
                PaperSize paperSize = null;
                if(outputType == 1)
                {
                    // A full PDF export sizes every page from the paper entry at the sheet's
                    // paperSizeIndex.
                    paperSize = HeaderFooterStore.PAPER_SIZES[((CVSheet) workbook.getActiveSheet()).sheetInfo.paperSizeIndex];
                }

                int pageSize = pages.size();

                for(int i = 0; i < pageSize; i++) {
                    Canvas canvas = null;
                    if(outputType == 1)
                    {
                        // The multiply applies before the cast, so fractional inches are kept. For
                        // example, 612 points is 8.5 inches, which gives 8500.
                        canvas = printer.beginPage(
                                (int) (Units.pointsToInches(paperSize.width) * 1000),
                                (int) (Units.pointsToInches(paperSize.height) * 1000));
                        // PDF pages are scaled by 72 over AwtToolkit.getValue() whatever
                        // resolution holds.
                        canvas.scale(72f / AwtToolkit.getValue(), 72f / AwtToolkit.getValue());
                    }
                    else{
                        canvas = printer.beginPage((int)(((CVSheet) workbook.getActiveSheet()).drawingHelper.pageWidth * scale),
                                (int)(((CVSheet) workbook.getActiveSheet()).drawingHelper.pageHeight * scale));
                        canvas.scale(this.scale, this.scale);
                    }

                    try {
                        // Cancelling returns inside the loop, before the current page is ended and
                        // before flush and save.
                        if(cancelled)
                            return pages.size();
                        drawPage(canvas, (CellRange) pages.get(i), act);
                    } catch(Exception e) {}

                    this.onProgressUpdate(new Integer[]{pages.size(), i + 1});
                    printer.endPage(canvas);
                }
            }
            // All pages are flushed before the file is saved, zipped or shared.
            printer.flush();

            if(cancelled)
                return pages.size();
            else {
                // The PDF is saved to dest; PNG images stay where PngPrintJob wrote them unless
                // zipped or shared below.
                if(outputType == 1)
                    ((PdfPrintJob)printer).save(dest);
                else if(outputType == 0)
                {
                    if(shareMode == 1)
                    {
                        // Images go into a zip at dest as spreadSheet1.png, spreadSheet2.png and
                        // so on, in the order PngPrintJob lists them; any failure while zipping is
                        // ignored.
                        List files = ((PngPrintJob) printer).files;

                        try
                        {
                            ZipOutputStream zos;
                            InputStream fis;

                            File zipFile = new File(dest);
                            FileOutputStream fos = new FileOutputStream(zipFile);

                            zos = new ZipOutputStream(fos);

                            Iterator iter = files.iterator();

                            int index = 1;
                            while(iter.hasNext())
                            {
                                File file = (File)iter.next();
                                fis = new FileInputStream(file);
                                zos.putNextEntry(new ZipEntry("spreadSheet"+((index++)+"")+".png"));
                                IoUtil.copyStream(fis, zos);
                                fis.close();
                            }
                            zos.close();
                        }
                        catch(Exception e){};
                    }
                    else if(shareMode == 0)
                    {
                        List files = ((PngPrintJob) printer).files;
                        List<Uri> uris = new ArrayList<Uri>();
                        for (int i=0; i<files.size(); ++i) {
                            uris.add(Uri.fromFile((File) files.get(i)));
                        }

                        String title = DocumentContext.get(act.getDocument()).getDocumentName();

                        // When isStateTwo is true, each file Uri is turned into a provider content
                        // Uri under the app's files authority and read permission is granted;
                        // otherwise plain file Uris are sent.
                        if (StateFlags.isStateTwo()) {
                            ArrayList<Uri> converted = new ArrayList<Uri>();
                            for (int i = 0, len = uris.size(); i < len; ++i) {
                                Uri uri = uris.get(i);
                                Uri toUri = TFFileProvider.getUriForFile(act, UriPathUtils.getFilesAuthority(act), new File(uri.getPath()));
                                converted.add(toUri);
                            }
                            final Intent intent = IntentUtils.createSendMultipleIntent(act, converted, title, "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                IntentUtils.startActivitySafely(act, intent);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            final Intent intent = IntentUtils.createSendMultipleIntent(act, new ArrayList<Uri>(uris), title, "image/*");
                            IntentUtils.startActivitySafely(act, intent);
                        }

                        // The full page count is returned even when only some pages were picked.
                        return pages.size();
                    }
                }
            }
        }

        return pages.size();
    }

    /**
     * Draw a page
     * @param page : graphics to draw a page
     * @param bounds : area of the page
     */
    private void drawPage(Canvas page, CellRange bounds, CalcViewerActivity act) {

        // The drawing helper is pointed at the page's range and updated first, because the offsets
        // read next come from that update.
        DrawingHelper drawingHelper = ((CVSheet) workbook.getActiveSheet()).drawingHelper;
        drawingHelper.startRow = bounds.firstRow;
        drawingHelper.startCol = bounds.firstCol;
        drawingHelper.setRange(bounds.lastRow, bounds.lastCol);
        drawingHelper.update();

        int offsetX = ( (CVSheet) workbook.getActiveSheet()). drawingHelper.offsetX;
        int offsetY = ( (CVSheet) workbook.getActiveSheet()). drawingHelper.offsetY;

        {
            // The white fill runs inside save and restore so the canvas state is left as it was.
            int gstate = page.save();
            page.drawColor(Color.WHITE);
            page.restoreToCount(gstate);
        }

        CalcShapeRenderer drawer = new CalcShapeRenderer(act, 3);

        CalcPrintView sheetRenderer = new CalcPrintView(act);
        // The print view's cache is off while this page is drawn and switched back on at the end.
        sheetRenderer.cacheEnabled = false;

        drawer.setFixedScale(true);

        int pageWidth = drawingHelper.viewWidth;
        int pageHeight = drawingHelper.viewHeight;

        sheetRenderer.setViewSize(pageWidth, pageHeight);
        drawer.setViewSize(pageWidth, pageHeight);

        // The layout uses the sheet's print zoom, not the view zoom, and is positioned at the
        // page's first cell.
        SheetLayout pageLayout = new SheetLayout(act.getCurrentBookView(), (CVSheet)workbook.getActiveSheet(), (float)zoomLevels[((CVSheet) workbook.getActiveSheet()).getSheetIndex()]);

        pageLayout.jumpToCell(bounds.firstRow, bounds.firstCol);

        // The render state is bound to the current book view's sheet and takes its viewport from
        // the page layout.
        SheetRenderState viewState = new SheetRenderState();
        viewState.bindSheet(act.getCurrentBookView().sheet);
        drawer.setViewState(pageLayout);
        viewState.setViewport(pageLayout);

        CellOffset extraOffset = new CellOffset();
        CellPosition extraColumn = new CellPosition();

        // Row index of the first printed row.
        extraOffset.x = bounds.firstRow;

        // Column index of the first printed column.
        extraColumn.row = bounds.firstCol;

        viewState.resetIndex(-1);
        viewState.showGrid = ((CVSheet) workbook.getActiveSheet()).sheetInfo.isPrintGridlines();

        // Spans are filled up to the cell after the page, then the last span's index and the span
        // counts are forced to the page's bounds; rows 10 to 29 give an end index of 30 and a top
        // of 20.
        viewState.rowSpans = pageLayout.fillRowSpans(3, bounds.lastRow + 1, extraOffset);
        viewState.colSpans = pageLayout.fillColSpans(3, bounds.lastCol + 1, extraColumn);

        // Set viewport range based on spans.
        ((LargeItem) viewState.rowSpans.peek()).index = bounds.lastRow + 1;
        viewState.rowSpans.top = bounds.lastRow - bounds.firstRow + 1;
        viewState.leftCol = bounds.firstCol;
        ((SmallItem) viewState.colSpans.peek()).index = bounds.lastCol + 1;
        viewState.colSpans.top = bounds.lastCol - bounds.firstCol + 1;
        viewState.setTopRow(extraOffset.x);
        viewState.leftCol = extraColumn.row;

        // Headers and footers are drawn before the translate below, so they use page coordinates
        // while the sheet content is shifted by the helper's offsets.
        renderer.canvas = page;

        if(!PdfExporter.isFontDisabled())
        {
            HeaderFooterStore store = ((CVSheet) workbook.getActiveSheet()).sheetInfo;

            // Position -1 is the header, 1 the footer; sections -1, 0 and 1 are left, center and right.
            HeaderFooterSection header = store.header;
            renderer.verticalAlign = -1;
            if(header != null) {
                renderer.horizontalAlign = -1;
                renderer.setSegments(header.left);
                renderer.layout(page);
                renderer.draw(page);
                renderer.horizontalAlign = 0;
                renderer.setSegments(header.center);
                renderer.layout(page);
                renderer.draw(page);
                renderer.horizontalAlign = 1;
                renderer.setSegments(header.right);
                renderer.layout(page);
                renderer.draw(page);
            }
            HeaderFooterSection footer = store.footer;
            renderer.verticalAlign = 1;
            if(footer != null ) {
                renderer.horizontalAlign = -1;
                renderer.setSegments(footer.left);
                renderer.layout(page);
                renderer.draw(page);
                renderer.horizontalAlign = 0;
                renderer.setSegments(footer.center);
                renderer.layout(page);
                renderer.draw(page);
                renderer.horizontalAlign = 1;
                renderer.setSegments(footer.right);
                renderer.layout(page);
                renderer.draw(page);
            }
        }
        page.translate(offsetX, offsetY);

        RectF area;

        // A chart sheet is clipped to the shape renderer's full page size.
        if(workbook.getActiveSheet().getType() == 2)
        {
            int width = drawer.pageWidth;
            int height = drawer.pageHeight;

            area = new RectF(0,0, width, height);
        }
        else {
            CVSheet curSheet = (CVSheet) workbook.getActiveSheet();
            // Width is the column widths from the first column to the column span's end index,
            // times the print zoom and the x scale factor, rounded by adding 0.5; a sum of 400 at
            // zoom 0.5 and factor 1.0 gives 200.
            int width = (int)(((ColumnList) curSheet.getColumnModel()).getWidthSum(bounds.firstCol, ((SmallItem) viewState.colSpans.peek()).index)
                    * ((float) zoomLevels[workbook.getActiveSheetIndex()] * curSheet.sheetInfo.scaleFactors[0]) + 0.5);

            float yposition = 0f;
            int end = ((LargeItem) viewState.rowSpans.peek()).index;
            // Height adds ensureRow for each row from firstRow through the row span's end index,
            // then applies the y scale factor and the print zoom.
            for(int r = bounds.firstRow; r <= end; r++) {
                yposition += (float) curSheet.ensureRow(r);
            }

            float zoom = (float) zoomLevels[workbook.getActiveSheetIndex()];
            int height = (int)(curSheet.sheetInfo.scaleFactors[1] * zoom * yposition + 0.5);
            area = new RectF(0, 0, width, height);
        }

        int save = page.save();

        // The clip cuts off cells and shapes outside the page's cells; cells are drawn first so
        // shapes end up on top.
        page.clipRect(area);
        {
            sheetRenderer.drawSheet(page, viewState);
            drawer.drawShapes(page, viewState, false);
        }
        page.restoreToCount(save);
        // Fixed scale is switched off again so the shape renderer is left in its normal state.
        drawer.setFixedScale(false);

        sheetRenderer.cacheEnabled = true;
    }

    /**
     * Reads the paper size and the page range from the print settings XML.
     *
     * @return the paper size name at index 0 and the page range at index 1.
     */
    private static String[] parsePrintSettings(Bundle settings) {
        XmlPullParser parser = null;
        int eventType;
        String tagName;
        String[] ret = new String[2];
        try {
            Set<String> keys = settings.keySet();
            // Only the print-settings XML extra is read; other keys are ignored.
            for(String key:keys) {
                if(key.equals("com.directoffice.android.intent.extra.PRINT_SETTINGS_XML")) {
                    String xmlStr = (String)settings.get(key);
                    // Tag names are compared with their si: prefix as plain text.
                    parser = PullParserFactory.createPullParser(false, false);
                    parser.setInput(new StringReader(xmlStr));
                    boolean paperSizeFlag = false;
                    boolean pageRangeFlag = false;
                    boolean pageRangeValueFlag = false;

                    while((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                        if(eventType == XmlPullParser.START_TAG) {
                            tagName = parser.getName();
                            // A Feature named PaperSize or PageRange arms a flag for the element
                            // that follows it.
                            if(tagName.equals("si:Feature")) {
                                int attrCnt = parser.getAttributeCount();
                                for(int i = 0; i < attrCnt; i++) {
                                    if(parser.getAttributeName(i).equals("name")) {
                                        String val = parser.getAttributeValue(i);
                                        if(val.equals("PaperSize")) {
                                            paperSizeFlag = true;
                                        }
                                        else if(val.equals("PageRange")) {
                                            pageRangeFlag = true;
                                        }
                                    }
                                }
                            }
                            else if(paperSizeFlag && ret[0] == null && tagName.equals("si:Option")) {
                                // The first Option after a PaperSize feature gives the paper name;
                                // later ones are ignored once ret[0] is set.
                                int attrCnt = parser.getAttributeCount();
                                for(int i = 0; i < attrCnt; i++) {
                                    if(parser.getAttributeName(i).equals("name")) {
                                        ret[0] = parser.getAttributeValue(i);
                                        paperSizeFlag = false;
                                    }
                                }
                            }
                            else if(pageRangeFlag && ret[1] == null && tagName.equals("si:Value")) {
                                // A Value start tag after a PageRange feature marks the next text
                                // event as the range.
                                pageRangeValueFlag = true;
                            }
                        }
                        else if(eventType == XmlPullParser.TEXT) {
                            if(pageRangeFlag && pageRangeValueFlag) {
                                // The text becomes the page range and both flags are cleared, so
                                // only the first value is kept.
                                ret[1] = parser.getText();
                                pageRangeFlag = false;
                                pageRangeValueFlag = false;
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable t) {
            // Any error is printed and whatever was read so far is returned; entries not found
            // stay null.
            t.printStackTrace();
        }
        return ret;
    }
}
