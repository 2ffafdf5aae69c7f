/*
 * Draws one pane of a spreadsheet sheet and turns touch gestures on it into panning, zooming, cell
 * and range selection, shape selection, filter popups and hyperlink navigation. A BookView owns
 * the panes. setGrid binds a SheetLayout and its CVSheet, after which onDraw paints cells, then
 * shapes, then selection handles from a shared SheetRenderState that updateMetrics keeps in step
 * with the visible rows and columns. Touches are first offered to shape hit-testing through
 * findShapeAt and the ShapeTrack, and otherwise to the base class. The gesture callbacks here then
 * pan through dispatchMove or, in selection mode, resize the selection and report it as
 * selectionAdjusting events. Document changes arrive through propertyChange, which clears caches,
 * recomputes metrics and redraws or relayouts the book.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.spreadsheet.doc.DefinedName;
import com.tf.cvcalc.doc.ColumnList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.DocumentChangeListener;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.FormatProperties;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.TransformUtil;
import com.tf.common.util.GeometryUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.RangeFlags;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.LargePool;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.view.data.SmallPool;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.track.ShapeTrack;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;

/**
 * One instance per pane index, and index 0 is the primary pane. Most fields are set once, in the
 * constructor or in setGrid. The touch fields below carry state from one gesture callback to the
 * next, so onDown, onTouchEvent, onScroll and the tap handlers rely on seeing the events of a
 * gesture in order.
 */
public class SheetView extends AbsSheetView {
    /**
     * Shape under the latest touch, found by findShapeAt or taken from the shape tracker in
     * onTouchEvent. The tap and long-press handlers read it later, so it only changes on the next
     * touch. It is cleared while the book is locked.
     */
    protected IShape shape;
    protected CalcPrintView sheetPainter;
    protected CalcShapeRenderer shapePainter;
    /**
     * Lets a cheeeeeezzzzze event carrying a true value trigger one invalidate; it starts false.
     */
    private boolean pendingRedraw;
    protected ShapeTrack shapeTracker;
    protected ChartShapeEditor shapeBoundsAdapter;
    protected CalcTrackerView trackerView;
    /**
     * Pane index inside the book view. It is passed to every SheetLayout lookup (colAtPx, rowAtPx,
     * getPaneRangeRect) and copied into drawState. onScroll uses its bits to find a neighbouring
     * frozen pane.
     */
    protected int sheetIndex;

    protected CVSheet document;
    /**
     * Null until setGrid runs; the touch handlers dereference grid and document without checks.
     */
    protected SheetLayout grid;
    /**
     * Shared with both painters: updateMetrics writes the visible spans and counts here, and
     * onDraw hands it to sheetPainter and shapePainter.
     */
    protected SheetRenderState drawState = new SheetRenderState();

    /**
     * True only for pane 0. propertyChange ignores every event in the primary pane unless grid is
     * null or has frozen panes. On scroll events only non-primary panes recompute their metrics.
     */
    protected boolean primarySheet;

    /**
     * Touch-down position in view pixels, with x passed through computeOffset for right-to-left
     * sheets. The tap, long-press and hyperlink code resolve the cell from these rather than from
     * the tap event. onScroll measures distances from the selection edges with them.
     */
    protected float downX;
    protected float downY;

    protected BookView bookView;
    /**
     * Snapshot of the sheet's merged ranges, taken at each ACTION_DOWN. The drag code expands the
     * preview range over these so that a merged block is selected whole.
     */
    protected CellRange[] selectedRanges;

    /**
     * Reused output holders for SheetLayout span queries; both updateMetrics and findShapeAt
     * overwrite them.
     */
    protected CellOffset rowMetrics = new CellOffset();
    protected CellPosition columnMetrics = new CellPosition();

    /**
     * During a drag this holds the anchor cell in its first corner and the finger cell in its last
     * corner. handleSelectionDrag compares against the last corner to skip moves that stay in the
     * same cell.
     */
    protected CellRange selectionRange = new CellRange();
    /**
     * Range after expansion over merged cells; it is also seeded from the active merged range
     * whenever needsRangeInit is set.
     */
    protected CellRange previewRange = new CellRange();

    /**
     * Anchor cell of a selection drag, taken from the current range's first cell on ACTION_DOWN
     * and ACTION_UP in selection mode.
     */
    protected int touchStartRow = 0;
    protected int touchStartCol = 0;

    /**
     * Set when a fling exceeds 200 px/s on either axis; cleared on touch down outside selection
     * mode and on touch up in selection mode.
     */
    protected boolean flinging;
    /**
     * True when the touch that began this gesture stopped a running scroll animation;
     * onSingleTapConfirmed then skips the full-screen toggle for that tap.
     */
    protected boolean resizing;
    /**
     * Set whenever the shape tracker consumed a touch.
     */
    protected boolean touchConsumed;

    /**
     * Last action seen by the corner-handle branch of onScroll; only ACTION_MOVE rebuilds the
     * preview range.
     */
    protected int lastScrollAction = MotionEvent.ACTION_DOWN;

    /**
     * When true, the next selection-mode scroll reseeds selectionRange and previewRange from the
     * active range. It is set again by activeSheet and selction events.
     */
    protected boolean needsRangeInit = true;

    /**
     * Builds the painters and the shape-tracking chain for one pane. The tracker view's tracker
     * must be a ShapeSelectionTracker, or the cast throws ClassCastException; this view becomes
     * its callback. grid and document stay null until setGrid.
     */
    public SheetView(BookView bookView, Context context, int sheetIndex) {
        super(context);
        this.flinging = false;
        this.resizing = false;
        this.bookView = bookView;
        this.sheetIndex = sheetIndex;

        this.drawState.sheetIndex = sheetIndex;
        this.sheetPainter = new CalcPrintView(context);
        this.drawState.lastIndex = -1;
        // Only pane 0 is primary; see propertyChange for what that changes.
        if (sheetIndex == 0) {
            this.primarySheet = true;
        }
        this.shapePainter = new CalcShapeRenderer(context, sheetIndex);
        this.pendingRedraw = false;

        this.trackerView = new CalcTrackerView(this.getContext());
        this.shapeBoundsAdapter = new ChartShapeEditor(this);
        this.trackerView.setShapeBoundsAdapter(this.shapeBoundsAdapter);
        this.shapeTracker = (ShapeSelectionTracker) this.trackerView.tracker;
        this.shapeTracker.setCallback(this);
    }

