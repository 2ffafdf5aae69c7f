/*
 * Paints the row numbers beside one pane of the sheet and turns touches on them into row
 * selection, row resizing and autofit. Layout comes from the SheetLayout given to setViewState:
 * computeWidth asks it for the visible row spans, keeps them in visibleCells for onDraw, and sizes
 * the view from the first visible row number. A touch passes through handleDown, handleMove and
 * handleUp, with onLongPress called by the gesture detector. These record state in fields such as
 * selection, resizing and downY, and publish changes through fireEvent. propertyChange reacts to
 * sheet and selection events by updating the highlighted range, the width and the cached number
 * pictures.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.base.DebugLog;
import com.tf.common.util.algo.SparseArray;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FormatProperties;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.common.util.UnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.util.ShareImageUtil;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.LargePool;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.common.util.ActivityUtil;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

/**
 * View that renders row numbers along the left hand side of the worksheet.
 */
public class RowHeaderView extends HeaderView {
	
	/**
	 * setTextSize measures these ten characters into digitWidths.
	 */
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	
	/** The index passed to the layout's row lookups */
	protected int index;
	
	/** The widths of the digits 0-9 in the text paint */
	private float[] digitWidths = new float[10];
	
	/** The minimum width of this view */
	private int minimumWidth;
	
	/** the rows visible in this header */
	private LargePool visibleCells;
	
	/**
	 * getRowSpans fills this in computeWidth; onDraw starts the first row at minus its y, less one
	 * more pixel.
	 */
	private CellOffset headerCell = new CellOffset();
	
	protected CellRange autofitRange;
	
	private boolean cellSelectionVisible = true;
	
	/**
	 * The selected rows in ascending order, kept by updateRange; onDraw highlights every header
	 * from rangeStart through rangeEnd inclusive.
	 */
	protected int rangeStart;
	protected int rangeEnd;
	
	protected float downX;
	protected float downY;
	
	/**
	 * The row picked for resizing in onLongPress, and its pane y position, which handleMove uses
	 * as the floor for the dragged border.
	 */
	protected int resizeRow;
	protected int initialRowHeight;
	
	/**
	 * The distance from the pane anchor to the border below resizeRow; handleMove adds the
	 * vertical drag distance to it.
	 */
	protected int minRowHeight;
	
	protected boolean moved;
	protected boolean resizing;
	
	protected int doubleTapTimeout;
	
	/**
	 * The down time of the last release; onLongPress compares it with the next press to detect a
	 * quick second press.
	 */
	protected long downTime;
	
	/**
	 * Set by handleDown from sheet protection; onLongPress resizes or autofits only when this is
	 * true.
	 */
	protected boolean selectable;
	
	protected boolean selectionAllowed;
	
	/**
	 * True when handleDown cleared a shape selection; handleUp then shows the cell selection
	 * again.
	 */
	protected boolean drawingSelected;
	
	protected CellRange selection;
	
	/**
	 * Set by handleDown when the press lands on the active row of a full-width selection;
	 * handleMove then extends the selection as the finger moves.
	 */
	protected boolean pendingSelectionDrag;
	
	public RowHeaderView(Context context, int index) {
		super(context);
		this.index = index;

		selection = new CellRange();
		doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
		
		autofitRange = new CellRange();
	}

