package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetRange;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.filter.HeaderFooterParser;
import com.tf.cvcalc.doc.filter.MessageListener;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.ErrorValue;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRun;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.SelectionModel;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.ColorPalette2;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.doc.util.NumberInputParser;
import com.tf.spreadsheet.doc.util.Units;

import java.awt.Dimension;
import java.util.List;

/**
 * CVSheet represents Worksheet for viewer.
 */
public class CVSheet extends Worksheet implements ColorPalette2 {

	/** Default dim. */
	public static Dimension defaultDimension;
	static {
		// The static block runs once per class load, before any sheet exists, so every sheet reads
		// the same default size from the environment.
		CalcEnvironment.getInstance();
		defaultDimension = CalcEnvironment.getDefaultSize();
	}

	/**
	 * Creates a row for the given row index.
	 */
	@Override
	public final Row createRow(final short maxRow, final short maxColumn, final boolean isAppend) {
		// The row is built with zero as its column bound and maxColumn is not passed on, whatever
		// the caller asks for.
		return new Cell(maxRow, (short) 0, isAppend);
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MessageListener createFilter(final byte page, final boolean display) {
		// The active flag is always true here, so the returned filter starts with null criteria
		// and the display argument is ignored.
		return getAutoFilterFor(page, true);
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Row getOrCreateRowRange(final int startRow, final int startCol, final int endRow) {
		return getCellInfo(startRow, startCol, endRow);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ShapeHostProvider createChartLayout() {
		return selectionModel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Row getOrCreateRow(final int maxRow) {
		return createRowInfo(maxRow);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final PropertyCallback createDrawingLayout() {
		return this.sheetProtection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ChartApplier createPrintLayout() {
		return this.getPageLayout();
	}

	/**
	 * The row at the index, or null.
	 */
	public final Row getRow(final int row) {
		return getRowInfo(row);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ChartApplier createColumnLayout() {
		return this.getPrintPage();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ShapeFactory createRowLayout() {
		return this.sheetLayout;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final PropertySink createCellLayout() {
		return this.sheetInfo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CellRun newEmptyBlock() {
		return new RowState(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CellRun newBlock() {
		return new RowState();
	}

	/**
	 * Creates a sheet of the given book.
	 *
	 * @param book the owning book.
	 * @param index the sheet index.
	 */
	public CVSheet(CalcBook book, int index) {
		super(book, index);
	}

	/**
	 * With flag true the key orders cells row by row: with a max column of 255, cell (2, 3) maps
	 * to 256 * 2 + 3 = 515; with flag false it orders column by column using the max row instead.
	 * The product is computed in int before the widening cast.
	 */
	private long toCellKey(int row, int col, boolean flag) {
		
		if (flag) {
			CalcBook book = (CalcBook) getBook();
			return (long)((book.getMaxColumn() + 1) * row + col);
		} else {
			CalcBook book = (CalcBook) getBook();
			return (long)((book.getMaxRow() + 1) * col + row);
		}
	}
	
	/**
	 * Grows the row block array so that it covers the given rows.
	 * 
	 * @param firstRow
	 * @param lastRow
	 */
	@Override
	public final void resizeRowBlocks(final short firstRow, final short lastRow) {
		// A last row index of -1 means no block array exists yet, so the array is sized exactly to
		// the requested span.
		short oldLastRow = getLastBlockIndex();
		if (oldLastRow == -1) {
			blocks = new RowState[lastRow - firstRow + 1];
			firstBlock = firstRow;
		} else {
			// The array is only rebuilt when the requested rows reach outside the covered span;
			// requests inside it keep the current blocks.
			if (firstRow < firstBlock || lastRow > oldLastRow) {
				// The new offset is the lower of the requested first row and the old offset, and
				// old blocks are copied in shifted by the difference so each keeps its row
				// position.
				int minIndex = Math.min(firstRow, firstBlock);
				RowState[] newBlocks = new RowState[Math.max(oldLastRow, lastRow)
						- minIndex + 1];
				System.arraycopy(blocks, 0, newBlocks, firstBlock - minIndex,
						blocks.length);
				blocks = newBlocks;
				firstBlock = (short) minIndex;
			}
		}
	}

	/**
	 * Find next target.
	 */
	public final boolean findNext(final boolean forward, final byte searchLoc,
			final boolean isMatchCase, final boolean wholeWord, final String searchStr, 
			final int areaUp, final int areaDown) {
		int activeRow;
		short activeCol;
		int newRow, newCol;
		long firstCellPos, workCellPos, nextCellPos;
		int loopCnt = 0;
		// A selected row of -1 means nothing is selected, so there is no start cell and the search
		// reports no match.
		if (this.getLastUsedRow() != -1) {
			activeRow = getSelection().activeRange.firstRow;
			activeCol = getSelection().activeRange.firstCol;
		} else {
			return false;
		}
		
		Selection2 selection = getSelection();
		boolean isSingleRangeLikeMerge;
		// A search over a single cell, or over a selection equal to the merged range at its
		// anchor, walks the whole sheet; any other selection is searched only inside its own
		// ranges.
		if (selection.size() <= 1) {
			boolean isSingleRange = selection.size() == 1
					&& selection.currentRange().isSingleCell();
			isSingleRangeLikeMerge = isSingleRange
					|| getMergedRange(
							selection.activeRange.firstRow,
							selection.activeRange.firstCol).equals(
							selection.get(0));
		} else {
			isSingleRangeLikeMerge = false;
		}
		
		if (getSelection().size() <= 1 && isSingleRangeLikeMerge) {
			// 한셀 선택일때.
			int nextPosition[] = nextPosition(activeRow, activeCol, true, areaUp, areaDown);
			newRow = nextPosition[0];
			newCol = nextPosition[1];
			// Keys use row-major order, so a later cell in reading order always has a larger key;
			// the wrap tests below rely on that.
			firstCellPos = toCellKey(newRow, newCol, true);
			workCellPos = firstCellPos;
			loopCnt = 0;
			while (true) {
				if (matchesSearch(newRow, newCol, wholeWord, isMatchCase, searchStr)) {
					// 검색시 protect 설정이 되어있을경우
					FormatProperties protection = sheetProtection;
					if (protection == null || !protection.isActive()) {
						refreshCell(newRow, newCol);
						return true;
					}
					// On a protected sheet, flag 16384 must be set for a match to be reported at
					// all; without it the search stops at once.
					if (!protection.hasFlag(16384)) {
						return false;
					}
					// With flag 1024 set any matching cell is selected, otherwise only unlocked
					// cells; a locked match is skipped and the walk goes on.
					if (protection.hasFlag(1024)
							|| !getCellFormat(newRow, newCol).locked) {
						refreshCell(newRow, newCol);
						return true;
					}
					nextPosition = nextPosition(newRow, newCol, true, areaUp, areaDown);
					newRow = nextPosition[0];
					newCol = nextPosition[1];
					nextCellPos = toCellKey(newRow, newCol, true);
					// A step that reaches or passes the start key, or lands on key 0 after
					// wrapping, counts as one pass over the start cell.
					if (workCellPos <= firstCellPos && nextCellPos >= firstCellPos
							|| nextCellPos == 0L) {
						loopCnt++;
					}
				} else {
					nextPosition = nextPosition(newRow, newCol, true, areaUp, areaDown);
					newRow = nextPosition[0];
					newCol = nextPosition[1];
					nextCellPos = toCellKey(newRow, newCol, true);
					if (workCellPos <= firstCellPos && nextCellPos >= firstCellPos
							|| nextCellPos == 0L) {
						loopCnt++;
					}
				}
				// the start cell has been passed too often
				if (loopCnt > 2) {
					return false;
				}
				workCellPos = nextCellPos;
			} // end while
		} else {// not single row
			// Inside a multi-cell selection the walk stays within the selection ranges and moves
			// the active cell rather than reselecting.
			int nextPosition[] = findNextNonNullPosition(activeRow, activeCol, true);
			newRow = nextPosition[0];
			newCol = nextPosition[1];
			firstCellPos = toCellKey(newRow, newCol, true);
			loopCnt = 0;
			workCellPos = firstCellPos;
			while (!matchesSearch(newRow, newCol, wholeWord, isMatchCase, searchStr)) {
				nextPosition = findNextNonNullPosition(newRow, newCol, true);
				newRow = nextPosition[0];
				newCol = nextPosition[1];
				nextCellPos = toCellKey(newRow, newCol, true);
				if (workCellPos <= firstCellPos && nextCellPos >= firstCellPos) {
					loopCnt++;
				}
				// Here one pass over the start cell is enough to give up, since the walk is
				// bounded by the selection.
				if (loopCnt > 1) {
					return false;
				}
				workCellPos = nextCellPos;
			}// end while
			getSelection().setActiveCell(newRow, newCol);
			return true;
		}
	}

	/**
	 * Get workbook.
	 * @return workbook
	 */
	public final CalcBook getWorkbook() {
		return (CalcBook) super.getBook();
	}

	/**
	 * Get cell's styles.
	 * @param currentRow .
	 * @param currentCol .
	 * @return the style runs, or null if there is no cell.
	 */
	public final StyleRun[] getTextsAt(final int currentRow,
			final int currentCol) {
		// Null means no cell is stored at that position, so no style runs are looked up.
		if (findCell(currentRow, currentCol) != null) {
			return ((CalcBook) super.getBook())
					.getRichText(findCell(currentRow, currentCol).getIntValue());
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the format of the given column.
	 */
	public final short getColumnStyle(final int column) {
		return getColumnXf(super.getColumnModel().findSpan(column));
	}

	/**
	 * Returns the comment manager of this sheet.
	 */
	public final CommentManager getCommentManager() {
		return sheetLayout;
	}

	/**
	 * Returns the print page layout.
	 */
	public final PageLayout getPrintPage() {
		return sheetInfo.printPage;
	}

	/**
	 * Returns the last row that holds data or a shape, or -1.
	 */
	public final int getLastUsedRow() {
		int lastRow = -1;
		if (blocks != null) {
			int i = blocks.length - 1;
			lastRow = -1;
			for (; i >= 0; i--) {
				if (blocks[i] != null) {
					// each block holds 128 rows
					lastRow = Math.max(((RowState) blocks[i]).findLastVisibleIndex((firstBlock + i) * 128), lastRow);
					if (lastRow >= 0) {
						break;
					}
				}
			}
		}
		// Shapes can reach below the last data row, so every shape end row is checked as well,
		// even when no rows exist.
		int count = getShapeContainer().size();
		for (int i = 0; i < count; i++) {
			ShapeBounds bounds = (ShapeBounds) getShapeContainer().getShape(i).getBounds();
			if (bounds != null && bounds.anchor.lastRow > lastRow) {
				lastRow = bounds.anchor.lastRow;
			}
		}
		return lastRow;
	}

	/**
	 * Returns the last row that holds printed data or a printed shape, or -1.
	 */
	public final int getLastPrintedRow() {
		int lastRow = -1;
		if (blocks != null) {
			int i = blocks.length - 1;
			lastRow = -1;
			for (; i >= 0; i--) {
				if (blocks[i] != null) {
					// each block holds 128 rows
					lastRow = Math.max(((RowState) blocks[i]).findLastCellIndex(
							((CalcBook) super.getBook()).styleSheet, (firstBlock + i) * 128), lastRow);
					if (lastRow >= 0) {
						break;
					}
				}
			}
		}
		int count = getShapeContainer().size();
		for (int i = 0; i < count; i++) {
			ShapeBounds bounds = (ShapeBounds) getShapeContainer().getShape(i).getBounds();
			// Only shapes that are printable can extend the printed row range.
			if (isPrintableShape(getShapeContainer().getShape(i)) && bounds != null
					&& bounds.anchor.lastRow > lastRow) {
				lastRow = bounds.anchor.lastRow;
			}
		}
		return lastRow;
	}

	/**
	 * Returns the last column, starting at col, whose cell carries the continuation mark.
	 */
	public final int getLastContinuedColumn(int row, int col) {
		int lastCol = ((CalcBook) super.getBook()).getMaxColumn();
		for (; col <= lastCol; col++) {
			// Bits 0x3f800000 hold a field that must equal 0x10000000 for the cell to continue;
			// the first column without it ends the run, so a start column that fails gives col -
			// 1.
			if ((getCellFormat(row, col).packedFlags & 0x3f800000) != 268435456) {
				lastCol = col - 1;
				break;
			}
		}
		return lastCol;
	}

	/**
	 * Returns the extent between the two indexes.
	 */
	public final int getRangeExtent(int start, int end) {
		return sumRowHeights(start, end, 1.0F, true);
	}

	/**
	 * Returns the first row from row to lastRow that exists, or lastRow + 1.
	 */
	private int findNextExistingRow(int row, int lastRow) {
		for (; row <= lastRow; row++) {
			if (getRowInfo(row) != null) {
				return row;
			}
		}
		// Returning lastRow + 1 tells callers that no row in the span exists, so they can wrap.
		row = lastRow + 1;
		return row;
	}

	/**
	 * Returns the position after the given one inside the current selection range;
	 * at the end of a range the next range is made current.
	 */
	private int[] findNextNonNullPosition(int row, int col, boolean byRows) {
		int rangeIndex = getSelection().currentRangeIndex;
		CellRange range = getSelection().get(rangeIndex);
		int firstRow = range.firstRow;
		short firstCol = range.firstCol;
		int lastRow;
		// The walk is clipped to the selected row and column when they lie before the range end.
		if (getLastUsedRow() < range.lastRow) {
			lastRow = getLastUsedRow();
		} else {
			lastRow = range.lastRow;
		}
		short lastCol;
		if (getLastUsedColumn() < range.lastCol) {
			lastCol = getLastUsedColumn();
		} else {
			lastCol = range.lastCol;
		}
		// At the last cell of a range the next range becomes current, wrapping to the first, and
		// its top-left cell is returned.
		if (row == lastRow && col == lastCol) {
			int nextIndex = rangeIndex + 1;
			getSelection().currentRangeIndex = nextIndex >= getSelection().size() ? 0 : nextIndex;
			CellRange current = getSelection().currentRange();
			indexBuffer[0] = current.firstRow;
			indexBuffer[1] = current.firstCol;
			// The returned array is the shared indexBuffer, so each call overwrites the result of
			// the previous one; callers must read both values before calling again.
			return indexBuffer;
		}
		if (byRows) {
			if (col >= lastCol) {
				// Rows that do not exist are skipped when moving to the next row; past the end the
				// walk wraps to the first row of the range.
				row = findNextExistingRow(row + 1, lastRow);
				if (row > lastRow) {
					row = firstRow;
				}
				col = firstCol;
			} else {
				col++;
			}
		} else if (row >= lastRow) {
			if (++col > lastCol) {
				col = firstCol;
			}
			row = firstRow;
		} else {
			row = findNextExistingRow(row + 1, lastRow);
		}
		indexBuffer[0] = row;
		indexBuffer[1] = col;
		return indexBuffer;
	}

	/**
	 * Returns the position after the given one, wrapping around at maxRow and maxCol.
	 */
	private int[] nextPosition(int row, int col, boolean byRows, int maxRow, int maxCol) {
		if (byRows) {
			if (col >= maxCol) {
				// Missing rows are skipped; past maxRow the walk wraps to row 0, column 0.
				row = findNextExistingRow(row + 1, maxRow);
				if (row > maxRow) {
					row = 0;
				}
				col = 0;
			} else {
				col++;
			}
		} else if (row >= maxRow) {
			if (++col > maxCol) {
				col = 0;
			}
			row = 0;
		} else {
			row = findNextExistingRow(row + 1, maxRow);
		}
		indexBuffer[0] = row;
		indexBuffer[1] = col;
		return indexBuffer;
	}

	/**
	 * Returns the extent between the two indexes at the given zoom.
	 */
	public final int getRangeExtent(int start, int end, float zoom) {
		return sumRowHeights(start, end, zoom, false);
	}

	/**
	 * Returns the ranges of the sheet's Print_Area name, or null if there is none.
	 */
	public final SheetRegion getPrintArea() {
		SelectionModel names = super.getBook().getSelectionModel();
		int index = names.findName("Print_Area", getSheetIndex());
		return index >= 0 ? names.get(index).toSheetRegion() : null;
	}
	
	/**
	 * Returns the height of the row in pixels.
	 */
	public final int ensureRow(final int rali) {
		return Units.twipsToPixels(getRowHeightOf(getRowInfo(rali)));
	}

	/**
	 * Return PageLayout the container that holds all the page-related information.
	 * 
	 * @return a PageLayout
	 */
	public final PageLayout getPageLayout() {
		return sheetInfo.pageLayout;
	}

	
	/**
	 * Return the zoom ratio of the current view.
	 * 
	 * @return the zoom ratio.
	 */
	public final double getZoomRatio() {
		return getZoomFactor();
	}

	/**
	 * Get zoom factor of the current view.
	 */
	@Override
	public final float getZoomFactor() {
		// Page break view keeps its own zoom factor, so switching views restores each view's zoom.
		return isPageBreakView() ? zoomFactor2 : super.getZoomFactor();
	}
	
	/**
	 * Creates the helper objects of the sheet after the base initialization.
	 * @param  scope the owning book.
	 * @param  enviornment passed on to the base initialization.
	 */
	@Override
	public final void initialize(final WorkbookDocument scope,
			final int enviornment) {
		// The base initialization runs first; the helpers built below take this sheet and are
		// created only after it.
		super.initialize(scope, enviornment);

		this.sheetInfo = new HeaderFooterStore(this);
		this.contentManager = new ViewportMetrics(this);

		this.drawingHelper = new DrawingHelper(this);

		this.sheetProtection = new FormatProperties(false, this);

		
		this.printRange = new SheetHolder(this);
		
		this.sheetLayout = new CommentManager(this);
	}

	
	/**
	 * Print title; name match Print_Titles.
	 * Assigns the name to the row or column titles according to its ranges.
	 * 
	 * @param definedName .
	 * @param range the ranges of the name, or null to parse them from the name.
	 */
	public final void applyPrintTitles(final DefinedName definedName,
			final SheetRegion range) {
		// Only a name called Print_Titles that has formula data is applied; anything else is left
		// alone.
		if (definedName.getData() == null
				|| !definedName.getName().equals("Print_Titles")) {
			return;
		}
		
		SheetRegion rangeList;
		// Without given ranges they are parsed from the formula and stored back on the name; a
		// parse failure or null result leaves the titles unchanged.
		if (range == null) {
			try {
				rangeList = definedName.toSheetRegion();
				if (rangeList == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
		} else {
			rangeList = range;
		}
		
		for (int ri = 0; ri < rangeList.size(); ri++) {
			CellRange rangeIdel = rangeList.getRaw(ri);
			int startRow = rangeIdel.firstRow;
			int endRow = rangeIdel.lastRow;
			short startColumn = rangeIdel.firstCol;
			short endColumn = rangeIdel.lastCol;
			
			// A range spanning every row sets the row titles and one spanning every column sets
			// the column titles; other shapes are only logged.
			if (startRow == 0 && endRow == book.getMaxRow()) {
				sheetInfo.rowTitles = definedName;
			} else if (startColumn == 0 && endColumn == book.getMaxColumn()) {
				sheetInfo.colTitles = definedName;
			} else {
				TFLog.debug(Category.CALC, "CVSheet setBuiltInName");
			}
		}
	}
	
	/**
	 * Clear print titles.
	 * 
	 * @param definedName .
	 * @param range .
	 */
	public static void clearPrintTitles(final DefinedName definedName, final SheetRegion range) {
		// Titles are cleared only when ranges are given, and clearing removes both the formula
		// data and the cached ranges.
		if (range != null && definedName.getName().equals("Print_Titles")) {
			definedName.setData((byte[]) null);
		}
	}
	
	/**
	 * Creates the column model.
	 */
	@Override
	public final void createColumnModel(final WorkbookDocument set) {
		this.columns = new ColumnList((CalcBook) super.getBook(), this,
				(FontFormat) ((CalcBook) super.getBook()).numberFormats.get(0));
	}

	/**
	 * Selects the cell, or its merged range, in the given selection.
	 * @param selection .
	 * @param y .
	 * @param x .
	 */
	public final void updateCell(final Selection2 selection, final int y,
			final int x) {
		// The old selection is copied before it changes so listeners receive both the previous and
		// the new state.
		Selection2 old = selection.copySelection();

		// A merged cell selects its whole merged range so the selection never covers part of a
		// merge.
		if (getCellFormat(y, x).isLockedBit()) {
			CellRange range = mergedRanges.findRange(y, x);
			selection.setRange(range);
		} else {
			selection.setCell(y, x);
		}
		fireSelectionChanged(old, selection);
	}

	/**
	 * Selects the cell in the current selection.
	 */
	public final void refreshCell(final int row, final int col) {
		updateCell(getSelection(), row, col);
	}

	/**
	 * Calulate cell visible?
	 * @param row .
	 * @param col .
	 * @param blink .
	 * @return .
	 */
	public final boolean isCellVisible(final int row, final int col,
			final boolean blink) {
		boolean visible = true;
		CellAttributeAccessor cell = getCell(row, col);
		if (cell != null && !cell.isEmpty()) {
			// A non-empty cell is visible only when its short value is 0 and it is not italic; the
			// blink argument is not used.
			if (cell.getShortValue() == 0) {
				if (cell.isItalic()) {
					visible = false;
				}
			} else {
				visible = false;
			}
		}
		return visible;
	}
	
	/**
	 * Cell matching check.
	 * @param curRow .
	 * @param curCol .
	 * @param or whether the whole text must be equal.
	 * @param isMatchCase .
	 * @param searchStr .
	 * @return .
	 */
	private boolean matchesSearch(final int curRow, final int curCol,
			final boolean or, final boolean isMatchCase, final String searchStr) {
		CellAttributeAccessor cell = getCell(curRow, curCol);
		
		boolean matches;
		
		// An empty search string matches only empty cells; getCell must not return null here,
		// since the cell is used without a check.
		if (searchStr.length() == 0) {
			return cell.isEmpty();
		}
		
		if (cell.isEmpty()) {
			return false;
		}
		
		// Cells with short value 2 take their text from the shared strings by index; all others
		// use the displayed cell text.
		String dataStr = (cell.getShortValue() == 2
				? ((CalcBook) super.getBook()).sharedStrings.getString(cell.getIntValue())
				: getCellText(curRow, curCol)).toString();
		String checkStr = searchStr;
		// Case is ignored by upper-casing both strings before comparing.
		if (!isMatchCase) {
			checkStr = searchStr.toUpperCase();
			dataStr = dataStr.toUpperCase();
		}

		// With the flag set the whole text must be equal; otherwise any occurrence of the search
		// text counts.
		if (or) {
			if (!dataStr.equals(checkStr)) {
				return false;
			}
		} else {
			if (dataStr.indexOf(checkStr) == -1) {
				return false;
			}
		}

		// Text in hidden rows or columns, or in a merged cell other than its top-left anchor,
		// never matches.
		Cell rowInfo = getRowInfo(curRow);
		if ((rowInfo != null) && rowInfo.isHidden()) {
			return false;
		}

		OutlineRange colInf = super.getColumnModel().findSpan(curCol);
		if ((colInf != null) && colInf.isHidden()) {
			return false;
		}

		CellRange mergeRng = getMergedRange(curRow, curCol);
		if (curRow != mergeRng.firstRow || curCol != mergeRng.firstCol) {
			return false;
		}
		
		matches = true;
		return matches;
	}
	
	/**
	 * get is frozen pane or not.
	 */
	public final boolean isFrozen() {
		// Bit 0x400 of the display flags marks frozen panes.
		return (flags2 & 0x400) == 1024;
	}

	/** Are gridlines printed?
	 * @return View setting  .
	 */
	public final boolean isPrintGridlines() {
		return (this.flags & 0x40) == 0x40;
	}

	/**
	 * Get view style.
	 * 
	 * @return true in page break view.
	 */
	private boolean isPageBreakView() {
		return (flags2 & 1) == 1;
	}

	/**
	 * Sets the print scale.
	 */
	public final void setPrintScale(final short set) {
		this.printScale = set;
	}
	
	/**
	 * Sets the left column and notifies the listeners.
	 * @param col .
	 */
	@Override
	public final void onSizeChanged(int col) {
		int old = colLeft;
		colLeft = col;
		fireSheetChange("colLeft", old, colLeft);
	}
	
	/**
	 * Freeze is setting.
	 * @param current .
	 * @param col .
	 * @param row .
	 */
	public final void setFrozen(final boolean current, final int col,
			final int row) {
		// Nothing changes and no event fires when the frozen state is already the requested one.
		// The grid flag is set to the same value as the frozen state.
		if (isFrozen() != current) {
			setShowGrid(current);
			frozenCol = col;
			colLeft = col;
			frozenRow = row;
			rowTop = row;
			fireSheetChange("sheetFrozen", !current, current);
		}
	}
	
	/**
	 * Sets the display mode.
	 *  
	 * @param intern .
	 */
	@Override
	public final void onTypeChanged(final byte intern) {
		this.displayMode = intern;
	}

	/**
	 * Sets the left column and notifies the listeners.
	 * 
	 * @param row .
	 */
	@Override
	public final void onColumnChanged(final int row) {
		int old = leftCol;
		leftCol = row;
		fireSheetChange("leftCol", old, leftCol);
	}

	/**
	 * Sets the left column without notification.
	 * 
	 * @param diSno .
	 */
	public final void setLeftColRaw(final int diSno) {
		leftCol = diSno;
	}

	/**
	 * Sets whether gridlines are printed.
	 * 
	 * @param vis .
	 */
	public final void setPrintGridlinesFlag(final boolean vis) {
		if (vis) {
			// Turning gridlines on also marks the book as having printed gridlines; turning them
			// off leaves that book flag set.
			this.flags |= 0x40;
			((CalcBook) super.getBook()).hasPrintGridlines = true;
		} else {
			this.flags &= ~0x40;
		}
	}

	/**
	 * Sets the top row and notifies the listeners.
	 * @param row .
	 */
	@Override
	public final void onMarginChanged(final int row) {
		int old = rowTop;
		rowTop = row;
		fireSheetChange("rowTop", old, rowTop);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onHeaderChanged(final boolean header) {
		// The formula-display bit 0x02 is only changed, and listeners told, when the value
		// differs.
		if (header != isLocked()) {
			Boolean old = isLocked();
			if (header) {
				this.flags2 |= 0x02;
			} else {
				this.flags2 &= ~0x02;
			}
			fireSheetChange("showFormulas", old, Boolean.valueOf(header));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSelectChanged(final boolean active) {
		if (active) {
			this.flags2 |= 0x04;
		} else {
			this.flags2 &= ~0x04;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onPrintChanged(final boolean printRange) {
		if (printRange) {
			this.flags2 |= 0x200;
			// Turning on page breaks creates the row and column break builders once and keeps them
			// for later toggles.
			if (rowBreaks == null) {
				rowBreaks = new OutlineBuilder(this);
			}
			OutlineBuilder tmpForWarning = rowBreaks;
			
			if (colBreaks == null) {
				colBreaks = new OutlineBuilder(this,
						(ColumnList) super.getColumnModel());
			}
			tmpForWarning = colBreaks;
		} else {
			this.flags2 &= ~0x200;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onVisibleChanged(final boolean pageView) {
		// Bit 0x01 selects page break view and also decides which zoom field is read and written.
		if (pageView != isPageBreakView()) {
			Boolean old = isPageBreakView();
			if (pageView) {
				this.flags2 |= 0x01;
			} else {
				this.flags2 &= ~0x01;
			}
			fireSheetChange("pageBreak", old, Boolean.valueOf(pageView));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onFilterChanged(final boolean filter) {
		if (filter) {
			this.flags2 |= 0x08;
		} else {
			this.flags2 &= ~0x08;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onProtectChanged(final boolean protect) {
		if (protect) {
			this.flags2 |= 0x10;
		} else {
			this.flags2 &= ~0x10;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onRowChanged(final int top) {
		int old = topRow;
		topRow = top;
		fireSheetChange("topRow", old, topRow);
	}
	

	/**
	 * Sets the top row without notification.
	 * @param row .
	 */
	public final void setTopRowRaw(final int row) {
		topRow = row;
	}

	public final int getTopRow() {
		return topRow;
	}

	public final int getLeftCol() {
		return leftCol;
	}

	/**
	 * Sets the multi sheet selection flag and notifies the listeners.
	 * @param selected .
	 */
	@Override
	public final void onGridChanged(final boolean selected) {
		if (selected) {
			this.flags2 |= 0x20;
		} else {
			this.flags2 &= ~0x20;
		}
		// Listeners are told only that the multi-sheet selection changed, without old or new
		// values.
		fireSheetChange("multiSheetSelectionChanged", null, null);
	}
		
	/**
	 * Sets the multi sheet selection flag without notification.
	 * @param selected .
	 */
	public final void setMultiSheetRaw(final boolean selected) {
		if (selected) {
			this.flags2 |= 0x20;
		} else {
			this.flags2 &= ~0x20;
		}
	}

	/**
	 * Whether the sheet is selected with others (the multi sheet selection flag).
	 */
	public final boolean isGroupSelected() {
		return (this.flags2 & 0x20) != 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onZoomChanged(final int col) {
		int old = frozenCol;
		frozenCol = col;
		fireSheetChange("x", old, frozenCol);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onLayoutChanged(final int row) {
		int old = frozenRow;
		frozenRow = row;
		fireSheetChange("y", old, frozenRow);
	}
	
	/**
	 * Set different zoom ratio in depend on sheet mode.
	 * @param fit .
	 */
	public final void setZoom(final float fit) {
		Float old;
		// The zoom is stored for the current view only; the other view keeps its own factor.
		if (isPageBreakView()) {
			old = new Float(zoomFactor2);
			zoomFactor2 = fit;
		} else {
			old = new Float(zoomFactor);
			zoomFactor = fit;
		}
		fireSheetChange("zoom", old, new Float(fit));
	}
	
	/**
	 * Sets the zoom factor of the current view without notification.
	 *
	 * @param zoom the zoom factor.
	 */
	@Override
	public final void setZoomFactor(final float zoom) {
		if (isPageBreakView()) {
			zoomFactor2 = zoom;
		} else {
			zoomFactor = zoom;
		}
	}
	
	/**
	 * Marks the sheet as having a print area, removes its Print_Area name and
	 * resets the ranges of both page layouts that are not valid.
	 * @param printArea the print area.
	 */
	public final void applyPrintRange(final SheetRegion printArea) {
		this.hasPrintArea = true;
		
		int sheetIndex = this.getSheetIndex();
		DocumentChangeListener calcDefineContainer = ((CalcBook) super.getBook()).getSelectionManager();
		DefinedName builtInName = calcDefineContainer.findBuiltInName(
						"Print_Area", sheetIndex);
		// if already has built-in name. 
		if (builtInName != null) {
			calcDefineContainer.remove(builtInName);
		}
		
		PageLayout printRange = getPrintPage();
		SheetRange sheetRange;
		List rowR = printRange.ranges;

		short maxCol = ((CalcBook) super.getBook()).getMaxColumn();
		for (int i = 0; i < rowR.size(); i++) {
			sheetRange = (SheetRange) rowR.get(i);
			// An invalid range drops every later range with the same index, then is widened to
			// span every column.
			if (!IndexUtils.isAtLastRow((CalcBook) super.getBook(),
					sheetRange)) {
				// for duplicate
				for (int j = i + 1; j < rowR.size(); j++) {
					if (((SheetRange) rowR.get(j)).index == sheetRange.index) {
						rowR.remove(j);
						// The index steps back after each removal so the element shifted into
						// place is also checked.
						j--;
					}
				}
				sheetRange.first = 0;
				sheetRange.last = maxCol;
			}
		}
		
		printRange = getPageLayout();
		rowR = printRange.ranges;
		int maxRow = ((CalcBook) super.getBook()).getMaxRow();
		for (int i = 0; i < rowR.size(); i++) {
			sheetRange = (SheetRange) rowR.get(i);
			// Same clean-up for the page layout ranges, where an invalid range is widened to span
			// every row.
			if (!IndexUtils.isAtLastColumn((CalcBook) super.getBook(),
					sheetRange)) {
				// for duplicate
				for (int j = i + 1; j < rowR.size(); j++) {
					if (((SheetRange) rowR.get(j)).index == sheetRange.index) {
						rowR.remove(j);
						j--;
					}
				}
				sheetRange.first = 0;
				sheetRange.last = maxRow;
			}
		}
	}

	
	/**
	 * Returns the name of this sheet.
	 * @return The Name of this sheet.
	 */
	@Override
	public String toString() {
		return "SheetName=" + sheetName;
	}
	
	/**
	 * Sets whether rows are hidden or not, and updates the adjacent summary row
	 * if it has a lower outline level.
	 *
	 * @param firstRow the first row to be hidden.
	 * @param lastRow the last row to be hidden.
	 * @param visibility true if the rows are hidden.
	 */
	public final void setRowsHidden(int firstRow, int lastRow, boolean visibility) {
		boolean upperRowsShown = sheetOptions.rowSumsBelow;
		int currentIndex;
		int upperMost;

		for (int i = firstRow; i <= lastRow; ++i) {
			createRowInfo(i).setHidden(visibility);
		}

		// When summaries sit below, the row after the block is the summary row; otherwise the row
		// before it. At the sheet edge there is none and nothing more is done.
		if (upperRowsShown) {
			if (lastRow >= ((CalcBook) super.getBook()).getMaxRow()) {
				return;
			}
			currentIndex = lastRow + 1;
			upperMost = lastRow;
		} else {
			if (firstRow <= 0) {
				return;
			}
			currentIndex = firstRow - 1;
			upperMost = firstRow;
		}

		Cell colChaine, thrice;

		colChaine = getRowInfo(upperMost);
		thrice = getRowInfo(currentIndex);

		if (colChaine != null) {
			if (thrice == null) {
				thrice = createRowInfo(currentIndex);
			}
			// The summary row is marked collapsed only when the edge row of the block has a deeper
			// outline level.
			if (colChaine.getOutlineFlags() > thrice.getOutlineFlags()) {
				thrice.setCollapsed(visibility);
			}
		}
	}
	
	/**
	 * Returns the column model of this sheet.
	 *
	 * @return a {@link ColumnList}
	 */
	public final ColumnList getColumnList() {
		return (ColumnList) super.getColumnModel();
	}
	
	/**
	 * Gets the row at the specified index.
	 * 
	 * @param row row index.
	 * @return Row at index row, or null.
	 */
	public final Cell getRowInfo(final int row) {
		return (Cell) super.getCell(row);
	}
	
	/**
	 * Gets the row at the specified index, creating it if needed.
	 */
	public final Cell createRowInfo(final int row) {
		return (Cell) super.getOrCreateRow(row);
	}
	/**
	 * @param row .
	 * @param col .
	 * @param style .
	 * @return .
	 */
	public final Cell getCellInfo(final int row, final int col, final int style) {
		return (Cell) super.getOrCreateRowRange(row, col, style);
	}
	
	/**
	 * @param prop .
	 * @param oldVal .
	 * @param newVal .
	 */
	@Override
	public final void fireSheetChange(final String prop, final Object oldVal,
			final Object newVal) {
		super.fireSheetChange(prop, oldVal, newVal);
	}

	/**
	 * Keeps the chart if it is a calc chart.
	 */
	@Override
	public final void onChartChanged(final ChartDocument cd) {
		if (cd instanceof CalcChartDoc) {
			this.chartObject = (CalcChartDoc) cd;
		}
	}
	
	/**
	 * Make selection of range.
	 * @param selection .
	 * @return .
	 */
	@Override
	public final ShapeHostProvider createMergeLayout(final CellRange selection) {
		this.selectionModel = new FilterCondition(this,
				selection, false);
		return selectionModel;
	}

	/**
	 * @param column .
	 * @param active .
	 * @return .
	 */
	public final HeaderFooterParser getAutoFilterFor(final byte column,
			final boolean active) {
		// One filter object is kept per sheet and reset on each call, so an earlier caller's
		// filter changes too.
		if (this.autoFilter2 == null) {
			this.autoFilter2 = new HeaderFooterParser(
					this, column);
		}
		this.autoFilter2.part = column;
		this.autoFilter2.context = this;
		this.autoFilter2.loadState();

		if (active) {
			this.autoFilter2.pictures = null;
		} else {
			this.autoFilter2.pictures = new java.util.Vector();
		}
		return this.autoFilter2;
	}

	/**
	 * Whether a merged range covers the cell without starting at it (the cell shows nothing of its own).
	 */
	public final boolean isCellCovered(final int row, final int col) {
		CellRange range = mergedRanges.findRange(row, col);
		return range != null && (range.firstRow != row || range.firstCol != col);
	}

	/**
	 * Whether the cell's row or column is hidden.
	 */
	public final boolean isCellHidden(final int row, final int col) {
		return isRowHidden(row) || isColumnHidden(col);
	}

	/**
	 * Check cell percent format.
	 * @param row .
	 * @param col .
	 * @return .
	 */
	public final boolean isCellPercent(final int row, final int col) {
		short formatIndex = getCellFormat(row, col).numFormatIndex;
		// The number format of the cell decides the result: the built-in percent formats 9 and
		// 10, or a format code with a percent sign.
		Object format = book.xfTable.getFormat(formatIndex);
		return formatIndex == 9 || formatIndex == 10
				|| (format != null && format.toString().indexOf('%') >= 0);
	}

	/**
	 * Returns the stored cell at the position, or null when the cell is empty.
	 */
	public final CellAttributeAccessor findCell(final int row, final int col) {
		CellAttributeAccessor cell = getCell(row, col);
		return cell == null || cell.isEmpty() ? null : cell;
	}

	/**
	 * Returns the last column that holds a cell in any row, or -1.
	 */
	public final short getLastUsedColumn() {
		int lastCol = -1;
		for (int row = getFirstRow(), last = getLastRow(); row >= 0 && row <= last; row++) {
			Row rowInfo = getCell(row);
			if (rowInfo != null) {
				lastCol = Math.max(lastCol, rowInfo.lastIndex());
			}
		}
		return (short) lastCol;
	}

	/**
	 * Whether the shape is printed: its client data does not clear the print flag.
	 */
	public final boolean isPrintableShape(final IShape shape) {
		return shape != null && isShapeVisible(shape);
	}

	/**
	 * The kind of the cell's value: 0 empty, 2 text, 3 boolean, 36 error, 1, 17, 25 or 33 a
	 * number.
	 */
	public final short getCellType(final int row, final int col) {
		CellAttributeAccessor cell = getCell(row, col);
		if (cell == null || cell.isEmpty()) {
			return 0;
		}
		return cell instanceof ErrorValue ? (short) 36 : cell.getShortValue();
	}

	/**
	 * Whether the cell holds a number.
	 */
	public final boolean isNumberCell(final int row, final int col) {
		int type = getCellType(row, col);
		return type == 1 || type == 17 || type == 25 || type == 33;
	}

	/**
	 * Whether the cell holds a boolean.
	 */
	public final boolean isBooleanCell(final int row, final int col) {
		return getCellType(row, col) == 3;
	}

	/**
	 * The boolean value of the cell.
	 */
	public final Boolean getBooleanValue(final int row, final int col) {
		return Boolean.valueOf(Boolean.TRUE.equals(getCellValue(row, col)));
	}

	/**
	 * Whether the cell holds an error whose code is none of the BIFF error codes.
	 */
	public final boolean hasUnknownError(final int row, final int col) {
		if (getCellType(row, col) != 36) {
			return false;
		}
		switch (getCell(row, col).getByteValue()) {
		case 0x00: case 0x07: case 0x0F: case 0x17: case 0x1D: case 0x24: case 0x2A:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Returns the last row that holds a cell in the given columns, or -1.
	 */
	public final int findColumnEnd(final short firstCol, final short lastCol) {
		if (blocks != null) {
			for (int i = blocks.length - 1; i >= 0; i--) {
				if (blocks[i] != null) {
					int row = blocks[i].findCellIndexReverse((firstBlock + i) * CellRun.SIZE,
							firstCol, lastCol, true);
					if (row >= 0) {
						return row;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Sets whether gridlines show; bit 0x10 of the display flags marks them hidden
	 * (isGridlinesHidden).
	 */
	public final void setShowGridlines(final boolean show) {
		if (show) {
			this.flags2 &= ~0x10;
		} else {
			this.flags2 |= 0x10;
		}
	}

	/**
	 * Sets whether the row and column headers show.
	 */
	public final void setShowHeaders(final boolean show) {
		this.showHeaders = show;
	}

	/**
	 * Sets whether zero values show.
	 */
	public final void setShowZeros(final boolean show) {
		this.showZeros = show;
	}

	/**
	 * Sets whether the outline symbols show.
	 */
	public final void setShowOutline(final boolean show) {
		this.showOutline = show;
	}

	/**
	 * Clears the display flags before a sheet's window settings are read.
	 */
	public final void resetFlags() {
		this.flags2 = 0;
	}

	/* ============================== FIELDS ==================================================== */
	/** Whether the row and column headers, zero values and outline symbols show. */
	public boolean showHeaders = true, showZeros = true, showOutline = true;

	/** The pane that holds the cursor (0 bottom right .. 3 top left). */
	public short activePane = 3;

	/** The palette index of the gridline colour, and of the sheet tab colour (-1 for none). */
	public byte gridlineColor = 64, tabColor = -1;

	/** Whether the normal view's zoom was set, and whether it is to be restored on leaving page break view. */
	public boolean normalZoomSet, restoreNormalZoom;

	/** The default row height was set by hand (bit 0 of DEFAULTROWHEIGHT), and rows have a thick bottom border by default. */
	public boolean customDefaultRowHeight, thickBottom;

	/** What a sort of the sheet's cells moves. */
	public final SortSettings sortSettings = new SortSettings();

	/** The options of a sort: whether hidden and filtered-out rows or columns take part. */
	public static final class SortSettings {
		public boolean includeHidden;
		public boolean includeFiltered;
	}

	/** The sheet's options (the WSBOOL record). */
	public final SheetOptions sheetOptions = new SheetOptions();

	/** The sheet's outline gutters and levels (the GUTS record). */
	public final OutlineInfo outline = new OutlineInfo();

	/** The options of a sheet, as the WSBOOL record gives them. */
	public static final class SheetOptions {
		public boolean showAutoBreaks = true;
		public boolean dialogSheet;
		public boolean applyStyles;
		/** Summary rows sit below their details. */
		public boolean rowSumsBelow = true;
		/** Summary columns sit right of their details. */
		public boolean colSumsRight = true;
		public boolean displayOutlineSymbols = true;
		public boolean alternateExpression;
		public boolean alternateFormula;
	}

	/** The outline gutter sizes and the number of outline levels of a sheet. */
	public static final class OutlineInfo {
		public short rowGutter;
		public short colGutter;
		public short rowLevels;
		public short colLevels;
	}

	/**
	 * The printed scale.
	 */
	public short printScale = 3;

	/** The left column. */
	public int colLeft;

	/** The top row. */
	public int rowTop;
	
	/** Shape list of the sheet. */
	protected CVShapeList cellMap = new CVShapeList();
    
    /** Chart info. */
    public CalcChartDoc chartObject;
    
    /** Comment manager. */
    protected CommentManager sheetLayout;

	/** Buffer for returned positions. */
	private transient int[] indexBuffer = new int[2];

	/** FreezeColumn / Row. */
	public int frozenCol, frozenRow;
	
	/** Page related information. */
	public HeaderFooterStore sheetInfo;
	
	protected ViewportMetrics contentManager;

	public DrawingHelper drawingHelper;
	
	/** Used at page break view for zoom factor saving. */
	public float zoomFactor2 = 0.6F;

	/** Protection settings. */
	public FormatProperties sheetProtection;
	
	public FilterCondition selectionModel;
	
	protected SheetHolder printRange;

	/** Host control. */
	public CVHostControlShape hostControlShape;

	/** The sheet's description, as the UDDESC record gives it. */
	public String description;

	/** autoFilter */
	private HeaderFooterParser autoFilter2;

	/** First visible row and column of the sheet's view. */
	protected int topRow;
	protected int leftCol;

	/** Set once a print area is applied. */
	public boolean hasPrintArea;

	public boolean hidden = false;
	
	public boolean selected = false;

	/** Display mode flags. */
	public byte displayMode = 56;

	protected OutlineBuilder rowBreaks, colBreaks;
	
	public CellRange cursorRange = null;

	protected NumberInputParser dimensionsHelper = new NumberInputParser();

	private CVShapeList cellCache = new CVShapeList();

}