    public final int getSheetIndex() {
        return this.sheetIndex;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("SheetView", "SheetView.onDown()..");
        boolean isAnimating = this.grid.isScrolling();
        if (isAnimating) {
            this.grid.scroller.stop();
            this.resizing = true;
        } else {
            this.resizing = false;
        }
        int action = e.getAction();
        Selection2 selection = this.document.getSelection();
        selection = selection.copySelection();
        Rect bounds = new Rect();
        CellRange rangeFlags = new CellRange();
        rangeFlags.setBounds(selection.getRaw(0).firstRow, selection.getRaw(0).firstCol, selection.getRaw(0).lastRow, selection.getRaw(0).lastCol);
        this.grid.getRangeRect(rangeFlags, bounds);
        if (action == MotionEvent.ACTION_DOWN) {
            if (e.getPointerCount() > 1) {
                setLongPressEnabled(false);
            } else {
                setLongPressEnabled(true);
            }
            // nonNullRanges gives the array that later drags expand their previews over.
            this.selectedRanges = this.document.mergedRanges.nonNullRanges();
        }
        ((CalcViewerActivity) getContext()).showFilterPopup(false);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = e.getX();
            this.downY = e.getY();
            // For right-to-left sheets the down x is remapped through DocumentUtil.computeOffset
            // against the view width, so that later cell lookups use the same coordinates as the
            // pane layout.
            if (this.document.isRightToLeft()) {
                this.downX = DocumentUtil.computeOffset(this.downX, 0, this.getWidth());
            }
        }
        // With frozen panes, the sheet's printScale field records which pane took the touch, by
        // its index in the book view.
        if (this.document.isFrozen()) {
            this.document.printScale = (short) this.bookView.indexOfSheetView(this);
        }
        if (!this.bookView.locked) {
            boolean handled;
            // With no shape being dragged, the touched shape is hit-tested. The tracker gets the
            // event only if it already has a target and the touch is on a shape that is not a
            // column filter button, so filter buttons fall through to tap handling.
            if (this.bookView.getDragShape() == null) {
                this.shape = findShapeAt((int) e.getX(), (int) e.getY());
                if (this.shapeTracker.target != null && this.shape != null) {
                    if (!(this.shape instanceof CVHostControlShape)) {
                        this.shapeTracker.onTouch(this, e);
                        handled = true;
                    } else if (!(((CVHostControlShape) this.shape).getShapeData() instanceof ColumnFilter)) {
                        this.shapeTracker.onTouch(this, e);
                        handled = true;
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            } else if (this.shape != null && e.getAction() == MotionEvent.ACTION_MOVE) {
                this.shapeTracker.onTouch(this, e);
                handled = true;
            } else if (this.shapeTracker.onTouch(this, e)) {
                this.shape = (IShape) this.shapeTracker.target;
                handled = true;
            } else {
                this.shape = null;
                handled = false;
            }
            // A consumed touch returns before the base class sees it, so no scroll or tap callback
            // fires for it.
            if (handled) {
                this.touchConsumed = true;
                return true;
            }
        } else {
            this.shape = null;
        }
        if (!this.bookView.selectionModeEnabled) {
            super.onTouchEvent(e);
            // Outside selection mode, a touch down clears the fling state and redraws the book.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.flinging = false;
                this.bookView.invalidate();
            }
        } else {
            super.onTouchEvent(e);
            if (DebugLog.isDebugEnabled()) {
                Log.i("Calcdroid", "onTouchEvent x " + ((int) e.getX()) + " y " + ((int) e.getY()));
            }
            this.getContext();
            // Lifting the finger ends selection mode, clears all four edge-drag flags and resets
            // the anchor to the first cell of the current range, so the next drag starts from the
            // committed selection.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                this.bookView.setSelectionMode(false);
                this.bookView.dragLeft = false;
                this.bookView.dragRight = false;
                this.bookView.dragTop = false;
                this.bookView.dragBottom = false;
                this.flinging = false;
                this.touchStartRow = this.document.getSelection().currentRange().firstRow;
                this.touchStartCol = this.document.getSelection().currentRange().firstCol;
                this.bookView.invalidate();
            } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.touchStartRow = this.document.getSelection().currentRange().firstRow;
                this.touchStartCol = this.document.getSelection().currentRange().firstCol;
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (((CalcViewerActivity) getContext()).isActionModeActive()) {
            return false;
        }

        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int)e.getX();
            if (this.document.isRightToLeft()) {
                x = (int) DocumentUtil.computeOffset(x, 0, getWidth());
            }