	/**
	 * Overriding this method allows us to draw the row number into the specified row
	 * on the {@link RowHeaderView}.
	 * 
	 * @param canvas
	 *            The {@link Canvas} to draw into.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a layout with both a sheet and a view has been set.
		if (canvas == null || viewState == null ||viewState.sheet == null || viewState.view == null) {
			return;
		}

		// Sheets of type 2 get no row numbers; setViewState also turns off long clicks for them.
		if (viewState.sheet.getType() == 2) {
			return;
		}

		int width = getWidth();
		int height = getHeight();

		Paint linePaint = this.linePaint;

		LargePool cells = visibleCells;
		if (cells == null) {
			return;
		}
		
		// cells.top is the number of visible row entries; each item holds a row index and that
		// row's pixel height in value.
		int count = cells.top;
		if (count > 0) {
			SparseArray pictureCache = this.pictureCache;
			Paint textPaint = this.textPaint;
			Paint selectionPaint = this.selectionPaint;
			SheetLayout sheetState = viewState;
			// The highlight needs this view's own flag plus both visibility checks on the
			// BookView.
			boolean showsSelection = cellSelectionVisible
                    && sheetState.view.isCellSelectionVisible() && sheetState.view.cellSelectionVisible;
			boolean sheetRot = sheetState.sheet.isRightToLeft();
			int rangeStart = this.rangeStart;
			int rangeEnd = this.rangeEnd;
			
			// y1 is the bottom edge of the previous row, so each row spans y1+1 to y1+height.
			int y1 = -headerCell.y - 1;
			
			int rowRow = ((LargeItem) cells.items[0]).index;
			int textColor = this.textColor;
			
			CVSheet activeSheet = sheetState.sheet;
			FilterCondition filter = activeSheet.selectionModel;
			CellRange filterRange = (filter != null && filter.isFiltered()) ? filter.getRange() : null;
			
			// the row above the first visible row is hidden
			if (rowRow > 0 && sheetState.rowHeightAt(rowRow - 1, false) <= 0) {
				canvas.drawLine(0, y1 + 1, width, y1 + 1, linePaint);
			}

			for (int i = 0; i < count; i++) {
				LargeItem cell = (LargeItem) cells.items[i];
				
				int y2 = cell.value;
				
				// y1 does not advance for a hidden row, so consecutive hidden rows draw their
				// lines in the same place.
				if (y2 <= 0) {
					// Hidden row: only a line is drawn.
					canvas.drawLine(0, y1 + 1, width, y1 + 1, linePaint);
					continue;
				}
				
				int b2 = cell.index;
				
				boolean isParticipatingCell = showsSelection && b2 >= rangeStart && b2 <= rangeEnd;
				if (isParticipatingCell) {
					
					CVSheet mySheet = ((CalcViewerActivity)(getContext())).getDocument().getActiveSheet2();
					FormatProperties protection = mySheet.sheetProtection;
					
					// On a protected sheet the highlight depends on flags 16384 and 1024. With
					// both set it is drawn. With only 16384 set it is drawn when the active cell
					// is unlocked. Without 16384 it is not drawn at all.
					if (protection != null && protection.isActive()) {
						if (protection.hasFlag(16384)) {
							if (!protection.hasFlag(1024)) {
								Selection2 selection = mySheet.getSelection();
								
								if (!mySheet.getCellFormat(selection.activeRow(), selection.activeCol()).locked) {
									canvas.drawRect(0, y1+1, width, y1+y2, selectionPaint);
								}
							} else {
								canvas.drawRect(0, y1+1, width, y1+y2, selectionPaint);
							}
						}
						
					} else {
						canvas.drawRect(0, y1+1, width, y1+y2, selectionPaint);
					}
				}
				
				RectF cellBorder;
				// For right-to-left sheets the clip extends to the bottom of the view instead of
				// stopping at the row's bottom edge.
				if (sheetRot) {
					cellBorder = new RectF(0, y1, width, height);
				} else {
					cellBorder = new RectF(0, y1, width, y1 + y2);
				}
				
				canvas.save();
				canvas.clipRect(cellBorder);
				
				Picture cellBuffer;
				// Pictures are cached by row index through weak references; a collected picture
				// comes back null and is recorded again.
				WeakReference imgRef = (WeakReference) pictureCache.get(cell.index);
				if (imgRef != null) {
					cellBuffer = (Picture) imgRef.get();
				} else {
					cellBuffer = null;
				}
				
				if (cellBuffer == null) {
					// Rows inside an active filter range, except its first row, are drawn in blue
					// and are never cached, so the cache holds only numbers in the normal color.
					boolean highlightCell = filterRange != null && b2 != filterRange.firstRow && filterRange.containsRow(b2);
					
					if (highlightCell) {
						textPaint.setColor(Color.BLUE);
					} else {
						textPaint.setColor(textColor);
					}

					cellBuffer = new Picture();
					Canvas textCanvas = cellBuffer.beginRecording(width, y2);
					// Labels are one-based: row index 0 is labeled 1.
					PaintUtils.drawCenteredText(textCanvas, textPaint, String.valueOf(b2 + 1), 0, 0, width, y2);
					
					WeakReference ref = new WeakReference<Picture>(cellBuffer);
					if (!highlightCell) {
						pictureCache.put(cell.index, ref);
					}
				}
				
				// Center the picture horizontally, scaled to the row height
				float w = width
						- cellBuffer.getWidth() * ((float) y2 / (float) cellBuffer.getHeight());
				// For example, a picture recorded 40 wide and 20 high, drawn into a 30 px row,
				// scales to 60 wide. In a 50 px view w is -10 and off is -5, so the rect runs from
				// -5 to 55 and keeps the picture's aspect ratio.
				float off = w / 2;

				tempRect.set(off, y1, width - off, y1 + y2);
				canvas.drawPicture(cellBuffer, tempRect);
				
				canvas.restore();

				// Advance to this row's bottom edge and draw its separator line there.
				y1 += y2;
				canvas.drawLine(0, y1, width, y1, linePaint);
			}
			// Draw right-side border line on this view.
			if (sheetState.sheet.isRightToLeft()) {
				// Right-to-left sheets get the border on the left edge instead.
				canvas.drawLine(0, 0, 0, height, linePaint);				
			} else {
				canvas.drawLine(width - 1, 0, width - 1, height, linePaint);
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Reports every long click as consumed; the work for a long press is done in onLongPress.
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		CalcViewerActivity activity = (CalcViewerActivity) getContext();
		
		if (activity.getDocument().getActiveSheet2().isPrintGridlines() || activity.isSearchExpanded()) {
			return;
		}
		
		SheetLayout sheetState = viewState;
		
		resizing = false;
		// rowBorderAtPx returns -1 unless the press is on a row border; otherwise the returned row
		// is the one resized or autofitted.
		int idx = sheetState.rowBorderAtPx(index, (int) e.getY());
		
		if(idx != -1) {
			resizing = true;
		}
		
		if (resizing) {
			// Autofit covers the border's row across every column of the workbook.
			autofitRange.setColumns(0, sheetState.sheet.getWorkbook().getMaxColumn());
			autofitRange.setRow(idx);
		}
			
		// Near a row border: autofit on a quick second press, then start resizing.
		if (resizing && selectable) {
			long eventTime = e.getDownTime();

			// A long press that starts within the double-tap timeout of the previous release
			// autofits first. For example, with a 300 ms timeout, a down 200 ms after the last up
			// qualifies.
			if (eventTime - downTime <= doubleTapTimeout) {
				autofitting = true;
				
				BookView mainView = ((CalcViewerActivity) getContext()).getCurrentBookView();
				CalcBook book = mainView.book;
				CVSheet sheet =  mainView.sheet;
				
				Selection2 selection = new Selection2(autofitRange);
				selection.sheet = CalcUtil.getRowPosition(sheet);
				new AutofitCommand(book).execute(selection);

				fireEvent(sheet, "autofit", null, null);
			}
			
			downX = e.getX();
			downY = e.getY();
			
			moved = false;
			
			int currentY = (int) downY;
			int currentCol = sheetState.rowAtPx(index, currentY);
			int resizeRow = sheetState.rowBorderAtPx(index, (int) e.getY());

			// currentCol holds a row index here; if it is within colCount and the press is not on
			// a border, the long press ends.
			if (currentCol <= sheetState.colCount) {
				if (resizeRow >= 0) {
					resizing = true;
				} else if (resizeRow < 0) {
					return;
				}
			}
			
			this.resizeRow = resizeRow;
			initialRowHeight = sheetState.rowToPaneY(resizeRow);
			
			// Frozen rows are measured from the anchor of pane 0 and the others from pane 1, so
			// the distance matches the pane the row is drawn in.
			int pane = (sheetState.hasFrozenRows && resizeRow < sheetState.frozenRows) ? 0 : 1;
			CellOffset offset = sheetState.rowAnchors[pane];
			minRowHeight = sheetState.rowDistance(resizeRow + 1, offset.x, offset.y);

			if (!autofitting) {
				// Adding getTop reports the border position in the parent's coordinates rather
				// than this view's. No guide line is sent when autofitting.
				fireEvent(this, "rowHeightAdjusting", null, Integer.valueOf(minRowHeight + getTop()));
			}
		} else {
			resizing = false;
			moved = false;

			// Away from a border, a long press selects the pressed row and enters selection mode,
			// but only while the cell selection is hidden.
			if (sheetState.view.cellSelectionVisible) {
				return;
			}

			if (ActivityUtil.isTablet(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				return;
			}

			CVSheet sheet = sheetState.sheet;
			Selection2 selection = sheet.getSelection();
			
			CellRange selectedRange = this.selection;
			int startRow = selectedRange.firstRow;
			selectedRange.setFirstRow(startRow);
			
			selection.setRange(selectedRange.firstRow, 0, selectedRange.lastRow, 
									sheet.getWorkbook().getMaxColumn());
			selection.setActiveCell(startRow, sheetState.getLeftCol());

			// The property name is spelled "selction" here, in handleUp and in propertyChange; the
			// three must stay matched for the event to be recognised.
			fireEvent(sheet, "selction", null, selection);
			eventNotifier.onPropertyChange(CVMutableEvent.obtain(this, "selectionMode", null, Boolean.TRUE));
			activity.beginSelectionMode();
		}
	}
	
	/**
	 * Handles a down event: clears any shape selection and prepares row selection.
	 * 
	 * @param event
	 *            the current {@link MotionEvent} signaling the user's interaction.
	 * @return <code>true</code> to keep getting events for the current motion.
	 */
	@Override
	protected final boolean handleDown(MotionEvent event) {
		CalcViewerActivity activity = (CalcViewerActivity) getContext();
		BookView currentBookView = this.viewState.view;
		
		ShapeContainer selectedShapes = activity.getShapeSelection();
		if ((selectedShapes != null) && (selectedShapes.size() > 0)) {
			// If the selected shapes are there, the shapes are deselected at first.
			ShareImageUtil.setShapesSelected(selectedShapes, false);
			activity.setShapeSelection((ShapeContainer) null);
			drawingSelected = true;
		} else {
			drawingSelected = false;
		}
		
		// Get the row index of the down X,Y coordinate.
		int touchedIndex = this.viewState.rowAtPx(this.index, (int)event.getY());
		CVSheet sheet = viewState.sheet;
		
		// check whether the sheet is secured.
		this.selectable = true;
		this.selectionAllowed = true;
		
		FormatProperties protection = sheet.sheetProtection;

		if (protection != null && protection.isActive()) {
			if (!protection.hasFlag(16)) {
				this.selectable = false;
			}
			if (protection.hasFlag(16384)) {
				if (protection.hasFlag(1024)) {
					this.selectionAllowed = true;
				} else {
					// the touched row is locked by its own format, or by the sheet's default format
					Cell touchedRow = sheet.getRowInfo(touchedIndex);
					// A row with no info entry, or one without its own format, falls back to the
					// sheet's default format index.
					boolean lockedCell = sheet.getXfByIndex(touchedRow != null && touchedRow.hasFormat()
							? touchedRow.getFormatIndex() : sheet.getDefaultXfIndex()).locked;
				
					if (lockedCell) {
						this.selectionAllowed = false; 
					} else {
						this.selectionAllowed = true;
					}
				}
			} else {
				this.selectionAllowed = false;
			}
		}
		
		// While search is expanded, header touches never select rows.
		if (activity.isSearchExpanded()) {
			this.selectionAllowed = false;
		}
		
		this.resizing = false;
		this.autofitting = false;
		SheetLayout sheetState = viewState;
		
		int currentCol = sheetState.rowAtPx(index, (int) event.getY());
		
		// Current selection
		this.pendingSelectionDrag = false;

		// The pending selection is the whole touched row, across every column.
		this.selection.setColumns(0, sheetState.sheet.getWorkbook().getMaxColumn());
		this.selection.setRow(currentCol);

		
		// A selection drag is prepared only while an action mode is open, the BookView can resize
		// or move, and the press is on the active row of a selection that spans all columns.
		if (selectionAllowed && activity.actionMode != null && !activity.isSearchExpanded()) {
			if (currentBookView.canResize || currentBookView.canMove) {

				Selection2 selection = sheet.getSelection();
				CellRange currentRange = selection.currentRange();
				
				if (currentRange.spansAllCols(sheet) && selection.activeRow() == currentCol) {
					this.pendingSelectionDrag = true;
				}
			}
		}
		
		return true;
	}
	
