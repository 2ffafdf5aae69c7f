/*
 * Renders one spreadsheet sheet onto an Android Canvas. drawSheet lazily creates its paints and
 * caches, copies the book, sheet, palette and zoom out of the SheetRenderState, and preloads row
 * and column info for the visible range. It then draws each visible row's fills, data bars, icons
 * and text, then the merged ranges, then grid lines and borders. Text for which the drawing code
 * returns a negative width is queued per row, and drawPendingItems draws it after that row,
 * widening its clip over neighbouring blank cells. Border types and colours gathered while drawing
 * cells and merged ranges go into cellCache and are read by drawGridAndBorders, so the border pass
 * must come last. Recorded text pictures are kept in pictureCache and merged-range boxes in
 * rectCache across draws, and right-to-left sheets are handled by mirroring x against viewWidth.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.tf.common.util.algo.SparseArray;
import com.tf.cvcalc.doc.AbstractRule;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.ChartSeriesIndex;
import com.tf.cvcalc.doc.ChartSeriesStats;
import com.tf.cvcalc.doc.SeriesItem;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.AxisSettings;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.GroupItem;
import com.tf.cvcalc.doc.IntPair;
import com.tf.cvcalc.doc.SeriesValueCache;
import com.tf.cvcalc.doc.ShapeFormat;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.cvcalc.doc.TypeUtils;
import com.tf.cvcalc.doc.ValueSpan;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FormatStyle;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.format.BaseFormat;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.thinkdroid.calc.util.CellUtils;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.util.GradientShaders;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.LargePool;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.view.data.SmallPool;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.FormattedCellText;
import com.tf.thinkdroid.calcchart.view.util.TextLineIterator;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.calcchart.view.util.TextLine;
import com.tf.thinkdroid.calcchart.view.util.TextWidthMeasurer;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.print.FallbackCanvas;
import com.tf.thinkdroid.print.PrintCanvasRegistry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds paints, scratch rectangles, caches and per-draw copies of the render state in fields, so
 * one instance draws one sheet at a time and each draw overwrites the copies left by the previous
 * one. viewWidth and viewHeight from setViewSize bound merged-range boxes and serve as the mirror
 * axis for right-to-left sheets, so they must be set before drawing.
 */
public final
class CalcPrintView {

	/**
	 * Row that getRowCell returns when the sheet has no row info. resolveCellXf compares rows with
	 * it by identity and then takes the column format, and drawRowCells skips overflow scans and
	 * pending text for it.
	 */
	private Cell defaultCell;
	/**
	 * Copied from frame.palette on each drawSheet; gives the style sheet, fonts, rich text and
	 * format codes read by the drawing helpers.
	 */
	private CalcBook book;
	private CVSheet sheet;
	/**
	 * Copied from frame.styleSheet on each drawSheet; maps the colour indexes stored in formats
	 * and border pairs to RGB values.
	 */
	private ColorPalette palette;
	/**
	 * Viewport zoom copied on each drawSheet. Grid lines are drawn only while it is at least 0.4,
	 * and recorded overflow pictures store it so their width can be rescaled later.
	 */
	private float zoom;
	/**
	 * Viewport indentWidth, added to measured text widths and passed to the PaintUtils text layout
	 * calls.
	 */
	private float minSpan;
	/**
	 * Mirror axis for right-to-left sheets (x becomes viewWidth - x) and the right clamp for
	 * merged-range boxes.
	 */
	public int viewWidth;
	public int viewHeight;
	private Context context = null;

	private Paint basePaint;
	private Paint scratchPaint;
	private Paint borderPaint;
	private Paint accentPaint;
	private Paint gridLinePaint;
	private RectF scratchRect;
	/**
	 * Cells of the current row whose text must be drawn after the row, as CellDrawInfo entries;
	 * cleared before each visible row's cells are drawn.
	 */
	private AbstractList pendingItems;
	/**
	 * Border grid for the visible range. Cell drawing and merged ranges write edge types and
	 * colour indexes into it, and drawGridAndBorders reads them, so it must be filled before the
	 * grid pass.
	 */
	private CellCache cellCache;
	/**
	 * Row info preloaded for the visible rows; getRowCell falls back to the sheet for rows outside
	 * it.
	 */
	private ItemArrayLoader rowItems;
	/**
	 * Column info preloaded for the visible columns; read directly for visible cells and checked
	 * with contains elsewhere.
	 */
	private CellArrayLoader colItems;
	private FormattedCellText cellText;

	/**
	 * Pixel width of the data bar outline, read from resources, or 1 when the viewport has no
	 * view.
	 */
	private int barBorder;
	/**
	 * Gap kept between a data bar or icon and the cell edges; also read from resources or set to
	 * 1.
	 */
	private int barInset;
	private Rect srcRect;
	private RectF dstRect;

	/**
	 * Number of visible column spans (frame.colSpans.top); it bounds the column loops of the grid
	 * pass.
	 */
	private int colCount;
	/**
	 * Recorded cell pictures keyed first by row index, then by column index; kept across draws
	 * until clearCaches.
	 */
	private SparseArray pictureCache;
	/**
	 * Pixel box of each drawn merged range, keyed by its position in sheet.mergedRanges and stored
	 * with the frozen-pane offsets added.
	 */
	private SparseArray rectCache;

	/**
	 * When false, cell text and overflow text are drawn straight onto the canvas instead of into
	 * recorded pictures.
	 */
	public boolean cacheEnabled = true;

	private boolean initialized = false;
	/**
	 * Set on every draw from PrintCanvasRegistry.isTfmp. When true, drawRowCells draws in-cell
	 * text directly rather than through pictureCache.
	 */
	private boolean tfmp = false;
	/**
	 * Comment count read once per draw, so drawCommentMarker can skip lookups on sheets without
	 * comments; markersReady becomes true just before it is read.
	 */
	private int markerCount;
	private boolean markersReady = false;

	/**
	 * When true, recording canvases are wrapped in FallbackCanvas and the rightward overflow scan
	 * is skipped. The grid pass also draws the right edge of the last column and the bottom edge
	 * of the last row, taken from one span beyond the visible ones.
	 */
	public boolean useFallbackCanvas = false;

	/**
	 * Holds -1 until the first draw reads the display density from the context; it scales the
	 * comment triangle.
	 */
	public float density = -1.0f;

	public
	CalcPrintView(Context context) {
		this.context = context;
	}

