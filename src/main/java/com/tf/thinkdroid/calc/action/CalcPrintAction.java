/*
 * Prepares and renders printed pages for the active sheet of a workbook. doIt first works out a
 * print zoom for every sheet, either from the stored scale percent or by fit-to-page shrinking. It
 * then splits the active sheet's print area, or its used range, into page-sized CellRanges through
 * PageRange2 and addPageRange, and trims trailing empty pages in collectRanges. The resulting
 * pages list feeds getTotalPage and draw, so doIt must run before either. draw points the sheet's
 * DrawingHelper at one range and paints its cells and shapes, scaled from pixels to points.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.ColumnList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.DrawingHelper;
import com.tf.cvcalc.doc.FieldValue;
import com.tf.cvcalc.doc.HeaderFooterStore;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.CalcPrintView;
import com.tf.thinkdroid.calc.view.CalcShapeRenderer;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.action.PrintAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.print.PageRenderer;

import java.awt.Dimension;
import java.util.TreeSet;
import java.util.Vector;

public final class CalcPrintAction extends PrintAction{
    /**
     * Single page entry added for sheets of type 2; draw clips such a page to the whole renderer
     * view instead of measuring cells.
     */
    public static final CellRange EMPTY_RANGE = new CellRange(0, 0, 0, 0);
    /**
     * Print zoom per sheet as a fraction, where 1 means 100%, indexed by sheet index. doIt fills
     * it, and collectRanges, draw and PageRange2 (through its owner) read it.
     */
    double[] scales;
    private int totalEntries;
    /**
     * One PageRange2 per sheet, created in collectRanges; it holds the start and end indices of
     * the page currently being fitted.
     */
    private transient PageRange2[] pageRanges = null;
    private WorkbookDocument document = null;
    /**
     * Per-sheet lists of page CellRanges appended by addPageRange; collectRanges hands back a
     * clone of one sheet's list.
     */
    private Vector[] printRanges = null;
    /**
     * Written by measureSheet: lastCol takes sheet.getLastPrintedRow() and lastRow takes
     * getLastUsedColumn(). collectRanges builds its default reference range as CellRange(0, 0,
     * lastCol, lastRow) from them.
     */
    private int lastCol = 0;
    private int lastRow = 0;
    private FieldValue[] drawings = null;
    private Paint paint = ShapePaints.createPaint();
    private TextLayoutVariant sheetPaginator = null;
    private Boolean sizeCached = null;
    /**
     * Pages of the active sheet: an index here is a page number for draw, and the size is the
     * total reported by getTotalPage.
     */
    private Vector pages = new Vector();
    private short colForWrapping = 0;
    private int rowForWrapping = 0;
    private PageRenderer printHelper = null;
    private int printFlags = 0;

    public CalcPrintAction(ActionFrameWorkActivity actionFrameWork, int key){
      super(actionFrameWork, key);
      document = ((CalcViewerActivity)getActivity()).getDocument();
      // The actions are registered before the book has loaded (onPostCreate); the print setup
      // fetches the document again.
      if (document != null) {
        sheetPaginator = new TextLayoutVariant((CVSheet)document.getActiveSheet(), this);
      }
    }
    
    /**
     * Replaces every sheet's page list with an empty Vector, discarding anything collected before;
     * document must already be set.
     */
    private void initRanges(){
      printRanges = new Vector[document.getSheetCount()];
      for(int i = 0; i < document.getSheetCount(); i++){
        printRanges[i] = new Vector();
      }
    }

    /**
     * Renders one page: it sets up DrawingHelper, SheetLayout and SheetRenderState for the page's
     * CellRange, then draws the grid and cells followed by the shapes. The cell and shape drawing
     * is clipped to the page's scaled size.
     */
    @Override
    public void draw(int pageNum, Canvas c, PrintAttributes attributes) {
      final CalcViewerActivity viewerActivity = (CalcViewerActivity) getActivity();
      
      if (Build.VERSION.SDK_INT >= 19) {
        attributes.getMediaSize().getHeightMils();
      }
      
      // Each entry is a CellRange (firstRow, firstCol, lastRow, lastCol) filled by doIt; a pageNum
      // outside pages throws.
      CellRange range = (CellRange) pages.get(pageNum);

      DrawingHelper drawingHelper = ((CVSheet)document.getActiveSheet()).drawingHelper;
      
      // DrawingHelper is pointed at this page and updated, so the offsetX/offsetY and
      // viewWidth/viewHeight read below describe this page rather than the previous one.
      drawingHelper.startRow = range.firstRow;
      drawingHelper.startCol = range.firstCol;
      
      drawingHelper.setRange(range.lastRow, range.lastCol);
      drawingHelper.update();
      
      int startVisElemX = ((CVSheet)document.getActiveSheet()).drawingHelper.offsetX;
      int startVisElemY = ((CVSheet)document.getActiveSheet()).drawingHelper.offsetY;
      
      // The white background is painted inside a save/restore pair, so the canvas state is
      // unchanged before scaling begins.
      int restoreTo = c.save();

      c.drawColor(Color.WHITE);
      
      c.restoreToCount(restoreTo);

      CalcShapeRenderer renderer = new CalcShapeRenderer(viewerActivity, 3);
      CalcPrintView view = new CalcPrintView(viewerActivity);
      // Caching is turned off and the renderer scale is fixed only while this page draws; both are
      // switched back at the end of draw.
      view.cacheEnabled = false;
      renderer.setFixedScale(true);
      
      int rendererWidth  = ((CVSheet)document.getActiveSheet()).drawingHelper.viewWidth;
      int rendererHeight = ((CVSheet)document.getActiveSheet()).drawingHelper.viewHeight;
      
      // pixels to points
      float pointScale = 72.0f / DisplayConfig.averageDpi;

      // For example, an averageDpi of 144 gives pointScale = 72/144 = 0.5, so an 800-pixel view
      // draws 400 points wide. The view and renderer themselves receive the unscaled pixel size.
      view.setViewSize(rendererWidth, rendererHeight);
      renderer.setViewSize(rendererWidth, rendererHeight);

      // The layout uses the active sheet's print zoom from scales and is scrolled to the page's
      // top-left cell.
      final SheetLayout state = new SheetLayout(viewerActivity.getCurrentBookView(), (CVSheet) document.getActiveSheet(), (float) scales[((CVSheet) document.getActiveSheet()).getSheetIndex()]);
      state.jumpToCell(range.firstRow, range.firstCol);

      SheetRenderState sheetRenderState = new SheetRenderState();
      sheetRenderState.bindSheet(viewerActivity.getCurrentBookView().sheet);

      renderer.setViewState(state);
      sheetRenderState.setViewport(state);
      
      CellOffset sheetOffset = new CellOffset();
      CellPosition sheetAnchor = new CellPosition();
      // sheetOffset.x carries the first row and sheetAnchor.row the first column. They seed
      // fillRowSpans/fillColSpans and are read back into setTopRow and leftCol further down.
      sheetOffset.x = range.firstRow;
      sheetAnchor.row = range.firstCol;
      
      sheetRenderState.resetIndex(-1);

      sheetRenderState.showGrid = ((CVSheet)document.getActiveSheet()).sheetInfo.isPrintGridlines();
      
      sheetRenderState.rowSpans = state.fillRowSpans(3, range.lastRow+1, sheetOffset);
      sheetRenderState.colSpans = state.fillColSpans(3, range.lastCol+1, sheetAnchor);
      
      ((LargeItem) sheetRenderState.rowSpans.peek()).index = range.lastRow + 1;
      // The span stacks are cut to the page. For rows 10–29 the top row item gets index 30 and
      // rowSpans.top becomes 20. For columns 0–5 the top column item gets index 5 and colSpans.top
      // becomes 6.
      sheetRenderState.rowSpans.top = range.lastRow - range.firstRow + 1;
      
      sheetRenderState.leftCol = range.firstCol;
      
      ((SmallItem) sheetRenderState.colSpans.peek()).index = range.lastCol;
      sheetRenderState.colSpans.top = range.lastCol - range.firstCol + 1;
      
      sheetRenderState.setTopRow(sheetOffset.x);
      sheetRenderState.leftCol = sheetAnchor.row;

      // draw sheet
      c.scale(pointScale, pointScale);
      
      // The translation comes after scaling, so the DrawingHelper offsets stay in pixel units.
      c.translate(startVisElemX, startVisElemY);
      
      RectF sheetClip;
      // Sheets of type 2 clip to the full renderer view. Any other sheet clips to the scaled width
      // and height of the page's columns and rows.
      if (document.getActiveSheet().getType() == 2) {
        sheetClip = new RectF(0, 0, rendererWidth, rendererHeight);
      }
      else {
        CVSheet sheet = (CVSheet) document.getActiveSheet();
        
        // The column width sum runs up to the top column item's index and is multiplied by the
        // print zoom and scaleFactors[0], then rounded. For example, a sum of 400 at zoom 0.5 with
        // factor 1 gives 200.
        float sheetWidth = (int) (((ColumnList) sheet.getColumnModel()).getWidthSum(range.firstCol, ((SmallItem) sheetRenderState.colSpans.peek()).index)
                * ((float) scales[document.getActiveSheetIndex()] * sheet.sheetInfo.scaleFactors[0]) + 0.5);
        float sheetHeight = 0f;
        // Row heights are summed from firstRow through the top row item's index inclusive, then
        // scaled by the zoom and scaleFactors[1] and rounded the same way.
        for (int r=range.firstRow, isize=((LargeItem) sheetRenderState.rowSpans.peek()).index; r<=isize; r++) {
            sheetHeight += sheet.ensureRow(r);
        }
        sheetHeight = (int) ((float) scales[document.getActiveSheetIndex()] * sheet.sheetInfo.scaleFactors[1] * sheetHeight + 0.5);
        sheetClip = new RectF(0, 0, sheetWidth, sheetHeight);
      }
      
      int saved = c.save();
      c.clipRect(sheetClip);
      view.drawSheet(c, sheetRenderState);
      
      // Shapes are drawn after the cells so they appear on top, and both stay inside the clip set
      // above.
      renderer.drawShapes(c, sheetRenderState, false);
      
      c.restoreToCount(saved);
      renderer.setFixedScale(false);
      view.cacheEnabled = true;
    }

    @Override
    public PrintAttributes.MediaSize getPreparedMediaSize() {
        return null;
    }

    @Override
    public int getPreparedColorModel() {
        return -1;
    }

    /**
     * The order matters. Zooms are computed for every sheet, page lists are reset, and then the
     * active sheet is paginated. An empty result shows a toast and returns without calling
     * super.doIt.
     */
    @Override
    public void doIt(ActionExtras actionextras) {
        /* create a document access object */
        document = ((CalcViewerActivity) getActivity()).getDocument();
        // All three arrays are sized to the sheet count before collectRanges indexes them by
        // sheet.
        scales = new double[document.getSheetCount()];
        pageRanges = new PageRange2[document.getSheetCount()];
        printRanges = new Vector[document.getSheetCount()];
        for (int i = 0; i < document.getSheetCount(); i++) {
            // The cell layout is built before the sheet is measured.
            document.getSheet(i).createCellLayout();

            final CVSheet sheet = (CVSheet) document.getSheet(i);
            final HeaderFooterStore sheetInfo = sheet.sheetInfo;
            double calculatedScalePercent;
            // Labelled block: a zoom found by the shrink loop leaves through break fitToPage,
            // which skips the 10% fallback at the end.
            fitToPage: {
            if (sheetInfo.isFitToPage() == false) {
                // Without fit-to-page, the stored percent becomes a fraction, for example 75
                // becomes 0.75.
                calculatedScalePercent = (double) sheetInfo.scale / (double) 100;
            } else {
                SheetRegion printRegion = sheet.getPrintArea();
                
                // An empty print area is removed from the sheet and treated the same as having
                // none.
                if (printRegion != null && printRegion.size() == 0) {
                    sheet.applyPrintRange((SheetRegion) null);
                    printRegion = null;
                }
                
                // fitWidth/fitHeight multiply the paper size. A value of 0 or less becomes 32767,
                // which effectively removes the limit. For example, a paper width of 600 with
                // fitWidth 2 gives 1200.
                short paperXScale = sheetInfo.fitWidth;
                if (paperXScale <= 0) {
                    paperXScale = 0x7FFF;
                }
                short paperYScale = sheetInfo.fitHeight;
                if (paperYScale <= 0) {
                    paperYScale = 0x7FFF;
                }
                final int paperWidth  = sheetInfo.getPaperSize().width * paperXScale;
                final int paperHeight = sheetInfo.getPaperSize().height * paperYScale;
                
                final int usedWidth;
                final int usedHeight;
                final int lastColIdx;
                final int lastRowIdx;
                
                // With a print area, only the last region of the sorted copy is measured. Both
                // last indices are set to 0 and are then used by the shrink loop.
                if (printRegion != null) {
                    printRegion = printRegion.sortedCopy();
                    
                    final CellRange lastRegion = printRegion.getRaw(printRegion.size() - 1);
                    
                    usedWidth  = sheet.sumColumnWidths(lastRegion.firstCol, lastRegion.lastCol + 1, 1);
                    usedHeight = sheet.getRangeExtent(lastRegion.firstRow, lastRegion.lastRow + 1, 1);
                    lastRowIdx = 0;
                    lastColIdx = 0;
                }
                else {
                    // Without a print area, measureSheet supplies [lastCol, lastRow]. The width is
                    // taken from sumColumnWidths(0, lastRowIdx + 1, 1) and the height from
                    // getRangeExtent(0, lastColIdx + 1, 1), both at 100%.
                    int[] lastCells = measureSheet(sheet);
                    
                    lastColIdx = lastCells[0];
                    lastRowIdx = lastCells[1];
                    usedWidth = sheet.sumColumnWidths(0, lastRowIdx + 1, 1 /* 100% scale */);
                    usedHeight = sheet.getRangeExtent(0, lastColIdx + 1, 1 /* 100% scale */);
                }
                
                // Margins are added to the used size before it is compared with the paper.
                final int marginedUseWidth  = (int) (usedWidth  + (sheetInfo.leftMargin + sheetInfo.rightMargin)); // (left margin + right margin)
                final int marginedUseHeight = (int) (usedHeight + (sheetInfo.topMargin + sheetInfo.bottomMargin)); // (top margin + bottom margin)
                
                if (marginedUseWidth <= paperWidth && marginedUseHeight <= paperHeight) { // 알아서 1페이지 안에 들어감
                    calculatedScalePercent = 1;
                    sheetInfo.scale = 100;
                }
                else {
                    final Dimension usedSize  = new Dimension(marginedUseWidth, marginedUseHeight);
                    final Dimension paperSize = new Dimension(paperWidth, paperHeight);
                    
                    // The ratio is the larger overflow of the two dimensions. For example,
                    // 1500x800 on 1000x1000 paper gives 1.5, a resized size of 1000x533, and a
                    // zoom of int(1000/1500*100)/100 = 0.66.
                    final double ratio = Math.max((double) usedSize.width / paperSize.width,
                            (double) usedSize.height / paperSize.height);
                    
                    final Dimension resizeSize = new Dimension((int) (usedSize.width / ratio), (int) (usedSize.height / ratio));
                    
                    final double fitToPageZoomPercentRatio = (int) ((double) resizeSize.width / marginedUseWidth * 100.0 + 0.0) / 100.0;
                    
                    calculatedScalePercent = fitToPageZoomPercentRatio;
                    
                    // Starting from the estimate, each pass re-measures at the candidate zoom and
                    // lowers it by 0.1 until both extents fit. The stored percent is 100 ×
                    // candidate cast to short.
                    if (!(calculatedScalePercent < 0.1f)) {
                        float candidateScalePercent = (float) calculatedScalePercent;
                        
                        // shrink in steps of 0.1 until the used cells fit the paper
                        while (true) {
                            int fitWidth  = sheet.sumColumnWidths(0, lastRowIdx + 1, candidateScalePercent);
                            int fitHeight = sheet.getRangeExtent(0, lastColIdx + 1, candidateScalePercent);
                            
                            if (paperWidth >= fitWidth && paperHeight >= fitHeight) {
                                sheetInfo.scale = (short) (100.0f * candidateScalePercent);
                                calculatedScalePercent = candidateScalePercent;
                                break fitToPage;
                            }
                            
                            candidateScalePercent = (float) (candidateScalePercent - 0.1);
                        }
                    }
                    
                    // Reached only when the estimate is below 0.1, because the loop above exits
                    // solely through break fitToPage.
                    sheetInfo.scale = 10;
                    calculatedScalePercent = 0.1f;
                }
            }
            }
            
            // With fit-to-page on, a fitting zoom exits early with the value from the loop.
            scales[i] = calculatedScalePercent;

            printRanges[i] = new Vector();
        }
        
        // Every sheet gets a fresh empty page list before the active sheet is paginated.
        initRanges();
        
        ((CVSheet)document.getActiveSheet()).drawingHelper.reset();
        
        initRanges();
        
        if(pages != null){
          pages.clear();
        }
        
        if(document.getActiveSheet().isCustomHeight()){
          document.getActiveSheet().setVisibility((byte) 16);
        }
        
        // Paginates the active sheet's print area, or its used range when the sheet has none.
        pages = collectRanges(document.getActiveSheetIndex(), ((CVSheet)document.getActiveSheet()).getPrintArea(), false);
        
        if (pages != null && pages.size() == 0) {
            CalcViewerActivity activity = (CalcViewerActivity) getActivity();
            activity.showToast(getActivity().getString(R.string.calc_msg_empty_sheet), false);
            return;
        }
        
        super.doIt(actionextras);
    }
    
    @Override
    public int getTotalPage(PrintAttributes.MediaSize mediasize) {
      // The page count comes from pages only; the media size argument does not affect it.
      return pages != null ? pages.size() : 0;
    }
    
    /**
     * PDF export is reported as unsupported, and exportPdfFile below does nothing.
     */
    @Override
    public final boolean canExportPdf() {
        return false;
    }

    @Override
    public PrintAttributes.Margins getPreparedMinMargins() {
        return null;
    }

    /**
     * Sheets of type 2 get one EMPTY_RANGE page. Any other sheet is measured and given the print
     * zoom on its DrawingHelper, then tiled either over its used range or over each print-area
     * region. Trailing empty pages are dropped afterwards, and a clone of the sheet's list is
     * returned so later changes to printRanges leave the caller's copy alone.
     */
    private Vector collectRanges(int sheetIndex, SheetRegion sr, boolean paginationOnly) {
        CVSheet sheet = (CVSheet) document.getSheet(sheetIndex);
        
        if (sheet.getType() == 2) {
            printRanges[sheetIndex].add(EMPTY_RANGE);
        } 
        else {
            float scale = sheet.getZoomFactor();
            
            if (sr != null && sr.size() == 0) {
                sheet.applyPrintRange((SheetRegion) null);
                sr = null;
            }
            
            // measureSheet runs at zoom factor 1, and the sheet's own zoom is put back immediately
            // afterwards.
            sheet.setZoomFactor(1);
            measureSheet(sheet);
            sheet.setZoomFactor(scale);
            sheet.drawingHelper.setZoom((float) scales[sheetIndex]);
            pageRanges[sheetIndex] = new PageRange2(this, sheetIndex);

            if (sr == null) {
                addPageRange(sheetIndex, new CellRange(0, 0, lastCol, lastRow), sheet);
            } else {
                int count = sr.size();
                
                for (int i = 0; i < count; i++) {
                    CellRange r = sr.getRaw(i);
                    int maxRow = -1;
                    short maxCol = r.lastCol;
                    
                    // For a region covering every row, each column scans upward from
                    // min(r.lastRow, lastCol) to the first row that has row info. maxRow is the
                    // largest row found, or -1 when none exists, and addPageRange then skips the
                    // region.
                    if (r.spansAllRows(document)) {
                        for (int ac = r.firstCol; ac <= maxCol; ac++) {
                            int row;
                            for (row = Math.min(r.lastRow, lastCol); row >= 0; row--) {
                                if (sheet.getRowInfo(row) != null) {
                                    break;
                                }
                            }
                            maxRow = row > maxRow ? row : maxRow;
                        }
                    } else {
                        maxRow = r.lastRow;
                    }

                    // For a region covering every column, maxCol becomes the largest lastIndex
                    // among the region's existing rows. It stays -1 when no row exists, so the
                    // region is skipped.
                    if (r.spansAllCols(document)) {
                        maxCol = -1;
                        for (int ir = r.firstRow; ir <= r.lastRow; ir++) {
                            Cell row = sheet.getRowInfo(ir);
                            
                            if (row != null) {
                                short rb = (short) row.lastIndex();
                                if (rb > maxCol) {
                                    maxCol = rb;
                                }
                            }
                        }
                    }
                    
                    r = new CellRange(r.firstRow, r.firstCol, maxRow, maxCol);
                    addPageRange(sheetIndex, r, sheet);
                }
            }
            
            totalEntries += printRanges[sheetIndex].size();
        }
        
        Vector ranges = printRanges[sheetIndex];

        // drop trailing empty pages, stopping at the first page that holds a cell
        for (int i = ranges.size() - 1; i > 0; i--) {
          // The loop stops above index 0, so the first page is always kept even when it is blank.
          CellRange r = (CellRange) ranges.get(i);
          // Any reader.advance() that returns true marks the page as holding content, which ends
          // the trimming.
          CellRangeCursor rangeCursor =
                  document.getSheet(sheetIndex).createRange((byte) 127,
                          r.firstRow, r.firstCol, r.lastRow, r.lastCol);
          boolean isEmpty = true;
          while (rangeCursor.next()) {
            if (rangeCursor.reader.advance()) {
              isEmpty = false;
              break;
            }
          }
          if (!isEmpty) {
            break;
          }
          // an empty page is kept when the first visible shape reaches past its start
          boolean exist = false;
          ShapeContainer sc = sheet.getShapeContainer();
          for (int j = 0, sci = sc.size(); j < sci; j++) {
            IShape shape = sc.getShapeByOrder(j);
            // An auto shape with OBJECT_PROP_36 counts only when commentsMode is 4096 and the
            // shape is not hidden; other shapes count when not hidden. Only the first qualifying
            // shape is tested.
            if (shape instanceof CVAutoShape
                    && shape.isDefined(IShape.OBJECT_PROP_36)) {
              if (sheet.sheetInfo.commentsMode != 4096 || shape.isHidden())
                continue;
            } else if (shape.isHidden())
              continue;

            ShapeBounds sb = (ShapeBounds) shape.getBounds();
            CellAnchor anchor = sb.anchor;
            // For example, a page starting at row 40 with an anchor lastRow of 45 is kept.
            exist = r.firstRow < anchor.lastRow || r.firstCol < anchor.lastCol;
            break;
          }
          if (!exist) {
            ranges.remove(i);
          }
        }
        return (Vector) ranges.clone();
    }
    
    /**
     * Tiles the reference range into pages. In PageRange2 the startCol/endCol pair tracks rows and
     * startRow/endRow tracks columns, as its setters and fitRange show. That is why the row index
     * goes to setStartCol and the page's lastRow comes from endCol - 1.
     */
    private void addPageRange(final int sheetIndex, final CellRange reference, final CVSheet sheet) {
        if (-1 != reference.lastRow && -1 != reference.lastCol) {
            int startRow = reference.firstRow;
            int startCol = reference.firstCol;
            
            pageRanges[sheetIndex].setStartCol(startRow, sheet);
            pageRanges[sheetIndex].setStartRow(startCol, sheet);
            
            final DrawingHelper drawingHelper = sheet.drawingHelper;
            
            drawingHelper.setRange(reference.lastRow, reference.lastCol);
            drawingHelper.update();
            
            final HeaderFooterStore sheetInfo = sheet.sheetInfo;
            final short maxCol = sheet.getBook().getMaxColumn();
            final int   maxRow = sheet.getBook().getMaxRow();
            
            // When the sheet is not left-to-right, pages run across the columns first and then
            // down to the next row band. Otherwise they run down the rows first and then across to
            // the next column band.
            if (!sheetInfo.isLeftToRight()) {
                while (startRow <= reference.lastRow && startRow <= maxRow) {
                    while (startCol <= reference.lastCol && startCol <= maxCol) {
                        pageRanges[sheetIndex].fitRange(sheet);
                        
                        // The ends from fitRange are exclusive, so subtracting 1 and clamping to
                        // the reference gives the last cell. For example, endCol 25 with
                        // reference.lastRow 100 gives lastRow 24, and the next page starts at row
                        // 25.
                        final int lastRow = Math.min(reference.lastRow, pageRanges[sheetIndex].endCol - 1);
                        final int lastCol = Math.min(reference.lastCol, pageRanges[sheetIndex].endRow - 1);
                        
                        final CellRange newRange = new CellRange(pageRanges[sheetIndex].startCol, pageRanges[sheetIndex].startRow, lastRow, lastCol);
                        
                        printRanges[sheetIndex].addElement(newRange);
                        
                        // Pagination stops once a page's clamped last row is -1.
                        if (lastRow == -1) {
                            return;
                        }
                        
                        startCol = pageRanges[sheetIndex].endRow;
                        
                        pageRanges[sheetIndex].setStartRow(startCol, sheet);
                        
                        // DrawingHelper is updated after each start change, so the next fitRange
                        // measures from the new start.
                        drawingHelper.update();
                    }
                    
                    // At the end of a band, the column start resets to the reference's first
                    // column and the row start advances to the next band.
                    startCol = reference.firstCol;
                    
                    pageRanges[sheetIndex].setStartRow(startCol, sheet);
                    
                    startRow = pageRanges[sheetIndex].endCol;
                    
                    pageRanges[sheetIndex].setStartCol(startRow, sheet);
                    
                    drawingHelper.update();
                }
            } 
            else {
                while (startCol <= reference.lastCol && startCol <= maxCol) {
                    while (startRow <= reference.lastRow && startRow <= maxRow) {
                        pageRanges[sheetIndex].fitRange(sheet);
                        
                        final int lastRow = Math.min(reference.lastRow, pageRanges[sheetIndex].endCol - 1);
                        final int lastCol = Math.min(reference.lastCol, pageRanges[sheetIndex].endRow - 1);
                        
                        final CellRange newRange = new CellRange(pageRanges[sheetIndex].startCol, pageRanges[sheetIndex].startRow, lastRow, lastCol);
                        
                        printRanges[sheetIndex].addElement(newRange);
                        
                        if (lastRow == -1) {
                            return;
                        }
                        
                        startRow = pageRanges[sheetIndex].endCol;
                        
                        pageRanges[sheetIndex].setStartCol(startRow, sheet);
                        
                        drawingHelper.update();
                    }
                    
                    startRow = reference.firstRow;
                    
                    pageRanges[sheetIndex].setStartCol(startRow, sheet);
                    
                    // The column start advances to the next band once all row pages of the current
                    // band are added.
                    startCol = pageRanges[sheetIndex].endRow;
                    
                    pageRanges[sheetIndex].setStartRow(startCol, sheet);
                    
                    drawingHelper.update();
                }
            }
        }
    }

    /**
     * Stores the last indices in lastCol/lastRow, limits DrawingHelper to them and returns them as
     * [lastCol, lastRow]. doIt reads the array, while collectRanges reads the fields.
     */
    private int[] measureSheet(CVSheet sheet) {
        lastCol = sheet.getLastPrintedRow();
        lastRow = sheet.getLastUsedColumn();
        
        sheet.drawingHelper.setRange(lastCol, lastRow);
        
        return new int[] {lastCol, lastRow};
    }

    @Override
    public boolean isSameDirectionWithMedia(int width, boolean portrait) {
        return true;
    }
    
    @Override
    public void exportPdfFile(TreeSet checkedPages, String renderingPath, CancellationSignal cancellationSignal) {}
}