            if(this.bookView.zoomToggled ) {
                this.bookView.zoomToggled = false;
                this.bookView.zoomAtPoint(x, (int)e.getY(), 1.0f, this.bookView.zoomScale);
            }else {
                this.bookView.zoomToggled = true;
                this.bookView.zoomScale = this.document.getZoomFactor();
                this.bookView.zoomAtPoint(x, (int)e.getY(), this.bookView.zoomScale, 1.0f);
            }
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result;
        if (this.bookView.locked) {
            result = false;
        } else if (!this.bookView.selectionModeEnabled) {
            result = dispatchMove(distanceX, distanceY);
        } else {
            // To start an edge drag, touch-down must be within this many pixels of the edge and of
            // the pane's middle along the other axis.
            int dragMargin = 100;

            // Seeded once per activation from the merged range overlapping the active range, or
            // from the active range itself.
            if (this.needsRangeInit) {
                CellRange activeRange = this.document.getSelection().activeRange;
                CellRange mergedRange = this.document.mergedRanges.findOverlap(activeRange);
                if (mergedRange == null) {
                    mergedRange = activeRange;
                }
                this.selectionRange.copyFrom((RangeFlags) mergedRange);
                this.previewRange.copyFrom((RangeFlags) mergedRange);
                this.needsRangeInit = false;
            }

            Selection2 selection = this.document.getSelection();
            selection = selection.copySelection();
            CellRange currentRange = selection.getRaw(0);
            // This local is the selectionRange field, not the previewRange field, so the edge-drag
            // branches write into selectionRange.
            CellRange previewRange = this.selectionRange;

            int xPixel = (int) e2.getX();
            int yPixel = (int) e2.getY();
            int x;
            // For right-to-left sheets, x is taken as the width minus the touch x before the
            // column lookup.
            if (this.document.isRightToLeft()) {
                int w = this.getWidth();
                int x2 = xPixel + 0;
                x = w - x2;
            } else {
                x = xPixel;
            }
            int col = this.grid.colAtPx(this.sheetIndex, x);
            int row = this.grid.rowAtPx(this.sheetIndex, yPixel);
            // boundColItem[0] is the single cell under the finger and boundColItem[1] the new
            // selection; applySelection sends both in one selectionAdjusting event.
            CellRange currentRow = new CellRange(row, col, row, col);
            Object[] boundColItem = new Object[2];
            boundColItem[0] = currentRow;

            // Spanning all rows means whole columns are selected; spanning all columns means whole
            // rows are.
            boolean spanAllRows = this.document.getSelection().getRaw(0).spansAllRows(this.document.getWorkbook());
            boolean spanAllCols = this.document.getSelection().getRaw(0).spansAllCols(this.document.getWorkbook());

            Rect bounds = new Rect();
            this.grid.getPaneRangeRect(this.sheetIndex, currentRange, bounds);

            if (spanAllRows) {
                // whole columns are selected: drag their left or right edge
                int topCenter = (int) this.downY;
                // With frozen panes the edge test spans two panes: this pane's height plus that of
                // pane sheetIndex ^ 2 (0 pairs with 2, 1 with 3), with top at 0. For panes whose
                // index has the 2 bit set, the touch y is shifted by colSplitWidthAfter before it
                // is compared with the middle.
                if (this.document.isFrozen()) {
                    bounds.bottom = this.bookView.getSheetHeight(this.sheetIndex) + this.bookView.getSheetHeight(this.sheetIndex ^ 2);
                    bounds.top = 0;
                    if ((this.sheetIndex & 2) != 0) {
                        topCenter += this.grid.colSplitWidthAfter;
                    }
                } else {
                    bounds.bottom = this.bookView.getSheetHeight(this.sheetIndex);
                }
                int bottomCenter = bounds.bottom / 2;
                // This branch keeps the first column fixed and moves the last column to the
                // finger. It starts when dragRight is not set and the touch began within 100 px of
                // the right edge, nearer right than left and near the vertical middle. It
                // continues while dragLeft is set. Example: with left 200, right 500 and downX
                // 450, the gap 50 is under 250, so the branch is entered.
                if (!this.bookView.dragRight && this.downX - dragMargin <= bounds.right && this.downX + dragMargin >= bounds.right && topCenter - dragMargin <= bottomCenter && topCenter + dragMargin >= bottomCenter && ((float) bounds.right) - this.downX < this.downX - ((float) bounds.left) || this.bookView.dragLeft) {

                    int col1 = currentRange.firstCol;
                    int col2 = this.grid.colAtPx(this.sheetIndex, x);
                    previewRange.firstCol = (short) col1;
                    previewRange.lastCol = (short) col2;
                    selection.setRange(0, previewRange.firstCol, this.document.getWorkbook().getMaxRow(), previewRange.lastCol);
                    // If the active cell falls outside the new range, it moves to the anchor
                    // column on the same row.
                    if (!selection.containsRange(selection.activeRange)) {
                        selection.setActiveCell(this.document.getSelection().activeRow(), col1);
                    }
                    boundColItem[1] = selection;
                    applySelection(boundColItem);
                    // Chooses the branch for the next scroll. dragLeft stays set when the anchor
                    // is left of the first visible column, when the finger column is right of the
                    // anchor, or when the finger is at least as near the right edge as the left.
                    // Otherwise dragRight is set and the opposite branch takes over. Example:
                    // anchor 3 and finger column 7 keep this branch.
                    if (col1 < this.grid.getLeftCol() || col1 < col2 || Math.abs(bounds.left - e2.getX()) >= Math.abs(((float) bounds.right) - e2.getX())) {
                        this.bookView.dragRight = false;
                        this.bookView.dragLeft = true;
                    } else {
                        this.bookView.dragRight = true;
                        this.bookView.dragLeft = false;
                    }
                    result = false;
                } else {
                    // Mirror of the branch above: the last column stays fixed and the first column
                    // follows the finger. A touch away from both edges, with no drag flag set,
                    // goes to handleSelectionDrag instead.
                    boolean nearLeft = !this.bookView.dragLeft && this.downX - dragMargin <= bounds.left && this.downX + dragMargin >= bounds.left && topCenter - dragMargin <= bottomCenter && topCenter + dragMargin >= bottomCenter;
                    if (!nearLeft && !this.bookView.dragRight) {
                        return handleSelectionDrag(e2, distanceX, distanceY, null, null);
                    }
                    int col12 = currentRange.lastCol;
                    int col22 = this.grid.colAtPx(this.sheetIndex, x);
                    Log.d("test", "#2 col1 = " + col12 + ", col2 = " + col22);
                    previewRange.lastCol = (short) col12;
                    previewRange.firstCol = (short) col22;
                    selection.setRange(0, previewRange.firstCol, this.document.getWorkbook().getMaxRow(), previewRange.lastCol);
                    if (!selection.containsRange(selection.activeRange)) {
                        selection.setActiveCell(this.document.getSelection().activeRow(), col12);
                    }
                    boundColItem[1] = selection;
                    applySelection(boundColItem);
                    // dragRight stays set when the fixed column is past the last visible column,
                    // when the finger is left of it, or when the finger is at least as near the
                    // left edge. Otherwise control returns to the other branch.
                    if (col12 > this.grid.getLastVisibleCol() || col12 > col22 || Math.abs(bounds.left - e2.getX()) <= Math.abs(((float) bounds.right) - e2.getX())) {
                        this.bookView.dragRight = true;
                        this.bookView.dragLeft = false;
                    } else {
                        this.bookView.dragRight = false;
                        this.bookView.dragLeft = true;
                    }

                    result = false;
                }
            } else if (spanAllCols) {
                // whole rows are selected: drag their top or bottom edge
                int leftCenter = (int) this.downX;
                // Same pane pairing as above, using width and index ^ 1 (0 pairs with 1, 2 with
                // 3). Panes whose index has the 1 bit set shift the touch x by
                // rowSplitHeightAfter.
                if (this.document.isFrozen()) {
                    bounds.right = this.bookView.getSheetWidth(this.sheetIndex) + this.bookView.getSheetWidth(this.sheetIndex ^ 1);
                    bounds.left = 0;
                    if ((this.sheetIndex & 1) != 0) {
                        leftCenter += this.grid.rowSplitHeightAfter;
                    }
                } else {
                    bounds.right = this.bookView.getSheetWidth(this.sheetIndex);
                }
                int rightCenter = bounds.right / 2;
                // Keeps the last row fixed and moves the first row to the finger. It starts near
                // the top edge when the touch is nearer the top than the bottom and dragBottom is
                // not set, and it continues while dragTop is set.
                if (!this.bookView.dragBottom && this.downY - dragMargin <= bounds.top && this.downY + dragMargin >= bounds.top && leftCenter - dragMargin <= rightCenter && leftCenter + dragMargin >= rightCenter && this.downY - ((float) bounds.top) < ((float) bounds.bottom) - this.downY || this.bookView.dragTop) {
                    int row1 = currentRange.lastRow;
                    int row2 = this.grid.rowAtPx(this.sheetIndex, yPixel);
                    previewRange.lastRow = row1;
                    previewRange.firstRow = row2;
                    selection.setRange(previewRange.firstRow, 0, previewRange.lastRow, this.document.getWorkbook().getMaxColumn());
                    if (!selection.containsRange(selection.activeRange)) {
                        selection.setActiveCell(row1, this.document.getSelection().activeCol());
                    }
                    boundColItem[1] = selection;
                    applySelection(boundColItem);
                    // Switches to the bottom-edge branch once the finger row is at or below the
                    // fixed row and strictly nearer the bottom edge; otherwise it stays here.
                    if (row2 >= row1 && Math.abs(bounds.top - e2.getY()) > Math.abs(((float) bounds.bottom) - e2.getY())) {
                        this.bookView.dragTop = false;
                        this.bookView.dragBottom = true;
                    } else {
                        this.bookView.dragTop = true;
                        this.bookView.dragBottom = false;
                    }
                    result = false;
                } else {
                    // Bottom-edge drag: the first row stays fixed and the last row follows the
                    // finger.
                    boolean nearBottom = !this.bookView.dragTop && this.downY - dragMargin <= bounds.bottom && this.downY + dragMargin >= bounds.bottom && leftCenter - dragMargin <= rightCenter && leftCenter + dragMargin >= rightCenter;
                    if (!nearBottom && !this.bookView.dragBottom) {
                        return handleSelectionDrag(e2, distanceX, distanceY, null, null);
                    }
                    int row12 = currentRange.firstRow;
                    int row23 = this.grid.rowAtPx(this.sheetIndex, yPixel);
                    previewRange.firstRow = row12;
                    previewRange.lastRow = row23;
                    selection.setRange(previewRange.firstRow, 0, previewRange.lastRow, this.document.getWorkbook().getMaxColumn());
                    if (!selection.containsRange(selection.activeRange)) {
                        selection.setActiveCell(row12, this.document.getSelection().activeCol());
                    }
                    boundColItem[1] = selection;
                    applySelection(boundColItem);
                    // Switches back to the top-edge branch only when the finger row is above the
                    // fixed row and nearer the top edge.
                    if (row23 < row12 && Math.abs(bounds.top - e2.getY()) < Math.abs(((float) bounds.bottom) - e2.getY())) {
                        this.bookView.dragTop = true;
                        this.bookView.dragBottom = false;
                    } else {
                        this.bookView.dragTop = false;
                        this.bookView.dragBottom = true;
                    }

                    result = false;
                }
            } else if (this.downX + 50 >= bounds.right && this.downY + 50 >= bounds.bottom && this.downX < bounds.right + 50 && this.downY < bounds.bottom + 50 || this.bookView.forceSelection) {
                this.bookView.setSelectionMode(true);
                if (e2 != null) {
                    this.lastScrollAction = e2.getAction();
                }
                CellRange activeRange2 = selection.activeRange;
                // Only moves rebuild the range from the anchor cell to the finger cell, expanded
                // over the merged-range snapshot. The active cell stays if the range still
                // overlaps it; otherwise it moves to the range's first cell.
                if (this.lastScrollAction == MotionEvent.ACTION_MOVE) {
                    previewRange.firstRow = this.touchStartRow;
                    previewRange.firstCol = (short) this.touchStartCol;
                    previewRange.setLastRow(row);
                    previewRange.setLastCol(col);
                    if (this.selectedRanges != null) {
                        CalcUtil.expandOverlappingRanges(previewRange, this.selectedRanges, 0, this.selectedRanges.length);
                    }
                    Selection2 previewSelection = new Selection2(previewRange);
                    if (previewRange.intersects(activeRange2)) {
                        previewSelection.setActiveCell(activeRange2.firstRow, activeRange2.firstCol);
                    } else {
                        previewSelection.setActiveCell(previewRange.firstRow, previewRange.firstCol);
                    }
                    boundColItem[1] = previewSelection;
                    applySelection(boundColItem);
                }
                result = true;
            } else {
                // Anything else goes to handleSelectionDrag with the copied selection and the pane
                // rectangle, and selection mode is then turned off whatever that call returned.
                handleSelectionDrag(e2, distanceX, distanceY, selection, bounds);
                this.bookView.setSelectionMode(false);
                result = false;
            }
        }