	@Override
	protected final boolean handleMove(MotionEvent event) {
		// The last row of the selection follows the finger. A selectionAdjusting event carries the
		// touched row's active cell and the new range, and fires only when the row changes.
		if (pendingSelectionDrag) {
			// Pending or started a selection drag.
			CellRange selectedRange = selection;
			int touchedCol = viewState.rowAtPx(index, (int) event.getY());
			int startRow = touchedCol;
			
			if (selectedRange.lastRow != touchedCol) {
				selectedRange.lastRow = touchedCol;
				int activeCol = viewState.getLeftCol();
				
				CellRange activeRange = new CellRange(startRow, activeCol, startRow, activeCol);
				fireEvent(this, "selectionAdjusting", null, new Object[] { activeRange, new Selection2(selectedRange) });
			}

		}
		
		if (DebugLog.isDebugEnabled()) {
			Log.i("Calcdroid", "moved x " + (int) event.getX() + " y " + (int) event.getY());
		}
		
		// Move the row 
		if (resizing) {
			// The border is minRowHeight plus the vertical drag, floored at initialRowHeight. For
			// example, 120 with a 15 px drag gives 135, while a long upward drag is clamped to the
			// floor.
			int newRowHeight = (int)(event.getY() - downY) + minRowHeight;
			if (newRowHeight <= initialRowHeight) {
				newRowHeight = initialRowHeight;
			}
			fireEvent(this, "rowHeightAdjusting", null, Integer.valueOf(newRowHeight + getTop()));
		} else if (!moved && !viewState.view.book.getActiveSheet2().sheetProtection.isActive()){
			int delta;
			delta = (int)Math.hypot(event.getX() - downX, event.getY() - downY);
			moved = (delta >= touchSlop);
		}
		
		return true;
	}
	
