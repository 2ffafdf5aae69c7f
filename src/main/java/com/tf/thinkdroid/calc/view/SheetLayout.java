/*
 * Maps a spreadsheet's rows and columns to pixel positions for a scrolling sheet view that has up
 * to two panes per axis: a frozen pane at index 0 and a scrolling pane at index 1. Each pane keeps
 * an anchor (first visible row or column plus the pixels of it scrolled off) and a pool of visible
 * spans filled by loadRowSpans and loadColSpans. Hit tests, clip rectangles and screen coordinates
 * read those anchors and pools, so the pools must be refilled after anchors or sizes change.
 * Property change events drive the state: "movedBy" shifts pane 1 and writes the new top row and
 * left column back to the sheet, zoom events rescale and then refill, and structural events reset
 * the pane sizes and recompute the splits. The scroll helpers compute pixel deltas and post them
 * through the view as "movedBy" events.
 */
package com.tf.thinkdroid.calc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.ViewConfiguration;

import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.RowFormat;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.ReverseCellRangeCursor;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.common.util.UnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.LargePool;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.view.data.SmallPool;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for sheet and view property changes, and converts between cell indices and pixels for
 * both panes.
 */
public final class SheetLayout
  implements PropertyChangeListener
{
  /**
   * Pixel height of a row with no stored format at the current zoom, set in recomputeLayout; a
   * value of zero or less turns rowPositionAt into a no-op and limits fillRowSpans to an empty
   * pool.
   */
  private short defaultRowHeight;
  /**
   * Pixel width of a column not covered by any column span, scaled by ColumnList.scaleDefault;
   * when zero, column walks stop at the first column that has no span.
   */
  private short defaultColWidth;
  /**
   * Grows in propertyChange when a cell data event's selection reaches past it; it is used with
   * rowCount in the atBottom test.
   */
  private int visibleRows;
  /**
   * Grows with the selection the same way; it feeds colCount when defaultRowHeight is zero or less
   * and is used in the atRight test.
   */
  private int visibleCols;
  /**
   * Last column index used to clamp column walks and pools; attach sets it from the book's
   * getMaxColumn.
   */
  private int rowCount;
  /**
   * Last row index used to clamp row walks, row pools and rowAtPx results.
   */
  int colCount;
  /**
   * Reused Point that carries the delta of each posted "movedBy" event.
   */
  Point scrollDelta = new Point();
  CVMutableEvent movedEvent = new CVMutableEvent(this);
  /**
   * Row pools per pane; each item holds a row index and its pixel height, and top is the number of
   * filled items.
   */
  LargePool[] rowSpans = { new LargePool(), new LargePool() };
  /**
   * Column pools per pane; each item holds a column index and its pixel width, and top is the
   * number of filled items.
   */
  SmallPool[] colSpans = { new SmallPool(), new SmallPool() };
  /**
   * Row anchors per pane: x is the first row shown and y is how many pixels of that row are
   * scrolled off above the pane.
   */
  CellOffset[] rowAnchors = { new CellOffset(), new CellOffset() };
  /**
   * Column anchors per pane: row is the first column shown and column is how many pixels of it are
   * scrolled off to the left.
   */
  CellPosition[] colAnchors = { new CellPosition(), new CellPosition() };
  private int[] colSplitIndex = { 0, 0 };
  private int[] rowSplitIndex = { 0, 0 };
  /**
   * Scaled in rescale by the zoom ratio; attach sets it from sumColWidths over the first
   * visibleRows indices.
   */
  int frozenHeight;
  int frozenWidth;
  /**
   * Horizontal extents of the frozen column band; smoothScrollTo adds Before and After to get the
   * smallest x a smooth scroll may target.
   */
  int rowSplitHeightAfter;
  int rowSplitHeightBefore;
  /**
   * Vertical extents of the frozen row band, set in recomputeLayout from sumRowHeights;
   * smoothScrollTo uses their sum as the smallest y it targets.
   */
  int colSplitWidthAfter;
  int colSplitWidthBefore;
  /**
   * Pixel offsets of the column split indices; splitRowPx[1] is the smallest x that shiftColPane
   * lets pane 1 scroll to.
   */
  int[] splitRowPx = { 0, 0 };
  /**
   * Pixel offsets of the row split indices; splitColPx[1] is the smallest y that shiftRowPane lets
   * pane 1 scroll to.
   */
  int[] splitColPx = { 0, 0 };
  /**
   * Horizontal scroll position in sheet pixels per pane; index 1 is the start point for flings,
   * smooth scrolls and scrollToPosition.
   */
  public int[] viewRowPx = { -1, -1 };
  /**
   * Vertical scroll position in sheet pixels per pane, kept in step with rowAnchors by loadSplits,
   * rescale and shiftRowPane.
   */
  public int[] viewColPx = { -1, -1 };
  /**
   * Pane heights that the row pools were last filled for; a mismatch with a requested height
   * triggers a refill, and rowClipY also uses them as pane extents.
   */
  int[] rowIndex = { 0, 0 };
  /**
   * Pane widths that the column pools were last filled for, used the same way by getColSpans,
   * shiftColPane and colClipX.
   */
  int[] colIndex = { 0, 0 };

  /**
   * Velocities of the last accepted fling; fling clears the x velocity for mostly vertical
   * gestures.
   */
  float flingVelX = 0.0F;
  float flingVelY = 0.0F;
  boolean hasFrozenRows;
  /**
   * Count of frozen rows; it is zero when the sheet is not frozen, so rowToScreenY and rowClipY
   * then treat every row as part of pane 1.
   */
  int frozenRows;
  boolean hasFrozenCols;
  int frozenCols;
  /**
   * Set by a "pivotZoomStarted" event and read on later pivot zoom events; it holds the focus
   * point in x/y, the cell in startCol/startRow, and the offsets inside that cell in endCol
   * (1/1024) and endRow (1/256).
   */
  private FormatInfo pivotState = null;
  /**
   * Taken from sheet.isLocked(); when true, colWidthPx doubles every column width.
   */
  private boolean mirrored;
  /**
   * Indent width of the default font at zoom 1, which recomputeLayout scales into indentWidth.
   */
  private float cellPadding;
  boolean atBottom;
  boolean atRight;
  /**
   * Current scale factor; rescale divides the new zoom by it to scale the stored pixel offsets.
   */
  float zoom;
  float indentWidth;
  BookView view;
  CVSheet sheet;
  ScrollHelper scroller;
  /**
   * Cleared on attach and on cell data events.
   */
  SparseArray rowCache;
  SparseArray colCache;
  SparseArray spanCache;
  /**
   * Pixel tolerance for border hits; this is 5 dp from the display density (density 2.0 gives 10
   * px), or a fixed 10 px in the constructor that takes only a sheet and zoom.
   */
  private int touchSlop;

  SheetLayout(Context context)
  {
    // Measures the indent width of the default font height at zoom 1, so later zooms only multiply
    // the stored value.
    Paint paint2 = ShapePaints.createPaint();
    paint2.setAntiAlias(true);
    float height = FontFormat.toPixels(FontFormatList.defaultHeight, 1.0F);
    paint2.setTextSize(height);   
    this.cellPadding = PaintUtils.getIndentWidth(paint2, 1.0F);
    this.rowCache = new SparseArray();
    this.colCache = new SparseArray();
    this.spanCache = new SparseArray();

    // The context is cast to Activity to read the display metrics, so a context that is not an
    // Activity throws ClassCastException here.
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();  
    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.touchSlop = ((int)(localDisplayMetrics.density * 5.0F));
  }
  
  /**
   * Builds a layout without a context: the touch slop is fixed at 10 px, and attach receives the
   * view field as it stands, which this constructor does not assign.
   */
  public SheetLayout(CVSheet sheet, float zoom){

      super();
      Paint paint2 = ShapePaints.createPaint();
      paint2.setAntiAlias(true);
      float height = FontFormat.toPixels(FontFormatList.defaultHeight, 1.0F);
      paint2.setTextSize(height);   
      this.cellPadding = PaintUtils.getIndentWidth(paint2, 1.0F);
      this.rowCache = new SparseArray();
      this.colCache = new SparseArray();
      this.spanCache = new SparseArray();

      new DisplayMetrics();
      this.touchSlop = 10;
      attach(view, sheet, zoom);  
  }
  
  /**
   * Runs the context constructor for paint and touch slop setup, then binds the view and sheet.
   */
  public SheetLayout(BookView view, CVSheet sheet, float zoom)
  {
    this(view.getContext());
    attach(view, sheet, zoom);  
  }

  /**
   * Binds the view and sheet, then builds all derived state in order: extents, zoom-dependent
   * sizes, counts, frozen sizes, reset pane sizes, split offsets and pane anchors; the caches are
   * cleared last.
   */
  public final void attach(BookView view, CVSheet sheet, float zoom){

    this.view = view;
    this.sheet = sheet;
    // The scroll helper keeps a reference to this layout and reads viewRowPx/viewColPx through it
    // when a scroll starts.
    this.scroller = new ScrollHelper(this);

    // Math.max keeps the extent non-negative; if CalcUtil throws, the book's maximum row is used
    // instead.
    try{
      this.visibleCols = Math.max(0, CalcUtil.getLargerSheetExtent(sheet));      
    }catch(Exception e){
      this.visibleCols = sheet.getBook().getMaxRow(); 
    }
    try{
      this.visibleRows = Math.max(0, CalcUtil.getLargerSheetSpan(sheet));
    }catch(Exception e){
      this.visibleRows = sheet.getBook().getMaxColumn();
    }

    // Must come before rescale, because colWidthPx reads mirrored while the layout is recomputed.
    this.mirrored = sheet.isLocked();
    // rescale runs recomputeLayout, which sets defaultRowHeight and defaultColWidth; the next
    // lines depend on those values.
    rescale(zoom);
    // With no positive default row height, the last row index falls back to visibleCols; otherwise
    // it is the book's maximum row.
    this.colCount = (this.defaultRowHeight <= 0 ? this.visibleCols : sheet.getBook().getMaxRow());
    this.rowCount = sheet.getBook().getMaxColumn();
    this.frozenHeight = sumColWidths(0, this.visibleRows, false);
    // True only when the default-sized remainder plus frozenHeight is at most zero; for example,
    // rowCount equal to visibleRows leaves 0 * width, so the result depends on frozenHeight alone.
    this.atBottom = ((this.rowCount - this.visibleRows) * this.defaultColWidth + this.frozenHeight <= 0);
    // If summing row heights throws, only the height of row 0 is used.
    try{
      this.frozenWidth = sumRowHeights(0, this.visibleCols, false);
    }catch(Exception e){
      this.frozenWidth = rowHeightAt(0, false);
    }
    this.atRight = ((this.colCount - this.visibleCols) * this.defaultRowHeight + this.frozenWidth <= 0);
    // Zero pane sizes make the next getRowSpans or getColSpans call with a non-zero size refill
    // its pool.
    resetIndices();
    recomputeLayout();
    loadSplits(sheet);
    this.rowCache.clear();
    this.colCache.clear();
    this.spanCache.clear();
  }

  /**
   * Places the pane anchors and scroll positions from the sheet's stored top row and left column.
   * With frozen rows, pane 0 starts at getMaxRow2 and pane 1 at frozenRow; without them, pane 0
   * starts at row 0 and pane 1 at getMaxRow2. Every anchor offset is reset to 0, so each pane
   * starts on a row or column boundary. For example, without frozen rows, getMaxRow2 of 10 and 20
   * px rows give viewColPx[1] = 200.
   */
  private void loadSplits(CVSheet cvsheet){
    
    int rowRegular, rowFrozen, colRegular, colFrozen;
    rowRegular = cvsheet.getMaxRow2();
    if (this.hasFrozenRows) {
      rowFrozen = cvsheet.frozenRow;
      this.viewColPx[0] = this.rowOffset(rowRegular, false);
      this.viewColPx[1] = this.rowOffset(rowFrozen, false);
      this.rowAnchors[0].x = rowRegular;
      this.rowAnchors[1].x = rowFrozen;
      this.rowAnchors[0].y = 0;
      this.rowAnchors[1].y = 0;
    }else{
      this.viewColPx[0] = 0; //always 0
      this.viewColPx[1] = this.rowOffset(rowRegular, false);
      this.rowAnchors[0].x = 0;
      this.rowAnchors[1].x = rowRegular;
      this.rowAnchors[0].y = 0;
      this.rowAnchors[1].y = 0;
    }
    // Columns follow the same pattern, with getMinRow as the left column and viewRowPx holding the
    // horizontal positions.
    colRegular = cvsheet.getMinRow();
    if (this.hasFrozenCols) {
      colFrozen = cvsheet.frozenCol;
      this.viewRowPx[0] = this.colOffset(colRegular, false);
      this.viewRowPx[1] = this.colOffset(colFrozen, false);
      this.colAnchors[0].row = colRegular;
      this.colAnchors[1].row = colFrozen;
      this.colAnchors[0].column = 0;
      this.colAnchors[1].column = 0;
    }else{
      this.viewRowPx[0] = 0; // always 0
      this.viewRowPx[1] = this.colOffset(colRegular, false);
      this.colAnchors[0].row = 0;
      this.colAnchors[1].row = colRegular;
      this.colAnchors[0].column = 0;
      this.colAnchors[1].column = 0;
    }

  }
  
  /**
   * Zeroes the recorded pane sizes so the pools are refilled the next time any non-zero size is
   * requested.
   */
  private void resetIndices(){

    this.colIndex[0] = 0;
    this.colIndex[1] = 0;
    this.rowIndex[0] = 0;
    this.rowIndex[1] = 0;        
  }

  /**
   * Recomputes everything that depends on the freeze state or the zoom: frozen flags and counts,
   * default row height and column width, indent width, split indices and their pixel offsets. It
   * must run after any zoom change and before any code that reads these sizes.
   */
  private void recomputeLayout(){

    CVSheet localCVSheet = this.sheet;        
    int topRow = localCVSheet.getMaxRow2();
    int leftCol = localCVSheet.getMinRow();
    boolean rowsFrozen, colsFrozen;
    int frozenRowCount, frozenColCount;

    // A sheet counts as having frozen rows only if it reports itself frozen and its frozenRow is
    // positive; columns work the same way.
    if (localCVSheet.isFrozen()) {

      frozenRowCount = localCVSheet.frozenRow;
      frozenColCount = localCVSheet.frozenCol;
      rowsFrozen = frozenRowCount > 0;
      colsFrozen = frozenColCount > 0;

    }else{

      rowsFrozen = false;
      colsFrozen = false;
      frozenColCount = 0;
      frozenRowCount = 0;
    }

    this.hasFrozenRows = rowsFrozen;
    this.hasFrozenCols = colsFrozen;
    this.frozenRows = frozenRowCount;
    this.frozenCols = frozenColCount;

    float scale = this.zoom;
    // Converts the sheet default from twips, scales it and rounds half up; for example, 13.3 px at
    // zoom 1.5 gives 19.95 + 0.5, which truncates to 20.
    this.defaultRowHeight = (short)(int)(UnitConverter.twipsToPixels(localCVSheet.getRowHeight()) * scale + 0.5);
    this.defaultColWidth = ((ColumnList) this.sheet.getColumnModel()).scaleDefault(scale);
    // The indent never goes below 3 px per unit of zoom.
    this.indentWidth = Math.max(3.0F * scale, scale * this.cellPadding);
    // Local aliases of the field arrays; writes through them update the fields.
    int[] rowSplits = this.rowSplitIndex;
    int[] colSplits = this.colSplitIndex;
    int[] colSplitOffsets = this.splitRowPx;
    int[] rowSplitOffsets = this.splitColPx;

    // With frozen rows, the split indices are the top row of pane 0 and the first row of pane 1.
    if (rowsFrozen) {
      rowSplits[0] = topRow;
      rowSplits[1] = frozenRowCount;

      // The readers (BookView, SheetView, CalcPrintView) take colSplitWidthAfter as the height of
      // the frozen band on screen and colSplitWidthBefore as the height scrolled off above it;
      // rowSplitHeightAfter/Before are the same for the width.
      this.colSplitWidthAfter = topRow < frozenRowCount ? sumRowHeights(topRow, frozenRowCount - 1, false) : 0;
      // Height of the rows above topRow, or 0 when topRow is 0.
      this.colSplitWidthBefore = topRow > 0 ? sumRowHeights(0, topRow - 1, false) : 0;
    }else{
      rowSplits[0] = 0;
      rowSplits[1] = 0;
      this.colSplitWidthAfter = 0;
      this.colSplitWidthBefore = 0;
    }

    if (colsFrozen) {

      colSplits[0] = leftCol;
      colSplits[1] = frozenColCount;

      colSplitOffsets[0] = this.colOffset(leftCol, false);

      // Width of the frozen columns from leftCol up to the split, and the width of the columns
      // before leftCol, each 0 when the range is empty.
      this.rowSplitHeightAfter = leftCol < frozenColCount ? this.sumColWidths(leftCol, frozenColCount - 1, false) : 0;
      this.rowSplitHeightBefore = leftCol > 0 ? this.sumColWidths(0, leftCol - 1, false) : 0;

    }else{
      colSplits[0] = 0;
      colSplits[1] = 0;
      this.rowSplitHeightAfter = 0;
      this.rowSplitHeightBefore = 0;
    }                

    // Pixel offsets of the split indices; when nothing is frozen, both indices are 0, and
    // colOffset(0) and rowOffset(0) return 0.
    colSplitOffsets[0] = this.colOffset(colSplits[0], false);
    colSplitOffsets[1] = this.colOffset(colSplits[1], false);                
    rowSplitOffsets[0] = this.rowOffset(rowSplits[0], false);
    rowSplitOffsets[1] = this.rowOffset(rowSplits[1], false);
  }

  /**
   * Refills both row pools at their current anchors for the heights they were last filled for.
   */
  private void refreshRowPanes(){

    loadRowSpans(this.rowSpans[0], this.rowIndex[0], this.rowAnchors[0].x, this.rowAnchors[0].y);
    loadRowSpans(this.rowSpans[1], this.rowIndex[1], this.rowAnchors[1].x, this.rowAnchors[1].y);
  }
  
  /**
   * Refills both column pools at their current anchors for the widths they were last filled for.
   */
  private void refreshColPanes(){
    
    loadColSpans(this.colSpans[0], this.colIndex[0], this.colAnchors[0].row, this.colAnchors[0].column);
    loadColSpans(this.colSpans[1], this.colIndex[1], this.colAnchors[1].row, this.colAnchors[1].column);
  }
  
  // scrolls the lower row pane by delta pixels and refills it for the given height
  private LargePool shiftRowPane(int flags, int height, int delta)
  {
    // Target vertical scroll position of pane 1 before clamping.
    int newY = this.viewColPx[1] + delta;

    // Keeps pane 1 from scrolling above its split; for example, viewColPx[1] = 50, splitColPx[1] =
    // 40 and delta = -30 become delta = -10 and newY = 40.
    if (this.viewColPx[1] + delta < this.splitColPx[1]) {
      delta = this.splitColPx[1] - this.viewColPx[1];
      newY = this.splitColPx[1];
    }

    // Does nothing when the pane height is unchanged and there is no movement, and returns the
    // existing pool.
    if ((this.rowIndex[1] != height) || (delta != 0)) {

      CellOffset localCellOffset = this.rowAnchors[1];

      int maxRowIndex = this.sheet.getMaxRow();
      // Forward scroll past the end of the anchor row: the loop subtracts row heights until one
      // row contains the remainder. With 20 px rows, anchor (3,5) and delta 40, 15 px finish row
      // 3, 20 px pass row 4, and the new anchor is (5,5).
      if (delta > 0) {
        int remaining = rowHeightAt(localCellOffset.x, false) - localCellOffset.y;
        if (remaining <= delta) {
          int row = localCellOffset.x;
          // The walk continues while the row is within the sheet's maximum row or while the
          // default height is non-zero.
          while (maxRowIndex >= row || this.defaultRowHeight != 0) {
            delta -= remaining;
            row++;
            remaining = rowHeightAt(row, false);
            if (remaining >= delta) {
              break;
            }
          }
          localCellOffset.x = row;
          localCellOffset.y = delta;

        }else{

          localCellOffset.y += delta;
        }
      }else if (localCellOffset.y > Math.abs(delta)) {   
        localCellOffset.y += delta;                
      }else{
        // Backward move across rows: the current offset is added back to delta, then the walk
        // climbs rows until one is tall enough. With 20 px rows, anchor (5,5) and delta -30, the
        // result is row 3 with offset 20 - 5 = 15.
        int row = localCellOffset.x;
        int size = localCellOffset.y;
        do {
          delta += size;
          row--;
          size = rowHeightAt(row, false);
        } while (size < Math.abs(delta));
        localCellOffset.x = row;
        localCellOffset.y = (size + delta);
      }

      int row = localCellOffset.x;            
      CVSheet localCVSheet = this.sheet;
      int firstRow;

      // The smallest row pane 1 may start on is sheet.frozenRow when the sheet is frozen or has no
      // frozen counts at all; otherwise it is row 0.
      if (localCVSheet.isFrozen() || (localCVSheet.frozenCol == 0 && localCVSheet.frozenRow == 0))
      {
        firstRow = this.sheet.frozenRow;

      }else{

        firstRow = 0;
      }

      int startRow = row;
      // Clamping to either limit snaps the anchor to the start of a row and moves the scroll
      // position to that row's offset.
      if (row < firstRow) {

        startRow = firstRow;
        localCellOffset.x = startRow;
        localCellOffset.y = 0;
        newY = this.splitColPx[1];

      }else if (row >= this.colCount){
        startRow = this.colCount;
        localCellOffset.x = startRow;
        localCellOffset.y = 0;
        newY = rowOffset(startRow, false);
      }

      // Refills the pool from the new anchor, then records the new position and height so the next
      // call can skip work.
      loadRowSpans(this.rowSpans[1], height, startRow, localCellOffset.y);                

      this.viewColPx[1] = newY;
      this.rowIndex[1] = height;
    }

    return this.rowSpans[1];
  }


  // moves the right column pane to the given x position and refills it for the given width
  private SmallPool shiftColPane(int flags, int width, int x)
  {
    
    // The horizontal target cannot go left of the column split offset.
    if (x < this.splitRowPx[1]) {
      x = this.splitRowPx[1];
    }  

    // Recomputes only when the width or the position changed; colPositionAt writes the result
    // directly into colAnchors[1].
    if ((this.colIndex[1] != width) || (this.viewRowPx[1] != x)) {
      
      CellPosition localCellPosition = colPositionAt(x, this.colAnchors[1], false);
      int col = localCellPosition.row;
      // A negative column resets the pane to the sheet's start; a column past rowCount snaps to
      // the left edge of the last column.
      if (col < 0) {
        localCellPosition.row = 0;
        localCellPosition.column = 0;
        col = 0;
        x = 0;
      }else if (col >= this.rowCount){
        col = this.rowCount;
        localCellPosition.row = col;
        localCellPosition.column = 0;
        x = colOffset(col, false);
      }

      loadColSpans(this.colSpans[1], width, col, localCellPosition.column);

      this.viewRowPx[1] = x;
      this.colIndex[1] = width;
    }

    return this.colSpans[1];
  }

  /**
   * Flag bit 0x1 selects column pane 1 (bit 0x2 does the same for rows in getRowSpans). The anchor
   * is copied into the caller's object, and the pool is refilled only when the requested width
   * differs from the width it was filled for.
   */
  public final SmallPool getColSpans(int flags, int width, CellPosition localCellPosition)
  {
    int pane;
    if ((flags & 0x1) != 0) {
      
      pane = 1;
    }else{
      pane = 0;
    }    
    CellPosition anchor = this.colAnchors[pane];
    localCellPosition.row = anchor.row;
    localCellPosition.column = anchor.column;    
    if (this.colIndex[pane] != width) {
      
      loadColSpans(this.colSpans[pane], width, anchor.row, anchor.column);
      this.colIndex[pane] = width;
    }
    
    return this.colSpans[pane];
  }

  /**
   * Fills pane 1's pool from the caller's position without moving the anchor or recording the
   * width; the flags are ignored.
   */
  public final SmallPool loadColSpansAt(int flags, int width, CellPosition localCellPosition)
  {

    loadColSpans(this.colSpans[1], width, localCellPosition.row, localCellPosition.column);
    return this.colSpans[1];
  }

  public final LargePool getRowSpans(int flags, int height, CellOffset localCellOffset)
  {
    int pane;
    if ((flags & 0x2) != 0) {
      
      pane = 1;
      
    }else{
      
      pane = 0;
    }   
    
    CellOffset anchor = this.rowAnchors[pane];   
    localCellOffset.x = anchor.x;
    localCellOffset.y = anchor.y;
    
    if (this.rowIndex[pane] != height) {
      
      loadRowSpans(this.rowSpans[pane], height, anchor.x, anchor.y);
      this.rowIndex[pane] = height;
    }  
    return this.rowSpans[pane];
  }
 
  /**
   * Fills pane 1's row pool from the caller's offset without moving the anchor or recording the
   * height; the flags are ignored.
   */
  public final LargePool loadRowSpansAt(int flags, int height, CellOffset localCellOffset)
  {
    loadRowSpans(this.rowSpans[1], height, localCellOffset.x, localCellOffset.y);
    return this.rowSpans[1];
  }

  /**
   * Fills pane 1's row pool with rows from objCellOffset.x through xpos inclusive, stopping after
   * colCount. Unlike loadRowSpans, hidden rows are kept as 0 px items. For example, x = 3 and xpos
   * = 5 give items for rows 3, 4 and 5, and top = 3.
   */
  public final LargePool fillRowSpans(int flags, int xpos, CellOffset objCellOffset)
  {
    LargePool objLargePool = this.rowSpans[1];
    int xoffs = objCellOffset.x;
    int yoffs = objCellOffset.y;  
    if (objLargePool != null) {
      
      CVSheet pubSheet = this.sheet;
      short rowHeight = this.defaultRowHeight;
      // With no positive default height, only the first item's index is written, and the pool is
      // marked empty.
      if (rowHeight > 0) {
        int xclip = this.colCount;
        int index = 0;
        int count;
        for (;;) {

          Cell cList0 = pubSheet.getRowInfo(xoffs);
          int size;
          if (cList0 != null) {
            size = rowHeightPx(cList0, false);
          }else{
            size = rowHeight;
          }
          count = index + 1;
          LargeItem cellOffsetItem = (LargeItem)objLargePool.get(index);
          cellOffsetItem.index = xoffs;
          cellOffsetItem.value = size;
          if (++xoffs > xpos || xoffs > xclip) {
            break;
          }
          index = count;
        }  
        objLargePool.top = count;     
      }else {
        
        LargeItem localCellOffsetItem = (LargeItem)objLargePool.get(0);
        localCellOffsetItem.index = xoffs;
        objLargePool.top = 0;
      }
    }
    return this.rowSpans[1];
  }

  /**
   * Fills pane 1's column pool with columns from objCellPosition.row through xpos inclusive,
   * capped at rowCount; hidden spans keep a 0 px item.
   */
  public final SmallPool fillColSpans(int flags, int xpos, CellPosition objCellPosition)
  {
    SmallPool objSmallPool = this.colSpans[1];
    int xoffs = objCellPosition.row;
    int yoffs = objCellPosition.column;
    if (objSmallPool != null) {
      
      ColumnList objColumnList;
      objColumnList = ((ColumnList) this.sheet.getColumnModel());
      if (objColumnList != null) {
        
        short colWidth = this.defaultColWidth;
        int xclip = this.rowCount;
        int index = 0;
        int count;
        for (;;) {

          OutlineRange outlineRange;
          outlineRange = objColumnList.findSpan(xoffs);
          int size;
          if (outlineRange != null) {            
            size = colWidthPx(outlineRange, false);
          }else{
            // A column outside every span, with a zero default width, ends the fill without adding
            // an item for that column.
            if (colWidth == 0) {
              count = index;
              break;
            }
            size = colWidth;
          }
          count = index + 1;
          SmallItem smallItem = (SmallItem)objSmallPool.get(index);
          if (smallItem != null) {
            smallItem.index = xoffs;
            smallItem.value = size;
          }
          if (++xoffs > xpos || xoffs > xclip) {
            break;
          }
          index = count;
        }        
        objSmallPool.top = count;
      }
    }
    return this.colSpans[1];
  }

  /**
   * Applies a new zoom: scales the frozen sizes and the in-pane pixel offsets by new/old zoom,
   * recomputes the layout, then rebuilds the scroll positions from the anchors. For example, zoom
   * 1 to 2 turns an anchor offset of 7 into 14.
   */
  private void rescale(float zoom)
  {
    float ratio = zoom / this.zoom;
    CellPosition h1 = this.colAnchors[0];
    CellPosition h2 = this.colAnchors[1];
    CellOffset v1 = this.rowAnchors[0];
    CellOffset v2 = this.rowAnchors[1];
    this.frozenHeight = ((int)(this.frozenHeight * (zoom / this.zoom)));
    this.frozenWidth = ((int)(this.frozenWidth * (zoom / this.zoom)));
    this.zoom = zoom;

    // Must run before the scroll positions below are rebuilt, because colOffset and rowOffset use
    // the new default sizes.
    recomputeLayout();
    this.atBottom = ((this.rowCount - this.visibleRows) * this.defaultColWidth + this.frozenHeight <= 0);
    
    this.atRight = ((this.colCount - this.visibleCols) * this.defaultRowHeight + this.frozenWidth <= 0);
    h1.column = ((int)(h1.column * ratio));
    h2.column = ((int)(h2.column * ratio));
    v1.y = ((int)(v1.y * ratio));
    v2.y = ((int)(v2.y * ratio));

    // A scroll position is the pixel offset of the anchor column or row plus the scrolled-off part
    // inside it.
    this.viewRowPx[0] = (colOffset(h1.row, false) + h1.column);
    this.viewRowPx[1] = (colOffset(h2.row, false) + h2.column);
    this.viewColPx[0] = (rowOffset(v1.x, false) + v1.y);
    this.viewColPx[1] = (rowOffset(v2.x, false) + v2.y);
  }

  public final boolean hasFrozen()
  {
    return (this.hasFrozenRows) || (this.hasFrozenCols);
  }

  /**
   * With apply true, hidden rows keep their stored height instead of counting as 0.
   */
  public final int rowHeightAt(int index, boolean apply)
  {
    return rowHeightPx(this.sheet.getRowInfo(index), apply);
  }

  /**
   * Resolves a row's pixel height: no format gives the default, a hidden row gives 0 unless apply
   * is set, a negative stored height gives the default, and otherwise the twips are converted,
   * scaled by zoom and rounded half up.
   */
  private int rowHeightPx(RowFormat rowFormat, boolean apply)
  {

    int height;
    if (rowFormat == null) {
      
      height = this.defaultRowHeight;
    }else if ((rowFormat.isHidden()) && (!apply)) {

      height = 0;
    }else{
      
      short twips = rowFormat.getHeight();
      if (twips < 0) {
        height = this.defaultRowHeight;
      }else{
        height = (int)(UnitConverter.twipsToPixels(twips) * this.zoom + 0.5D);
      }
    }
    
    return height;
  }

  /**
   * Sums the pixel heights of rows x1 to x2 inclusive; an empty range gives 0. Indices below zero
   * count at the default height.
   */
  public final int sumRowHeights(int x1, int x2, boolean flag)
  {   
    int total;
    if(x1 > x2){
      total = 0;
    }else if(x1 == x2){
      total = rowHeightAt(x1, flag);
    }else{
      short rowHeight = this.defaultRowHeight;
      // Since x1 < x2 here, x2 <= 0 means every index is non-positive, so every row counts at the
      // default height.
      if (x2 <= 0) {
        total = (x2 - x1 + 1) * rowHeight;
      }else{
        
        if (x1 < 0) {
          total = -x1 * rowHeight;
          x1 = 0;
        }else{
          total = 0;
        }
  
        // Large ranges iterate a cursor over formatted rows and fill the gaps with the default
        // height. With a 20 px default and rows 0 to 2000 where only row 5 is formatted at 40 px,
        // the sum is 5*20 + 40 + 1995*20 = 40040.
        if(x1 > 1000 || x2 > 1000){
          
          ReverseCellRangeCursor localReverseCellRangeCursor = this.sheet.createRowSpan(x1, x2);
          
          int last = x1 - 1;
          while (localReverseCellRangeCursor.next()) {
            
            RowFormat entry = localReverseCellRangeCursor.entry;
            int position = localReverseCellRangeCursor.position();
            // Cursor entries beyond x2 end the walk, and rows after the last entry are added at
            // the default height.
            if (position > x2) {
              break;
            }
            int gap = position - last - 1;            
            if (gap > 0) {
              
              total += gap * rowHeight;
            }            
            total += rowHeightPx(entry, flag);            
            if (position > last) {
              last = position;
            }  
          }

          if (last < x2) {
            total += (x2 - last) * rowHeight;              
          }
          return total;
        }

        // Small ranges look up each row directly and use the default height where there is no row
        // info.
        while (x1 <= x2) {
          
          CVSheet localCVSheet = this.sheet;
          Cell rowInfo = localCVSheet.getRowInfo(x1++);    
          if (rowInfo != null) {              
            total += rowHeightPx(rowInfo, flag);
          }else{                
            total += rowHeight;
          }
        }
      }
    }
    
    return total;
  }

  /**
   * findSpan returns the column span that covers xpos, or null, which means the default width.
   */
  public final int colWidthAt(int xpos, boolean flag)
  {
    return colWidthPx(((ColumnList) this.sheet.getColumnModel()).findSpan(xpos), flag);
  }

  /**
   * Resolves a span's pixel width: no span gives the default, a hidden span gives 0 unless flag is
   * set, and otherwise the stored size is scaled by zoom and rounded; mirrored doubles the result,
   * for example 30 to 60.
   */
  private int colWidthPx(OutlineRange outlineRange, boolean flag)
  {
    int width;
    if (outlineRange == null) {
      width = this.defaultColWidth;
    }else if (outlineRange.isHidden() && !flag) {
      width = 0;
    }else{
      width = (int)(outlineRange.getHeight() * this.zoom + 0.5F);
    }
    return this.mirrored ? width << 1 : width;
  }

  /**
   * Sums the pixel widths of columns y1 to y2 inclusive. Without spans, or when y2 <= 0, every
   * column counts at the default width. Otherwise the code walks the sorted spans and adds default
   * width for gaps. With a 64 px default, a span over columns 2 to 4 at 100 px, and y1 = 0, y2 =
   * 5, the sum is 128 + 300 + 64 = 492.
   */
  public final int sumColWidths(int y1, int y2, boolean flag)
  {
    int total = 0;
    if (y1 <= y2) {
      if (y1 == y2) {
        total = colWidthAt(y1, flag);
      }else{
        short colWidth = this.defaultColWidth;
        ColumnList objColumnList = ((ColumnList) this.sheet.getColumnModel());
        int size = objColumnList.spanCount();
        if ((y2 > 0) && (size != 0)) {

          int sum;
          if (y1 < 0) {
            sum = -y1 * colWidth;
            y1 = 0;
          }else{
            sum = 0;
          }
          int index = 0;

          // Skips spans that end before y1.
          while ((index < size) && (objColumnList.getRange(index).getEndIndex() < y1)) {
            index++;
          }
          // Each step moves to the next span; y1 is set to the span's end first, and the loop
          // increment then moves it one past that end.
          for (; (index < size) && (y1 <= y2); y1++, index++) {

            OutlineRange range = objColumnList.getRange(index);
            int start = range.getStartIndex();
            if (start > y2) {
              break;
            }

            if (start > y1) {
              sum += (start - y1) * colWidth;
            }else{
              start = y1;
            }

            y1 = range.getEndIndex();
            if (y1 > y2) {
              y1 = y2;
            }

            sum += (y1 - start + 1) * colWidthPx(range, flag);
          }

          // Columns left after the last span count at the default width.
          return y1 <= y2 ? sum + (y2 - y1 + 1) * colWidth : sum;
        }
        total = colWidth * (y2 - y1 + 1);
      }
    }
    return total;
  }

  // converts a vertical pixel position into a row and the offset inside that row
  public final CellOffset rowPositionAt(int y, CellOffset position, boolean flag)
  {
    // Negative y maps back from row 0 at the default height: with 20 px rows, y = -30 gives row -2
    // with offset 10, since -40 + 10 = -30. Positive y walks rows from 0 until one's bottom passes
    // y; for example, y = 45 gives row 2 with offset 5.
    if (position == null) {
      position = new CellOffset();
    }
    short rowHeight = this.defaultRowHeight;
    // Without a positive default height, the position object is returned unchanged.
    if (rowHeight > 0) {
      if (y == 0) {
        position.x = 0;
        position.y = 0;
      }else if (y < 0) {
        position.x = y / rowHeight - 1;
        position.y = rowHeight - (-y) % rowHeight;
      }else{
        CVSheet localCVSheet = this.sheet;
        int height = 0;
        int bottom = 0;
        int row = 0;
        while (bottom <= y) {
          Cell rowInfo = localCVSheet.getRowInfo(row++);
          if (rowInfo != null) {
            height = rowHeightPx(rowInfo, flag);
          }else{
            height = rowHeight;
          }
          bottom += height;
        }
        position.x = row - 1;
        position.y = y - (bottom - height);
      }
    }
    return position;
  }

  // converts a horizontal pixel position into a column and the offset inside that column
  public final CellPosition colPositionAt(int x, CellPosition position, boolean flag)
  {
    // Converts an absolute x into a column and an offset. Negative x uses the default width only,
    // and x = 0 is column 0. Positive x walks the spans, adding default width for gaps; with a 64
    // px default and a span over columns 2 to 4 at 100 px, x = 250 gives column 3 with offset 22.
    CellPosition result;
    if (position == null) {
      result = new CellPosition();
    }else{
      result = position;
    }
    if (x == 0) {
      result.row = 0;
      result.column = 0;
    }else{
      short colWidth = this.defaultColWidth;
      if (x < 0) {
        if (colWidth > 0) {
          result.row = x / colWidth - 1;
          result.column = colWidth - (-x) % colWidth;
        }
      }else{
        ColumnList objColumnList = ((ColumnList) this.sheet.getColumnModel());
        int size = objColumnList.spanCount();
        if (size > 0) {
          int lastCol;
          // The walk is bounded by rowCount when a default width exists; otherwise it is bounded
          // by the last spanned column.
          if (colWidth > 0) {
            lastCol = this.rowCount;
          }else{
            lastCol = objColumnList.lastIndex();
          }
          int index = 0;
          int right = 0;
          int col;
          for (col = 0; index < size && col <= lastCol; col++, index++) {
            OutlineRange range = objColumnList.getRange(index);
            int start = range.getStartIndex();
            if (start > col) {
              int gap = (start - col) * colWidth;
              right += gap;
              // If x falls inside a gap, the gap is removed and the walk stops, so the
              // default-width division below locates the column; x = 100 gives column 1 with
              // offset 36.
              if (right > x) {
                right -= gap;
                break;
              }
            }else{
              start = col;
            }
            col = range.getEndIndex();
            if (col > lastCol) {
              col = lastCol;
            }
            int span = col - start + 1;
            int width = colWidthPx(range, flag);
            int spanWidth = span * width;
            right += spanWidth;
            // A hidden span adds 0 px and cannot push right past x, so the division by width only
            // runs for spans with a width.
            if (right > x) {
              int inside = x - (right - spanWidth);
              result.row = inside / width + start;
              result.column = inside % width;
              return result;
            }
          }
          int rest = x - right;
          if (colWidth > 0) {
            result.row = rest / colWidth + col;
            result.column = rest % colWidth;
          }else{
            lastCol++;
            result.row = lastCol;
            result.column = 0;
          }
          return result;
        }
        // Without any spans, the column is the default-width quotient and the offset is the
        // remainder.
        if (colWidth > 0) {
          result.row = x / colWidth;
          result.column = x % colWidth;
        }
      }
    }
    return result;
  }

  /**
   * Converts a y relative to a pane into a row and an offset, using the pane's filled pool; it
   * returns null if the pool is empty. The walk starts at minus the anchor offset because the
   * first row is partly scrolled off. For example, with offset 5 and 20 px rows, y = 30 lands in
   * the second item with offset 15.
   */
  public final CellOffset rowPosAtPx(int flags, int y)
  {
    CellOffset result = new CellOffset();
    int pane;
    if ((flags & 0x2) != 0) {
      pane = 1;      
    }else{
      pane = 0;
    }

    CellOffset localCellOffset = this.rowAnchors[pane];  
    int row = localCellOffset.x;
    int bottom = -localCellOffset.y;
    
    if (y >= 0) {

      LargePool localLargePool = this.rowSpans[pane];
      int count = localLargePool.top;

      if (count <= 0) {
        return null;
      }
      
      int index = 0;
      for (;;) {
        int next = index + 1;
        LargeItem localCellOffsetItem = (LargeItem)localLargePool.items[index];
        row = localCellOffsetItem.index;
        bottom += localCellOffsetItem.value;
        // Past the last pooled item, rows continue at their live heights until one reaches y.
        if (next >= count) {
          for (; y > bottom; bottom += rowHeightAt(row, false)) {
            row++;
          }
          break;
        }
        if (y <= bottom) {
          break;
        }
        index = next;
      }
      
    }else{
      // Negative y climbs rows above the anchor until a row's top is at or above y.
      for (; y <= bottom; bottom -= rowHeightAt(row, false)) {
        row--;
      }
      bottom += rowHeightAt(row, false);
    }   
    
    // The row is clamped to 0 through colCount before the offset is computed from the clamped
    // row's height.
    if (row < 0) {
      row = 0;      
    }else if (row > this.colCount) {
      row = this.colCount;
    }
    
    result.x = row;
    result.y = y - (bottom - rowHeightAt(row, false));
    return result;
  }

  /**
   * Column counterpart of rowPosAtPx, using flag bit 0x1 and the column pools; the extension past
   * the pool stops at lastCol.
   */
  public final CellPosition colPosAtPx(int flags, int x)
  {
    CellPosition result = new CellPosition();
    int lastCol;
    if (this.defaultColWidth > 0) {
      lastCol = this.rowCount;
    }else{
      lastCol = ((ColumnList) this.sheet.getColumnModel()).lastIndex();
    }
    int pane;
    if ((flags & 0x1) != 0) {
      pane = 1;
    }else{
      pane = 0;
    }

    CellPosition localCellPosition = this.colAnchors[pane];
    int startCol = localCellPosition.row;
    int right = -localCellPosition.column;
    int col;

    if (x >= 0) {

      SmallPool localSmallPool = this.colSpans[pane];
      int count = localSmallPool.top;
      if (count <= 0) {
        return null;
      }

      int index = 0;
      for (;;) {
        int next = index + 1;
        SmallItem localSmallItem = (SmallItem)localSmallPool.items[index];
        col = localSmallItem.index;
        right += localSmallItem.value;
        if (next >= count) {
          for (; x > right && col <= lastCol; col++, right += colWidthAt(col, false)) {}
          break;
        }
        if (x <= right) {
          break;
        }
        index = next;
      }
    }else{
      // Negative x starts at the column before the anchor and moves left until x lies within a
      // column.
      col = startCol - 1;
      right -= colWidthAt(col, false);
      for (; x <= right; right -= colWidthAt(col, false)) {
        col--;
      }
      right += colWidthAt(col, false);
    }

    if (col < 0) {
      col = 0;
    }else if (col > lastCol) {
      col = lastCol;
    }
    result.row = col;
    result.column = x - (right - colWidthAt(col, false));
    return result;
  }

  /**
   * Left edge of a column in sheet pixels; non-positive indices scale the default width, so column
   * 0 is at 0 and column -2 is at -2 times the default width.
   */
  public final int colOffset(int xpos, boolean flag)
  {
    if (xpos <= 0) {
      return this.defaultColWidth * xpos;
    }
    return sumColWidths(0, xpos - 1, flag);
  }

  /**
   * Top edge of a row in sheet pixels; non-positive indices scale the default height.
   */
  public final int rowOffset(int ypos, boolean flag)
  {
    if (ypos <= 0) {
      return this.defaultRowHeight * ypos;
    }
    return sumRowHeights(0, ypos - 1, flag);
  }

  /**
   * Like rowPosAtPx, but returns only the row index. An empty pool or a negative row gives 0, and
   * the result is capped at colCount.
   */
  public final int rowAtPx(int flags, int y)
  {
    int result = 0;
    int pane;
    if ((flags & 0x2) != 0) {
      
      pane = 1;
    }else{
      
      pane = 0;
    }
    
    CellOffset localCellOffset = this.rowAnchors[pane];
  
    int row = localCellOffset.x;
    int bottom = -localCellOffset.y;
    if (y >= 0) {
      LargePool localLargePool = this.rowSpans[pane];
      int count = localLargePool.top;
      if (count <= 0) {
        return result;
      }
      int index = 0;
      for (;;) {
        int next = index + 1;
        LargeItem localCellOffsetItem = (LargeItem)localLargePool.items[index];
        row = localCellOffsetItem.index;
        bottom += localCellOffsetItem.value;
        if (next >= count) {
          // The extension past the last pooled row stops when x is covered or when a zero-height
          // row is met while the default height is also zero.
          for (; y > bottom && (rowHeightAt(row, false) != 0 || this.defaultRowHeight != 0); row++, bottom += rowHeightAt(row, false)) {}
          break;
        }
        if (y <= bottom) {
          break;
        }
        index = next;
      }
    } else {
      for (; y <= bottom; bottom -= rowHeightAt(row, false)) {
        row--;
      }
    }
    
    if (row >= 0) {    
      result = row > this.colCount ? this.colCount : row;
    }

    return result;
  }

  /**
   * Like colPosAtPx, but returns only the column index. An empty pool or a negative column gives
   * 0, and the result is capped at lastCol.
   */
  public final int colAtPx(int flags, int x)
  {
    int result = 0;
    int lastCol;
    if (this.defaultColWidth > 0) {
      lastCol = this.rowCount;
    }else{
      lastCol = ((ColumnList) this.sheet.getColumnModel()).lastIndex();
    }
    int pane;
    if (!((flags & 0x1) != 0))
    {
      pane = 0;
    }
    else
    {
      pane = 1;
    }

    CellPosition anchor = this.colAnchors[pane];

    int startCol = anchor.row;
    int right = -anchor.column;
    int col;
    
    if (x >= 0) {

      SmallPool localSmallPool = this.colSpans[pane];
      int count = localSmallPool.top;
      if (count <= 0) {
        
        return result;
      }

      int index = 0;
      for (;;) {
        int next = index + 1;
        SmallItem localSmallItem = (SmallItem)localSmallPool.items[index];
        col = localSmallItem.index;
        right += localSmallItem.value;
        if (next >= count) {
          for (; x > right && col <= lastCol; col++, right += colWidthAt(col, false)) {}
          break;
        }
        if (x <= right) {
          break;
        }
        index = next;
      }
    }else{
      col = startCol - 1;
      for (int edge = right - colWidthAt(col, false); x <= edge; edge -= colWidthAt(col, false)) {
        col--;
      }
    }

    if (col >= 0) {
      result = col > lastCol ? lastCol : col;
    }
    return result;
  }

  // returns the column whose right border lies within the touch slop of x, or -1
  public final int colBorderAtPx(int flags, int x)
  {
    // An empty pool returns 0, not -1. A touch within twice the slop of the pane's left edge
    // returns the column before the first visible one. Otherwise the walk goes along right edges,
    // accepting a hit within 1.5 times the slop.
    int result = 0;
    int pane;
    if ((flags & 0x1) != 0) {
      pane = 1;
    }else{
      pane = 0;
    }
    int right = -this.colAnchors[pane].column;
    if (x >= 0) {
      SmallPool localSmallPool = this.colSpans[pane];
      if (localSmallPool.top <= 0) {
        return result;
      }
      SmallItem first = (SmallItem)localSmallPool.items[0];
      int col = first.index;
      if (col > 0 && this.touchSlop * 2 + x > right && x - this.touchSlop * 2 < right) {
        return col - 1;
      }
      int edge = right + first.value;
      int next = col;
      for (; col < this.sheet.getBook().getMaxColumn(); col++) {
        // Inside the window, the walk keeps advancing past edges that are still left of x + slop.
        // With a 10 px slop, column 3 ending at 64 and column 4 at 64 px wide, x = 70 advances
        // once, to 128, and returns 3.
        if (x + this.touchSlop * 1.5 > edge && x - this.touchSlop * 1.5 < edge) {
          while (this.touchSlop + x > edge) {
            next++;
            edge += colWidthAt(next, false);
            col++;
          }
          return col - 1;
        }
        // Once an edge lies beyond x + slop without a hit, no later border can match, so -1 is
        // returned.
        if (this.touchSlop + x < edge) {
          return -1;
        }
        next++;
        edge += colWidthAt(next, false);
      }
    }
    return -1;
  }

  // returns the row whose bottom border lies within the touch slop of y, or -1
  public final int rowBorderAtPx(int flags, int y)
  {
    // Row counterpart of colBorderAtPx, using flag bit 0x2 and a hit window of one slop; the walk
    // is bounded by the book's maximum row.
    int result = 0;
    int pane;
    if ((flags & 0x2) != 0) {
      pane = 1;
    }else{
      pane = 0;
    }
    int bottom = -this.rowAnchors[pane].y;
    if (y >= 0) {
      LargePool localLargePool = this.rowSpans[pane];
      if (localLargePool.top <= 0) {
        return result;
      }
      LargeItem first = (LargeItem)localLargePool.items[0];
      int row = first.index;
      if (row > 0 && this.touchSlop * 2 + y > bottom && y - this.touchSlop * 2 < bottom) {
        return row - 1;
      }
      int edge = bottom + first.value;
      int next = row;
      for (; row < this.sheet.getBook().getMaxRow(); row++) {
        if (this.touchSlop + y > edge && y - this.touchSlop < edge) {
          while (this.touchSlop + y > edge) {
            next++;
            edge += rowHeightAt(next, false);
            row++;
          }
          return row - 1;
        }
        if (this.touchSlop + y < edge) {
          return -1;
        }
        next++;
        edge += rowHeightAt(next, false);
      }
    }
    return -1;
  }

  /**
   * Screen x across both panes: frozen columns are measured from pane 0's anchor, and other
   * columns from pane 1's anchor plus the visible width of the frozen part. For example, with
   * frozenCols 2 at 64 px from anchor (0,0) and pane 1 anchored at (10,5), column 12 lands at 128
   * + 123 = 251.
   */
  public final int colToScreenX(int col)
  {
    int x;
    if (this.hasFrozenCols) {
      if (col < this.frozenCols) {
        x = colToPaneX(col);
      }else{
        CellPosition left = this.colAnchors[0];
        int frozenPart = sumColWidths(left.row, this.frozenCols - 1, false) + -left.column;
        CellPosition right = this.colAnchors[1];
        x = frozenPart + colDistance(col, right.row, right.column);
      }
    }else{
      x = colToPaneX(col);
    }
    return x;
  }

  /**
   * Row counterpart of colToScreenX, adding the visible height of the frozen rows for rows in pane
   * 1.
   */
  public final int rowToScreenY(int row)
  {
    int y;
    if (this.hasFrozenRows) {
      if (row < this.frozenRows) {
        y = rowToPaneY(row);
      }else{
        CellOffset top = this.rowAnchors[0];
        int frozenPart = sumRowHeights(top.x, this.frozenRows - 1, false) + -top.y;
        CellOffset bottom = this.rowAnchors[1];
        y = frozenPart + rowDistance(row, bottom.x, bottom.y);
      }
    }else{
      y = rowToPaneY(row);
    }
    return y;
  }

  /**
   * Pane-local x, with the pane chosen from the column index rather than from flags.
   */
  public final int colToPaneX(int col)
  {
    int pane = this.hasFrozenCols && col < this.frozenCols ? 0 : 1;
    CellPosition anchor = this.colAnchors[pane];
    return colDistance(col, anchor.row, anchor.column);
  }

  public final int rowToPaneY(int row)
  {
    int pane = this.hasFrozenRows && row < this.frozenRows ? 0 : 1;
    CellOffset anchor = this.rowAnchors[pane];
    return rowDistance(row, anchor.x, anchor.y);
  }

  /**
   * Pane-local x, with the pane chosen by flag bit 0x1 regardless of the column index.
   */
  public final int colToX(int flags, int col)
  {
    int pane = (flags & 0x1) != 0 ? 1 : 0;
    CellPosition anchor = this.colAnchors[pane];
    return colDistance(col, anchor.row, anchor.column);
  }

  public final int rowToY(int flags, int row)
  {
    int pane = (flags & 0x2) != 0 ? 1 : 0;
    CellOffset anchor = this.rowAnchors[pane];
    return rowDistance(row, anchor.x, anchor.y);
  }

  /**
   * Signed pixel distance from the pane's visible left edge to a column's left edge. With anchor
   * column 5 at offset 10 and 64 px columns, column 3 is -10 - 128 = -138.
   */
  public final int colDistance(int col, int anchorCol, int anchorOffset)
  {
    int distance = -anchorOffset;
    if (col > anchorCol) {
      distance += sumColWidths(anchorCol, col - 1, false);
    }else if (col < anchorCol) {
      distance -= sumColWidths(col, anchorCol - 1, false);
    }
    return distance;
  }

  public final int rowDistance(int row, int anchorRow, int anchorOffset)
  {
    int distance = -anchorOffset;
    if (row > anchorRow) {
      distance += sumRowHeights(anchorRow, row - 1, false);
    }else if (row < anchorRow) {
      distance -= sumRowHeights(row, anchorRow - 1, false);
    }
    return distance;
  }

  /**
   * Clips a column's left edge to pane bounds, using colIndex as the pane widths: pane 0 positions
   * floor at 0; pane 1 positions are at least colIndex[0] and are capped at colIndex[0] +
   * colIndex[1] once the column is past the last pooled column.
   */
  private int colClipX(int col)
  {
    int x;
    if (col < this.frozenCols) {
      CellPosition anchor = this.colAnchors[0];
      if (col > anchor.row) {
        x = colDistance(col, anchor.row, anchor.column);
        if (x <= 0) {
          x = 0;
        }
      }else{
        x = 0;
      }
    }else{
      CellPosition anchor = this.colAnchors[1];
      if (col <= anchor.row) {
        x = this.colIndex[0];
      }else if (this.colSpans[1].top > 0 && col > ((SmallItem)this.colSpans[1].peek()).index) {
        x = this.colIndex[0] + this.colIndex[1];
      }else{
        int distance = colDistance(col, anchor.row, anchor.column);
        x = (distance <= 0 ? 0 : distance) + this.colIndex[0];
      }
    }
    return x;
  }

  /**
   * Row counterpart of colClipX, using rowIndex as the pane heights.
   */
  private int rowClipY(int row)
  {
    int y;
    if (row < this.frozenRows) {
      CellOffset anchor = this.rowAnchors[0];
      if (row > anchor.x) {
        y = rowDistance(row, anchor.x, anchor.y);
        if (y <= 0) {
          y = 0;
        }
      }else{
        y = 0;
      }
    }else{
      CellOffset anchor = this.rowAnchors[1];
      if (row <= anchor.x) {
        y = this.rowIndex[0];
      }else if (this.rowSpans[1].top > 0 && row > ((LargeItem)this.rowSpans[1].peek()).index) {
        y = this.rowIndex[0] + this.rowIndex[1];
      }else{
        int distance = rowDistance(row, anchor.x, anchor.y);
        y = (distance <= 0 ? 0 : distance) + this.rowIndex[0];
      }
    }
    return y;
  }

  /**
   * Resolves a shape's bounds in sheet pixels: cell-anchored bounds are converted directly, and
   * child bounds are converted against the container's bounds, computed recursively; any other
   * bounds type throws.
   */
  public final Rectangle getShapeBounds(IShape shape, boolean flag)
  {
    ShapeCopyable bounds = shape.getBounds();
    Rectangle rectangle;
    if (bounds instanceof ShapeBounds) {
      rectangle = getAnchorBounds((ShapeBounds)bounds, flag);
    }else{
      if (!(bounds instanceof ChildBounds)) {
        throw new IllegalArgumentException("WTH... " + shape);
      }
      rectangle = ((ChildBounds)bounds).convert(getShapeBounds((IShape)shape.getContainer(), flag));
    }
    return rectangle;
  }

  /**
   * Converts a cell anchor into a rectangle: each corner is the cell's edge plus its fractional
   * offset. For example, a 100 px column with firstColOffset 512 adds 100*512 >> 10 = 50 px, and a
   * 20 px row with firstRowOffset 128 adds 10 px.
   */
  public final Rectangle getAnchorBounds(ShapeBounds shapeBounds, boolean flag)
  {
    CellAnchor anchor = shapeBounds.anchor;
    int row1 = anchor.firstRow;
    int col1 = anchor.firstCol;
    int row2 = anchor.lastRow;
    int col2 = anchor.lastCol;
    Rectangle rectangle = new Rectangle();
    int left = colOffset(col1, flag);
    int top = rowOffset(row1, flag);
    int width1 = colWidthAt(col1, flag);
    int height1 = rowHeightAt(row1, flag);
    // column offsets are stored in 1/1024 and row offsets in 1/256 of the cell size
    rectangle.x = (int)((width1 * anchor.firstColOffset >> 10) + 0.5) + left;
    rectangle.y = (int)((height1 * anchor.firstRowOffset >> 8) + 0.5) + top;
    int right = colOffset(col2, flag);
    int bottom = rowOffset(row2, flag);
    int width2 = colWidthAt(col2, flag);
    int height2 = rowHeightAt(row2, flag);
    // Width and height run from the top-left point to the bottom-right anchor point.
    rectangle.width = right + (int)((width2 * anchor.lastColOffset >> 10) + 0.5) - rectangle.x;
    rectangle.height = (int)((anchor.lastRowOffset * height2 >> 8) + 0.5) + bottom - rectangle.y;
    return rectangle;
  }

  /**
   * Uses lastCol + 1 and lastRow + 1 so the rectangle covers the far edge of the last cell; every
   * edge is clipped to the pane bounds.
   */
  public final void getRangeRect(CellRange range, Rect rect)
  {
    rect.left = colClipX(range.firstCol);
    rect.right = colClipX(range.lastCol + 1);
    rect.top = rowClipY(range.firstRow);
    rect.bottom = rowClipY(range.lastRow + 1);
  }

  /**
   * Computes a range's rectangle in one pane's local pixels, with panes chosen by flags. A
   * reversed range is normalized in place on the caller's object. The range is then intersected
   * with the pane's visible cells, from its anchor to the last pooled item.
   */
  public final void getPaneRangeRect(int flags, CellRange range, Rect rect)
  {
    int rowPane = 1;
    int colPane;
    if ((flags & 0x1) != 0) {
      colPane = 1;
    }else{
      colPane = 0;
    }
    if ((flags & 0x2) == 0) {
      rowPane = 0;
    }
    CellOffset rowAnchor = this.rowAnchors[rowPane];
    CellPosition colAnchor = this.colAnchors[colPane];
    if (range.firstRow > range.lastRow) {
      range.setBounds(range.lastRow, range.firstCol, range.firstRow, range.lastCol);
    }
    if (range.firstCol > range.lastCol) {
      range.setBounds(range.firstRow, range.lastCol, range.lastRow, range.firstCol);
    }
    int top = Math.max(rowAnchor.x, range.firstRow);
    int left = Math.max(colAnchor.row, range.firstCol);
    int bottom = Math.min(((LargeItem)this.rowSpans[rowPane].peek()).index, range.lastRow) + 1;
    int right = Math.min(((SmallItem)this.colSpans[colPane].peek()).index, range.lastCol) + 1;
    rect.left = colDistance(left, colAnchor.row, colAnchor.column);
    rect.top = rowDistance(top, rowAnchor.x, rowAnchor.y);
    rect.right = colDistance(right, colAnchor.row, colAnchor.column);
    rect.bottom = rowDistance(bottom, rowAnchor.x, rowAnchor.y);
  }

  // fills the pool with visible rows until the given height is covered
  private int loadRowSpans(LargePool pool, int height, int startRow, int startOffset)
  {
    // Starts with the bottom at minus the offset, so a partly scrolled first row counts only its
    // visible part. With a 50 px pane, offset 5 and 20 px rows, the bottoms are 15, 35 and 55,
    // giving 3 items.
    int count = 0;
    if (pool != null) {
      CVSheet localCVSheet = this.sheet;
      short rowHeight = this.defaultRowHeight;
      int lastRow = this.colCount;
      int bottom = -startOffset;
      count = 0;
      do {
        Cell rowInfo = localCVSheet.getRowInfo(startRow);
        int size;
        if (rowInfo != null) {
          // A hidden row adds no item; in a do-while, continue jumps to the loop test, so the
          // lastRow limit still applies.
          if (rowInfo.isHidden()) {
            startRow++;
            continue;
          }
          size = rowHeightPx(rowInfo, false);
        }else{
          size = rowHeight;
        }
        int next = count + 1;
        LargeItem item = (LargeItem)pool.get(count);
        item.index = startRow;
        item.value = size;
        bottom += size;
        startRow++;
        count = next;
      } while (bottom < height && startRow <= lastRow);
      pool.top = count;
      return count;
    }
    return count;
  }

  // fills the pool with visible columns until the given width is covered
  private int loadColSpans(SmallPool pool, int width, int startCol, int startOffset)
  {
    // Fills columns until the width is covered or lastCol is passed; hidden and zero-width columns
    // advance the index without an item.
    int count = 0;
    if (pool != null) {
      ColumnList objColumnList = ((ColumnList) this.sheet.getColumnModel());
      if (objColumnList != null) {
        short colWidth = this.defaultColWidth;
        int lastCol = this.rowCount;
        int right = -startOffset;
        count = 0;
        do {
          OutlineRange range = objColumnList.findSpan(startCol);
          int size;
          if (range != null) {
            if (range.isHidden()) {
              size = 0;
            }else{
              size = colWidthPx(range, false);
            }
          }else{
            // A column outside every span, with a zero default width, ends the fill.
            if (colWidth == 0) {
              break;
            }
            size = colWidth;
          }
          if (size > 0) {
            int next = count + 1;
            SmallItem item = (SmallItem)pool.get(count);
            if (item != null) {
              item.index = startCol;
              item.value = size;
            }
            right += size;
            count = next;
          }
          startCol++;
        } while (right < width && startCol <= lastCol);
        pool.top = count;
        return count;
      }
    }
    return count;
  }

  /**
   * Applies a pixel delta to pane 1 and writes the resulting top row and left column back to the
   * sheet. In right-to-left sheets a positive dx moves the position left.
   */
  private void moveBy(int dx, int dy)
  {
    if (dx != 0) {
      if (this.sheet.isRightToLeft()) {
        shiftColPane(1, this.colIndex[1], this.viewRowPx[1] - dx);
      }else{
        shiftColPane(1, this.colIndex[1], this.viewRowPx[1] + dx);
      }
    }
    if (dy != 0) {
      shiftRowPane(2, this.rowIndex[1], dy);
    }
    // With frozen columns, the new first scrolling column is stored in frozenCol; otherwise it is
    // stored as the raw left column. Rows are handled the same way below.
    if (this.sheet.getLeftCol() != this.colAnchors[1].row) {
      if (this.hasFrozenCols) {
        this.sheet.frozenCol = this.colAnchors[1].row;
      }else{
        this.sheet.setLeftColRaw(this.colAnchors[1].row);
      }
    }
    if (this.sheet.getTopRow() != this.rowAnchors[1].x) {
      if (this.hasFrozenRows) {
        this.sheet.frozenRow = this.rowAnchors[1].x;
      }else{
        this.sheet.setTopRowRaw(this.rowAnchors[1].x);
      }
    }
  }

  /**
   * Rescales first so the refills use the new sizes and anchors.
   */
  private void applyZoom(float zoom)
  {
    rescale(zoom);
    refreshRowPanes();
    refreshColPanes();
  }

  @Override
  public final void propertyChange(PropertyChangeEvent event)
  {
    // Names are compared by reference with ==, so a branch runs only when the event carries the
    // identical String instance, such as the same literal.
    String propertyName = event.getPropertyName();
    if (propertyName == "movedBy") {
      Point newValue = (Point)event.getNewValue();
      moveBy(newValue.x, newValue.y);
    }else if (propertyName != "cellData" && propertyName != "cellContent") {
      if (propertyName == "zoom") {
        applyZoom(((Float)event.getNewValue()).floatValue());
      }else if (propertyName != "sizeChanged" && propertyName != "hiddenAttributeChanged"
          && propertyName != "cellDataShifted" && propertyName != "autofit") {
        if (propertyName != "x" && propertyName != "colLeft") {
          if (propertyName != "y" && propertyName != "rowTop") {
            // Format changes can alter row heights, so only the row pools are refilled.
            if (propertyName == "cellFormat") {
              refreshRowPanes();
            }else if (propertyName == "sheetFrozen") {
              resetIndices();
              recomputeLayout();
              loadSplits(this.sheet);
            }else if (propertyName != "pivotZoomAdjusting" && propertyName != "pivotZoomAdjusted") {
              if (propertyName == "pivotZoomStarted") {
                this.pivotState = (FormatInfo)event.getNewValue();
              }
            }else{
              // After zooming, the layout moves so the pivot point of the gesture stays under the
              // focus point; this only happens on sheets that are not frozen.
              float oldZoom = this.zoom;
              float floatValue = (Float)event.getNewValue();
              applyZoom(floatValue);
              if (!this.sheet.isFrozen()) {
                // keep the pivot point of the zoom gesture under the finger
                float ratio = floatValue / oldZoom;
                float focusX = this.pivotState.x;
                float focusY = this.pivotState.y;
                // The pivot cell's pane-local edges plus its fractional offsets (endCol in 1/1024,
                // endRow in 1/256) give its new position. The header sizes are scaled by the zoom
                // ratio, and in right-to-left sheets x is clamped to the visible width.
                int colX = colToX(this.pivotState.type, this.pivotState.startCol);
                int rowY = rowToY(this.pivotState.type, this.pivotState.startRow);
                int colWidth = colWidthAt(this.pivotState.startCol, false);
                int rowHeight = rowHeightAt(this.pivotState.startRow, false);
                int newX = this.sheet.isRightToLeft()
                    ? (int)Math.max(0, Math.min(colX + colWidth * this.pivotState.endCol / 1024.0F + 0.5F,
                        this.view.getWidth() - this.view.getRowHeaderWidth()))
                    : (int)(colX + colWidth * this.pivotState.endCol / 1024.0F + this.view.getRowHeaderWidth() * ratio + 0.5F);
                float newY = rowY + this.pivotState.endRow * rowHeight / 256.0F;
                moveBy(newX - (int)focusX, (int)(ratio * this.view.getColHeaderHeight() + newY + 0.5F) - (int)focusY);
              }
            }
          }else{
            // Vertical position changes rebuild the splits and refill only the row pools.
            resetIndices();
            recomputeLayout();
            loadSplits(this.sheet);
            refreshRowPanes();
          }
        }else{
          // Horizontal position changes rebuild the splits and refill only the column pools.
          resetIndices();
          recomputeLayout();
          loadSplits(this.sheet);
          refreshColPanes();
        }
      }else{
        // Size, hidden, shift and autofit changes recompute the layout and refill both axes but
        // keep the current anchors.
        resetIndices();
        recomputeLayout();
        refreshRowPanes();
        refreshColPanes();
      }
    }else{
      // Cell data changes widen the tracked extents to reach the selection's last row and column,
      // then refill the pools and clear the caches.
      Selection2 selection = this.sheet.getSelection();
      int lastRow = selection.currentRange().lastRow;
      int lastCol = selection.currentRange().lastCol;
      if (lastRow > this.visibleCols) {
        this.visibleCols = lastRow;
      }
      if (lastCol > this.visibleRows) {
        this.visibleRows = lastCol;
      }
      resetIndices();
      refreshRowPanes();
      refreshColPanes();
      this.colCache.clear();
      this.rowCache.clear();
      this.spanCache.clear();
    }
  }

  /**
   * The first column shown on screen: pane 0's anchor when columns are frozen, otherwise pane 1's.
   */
  public final int getLeftCol()
  {
    return this.colAnchors[this.hasFrozenCols ? 0 : 1].row;
  }

  public final int getTopRow()
  {
    return this.rowAnchors[this.hasFrozenRows ? 0 : 1].x;
  }

  /**
   * Index of the last pooled column in the leftmost pane; any exception while reading the pool
   * yields 0.
   */
  public final int getLastVisibleCol()
  {
    int col = 0;
    try {
      col = ((SmallItem)this.colSpans[this.hasFrozenCols ? 0 : 1].peek()).index;
    } catch (Exception e) {}
    return col;
  }

  /**
   * Builds an upward delta of up to three visible rows. The move to the top of the current row
   * counts as one step only when more than half of that row is scrolled off. With 20 px rows and
   * anchor (10,15), the delta is -55, which lands on row 8 at offset 0.
   */
  protected final void scrollRowsUp()
  {
    int count = 1;
    int row = this.rowAnchors[1].x;
    int dy = -this.rowAnchors[1].y;
    if (this.rowAnchors[1].y <= rowHeightAt(row, false) / 2) {
      count = 0;
    }
    row--;
    for (; row >= 0; row--) {
      int height = rowHeightAt(row, false);
      if (height > 0) {
        dy -= height;
        if (++count >= 3) {
          break;
        }
      }
    }
    this.scrollDelta.x = 0;
    this.scrollDelta.y = dy;
    // The delta is posted through the view under the name "movedBy", the same name propertyChange
    // handles with moveBy.
    this.view.notifyEvent(this.movedEvent.setValues("movedBy", null, this.scrollDelta));
  }

  /**
   * Builds a downward delta of up to three visible rows, stopping at colCount. The rest of the
   * current row counts as a step only when less than half of it is scrolled off. With 20 px rows
   * and anchor (10,5), the delta is 55, which lands on row 13.
   */
  protected final void scrollRowsDown()
  {
    int count = 1;
    int row = this.rowAnchors[1].x;
    int height = rowHeightAt(row, false);
    int dy = rowHeightAt(row, false) - this.rowAnchors[1].y;
    if (this.rowAnchors[1].y >= height / 2) {
      count = 0;
    }
    row++;
    for (; row <= this.colCount; row++) {
      int rowHeight = rowHeightAt(row, false);
      if (rowHeight > 0) {
        dy += rowHeight;
        if (++count >= 3) {
          break;
        }
      }
    }
    this.scrollDelta.x = 0;
    this.scrollDelta.y = dy;
    this.view.notifyEvent(this.movedEvent.setValues("movedBy", null, this.scrollDelta));
  }

  /**
   * At a column boundary, scrolls back by the width of the nearest previous column with a width;
   * at column 0 the delta is 0. Otherwise it scrolls back to the current column's left edge.
   */
  protected final void scrollColumnLeft()
  {
    int col = this.colAnchors[1].row;
    int offset = this.colAnchors[1].column;
    if (offset <= 0) {
      this.scrollDelta.x = 0;
      col--;
      for (; col >= 0; col--) {
        this.scrollDelta.x = -colWidthAt(col, false);
        if (this.scrollDelta.x != 0) {
          break;
        }
      }
    }else{
      this.scrollDelta.x = -offset;
    }
    this.scrollDelta.y = 0;
    this.view.notifyEvent(this.movedEvent.setValues("movedBy", null, this.scrollDelta));
  }

  /**
   * Scrolls forward to the next column boundary.
   */
  protected final void scrollColumnRight()
  {
    int col = this.colAnchors[1].row;
    int offset = this.colAnchors[1].column;
    int width = colWidthAt(col, false);
    int dx = offset > 0 ? width - offset : width;
    this.scrollDelta.x = dx;
    this.scrollDelta.y = 0;
    this.view.notifyEvent(this.movedEvent.setValues("movedBy", null, this.scrollDelta));
  }

  /**
   * Pages by the pane height minus 30 px; for example, an 800 px pane moves 770 px.
   */
  protected final void pageUp()
  {
    this.scrollDelta.x = 0;
    this.scrollDelta.y = -(this.rowIndex[1] - 30);
    this.view.notifyEvent(this.movedEvent.initialize(this, "movedBy", null, this.scrollDelta));
  }

  protected final void pageDown()
  {
    this.scrollDelta.x = 0;
    this.scrollDelta.y = this.rowIndex[1] - 30;
    this.view.notifyEvent(this.movedEvent.initialize(this, "movedBy", null, this.scrollDelta));
  }

  /**
   * Converts an absolute target into a delta from pane 1's current scroll position.
   */
  protected final void scrollToPosition(int x, int y)
  {
    this.scrollDelta.x = x - this.viewRowPx[1];
    this.scrollDelta.y = y - this.viewColPx[1];
    this.view.notifyEvent(this.movedEvent.setValues("movedBy", null, this.scrollDelta));
  }

  /**
   * Moves pane 1 directly so the cell's edges meet the pane's start. Unlike moveBy, this neither
   * posts an event nor writes the top row or left column back to the sheet.
   */
  public final void jumpToCell(int row, int col)
  {
    int x = colOffset(col, false);
    int y = rowOffset(row, false);
    if (x != this.viewRowPx[1]) {
      if (this.sheet.isRightToLeft()) {
        shiftColPane(1, this.colIndex[1], x);
      }else{
        shiftColPane(1, this.colIndex[1], x);
      }
    }
    if (y != this.viewColPx[1]) {
      shiftRowPane(2, this.rowIndex[1], y - this.viewColPx[1]);
    }
  }

  /**
   * Rejects gestures slower than the platform's minimum fling velocity and returns false. A mostly
   * vertical fling (|vy/vx| > 2, for example vx 100 and vy 300) drops its horizontal part. The
   * scroller flings from pane 1's current position with effectively unbounded limits.
   */
  public final boolean fling(Object tag, float velocityX, float velocityY)
  {
    int scaledMinimumFlingVelocity = ViewConfiguration.get(this.view.getContext()).getScaledMinimumFlingVelocity();
    this.scroller.stop();
    boolean started;
    if (scaledMinimumFlingVelocity > (int)Math.hypot(velocityX, velocityY)) {
      started = false;
    }else{
      this.flingVelX = velocityX;
      this.flingVelY = velocityY;
      // mostly vertical flings scroll vertically only
      if (this.flingVelX != 0.0F && Math.abs(this.flingVelY / this.flingVelX) > 2.0F) {
        this.flingVelX = 0.0F;
      }
      ScrollHelper helper = this.scroller;
      int vx = (int)(this.flingVelX + 0.5F);
      int vy = (int)(this.flingVelY + 0.5F);
      helper.target = tag;
      helper.lastX = helper.owner.viewRowPx[1];
      helper.lastY = helper.owner.viewColPx[1];
      helper.scroller.fling(helper.lastX, helper.lastY, vx, vy, -2147483647, Integer.MAX_VALUE, -2147483647, Integer.MAX_VALUE);
      helper.owner.view.getContext();
      CalcViewerActivity.doNothing();
      helper.start();
      started = true;
    }
    return started;
  }

  /**
   * Targets below zero snap to 0, and targets inside the frozen band keep the current position on
   * that axis; the scroll runs for 600 ms and only starts if the target differs from the current
   * position.
   */
  public final void smoothScrollTo(Object tag, int x, int y)
  {
    this.scroller.stop();
    if (x < 0) {
      x = 0;
    }else if (x < this.rowSplitHeightBefore + this.rowSplitHeightAfter) {
      x = this.viewRowPx[1];
    }
    if (y < 0) {
      y = 0;
    }else if (y < this.colSplitWidthBefore + this.colSplitWidthAfter) {
      y = this.viewColPx[1];
    }
    if (this.viewRowPx[1] != x || this.viewColPx[1] != y) {
      ScrollHelper helper = this.scroller;
      helper.target = tag;
      helper.lastX = helper.owner.viewRowPx[1];
      helper.lastY = helper.owner.viewColPx[1];
      int startX = helper.lastX;
      int startY = helper.lastY;
      int dx = x - startX;
      // In right-to-left sheets the horizontal scroll distance is negated.
      int scrollDx = helper.owner.view.book.getActiveSheet().isRightToLeft() ? -dx : dx;
      helper.scroller.startScroll(startX, startY, scrollDx, y - startY, 600);
      helper.owner.view.getContext();
      CalcViewerActivity.doNothing();
      helper.start();
    }
  }

  public final boolean isScrolling()
  {
    return this.scroller != null && this.scroller.isRunning();
  }

  /**
   * Stops the helper and marks it finished.
   */
  public final void stopScrolling()
  {
    this.scroller.stop();
    this.scroller.finished = true;
  }
}
