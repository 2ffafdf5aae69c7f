/*
 * Draws one pane's column labels from the spans the layout reports, and turns touches into either
 * a column selection or a width change. A down event records the touched column and whether the
 * sheet's protection allows resizing. A long press on a column border then starts a resize: moves
 * fire colWidthAdjusting with the guide's x, and the up event fires colWidthAdjusted and applies
 * the new width. Without a resize, the up event selects whole columns. Property events keep the
 * highlighted range and the text size up to date.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.FormatProperties;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.view.data.SmallPool;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;

import java.beans.PropertyChangeEvent;

/**
 * The column header of one pane (0 the frozen, 1 the scrolling one): the column letters of the
 * visible columns, the selected columns highlighted; a tap selects columns, a long press on a
 * column border starts resizing it (the mirror of {@link RowHeaderView}).
 */
public class ColHeaderView extends HeaderView {

	/** The pane index passed to the layout's column lookups */
	protected int index;

	/** the columns visible in this header */
	private SmallPool visibleCells;

	/** Filled by getColSpans with the scroll offset of the first visible column */
	private CellPosition headerCell = new CellPosition();

	/**
	 * The lowest and highest selected columns, kept in order by updateRange whatever direction the
	 * selection runs.
	 */
	protected int rangeStart;
	protected int rangeEnd;

	/**
	 * The x of the down event, also the origin of a resize drag.
	 */
	protected float downX;
	/**
	 * The column being resized; it stays -1 until a long press finds a border.
	 */
	protected int resizeCol = -1;
	/**
	 * The x of the resized column's right border within its pane when the resize began.
	 */
	protected int startColX;
	protected boolean resizing;
	/**
	 * Set on each down event. When it is false, onLongPress starts no resize.
	 */
	protected boolean selectable;

	/**
	 * A whole-column range built on down and turned into the sheet selection on up.
	 */
	protected CellRange selection = new CellRange();

	public ColHeaderView(Context context, int index) {
		super(context);
		this.index = index;
	}