	/**
	 * height is in twips. Zero or less hides the rows and fires hiddenAttributeChanged with their
	 * full-width range. A positive height unhides the rows, marks the height as custom and fires
	 * sizeChanged. Missing row entries are created, so every row in the range is updated.
	 */
	private void setRowsHidden(int startRow, int endRow, short height) {
		CVSheet sheet = viewState.sheet;
		if (height <= 0) {
			for (int i = startRow; i <= endRow; i++) {
				Cell rowInfo = sheet.getRowInfo(i);
				if (rowInfo == null) {
					// there is no entry for this row
					rowInfo = sheet.createRowInfo(i);
				}
				if (!rowInfo.isHidden()) {
					rowInfo.setHidden(true);
				}
			}
			fireEvent(sheet, "hiddenAttributeChanged", null, new Selection2(startRow, 0, endRow, sheet.getWorkbook().getMaxColumn()));
		} else {
			for (int i = startRow; i <= endRow; i++) {
				Cell rowInfo = sheet.getRowInfo(i);
				if (rowInfo == null) {
					rowInfo = sheet.createRowInfo(i);
				}
				if (rowInfo.isHidden()) {
					rowInfo.setHidden(false);
				}
				rowInfo.setCustomHeight(true);
				rowInfo.setHeight(height);
			}
			fireEvent(sheet, "sizeChanged", null, null);
		}
	}
	