	/**
	 * Call this before drawing right-to-left sheets or merged ranges, since both use these sizes.
	 */
	public final
	void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}

	/**
	 * Two-level lookup in pictureCache; returns null when the row has no map or the column has no
	 * picture.
	 */
	private
	DummyPicture getCachedPicture(int row, int col) {
		SparseArray colMap = (SparseArray) pictureCache.get(row);
		DummyPicture pic = null;

		if (colMap != null) {
			pic = (DummyPicture) colMap.get(col);
		}
		return pic;
	}

	/**
	 * Creates the per-row map the first time a row gets a picture, then stores or replaces the
	 * entry.
	 */
	private
	void putCachedPicture(int row, int col, DummyPicture pic) {
		SparseArray colMap = (SparseArray) pictureCache.get(row);

		if (colMap == null) {
			colMap = new SparseArray();
			pictureCache.put(row, colMap);
		}
		colMap.put(col, pic);
	}

	/**
	 * The null checks cover calls made before the first drawSheet, which is where both caches are
	 * created.
	 */
	public final void clearCaches() {
		if (pictureCache != null) {
			pictureCache.clear();
		}
		if (rectCache != null) {
			rectCache.clear();
		}
	}

	/**
	 * Drops only the merged-range boxes; recorded pictures stay.
	 */
	public final void clearRectCache() {
		if (rectCache != null) {
			rectCache.clear();
		}
	}

	// width of a column: taken from the visible spans when inside them, else from the layout
	private static
	int spanSize(SheetLayout layout, SmallPool spans, int index, int start, int extra) {
		// Inside the visible range the span list may skip hidden indexes. The search therefore
		// starts at position index - start, clamped to the last item, and walks back to the first
		// item whose index is not above index. An exact match gives that item's width and anything
		// else gives 0. Example: spans for indexes 3, 4 and 6, with start 3 and index 5, start at
		// position 2 (index 6), step back to index 4 and return 0. Outside the range,
		// rowHeightAt(index, false) of the layout is used.
		if (start <= index && index <= extra) {
			int pos = index - start;
			if (pos >= spans.top) {
				pos = spans.top - 1;
			}
			while (true) {
				SmallItem item = (SmallItem) spans.items[pos];
				if (item.index <= index || pos - 1 < 0) {
					return item.index != index ? 0 : item.value;
				}
				pos--;
			}
		} else {
			return layout.rowHeightAt(index, false);
		}
	}

	/**
	 * Resolves a row in three steps: the preloaded rowItems, then sheet.getRowInfo, then
	 * defaultCell. Once drawSheet has created defaultCell, the result is never null.
	 */
	private
	Cell getRowCell(CVSheet sheet, int row) {
		Cell cell;
		if (rowItems.contains(row)) {
			cell = (Cell) rowItems.getValue(row);
		} else {
			cell = sheet.getRowInfo(row);
		}
		if (cell == null) {
			cell = defaultCell;
		}
		return cell;
	}

	/**
	 * Chooses the format index in this order. A defaultCell row takes the column format. A cell
	 * whose own index is 0 takes the row format if the row has one, else the column format. Any
	 * other cell keeps its own index. Example: a cell with index 0 in a row with format 12 gets
	 * 12.
	 */
	private final
	short resolveCellXf(CVSheet sheet, Row row, OutlineRange col, CellAttributeAccessor sheetCell) {
		short cellXf;
		if (row == defaultCell) {
			cellXf = sheet.getColumnXf(col);
		} else if (sheet.getCellXfIndex(sheetCell) == 0) {
			cellXf = row.hasFormat() ? row.getFormatIndex() : sheet.getColumnXf(col);
		} else {
			cellXf = sheet.getCellXfIndex(sheetCell);
		}
		return cellXf;
	}

	/**
	 * Full format of any cell. drawMergedCells uses it to compare a merged range's edges with the
	 * neighbouring cells; column info comes from colItems when preloaded, else from findSpan of
	 * the column model.
	 */
	private final
	CellFormat getCellFormat(CVSheet sheet, int row, int col) {
		Cell rowInfo = getRowCell(sheet, row);
		if (rowInfo == null) {
			rowInfo = defaultCell;
		}

		OutlineRange colInfo;
		if (colItems.contains(col)) {
			colInfo = (OutlineRange) colItems.getValue(col);
		} else {
			colInfo = ((ColumnList) sheet.getColumnModel()).findSpan(col);
		}

		CellAttributeAccessor sheetCell = rowInfo.getCell(col);
		short cellXf = resolveCellXf(sheet, rowInfo, colInfo, sheetCell);
		return (CellFormat) book.styleSheet.get(cellXf);
	}

	/**
	 * Stores showGrid in the state, where drawBorderLine reads it for type 0 edges, then draws the
	 * sheet.
	 */
	public final
	void draw(Canvas canvas, SheetRenderState state, boolean showHeaders, boolean showGrid) {
		state.showGrid = showGrid;
		drawSheet(canvas, state);
	}

	public final
	void draw(Canvas canvas, SheetRenderState frame) {
		drawSheet(canvas, frame);
	}

	public
	void drawSheet(Canvas canvas, SheetRenderState frame) {
		// chart sheets are not drawn here
		if (frame.sheet.getType() == 2) {
			return;
		}

		// Paints, pools and caches are created on the first draw only and reused afterwards, so
		// later draws share the contents of pictureCache and rectCache.
		if (!initialized) {
			defaultCell = new Cell(CVSheet.defaultRowHeight, (short) 0, true);
			basePaint = ShapePaints.createPaint();
			basePaint.setAntiAlias(true);
			scratchPaint = ShapePaints.createPaint();
			borderPaint = ShapePaints.createPaint();
			accentPaint = ShapePaints.createPaint();
			gridLinePaint = ShapePaints.createPaint();
			pendingItems = new ArrayList();
			cellText = new FormattedCellText();
			pictureCache = new SparseArray();
			rectCache = new SparseArray();
			srcRect = new Rect();
			dstRect = new RectF();
			scratchRect = new RectF();
			cellCache = new CellCache();
			rowItems = new ItemArrayLoader();
			colItems = new CellArrayLoader();
			initialized = true;
		}

		// Read once; a density set explicitly to any value other than -1 is kept.
		if(density == -1.0f) {
			density = context.getResources().getDisplayMetrics().density;
		}

		// The helpers read these fields instead of the frame, so they must be copied before any
		// drawing below.
		book = frame.palette;
		sheet = frame.sheet;
		palette = frame.styleSheet;
		zoom = frame.viewport.zoom;

		accentPaint.setColor(frame.defaultColor);
		gridLinePaint.setColor(frame.gridPaint.getColor());

		colCount = frame.colSpans.top;
		minSpan = frame.viewport.indentWidth;

		// Without a view there are no resources to read, so both data bar sizes fall back to 1
		// pixel.
		if (frame.viewport.view == null) {
			barInset = 1;
			barBorder = 1;
		} else {
			barInset = frame.viewport.view.getResources().getDimensionPixelSize(
					R.dimen.calc_data_bar_inset);
			barBorder = frame.viewport.view.getResources().getDimensionPixelSize(
					R.dimen.calc_data_bar_border);
		}

		// frame.colCount and frame.rowCount serve here as pixel offsets. Cell fills start one
		// pixel left of and above the positions where drawGridAndBorders places its lines.
		int baseX = -frame.colCount - 1;
		int baseY = -frame.rowCount - 1;

		LargePool rows = frame.rowSpans;
		SmallPool cols = frame.colSpans;
		int rowTop = rows.top;

		// With nothing visible, the method returns before cellCache and the preload arrays are
		// touched.
		if (rowTop <= 0 || colCount <= 0) {
			return;
		}

		// The cache spans from topRow and leftCol to the indexes of the last row and column spans,
		// so every visible cell has a slot for border data.
		cellCache.setRange(frame.topRow,
				((LargeItem) rows.peek()).index, frame.leftCol,
				((SmallItem) cols.peek()).index);
		markersReady = true;
		markerCount = sheet.getCommentManager().count();

		// Evaluated on each draw from the canvas passed in; see the tfmp field.
		tfmp = PrintCanvasRegistry.isTfmp(canvas);

		// Preloads column and row info for the visible range, so the per-cell lookups in the loops
		// below can use the preloaded arrays.
		int firstCol = ((SmallItem) frame.colSpans.items[0]).index;
		int lastCol = ((SmallItem) frame.colSpans.peek()).index;
		colItems.loadRange(sheet, firstCol, lastCol);
		rowItems.loadRange(sheet, frame.topRow,
				((LargeItem) frame.rowSpans.peek()).index);

		// Rows with a height of 0 or less are skipped without advancing y, since drawRowCells
		// would draw nothing for them.
		int y = baseY;
		for (int r = 0; r < rowTop; r++) {
			LargeItem rowItem = (LargeItem) rows.items[r];
			if (rowItem.value > 0) {
				drawRowCells(canvas, frame, baseX, y, rowItem, cols);
				y += rowItem.value;
			}
		}

		// Merged ranges come after the rows so their fill covers what the row pass drew inside
		// them. The grid pass comes last because it reads the borders that both passes wrote into
		// cellCache.
		drawMergedCells(canvas, frame);
		drawGridAndBorders(canvas, frame, rows, cols);
	}

	/**
	 * Draws all lines in one pass over the visible rows. Horizontal edges are gathered into runs
	 * along each row and vertical edges into runs down each column. A run is drawn only when the
	 * edge type or colour changes or the last row ends, so equal neighbouring edges become one
	 * line. Diagonal lines of single cells and of merged ranges are drawn too.
	 */
	private
	void drawGridAndBorders(
			Canvas canvas,
			SheetRenderState frame,
			LargePool rows,
			SmallPool cols) {

		// Top of the current row, in the same pixel space as the cell pass but without its extra
		// -1.
		int startY = -frame.rowCount;
		int rowTop = rows.top;

		// Per column, colRowY is where the current vertical run began, and prevType and prevValue
		// are that run's edge type and colour index.
		int[] colRowY = new int[cols.top];
		byte[] prevType = new byte[colRowY.length];
		byte[] prevValue = new byte[colRowY.length];
		// Scratch [type, colour index] pair; borderPair is reassigned from the array each read
		// returns.
		byte[] borderPair = new byte[2];

		for (int r = 0; r < rowTop; r++) {
			LargeItem rowItem = (LargeItem) rows.items[r];
			if (rowItem.value <= 0) {
				continue;
			}
			// A new horizontal run starts at the left edge of each row, with type 0 and colour -1.
			int rangeStartX = -frame.colCount;
			byte rangeType = 0;
			byte rangeValue = -1;
			int colSpan = 0;
			int x = rangeStartX;

			for (int c = 0; c < colCount; c++) {
				SmallItem colItem = (SmallItem) cols.items[c];

				boolean cellAvailable = cellCache.contains(rowItem.index, colItem.index);

				// A cell outside cellCache counts as having no edge (type 0).
				borderPair[0] = 0;

				if (cellAvailable) {
					borderPair = cellCache.readMain(rowItem.index, colItem.index, borderPair);
				}

				// When hidden rows lie between the previous visible row and this one, the top edge
				// recorded for the first hidden row (previous index + 1) is used, provided
				// TypeUtils.areCompatible accepts it together with this cell's top edge; otherwise
				// the cell's own top edge is used.
				byte[] upper;
				if (r <= 0 || ((LargeItem) rows.items[r - 1]).index == rowItem.index - 1
						|| !TypeUtils.areCompatible((upper = cellCache.readMain(
						((LargeItem) rows.items[r - 1]).index + 1, colItem.index, borderPair))[0], borderPair[0])) {
					upper = borderPair;
				}

				// When the edge style changes, the finished run along this row's top is drawn from
				// rangeStartX to x, and a new run starts at x.
				if (rangeType != upper[0] || rangeValue != upper[1]) {
					drawBorderLine(frame, canvas, rangeType, rangeValue, rangeStartX, startY, x, startY);
					rangeType = upper[0];
					rangeValue = upper[1];
					rangeStartX = x;
				}

				// Switches from the top edge to this cell's left edge, which drives the vertical
				// runs.
				if (cellAvailable) {
					borderPair = cellCache.readAlt(rowItem.index, colItem.index, upper);
				} else {
					borderPair = upper;
				}

				// a hidden column before this one lets the left neighbour's line continue
				if (colSpan == 0 && c > 0 && TypeUtils.areCompatible(prevType[c - 1], borderPair[0])) {
					borderPair[0] = prevType[c - 1];
					borderPair[1] = prevValue[c - 1];
				}

				// When the left edge style differs from the row above, column c's run is drawn
				// from where it began down to this row's top, and a new run starts here.
				if (prevType[c] != borderPair[0] || prevValue[c] != borderPair[1]) {
					drawBorderLine(frame, canvas, prevType[c], prevValue[c], x, colRowY[c], x, startY);
					colRowY[c] = startY;
					prevType[c] = borderPair[0];
					prevValue[c] = borderPair[1];
				}

				// After the last visible row, every column's open run is drawn down to that row's
				// bottom.
				if (r + 1 == rowTop) {
					drawBorderLine(frame, canvas, prevType[c], prevValue[c], x, colRowY[c], x, startY + rowItem.value);
				}

				// With mainFlagsA set, the cell's extra type and colour give a line from its
				// bottom-left corner to its top-right corner.
				if (cellAvailable) {
					CellCache cache = cellCache;
					int row = rowItem.index - cache.startRow;
					int col = colItem.index - cache.startCol;
					if (cache.mainFlagsA[row][col]) {
						borderPair[0] = cache.mainExtra[row][col];
						borderPair[1] = cache.mainExtraValues[row][col];
					} else {
						borderPair[0] = 0;
					}
				}

				if (borderPair[0] != 0) {
					borderPaint.setColor(palette.getRgb(borderPair[1]));

					int dx1 = x;
					int dx2 = x + colItem.value;

					if (sheet.isRightToLeft()) {
						int swap = dx1;
						dx1 = viewWidth - dx2;
						dx2 = viewWidth - swap;
					}

					PaintUtils.drawBorderStyle(canvas, borderPaint, borderPair[0], dx1, startY + rowItem.value, dx2, startY);
				}

				// With mainFlagsB set, the same extra type and colour give the other diagonal,
				// from top-left to bottom-right.
				if (cellAvailable) {
					CellCache cache = cellCache;
					int row = rowItem.index - cache.startRow;
					int col = colItem.index - cache.startCol;
					if (cache.mainFlagsB[row][col]) {
						borderPair[0] = cache.mainExtra[row][col];
						borderPair[1] = cache.mainExtraValues[row][col];
					} else {
						borderPair[0] = 0;
					}
				}

				if (borderPair[0] != 0) {
					borderPaint.setColor(palette.getRgb(borderPair[1]));

					int dx1 = x;
					int dx2 = x + colItem.value;

					if (sheet.isRightToLeft()) {
						int swap = dx1;
						dx1 = viewWidth - dx2;
						dx2 = viewWidth - swap;
					}

					PaintUtils.drawBorderStyle(canvas, borderPaint, borderPair[0], dx1, startY, dx2, startY + rowItem.value);
				}

				// colSpan keeps this column's width for the hidden-column check on the next
				// column.
				x += colItem.value;
				colSpan = colItem.value;
			}

			// Draws the horizontal run still open at the end of the row.
			drawBorderLine(frame, canvas, rangeType, rangeValue, rangeStartX, startY, x, startY);

			// Reads the span at position colCount, one past the visible columns, and draws its
			// left edge as the right border of the last visible column.
			if (useFallbackCanvas) {
				SmallItem colItem = (SmallItem) cols.items[colCount];

				borderPair = cellCache.readAlt(rowItem.index, colItem.index, borderPair);
				if (borderPair[0] != 0) {
					drawBorderLine(frame, canvas, borderPair[0], borderPair[1], x, startY, x, startY + rowItem.value);
				}
			}

			startY += rowItem.value;
		}

		// Reads the row span at position rowTop, one past the visible rows, and draws each
		// column's top edge of that row as the bottom border. Each segment is drawn on its own
		// rather than joined into runs.
		if (useFallbackCanvas) {
			int rangeStartX = -frame.colCount;
			LargeItem rowItem = (LargeItem) rows.items[rowTop];
			int x = rangeStartX;

			for (int c = 0; c < colCount; c++) {
				SmallItem colItem = (SmallItem) cols.items[c];

				borderPair = cellCache.readMain(rowItem.index, colItem.index, borderPair);

				x += colItem.value;

				if (borderPair[0] != 0) {
					drawBorderLine(frame, canvas, borderPair[0], borderPair[1],
							rangeStartX, startY, x, startY);
				}

				rangeStartX = x;
			}
		}

		List cache = cellCache.entries;
		int count = cache.size();

		// drawMergedCells queues each range's pixel box through CellInfo2.obtain(left, right, top,
		// bottom, ...), so row/col/endRow/endCol hold left/right/top/bottom here.
		CellInfo2 info;
		int color;

		// Entries with styleA 0 carry no diagonal. flagA draws from bottom-left to top-right and
		// flagB from top-left to bottom-right, both with type styleA and colour index styleB.
		for (int i = 0; i < count; ++i) {
			info = (CellInfo2) cache.get(i);
			if (info.styleA == 0) {
				continue;
			}

			color = palette.getRgb(info.styleB);
			int tmp;

			if (info.flagA) {
				borderPaint.setColor(color);

				int dx1 = info.row;
				int dx2 = info.col;
				int dy1 = info.endRow;
				int dy2 = info.endCol;

				if (sheet.isRightToLeft()) {
					tmp = dx1;
					dx1 = viewWidth - dx2;
					dx2 = viewWidth - tmp;
				}

				PaintUtils.drawBorderStyle(canvas, borderPaint, info.styleA, dx1, dy2, dx2, dy1);
			}

			if (info.flagB) {
				borderPaint.setColor(color);

				int dx1 = info.row;
				int dx2 = info.col;
				int dy1 = info.endRow;
				int dy2 = info.endCol;

				if (sheet.isRightToLeft()) {
					tmp = dx1;
					dx1 = viewWidth - dx2;
					dx2 = viewWidth - tmp;
				}

				PaintUtils.drawBorderStyle(canvas, borderPaint, info.styleA, dx1, dy1, dx2, dy2);
			}
		}
	}

	/**
	 * Draws one straight run of an edge. Type -1 draws nothing. Type 0 draws a grid line only when
	 * the state asks for grid lines and zoom is at least 0.4. Any other type draws that border
	 * style in the palette colour of value.
	 */
	private
	void drawBorderLine(SheetRenderState frame, Canvas canvas, byte type, byte value, int x1, int y1, int x2, int y2) {

		// Mirrors the line for right-to-left sheets. A vertical line keeps a single x, and a
		// horizontal one swaps its ends so they keep their order.
		if (sheet.isRightToLeft()) {
			if (x1 == x2) {
				x1 = viewWidth - x1;
				x2 = x1;
			} else if (x1 != x2) {
				int nx1 = viewWidth - x2;
				int nx2 = viewWidth - x1;
				x1 = nx1;
				x2 = nx2;
			}
		}

		switch (type) {
			case -1:
				break;

			case 0:
				if (frame.showGrid && zoom >= 0.4f) {
					canvas.drawLine(x1, y1, x2, y2, frame.gridPaint);
				}
				break;

			default:
				borderPaint.setColor(palette.getRgb(value));
				PaintUtils.drawBorderStyle(canvas, borderPaint, type, x1, y1, x2, y2);
				break;
		}
	}

	/**
	 * Draws one visible row. It first widens the column range to reach cells whose text may
	 * overflow into view. Then, for each column with a width, it draws fill, data bar, icon and
	 * text, records borders in cellCache, and queues overflowing text for drawPendingItems.
	 */
	private
	void drawRowCells(
			Canvas canvas,
			SheetRenderState frame,
			int colOffset,
			int rowOffset,
			LargeItem rowItem,
			SmallPool cols) {

		// A hidden row draws nothing and leaves pendingItems untouched.
		int rowHeight = rowItem.value;
		if (rowHeight <= 0) {
			return;
		}

		WorkbookDocument book = this.book;
		CVSheet sheet = frame.sheet;
		ColorPalette palette = frame.styleSheet;
		Paint borderPaint = this.borderPaint;
		Cell rowInfo1 = getRowCell(sheet, rowItem.index);
		SheetLayout layout = frame.viewport;

		if (rowInfo1 == null) {
			rowInfo1 = defaultCell;
		}

		ChartSeriesIndex seriesIndex = sheet.seriesIndex;
		ColumnList formatHelper = ((ColumnList) sheet.getColumnModel());
		FormatList formats = book.styleSheet;

		Paint basePaint = this.basePaint;
		Paint scratchPaint = this.scratchPaint;

		int firstCol = frame.leftCol;
		int lastCol = ((SmallItem) cols.peek()).index;
		int rowIndex = rowItem.index;

		// May be null until this row gets its first recorded picture; the map is then created on
		// demand, both below and in drawPendingItems.
		SparseArray rowPictures = (SparseArray) pictureCache.get(rowIndex);

		int startCol = firstCol;
		int endCol = lastCol;
		int x = colOffset;

		// defaultCell rows hold no cells, so nothing in them can overflow into view.
		if (rowInfo1 != defaultCell) {
			// text of a cell left of the visible range may overflow into it
			if (CellUtils.isBlank(rowInfo1.getCell(firstCol))) {
				// Scans left from firstCol - 1 to the nearest non-blank cell, stopping at the
				// row's first defined column. Example: with firstCol 5, text in column 2 and blank
				// columns 3 and 4, i goes 4, 3, 2 and stops at 2.
				short firstDefined = (short) rowInfo1.firstIndex();
				int i = firstCol;
				CellAttributeAccessor sheetCell;
				do {
					i--;
					sheetCell = rowInfo1.getCell(i);
				} while (CellUtils.isBlank(sheetCell) && i > firstDefined);
				CellFormat blank = (CellFormat) formats.get(
						resolveCellXf(sheet, rowInfo1, formatHelper.findSpan(i), sheetCell));

				boolean emptyCell = false;
				if (!blank.isHidden()) {
					int vertClip = blank.packedFlags & 0x3f800000;

					if (vertClip == 0x10000000) {
						emptyCell = true;
					} else if (CellUtils.isText(sheetCell) && (blank.packedFlags & 0x20000) == 0) {
						if (vertClip == 0 || (vertClip & 0x1800000) != 0) {
							emptyCell = true;
						}
					}
				}

				// Drawing then starts at that cell, so x moves left by the widths of columns i
				// through firstCol - 1. Example: widths 60 and 40 for columns 3 and 4, with i = 3,
				// give dx = 100 and x = colOffset - 100.
				if (emptyCell) {
					int dx = 0;
					for (int n = firstCol - 1; n >= i; n--) {
						dx += spanSize(layout, cols, n, firstCol, lastCol);
					}

					startCol = i;
					x = colOffset - dx;
				}
			}

			// text of a cell right of the visible range may overflow into it
			if (CellUtils.isBlank(rowInfo1.getCell(lastCol - 1)) && !useFallbackCanvas) {
				short lastDefined = (short) rowInfo1.getLastColumn();
				int i = lastCol - 1;
				CellAttributeAccessor sheetCell;
				do {
					i++;
					sheetCell = rowInfo1.getCell(i);
				} while (CellUtils.isBlank(sheetCell) && i < lastDefined);

				CellFormat blank = (CellFormat) formats.get(
						resolveCellXf(sheet, rowInfo1, formatHelper.findSpan(i), sheetCell));

				boolean emptyCell = false;
				if (!blank.isHidden()) {
					int vertClip = blank.packedFlags & 0x3f800000;
					if (vertClip == 0x10000000) {
						emptyCell = true;
					} else if (CellUtils.isText(sheetCell) && (blank.packedFlags & 0x20000) == 0) {
						if ((vertClip & 0x3000000) != 0) {
							emptyCell = true;
						}
					}
				}

				// endCol becomes one past the found cell, so the loop below also visits that cell.
				if (emptyCell) {
					endCol = i + 1;
				}
			}
		}

		pendingItems.clear();

		// Walks every column from startCol to endCol. Zero-width columns draw nothing but still
		// advance startCol, and x moves by 0.
		while (startCol <= endCol) {
			int width = spanSize(layout, cols, startCol, firstCol, lastCol);
			if (width != 0) {
				cell:
				{
					CellAttributeAccessor sheetCell = rowInfo1.getCell(startCol);
					boolean empty = CellUtils.isBlank(sheetCell);
					// Cells outside the visible range only contribute their text. They get no
					// fill, data bar or cellCache update, and blank ones are skipped.
					boolean visible = startCol <= lastCol && startCol >= firstCol;

					OutlineRange
							colInfo = visible ? (OutlineRange) colItems.getValue(startCol) : formatHelper.findSpan(startCol);

					// Conditional-format items for this cell; the fill, data bar, icon set and the
					// isAutoScaled test all read them.
					List items = seriesIndex.collectItems(book, frame.sheetIndex,
							rowIndex, startCol);

					int sx = x;
					if (sheet.isRightToLeft()) {
						sx = viewWidth - (x + width);
					}

					CellFormat blank;
					if (visible) {
						// finalXf differs from cellXf when conditional formatting replaces the
						// format.
						short cellXf = resolveCellXf(sheet, rowInfo1, colInfo, sheetCell);
						int finalXf = seriesIndex.applyFormatting(book, items, cellXf);

						blank = (CellFormat) formats.get(finalXf);
						if (blank.isHidden()) {
							break cell;
						}

						boolean fillDrawn = drawCellFill(canvas, layout, borderPaint, blank, palette,
								sheetCell, sx, rowOffset, width, rowHeight, items);
						drawDataBar(canvas, layout, sheetCell, x, rowOffset, width, rowHeight, items);

						// With the plain format, mergeCell records the cell's edges. With a
						// conditional format the edges are written as overrides: top from
						// horizontalAlign and verticalAlign, left from borderLeft and borderRight,
						// bottom (row ls + 1) from indent and rotation, and right (column lc + 1)
						// from borderTop and borderBottom. A filled cell with no top or left edge
						// gets type -1 with colour 57 there, which is the type drawBorderLine
						// draws nothing for.
						if (cellXf == finalXf) {
							cellCache.mergeCell(rowIndex, startCol, blank, fillDrawn);
						} else if (cellCache.contains(rowIndex, startCol)) {
							int ls = rowIndex - cellCache.startRow;
							int lc = startCol - cellCache.startCol;

							byte topType = blank.horizontalAlign;
							if (fillDrawn && topType == 0
									&& (cellCache.getMainEffective(ls, lc) == 0
									|| cellCache.getMainEffective(ls, lc) == -1)) {
								cellCache.setMainOverride(ls, lc, (byte) -1, (byte) 57);
							} else if (topType != 0 &&
									((cellCache.getMainOverrideAt(ls, lc) == -2)
											|| TypeUtils.areCompatible(topType, cellCache.getMainOverrideAt(ls, lc)))) {
								cellCache.setMainOverride(ls, lc, topType, blank.verticalAlign);
							}

							byte leftType = blank.borderLeft;
							if (fillDrawn && leftType == 0
									&& (cellCache.getAltEffective(ls, lc) == 0
									|| cellCache.getAltEffective(ls, lc) == -1)) {
								cellCache.setAltOverride(ls, lc, (byte) -1, (byte) 57);
							} else if (leftType != 0 &&
									((cellCache.getAltOverrideAt(ls, lc) == -2)
											|| TypeUtils.areCompatible(leftType, cellCache.getAltOverrideAt(ls, lc)))) {
								cellCache.setAltOverride(ls, lc, leftType, blank.borderRight);
							}

							byte botType = blank.indent;
							if (botType != cellCache.mainTypes[1 + ls][lc] || blank.rotation != cellCache.mainValues[1 + ls][lc]) {
								if (botType != 0) {
									cellCache.setMainOverride(1 + ls, lc, botType, blank.rotation);
								}
							}

							byte rightType = blank.borderTop;
							if (rightType != cellCache.altTypes[ls][1 + lc] || blank.borderBottom != cellCache.altValues[ls][1 + lc]) {
								if (rightType != 0) {
									cellCache.setAltOverride(ls, 1 + lc, rightType, blank.borderBottom);
								}
							}
						}
					} else {
						if (empty) {
							break cell;
						}
						// Off-range cells get their format from CalcUtil.getConditionalXf rather
						// than from the preloaded column info.
						blank = CalcUtil.getConditionalXf(sheetCell, sheet, rowInfo1, colInfo, rowIndex, startCol, frame, formats);
					}

					// scale holds the text result: 0 when nothing is drawn, a positive drawn
					// width, or a negative width for text queued as overflow.
					float scale;
					if (empty) {
						scale = 0;
					} else {
						// Icon and text are clipped to the cell; restoreToCount below undoes the
						// clip.
						RectF clip = new RectF(sx, rowOffset, sx + width, rowOffset + rowHeight);
						int saved = canvas.save();
						canvas.clipRect(clip);

						// The icon's width is passed on as iconWidth so the text starts to the
						// right of it.
						int size = (int) drawIconSet(canvas, layout, sheetCell, x, rowOffset, width, rowHeight, items);

						// Text is drawn only when ChartSeriesIndex.isAutoScaled(items) is true;
						// otherwise scale stays 0 and nothing is queued.
						if (ChartSeriesIndex.isAutoScaled(items)) {
							if (tfmp || !cacheEnabled) {
								scratchPaint.set(basePaint);
								scale = drawCellContent(canvas, scratchPaint, sheetCell, blank, size, sx, rowOffset, width, rowHeight, true, rowIndex, startCol);
							} else {
								DummyPicture dp = null;
								if (rowPictures != null) {
									dp = (DummyPicture) rowPictures.get(startCol);
								}

								// With no picture yet, the text is recorded at the origin with the
								// cell's size. The picture is kept only when it drew a positive
								// width, so an overflowing result is not stored here.
								if (dp == null) {
									dp = new DummyPicture((byte) 0);
									Canvas recCanvas = dp.beginRecording(width, rowHeight);
									if (useFallbackCanvas) {
										recCanvas = new FallbackCanvas(recCanvas);
									}
									scratchPaint.set(basePaint);
									scale = drawCellContent(recCanvas, scratchPaint, sheetCell, blank, size, 0, 0, width, rowHeight, true, rowIndex, startCol);
									dp.endRecording();
									if (scale > 0) {
										if (rowPictures == null) {
											rowPictures = new SparseArray();
											pictureCache.put(rowIndex, rowPictures);
										}
										rowPictures.put(startCol, dp);
									}
								} else if (!dp.isClipped()) {
									scale = dp.getWidth();
								} else {
									FloatingItem clipItem = (FloatingItem) dp;
									float zoomFactor = zoom;
									float recorded;
									if (zoomFactor == clipItem.offsetY) {
										recorded = clipItem.offsetX;
									} else {
										recorded = zoomFactor / clipItem.offsetY * clipItem.offsetX;
									}
									scale = -recorded;
								}

								if (scale > 0) {
									scratchRect.set(sx, rowOffset, sx + width, rowOffset + rowHeight);
									canvas.drawPicture(dp, scratchRect);
								}
							}
						} else {
							scale = 0;
						}

						canvas.restoreToCount(saved);
					}

					// a negative result means the text overflows the cell and is drawn later
					if (scale < 0.0f) {
						// dirty records whether the first character of the text is right-to-left;
						// drawPendingItems uses it to choose the overflow direction for alignment
						// 0.
						CellDrawInfo drawInfo = new CellDrawInfo((byte) 0);
						drawInfo.startRow = rowIndex;
						drawInfo.startCol = startCol;
						drawInfo.sheet = sheetCell;
						drawInfo.format = blank;
						drawInfo.firstCol = startCol;
						drawInfo.left = x;
						drawInfo.scale = -scale;
						drawInfo.dirty = TextLineIterator.isRtlChar(
								sheetCell.getText(book).charAt(0));

						// the text continues over the following blank cells with the same alignment
						if ((blank.packedFlags & 0x3f800000) == 0x10000000) {
							// Each following blank cell with the same alignment gets its own fill,
							// data bar, border merge and comment marker, and its width is added to
							// the text's width. The startCol-- after the loop leaves the outer
							// startCol++ on the cell that stopped the loop, and x += width there
							// steps over all the absorbed cells.
							int rightX = x + width;

							while (true) {
								drawCommentMarker(canvas, rowIndex, startCol, x, width, rowOffset);

								startCol++;
								CellAttributeAccessor nextCell = rowInfo1.getCell(startCol);
								CellFormat next = CalcUtil.getConditionalXf(nextCell, sheet, rowInfo1, colInfo, rowIndex, startCol, frame, formats);
								if (((next.packedFlags & 0x3f800000) != 0x10000000) || !CellUtils.isBlank(nextCell)) {
									break;
								}

								int nextWidth = spanSize(layout, cols, startCol, firstCol, lastCol);

								boolean dirty = drawCellFill(canvas, layout, borderPaint, next, palette, nextCell, rightX, rowOffset, nextWidth, rowHeight, items);
								drawDataBar(canvas, layout, nextCell, rightX, rowOffset, nextWidth, rowHeight, items);

								cellCache.mergeCell(rowIndex, startCol, next, dirty);

								drawCommentMarker(canvas, rowIndex, startCol, rightX, nextWidth, rowOffset);
								width += nextWidth;
								rightX += nextWidth;
							}

							startCol--;
						}

						// endCol is the last column the text covers and width is their total
						// width; drawPendingItems uses both.
						drawInfo.endCol = startCol;
						drawInfo.width = width;
						drawInfo.items = items;
						pendingItems.add(drawInfo);
					}

					drawCommentMarker(canvas, rowIndex, startCol, x, width, rowOffset);
				}
			}
			startCol++;
			x += width;
		}

		// Queued texts are drawn after the whole row, so fills of later cells in the row cannot
		// cover them.
		if (rowInfo1 != defaultCell && !pendingItems.isEmpty()) {
			drawPendingItems(canvas, scratchPaint, frame, rowInfo1, colOffset, rowOffset, rowHeight, pendingItems, rowPictures);
		}
	}

	/**
	 * Fills one cell, preferring a colour scale, then a gradient, then a pattern, and returns
	 * whether anything was painted. Callers use the result to keep grid lines off filled cells.
	 */
	private boolean
	drawCellFill(Canvas canvas, SheetLayout frame, Paint paint,
								   CellFormat blank, ColorPalette palette, CellAttributeAccessor sheetCell,
								   int x, int y, int width, int height, List items) {

		// Searches the items in order for the first colour-scale item (type 2). An AbstractRule
		// whose format set holds a type 2 or type 3 format ends the search first, and rules with
		// index -1 are passed over.
		if (items != null) {
			SeriesItem series = null;

			for (int i = 0; i < items.size(); ++i) {
				SortableItem item = (SortableItem) items.get(i);
				if (item instanceof AbstractRule) {
					int index = ((AbstractRule) item).index;

					if (index != -1) {
						boolean excluded = false;
						Iterator it = ((FormatSet) book.defaultCellFormat.get(index)).items.iterator();
						while (it.hasNext()) {
							byte kind = ((BaseFormat) it.next()).type;
							if (kind == 2 || kind == 3) {
								excluded = true;
								break;
							}
						}
						// such a rule ends the search for a color scale
						if (excluded) {
							break;
						}
					}
				}

				if (item.getType() == 2) {
					series = (SeriesItem) item;
					break;
				}
			}

			if (series != null) {
				// Scale statistics are built once per rule priority and cached in rowCache of the
				// layout.
				ChartSeriesStats seriesRange = (ChartSeriesStats) frame.rowCache.get(series.priority);
				if (seriesRange == null) {
					seriesRange = new ChartSeriesStats(frame.sheet, series);
					frame.rowCache.put(series.priority, seriesRange);
				}

				// Non-numeric cells fall through to the format's own fill.
				if (CellUtils.isNumeric(sheetCell)) {
					int fill;
					double value = sheetCell.getDoubleValue();

					// Values at or beyond either end take that end's colour without interpolation.
					if (value >= seriesRange.highValue) {
						fill = seriesRange.highIndex;
					} else if (value <= seriesRange.lowValue) {
						fill = seriesRange.lowIndex;
					} else {
						double min;
						double max;
						int minFill;
						int maxFill;

						// A three-point scale picks the half that holds the value; a value exactly
						// at the midpoint is filled with the midpoint colour at once.
						if (seriesRange.hasExtra) {
							if (value == seriesRange.midValue) {
								fill = seriesRange.midIndex;
								borderPaint.setColor(fill);
								borderPaint.setStyle(Paint.Style.FILL);
								canvas.drawRect(x, y, x + width, y + height, borderPaint);
								return true;
							} else {
								if (value < seriesRange.midValue) {
									min = seriesRange.lowValue;
									max = seriesRange.midValue;
									minFill = seriesRange.lowIndex;
									maxFill = seriesRange.midIndex;
								} else {
									min = seriesRange.midValue;
									max = seriesRange.highValue;
									minFill = seriesRange.midIndex;
									maxFill = seriesRange.highIndex;
								}
							}
						} else {
							min = seriesRange.lowValue;
							max = seriesRange.highValue;
							minFill = seriesRange.lowIndex;
							maxFill = seriesRange.highIndex;
						}

						// Each channel moves from the low colour toward the high one by delta /
						// range, and alpha is set to full. Example: min 0, max 100, value 25, with
						// red 0 at min and 200 at max, gives 0 + 200 / 100 * 25 = 50.
						if (min != max) {
							int minR = (minFill >> 16) & 0xFF;
							int minG = (minFill >> 8) & 0xFF;
							int minB = (minFill) & 0xFF;

							double range = max - min;
							double delta = value - min;

							// linear interpolation of each color channel
							fill = 0xFF000000
									| (minR + (int) (((((maxFill >> 16) & 0xFF) - minR) / range) * delta)) << 16
									| (minG + (int) (((((maxFill >> 8) & 0xFF) - minG) / range) * delta)) << 8
									| (minB + (int) ((((maxFill) & 0xFF) - minB) / range * delta));
						} else {
							fill = 0xFFFFFF;
						}
					}

					borderPaint.setColor(fill);
					borderPaint.setStyle(Paint.Style.FILL);
					canvas.drawRect(x, y, x + width, y + height, borderPaint);
					return true;
				}
			}
		}

		// A gradient fill is drawn through a shader, which is removed afterwards so borderPaint
		// goes back to plain drawing. The cell counts as filled even when no shader was created.
		if (blank.borderInfo != null) {
			FormatStyle gradient = blank.borderInfo;
			Shader shader = GradientShaders.createGradientShader(book, canvas, gradient, x, y, width, height);
			if (shader != null) {
				borderPaint.setShader(shader);
				borderPaint.setAntiAlias(true);
				canvas.drawRect(x, y, x + width, y + height, borderPaint);
				borderPaint.setShader(null);
			}
			return true;
		} else if (blank.mode != 0) {
			sheet.isRightToLeft();
			PaintUtils.drawCellFill(canvas, paint, blank, palette, x, y, width, height);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws a data bar for a numeric cell from the first type 3 item. In the ShapeFormat, minX is
	 * the axis x, maxX the bar length, and minY and maxY the bar's start and end x.
	 */
	private
	void drawDataBar(Canvas canvas, SheetLayout frame,
									  CellAttributeAccessor sheetCell, int x, int y, int width, int height, List items) {
		if ((items == null) || !CellUtils.isNumeric(sheetCell)) {
			return;
		}

		AxisSettings instruction = null;
		for (int i = 0; i < items.size(); ++i) {
			SortableItem item = (SortableItem) items.get(i);
			if (item.getType() == 3) {
				instruction = (AxisSettings) item;
				break;
			}
		}
		if (instruction == null) {
			return;
		}

		// Range statistics are computed once per rule priority and cached in colCache of the
		// layout.
		ValueSpan span = (ValueSpan) frame.colCache.get(instruction.priority);
		if (span == null) {
			span = new ValueSpan(frame.sheet, instruction);
			frame.colCache.put(instruction.priority, span);
		}

		// The gradient replaces borderPaint's shader, so the current shader is saved and restored
		// both before the outline and at the end.
		Shader fillBackup = borderPaint.getShader();

		// The bar area is mirrored for right-to-left sheets, then narrowed by barInset on each
		// side.
		int dataX = x;
		if (sheet.isRightToLeft()) {
			dataX = viewWidth - (x + width);
		}

		double value = sheetCell.getDoubleValue();
		dataX += barInset;

		width -= barInset * 2;

		ShapeFormat shp = new ShapeFormat();

		// Bars grow leftwards for series kind 2, or for kind 0 on a right-to-left sheet.
		boolean right2Left = (span.series.kind == 2)
				|| ((span.series.kind == 0) && span.chart.isRightToLeft());

		boolean drawn = false;

		// negative values: the bar grows from an axis inside the cell
		if (span.minValue < 0.0) {
			int axisRef;

			switch (span.series.position) {
				// The axis sits at the share of the width taken by the negative part of the range.
				// Example: width 100, span.span 100 and minValue -20 put the axis 20 px in; a
				// value of 40 with maxValue 80 then gets 40 / 80 * 80 = 40 px to the right of it.
				case 0:

					shp.hasText = true;
					shp.textStyle = span.series.tickStyle;

					if (right2Left) {
						shp.minX = (int) (dataX + width - ((width / span.span)
								* Math.abs(span.minValue)));
					} else {
						shp.minX = (int) (dataX + ((width / span.span)
								* Math.abs(span.minValue)));
					}

					if (value >= 0) {
						int posWidth = right2Left
								? shp.minX - dataX
								: width - (shp.minX - dataX);
						shp.maxX = (int) ((value / span.maxValue) * posWidth);
						if (shp.maxX > posWidth) {
							shp.maxX = posWidth;
						}
					} else {
						int negWidth = right2Left
								? width - (shp.minX - dataX)
								: shp.minX - dataX;
						shp.maxX = (int) ((Math.abs(value) / Math.abs(span.minValue)) * negWidth);
						if (shp.maxX > negWidth) {
							shp.maxX = negWidth;
						}
					}

					// Bars on the left of the axis start at it (one pixel further left when
					// reversed) and end maxX to the left; all other bars start at it and end maxX
					// to the right.
					if (right2Left ? value >= 0 : value < 0) {
						shp.minY = span.series.reversed ? shp.minX - 1 : shp.minX;
						shp.maxY = shp.minX - shp.maxX;
					} else {
						shp.minY = span.series.reversed ? shp.minX + 1 : shp.minX;
						shp.maxY = shp.minX + shp.maxX;
					}
					drawn = true;
					break;
				// The axis is placed in the middle. Both signs scale against the larger of
				// |minValue| and maxValue, rounded and capped at half the width.
				case 1:
					shp.hasText = true;
					shp.textStyle = span.series.tickStyle;

					axisRef = width / 2;
					shp.minX = dataX + axisRef;

					if (value >= 0) {
						double max = Math.max(Math.abs(span.minValue),
								span.maxValue);
						shp.maxX = (int) (((value / max) * axisRef) + 0.5);
					} else {
						double max = Math.max(Math.abs(span.minValue),
								span.maxValue);
						shp.maxX = (int) (((Math.abs(value) / max) * axisRef) + 0.5);
					}

					if (shp.maxX > axisRef) {
						shp.maxX = axisRef;
					}

					if (right2Left ? value >= 0 : value < 0) {
						shp.minY = span.series.reversed ? shp.minX - 1 : shp.minX;
						shp.maxY = shp.minX - shp.maxX;
					} else {
						shp.minY = span.series.reversed ? shp.minX + 1 : shp.minX;
						shp.maxY = shp.minX + shp.maxX;
					}
					drawn = true;
					break;
				// Other positions fall through to the plain bar below, which has no axis.
				default:
					break;
			}
		}

		// Plain bar: its length is the value's share of the span, clamped to 0..width. Example:
		// minValue 0, span 50, width 100 and value 20 give 40, measured from the left edge, or
		// from the right edge growing leftwards for leftward bars.
		if (!drawn) {
			shp.hasText = false;
			if (value <= span.minValue) {
				shp.maxX = 0;
			} else if (value >= span.maxValue) {
				shp.maxX = width;
			} else {
				shp.maxX = (int) ((value - span.minValue) / span.span * width);
			}
			if (right2Left) {
				shp.minY = dataX + width;
				shp.maxY = shp.minY - shp.maxX;
			} else {
				shp.minY = dataX;
				shp.maxY = shp.maxX + dataX;
			}
		}

		// Positive values use labelStyle and titleStyle; negative ones choose their fill and
		// outline by the smooth and autoScale flags.
		if (value >= 0.0) {
			shp.fillStyle = span.series.labelStyle;
			shp.lineStyle = span.series.titleStyle;
		} else {
			if (span.series.smooth) {
				shp.fillStyle = span.series.labelStyle;
			} else {
				shp.fillStyle = span.series.valueStyle;
			}

			if (span.series.autoScale) {
				shp.lineStyle = span.series.titleStyle;
			} else {
				shp.lineStyle = span.series.gridStyle;
			}
		}

		shp.hasLine = span.series.reversed;
		shp.hasFill = span.series.filled;

		// The bar keeps barInset from the top and bottom of the cell, plus one extra pixel at the
		// top.
		int topY = barInset + y + 1;
		int bottomY = y + height - barInset;

		// A zero-length bar draws nothing, but the axis below may still be drawn.
		if (shp.maxX > 0) {
			// On non-PDF canvases a horizontal gradient runs from the fill colour at the bar's
			// start to the colour value -1 at its end.
			if (shp.hasFill) {
				if (PrintCanvasRegistry.isNotPdf(canvas)) {
					final int startColor = -1;
					int endColor = shp.fillStyle.resolveIndex(book);
					Shader s = new LinearGradient(shp.minY, topY,
							shp.maxY, topY, endColor, startColor, Shader.TileMode.REPEAT);
					borderPaint.setShader(s);
				}
			}

			// On non-PDF canvases the bar is a plain rectangle, drawn with the gradient shader
			// when one was set. Otherwise the bar is painted into an ARGB_8888 bitmap with its own
			// diagonal gradient, and that bitmap is drawn at the bar's position.
			if (PrintCanvasRegistry.isNotPdf(canvas)) {
				borderPaint.setStyle(Paint.Style.FILL);
				borderPaint.setColor(shp.fillStyle.resolveIndex(book));
				canvas.drawRect(shp.minY, topY, shp.maxY, bottomY, borderPaint);
			} else {
				Bitmap dataBar = Bitmap.createBitmap(shp.maxY - shp.minY, bottomY - topY, Bitmap.Config.ARGB_8888);
				Canvas andCanvas = new Canvas(dataBar);
				Paint andPaint = ShapePaints.createPaint();
				andPaint.setShader(new LinearGradient(0, 0, shp.maxY - shp.minY, bottomY - topY,
						shp.fillStyle.resolveIndex(book), -1, Shader.TileMode.REPEAT));
				andPaint.setStyle(Paint.Style.FILL);
				andPaint.setColor(shp.fillStyle.resolveIndex(book));
				andCanvas.drawRect(0, 0, shp.maxY - shp.minY, bottomY - topY, andPaint);

				Matrix shadow = new Matrix();
				shadow.setTranslate(shp.minY, topY);
				canvas.drawBitmap(dataBar, shadow, borderPaint);
			}

			// The outline is stroked with the saved shader and inset by half the stroke width so
			// it stays on the bar.
			if (shp.hasLine && (shp.lineStyle != null)) {
				borderPaint.setShader(fillBackup);
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setColor(shp.lineStyle.resolveIndex(book));
				borderPaint.setStrokeWidth(barBorder);
				canvas.drawRect(shp.minY + (barBorder / 2), topY + (barBorder / 2), shp.maxY - (barBorder / 2), bottomY - (barBorder / 2), borderPaint);
			}
		}

		// The axis is drawn twice over the full cell height: first solid in colour value -1, then
		// dashed 5/5 in the tick colour. The dash effect is removed afterwards.
		if (shp.hasText) {
			borderPaint.setStrokeWidth(barBorder);
			borderPaint.setColor(-1);
			canvas.drawLine(shp.minX, y, shp.minX, y + height, borderPaint);

			borderPaint.setColor(shp.textStyle.resolveIndex(book));
			DashPathEffect dashed = new DashPathEffect(new float[]{5, 5}, 0);
			borderPaint.setPathEffect(dashed);

			canvas.drawLine(shp.minX, y, shp.minX, y + height, borderPaint);
			borderPaint.setPathEffect(null);
		}

		borderPaint.setShader(fillBackup);
	}

	/**
	 * Draws the icon of the first type 5 item for a numeric cell. Returns the horizontal space the
	 * icon takes (barInset plus the scaled icon width), or 0 when nothing is drawn.
	 */
	private
	float drawIconSet(Canvas canvas, SheetLayout frame,
									CellAttributeAccessor sheetCell, int x, int y, int width, int height, List items) {
		if (items == null) {
			return 0.0f;
		}

		GroupItem instruction = null;
		if (CellUtils.isNumeric(sheetCell)) {
			for (int i = 0; i < items.size(); ++i) {
				SortableItem item = (SortableItem) items.get(i);
				if (item.getType() == 5) {
					instruction = (GroupItem) item;
					break;
				}
			}
		}

		if (instruction != null) {
			// Threshold values are computed once per rule priority and cached in spanCache of the
			// layout.
			SeriesValueCache series = (SeriesValueCache) frame.spanCache.get(instruction.priority);
			if (series == null) {
				series = new SeriesValueCache(frame.sheet, instruction);
				frame.spanCache.put(instruction.priority, series);
			}

			if (sheet.isRightToLeft()) {
				x = viewWidth - (x + width);
			}

			double value = sheetCell.getDoubleValue();
			// highest threshold reached by the value, -1 if none
			int offset = series.values.length - 1;
			// Example: thresholds 0, 33 and 67 with every flag set and value 50. Since 50 < 67 the
			// loop moves to index 1, and 50 is not below 33, so offset is 1.
			while (offset >= 0
					&& (series.flags[offset] ? (value < series.values[offset]) : (value <= series.values[offset]))) {
				offset--;
			}

			// Reversed sets count from the other end: with three thresholds, offset 0 becomes 2.
			if (series.series.reversed) {
				offset = (byte) (series.values.length - 1 - offset);
			}

			Bitmap icon = null;
			// Custom icon sets look up the pair for this offset in points and pass its row and
			// column to getIconBitmap; otherwise pointCount and offset select the icon.
			if (instruction.selected) {
				IntPair pair = null;
				if ((instruction.points != null) && (instruction.points.size() > offset)) {
					pair = (IntPair) instruction.points.get(offset);
				}

				if (pair != null) {
					icon = ConditionalFormatIcons.getIconBitmap(frame.view.getResources(),
							pair.row, pair.column);
				}
			} else {
				icon = ConditionalFormatIcons.getIconBitmap(frame.view.getResources(), instruction.pointCount, offset);
			}

			if (icon != null) {
				// The icon is scaled by the sheet zoom factor, centred vertically and placed
				// barInset from the cell's left. Bitmap filtering is switched on for this draw
				// only, then restored.
				srcRect.set(0, 0, icon.getWidth(), icon.getHeight());

				float imageWidth = icon.getWidth() * sheet.getZoomFactor();
				float imageHeight = icon.getHeight() * sheet.getZoomFactor();

				float top = y + (height - imageHeight) / 2.0f;

				dstRect.set(barInset + x, top, barInset + x + imageWidth, imageHeight + top);

				boolean filter = borderPaint.isFilterBitmap();
				borderPaint.setFilterBitmap(true);
				canvas.drawBitmap(icon, srcRect, dstRect, borderPaint);
				borderPaint.setFilterBitmap(filter);

				return barInset + imageWidth;
			}
		}

		return 0.0f;
	}

	/**
	 * Draws a cell's comment marker at the cell's top-right corner, or at the mirrored position on
	 * right-to-left sheets. It draws only when this draw has read a non-zero comment count and a
	 * comment exists at that cell.
	 */
	private
	void drawCommentMarker(Canvas canvas, int row, int col,
										 int x, int width, int y) {
		if (!markersReady || markerCount <= 0 || sheet.getCommentManager().findAt(row, col) == null) {
			return;
		}

		if (sheet.isRightToLeft()) {
			drawCommentTriangle(canvas, viewWidth - (x + width), y);
		} else {
			drawCommentTriangle(canvas, x + width, y);
		}
	}

	/**
	 * Fills a right triangle whose legs are 10 density-scaled pixels long, with the right angle at
	 * (x, y). It reaches left and down, or right and down on right-to-left sheets. A new paint and
	 * path are created on each call.
	 */
	private
	void drawCommentTriangle(Canvas canvas, int x, int y) {

		Path path = new Path();
		Paint markerPaint = ShapePaints.createPaint();

		markerPaint.setColor(-65536);
		markerPaint.setStyle(Paint.Style.FILL);

		if (sheet.isRightToLeft()) {
			path.moveTo(x, y);
			path.lineTo(x + (density * 10), y);
			path.lineTo(x, y + (density * 10));
		} else {
			path.moveTo(x, y);
			path.lineTo(x - (density * 10), y);
			path.lineTo(x, y + (density * 10));
		}
		canvas.drawPath(path, markerPaint);
	}

	// draws texts that overflow their cells, after all cells of the row are filled
	private
	void drawPendingItems(Canvas canvas, Paint paint,
												SheetRenderState frame, Cell rowInfo1, int colOffset,
												int rowOffset, int rowHeight,
												AbstractList queue, SparseArray rowPictures) {

		// For each queued text, works out how far it may spread over neighbouring blank cells and
		// records the clip and text extents in its CellDrawInfo. It then redraws the grid lines
		// the text crosses between unfilled cells, and draws the text into a FloatingItem picture
		// or straight onto the canvas.
		Paint basePaint = this.basePaint;

		Paint gridPaint = gridLinePaint;
		CVSheet sheet = this.sheet;
		ColumnList formatHelper = ((ColumnList) sheet.getColumnModel());
		int firstCol = frame.leftCol;
		// Upper column bound of the visible range, used to trim the queue.
		int lastCol = firstCol + colCount;
		RectF clip = scratchRect;

		// Trims the queue to texts near the view. start is one before the first entry whose
		// firstCol is at least firstCol, and stop is one after the last entry whose firstCol is at
		// most lastCol. If no entry starts at firstCol or later, start stays -1 and the loop below
		// begins at stop.
		int start = -1;
		int stop = queue.size() - 1;
		CellDrawInfo info;

		for (int i = 0; i <= stop; ++i) {
			info = (CellDrawInfo) queue.get(i);

			if (info.firstCol >= firstCol) {
				start = Math.max(0, i - 1);
				break;
			}
		}

		for (int i = stop; i >= 0; --i) {
			info = (CellDrawInfo) queue.get(i);

			if (info.firstCol <= lastCol) {
				stop = Math.min(stop, i + 1);
				break;
			}
		}

		// Vertical lines start one pixel below the row's top; edge is the row's bottom.
		int y = rowOffset + 1;

		int edge = rowOffset + rowHeight;

		SheetLayout layout = frame.viewport;
		SmallPool cols = frame.colSpans;

		for (int i = start < 0 ? stop : start; i <= stop; ++i) {
			info = (CellDrawInfo) queue.get(i);

			if (!ChartSeriesIndex.isAutoScaled(info.items)) {
				continue;
			}

			int left = info.left;

			// Extents are computed here only when lastStart or lastEnd is -1.
			if ((info.lastStart == -1) || (info.lastEnd == -1)) {

				boolean r_to_l = sheet.isRightToLeft();
				CellFormat blank = info.format;
				int width = info.width;
				int vert = blank.packedFlags & 0x3f800000;
				float scale = info.scale;
				final int align = blank.packedFlags & 0x00780000;

				// clipped: the text extends to the right, centered: it extends to the left
				boolean clipped = false;
				boolean centered = false;

				// target is the distance from computeTextStartX; the scans below try to cover it
				// with neighbouring columns.
				int target = (int) PaintUtils.computeTextStartX(
						scale, width, vert, blank.getAlignment(),
						minSpan, zoom);

				// Alignment 0 spreads right when the text direction (dirty) matches the sheet
				// direction, and left otherwise. 0x800000 and 0x2000000 pick opposite sides
				// depending on the sheet direction. 0x1000000 and 0x10000000 spread both ways with
				// half the target each, but only when target is positive. Other values do not
				// spread.
				switch (vert) {
					case 0:
						if (info.dirty) {
							if (r_to_l) {
								clipped = true;
							} else {
								centered = true;
							}
						} else if (r_to_l) {
							centered = true;
						} else {
							clipped = true;
						}
						break;

					case 0x800000:
						if (r_to_l) {
							centered = true;
						} else {
							clipped = true;
						}
						break;

					case 0x1000000:
					case 0x10000000:
						if (target > 0) {
							target >>= 1;
							clipped = true;
							centered = true;
							break;
						}

					default:
						break;

					case 0x2000000:
						if (r_to_l) {
							clipped = true;
						} else {
							centered = true;
						}
						break;
				}

				// First walks the columns the text already covers, from firstCol + 1 to endCol,
				// clearing their vertical edge pairs in cellCache. x positions lying between two
				// unfilled cells go into widths and are drawn as grid lines beneath the text. The
				// step past endCol computes the extents and ends the loop.
				int clipCol = info.firstCol;
				int clipColEnd = info.endCol;
				List widths = new ArrayList();

				int lineX = left + spanSize(layout, cols, clipCol, firstCol, lastCol);
				int tmpCol = clipCol + 1;
				CellFormat prevBlank = blank;

				while (true) {
					CellFormat next = CalcUtil.getEffectiveXf(
							rowInfo1.getCell(tmpCol), sheet, rowInfo1, formatHelper, tmpCol);

					if (tmpCol < clipColEnd) {
						cellCache.clearAltPair(info.startRow, tmpCol, true, true);
					} else {
						if (tmpCol != clipColEnd) {
							int textLeft = left;
							int clipLeft = left;
							int clipWidth = width;
							int textWidth = width;

							// Leftward scan. It passes over columns for which isRowHidden is true,
							// and stops at a hidden format or once the accumulated width reaches
							// target. lw counts only the columns before the first non-blank one,
							// so the clip stops there while the text may be laid out further left.
							// Example: target 70, a blank 40 px column, then a non-blank 50 px
							// column give leftEx 90 and lw 40.
							if (centered) {
								int leftEx = 0;
								int lw = 0;
								boolean first = true;
								int c = clipCol - 1;
								CellFormat prev = blank;

								while (c >= 0) {
									CellFormat current;
									if (!sheet.isRowHidden(c)) {
										CellAttributeAccessor sheetCell = rowInfo1.getCell(c);

										if (first && !CellUtils.isBlank(sheetCell)) {
											first = false;
										}

										current = CalcUtil.getEffectiveXf(sheetCell, sheet, rowInfo1, formatHelper, c);

										if (current.isHidden()) {
											break;
										}

										if (first && (prev.mode == 0) && (current.mode == 0)) {
											widths.add(Integer.valueOf(left - leftEx));
										}

										if (first && (c + 1) < clipCol) {
											cellCache.clearAltPair(info.startRow, c + 1, true, true);
										}

										int tw = spanSize(layout, cols, c, firstCol, lastCol);
										leftEx += tw;

										if (first) {
											lw += tw;
										}

										if (leftEx >= target) {
											break;
										}
									} else {
										current = prev;
									}
									c--;
									prev = current;
								}

								if (leftEx > 0) {
									textLeft = left - leftEx;
									textWidth = width + leftEx;
									clipLeft = left - lw;
									clipWidth = width + lw;

									if (lw > 0) {
										cellCache.clearAltPair(info.startRow, info.firstCol, true, false);
									}

									if (first && (c + 1) < clipCol) {
										cellCache.clearAltPair(info.startRow, c + 1, false, true);
									}
								}
							}

							// Rightward counterpart of the scan above, bounded by the book's
							// maximum column. dx is the text's extra width, and dw the part up to
							// the first non-blank cell.
							if (clipped) {
								int rightStart = left + width;
								short maxCol = sheet.getBook().getMaxColumn();
								int dx = 0;
								int dw = 0;
								boolean first = true;
								int c = clipColEnd + 1;
								CellFormat prev = blank;

								while (c < maxCol) {
									CellFormat current;
									if (!sheet.isRowHidden(c)) {
										CellAttributeAccessor sheetCell = rowInfo1.getCell(c);

										if (first && !CellUtils.isBlank(sheetCell)) {
											first = false;
										}
										current = CalcUtil.getEffectiveXf(sheetCell, sheet, rowInfo1, formatHelper, c);

										if (current.isHidden()) {
											break;
										}

										if (first && (prev.mode == 0) && (current.mode == 0)) {
											widths.add(Integer.valueOf(rightStart + dx));
										}

										if (first && (c - 1) > clipColEnd) {
											cellCache.clearAltPair(info.startRow, c - 1, true, true);
										}

										int tw = spanSize(layout, cols, c, firstCol, lastCol);

										dx += tw;

										if (first) {
											dw += tw;
										}

										if (dx >= target) {
											break;
										}
									} else {
										current = prev;
									}
									c++;
									prev = current;
								}

								if (dx > 0) {
									textWidth += dx;
									clipWidth += dw;

									if (first && (c - 1) > clipColEnd) {
										cellCache.clearAltPair(info.startRow, c - 1, true, false);
									}

									if (dw > 0) {
										cellCache.clearAltPair(info.startRow, info.firstCol, false, true);
									}
								}
							}

							int[] widthList = new int[widths.size()];
							for (int j = widthList.length - 1; j >= 0; --j) {
								widthList[j] = ((Integer) widths.get(j)).intValue();
							}

							// lastStart and lastEnd hold the clip's left and width; cachedIndex
							// and cachedCount hold the text's left and width.
							info.widths = widthList;

							info.lastStart = clipLeft;
							info.lastEnd = clipWidth;
							info.cachedIndex = textLeft;
							info.cachedCount = textWidth;
							break;
						}

						// At endCol only one side of the pair is cleared, together with the
						// opposite side at firstCol.
						cellCache.clearAltPair(info.startRow, tmpCol, true, false);
						cellCache.clearAltPair(info.startRow, info.firstCol, false, true);
					}

					if (prevBlank.mode == 0 && next.mode == 0) {
						widths.add(Integer.valueOf(lineX));
					}

					lineX += spanSize(layout, cols, tmpCol, firstCol, lastCol);
					tmpCol++;
					prevBlank = next;
				}
			}

			// The collected grid positions are drawn only on left-to-right sheets.
			if (info.widths != null) {
				int[] widthList = info.widths;
				for (int j = widthList.length - 1; j >= 0; --j) {
					int lineX = widthList[j];

					if (!sheet.isRightToLeft()) {
						canvas.drawLine(lineX, y, lineX, edge, gridPaint);
					}
				}
			}

			paint.set(basePaint);
			int x = info.lastStart;

			CellFormat blank = info.format;
			int scale;

			// The layout width is the cell's own width when the format's bits meet 0x14000000, and
			// the full text width otherwise.
			if ((blank.packedFlags & 0x3f800000 & 0x14000000) != 0) {
				scale = info.width;
			} else {
				scale = info.cachedCount;
			}

			if (sheet.isRightToLeft()) {
				x = viewWidth - (x + info.lastEnd);
			}

			RectF cellClip = new RectF(x, y, x + info.lastEnd, edge);

			int saved = canvas.save();
			canvas.clipRect(cellClip);

			x = info.cachedIndex;

			if (sheet.isRightToLeft()) {
				x = viewWidth - (x + info.cachedCount);
			}

			// The text is recorded in a FloatingItem sized to the cell, starting at x - left,
			// which is negative when the text spreads left. offsetX keeps the returned width and
			// offsetY the zoom, both read by drawRowCells on the next draw. A stored picture is
			// reused only when it is clipped.
			if (cacheEnabled) {

				if (sheet.isRightToLeft()) {
					left = viewWidth - (left + info.width);
				}

				DummyPicture cellpic = null;
				if (rowPictures != null) {
					cellpic = (DummyPicture) rowPictures.get(info.startCol);
				}

				if ((cellpic == null) || !cellpic.isClipped()) {
					FloatingItem floating = new FloatingItem((byte) 0);
					Canvas recCanvas = floating.beginRecording(info.width, rowHeight);

					if (useFallbackCanvas) {
						recCanvas = new FallbackCanvas(recCanvas);
					}
					floating.offsetX = drawTextContent(recCanvas, paint,
							info.sheet, blank,
							0, x - left, 0,
							scale, rowHeight,
							false, info.startRow,
							info.startCol);

					floating.offsetY = zoom;
					floating.endRecording();

					if (rowPictures == null) {
						rowPictures = new SparseArray();
						pictureCache.put(info.startRow, rowPictures);
					}
					rowPictures.put(info.startCol, floating);
					cellpic = floating;
				}

				clip.set(left, rowOffset, left + info.width, rowOffset + rowHeight);
				canvas.drawPicture(cellpic, clip);
			} else {
				// The uncached path draws at the text's absolute x, inside the clip set above.
				drawTextContent(canvas, paint,
						info.sheet, blank, 0,
						x, rowOffset, scale, rowHeight,
						false,
						info.startRow, info.startCol);
			}

			canvas.restoreToCount(saved);
		}
	}

	/**
	 * In-cell entry point to drawTextContent. It always passes lastLine as true, which lets
	 * multi-line or rich text with alignment 0x10000000 return a negative width for the overflow
	 * queue.
	 */
	private
	float drawCellContent(Canvas canvas, Paint paint,
										  CellAttributeAccessor sheetCell, CellFormat blank, int iconWidth,
										  int x, int y, int width, int height,
										  boolean lastLine, int rowIndex, int colIndex) {

		return drawTextContent(canvas, paint, sheetCell, blank,
				iconWidth, x, y, width, height,
				true, rowIndex, colIndex);
	}

	// returns the drawn width, or the negated width when the text has to be drawn later as overflow
	private
	float drawTextContent(Canvas canvas, Paint paint,
										  CellAttributeAccessor sheetCell, CellFormat blank, int iconWidth,
										  int x, int y, int width, int height,
										  boolean lastLine, int rowIndex, int colIndex) {
		// A zero width, a null cell or a blank cell draws nothing and returns 0.
		if ((width == 0) || (sheetCell == null) || CellUtils.isBlank(sheetCell)) {
			return 0.0f;
		}

		CalcBook book = this.book;
		FontFormat font = sheet.getFontByFormat(blank);

		int alignment = blank.packedFlags & 0x3f800000;
		boolean wrapText = ((blank.packedFlags & 0x28640000) != 0);

		short type = sheetCell.getShortValue();
		String text = null;
		int textColor = 0;
		short formatIndex = blank.fontIndex;
		// Formatted text, with a colour from the format, is used when a format index is set or the
		// value type is 8, 4 or 3.
		boolean composeText = (formatIndex != 0) || (type == 8) || (type == 4) || (type == 3);

		// For type 2 values, unformatted text also has its alignment resolved from the text's own
		// direction.
		if (type == 2) {
			String rawText;
			if (!composeText) {
				rawText = sheetCell.getText(book);
				alignment = PaintUtils.resolveTextDirection(rawText,
						((0x11000000 & alignment) != 0),
						alignment == 0x2000000, alignment == 0x800000,
						alignment);
			} else {
				FormattedCellText formatter = cellText;
				formatter.setContext(book, sheet, sheetCell, formatIndex);
				rawText = formatter.getText();
				textColor = formatter.getColor();
			}
			text = PaintUtils.adjustCurrencyText(rawText);

			// Alignment 0x4000000 joins all lines into one; if the result has no characters,
			// nothing is drawn.
			if (alignment == 0x4000000) {

				if (text.indexOf('\n') >= 0) {

					StringBuilder builder = new StringBuilder(text.length());

					TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('\n');
					splitter.setString(text);

					while (splitter.hasNext()) {
						builder.append(splitter.next());
					}

					if (builder.length() == 0) {
						return 0.0f;
					}
					text = builder.toString();
				}
			} else {
				// Unformatted text with style runs is laid out by PaintUtils.layoutRuns. A
				// multi-line layout is drawn wrapped and returns the cell width; a null layout
				// falls back to a single measured line.
				if (!composeText) {
					StyleRun[] runs = book.getRichText(sheetCell.getIntValue());
					if (runs != null) {
						byte indent = blank.getAlignment();
						int horzAlign = (blank.packedFlags & 0x780000);
						boolean isRtl = sheet.isRightToLeft();
						float scale = zoom;
						FontFormatList fonts = this.book.numberFormats;
						TextLine measurer = TextLine.obtain(paint, scale);

						ArrayList lines = PaintUtils.layoutRuns(
								measurer, fonts, font, text, runs, scale);
						if (lines != null) {
							if (lastLine && (alignment == 0x10000000)) {
								return -width;
							}
							PaintUtils.drawLineListWrapped(canvas, paint, lines,
									font, palette, scale, indent,
									minSpan, alignment, horzAlign,
									x, y, width, height,
									wrapText, isRtl);
							TextLine.recycleAll(lines);
							return width;
						}
						float drawn = PaintUtils.drawTextLine(canvas, paint,
								measurer, font, palette, scale,
								indent, minSpan, alignment, horzAlign,
								x, y, width, height,
								wrapText, lastLine, isRtl);
						TextLine.recycle(measurer);
						return drawn;
					}
				}

				// Plain text with line breaks is drawn as separate lines when wrapping is on;
				// otherwise the breaks are removed and it is drawn as one line.
				if (text.indexOf('\n') >= 0) {
					if (lastLine && (alignment == 0x10000000)) {
						return -width;
					}

					applyTextColor(paint, rowIndex, colIndex, font, textColor);

					if (wrapText) {
						PaintUtils.drawStringArray(canvas, paint, CalcUtil.splitLines(text, '\n'),
								font, zoom, blank.getAlignment(),
								minSpan, alignment, (blank.packedFlags & 0x00780000),
								x, y, width, height,
								wrapText, sheet.isRightToLeft());
						return width;
					}
					text = text.replaceAll("\n", "");
					return PaintUtils.drawTextInCell(canvas, paint,
							text, font, zoom, blank.getAlignment(),
							minSpan, alignment,
							(blank.packedFlags & 0x00780000),
							x, y, width,
							height, wrapText, lastLine,
							!CellUtils.isText(sheetCell), sheet.isRightToLeft(), (short) 0);
				}
			}
		} else {
			// For other value types, lastLine is kept only with alignment 0x10000000.
			if (alignment != 0x10000000) {
				lastLine = false;
			}

			if ((type != 1) && (type != 33) && (type != 25) && (type != 17)) {
				// Boolean and error cells with alignment 0 are drawn with 0x1000000.
				if ((alignment == 0) && (CellUtils.isBoolean(sheetCell) || CellUtils.isError(sheetCell))) {
					alignment = 0x1000000;
				}

				if (composeText) {
					FormattedCellText formatter = cellText;
					formatter.setContext(book, sheet, sheetCell, formatIndex);
					text = formatter.getText();
					textColor = formatter.getColor();
				} else {
					textColor = 0;
				}
			} else {
				// Types 1, 33, 25 and 17 always take the formatted text. Unless formatFlag is set
				// or the alignment is 0x10000000, that text is fitted to the width left after the
				// icon and drawn without wrapping, with alignment 0 drawn as 0x2000000.
				boolean apg = false;

				FormattedCellText formatter = cellText;
				formatter.setContext(book, sheet, sheetCell, formatIndex);

				text = formatter.getText();

				if (composeText) {
					textColor = formatter.getColor();
					apg = formatter.formatFlag;
				} else {
					textColor = 0;
				}

				if (!apg && (alignment != 0x10000000)) {
					int drawAlign = alignment == 0 ? 0x2000000 : alignment;

					TextWidthMeasurer measurer =
							new TextWidthMeasurer();
					measurer.setPaint(paint);
					PaintUtils.applyFontStyle(paint, font, zoom);

					String fitted = formatFittedText(text,
							text == null ? 0.0f : measurer.measureWidth(text) + minSpan,
							blank, width - iconWidth, measurer, type);

					applyTextColor(paint, rowIndex, colIndex, font, textColor);
					// the icon of an icon set takes the left iconWidth pixels of the cell
					return PaintUtils.drawTextInCell(canvas, paint, fitted,
							font, zoom,
							blank.getAlignment(), minSpan,
							drawAlign, (blank.packedFlags & 0x00780000),
							x + iconWidth, y, width - iconWidth, height,
							false, false, composeText, sheet.isRightToLeft(), (short) 0);
				}
			}
		}

		// The remaining cases use the cell's own text when no formatted text was produced.
		if (text == null) {
			text = sheetCell.getText(book);
		}

		// The four value types reach this point with formatFlag set or with alignment 0x10000000,
		// and are fitted to the full width.
		if ((type == 1) || (type == 33) || (type == 25) || (type == 17)) {
			TextWidthMeasurer measurer =
					new TextWidthMeasurer();
			measurer.setPaint(paint);
			PaintUtils.applyFontStyle(paint, font, zoom);

			float text_width = measurer.measureWidth(text) + minSpan;

			text = formatFittedText(text, text_width, blank, width, measurer, type);
		}

		applyTextColor(paint, rowIndex, colIndex, font, textColor);

		return PaintUtils.drawTextInCell(canvas, paint,
				text, font, zoom, blank.getAlignment(),
				minSpan, alignment,
				(blank.packedFlags & 0x00780000),
				x, y, width,
				height, wrapText, lastLine,
				!CellUtils.isText(sheetCell), sheet.isRightToLeft(), (short) 0);
	}

	/**
	 * Sets the text colour: a non-zero colour from formatted text wins; otherwise the font's
	 * palette colour is used.
	 */
	private void applyTextColor(Paint paint, int rowIndex, int colIndex,
								FontFormat font, int textColor) {
		if (textColor != 0) {
			paint.setColor(textColor);
		} else {
			int colorrgb = palette.getRgb(font.colorIndex);
			// blue hyperlinks that were already followed are shown in purple
			if (colorrgb == -16776961) {
				Hyperlink link = sheet.hyperlinkManager.findHyperlink(rowIndex, colIndex);
				if (link != null && link.modified) {
					colorrgb = 0xFF800080;
				}
			}
			paint.setColor(colorrgb);
		}
	}

	/**
	 * Applies only to value types 1, 33, 25 and 17 under a General number format. Text too wide
	 * for the cell is rewritten in exponent form with the mantissa rounded to the characters that
	 * fit, or as a rounded decimal, and every result goes through hashFill. Any exception in these
	 * steps, such as a failed parse, ends in the hashFill of the original text.
	 */
	private String formatFittedText(String txt, float text_width, CellFormat blank,
									int width, TextWidthMeasurer measurer, int type) {
		boolean isToBeFormed = book.cellFormats.isGeneralFormat(((FormatCode) book.xfTable.get(blank.fontIndex)).bytes);
		String text = txt;
		if (isToBeFormed) {
			try {
				if (((type != 1) && (type != 33) && (type != 25) && (type != 17))
						|| measurer.measureWidth(text) < width) {
					return text;
				}
				// Example: 123456 becomes 1.23456E+5 and -1234 becomes -1.234E+3. Text with a
				// decimal point is kept as is, and an exponent without a sign gets E+.
				String newText = toScientific(text.toCharArray());
				char scientificText[] = newText.toCharArray();
				int EIndex = newText.indexOf("E");

				if (EIndex >= 0) {
					boolean negativeExponent = scientificText[EIndex + 1] == '-';

					// Parsed only so that a mantissa which is not a number raises an exception.
					Double.parseDouble(newText.substring(0, EIndex));
					int fittingChars = countFittingChars(scientificText, width, measurer);

					// When fittingChars is 0 or less, a negative exponent turns the text into -0
					// (or 0 for positive values) and any other text stays as is. A count of 1
					// rounds the mantissa with roundDigits(..., 1), and larger counts round to one
					// less than the count.
					if (scientificText[0] == '-') {

						if (fittingChars <= 0) {
							if (negativeExponent) {
								newText = "-0";
							}
							return hashFill(width, text_width, measurer, newText);
						} else if (fittingChars == 1) {
							newText = roundDigits(newText.substring(0, EIndex), fittingChars) + newText.substring(EIndex, newText.length());
							return hashFill(width, text_width, measurer, newText);
						}
					} else {
						if (fittingChars <= 0) {
							if (negativeExponent) {
								newText = "0";
							}
							return hashFill(width, text_width, measurer, newText);
						} else if (fittingChars == 1) {
							newText = roundDigits(newText.substring(0, EIndex), fittingChars) + newText.substring(EIndex, newText.length());
							return hashFill(width, text_width, measurer, newText);
						}
					}
					newText = roundDigits(newText.substring(0, EIndex), fittingChars - 1) + newText.substring(EIndex, newText.length());
					return hashFill(width, text_width, measurer, newText);
				}

				double decimalValue = Double.parseDouble(newText);
				int fittingChars = countFittingChars(scientificText, width, measurer);

				int dotIndex = newText.indexOf(".");

				// When even the integer part does not fit, it is turned into exponent form and
				// rounded to the characters measured for it, with one fewer for a negative value.
				if (fittingChars < dotIndex) {
					String str2 = toScientific(newText.substring(0, dotIndex).toCharArray());
					char[] mantissaChars = str2.toCharArray();
					EIndex = str2.indexOf("E");
					int dimension = (int) measurer.measureWidth(text.substring(0, EIndex));
					Double.parseDouble(str2.substring(0, EIndex));
					fittingChars = countFittingChars(mantissaChars, dimension, measurer);

					if (decimalValue < 0) {
						fittingChars--;
					}
					return hashFill(width, text_width, measurer,
							roundDigits(str2.substring(0, EIndex), fittingChars) + str2.substring(EIndex, str2.length()));
				}

				// Otherwise the fraction is rounded in the form 1.<fraction>, and the rounded
				// leading digit minus 1 is added to the integer part, which carries rounding into
				// it. Example: 9.96 with an adjusted count of 2 rounds 1.96 to 2.0, so whole = 9 -
				// 1 + 2 = 10 and the result is 10.0. Likewise 12.3456 with 4 gives 1.346 and
				// 12.346.
				fittingChars = fittingChars - dotIndex + 1;

				long whole = Long.parseLong(newText.substring(0, dotIndex));
				whole -= 1;

				String str2 = "1.";
				str2 += newText.substring(dotIndex + 1);
				str2 = roundDigits(str2, fittingChars);

				whole += Integer.parseInt(str2.substring(0, 1));

				String exponent = whole + str2.substring(1);
				// parseLong of -0 loses the sign, so a negative value whose integer part ends up 0
				// gets its minus back. Example: -0.5 yields whole 0, and the text becomes -0.5
				// again.
				if ((whole == 0) && (decimalValue < 0)) {
					exponent = "-" + exponent;
				}

				// Only this branch measures its own result before calling hashFill.
				text_width = measurer.measureWidth(exponent);
				return hashFill(width, text_width, measurer, exponent);
			} catch (Exception e) {
			}
		}
		return hashFill(width, text_width, measurer, text);
	}

	// replaces text that does not fit with a row of '#'
	private static
	String hashFill(int width,
					float text_width,
					TextWidthMeasurer measurer,
					String text) {
		// Text wider than width, or null text, becomes as many '#' characters as fit, counting
		// from one '#' width up to width. Example: width 35 with a 10 px '#' gives i = 10, 20, 30,
		// so three '#'.
		if ((text_width > width) || (text == null)) {
			StringBuffer buffer = new StringBuffer();
			text_width = measurer.measureWidth("#");

			for (int i = (int) text_width; i < width; i += text_width) {
				buffer.append('#');
			}
			text = buffer.toString();
		}
		return text;
	}

	/**
	 * Subtracts each character's width from width until it reaches 0 or the text ends, then
	 * returns the index of the last character processed minus one. Example: 10 px characters and
	 * width 35 stop at index 3 and return 2; text that fits completely returns length - 1.
	 */
	private static
	int countFittingChars(char[] text, int width, TextWidthMeasurer measurer) {

		int i = 0;
		double correction = 50;

		do {
			width -= measurer.measureWidth("" + text[i]);
			if (width <= 0) {
				break;
			}
			if (correction < 10) {
				correction /= 10;
				if (width <= 0) {
					break;
				}
			}
			if (text[i] == '.') {
				correction /= 10;
			}
			i++;
		} while (i != text.length);
		return i - 1;
	}

	/**
	 * The exponent is the number of digits after the first one; a leading minus moves the split
	 * point one character right.
	 */
	private static String toScientific(char text[]) {
		String s = new String(text);
		int EIndex = s.indexOf("E");
		if (EIndex == -1) {
			if (s.indexOf(".") == -1) {
				if (text[0] == '-') {
					s = s.substring(0, 2) + "." + s.substring(2) + "E+" + (s.length() - 2);
				} else {
					s = s.substring(0, 1) + "." + s.substring(1) + "E+" + (s.length() - 1);
				}
			}
		} else if (s.indexOf("E-") >= 0) {
			s = s.substring(0, EIndex) + "E-" + s.substring(EIndex + 2, s.length());
		} else {
			s = s.substring(0, EIndex) + "E+" + s.substring(EIndex + 1, s.length());
		}
		return s;
	}

	/**
	 * Rounds half up to fittingChars - 1 decimal places. When the double's string form has more
	 * decimals than fittingChars, it is cut to fittingChars - 1 decimals, with a carry if the
	 * first dropped character is '9'. Example: 1.25 with 2 gives 13 * 0.1, printed as
	 * 1.3000000000000003 and cut to 1.3.
	 */
	private static String roundDigits(String digits, int fittingChars) {

		String roundedDigits = String.valueOf(Math.floor(Double.parseDouble(digits) * Math.pow(10, fittingChars - 1) + 0.5)
				* Math.pow(10, -(fittingChars - 1)));

		char roundedDigitsChar[] = roundedDigits.toCharArray();
		int dotIndex = roundedDigits.indexOf(".");
		int places = roundedDigits.length() - (dotIndex + 1);
		int currentLength = roundedDigits.length() - places + fittingChars;

		if (places > fittingChars) {
			char res[] = new char[currentLength - 1];
			boolean round = roundedDigitsChar[currentLength - 1] == '9' ? true : false;

			// The carry walks left, turning each '9' into '0' and raising the first other digit,
			// skipping the decimal point.
			for (int i = currentLength - 2; i >= 0; --i) {
				if (round == true && roundedDigitsChar[i] == '9') {
					res[i] = '0';
				} else if (round == true && roundedDigitsChar[i] != '.') {
					res[i] = (char) (roundedDigitsChar[i] + 1);
					round = false;
				} else {
					res[i] = roundedDigitsChar[i];
				}
			}
			roundedDigits = new String(res);
		}

		return roundedDigits;
	}

	/**
	 * Draws each merged range that meets the visible area as one box: a fill or grid-colour
	 * backdrop, then the data bar, icon and text of its top-left cell. It then rewrites the
	 * covered cells' edges in cellCache so only the outer border remains, queues the box for
	 * diagonal lines, draws a comment marker and caches the box.
	 */
	private
	void drawMergedCells(Canvas canvas, SheetRenderState frame) {
		WorkbookDocument book = this.book;
		CVSheet sheet = frame.sheet;
		MergedCells list = sheet.mergedRanges;
		int cellCount = list.count;

		if (cellCount <= 0) {
			return;
		}

		SheetLayout layout = frame.viewport;
		ColorPalette palette = frame.styleSheet;
		int rowOffset = frame.topRow;
		int colOffset = frame.leftCol;
		int colCount = frame.colCount;
		int rowCount = frame.rowCount;
		int gridColor = frame.gridPaint.getColor();

		Paint basePaint = this.basePaint;
		Paint borderPaint = this.borderPaint;
		Paint scratchPaint = this.scratchPaint;

		int lastRow = ((LargeItem) frame.rowSpans.peek()).index;
		int lastCol = ((SmallItem) frame.colSpans.peek()).index;
		CommentManager comments = sheet.getCommentManager();
		ChartSeriesIndex seriesIndex = sheet.seriesIndex;

		RectF clip = scratchRect;

		for (int i = 0; i < cellCount; ++i) {
			CellRange range = list.ranges[i];
			int startRow = range.firstRow;
			short startCol = range.firstCol;
			int endRow = range.lastRow;
			short endCol = range.lastCol;

			// Skips ranges that lie wholly outside the visible rows or columns.
			if (startRow <= lastRow
					&& startCol <= lastCol
					&& endRow >= rowOffset
					&& endCol >= colOffset) {
				// The cached Rect is shifted in place to remove the frozen-pane offsets selected
				// by flags 0x1 and 0x2 of frame.sheetIndex. The same object gets the offsets back
				// before it is stored again at the end, so the two adjustments must stay paired.
				Rect rect = (Rect) rectCache.get(i);
				int left;
				int top;
				int right;
				int bottom;
				if (rect != null) {
					int flag = frame.sheetIndex;
					int x = rect.left;
					int y = rect.top;

					// cached rectangles are stored without the frozen pane offsets
					if ((flag & 0x1) == 0x1) {
						if (layout.rowSplitHeightAfter > 0) {
							x -= layout.rowSplitHeightAfter;
						}
						x -= layout.viewRowPx[1];
					}

					if ((flag & 0x2) == 0x2) {
						if (layout.colSplitWidthAfter > 0) {
							y -= layout.colSplitWidthAfter;
						}
						y -= layout.viewColPx[1];
					}

					rect.offset(x - rect.left, y - rect.top);
					left = rect.left;
					top = rect.top;
					right = rect.right;
					bottom = rect.bottom;
				} else {
					// Layout distances minus one, matching the one-pixel shift of the cell pass.
					left = layout.colDistance(startCol, colOffset, colCount) - 1;
					top = layout.rowDistance(startRow, rowOffset, rowCount) - 1;
					right = layout.colDistance(endCol + 1, colOffset, colCount) - 1;
					bottom = layout.rowDistance(endRow + 1, rowOffset, rowCount) - 1;

					rect = new Rect(left, top, right, bottom);
				}

				// The box is clipped at the view's right and bottom edges; a box starting beyond
				// them is not drawn.
				int endX = Math.min(right, viewWidth);
				int endY = Math.min(bottom, viewHeight);

				if (left <= endX && top <= endY) {

					Cell rowInfo = getRowCell(sheet, startRow);
					CellAttributeAccessor sheetCell = rowInfo.getCell((int) startCol);
					OutlineRange colInfo = colItems.contains(startCol) ? (OutlineRange) colItems.getValue(startCol) : ((ColumnList) sheet.getColumnModel()).findSpan(startCol);

					List items = seriesIndex.collectItems(book, frame.sheetIndex, startRow, startCol);
					// The top-left cell's format, with conditional formatting applied, styles the
					// whole box.
					int finalCellXf = seriesIndex.applyFormatting(book, items, resolveCellXf(sheet, rowInfo, colInfo, sheetCell));
					CellFormat blank = (CellFormat) book.styleSheet.get(finalCellXf);

					int boxX;
					int boxRight;

					if (sheet.isRightToLeft()) {
						boxX = viewWidth - (0 + right);
						boxRight = viewWidth - (0 + left);
						endX = Math.min(boxRight, viewWidth);
					} else {
						boxRight = right;
						boxX = left;
					}

					// Without a fill, the box is painted in the grid colour from one pixel inside
					// its top-left corner, covering what the row pass drew in it.
					if (!drawCellFill(canvas, layout, borderPaint, blank, palette,
							sheetCell, boxX, top, endX - boxX, endY - top, items)) {
						borderPaint.setColor(gridColor);
						borderPaint.setStyle(Paint.Style.FILL);
						canvas.drawRect(boxX + 1, top + 1, endX, endY, borderPaint);
					}

					if (!CellUtils.isBlank(sheetCell)) {
						RectF cellClip = new RectF(boxX, top, endX, endY);
						int saved = canvas.save();
						canvas.clipRect(cellClip);

						scratchPaint.set(basePaint);
						// The data bar and icon get the unmirrored left, because they mirror for
						// right-to-left sheets themselves.
						drawDataBar(canvas, layout, sheetCell, left, top, boxRight - boxX, bottom - top, items);

						int iconWidth = (int) drawIconSet(canvas, layout, sheetCell, left, top, boxRight - boxX, bottom - top, items);
						if (ChartSeriesIndex.isAutoScaled(items)) {
							if (cacheEnabled) {
								// A cached picture is reused only when it exists and isEmpty()
								// returns true; otherwise a FixedItem is recorded at the box size
								// and stored under the top-left cell.
								DummyPicture pic = getCachedPicture(startRow, startCol);
								if (pic == null || !pic.isEmpty()) {
									pic = new FixedItem((byte) 0);
									Canvas recorder = pic.beginRecording(boxRight - boxX, bottom - top);
									drawTextContent(useFallbackCanvas ? new FallbackCanvas(recorder) : recorder, scratchPaint, sheetCell,
											blank, iconWidth, 0, 0, boxRight - boxX, bottom - top, false, startRow, startCol);
									pic.endRecording();
									putCachedPicture(startRow, startCol, pic);
								}
								clip.set(boxX, top, boxRight, bottom);
								canvas.drawPicture(pic, clip);
							} else {
								drawTextContent(canvas, scratchPaint, sheetCell, blank, iconWidth,
										boxX, top, boxRight - boxX, bottom - top, false, startRow, startCol);
							}
						}
						canvas.restoreToCount(saved);
					}

					// only the outer edges of the merged range keep their borders
					int fromRow = Math.max(startRow, rowOffset);
					int toRow = Math.min(endRow, lastRow);
					int fromCol = Math.max(startCol, colOffset);
					int toCol = Math.min(endCol, lastCol);

					// Within the visible part of the range, the first row's top edge is written
					// only when it differs from the bottom edge of the cell above. Likewise, the
					// first column's left edge is written only when it differs from the right edge
					// of the cell to its left. Inner edges are cleared, and the last row and
					// column write their bottom and right edges. Example: for rows 4-5 and columns
					// 2-3, cell (5, 3) clears its top and left edges and sets row 6's top and
					// column 4's left.
					for (int row = fromRow; row <= toRow; ++row) {
						Row rowCells = getRowCell(sheet, row);
						for (int col = fromCol; col <= toCol; ++col) {
							OutlineRange cellCol = (OutlineRange) colItems.getValue(col);
							CellAttributeAccessor cell = rowCells.getCell(col);

							CellFormat cellFormat = (CellFormat) book.styleSheet.get(resolveCellXf(sheet, rowCells, cellCol, cell));

							int m = range.firstRow;
							int n = range.lastRow;
							short topCol = range.firstCol;
							short bottomCol = range.lastCol;

							boolean blockChanged;

							if (row == m) {
								if (row > 0) {
									CellFormat prev = getCellFormat(sheet, row - 1, col);
									blockChanged = cellFormat.horizontalAlign != prev.indent
											|| cellFormat.verticalAlign != prev.rotation;
								} else {
									blockChanged = true;
								}

								if (blockChanged) {
									cellCache.setMainValue(row, col, cellFormat.horizontalAlign, cellFormat.verticalAlign);
								}
							} else {
								cellCache.clearMain(row, col);
							}

							if (col == topCol) {
								if (col > 0) {
									CellFormat prev = getCellFormat(sheet, row, col - 1);
									blockChanged = cellFormat.borderLeft != prev.borderTop
											|| cellFormat.borderRight != prev.borderBottom;
								} else {
									blockChanged = true;
								}

								if (blockChanged) {
									cellCache.setAltValue(row, col, cellFormat.borderLeft, cellFormat.borderRight);
								}
							} else {
								cellCache.clearAlt(row, col);
							}

							if (row == n) {
								cellCache.setMainValue(row + 1, col, cellFormat.indent, cellFormat.rotation);
							} else {
								cellCache.clearMain(row + 1, col);
							}

							if (col == bottomCol) {
								cellCache.setAltValue(row, col + 1, cellFormat.borderTop, cellFormat.borderBottom);
							} else {
								cellCache.clearAlt(row, col + 1);
							}
						}
					}

					// The pixel box goes into cellCache.entries for the diagonal pass in
					// drawGridAndBorders.
					CellInfo2 info = CellInfo2.obtain(left, right, top, bottom, blank);
					cellCache.entries.add(info);

					CommentInfo2 comment = null;

					// The marker uses the first comment the filtered iterator returns for this
					// range.
					if (comments.count() > 0) {
						Iterator iter = comments.filteredIterator(range);
						if (iter.hasNext()) {
							comment = (CommentInfo2) iter.next();
						}

						if (comment != null) {
							if (sheet.isRightToLeft()) {
								boxRight = viewWidth - (0 + boxRight);
							}
							drawCommentTriangle(canvas, boxRight, top);
						}
					}

					// The frozen-pane offsets are added back before the box is cached.
					int flag = frame.sheetIndex;
					int x = rect.left;
					int y = rect.top;

					if ((flag & 0x1) == 0x1) {
						if (layout.rowSplitHeightAfter > 0) {
							x += layout.rowSplitHeightAfter;
						}
						x += layout.viewRowPx[1];
					}

					if ((flag & 0x2) == 0x2) {
						if (layout.colSplitWidthAfter > 0) {
							y += layout.colSplitWidthAfter;
						}
						y += layout.viewColPx[1];
					}

					rect.offset(x - rect.left, y - rect.top);
					rectCache.put(i, rect);
				}
			}
		}
	}

}
