/*
 * Shows one spreadsheet as four sheet panes (frozen top-left, top-right, bottom-left, and the
 * bottom-right pane that scrolls both ways), plus column and row headers, a corner header, a
 * selection overlay and a helper layer. It places all of these for the current frozen split and
 * reading direction. One SheetLayout holds the scroll and geometry that every pane and header
 * reads. Property changes arrive in propertyChange, are handled here, then go to that layout and
 * then to the child views. Touches go to the children first and then to gesture and scale
 * detectors, whose pinch steps leave as pivot-zoom events through the event notifier. setBook must
 * run before layout or scrolling, because those read the bound sheet and build the child views.
 */
package com.tf.thinkdroid.calc.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tf.base.DebugLog;
import com.tf.cvcalc.doc.BookObserver;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calcchart.PropertyChangeHandler;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.widget.track.ShapeTrack;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

public class BookView extends ViewGroup
  implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, CalcPropertyListener
{
  /**
   * The last bounds given to onLayout, so that relayout can run the layout again without waiting
   * for a new pass from the parent.
   */
  private int lastLeft;
  private int lastTop;
  private int lastRight;
  private int lastBottom;
  protected SheetHeaderView sheetHeader;
  protected HelperLayerView helperLayer;
  public SelectionView selectionView;
  public float zoomLevel;
  /**
   * Limits applied by clampZoom to every zoom set through setZoomFactor and to every pinch step;
   * setZoomLimits replaces them.
   */
  public float zoomMin = 0.25F;
  public float zoomMax = 4.0F;
  public CVSheet sheet;
  public CalcBook book;
  public SheetLayout layout;
  /**
   * Filled by updateSelectionRect with the sheet area beside and below the headers, at origin 0,0;
   * scrollToPosition reads it as the visible rectangle.
   */
  protected Rectangle viewBounds = new Rectangle();
  /**
   * Reused as the output buffer of scrollToPosition, so that no new Point is made on each call.
   */
  private Point pivotPoint = new Point();
  private Rect layoutRect = new Rect();
  /**
   * Until this is true, onLayout only records its bounds and places no child; setBook and relayout
   * set it.
   */
  private boolean layoutReady;
  public boolean selectionModeFlag;
  public boolean zoomDirty;
  boolean selectionModeEnabled = false;
  boolean scaling = false;
  public boolean initialized;
  protected CVMutableEvent mutableEvent = new CVMutableEvent(this);
  public boolean panEnabled = false;
  public boolean flagX = false;
  public boolean flagY = false;
  public boolean flagZ = false;
  public boolean cellSelectionVisible = false;
  /** true while touches go to the sheet only (no shape tracking). */
  public boolean locked;
  /** which edges of the selection a drag in selection mode moves */
  public boolean dragLeft, dragRight, dragTop, dragBottom;
  /** double tap zoom: whether the view is zoomed to 100% and the zoom to go back to */
  public boolean zoomToggled;
  public float zoomScale = 1.0F;
  /** a drag at the selection's corner handle extends the selection */
  public boolean forceSelection;
  /** a long press on a sheet starts selection mode */
  public boolean longPressEnabled = true;
  /** a drag on a selected header extends the selection */
  public boolean canResize = true, canMove = true;
  /**
   * True from a pivotZoomStarted event until pivotZoomAdjusted; while it is set, propertyChange
   * keeps zoom events away from the layout and the child views.
   */
  private boolean pivotZoomActive = false;

  /**
   * Pane indexes, as set in init: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; 3 is the
   * pane that scrolls on both axes and the one smooth scrolls run on.
   */
  protected SheetView sheetTopLeft;
  protected SheetView sheetTopRight;
  protected SheetView sheetBottomLeft;
  protected SheetView sheetBottomRight;
  protected ColHeaderView colHeaderLeft;
  protected ColHeaderView colHeaderRight;
  protected RowHeaderView rowHeaderTop;
  protected RowHeaderView rowHeaderBottom;
  protected FinderView finder;
  protected ViewParent finderParent;
  /**
   * A second layout at zoom 1.0, used only by layoutShapes; propertyChange clears it on
   * activeBook, so the next call builds a fresh one.
   */
  private SheetLayout shapeLayout = null;
  /**
   * Fans each property change that this view does not consume out to the helper layer, the four
   * panes and the four headers.
   */
  private PropertyChangeSupport propertySupport;
  private PropertyChangeHandler eventNotifier;
  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  /**
   * Start state of a pinch or point zoom: the starting scale, the focus point, the pane bits in
   * type, and, on unfrozen sheets, the cell under the focus with its offsets inside that cell.
   */
  private FormatInfo pivotState;
  /**
   * Finger span when the pinch began; each zoom step is the start scale times the current span
   * divided by this value.
   */
  private float pivotSpan;
  /**
   * When true, onScale ignores steps and onScaleEnd only clears the flag, sending no final zoom.
   */
  private boolean scaleSuppressed;
  private SPenHoverFlingListener hoverFlingListener;
  private boolean showDialog;
  /**
   * Built again for each book in setBook; setVisibleRows hands it the rows to measure.
   */
  LenientAutoRowHeight autoHeight;

  public BookView(Context context) {
    super(context);
    init(context);
  }

  public BookView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public BookView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init(context);
  }

  /**
   * Sets only selectionModeEnabled; selectionModeFlag, which propertyChange reads, changes only
   * through selectionMode property events.
   */
  public void setSelectionMode(boolean enabled){
  
	  selectionModeEnabled =enabled;
	 
  }



/**
 * Builds every child view and listener once. Only the corner header becomes a child here; setBook
 * adds the rest the first time a book arrives.
 */
private void init(Context context)
  {
    setWillNotDraw(false);
    layout = new SheetLayout(context);
    sheetHeader = new SheetHeaderView(context, this);
    helperLayer = new HelperLayerView(context);
    selectionView = new SelectionView(this, context);
    // The pane number passed here is the index that getSheetView, getSheetWidth and
    // indexOfSheetView use.
    sheetTopLeft = createSheetView(context, 0);
    sheetTopRight = createSheetView(context, 1);
    sheetBottomLeft = createSheetView(context, 2);
    sheetBottomRight = createSheetView(context, 3);
    colHeaderLeft = createColHeader(context, 0);
    colHeaderRight = createColHeader(context, 1);
    rowHeaderTop = createRowHeader(context, 0);
    rowHeaderBottom = createRowHeader(context, 2);
    // The left column header and the top row header belong to the frozen part; the right and
    // bottom headers scroll with the main pane.
    colHeaderLeft.setFrozen(true);
    rowHeaderTop.setFrozen(true);
    colHeaderRight.setFrozen(false);
    rowHeaderBottom.setFrozen(false);
    // Registration order sets the order in which child views receive forwarded property changes.
    PropertyChangeSupport support = new PropertyChangeSupport(this);
    support.addPropertyChangeListener(this.helperLayer);
    support.addPropertyChangeListener(this.sheetTopLeft);
    support.addPropertyChangeListener(this.sheetTopRight);
    support.addPropertyChangeListener(this.sheetBottomLeft);
    support.addPropertyChangeListener(this.sheetBottomRight);
    support.addPropertyChangeListener(this.rowHeaderTop);
    support.addPropertyChangeListener(this.rowHeaderBottom);
    support.addPropertyChangeListener(this.colHeaderLeft);
    support.addPropertyChangeListener(this.colHeaderRight);
    this.propertySupport = support;
    addView(this.sheetHeader);
    setDrawingCacheEnabled(false);
    this.gestureDetector = new GestureDetector(context, this);
    this.scaleDetector = new ScaleGestureDetector(context, this);
    this.selectionModeFlag = false;
    // Hidden (View.GONE) until a cellSelectionVisibility change makes it visible.
    this.selectionView.setVisibility(8);
    // Turns hover flings into layout flings. The velocities are negated, so the content moves
    // against the hover direction.
    this.hoverFlingListener = new SPenHoverFlingListener() {
      public final void onFling(float velocityX, float velocityY) {
        SheetLayout sheetLayout = BookView.this.layout;
        float dx = -velocityX;
        float dy = -velocityY;
        // fling only when the scroller is stopped or the last fling is at least 700 ms old
        if (sheetLayout.scroller.finished || !sheetLayout.scroller.isRunning() && System.currentTimeMillis() - sheetLayout.scroller.endTime >= 700L) {
          sheetLayout.fling(this, dx, dy);
        }
      }

      // Reports whether the layout's scroller can still move in the negated direction, so the
      // hover helper knows if more scrolling is possible.
      public final boolean isMoreScroll(float velocityX, float velocityY) { return BookView.this.layout.scroller.canFling(-velocityX, -velocityY); } } ;

    this.initialized = true;
  }

  /**
   * Pane numbers other than 0 to 3 give 0; getSheetWidth follows the same mapping.
   */
  public final int getSheetHeight(int pane){ 
	  return pane == 3 ? this.sheetBottomRight.getHeight() : pane == 1 ? this.sheetTopRight.getHeight() : pane == 2 ? this.sheetBottomLeft.getHeight() : pane == 0 ? this.sheetTopLeft.getHeight() : 0; }

  public final int getSheetWidth(int pane)
  {
    return pane == 3 ? this.sheetBottomRight.getWidth() : pane == 1 ? this.sheetTopRight.getWidth() : pane == 2 ? this.sheetBottomLeft.getWidth() : pane == 0 ? this.sheetTopLeft.getWidth() : 0;
  }

  private SheetView createSheetView(Context context, int pane)
  {
    return new SheetView(this, context, pane);
  }

  private static ColHeaderView createColHeader(Context context, int pane) {
    return new ColHeaderView(context, pane);
  }

  private static RowHeaderView createRowHeader(Context context, int pane){ 
	return new RowHeaderView(context, pane);
	}

  public final SheetHeaderView getSheetHeader(){
	return this.sheetHeader; 
	}

  /**
   * Marks the layout as ready and lays out the children again with the bounds from the last
   * onLayout call, without waiting for the parent.
   */
  public final void relayout()
  {
    this.layoutReady = true;
    onLayout(true, this.lastLeft, this.lastTop, this.lastRight, this.lastBottom);
  }

protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    this.lastLeft = left;
    this.lastTop = top;
    this.lastRight = right;
    this.lastBottom = bottom;
    // Bounds are still recorded before a book is bound, so relayout can use them later.
    if (!this.layoutReady) {
      return;
    }
    int width = right - left;
    int height = bottom - top;

    Rect rect = this.layoutRect;
    SheetLayout sheetLayout = this.layout;
    // The frozen boundary is header size plus the layout's split sizes. With a 20 px column header
    // and colSplitWidthAfter 0, frozenBottom equals paneTop (20), so no frozen rows are shown.
    int headerHeight = 0 + this.colHeaderRight.getHeaderHeight();
    int frozenBottom = sheetLayout.colSplitWidthAfter + headerHeight;
    // The row header width depends on the row numbers that fit in the height below the frozen
    // rows, so it is measured for that height.
    int headerWidth = 0 + this.rowHeaderBottom.computeWidth(height - frozenBottom);
    int frozenRight = sheetLayout.rowSplitHeightAfter + headerWidth;
    rect.left = headerWidth;
    rect.top = headerHeight;
    rect.right = frozenRight;
    rect.bottom = frozenBottom;
    int paneLeft = rect.left;
    int paneTop = rect.top;
    int paneRight = rect.right;
    int paneBottom = rect.bottom;

    this.helperLayer.layout(0, 0, width, height);
    // In a right-to-left sheet each x is mirrored as width minus x: headers sit at the right edge
    // and the scrolling pane starts at x 0.
    if (this.sheet.isRightToLeft()) {
      this.selectionView.layout(0, paneTop, width, height);
      this.sheetHeader.layout(width - paneLeft, 0, width, paneTop);
      this.rowHeaderBottom.layout(width - paneLeft, paneBottom, width, height);
      this.colHeaderRight.layout(0, 0, width - paneRight, paneTop);
      this.sheetBottomRight.layout(0, paneBottom, width - paneRight, height);
    } else {
      this.selectionView.layout(paneLeft, paneTop, width, height);
      this.sheetHeader.layout( 0, 0, paneLeft, paneTop);
      this.rowHeaderBottom.layout( 0, paneBottom, paneLeft, height);
      this.colHeaderRight.layout(paneRight, 0, width, paneTop);
      this.sheetBottomRight.layout(paneRight, paneBottom, width, height);
    }

    // Frozen parts go through layoutChild, which hides any pane or header that ends up with zero
    // width or height when the sheet has no frozen rows or columns.
    if (this.sheet.isRightToLeft()) {
      layoutChild(this.colHeaderLeft, width - paneRight, 0, width - paneLeft, paneTop);
      layoutChild(this.rowHeaderTop, width - paneLeft, paneTop, width, paneBottom);
      layoutChild(this.sheetBottomLeft, width - paneRight, paneBottom, width - paneLeft, height);
      layoutChild(this.sheetTopRight, 0, paneTop, width - paneRight, paneBottom);
      layoutChild(this.sheetTopLeft, width - paneRight, paneTop, width - paneLeft, paneBottom);
      // Gives the helper layer the frozen corner in view coordinates, or 0 on an axis with no
      // frozen split. For example, left-to-right with paneLeft 40, paneRight 200, paneTop equal to
      // paneBottom gives (200, 0).
      this.helperLayer.setFrozenPoint(paneRight == paneLeft ? 0 : width - paneRight, paneBottom == paneTop ? 0 : paneBottom);
    } else {
      layoutChild(this.colHeaderLeft, paneLeft, 0, paneRight, paneTop);
      layoutChild(this.rowHeaderTop, 0, paneTop, paneLeft, paneBottom);
      layoutChild(this.sheetBottomLeft, paneLeft, paneBottom, paneRight, height);
      layoutChild(this.sheetTopRight, paneRight, paneTop, width, paneBottom);
      layoutChild(this.sheetTopLeft, paneLeft, paneTop, paneRight, paneBottom);
      this.helperLayer.setFrozenPoint(paneRight == paneLeft ? 0 : paneRight, paneBottom == paneTop ? 0 : paneBottom);
    }

    this.helperLayer.invalidate();
    this.selectionView.invalidate();
  }

  /**
   * Besides placing the view, makes it visible only when the rectangle has positive width and
   * height, and View.GONE otherwise.
   */
  private static void layoutChild(View view, int left, int top, int right, int bottom) {
    view.layout(left, top, right, bottom);

    if ((left >= right) || (top >= bottom))
      view.setVisibility(8);
    else
      view.setVisibility(0);
  }

  /**
   * Binds a book and its active sheet. A null book throws before any state changes.
   */
  public void setBook(CalcBook newBook) {
    if (newBook == null) {
      throw new NullPointerException();
    }

    // Children are added only for the first book, in drawing order: the scrolling pane at the
    // bottom, then the headers and frozen panes, then the selection overlay and the helper layer
    // on top.
    if (this.book == null) {
      addView(this.sheetBottomRight);
      addView(this.colHeaderRight);
      addView(this.rowHeaderBottom);
      addView(this.sheetBottomLeft);
      addView(this.colHeaderLeft);
      addView(this.sheetTopRight);
      addView(this.rowHeaderTop);
      addView(this.sheetTopLeft);
      addView(this.selectionView);
      addView(this.helperLayer);
    }

    this.book = newBook;

    // Makes sure the book has a BookObserver, creating one and storing it in the book's listeners
    // when none exists, and registers it with the current CalcEnvironment.
    BookObserver observer = this.book.getDocumentView();
    if (observer == null) {
      observer = new BookObserver(this.book);
      this.book.listeners = observer;
    }

    CalcEnvironment.getCurrent().addBook(new DocumentContext(observer));

    setActiveSheet(newBook.getActiveSheet2());
    this.autoHeight = new LenientAutoRowHeight(this.book);
    // The first auto-height pass covers the rows from the sheet's top row, capped at the book's
    // last row. For example, top row 100 gives rows 100 to 130.
    int startRow = this.book.getActiveSheet2().getTopRow();
    int startCol = this.book.getActiveSheet2().getLeftCol();
    // the first pass covers at most 30 rows
    this.setVisibleRows( startRow, Math.min(startRow + 30, this.book.getMaxRow()));
    if (!this.layoutReady) {
      this.layoutReady = true;
    }
  }

  /**
   * Builds a one-range region over every column from 0 to the book's last column, narrows it to
   * the given rows of the active sheet, and passes it to the auto-height helper.
   */
  public final void setVisibleRows(int firstRow, int lastRow) {
    CellRange range = new CellRange(0, 0, 0, this.book.getMaxColumn());
    SheetRegion region = new SheetRegion();
    region.add(range);
    region.getRaw(0).setFirstRow(firstRow);
    region.getRaw(0).setLastRow(lastRow);
    region.sheet = this.book.getActiveSheetIndex();
    this.autoHeight.computeColumnWidths(region);
  }

  /**
   * Reuses the given layout when there is one, or creates it otherwise, and always binds it to the
   * sheet at zoom 1.0.
   */
  private SheetLayout attachLayout(SheetLayout sheetLayout, CVSheet targetSheet, float zoom) {
    if (sheetLayout == null)
      sheetLayout = new SheetLayout(this, targetSheet, 1.0F);
    else {
      sheetLayout.attach(this, targetSheet, 1.0F);
    }

    return sheetLayout;
  }

  /**
   * The sheet is bound again, also when it is the current one.
   */
  private void setActiveSheet(CVSheet newSheet) {
    // Needs a CalcViewerActivity as the context, which it casts to for the unfreeze menu; it then
    // sends the current selection visibility again so the new sheet shows the same state.
    this.sheet = newSheet;
    bindSheet(newSheet);
    ((CalcViewerActivity)getContext()).updateUnfreezeMenu();
    notifyCellSelectionVisible(this.cellSelectionVisible);
    requestLayout();
  }

  /**
   * Attaches the shared layout to the sheet at the sheet's own zoom and points every pane and
   * header at it. The selection overlay's range is left unchanged for sheets of type 2.
   */
  public final void bindSheet(CVSheet targetSheet) {
    float zoom = targetSheet.getZoomFactor();
    SheetLayout sheetLayout = this.layout;
    sheetLayout.attach(this, targetSheet, zoom);

    if (targetSheet.getType() != 2) {
      this.selectionView.setRange(targetSheet.getSelection());
    }
    this.sheetTopLeft.setGrid(sheetLayout);
    this.sheetTopRight.setGrid(sheetLayout);
    this.sheetBottomLeft.setGrid(sheetLayout);
    this.sheetBottomRight.setGrid(sheetLayout);
    this.rowHeaderTop.setViewState(sheetLayout);
    this.rowHeaderBottom.setViewState(sheetLayout);
    this.colHeaderLeft.setViewState(sheetLayout);
    this.colHeaderRight.setViewState(sheetLayout);
    this.sheetHeader.invalidate();
  }

  /**
   * Clamps to the zoom limits and stores the value in the sheet; invalid values throw through
   * checkZoom.
   */
  public void setZoomFactor(float zoom) {
    this.sheet.setZoom(clampZoom(zoom));
  }

  /**
   * Both limits must be finite and positive, and min may equal max. The sheet's current zoom is
   * not clamped again here.
   */
  public void setZoomLimits(float min, float max) {
    checkZoom(min);
    checkZoom(max);
    if (min > max) {
      throw new IllegalArgumentException("min value greater than max value: " + min + " > " + max);
    }
    this.zoomMin = min;
    this.zoomMax = max;
  }

  /**
   * For example, with limits 0.25 and 4.0, an input of 0.1 gives 0.25, 5.0 gives 4.0, and 1.5
   * stays 1.5.
   */
  private float clampZoom(float zoom) {
    checkZoom(zoom);
    float clamped = zoom;
    if (zoom < this.zoomMin)
      clamped = this.zoomMin;
    else if (zoom > this.zoomMax)
      clamped = this.zoomMax;
    return clamped;
  }

  /**
   * Rejects zero, negative values (negative infinity included), positive infinity and NaN.
   */
  private static void checkZoom(float zoom) {
    if ((zoom <= 0.0F) || (zoom == (1.0F / 0.0F)) || (Float.isNaN(zoom)))
      throw new IllegalArgumentException("invalid zoom value: " + zoom);
  }

  /**
   * Missing keys read as 0 through Bundle.getInt, which scrolls the layout to its origin.
   */
  public final void restoreScroll(Bundle state)
  {
    int scrollX = state.getInt("scrollX");
    int scrollY = state.getInt("scrollY");
    this.layout.scrollToPosition(scrollX, scrollY);
  }

  /**
   * Key presses are never consumed here, so they pass on to other handlers.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  /**
   * The three horizontal scrollbar values come from index 1 of the layout's arrays, the scrolling
   * side. The offset is the scroll position minus the split start.
   */
  protected int computeHorizontalScrollExtent()
  {
    return this.layout.colIndex[1];
  }

  protected int computeHorizontalScrollOffset()
  {
    return this.layout.viewRowPx[1] - this.layout.splitRowPx[1];
  }

  /**
   * The range is at least frozenHeight. For example, scroll 300, extent 500 and frozenHeight 1000
   * give 1000, then splitRowPx[1] is subtracted.
   */
  protected int computeHorizontalScrollRange()
  {
    int range = this.layout.viewRowPx[1] + this.layout.colIndex[1];
    int minRange = this.layout.frozenHeight;
    if (range <= minRange) {
      range = minRange;
    }
    return range - this.layout.splitRowPx[1];
  }

  protected int computeVerticalScrollExtent()
  {
    return this.layout.rowIndex[1];
  }

  protected int computeVerticalScrollOffset()
  {
    return this.layout.viewColPx[1] - this.layout.splitColPx[1];
  }

  /**
   * Same rule on the vertical axis, with frozenWidth as the lower bound before splitColPx[1] is
   * subtracted.
   */
  protected int computeVerticalScrollRange()
  {
    int range = this.layout.viewColPx[1] + this.layout.rowIndex[1];
    int minRange = this.layout.frozenWidth;
    if (range <= minRange) {
      range = minRange;
    }
    return range - this.layout.splitColPx[1];
  }

  /**
   * Handles each event by name, then hands every event not marked consumed to the layout first and
   * then to the registered child views, so the children see a layout that has already been
   * updated.
   */
  public void propertyChange(PropertyChangeEvent event) {
    boolean consumed = false;
    String name = event.getPropertyName();
    // After a scroll the scrollbars are shown again and the selection overlay is redrawn at its
    // new place.
    if ("movedBy".equals(name)) {
      awakenScrollBars();
      this.selectionView.invalidate();
    } else if ("selction".equals(name)) {
      this.selectionView.setRange(this.sheet.getSelection());
      this.selectionView.invalidate();
      if ((this.selectionModeFlag) && (((CalcViewerActivity)getContext()).getShapeSelection() == null) && (!isCellSelectionVisible()))
        notifyCellSelectionVisible(true);
    }
    else if ("activeSheet".equals(name)) {
      // A null new sheet leaves the current sheet bound, but the event is still forwarded.
      CVSheet newSheet = (CVSheet)event.getNewValue();
      if (newSheet != null)
        setActiveSheet(newSheet);
    }
    else if ("activeBook".equals(name)) {
      // Long-click handlers are put on the headers only when the activity reports its framework as
      // not ready.
      CalcViewerActivity activity=(CalcViewerActivity)getContext();
      if(!activity.isFrameworkReady()){
   this.colHeaderLeft.setOnLongClickListener(this.colHeaderLeft);
      this.colHeaderRight.setOnLongClickListener(this.colHeaderRight);
      this.rowHeaderTop.setOnLongClickListener(this.rowHeaderTop);
      this.rowHeaderBottom.setOnLongClickListener(this.rowHeaderBottom);
      this.colHeaderLeft.setOnLongClickListener(this.colHeaderLeft);
      this.rowHeaderTop.setOnLongClickListener(this.rowHeaderTop);
      this.colHeaderRight.setOnLongClickListener(this.colHeaderRight);
      this.rowHeaderBottom.setOnLongClickListener(this.rowHeaderBottom);
      }
      // A new book drops the shape layout, and the book-processed event goes out through the
      // notifier. This event is consumed and reaches neither the layout nor the children.
      this.shapeLayout = null;

      this.notifyEvent(CVMutableEvent.obtain(this.book, "bookPostprocessed", null, null));
      consumed = true;
    } else if ("zoom".equals(name)) {
      if (this.pivotZoomActive) {
        consumed = true;
      }
    }
    else if ("pivotZoomStarted".equals(name)) {
      this.pivotZoomActive = true;
    }
    else if ("pivotZoomAdjusting".equals(name)) {
      // The new value must be a Float, or the cast throws. Each step goes through setZoomFactor
      // and is clamped there.
      float zoom = ((Float)event.getNewValue()).floatValue();
      setZoomFactor(zoom);
    }
    else if ("pivotZoomAdjusted".equals(name)) {
      float zoom = ((Float)event.getNewValue()).floatValue();
      setZoomFactor(zoom);
      this.pivotZoomActive = false;
    }
    else if ("cellSelectionVisibility".equals(name)) {
      boolean visible = ((Boolean)event.getNewValue()).booleanValue();
      setCellSelectionVisible(visible);
    } else if (("x".equals(name)) || ("y".equals(name)) || ("sheetFrozen".equals(name)))
    {
      // Position, freeze and content changes can alter header sizes and pane splits, so a new
      // layout pass is requested.
      requestLayout();
    } else if ("selectionMode".equals(name)) {
      this.selectionModeFlag = ((Boolean)event.getNewValue()).booleanValue();
    } else if ("cellContent".equals(name))
    {
      requestLayout(); } else {
      // Moving, rotating or flipping a shape reloads the handles of every pane's tracker. An
      // autofilter change binds the sheet again, because row visibility may change.
      if ((!"shapeFlipChanged".equals(name)) && (!"shapeBounds".equals(name)) && (!"shapeRotation".equals(name))) {
        if ("autofilterConditionChanged".equals(name)) {
          bindSheet(this.sheet);
          requestLayout();
        }
      }
      else {
        refreshShapeTrackers();
      }
    }
    if (!consumed) {
      this.layout.propertyChange(event);
      this.propertySupport.firePropertyChange(event);
    }
  }

  /**
   * Lays out the shapes of every sheet but the shown one, so that switching to them needs no
   * layout (the activity calls this on a background thread once the book is loaded).
   */
  public final void setOtherSheet(CalcBook book) {
    for (int i = 0; i < book.getSheetCount(); i++) {
      CVSheet other = book.getSheetByIndex(i);
      if (other != this.sheet) {
        layoutShapes(other);
      }
    }
  }

  /**
   * Skips chart sheets and sheets without shapes. The other sheets are laid out on the shared
   * zoom-1.0 shape layout, in z-order.
   */
  public final void layoutShapes(CVSheet targetSheet) {
    // a chart sheet's chart fills the sheet: it has no anchored shapes to lay out
    if (targetSheet.chartObject == null) {
      ShapeContainer container = targetSheet.getShapeContainer();
      int count = container.size();
      if (count > 0) {
        this.shapeLayout = attachLayout(this.shapeLayout, targetSheet, 1.0F);
        for (int index = 0; index < count; index++) {
          IShape shape = container.getShapeByOrder(index);
          Rectangle bounds = this.shapeLayout.getShapeBounds(shape, true);
          layoutShape(this.shapeLayout, shape, bounds, null);
        }
      }
    }
  }

  /**
   * Recomputes a shape's stored bounds from pixel bounds. A top-level shape (null parent) gets a
   * cell anchor; a child gets bounds as a ratio of its parent rectangle. Children are handled
   * first, depth first.
   */
  private static void layoutShape(SheetLayout sheetLayout, IShape shape, Rectangle bounds, Rectangle parentBounds)
  {
    // A shape turned to a vertical angle has its bounds swapped before its children are converted
    // against them.
    if (TransformUtil.isVerticalAngle(shape.getRotation())) {
      TransformUtil.rotateBounds90(bounds);
    }
    // Group children keep ChildBounds: each is turned into pixels inside this shape's bounds and
    // laid out again with those bounds as parent.
    if ((shape instanceof GroupShape)) {
      ShapeRange children = ((GroupShape)shape).getChildList();
      for (int index = 0; index < children.shapes.size(); index++) {
        IShape child = children.getShapeByOrder(index);
        ChildBounds childBounds = (ChildBounds)child.getBounds();
        Rectangle childRect = childBounds.convert(bounds);
        layoutShape(sheetLayout, child, childRect, bounds);
      }
    }
    else if ((shape instanceof CVHostControlShape)) {
      // Shapes inside a hosted chart are handled like group children; a host without chart data
      // has no children to process.
      ChartData chartData = ((CVHostControlShape)shape).getChartData();
      if (chartData != null)
      {
        ShapeContainer container = chartData.getShapeContainer();
        int count = container.size();
        for (int index = 0; index < count; index++) {
          IShape child = container.getShapeByOrder(index);
          ChildBounds childBounds = (ChildBounds)child.getBounds();
          Rectangle childRect = childBounds.convert(bounds);
          layoutShape(sheetLayout, child, childRect, bounds);
        }
      }
    }

    ShapeCopyable newBounds;
    if (parentBounds == null) {
      // anchor offsets are kept in 1/1024 of a column and 1/256 of a row
      int x = bounds.x;
      int y = bounds.y;
      // The position lookups give the column index in the row field with the pixel offset inside
      // that column in column, and the row index in x with the offset inside the row in y.
      CellPosition colPosition = sheetLayout.colPositionAt(x, null, true);
      CellOffset rowPosition = sheetLayout.rowPositionAt(y, null, true);
      int firstCol = colPosition.row; 
      int firstRow = rowPosition.x;
      int firstColSize = sheetLayout.colWidthAt(firstCol, true);
      int firstRowSize = sheetLayout.rowHeightAt(firstRow, true);
      int firstColOffset = 0;
      int firstRowOffset = 0;
      if (firstColSize > 0) {
        // For example, 32 px into a 64 px column gives (32 << 10) / 64 = 512, half a column; 10 px
        // into a 20 px row gives (10 << 8) / 20 = 128. A zero-size column or row gives offset 0.
        firstColOffset = (int)((colPosition.column << 10) / firstColSize + 0.5D);
      }
      if (firstRowSize > 0) {
        firstRowOffset = (int)((rowPosition.y << 8) / firstRowSize + 0.5D);
      }
      // The same position objects are reused for the bottom-right corner at x plus width and y
      // plus height.
      sheetLayout.colPositionAt(x + bounds.width, colPosition, true);
      sheetLayout.rowPositionAt(y + bounds.height, rowPosition, true);
      int lastCol = colPosition.row; 
      int lastRow = rowPosition.x;
      int lastColSize = sheetLayout.colWidthAt(lastCol, true);
      int lastRowSize = sheetLayout.rowHeightAt(lastRow, true);
      int lastColOffset = 0;
      int lastRowOffset = 0;
      if (lastColSize > 0) {
        lastColOffset = (int)((colPosition.column << 10) / lastColSize + 0.5D);
      }
      if (lastRowSize > 0) {
        lastRowOffset = (int)((rowPosition.y << 8) / lastRowSize + 0.5D);
      }
      // When the shape would end below the last row, it is pinned to the end of the last row
      // (offset 255) and its first row is moved up by its height, so the shape keeps its size.
      if (lastRow > sheetLayout.sheet.getBook().getMaxRow()) {
        lastRow = sheetLayout.sheet.getBook().getMaxRow();
        lastRowOffset = 255;
        rowPosition = sheetLayout.rowPositionAt(sheetLayout.rowOffset(lastRow + 1, true) - bounds.height, null, true);
        firstRow = rowPosition.x;
        firstRowSize = sheetLayout.rowHeightAt(firstRow, true);
        firstRowOffset = firstRowSize > 0 ? (rowPosition.y << 8) / firstRowSize : 0;
      }
      // The same clamping applies on columns, with 1023 as the end offset and the first column
      // moved left by the shape's width.
      if (lastCol > sheetLayout.sheet.getBook().getMaxColumn()) {
        lastCol = sheetLayout.sheet.getBook().getMaxColumn();
        lastColOffset = 1023;
        colPosition = sheetLayout.colPositionAt(sheetLayout.colOffset(lastCol + 1, true) - bounds.width, null, true);
        firstCol = colPosition.row;
        firstColSize = sheetLayout.colWidthAt(firstCol, true);
        firstColOffset = firstColSize > 0 ? (colPosition.column << 10) / firstColSize : 0;
      }
      CellAnchor anchor = new CellAnchor(firstRow, firstRowOffset, firstCol, firstColOffset, lastRow, lastRowOffset, lastCol, lastColOffset);
      newBounds = new ShapeBounds(anchor);
    }
    else {
      // The child's rectangle becomes a ratio of the parent rectangle, so it follows the parent
      // when the parent is resized.
      RatioBounds ratioBounds = ShapeUtil.toRatioBounds(parentBounds, bounds);
      newBounds = new ChildBounds(ratioBounds);
    }

    shape.setBounds(newBounds);
  }

  /**
   * Stores the notifier and passes it to every header and pane; the selection overlay and the
   * helper layer do not get it.
   */
  public void setEventNotifier(PropertyChangeHandler notifier) {
    this.eventNotifier = notifier;
    this.rowHeaderTop.setEventNotifier(notifier);
    this.rowHeaderBottom.setEventNotifier(notifier);
    this.colHeaderLeft.setEventNotifier(notifier);
    this.colHeaderRight.setEventNotifier(notifier);
    this.sheetTopLeft.setEventNotifier(notifier);
    this.sheetTopRight.setEventNotifier(notifier);
    this.sheetBottomLeft.setEventNotifier(notifier);
    this.sheetBottomRight.setEventNotifier(notifier);
    this.sheetHeader.setEventNotifier(notifier);
  }

  /**
   * Events are dropped without error while no notifier is set.
   */
  protected final void notifyEvent(PropertyChangeEvent event) {
    if (this.eventNotifier != null)
      this.eventNotifier.onPropertyChange(event);
  }

  public final void scrollPrevRow()
  {
    this.layout.scrollRowsUp();
  }

  public final void scrollNextRow() {
    this.layout.scrollRowsDown();
  }

  public final void scrollPrevCol() {
    this.layout.scrollColumnLeft();
  }

  public final void scrollNextCol() {
    this.layout.scrollColumnRight();
  }

  public final void pageUp() {
    this.layout.pageUp();
  }

  public final void pageDown() {
    this.layout.pageDown();
  }

  /**
   * Only acts while the cell selection is visible. The horizontal scroll stays as it is, and the
   * pane smooth-scrolls so the row's top offset becomes the new vertical position.
   */
  public final void scrollToRow(int row) {
    if (!isCellSelectionVisible()) {
      return;
    }
    updateSelectionRect();

    // viewRowPx[1] is taken as the current horizontal position, as in
    // computeHorizontalScrollOffset.
    int x = this.layout.viewRowPx[1];
    this.layout.smoothScrollTo(this.sheetBottomRight, x, this.layout.rowOffset(row, false));
  }

  /**
   * Makes the cell the sheet's selection (and active cell) and, when asked, scrolls it into view.
   */
  public final void selectCell(int row, int col, boolean scroll) {
    this.sheet.setSelection(new Selection2(row, col));
    if (scroll) {
      scrollToPosition(row, col, true);
    }
  }

  /**
   * Scrolls the least needed to show the cell, or a merged block, in the pane that scrolls on each
   * axis. Returns whether a scroll was started; false means the target already equals the current
   * position.
   */
  public final boolean scrollToPosition(int row, int col, boolean smooth) {
    updateSelectionRect();
    Rectangle visible = this.viewBounds;

    SheetLayout sheetLayout = this.layout;

    // pivotPoint is set at construction, so the null branch never creates a new Point during
    // normal use.
    Point target = pivotPoint;
    if (target == null) {
      target = new Point();
    }
    int x = visible.x;
    int y = visible.y;
    int width = visible.width;
    int height = visible.height;

    // A column inside the frozen part uses pane 0 and only the frozen width. Otherwise the visible
    // width loses the frozen width, and x becomes relative to the scrolling part.
    int colPane = 1;
    if (col < sheetLayout.frozenCols) {
      colPane = 0;
      width = sheetLayout.colIndex[0] - x;
    } else if (x < sheetLayout.colIndex[0]) {
      width -= sheetLayout.colIndex[0] - x;
      x = 0;
    }
    else {
      x -= sheetLayout.colIndex[0];
    }

    // Rows follow the same rule with the frozen height from rowIndex[0].
    int rowPane = 1;
    if (row < sheetLayout.frozenRows) {
      rowPane = 0;
      height = sheetLayout.rowIndex[0] - y;
    } else if (y < sheetLayout.rowIndex[0]) {
      height -= sheetLayout.rowIndex[0] - y;
      y = 0;
    }
    else {
      y -= sheetLayout.rowIndex[0];
    }

    int paneWidth = sheetLayout.colIndex[colPane];
    int paneHeight = sheetLayout.rowIndex[rowPane];
    int scrollX = sheetLayout.viewRowPx[colPane];
    int scrollY = sheetLayout.viewColPx[rowPane];
    // When the visible part is empty or lies outside the pane, the target stays at the current
    // position and nothing scrolls.
    if ((x > paneWidth) || (y > paneHeight) || (width <= 0) || (height <= 0)) {
      target.x = scrollX;
      target.y = scrollY;
    } else {
      int newX = scrollX + x;
      int newY = scrollY + y;
      int cellHeight;
      int cellWidth;

      // A cell inside a merged range scrolls to the merged block's top-left cell, using the total
      // height and width of the block.
      if (sheetLayout.sheet.mergedRanges.findRange(row, col) != null) {
        CellRange merged = sheetLayout.sheet.mergedRanges.findRange(row, col);

        row = merged.firstRow;
        col = merged.firstCol;
        cellHeight = sheetLayout.sumRowHeights(row, merged.lastRow, false);
        cellWidth = sheetLayout.sumColWidths(col, merged.lastCol, false);
      } else {
        cellHeight = sheetLayout.rowHeightAt(row, false);
        cellWidth = sheetLayout.colWidthAt(col, false);
      }

      int cellTop = sheetLayout.rowOffset(row, false);

      // A cell below the view is centred when it fits. For example, top 1000, height 20 and view
      // height 400 give 1000 + (20 - 400) / 2 = 810, which leaves the cell 190 px from the top. A
      // taller cell is aligned to its top, and a cell above the view is also aligned to its top.
      if (cellTop > newY + height - cellHeight)
      {
        if (cellHeight < height) {
          newY = cellTop + (cellHeight - height) / 2;
        }
        else
          newY = cellTop;
      }
      else if (cellTop < newY) {
        newY = cellTop;
      }

      int cellLeft = sheetLayout.colOffset(col, false);
      // A cell right of the view ends at the right edge when it fits. For example, left 900, width
      // 64 and view width 500 give 900 + 64 - 500 = 464. A wider cell, or a cell left of the view,
      // is aligned to its left edge.
      if (cellLeft > newX + width - cellWidth)
      {
        if (cellWidth < width) {
          newX = cellLeft + (cellWidth - width);
        }
        else
          newX = cellLeft;
      }
      else if (cellLeft < newX) {
        newX = cellLeft;
      }

      // The offset of the visible area inside the pane is taken back out, so the target is a
      // scroll position again.
      if (y > 0) {
        newY -= y;
      }
      if (x > 0) {
        newX -= x;
      }
      target.x = newX;
      target.y = newY;
    }

    boolean moved = false;

    // The target is compared with the scroll position of the scrolling pane; smooth scrolls run on
    // the bottom-right pane.
    if ((sheetLayout.viewRowPx[1] != target.x) || (sheetLayout.viewColPx[1] != target.y)) {
      moved = true;
      if (smooth)
        sheetLayout.smoothScrollTo(this.sheetBottomRight, target.x, target.y);
      else {
        sheetLayout.scrollToPosition(target.x, target.y);
      }
    }
    return moved;
  }

  /**
   * Smooth-scrolls so that the cell's top-left corner becomes the scroll position; the smooth flag
   * does not change the path taken.
   */
  public final void scrollBoth(int row, int col, boolean smooth) {
    SheetLayout sheetLayout = this.layout;
    int x = sheetLayout.colOffset(col, false);
    int y = sheetLayout.rowOffset(row, false);
    sheetLayout.smoothScrollTo(this.sheetBottomRight, x, y);
  }

  public final int getRowHeaderWidth() {
    return this.rowHeaderBottom.getWidth();
  }

  public final int getColHeaderHeight() {
    return this.colHeaderRight.getHeight();
  }

  /**
   * Null and the current finder are ignored; otherwise the closest parent shared with the finder
   * view is stored.
   */
  public void setFinder(FinderView finderView)
  {
    if ((finderView == null) || (finderView == this.finder)) {
      return;
    }
    this.finder = finderView;
    this.finderParent = ViewUtils.findCommonParent(this, finderView);
  }

  /**
   * Padding is refreshed only when both dimensions change and the new aspect ratio is neither 1
   * nor the old one. For example, 800x480 to 480x800 changes the ratio from about 1.67 to 0.6.
   */
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if ((width == oldWidth) || (height == oldHeight)) {
      return;
    }
    float ratio = (float) width / height;
    if ((ratio == 1.0F) || (ratio == (float) oldWidth / oldHeight)) {
      return;
    }
    // The refresh is posted to the activity's handler, so it runs after the current layout pass
    // ends.
    final CalcViewerActivity activity = (CalcViewerActivity)getContext();
    Handler handler = activity.getHandler();
    handler.post(new Runnable() { 
      public final void run() { activity.fullScreener.refreshContentPadding(); }
    });
  }

  /**
   * The visible area is the view size minus the row header width and the column header height. For
   * example, 800x600 with a 40 px header and a 20 px header gives 760x580 at 0,0.
   */
  private void updateSelectionRect() {
    int height = getHeight();
    int width = getWidth();

    int headerWidth = this.rowHeaderBottom.getWidth();

    int headerHeight = this.colHeaderRight.getHeight();

    Rectangle visible = this.viewBounds;
    ((CalcViewerActivity)getContext()).getBookLoader();

    visible.x = 0;
    visible.y = 0;
    visible.width = (width - headerWidth);
    visible.height = (height - headerHeight);
  }

  /**
   * Only sends the event through the notifier and does not change the overlay. propertyChange
   * applies a cellSelectionVisibility event through setCellSelectionVisible.
   */
  public final void notifyCellSelectionVisible(boolean visible) {
    notifyEvent(CVMutableEvent.obtain(this, "cellSelectionVisibility", null, Boolean.valueOf(visible)));
  }

  /**
   * Uses View.VISIBLE and View.GONE, so a hidden overlay takes no part in layout.
   */
  public void setCellSelectionVisible(boolean visible)
  {
    this.selectionView.setVisibility(visible ? 0 : 8);
  }

  public final boolean isCellSelectionVisible() {
    return this.selectionView.getVisibility() == 0;
  }

  /**
   * Turns a shape anchor into view pixels. Returns null for null bounds.
   */
  public final Rectangle getAnchorRect(ShapeBounds shapeBounds) {
    if (shapeBounds == null) {
      return null;
    }

    SheetLayout sheetLayout = this.layout;

    Rectangle rect = sheetLayout.getAnchorBounds(shapeBounds, false);
    int x = rect.x;
    int y = rect.y;
    // A point inside the frozen part is shifted by the frozen pane's scroll (index 0). Any other
    // point is shifted by the frozen size minus the main pane's scroll (index 1).
    int viewX = x < sheetLayout.rowSplitHeightAfter + sheetLayout.rowSplitHeightBefore ? x - sheetLayout.viewRowPx[0] : x + (sheetLayout.rowSplitHeightAfter - sheetLayout.viewRowPx[1]);
    int viewY = y < sheetLayout.colSplitWidthAfter + sheetLayout.colSplitWidthBefore ? y - sheetLayout.viewColPx[0] : y + (sheetLayout.colSplitWidthAfter - sheetLayout.viewColPx[1]);
    // The header sizes are added only when the layout is bound to a view, which places the
    // rectangle in this view's coordinates.
    rect.x = (viewX + (sheetLayout.view == null ? 0 : sheetLayout.view.rowHeaderBottom.getWidth()));
    rect.y = (viewY + (sheetLayout.view == null ? 0 : sheetLayout.view.colHeaderRight.getHeight()));

    return rect;
  }

  /**
   * Toggles freezing; the argument is not read. Unfreezing also clears bit 0x800 of flags2 (the
   * mask -2049 is ~0x800).
   */
  public void setFreezePanes(boolean freeze) {
    CVSheet activeSheet = this.sheet;
    if (activeSheet.isFrozen()) {
      activeSheet.setFrozen(false, 0, 0);
      activeSheet.flags2 &= -2049;
    } else {
      Selection2 selection = activeSheet.getSelection();
      int activeRow = selection.activeRow();
      int activeCol = selection.activeCol();

      boolean inView = false;
      // A selection at A1, with active row and column both 0, counts as out of view, so freezing
      // falls back to the middle of the visible cells.
      if ((activeRow != 0) || (activeCol != 0)) {
        SheetLayout sheetLayout = this.layout;
        CellRange range = selection.activeRange;
        int firstRow = range.firstRow; 
        int lastRow = range.lastRow;
        short firstCol = range.firstCol;
        short lastCol = range.lastCol;

        if (sheetLayout.hasFrozenRows) {
          if ((firstRow < ((LargeItem) sheetLayout.rowSpans[0].items[0]).index) || (lastRow > ((LargeItem) sheetLayout.rowSpans[0].peek()).index)) {
            inView = false; }
          else if (sheetLayout.hasFrozenCols) {
            if ((firstCol < ((LargeItem) sheetLayout.rowSpans[0].items[0]).index) || (lastCol > ((SmallItem) sheetLayout.colSpans[0].peek()).index))
              inView = false;
            else
              inView = true;
          }
          else if ((firstCol < ((SmallItem) sheetLayout.colSpans[1].items[0]).index) || (firstCol > ((SmallItem) sheetLayout.colSpans[1].peek()).index))
            inView = false;
          else
            inView = true;
        }
        else if ((firstRow < ((LargeItem) sheetLayout.rowSpans[1].items[0]).index) || (lastRow > ((LargeItem) sheetLayout.rowSpans[1].peek()).index)) {
          inView = false; }
        else if (sheetLayout.hasFrozenCols) {
          if ((firstCol < ((LargeItem) sheetLayout.rowSpans[0].items[0]).index) || (lastCol > ((SmallItem) sheetLayout.colSpans[0].peek()).index))
            inView = false;
          else
            inView = true;
        }
        else if ((firstCol < ((SmallItem) sheetLayout.colSpans[1].items[0]).index) || (firstCol > ((SmallItem) sheetLayout.colSpans[1].peek()).index))
          inView = false;
        else {
          inView = true;
        }
      }
      // When the active range is on screen and its active cell is not already the frozen point,
      // the sheet is frozen at the active cell, bound again, and the method returns early.
      if ((inView) && ((activeSheet.frozenRow != selection.activeRow()) || (activeSheet.frozenCol != selection.activeCol())))
      {
        activeSheet.setFrozen(true, activeCol, activeRow);
        bindSheet(activeSheet);
        requestLayout();
        return;
      }

      // otherwise freeze at the middle of the visible cells
      SheetLayout sheetLayout = this.layout;
      // The middle is the mean of the first and last visible indexes. For example, columns 10 to
      // 20 and rows 100 to 140 freeze at column 15, row 120.
      int centerCol = (((SmallItem) sheetLayout.colSpans[1].items[0]).index + ((SmallItem) sheetLayout.colSpans[1].peek()).index) / 2;
      int centerRow = (((LargeItem) sheetLayout.rowSpans[1].items[0]).index + ((LargeItem) sheetLayout.rowSpans[1].peek()).index) / 2;
      Point center = new Point(centerCol, centerRow);
      activeSheet.setFrozen(true, center.x, center.y);
    }
    bindSheet(activeSheet);
    requestLayout();
  }

  /**
   * Any view that is not one of the first three panes, including a foreign view, maps to 3.
   */
  public final int indexOfSheetView(SheetView view)
  {
    return this.sheetTopLeft == view ? 0 : this.sheetBottomLeft == view ? 2 : this.sheetTopRight == view ? 1 : 3;
  }

  /**
   * Numbers outside 0 to 3 give the bottom-right pane.
   */
  public final SheetView getSheetView(int pane)
  {
    SheetView view;
    switch (pane) {
    case 0:
      view = this.sheetTopLeft;
      break;
    case 2:
      view = this.sheetBottomLeft;
      break;
    case 1:
      view = this.sheetTopRight;
      break;
    case 3:
      view = this.sheetBottomRight;
      break;
    default:
      view = this.sheetBottomRight;
    }

    return view;
  }

  /**
   * Children see every touch first, then this view's detectors see it whatever the children did.
   * Always returning true keeps the whole gesture coming to this view.
   */
  public boolean dispatchTouchEvent(MotionEvent event){ 
	  super.dispatchTouchEvent(event); 
	  onTouchEvent(event); 
	  return true; 
	  }

  /**
   * The scale detector sees an event only when the gesture detector reports it unhandled.
   */
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    try {
      handled = this.gestureDetector.onTouchEvent(event);
      if (!handled) {
        handled = this.scaleDetector.onTouchEvent(event);
      }
    } catch (Exception e) {
      // A detector failure is logged with the event and pointer count and reported as unhandled,
      // so the touch stream goes on.
      e.printStackTrace();
      DebugLog.debug("TouchEvent :: " + event.toString() + " pointer=" + event.getPointerCount());
    }

    return handled;
  }

  /**
   * Starts a pinch only when the activity reports its framework as not ready. It records where the
   * pinch began and sends pivotZoomStarted with that state.
   */
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    boolean started = false;
    CalcViewerActivity activity = (CalcViewerActivity)getContext();
    if (!activity.isFrameworkReady()) {
      this.zoomDirty = false;
      this.scaling = true;
      SheetLayout sheetLayout = this.layout;
      int focusX = (int)detector.getFocusX();
      int focusY = (int)detector.getFocusY();
      if (this.pivotState == null)
        this.pivotState = new FormatInfo();
      FormatInfo pivot = this.pivotState;
      // Bit 1 of type means the focus is right of the row header plus the frozen columns; bit 2
      // means it is below the column header plus the frozen rows. With no frozen columns, any
      // focus beyond the row header sets bit 1.
      pivot.scale = sheetLayout.zoom;
      pivot.x = focusX;
      pivot.y = focusY;
      pivot.type = 0;
      if (focusX > this.rowHeaderBottom.getWidth() + getSheetWidth(0))
        pivot.type |= 1;
      if (focusY > this.colHeaderRight.getHeight() + getSheetHeight(0))
        pivot.type |= 2;
      // Frozen sheets skip the cell lookup and keep the previous start and end cell values in the
      // reused pivot state.
      if (!this.sheet.isFrozen())
      {
        float x = 0;
        float y = 0;
        if (this.sheet.isRightToLeft()) {
          // Right to left, x is mirrored over the sheet area's width. Otherwise it is the focus
          // minus the header size, with 0.5 added before the int cast.
          x = DocumentUtil.computeOffset(this.pivotState.x, 0, getWidth() - this.rowHeaderBottom.getWidth());

          y = this.pivotState.y - this.colHeaderRight.getHeight() + 0.5F;
        } else {
          x = this.pivotState.x - this.rowHeaderBottom.getWidth() + 0.5F;
          y = this.pivotState.y - this.colHeaderRight.getHeight() + 0.5F;
        }

        CellPosition colPosition = sheetLayout.colPosAtPx(pivot.type, (int)x);
        CellOffset rowPosition = sheetLayout.rowPosAtPx(pivot.type, (int)y);
        pivot.startCol = colPosition.row;
        pivot.startRow = rowPosition.x;
        int colSize = sheetLayout.colWidthAt(colPosition.row, false);
        int rowSize = sheetLayout.rowHeightAt(rowPosition.x, false);
        // Offsets inside the focus cell use the anchor units: 1/1024 of the column width and 1/256
        // of the row height, or 0 for a zero-size cell.
        pivot.endCol = (colSize > 0 ? (int)((colPosition.column << 10) / colSize + 0.5D) : 0);
        pivot.endRow = (rowSize > 0 ? (int)((rowPosition.y << 8) / rowSize + 0.5D) : 0);
      }
      // The span is cut to whole pixels; every later step divides by it.
      this.pivotSpan = ((int)detector.getCurrentSpan());
      notifyEvent(this.mutableEvent.setValues("pivotZoomStarted", null, pivot));
      started = true;
    }
    return started;
  }

  /**
   * Sends each clamped step as pivotZoomAdjusting and reports the step handled only when a pinch
   * was started.
   */
  public boolean onScale(ScaleGestureDetector detector)
  {
    boolean handled = false;
    if (!this.scaleSuppressed) {
      this.zoomDirty = false;

      if ((!((CalcViewerActivity)getContext()).isFrameworkReady()) && (this.pivotState != null)) {
        // For example, start scale 1.0, start span 200 px and current span 100 px give zoom 0.5.
        float zoom = this.pivotState.scale * (detector.getCurrentSpan() / this.pivotSpan);
        // Below the minimum, the start span shrinks so this span maps to exactly the minimum. With
        // span 200 and zoom 0.2 at minimum 0.25, it becomes 160, and 40 / 160 × 1.0 = 0.25;
        // spreading the fingers then zooms in at once.
        if ((zoom < this.zoomMin) && (zoom > 0.0F))
        {
          this.pivotSpan *= (zoom / this.zoomMin);
        }
        // The mutable event is reused for each step, so listeners must not keep it after the call.
        notifyEvent(this.mutableEvent.setValues("pivotZoomAdjusting", null, Float.valueOf(clampZoom(zoom))));

        handled = true;
      }
    }
    return handled;
  }

  /**
   * Clears the scaling flag and sends the final clamped zoom as pivotZoomAdjusted, which
   * propertyChange applies before it ends the pivot zoom.
   */
  public void onScaleEnd(ScaleGestureDetector detector) {
    this.scaling = false;
    if (this.scaleSuppressed){
		this.scaleSuppressed = false; 
		}
	else if ((!((CalcViewerActivity)getContext()).isFrameworkReady()) && (this.pivotState != null)) {
      this.zoomDirty = false;
      
      float zoom = this.pivotState.scale * (detector.getCurrentSpan() / this.pivotSpan);
      notifyEvent(this.mutableEvent.setValues("pivotZoomAdjusted", null, Float.valueOf(clampZoom(zoom))));
    }
  }

  /**
   * Returning true makes the gesture detector follow the rest of the gesture.
   */
  public boolean onDown(MotionEvent event)
  {
    return true;
  }

  /**
   * Flings are not handled here and are never consumed.
   */
  public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    return false;
  }

  public void onLongPress(MotionEvent event)
  {
  }

  /**
   * A drag that began in the full-screen helper's centre band asks for full screen. It returns
   * false, so scrolling is left to the panes.
   */
  public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    FullScreener fullScreener = ((CalcViewerActivity)getContext()).fullScreener;
    if (fullScreener.isTouchInCenterBand(downEvent)) {
      fullScreener.requestFullScreen2(true);
    }
    return false;
  }

  public void onShowPress(MotionEvent event)
  {
  }

  public boolean onSingleTapUp(MotionEvent event){
	  return false; 
	  }

  /**
   * Handles mouse wheel and hover-scroll input. Hover scrolling needs a hover rectangle, which is
   * withheld while a dialog is shown or while any needed view is missing.
   */
  public boolean onGenericMotionEvent(MotionEvent event)
  {
    try {
		CalcViewerActivity activity = (CalcViewerActivity)getContext();
		if ((activity == null) || (this.layout == null) || (event == null)) {
			return false;
		}
		Rect hoverRect;
		if (!this.showDialog) {
			CalcViewerActivity viewerActivity = (CalcViewerActivity) getContext();

			if ((viewerActivity == null) || (viewerActivity.getWindow() == null)|| (viewerActivity.getWindow().getDecorView() == null) || (this.sheet == null) || (this.colHeaderRight == null) || (this.rowHeaderBottom == null) || (viewerActivity.getCurrentBookView() == null)) {
				hoverRect = null;
			} else {
				hoverRect= new Rect();
				SamsungUtils.getVisibleBounds( viewerActivity.getCurrentBookView(), hoverRect);

				// The visible bounds are moved to origin 0,0 so the rectangle is relative to the
				// book view.
				hoverRect.offset(-hoverRect.left, - hoverRect.top);

				ActionBar actionBar = viewerActivity.getActionBar();
				boolean alwaysShow = viewerActivity.fullScreener.alwaysShowActionBar;
				// A hidden action bar, or one that is always shown, leaves only the column header
				// to skip. A shown one moves the top below the status bar and the action bar.
				if ((!actionBar.isShowing()) || (alwaysShow)) {
					hoverRect.top += this.colHeaderRight.getHeight();
				} else {
					int rectTop = hoverRect.top;
					int statusBarHeight = ScreenUtils.getStatusBarHeight( viewerActivity);

					hoverRect.top = (rectTop + statusBarHeight + viewerActivity.getActionBar().getHeight());
				}
				// The row header is cut from the left edge, or from the right edge on
				// right-to-left sheets.
				if (!this.sheet.isRightToLeft()) {
					hoverRect.left += this.rowHeaderBottom.getWidth();
				} else {
					hoverRect.right -= this.rowHeaderBottom.getWidth();
				}
			}
		} else {
			hoverRect = null;
		}

		// Action values are MotionEvent constants: 8 ACTION_SCROLL, 9 ACTION_HOVER_ENTER, 10
		// ACTION_HOVER_EXIT, 7 ACTION_HOVER_MOVE. Other actions are left unhandled.
		switch (event.getAction()) {
			default:
				return false;
			// Axis 9 is AXIS_VSCROLL; a positive wheel value scrolls rows up and a negative one
			// scrolls rows down, one step per event.
			case 8: {
				  float scroll = event.getAxisValue(9);

				  if (scroll > 0.0F) {
				    this.layout.scrollRowsUp();
				  } else if (scroll < 0.0F) {
				    this.layout.scrollRowsDown();  
				  }
				  return true;
			}
		    case 9:
		    	if (hoverRect != null) {
		          SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getCurrentBookView(), event, this.hoverFlingListener, hoverRect, true, 1.5F);

		          // Marking the scroller finished on hover enter lets the fling listener start a
		          // hover fling at once.
		          this.layout.scroller.finished = true;
		        }
		        break;
		    // Hover exit also arms auto-hide of full screen and stops any running scroll.
		    case 10:
		        if (hoverRect != null) {
		          SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getCurrentBookView(), event, this.hoverFlingListener, hoverRect, true, 1.5F);

		          SamsungUtils.addAutoHideFullScreenForHover(activity);

		          this.layout.stopScrolling();
		        }
		        return true;
		    case 7:
			  break;
		}

		// Hover move reaches this point and feeds the helper, cancelling full-screen auto-hide
		// while the pen hovers.
		if (hoverRect != null) {
		  SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getCurrentBookView(), event, this.hoverFlingListener, hoverRect, true, 1.5F);

		  SamsungUtils.removeAutoHideFullScreenForHover(activity);
		}
		return true;

} catch (NullPointerException e) {
	DebugLog.debug("OnGenericMotionEvent :: " + e.toString());
}

    return false;
  }
    
  /**
   * Runs a pinch-style zoom from startZoom to endZoom around a point given in sheet-area
   * coordinates, and sends the started and adjusted events back to back.
   */
  public final void zoomAtPoint(int x, int y, float startZoom, float endZoom) { if (this.pivotState == null)
      this.pivotState = new FormatInfo();
    FormatInfo pivot = this.pivotState;
    pivot.scale = startZoom;
    // Header sizes are added, so the pivot is stored in view coordinates like a pinch focus.
    pivot.x = (this.rowHeaderBottom.getWidth() + x);
    pivot.y = (this.colHeaderRight.getHeight() + y);
    // Type 3 sets both pane bits, so the point is taken in the pane that scrolls on both axes.
    pivot.type = 3;
    int colSize;
    int rowSize;
    if (!this.sheet.isFrozen())
    {
      float pivotX = 0;
      float pivotY = 0;
      if (this.sheet.isRightToLeft()) {
        pivotX = DocumentUtil.computeOffset(x, 0, getWidth());
        pivotY = y;
      } else {
        pivotX = x;
        pivotY = y;
      }
      CellPosition colPosition = this.layout.colPosAtPx(this.pivotState.type, (int)pivotX);
      CellOffset rowPosition = this.layout.rowPosAtPx(this.pivotState.type, (int)pivotY);
      this.pivotState.startCol = colPosition.row;
      this.pivotState.startRow = rowPosition.x;
      colSize = this.layout.colWidthAt(colPosition.row, false);
      rowSize = this.layout.rowHeightAt(rowPosition.x, false);
      this.pivotState.endCol = (colSize > 0 ? (int)((colPosition.column << 10) / colSize + 0.5D) : 0);
      this.pivotState.endRow = (rowSize > 0 ? (int)((rowPosition.y << 8) / rowSize + 0.5D) : 0);
    }
    // The same mutable event is filled twice; the final event carries endZoom unclamped.
    notifyEvent(this.mutableEvent.setValues("pivotZoomStarted", null, this.pivotState));
    notifyEvent(this.mutableEvent.setValues("pivotZoomAdjusted", null, Float.valueOf(endZoom)));
  }

  /**
   * The shape being dragged in the active pane, or null when no shape drag is going on.
   */
  public final IShape getDragShape() {
    SheetView view = getActiveSheetView();
    if (view == null || !(view.getShapeTracker() instanceof ShapeSelectionTracker)) {
      return null;
    }
    ShapeSelectionTracker tracker = (ShapeSelectionTracker) view.getShapeTracker();
    return tracker.dragging ? tracker.hitShape : null;
  }

  /**
   * The sheet's printScale value is used as the pane index; any value other than 0, 1 or 2 gives
   * the bottom-right pane.
   */
  public final SheetView getActiveSheetView() { SheetView view;
    switch (this.sheet.printScale)
    {
    case 0:
      view = this.sheetTopLeft;
      break;
    case 2:
      view = this.sheetBottomLeft;
      break;
    case 1:
      view = this.sheetTopRight;
      break;
    default:
      view = this.sheetBottomRight;
    }

    return view; }

  /**
   * Ends the drag on all four panes with the given container. Each tracker must be a
   * ShapeSelectionTracker, or the cast throws.
   */
  public void setShapeTrackerTarget(ShapeContainer container)
  {
    ((ShapeSelectionTracker)this.sheetTopLeft.getShapeTracker()).endDrag(container);
    ((ShapeSelectionTracker)this.sheetTopRight.getShapeTracker()).endDrag(container);
    ((ShapeSelectionTracker)this.sheetBottomLeft.getShapeTracker()).endDrag(container);
    ((ShapeSelectionTracker)this.sheetBottomRight.getShapeTracker()).endDrag(container);
  }

  /**
   * Reloads the handles of each pane tracker from its current target; panes without a tracker are
   * skipped.
   */
  public final void refreshShapeTrackers()
  {
    ShapeTrack tracker = this.sheetTopLeft.getShapeTracker();
    if (tracker != null) {
      tracker.loadHandles((ShapeContainer)tracker.target);
    }
    tracker = this.sheetTopRight.getShapeTracker();
    if (tracker != null) {
      tracker.loadHandles((ShapeContainer)tracker.target);
    }
    tracker = this.sheetBottomLeft.getShapeTracker();
    if (tracker != null) {
      tracker.loadHandles((ShapeContainer)tracker.target);
    }
    tracker = this.sheetBottomRight.getShapeTracker();
    if (tracker != null)
      tracker.loadHandles((ShapeContainer)tracker.target);
  }

  /**
   * The selection is held by the activity, not by this view.
   */
  public final ShapeContainer getSelectedShapes()
  {
    return ((CalcViewerActivity)getContext()).getShapeSelection();
  }

  /**
   * While true, onGenericMotionEvent builds no hover rectangle, so hover scrolling is skipped;
   * wheel scrolling still works.
   */
  public void setShowDialog(boolean show)
  {
    this.showDialog = show;
  }
}