	@Override
	protected final boolean handleUp(MotionEvent event) {
		BookView mainView = this.viewState.view;
		
		try {
			// Keep the [down] time to detect the double tap.
			downTime = event.getDownTime();

			// Without a resize, a release while the cell selection is shown commits the touched or
			// dragged rows as the sheet selection.
			if (mainView.cellSelectionVisible && !resizing) {
				if (pendingSelectionDrag || selectionAllowed) {
					SheetLayout sheetState = viewState;
					CVSheet sheet = sheetState.sheet;
					Selection2 selection = sheet.getSelection();
					CellRange selectedRange = this.selection;
					int startRow = selectedRange.firstRow;
					selectedRange.setFirstRow(startRow);
					selection.setRange(selectedRange.firstRow, 0, selectedRange.lastRow,
											sheet.getWorkbook().getMaxColumn());
					selection.setActiveCell(startRow, sheetState.getLeftCol());
					fireEvent(sheet, "selction", null, selection);
				}
			}
			
			float currentY = event.getY();
			
			// Apply the row resizing.
			if (resizing) {
				// The guide line is cleared before the new height is applied.
				fireEvent(this, "rowHeightAdjusted", null, null);
				// The new height is the row's current pixel height plus the drag distance; for
				// example, a 20 px row dragged 10 px down becomes 30. Returning to the start point
				// changes nothing.
				int delta = (int) (currentY - downY);
				if (delta != 0) {
					int col = resizeRow;
					CellRange range = viewState.sheet.getSelection().currentRange();
		
					// many selected rows are resized in the background
					if (range.lastRow - range.firstRow + 1 > 1000) {
						// A selection of more than 1000 rows, e.g. rows 0 through 1000, is resized
						// by RowResizeTask; smaller ones are applied directly.
						RowResizeTask task = new RowResizeTask(this, col);
						task.execute(Integer.valueOf(delta + viewState.rowHeightAt(col, false)));
					} else {
						applyRowHeight(col, delta + viewState.rowHeightAt(col, false));
					}
				}
			}
			
			return true;
		} catch (Exception e) {
			return true;
		} finally {
			if (drawingSelected) {
				mainView.setCellSelectionVisible(true);
			}
		}
	}
	