	/** the header height: the text height plus the padding above and below */
	public final int getHeaderHeight() {
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		float padding = viewState != null ? viewState.indentWidth : 0;
		// For example, ascent -15, descent 4 and indent 3 give 19 + 6 + 0.5, truncated to 25, plus
		// 1 for the bottom line: 26.
		return (int) (fm.descent - fm.ascent + padding * 2 + 0.5f) + 1;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The header takes all the width offered, and its height depends only on the font,
		// whatever the height spec says.
		setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), getHeaderHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewState == null || viewState.sheet == null || viewState.view == null
				|| viewState.sheet.getType() == 2) {
			// Nothing is drawn before a layout with a sheet and a view is attached, or for a sheet
			// of type 2.
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// The spans are kept in visibleCells, and headerCell receives the offset of the first
		// column.
		SmallPool cells = visibleCells = viewState.getColSpans(index, width, headerCell);
		// cells.top is the number of filled items; zero means no column is visible.
		if (cells == null || cells.top <= 0) {
			return;
		}
		boolean rtl = viewState.sheet.isRightToLeft();
		boolean showsSelection = viewState.view.cellSelectionVisible;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The text is centred vertically; for example, height 26, ascent -15 and descent 4 put the
		// baseline at 3.5 + 15 = 18.5.
		float baseline = (height - (fm.descent - fm.ascent)) / 2 - fm.ascent;
		textPaint.setTextAlign(Paint.Align.CENTER);
		// x1 starts one pixel left of minus the first column's offset, so a partly scrolled first
		// column is drawn cut off at the left edge.
		int x1 = -headerCell.column - 1;
		for (int i = 0; i < cells.top; i++) {
			SmallItem cell = (SmallItem) cells.items[i];
			int w = cell.value;
			if (w <= 0) {
				// A zero-width (hidden) column gets no label and no border line.
				continue;
			}
			// In a right-to-left sheet, x1 is measured from the right edge, so the columns are
			// mirrored.
			int left = rtl ? width - (x1 + w) : x1;
			if (showsSelection && cell.index >= rangeStart && cell.index <= rangeEnd) {
				// Starting at left + 1 leaves the neighbouring border line uncovered.
				canvas.drawRect(left + 1, 0, left + w, height, selectionPaint);
			}
			canvas.drawText(CalcUtil.toColumnLabel(cell.index), left + w / 2f, baseline, textPaint);
			x1 += w;
			int line = rtl ? width - x1 : x1;
			// Each column's border line is drawn at its far edge, after x1 has moved past it.
			canvas.drawLine(line, 0, line, height, linePaint);
		}
		canvas.drawLine(0, height - 1, width, height - 1, linePaint);
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (!selectable || viewState == null) {
			return;
		}
		// A resize begins only when colBorderAtPx reports a column whose border lies under the
		// touch.
		int col = viewState.colBorderAtPx(index, (int) e.getX());
		if (col >= 0) {
			resizing = true;
			resizeCol = col;
			downX = e.getX();
			// A frozen column is measured from the frozen pane's anchor, any other column from the
			// scrolling pane's anchor.
			int pane = (viewState.hasFrozenCols && col < viewState.frozenCols) ? 0 : 1;
			CellPosition anchor = viewState.colAnchors[pane];
			startColX = viewState.colDistance(col + 1, anchor.row, anchor.column);
			// Adding getLeft turns the view-local x into the parent's coordinates for the resize
			// guide.
			fireEvent(this, "colWidthAdjusting", null, Integer.valueOf(startColX + getLeft()));
		}
	}

	@Override
	protected final boolean handleDown(MotionEvent event) {
		CVSheet sheet = viewState.sheet;
		FormatProperties protection = sheet.sheetProtection;
		// With protection active, columns may be resized only with flag 8 (format columns).
		selectable = protection == null || !protection.isActive() || protection.hasFlag(8);
		// A new gesture clears any resize or autofit left over from the last one.
		resizing = false;
		autofitting = false;
		downX = event.getX();
		int col = viewState.colAtPx(index, (int) event.getX());
		// The range always spans every row of the workbook, which makes it a whole-column
		// selection.
		selection.setRowsToIndex(0, sheet.getWorkbook().getMaxRow());
		selection.setColumn(col);
		return true;
	}

	@Override
	protected final boolean handleMove(MotionEvent event) {
		if (resizing) {
			int x = (int) (event.getX() - downX) + startColX;
			int left = startColX - viewState.colWidthAt(resizeCol, false);
			// The guide follows the finger but stops at the column's left edge, startColX minus
			// the current width, so the width cannot go below zero.
			fireEvent(this, "colWidthAdjusting", null, Integer.valueOf(Math.max(x, left) + getLeft()));
		}
		return true;
	}

	@Override
	protected final boolean handleUp(MotionEvent event) {
		if (resizing) {
			resizing = false;
			fireEvent(this, "colWidthAdjusted", null, null);
			int delta = (int) (event.getX() - downX);
			if (viewState.sheet.isRightToLeft()) {
				// In a right-to-left sheet, columns grow to the left, so the drag distance is
				// reversed.
				delta = -delta;
			}
			if (delta != 0) {
				// The width is clamped at 0; for example, a 64 px column dragged by -80 gives 0.
				int width = Math.max(0, viewState.colWidthAt(resizeCol, false) + delta);
				CellRange range = viewState.sheet.getSelection().currentRange();
				// When the current selection is more than 100 columns wide, the width goes through
				// a ColumnResizeTask instead of a direct call.
				if (range.lastCol - range.firstCol + 1 > 100) {
					new ColumnResizeTask(this, resizeCol).execute(Integer.valueOf(width));
				} else {
					applyColumnWidth(resizeCol, width);
				}
			}
			return true;
		}
		if (viewState.view.cellSelectionVisible) {
			CVSheet sheet = viewState.sheet;
			Selection2 sel = sheet.getSelection();
			// The selection covers rows 0 through the workbook's last row between the chosen
			// columns, and the active cell goes on the top visible row.
			sel.setRange(0, selection.firstCol, sheet.getWorkbook().getMaxRow(), selection.lastCol);
			sel.setActiveCell(viewState.getTopRow(), selection.firstCol);
			// The event name must match the one propertyChange tests, spelling included, or
			// headers stop following the selection.
			fireEvent(sheet, "selction", null, sel);
		}
		return true;
	}

	/**
	 * w is in pixels at the current zoom. Only the touched column changes unless it lies inside a
	 * full-column selection, in which case all selected columns change.
	 */
	protected final void applyColumnWidth(int col, int w) {
		CVSheet sheet = viewState.sheet;
		CellRange range = sheet.getSelection().currentRange();
		// w is converted to unzoomed units and rounded; for example, 100 px at zoom 1.25 gives 80.
		short width = (short) (int) (w / viewState.zoom + 0.5f);
		ColumnList columns = (ColumnList) sheet.getColumnModel();
		// A selection counts as a column selection only when it spans all rows and contains col.
		// For example, with C:E fully selected, dragging D's border sets C, D and E together.
		if (col < range.firstCol || col > range.lastCol || !range.spansAllRows(sheet.getWorkbook())) {
			columns.setWidth(col, col, width);
		} else {
			columns.setWidth(range.firstCol, range.lastCol, width);
		}
		fireEvent(sheet, "sizeChanged", null, null);
		// Columns before sheet.frozenCol also trigger a new layout pass; for the others, the
		// sizeChanged event alone has to suffice.
		if (col < sheet.frozenCol) {
			requestLayout();
		}
	}

	@Override
	public final void setViewState(SheetLayout sheetState) {
		super.setViewState(sheetState);
		// sheetState must already have a sheet, because the highlight is read from its current
		// selection.
		updateRange(sheetState.sheet.getSelection().currentRange());
		requestLayout();
		invalidate();
	}

	private void updateRange(CellRange sel) {
		// Min and max keep the range in order even for a selection dragged right to left; for
		// example, first 7 and last 3 give 3..7.
		this.rangeStart = Math.min(sel.firstCol, sel.lastCol);
		this.rangeEnd = Math.max(sel.firstCol, sel.lastCol);
	}

	@Override
	public final void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		if (viewState == null) {
			return;
		}
		if ("selectionAdjusting".equals(name)) {
			Object[] ranges = (Object[]) event.getNewValue();
			// During a drag, the new value is an array whose second item is the Selection2 being
			// adjusted.
			updateRange(((Selection2) ranges[1]).currentRange());
		} else if ("selction".equals(name)) {
			updateRange(viewState.sheet.getSelection().currentRange());
		} else if ("zoom".equals(name) || "pivotZoomAdjusting".equals(name) || "pivotZoomAdjusted".equals(name)) {
			// For the zoom events, the new value is a Float that becomes the header's text size.
			setTextSize(((Float) event.getNewValue()).floatValue());
		}
		// Every event repaints the header, even one not handled above.
		invalidate();
	}
}