        return result;
    }

    /**
     * Pans by firing a movedBy event with the scroll distance truncated to whole pixels. The
     * horizontal part is dropped unless four times it reaches the vertical part. Example: dx 3 and
     * dy 20 give 12 < 20, so only dy is sent; dx 6 gives 24, so both are sent. It always returns
     * true.
     */
    private boolean dispatchMove(float distanceX, float distanceY) {
        int dx = (int)distanceX;
        int dy = (int)distanceY;
        // a mostly vertical move drops its horizontal part
        int moveX = Math.abs(dx << 2) < Math.abs(dy) ? 0 : dx;
        this.eventSupport.onPropertyChange(this.mutableEvent.setValues("movedBy", null, new Point(moveX, dy)));
        return true;
    }

    /**
     * Grows the selection from the anchor cell toward the finger when the touch began within 50 px
     * of the selection's bottom-right corner, or under forceSelection; any other touch pans
     * instead and returns false. Unlike applySelection, it never sets the document selection. It
     * only fires selectionAdjusting with the finger cell and a preview selection.
     */
    private boolean handleSelectionDrag(MotionEvent event, float distanceX, float distanceY,
            Selection2 selection, Rect bounds) {

        boolean result;

        if (selection == null) {
            selection = document.getSelection().copySelection();
        }

        // Without a given rectangle, it uses the merged range at the selection's bottom-right
        // cell, so the handle sits at the corner of a merged block. A given rectangle is copied so
        // the caller's one is not shifted by the offset below.
        if (bounds == null) {
            bounds = new Rect();
            this.grid.getPaneRangeRect(this.sheetIndex, this.document.getMergedRange(selection.getRaw(0).lastRow, selection.getRaw(0).lastCol), bounds);
        } else {
            bounds = new Rect(bounds);
        }
        // Shifts the rectangle up and left by one pixel before the corner test.
        bounds.offset(-1, -1);

        if (this.downX + 50 >= bounds.right && this.downY + 50 >= bounds.bottom
                && this.downX < bounds.right + 50 && this.downY < bounds.bottom + 50 ||
                this.bookView.forceSelection) {
            int x = (int)event.getX();
            int y = (int)event.getY();

            SheetLayout grid = this.grid;
            int col = grid.colAtPx(this.sheetIndex, x);
            int row = grid.rowAtPx(this.sheetIndex, y);

            FormatProperties props = this.document.sheetProtection;

            // On an active protected sheet, a missing flag 16384, or a missing flag 1024 with the
            // finger on a merged cell, turns the drag into a pan and leaves selection mode.
            if (props != null && props.isActive()) {
                if (!props.hasFlag(16384)) {
                    dispatchMove(distanceX, distanceY);
                    this.bookView.setSelectionMode(false);
                    return false;
                }

                if (!props.hasFlag(1024) &&
                    this.document.mergedRanges.findRange(row, col) != null) {
                    dispatchMove(distanceX, distanceY);
                    this.bookView.setSelectionMode(false);
                    return false;
                }
            }

            this.bookView.setSelectionMode(true);

            int action = event != null ? event.getAction() : MotionEvent.ACTION_DOWN;
            // Only a move into a different cell rebuilds the preview; a move within the same cell
            // falls through and returns true without an event.
            if (action == MotionEvent.ACTION_MOVE) {
                CellRange previewRange = this.selectionRange;
                if (previewRange.lastCol != col || previewRange.lastRow != row) {
                    previewRange.firstRow = this.touchStartRow;
                    previewRange.firstCol = (short) this.touchStartCol;
                    previewRange.lastRow = row;
                    previewRange.lastCol = (short) col;

                    CellRange[] mergedRanges = this.selectedRanges;

                    // With a merged-range snapshot, the preview is built in the previewRange field
                    // and expanded over the merged blocks it touches. selectionRange keeps the raw
                    // anchor and finger cells for the same-cell check.
                    if (mergedRanges != null) {
                        int oldA = previewRange.firstRow;
                        short oldB = previewRange.firstCol;
                        previewRange = this.previewRange;
                        previewRange.setBounds(oldA, oldB, row, col);
                        CalcUtil.expandOverlappingRanges(previewRange, mergedRanges, 0, mergedRanges.length);

                        // Dragging up or left from the anchor swaps the expanded bounds on that
                        // axis. Example: anchor row 10 and finger row 4 set rows 10 to 4;
                        // expansion runs, and then firstRow and lastRow trade places.
                        if (oldA > row) {
                            int tempRow = previewRange.firstRow;
                            previewRange.firstRow = previewRange.lastRow;
                            previewRange.lastRow = tempRow;
                        }

                        if (oldB > col) {
                            short tempCol = previewRange.firstCol;
                            previewRange.firstCol = previewRange.lastCol;
                            previewRange.lastCol = tempCol;
                        }
                    }
                    Object[] boundRanges = new Object[2];
                    boundRanges[0] = new CellRange(row, col, row, col);
                    boundRanges[1] = new Selection2(previewRange);

                    CVMutableEvent adjusting = CVMutableEvent.obtain(this, "selectionAdjusting", null, boundRanges);
                    this.eventSupport.onPropertyChange(adjusting);
                    return true;
                }
            }
            result = true;
        }
        else {
            dispatchMove(distanceX, distanceY);
            result = false;
        }
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // outside selection mode and without a selection model the tap is only consumed
        if(!this.bookView.selectionModeEnabled && this.document.selectionModel == null) {
            return true;
        }
        // Otherwise the tap goes to handleSingleTap.
        return handleSingleTap(e);
    }

    /**
     * Handles a tap either on the current shape or on a cell. A shape tap opens the auto-filter
     * popup for a column filter button, or selects the shape and loads its handles if sheet
     * protection allows it; nothing happens while a shape is being dragged. A cell tap uses the
     * touch-down cell. When that cell lies outside the selection, or the whole sheet is selected,
     * it leaves selection mode and updates the selection.
     */
    private boolean handleSingleTap(MotionEvent e) {
        Duplicable bound = null;
        boolean result = true;
        CalcViewerActivity activity = (CalcViewerActivity)this.getContext();
        IShape hitShape = this.shape;
        if(hitShape != null) {
            if(this.bookView.getDragShape() == null ) {
                if(hitShape instanceof CVHostControlShape) {
                    bound = ((CVHostControlShape)hitShape).getShapeData();
                    if(bound != null && (bound instanceof ColumnFilter)) {
                        ColumnFilter filter = (ColumnFilter)bound;
                        // The popup is placed at the screen x of the filter range's last column,
                        // as wide as that column, and just below the tapped row. Example: column x
                        // 300 and next column x 380 give a width of 80.
                        int left = this.grid.colToScreenX(filter.getCurrentRange().lastCol);
                        int col1 = this.grid.colToScreenX(filter.getCurrentRange().lastCol + 1);
                        int width = col1 - left;
                        int row = this.grid.rowAtPx(this.sheetIndex, (int)e.getY());
                        int top = this.grid.rowToScreenY(row + 1);

                        // show popup window
                        if(activity.fullyLoaded && !activity.isFrameworkReady()) {
                            this.setSoundEffectsEnabled(true);
                            AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                            mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
                            activity.showAutoFilterPopup(hitShape, filter, left, top, width);
                        }
                        return true;
                    }
                }
                else {
                    // Closes the filter popup for taps on shapes that are not host controls.
                    activity.showFilterPopup(false);
                }

                // a protected sheet may forbid selecting shapes
                boolean selectShape = true;
                CVSheet activeSheet = activity.getDocument().getActiveSheet2();
                FormatProperties sheetProtection = activeSheet.sheetProtection;
                // Protection flag 1 must be present for the shape to be selected here.
                if (sheetProtection != null && sheetProtection.isActive() &&
                    !sheetProtection.hasFlag(1)) {
                    selectShape = false;
                }

                if (selectShape) {
                    shapeTracker.selectAt(e.getX(), e.getY());
                    shapeTracker.loadHandles((ShapeContainer)shapeTracker.target);
                }
            }
        } else {
            Selection2 sel = this.document.getSelection();
            // The cell comes from the touch-down position, not from the tap event.
            int row = this.grid.rowAtPx(this.sheetIndex, (int)this.downY);
            int col = this.grid.colAtPx(this.sheetIndex, (int)this.downX);
            activity.showFilterPopup(false);

            FormatProperties props = this.document.sheetProtection;

            // Same protection rules as a selection drag: without flag 16384, or without flag 1024
            // on a merged cell, the tap is refused with false.
            if (props != null && props.isActive()) {
                if (!props.hasFlag(16384)) {
                    return false;
                }

                if (!props.hasFlag(1024) &&
                        this.document.mergedRanges.findRange(row, col) != null) {
                    return false;
                }
            }

            CellRange selRange = sel.currentRange();
            // True when the current range runs from row 0, column 0 to the workbook's maximum row
            // and column.
            boolean fullSelection = selRange.firstCol == 0 && selRange.firstRow == 0
                 && this.document.getWorkbook().getMaxColumn() == selRange.lastCol
                 && this.document.getWorkbook().getMaxRow() == selRange.lastRow;

            // Taps inside a partial selection change nothing here. The other taps record the pane
            // in printScale and leave selection mode.
            if(sel == null || !sel.containsCell(row, col) || fullSelection) {
                this.document.printScale = (short) this.bookView.indexOfSheetView(this);
                this.bookView.setSelectionMode(false);
                // At the bottom or right edge of the grid, the tap stops here.
                if(this.grid.atBottom || this.grid.atRight) {
                    return true;
                }

                if(fullSelection) {
                    // With the whole sheet selected, updateCell receives the selection and the
                    // tapped cell.
                    document.updateCell(sel, row, col);
                    return result;
                }

                if(sel.containsCell(row, col)) {
                    if(row != sel.activeRow() || col != sel.activeCol()) {
                        Selection2 updatedSelection = sel.copySelection();
                        updatedSelection.setActiveCell(row, col);
                        this.document.setSelection(updatedSelection);
                    }else {
                        if(this.bookView.selectionModeEnabled) {
                            this.bookView.notifyCellSelectionVisible(true);
                        }
                    }
                } else {
                    // Hands the tapped cell to refreshCell; exceptions are logged, and the tap
                    // still returns true.
                    try {
                        this.document.refreshCell(row, col);
                    } catch (Exception ex) {
                        TFLog.error(TFLog.Category.CALC, ex.getMessage(), ex);
                    }
                }
            }
        }

        result = true;
        return result;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean result = true;
        super.onSingleTapConfirmed(e);

        CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
        if (!handleCellTap()) {
            if (!this.bookView.selectionModeEnabled && !this.resizing) {
                if (!activity.isSearchExpanded()) {
                    CalcViewerActivity activity1 = (CalcViewerActivity) this.getContext();

                    boolean filterShape = false;
                    IShape hitShape = this.shape;
                    if(hitShape != null && this.bookView.getDragShape() == null
                            && hitShape instanceof CVHostControlShape) {
                        Duplicable bound = ((CVHostControlShape)hitShape).getShapeData();
                        if(bound != null && (bound instanceof ColumnFilter)) filterShape = true;
                    }

                    // if toolbar is hidden, restore it
                    if(activity1.fullScreener.isFullScreen2() && !filterShape) {
                        TFActivity tfActivity = (TFActivity) getContext();
                        // Full screen is left by running the same action as the full-screen menu
                        // item.
                        tfActivity.getAction(R.id.calc_menu_full_screen).action(null);
                    }
                }
            } else if (activity.fullyLoaded && !activity.isFrameworkReady()) {
                if (this.shape == null) {
                    activity.requestSurfaceFocus();
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) > 200 || Math.abs(velocityY) > 200) {
            this.flinging = true;
        }
        this.grid.fling(this, -velocityX, -velocityY);

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.getWidth() <= 0 || this.getHeight() <= 0) {
            return;
        }
        try {
            this.sheetPainter.draw(canvas, this.drawState);
            this.shapePainter.draw(canvas, this.drawState);

            boolean drawTracker = true;

            if (((CalcViewerActivity) this.getContext()).fullScreener.isFullScreen2()
                || !this.bookView.selectionModeEnabled) {
                drawTracker = false;
            }

            if (drawTracker) {
                this.trackerView.draw(canvas);
            }
        } catch (NullPointerException ex) {
            Log.e("View", ex.getMessage(), ex);
        } catch (IndexOutOfBoundsException ex) {
            Log.e("View", ex.getMessage(), ex);
        }
    }

    /**
     * Asks the grid which rows and columns fit in width by height. It stores the resulting span
     * pools, the first visible row and column, and their counts in drawState. The holders use
     * crossed field names: rowMetrics.x is the top row and .y the row count, while
     * columnMetrics.row is the left column and .column the column count.
     */
    private void updateMetrics(int width, int height) {
        SheetRenderState state = this.drawState;
        CellPosition colSpan = this.columnMetrics;
        CellOffset rowSpan = this.rowMetrics;

        LargePool visLargeItem = this.grid.getRowSpans(this.sheetIndex, height, rowSpan);
        state.rowSpans = visLargeItem;
        SmallPool visSmallItem = this.grid.getColSpans(this.sheetIndex, width, colSpan);
        state.colSpans = visSmallItem;

        state.topRow = rowSpan.x;
        state.leftCol = colSpan.row;
        state.colCount = colSpan.column;
        state.rowCount = rowSpan.y;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.sheetPainter.setViewSize(w, h);
        this.shapePainter.setViewSize(w, h);
        this.updateMetrics(w, h);
        this.invalidate();
    }

    /**
     * Binds this pane to a layout and its sheet: the shape editor, draw state, shape painter and
     * viewport all point at the same SheetLayout. It must run before any touch handling, which
     * reads grid and document without null checks. It ends by recomputing metrics for the current
     * size and redrawing.
     */
    public final void setGrid(SheetLayout bindGrid) {
        this.shapeBoundsAdapter.setModel(bindGrid);
        this.document = bindGrid.sheet;
        this.grid = bindGrid;
        this.drawState.bindSheet(this.document);
        this.shapePainter.setViewState(bindGrid);
        this.drawState.viewport = bindGrid;
        this.updateMetrics(this.getWidth(), this.getHeight());
        this.invalidate();
    }

    public final CVSheet getDocument() {
        return this.document;
    }

    // ------------------ PropertyChangeListener ------------------

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // Reacts to document and view events by name. Once a grid is bound, the primary pane of a
        // sheet without frozen panes ignores all of them. Other panes clear the caches each event
        // affects, recompute metrics, and redraw or relayout the book.
        if(evt != null) {
            String name = evt.getPropertyName();
            if(!this.primarySheet || this.grid == null || this.grid.hasFrozen()) {
                if ("sheetFrozen".equals(name)) {
                    this.sheetPainter.clearCaches();
                } else if ("movedBy".equals(name) || "x".equals(name)
                        || "y".equals(name) || "rowTop".equals(name) || "colLeft".equals(name)) {
                    // Scroll events relayout the book; only non-primary panes recompute their
                    // visible spans first.
                    if(!this.primarySheet) {
                        this.updateMetrics(this.getWidth(), this.getHeight());
                        this.invalidate();
                    }
                    this.bookView.relayout();
                } else if ("sizeChanged".equals(name) || "autofit".equals(name)) {
                    // Size and autofit changes clear both the shape and the cell caches after the
                    // metrics are recomputed.
                    this.updateMetrics(this.getWidth(), this.getHeight());
                    this.shapePainter.clearCaches();
                    this.sheetPainter.clearCaches();
                    this.invalidate();
                } else if("hiddenAttributeChanged".equals(name) || "cellDataShifted".equals(name) ||
                        "cellContent".equals(name)) {
                    this.updateMetrics(this.getWidth(), this.getHeight());
                    this.sheetPainter.clearCaches();
                    this.invalidate();
                } else if ("activeSheet".equals(name)) {
                    // A newly active sheet gets a full refresh and a fresh range seed, and
                    // sheetComplete is fired with the sheet afterwards.
                    this.updateMetrics(this.getWidth(), this.getHeight());
                    this.sheetPainter.clearCaches();

                    this.shapePainter.clearCaches();
                    this.needsRangeInit = true;
                    this.invalidate();
                    CVMutableEvent completeEvent = CVMutableEvent.obtain(this, "sheetComplete", null, this.document);
                    this.eventSupport.onPropertyChange(completeEvent);
                } else if ("selction".equals(name)) {
                    this.needsRangeInit = true;
                } else if("zoom".equals(name) || "pivotZoomAdjusted".equals(name)) {
                    // After refreshZoom, the sheet's shapes are walked in order and every one
                    // found in shapeDrawables has its drawable removed. The cell cache is then
                    // cleared and the book relaid out.
                    float newValue = (Float)evt.getNewValue();
                    this.refreshZoom();
                    this.shapePainter.clearChartCache();
                    CalcShapeRenderer renderer = this.shapePainter;
                    if (!renderer.shapeDrawables.isEmpty()) {
                        ShapeContainer shapes = renderer.doc.getShapeContainer();
                        int count = shapes.size();
                        for (int i = 0; i < count; i++) {
                            IShape cachedShape = shapes.getShapeByOrder(i);
                            if (renderer.shapeDrawables.containsKey(cachedShape)) {
                                renderer.removeDrawable(cachedShape);
                            }
                        }
                    }
                    this.sheetPainter.clearCaches();
                    this.bookView.relayout();
                } else if ("pivotZoomAdjusting".equals(name)) {
                    // While a pivot zoom is still adjusting, only the cell cache is cleared; shape
                    // caches and layout are left as they are.
                    float newValue = (Float)evt.getNewValue();
                    this.refreshZoom();
                    this.sheetPainter.clearCaches();
                } else if ("shapeListChanged".equals(name) || "shapeSelection".equals(name) || "shapeBounds".equals(name)) {
                    this.invalidate();
                } else if ("cheeeeeezzzzze".equals(name)) {
                    Boolean newBool = (Boolean)evt.getNewValue();
                    // Redraws once, and only when the value is true and a redraw is pending.
                    if(newBool.booleanValue() && this.pendingRedraw) {
                        this.pendingRedraw = false;
                        this.invalidate();
                    }
                } else if("sheetLoaded".equals(name)) {
                    // Only the pane whose draw state holds the loaded sheet index clears its
                    // caches.
                    if(this.drawState.getSheetIndex() == ((Integer)evt.getNewValue()).intValue()) {
                        this.sheetPainter.clearCaches();
                        this.shapePainter.clearCaches();
                    }
                } else if("shapeSelectionUpdate".equals(name)) {
                    // Caches are cleared only when the active cell has a comment.
                    if (this.document.getCommentManager().findAt(
                        this.document.getSelection().activeRow(), this.document.getSelection().activeCol()) != null) {
                        this.sheetPainter.clearCaches();
                        this.shapePainter.clearCaches();
                    }
                }
                else if ("appStoped".equals(name)) {
                    this.sheetPainter.clearCaches();
                    this.shapePainter.clearCaches();
                }
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        CalcViewerActivity activity = (CalcViewerActivity)this.getContext();
        if(activity.isSearchExpanded()) return;

        if (this.document.isPrintGridlines()) {
            return;
        }

        // before Lollipop a long press on a tablet opens the cell's hyperlink
        if (ActivityUtil.isTablet(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            handleCellTap();
            return;
        }

        if(this.bookView.longPressEnabled && !this.bookView.selectionModeEnabled) {
            if (activity.actionMode == null && this.shape != null
                    && this.shape instanceof CVHostControlShape && ((CVHostControlShape)this.shape).getShapeData() instanceof ColumnFilter) {
                handleSingleTap(e);
            } else {
                Selection2 selection = this.document.getSelection();
                if(selection != null) {
                    // Refreshes the active cell before the tap handling moves the selection.
                    this.document.refreshCell(selection.activeRow(), selection.activeCol());
                }
                activity.setShapeSelection((ShapeContainer)null);
                this.handleSingleTap(e);
                CVMutableEvent event = CVMutableEvent.obtain(this, "selectionMode", null, Boolean.TRUE);
                this.eventSupport.onPropertyChange(event);
                if(activity.actionMode == null) {
                    activity.beginSelectionMode();
                }
            }


        } else {
            if(activity.actionMode != null) {
                handleSingleTap(e);
            }
        }
    }

    /**
     * Follows the hyperlink at the touch-down cell, if there is one, and returns true when one was
     * found. Internal links are references held in the tooltip; other links open a web or mail
     * address through an intent. Invalid references and disabled or non-web links return false.
     */
    private boolean handleCellTap() {
        int col = this.grid.colAtPx(this.sheetIndex, (int)this.downX);
        int row = this.grid.rowAtPx(this.sheetIndex, (int)this.downY);

        CalcBook book;
        Hyperlink hyperlink = this.document.hyperlinkManager.findHyperlink(row, col);
        boolean result = false;

        if(hyperlink != null) {
            final CalcViewerActivity activity = (CalcViewerActivity) this.getContext();

            String addr;
            boolean isMail = false;
            // A tooltip with neither a url nor a location marks an internal reference, and the
            // tooltip text is that reference.
            boolean internalRef = hyperlink.hasTooltip() && hyperlink.url == null && hyperlink.location == null;

            if (internalRef) {
                book = this.bookView.book;
                if (book == null) return false;

                String refStr = hyperlink.tooltip;
                DocumentChangeListener refTable = book.getSelectionManager();
                int sheetIndex = book.getActiveSheetIndex();
                // Resolution order: a defined name scoped to the active sheet, then a global
                // defined name, then the text compiled as a formula with a leading '='. Example:
                // the text Sheet2!B5 is compiled as =Sheet2!B5.
                DefinedName refName = refTable.getDefinedName(refStr, sheetIndex);
                byte[] refTokens = refName == null ? null : refName.getData();

                if (refTokens == null && refTable.getDefinedName(refStr) != null) refTokens = refTable.getDefinedName(refStr).getData();
                if (refTokens == null) {
                    try {
                        refTokens = book.getFormulaEngine().getCompiler().compileText("=" + refStr, sheetIndex, true);
                    } catch (FormulaException e) {
                        // Text that does not compile shows an invalid-reference toast.
                        activity.showToast(activity.getResources().getString(R.string.calc_msg_invalid_ref), false);
                        return false;
                    }
                }

                SheetRegion mr = null;
                if (refTokens != null) {
                    // The reference must evaluate to a SheetRegion; anything else also shows the
                    // toast.
                    Object refObj = book.getFormulaEngine().getEvaluator().evaluate(refTokens);
                    if (refObj instanceof SheetRegion) mr = (SheetRegion) refObj;
                }

                if(mr == null) {
                    activity.showToast(activity.getResources().getString(R.string.calc_msg_invalid_ref), false);
                    return false;
                }
                CVSheet rsheet = book.getSheetByIndex(mr.getSheetIndex(book));

                // A hidden target sheet is navigated to only when hidden sheets are shown (preference).
                if (!rsheet.hidden || CalcPreferences.isShowHiddenSheets(activity)) {
                    // For another sheet, its top row and left column are set to the region's first
                    // cell before applyFilter receives the region. On the active sheet, the first
                    // cell is selected and a selction event is sent to the activity.
                    if(mr.getSheetIndex(book) != book.getActiveSheetIndex()) {
                        rsheet.setTopRowRaw(mr.getRaw(0).firstRow);
                        rsheet.setLeftColRaw(mr.getRaw(0).firstCol);

                        book.applyFilter(mr);
                    } else {
                        CellRange range = mr.getRaw(0);
                        this.bookView.selectCell(range.firstRow, range.firstCol, true);
                        activity.propertyChange(CVMutableEvent.obtain(activity, "selction", null, null));
                    }
                }
            } else {
                // External links that are disabled are refused. The address is the url in url
                // mode, otherwise the address, otherwise the location, and finally the file name.
                if (!hyperlink.isEnabled()) {
                    return false;
                }
                if (hyperlink.urlMode) {
                    addr = hyperlink.url;
                } else if (hyperlink.hasAddress()) {
                    addr = hyperlink.address;
                } else {
                    addr = hyperlink.location == null ? hyperlink.fileName : hyperlink.location;
                }

                isMail = addr.startsWith("http://") || addr.startsWith("https://") || addr.startsWith("mailto");
                if(!isMail) return false;
                final String url = addr;
                // The VIEW intent is started through runTask and startActivitySafely with the
                // captured url.
                ActivityTaskUtils.runTask(activity, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        IntentUtils.startActivitySafely(activity, intent);
                    }
                });
            }
            // Every link that gets this far is marked modified and a cellFormat event is sent,
            // including an internal reference to a hidden sheet that is not shown. The pooled
            // event is recycled right after.
            hyperlink.modified = true;
            CVMutableEvent cellFormatEvent = CVMutableEvent.obtain(this.document, "cellFormat", null, false);
            activity.propertyChange(cellFormatEvent);
            cellFormatEvent.recycle();
            result = true;
        }
        return result;
    }

    /**
     * Makes selectResult[1] the sheet's selection, then fires selectionAdjusting carrying the
     * whole array, with the finger cell first and the selection second.
     */
    private void applySelection(Object[] selectResult) {

        Selection2 selection = (Selection2)selectResult[1];

        this.document.setSelection(selection);
        CVMutableEvent adjusting = CVMutableEvent.obtain(this, "selectionAdjusting", null, selectResult);
        this.eventSupport.onPropertyChange(adjusting);
    }

    /**
     * When a shape is selected, reloads the tracker handles from the activity's shape selection,
     * then recomputes metrics and redraws.
     */
    private void refreshZoom() {
        if(this.shapeTracker.target != null) {
            ShapeContainer shape = ((CalcViewerActivity)this.getContext()).getShapeSelection();
            this.shapeTracker.loadHandles(shape);
        }
        this.updateMetrics(this.getWidth(), this.getHeight());
        this.invalidate();
    }

    /**
     * Returns the shape hit at view point (x, y), or null. Shapes are tried from the highest order
     * index down, and the first hit wins. Hidden shapes, shapes outside the visible cell range
     * (unless rotated) and filter buttons in hidden columns are skipped. Unfilled outline shapes
     * are hit near their stroke, rotated shapes by the bounding box of their rotated rectangle,
     * and the rest by their rectangle.
     */
    public final IShape findShapeAt(int x, int y) {
        IShape ret;
        ShapeContainer sc = document.getShapeContainer();
        int size = sc.size();
        // An empty shape container gives null at once.
        if(size <= 0) {
            ret = null;
        } else {
            int sheetIndex = this.sheetIndex;
            SheetLayout grid = this.grid;
            CellPosition pos = this.columnMetrics;
            CellOffset off = this.rowMetrics;

            // Reuses the columnMetrics and rowMetrics holders that updateMetrics fills. The index
            // of the item each pool's peek returns serves as the bottom row and the right column.
            SmallPool sp = grid.getColSpans(sheetIndex, this.getWidth(), pos);
            LargePool lp1 = grid.getRowSpans(sheetIndex, this.getHeight(), off);

            RectF smallRect = new RectF();
            Matrix m = null;

            // visible cell range of this pane
            int topRow = off.x;
            int bottomRow = ((LargeItem)lp1.peek()).index;
            int leftCol = pos.row;
            int rightCol = ((SmallItem)sp.peek()).index;

            for(int i = size - 1; i >= 0; i--) {
                ret = sc.getShapeByOrder(i);
                if(ret.isHidden()) continue;

                // get cell range, then check visibility
                CellAnchor anchor = ((ShapeBounds)ret.getBounds()).anchor;
                // Rotated shapes skip the visibility test below.
                boolean transformed = ret.getRotation() != 0.0;
                int firstRow = anchor.firstRow;
                int firstCol = anchor.firstCol;
                int lastRow = anchor.lastRow;
                int lastCol = anchor.lastCol;
                if(transformed || (firstRow <= bottomRow && firstCol <= rightCol &&
                        lastRow >= topRow && lastCol >= leftCol)) {
                    int startX = grid.colToX(sheetIndex, firstCol);
                    int startY = grid.rowToY(sheetIndex, firstRow);
                    int startWidth = grid.colWidthAt(firstCol, false);
                    int startHeight = grid.rowHeightAt(firstRow, false);
                    // Anchor offsets are fractions of a cell: column offsets in 1024ths of the
                    // column width, row offsets in 256ths of the row height. Example: an 80 px
                    // column with firstColOffset 512 adds 40 px to the column's x.
                    smallRect.left = ((startWidth * anchor.firstColOffset) >> 10) + startX;
                    smallRect.top = ((startHeight * anchor.firstRowOffset) >> 8) + startY;
                    int endX = grid.colToX(sheetIndex, lastCol);
                    int endY = grid.rowToY(sheetIndex, lastRow);
                    int endWidth = grid.colWidthAt(lastCol, false);
                    int endHeight = grid.rowHeightAt(lastRow, false);
                    smallRect.right = endX + ((endWidth * anchor.lastColOffset) >> 10);
                    smallRect.bottom = ((anchor.lastRowOffset * endHeight) >> 8) + endY;

                    // For right-to-left sheets, both edges pass through computeOffset against the
                    // view width and trade places.
                    if(document.isRightToLeft()) {
                        float tempLeft = smallRect.left;
                        smallRect.left = DocumentUtil.computeOffset(smallRect.right, 0, getWidth());
                        smallRect.right = DocumentUtil.computeOffset(tempLeft, 0, getWidth());
                    }

                    if(ret instanceof CVHostControlShape) {
                        Duplicable shapeData = ((CVHostControlShape)ret).getShapeData();
                        if(shapeData != null && (shapeData instanceof ColumnFilter)) {
                            CVSheet sheet = this.document;
                            OutlineRange outline = ((ColumnList) sheet.getColumnModel()).findSpan(anchor.firstCol);
                            // A filter button inside a hidden (collapsed) column is not drawn, so it
                            // cannot be hit and the shape is skipped.
                            if(outline == null || !outline.isHidden()) {
                                // the filter button is a square at the cell's edge
                                float btnHeight = smallRect.bottom - smallRect.top;
                                // The button is a square at the anchor's far edge: its height is
                                // capped at arrow_button_max_size, then its width is set equal to
                                // its height. Example: a rect spanning x 100..180 and y 40..70
                                // with a 24 px cap gives y 46..70 and, left to right, x 156..180.
                                int btnMaxHeight = this.drawState.viewport.view.getResources()
                                        .getDimensionPixelSize(R.dimen.arrow_button_max_size);
                                if(btnHeight > btnMaxHeight) {
                                    smallRect.top = smallRect.bottom - btnMaxHeight;
                                }

                                if(document.isRightToLeft()) {
                                    smallRect.right = smallRect.left + (smallRect.bottom - smallRect.top);
                                }else {
                                    smallRect.left = smallRect.right - (smallRect.bottom - smallRect.top);
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // Types 20 and 32, and any unfilled shape whose type is neither a none type
                    // nor a placeholder type, are hit only near their outline. Filled shapes fall
                    // through to the rectangle test.
                    if(ret instanceof CVAutoShape && !(ret instanceof CVHostControlShape) && (ret.getShapeType() == 20 ||
                            ret.getShapeType() == 32 ||
                            !ShapeTypes.isNoneType(ret.getShapeType()) &&
                            !ShapeTypes.isPlaceholderType(ret.getShapeType()) &&
                            !ret.getFillFormat().getBooleanProperty(FillFormat.FILLED))) {

                        // these shapes are hit only near their outline
                        if (smallRect.contains(x, y)) {
                            CVAutoShape sp2 = (CVAutoShape) ret;
                            if (sp2.getPath() != null) {
                                int shadowOffset = 30;
                                Rectangle bounds = new Rectangle((int) smallRect.left, (int) smallRect.top,
                                        (int) smallRect.width(), (int) smallRect.height());

                                // The fill and open paths are built in the shape rectangle,
                                // flipped to match the shape, merged into one path and mapped into
                                // the same rectangle; temporary paths are handed back to
                                // GeometryUtil.
                                AffineTransform mirrorat = TransformUtil.createFlipTransform(sp2, bounds.getCenterX(), bounds.getCenterY());

                                java.awt.geom.GeneralPath fillPath = sp2.getPath().getFillPath(sp2, bounds);
                                if (fillPath != null) {
                                    if (!mirrorat.isIdentity()) fillPath.transform(mirrorat);
                                }

                                java.awt.geom.GeneralPath linePath = sp2.getPath().getOpenPath(sp2, bounds);
                                if (linePath != null) {
                                    if (!mirrorat.isIdentity()) linePath.transform(mirrorat);
                                }

                                java.awt.geom.GeneralPath allPath = GeometryUtil.createPath();
                                if (fillPath != null) {
                                    allPath = (java.awt.geom.GeneralPath) fillPath.clone();
                                    GeometryUtil.release(fillPath);
                                }

                                if (linePath != null) {
                                    allPath.append(linePath, false);
                                    GeometryUtil.release(linePath);
                                }

                                Rectangle2D.Float r = new Rectangle2D.Float();
                                r.x = smallRect.left;
                                r.y = smallRect.top;
                                r.width = smallRect.width();
                                r.height = smallRect.height();

                                CoordinateSpace cs = new CoordinateSpace(bounds);
                                java.awt.geom.GeneralPath newPath = cs.transformPath(allPath, r);
                                GeometryUtil.release(allPath);

                                // The merged path is stroked with a width from
                                // ShapePaints.toPixels on the line format value read here. The
                                // touch counts as a hit when that stroke meets a 60 by 60 px
                                // square centred on it, with shadowOffset 30 on each side.
                                java.awt.BasicStroke stroke = new java.awt.BasicStroke(
                                        ShapePaints.toPixels(ret.getLineFormat().getDoubleProperty(LineFormat.opacity), 1.0F));
                                java.awt.Shape shape = stroke.createStrokedShape(newPath);
                                java.awt.geom.Area area = new java.awt.geom.Area(shape);

                                GeometryUtil.release(newPath);

                                if (area.intersects(x - shadowOffset, y - shadowOffset, shadowOffset * 2, shadowOffset * 2)) {
                                    return ret;
                                }
                            }
                        }
                    } else if (transformed) {
                        // rotated shapes only.
                        float left = smallRect.left;
                        float top = smallRect.top;
                        float width = smallRect.width();
                        float height = smallRect.height();

                        double angle = ret.getRotation();
                        boolean flipH = ret.isFlipH();
                        boolean flipV = ret.isFlipV();

                        if(!flipH && !flipV && angle == 0.0) {
                            m = null;
                        } else {
                            // The matrix turns about the rectangle's centre: shift the centre to
                            // the origin, mirror, rotate, then shift back. With exactly one flip
                            // the angle is negated; for example, flipH with 30 degrees rotates by
                            // -30.
                            float cx = width * 0.5f;
                            float cy = height * 0.5f;

                            float sx = flipH ? -1 : 1;
                            float sy = flipV ? -1 : 1;
                            float rot = (float)angle;
                            if(flipH ^ flipV) rot = -rot;

                            if(m == null) {
                               m = new Matrix();
                            }

                            m.setTranslate(-left, -top);
                            // translate
                            m.postTranslate(-cx, -cy);

                            // scale(flip), rotate
                            m.postScale(sx, sy);
                            m.postRotate(rot);

                            // translate again
                            m.postTranslate(cx, cy);
                            m.postTranslate(left, top);
                        }
                        // mapRect replaces the rectangle with the axis-aligned bounds of its
                        // transformed corners, so the hit area is that box. The matrix is reset
                        // for the next shape.
                        m.mapRect(smallRect);
                        if(smallRect.contains(x, y)) {
                            return ret;
                        }
                        m.reset();
                    } else if(smallRect.contains(x, y)) {
                        return ret;
                    }
                }
            }

            // No shape matched, so null is returned.
            ret = null;
        }
        return ret;
    }

    public final ShapeTrack getShapeTracker() {
        return this.shapeTracker;
    }
}