	/**
	 * w is in pixels at the current zoom, e.g. 60 at zoom 1.5 gives 40 before UnitConverter.pixelsToTwips.
	 * Only the touched row changes unless it lies inside a full-row selection, in which case all
	 * selected rows change.
	 */
	protected final void applyRowHeight(int col, int w) {
		CVSheet sheet = viewState.sheet;
		Selection2 selection = sheet.getSelection();

		CellRange selectionRange = selection.currentRange();
		
		int startRow = selectionRange.firstRow;
		int endRow = selectionRange.lastRow;
		
		// A row outside the current range, or a range that does not span all columns, changes on
		// its own.
		if (col < startRow || col > endRow || !selectionRange.spansAllCols(sheet)) {
			// Dividing by zoom gives unzoomed pixels before the conversion to twips, and the
			// result is narrowed to short.
			setRowsHidden(col, col, (short) (int) UnitConverter.pixelsToTwips(w / viewState.zoom));
			// Rows above the frozen split change the frozen pane's size, so layout is requested
			// again.
			boolean isFrozen = col < viewState.sheet.frozenRow;
			if (isFrozen) {
				requestLayout();
			}
		} else {
			setRowsHidden(startRow, endRow, (short) (int) UnitConverter.pixelsToTwips(w / viewState.zoom));
			boolean isFrozenRange = startRow < sheet.frozenRow;
			if (isFrozenRange) {
				requestLayout();
			}
		}
		
	}
	
	/**
	 * Override a measurement method to make the view wrap the content.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Height comes from the parent; width is computed for the rows that height can show.
		int height = View.MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(computeWidth(height), height);
	}

	@Override
	public final void setViewState(SheetLayout sheetState) {
		// super.setViewState stores the layout and then calls this class's setTextSize, which
		// needs viewState already set to read indentWidth.
		super.setViewState(sheetState);
		
		setTextSize(sheetState.zoom);
		updateRange(sheetState.sheet.getSelection().currentRange());
		
		// Runs after the range is known, and refreshes visibleCells for the next onDraw.
		updateWidth(getHeight());
		invalidate();
	}

	/**
	 * Get the suggested width of a row header view. 
	 * 
	 * @return the suggested width
	 */
	@Override
	protected int getSuggestedMinimumWidth() {
		return minimumWidth;
	}
	
	/**
	 * A utility method to get a width for a row header.
	 */
	public final int computeWidth(int height) {
		// This also refreshes visibleCells, so each width computation changes what onDraw paints.
		LargePool cells = visibleCells = viewState.getRowSpans(index, height, headerCell);

		// The label width follows the first visible row's label: index 99 gives 100, so the loop
		// adds the widths of 0, 0 and 1.
		int numDigits = (cells != null && cells.top > 0 ? ((LargeItem) cells.items[0]).index : 0) + 1;
		
		float width = 0;
		
		if (numDigits < 0) {
			throw new IllegalArgumentException("negative number: " + numDigits);
		} else if (numDigits == 0) {
			width = digitWidths[0];
		} else {
			float[] digitWidths = this.digitWidths;
			do {
				int digit = numDigits % 10;
				width += digitWidths[digit];
				numDigits /= 10;
			} while (numDigits > 0);
		}
		
		// Adds indentWidth on both sides, rounds, then adds one pixel; for example, 21.3 with
		// indent 4 gives 30. The result is never below minimumWidth.
		int measuredWidth = (int) (width + viewState.indentWidth * 2 + 0.5f) + 1;
		return measuredWidth < minimumWidth ? minimumWidth : measuredWidth;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		invalidate();
	}
	
	@Override
	protected final void setTextSize(float size) {
		super.setTextSize(size);
		// All ten digits are measured at the new size. minimumWidth fits two '0' digits with
		// indents; for example, 8 px digits with a 3 px indent give 23.
		textPaint.getTextWidths(DIGITS, 0, 10, digitWidths);
		int visibleDigits = 2;
		float maxWidth = digitWidths[0];
		minimumWidth = (int) ((maxWidth + viewState.indentWidth) * visibleDigits + 0.5f) + 1;
		updateWidth(getHeight());
		invalidate();
	}
	
	/**
	 * Cause this view to recompute its width only if its size has changed.
	 * @param height 
	 */
	private void updateWidth(int height) {
		// Even when no layout is requested, computeWidth has already refreshed visibleCells.
		int width = computeWidth(height);
		if (getWidth() != width) {
			requestLayout();
		}
	}
	
	/**
	 * Track the selected row range, ordered from first to last.
	 * @param sel 
	 */
	private void updateRange(CellRange sel) {
		int first = sel.firstRow;
		int last = sel.lastRow;
		
		// A selection dragged upward has lastRow before firstRow; swap them so rangeStart is never
		// above rangeEnd.
		if (last >= first) {
			this.rangeStart = first;
			this.rangeEnd = last;
		} else {
			this.rangeStart = last;
			this.rangeEnd = first;
		}
	}

	/**
	 * Handles property change events from the sheet views.
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		
		// while frozen, events are handled only without a layout or while it is animating
		if (!frozen || viewState == null || viewState.isScrolling()) {
			if ("activeSheet".equals(name)) {
				// A new sheet invalidates every cached row picture.
				pictureCache.clear();
			} else if ("movedBy".equals(name) ||
					"x".equals(name) ||
					"y".equals(name) ||
					"rowTop".equals(name) ||
					"colLeft".equals(name)) {
				// Scroll events redraw only when not frozen, even though a scrolling frozen layout
				// gets this far.
				if (!frozen) {
					updateWidth(getHeight());
					invalidate();
				}
			} else if ("selectionAdjusting".equals(name)) {
				// The new value is the array built in handleMove: the active cell range, then the
				// dragged Selection2.
				Object[] ranges = (Object[])event.getNewValue();
				CellRange activeCellRange = ((Selection2) ranges[1]).currentRange();
				
				updateRange(activeCellRange);
				updateWidth(getHeight());
				invalidate();
			} else if ("selction".equals(name)) {
				updateRange(viewState.sheet.getSelection().currentRange());
				updateWidth(getHeight());
				invalidate();
			} else if ("zoom".equals(name) ||
					"pivotZoomAdjusting".equals(name) ||
					"pivotZoomAdjusted".equals(name)) {
				// Zoom events carry the new zoom as a Float; setTextSize remeasures the digits,
				// the width and the picture.
				Float zoomValue = (Float) event.getNewValue();
				setTextSize(zoomValue.floatValue());
			} else if ("cellSelectionVisibility".equals(name)) {
				Boolean visible = (Boolean) event.getNewValue();
				boolean spreadsheetSelected = visible.booleanValue();
				// Redraw only when the visibility actually changes.
				if (spreadsheetSelected != cellSelectionVisible) {
					cellSelectionVisible = spreadsheetSelected;
					updateWidth(getHeight());
					invalidate();
				}
			} else if ("sizeChanged".equals(name) ||
					"hiddenAttributeChanged".equals(name) ||
					"autofit".equals(name) || 
					"cellDataShifted".equals(name) || 
					"cellData".equals(name) ||
					"cellFormat".equals(name) || 
					"activeSheet".equals(name)) {
				// Row heights, hidden state or cell data changed, so the view is re-measured,
				// redrawn, and its cached pictures are dropped.
				updateWidth(getHeight());
				invalidate();
				pictureCache.clear();
			} else if ("autoFilterApplied".equals(name)) {
				// Rows newly inside a filter must be recorded again in blue, so the cache is
				// dropped.
				pictureCache.clear();
			} else if ("appStoped".equals(name)) {
				pictureCache.clear();
			}
		}
	}
}
