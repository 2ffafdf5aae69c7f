/*
 * Holds one worksheet: cell rows sit in the inherited block array, grouped 128 rows to a block,
 * with blocks and firstBlock shared by row lookup, row creation, compaction and resizing. Reads
 * resolve a cell's XF from the cell, then its row, then its column span, then the sheet default.
 * Writes create the row on demand before storing a value or format. Sheet state lives in two bit
 * fields: flags holds type and visibility, flags2 holds view and protection options. As drawing
 * context, the sheet builds and locates its shapes, listens to the shape list and to each shape's
 * properties, and passes every change to the workbook as a named event.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartApplier;
import com.tf.cvcalc.doc.PropertyCallback;
import com.tf.cvcalc.doc.PropertySink;
import com.tf.cvcalc.doc.ShapeFactory;
import com.tf.cvcalc.doc.ShapeHostProvider;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.DisplayOptions;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.ChartSeriesIndex;
import com.tf.cvcalc.doc.HyperlinkManager;
import com.tf.cvcalc.doc.filter.MessageListener;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeListChangeListener;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.spreadsheet.filter.FormulaMapper;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * The sheet is its own shapes' drawing context and listens both to the shape list and to each
 * shape's property keys; rows come from the inherited block array through getCell, setCell and the
 * blocks and firstBlock fields.
 */
public class Worksheet extends SparseBlockArray
    implements DrawingModelListener, DrawingContext, ShapeListChangeListener, SheetLimits {

  /** Default row height for new sheets. */
  public static short defaultRowHeight = 270;

  /** Prefix of the default sheet names. */
  public static final String sheetNamePrefix = Messages.getString("ID_OBJECT_SHEET_NAME");

  // Flags
  protected byte flags;

  /** Sheet name */
  public String sheetName;

  // Code name
  public String codeName;

  /** Owner */
  protected WorkbookDocument book;

  /** Columns */
  protected LineSizeList columns;

  /** Default XF */
  protected short defaultXfIndex;

  /** Is default flag */
  public boolean defaultFlag;

  /** Min row */
  protected int minRow;

  /** Max row */
  protected int maxRow;

  /** Merged ranges */
  public MergedCells mergedRanges;

  public int activeIndex;

  // Shapes
  protected ShapeContainer shapes;

  /** Display options */
  public DisplayOptions displayOptions;

  /** Protected Flag. */
  public boolean protectedFlag;

  // Cell bounds
  public CellBounds cellBounds;

  // Connected chart series index
  public ChartSeriesIndex seriesIndex;

  // Selection object
  private Selection2 selection;

  /** Default row height */
  protected short rowHeight;

  // Sheet option flags
  public short flags2;

  private SheetByteCodeSource eventSource;

  /**
   * Starts at 1.0 and is read by getRangeFromPixels to scale column widths and row heights;
   * setZoomFactor stores any value without a check.
   */
  public float zoomFactor;

  // Solver container
  private SolverContainer solver;

  public int lastRowIndex;

  public HyperlinkManager hyperlinkManager;

  public boolean visible;

  /**
   * Create a new sheet with a default name.
   */
  public Worksheet(WorkbookDocument book, int index) {
    // 668 is 0x29C. Against the masks tested below, bit 0x10 (read by isGridlinesHidden) is set,
    // while 0x20, 0x100, 0x2 and 0x400 are clear.
    this.flags2 = 668;
    this.eventSource = new SheetByteCodeSource();
    this.zoomFactor = 1.0F;
    this.solver = new SolverContainer();
    this.lastRowIndex = -1;
    this.hyperlinkManager = new HyperlinkManager();
    this.visible = true;

    this.sheetName = "";
    // The static default is copied at construction, so later changes to defaultRowHeight only
    // reach sheets created afterwards.
    this.rowHeight = Worksheet.defaultRowHeight;
    initialize(book, index);
    // The name is built after initialize and is one-based: index 0 gives the prefix followed by
    // "1".
    sheetName = sheetNamePrefix + (index + 1);
  }

  /**
   * Must run before any format or shape call, because it creates the column model, the
   * merged-range list and the shape range. createColumnModel reads entry 0 of book.numberFormats,
   * so book must be non-null and have that entry. Registering this sheet on the shape range is
   * what routes list changes into onShapeListChanged.
   */
  public void initialize(WorkbookDocument book, int index) {
    this.book = book;
    createColumnModel(book);
    mergedRanges = new MergedCells();

    shapes = new ShapeRange();
    shapes.addShapeListener(this);

    displayOptions = new DisplayOptions();

    cellBounds = new CellBounds();
    seriesIndex = new ChartSeriesIndex();
  }

  /**
   * Return the type of this worksheet.
   */
  public final byte getType() {
    // Only the low four bits are the type; setType writes the same four bits and leaves the
    // visibility bits (0x30) in place.
    return (byte) (flags & 0x0F);
  }

  /**
   * Is a cell empty at a given location.
   */
  public final boolean isCellEmpty(int row, int col) {
    return getCellAccessor(row, col).isEditable();
  }

  /**
   * Is a cell locked.
   */
  public final boolean isCellLocked(int row, int col) {
    return getCellAccessor(row, col).isLocked();
  }

  /**
   * Return whether a cell is a blank cell which is either empty or has empty text.
   */
  public final boolean isCellBlank(int rowIndex, int colIndex) {
    return isBlankCell(this.getCell(rowIndex, colIndex));
  }

  /**
   * Return the cell at a given location, or the shared empty cell if the row does not exist.
   */
  public final CellAttributeAccessor getCell(int rowIndex, int colIndex) {
    // A missing row maps to Row.emptyCell instead of null, so callers can query the returned
    // accessor without a null check.
    Row rowInfo = this.getCell(rowIndex);
    if (rowInfo == null) {
      return Row.emptyCell;
    }
    return rowInfo.getAccessor(colIndex);
  }

  /**
   * Builds display text from the row's character array with embedded markup removed. A missing row
   * yields an empty array and a null array yields "", so the result is never null.
   */
  public final String getCellText(int rowIndex, int colIndex) {
    int i = 0;
    char[] cellChars =
        (this.getCell(rowIndex) == null)
            ? new char[0]
            : this.getCell(rowIndex).getCellChars(this.getBook(), colIndex);

    if (cellChars == null) {
      return "";
    } else {
      StringBuffer textBuff = new StringBuffer();

      while (i < cellChars.length) {
        if (cellChars[i] == '\uFFFF') {
          // skip the 0xFFFF marker, its code and the characters the code covers
          i = i + 1;
          if (cellChars[i] == '_') {
            i = i + 2;
            continue;
          } else if (cellChars[i] == 'c') {
            i = i + 3;
            continue;
          } else if (cellChars[i] == '*') {
            i = i + 2;
            continue;
          } else {
            i = i + 1;
            continue;
          }
        } else {
          textBuff.append(cellChars[i]);
          i++;
        }
      }
      return textBuff.toString();
    }
  }

  /**
   * A short value of 0 counts as blank here. getFormattedCellChars treats short values 2, 3 and 4
   * as text, boolean and error cells.
   */
  public static boolean isBlankCell(CellAttributeAccessor cell) {
    return (cell == null
        || cell.isEmpty()
        || cell.getShortValue() == 0);
  }

  public WorkbookDocument getBook() {
    return this.book;
  }

  /**
   * Return the text format of a cell.
   */
  public final CellFormat getCellFormat(int rowIndex, int colIndex) {
    return getXfByIndex(getCellFormatIndex(rowIndex, colIndex));
  }

  /**
   * Return XF index for given row and column index.
   *
   * @param rowIndex
   *          the row index.
   * @param colIndex
   *          the column index.
   *
   * @return short the format index.
   */
  public final short getCellFormatIndex(int rowIndex, int colIndex) {
    // With no row, the column span's XF is used, or 0 when no span covers the column; this differs
    // from resolveXf, which falls back to defaultXfIndex.
    OutlineRange span = null;
    Row row = this.getCell(rowIndex);
    CellAttributeAccessor cell = null;
    short formatIndex = 0;

    if (row == null) {
      span = getColumnModel().findSpan(colIndex);
      formatIndex = (span == null) ? 0 : getColumnXf(span);
    } else {
      cell = row.getAccessor(colIndex);
      span = getColumnModel().findSpan(colIndex);
      formatIndex = resolveXf(row, span, cell);
    }

    return formatIndex;
  }

  /**
   * Resolve the XF index of a cell. A null cell takes the row format if the row has one,
   * otherwise the column format.
   *
   * @param row
   * @param span
   * @param cell
   * @return the format index
   */
  public final short resolveXf(Row row, OutlineRange span, CellAttributeAccessor cell) {
    // cell must be non-null, because isEmpty is called on it at once. A non-empty cell returns its
    // own XF via typeCode. An empty cell takes the row's format when the row has one, otherwise
    // getColumnXf, which gives defaultXfIndex when span is null. For example, an empty cell in a
    // row without its own format, under a span with XF 20, resolves to 20.
    short formatIndex = 0;
    if (cell.isEmpty()) {
      if (row != null && row.hasFormat()) {
        formatIndex = row.getFormatIndex();
      } else {
        // get the format from the column
        formatIndex = getColumnXf(span);
      }
    } else {
      formatIndex = getCellXfIndex(cell);
    }
    return formatIndex;
  }

  // ----------------------------------------------
  // CELL Format

  /**
   * Retrieve a cell style by format index.
   */
  public final CellFormat getXfByIndex(int formatIndex) {
    // Entries in the workbook style sheet are cast to CellFormat, so every index passed here must
    // name a CellFormat entry.
    CellFormat cellFormat = (CellFormat) this.getBook().styleSheet.get(formatIndex);
    return cellFormat;
  }

  public LineSizeList getColumnModel() {
    return columns;
  }

  /**
   * Return the column default text format.
   */
  public final short getColumnXf(OutlineRange span) {
    return (span == null) ? defaultXfIndex : span.getFormatIndex();
  }

  /**
   * Find default XF for sheet.
   */
  public final short getDefaultXfIndex() {
    return defaultXfIndex;
  }

  /**
   * For a non-empty cell, typeCode carries the XF index; getCellFormat and the trim check in
   * getFormattedCellChars read it the same way.
   */
  public final short getCellXfIndex(CellAttributeAccessor cell) {
    if (cell == null || cell.isEmpty()) {
      return defaultXfIndex;
    } else {
      return cell.typeCode();
    }
  }

  /**
   * Return the value of a cell.
   */
  public final Object getCellValue(int rowIndex, int colIndex) {
    return getCellAccessor(rowIndex, colIndex).getValue(getBook());
  }

  /**
   * Return the value of a cell as text functions read it: a number comes as the text the cell
   * shows, any other value as getCellValue gives it.
   */
  public final Object getCellValueAlt(int rowIndex, int colIndex) {
    // Numbers come back as the label the cell shows; any other value comes back as getValue gives
    // it.
    CellAttributeAccessor cell = getCellAccessor(rowIndex, colIndex);
    Object value = cell.getValue(getBook());
    return (value instanceof Number) ? cell.getLabel(getBook()) : value;
  }

  /**
   * Return cell format index for a specified cell.
   */
  public final short getRowFormatIndex(int rowIndex, int colIndex) {
    Row row = getCell(rowIndex);
    return (row == null)
        ? 0
        : row.getXfIndexAt(colIndex);
  }

  /**
   * Return the sheet index.
   */
  public final int getSheetIndex() {
    // Scans the workbook from the last sheet down and compares by identity; a sheet that is not in
    // its workbook gets -1, and setCellBytes passes that value through.
    for (int i = book.getSheetCount() - 1; i >= 0; i--) {
      if (book.getSheet(i) == this) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Create a cell range for a given type.
   */
  public final CellRangeCursor createCellRange(byte rangeType) {
    // The cursor is built with flags 124 over rows getFirstRow to getLastRow and columns 0 to the
    // workbook's maximum column.
    return new CellRangeCursor(this, (byte) 124,
        getFirstRow(),
        (short) 0,
        getLastRow(),
        book.getMaxColumn());
  }

  /**
   * A cursor over the cells of the given rectangle that the flags select.
   */
  public final CellRangeCursor getCellCursor(byte flags, int firstRow, short firstCol, int lastRow, short lastCol) {
    return new CellRangeCursor(this, flags, firstRow, firstCol, lastRow, lastCol);
  }

  /**
   * Points a cursor at another rectangle, with the given flags.
   */
  public static void resetCellCursor(CellRangeCursor cursor, byte flags, int firstRow, short firstCol, int lastRow, short lastCol) {
    // Reuses an existing cursor for a new rectangle instead of allocating another one.
    cursor.setRange(flags, firstRow, firstCol, lastRow, lastCol);
  }

  /**
   * Create a cell range.
   */
  public final ReverseCellRangeCursor createCellIterator() {
    return new ReverseCellRangeCursor(this, getFirstRow(), getLastRow());
  }

  // ----------------------------------------------
  // DIMENSION handling

  /**
   * Create a column model.
   */
  public void createColumnModel(WorkbookDocument book) {
    // Entry 0 of numberFormats is the column model's FontFormat; getFontByFormat reads the same
    // list, which shows it holds FontFormat entries.
    columns = new LineSizeList(book, this, (FontFormat) book.numberFormats.get(0));
  }

  /**
   * A blank cell (null, empty or short value 0) reads as 0.0 without calling getDoubleValue.
   */
  public final double getCellNumber(int rowIndex, int colIndex) {
    return (isCellBlank(rowIndex, colIndex))
        ? 0.0
        : getCellAccessor(rowIndex, colIndex).getDoubleValue();
  }

  /**
   * Return a row by index.
   */
  public Row getOrCreateRow(int rowIndex) {
    // Negative indexes are clamped to row 0. The block index is rowIndex / 128 and the row's place
    // in its block is the remainder. For example, row 300 falls in block 2 at offset 44.
    if (rowIndex < 0) {
      rowIndex = 0;
    }

    short blockIndex = (short) (rowIndex / 128);

    if (blocks != null) {
      // When the row lies before the first block, ensureCapacity is called before firstBlock moves
      // to the new block.
      if (blockIndex - firstBlock < 0) {
        ensureCapacity(blockIndex);
        firstBlock = blockIndex;
      } else if (blockIndex - firstBlock >= blocks.length) {
        // An allocated but empty array still at origin 0 is re-anchored at the requested block, so
        // a sheet whose first row is 50000 does not keep slots for blocks 0 to 390.
        if (firstBlock == 0 && blocks.length == 0) {
          firstBlock = blockIndex;
        }
        ensureCapacity(blockIndex);
      }
    } else {
      ensureCapacity(blockIndex);
    }

    // ensureCapacity has to leave blocks covering blockIndex, because the slot is indexed right
    // after it; an empty slot gets a new block here.
    if (blocks[blockIndex - firstBlock] == null) {
      blocks[blockIndex - firstBlock] = newBlock();
    }

    int rowOffset = blockIndex * 128;

    return blocks[blockIndex - firstBlock]
        .getRow(rowIndex - rowOffset, rowHeight, defaultFlag);
  }

  /**
   * Return a row by index.
   */
  public Row getOrCreateRowRange(int rowIndex, int firstRow, int lastRow) {
    // Same block lookup and creation as getOrCreateRow; only the final call differs, passing
    // firstRow and lastRow on to getRowInRange.
    if (rowIndex < 0) {
      rowIndex = 0;
    }

    short blockIndex = (short) (rowIndex / 128);

    if (blocks != null) {
      if (blockIndex - firstBlock < 0) {
        ensureCapacity(blockIndex);
        firstBlock = blockIndex;
      } else if (blockIndex - firstBlock >= blocks.length) {
        if (firstBlock == 0 && blocks.length == 0) {
          firstBlock = blockIndex;
        }
        ensureCapacity(blockIndex);
      }
    } else {
      ensureCapacity(blockIndex);
    }

    if (blocks[blockIndex - firstBlock] == null) {
      blocks[blockIndex - firstBlock] = newBlock();
    }

    int rowOffset = blockIndex * 128;

    return blocks[blockIndex - firstBlock]
        .getRowInRange(rowIndex - rowOffset, rowHeight, defaultFlag, firstRow, lastRow);
  }

  // ----------------------------------------------
  /**
   * Set the text format of a cell.
   */
  public final void setCellFormat(int rowIndex, int colIndex, short xfIndex, boolean optimize) {
    // Passes true, so setRowFormat writes the XF straight into the row and creates the row when it
    // is absent.
    Row row = getCell(rowIndex);
    setRowFormat(row, rowIndex, colIndex, xfIndex, true);
  }

  /**
   * With b true the XF is written as given. With b false, applyFormat skips writes that would only
   * repeat an inherited format.
   */
  public final void setRowFormat(Row row, int rowIndex, int colIndex, short xfIndex, boolean b) {
    if (b) {
      if (row != null) {
        row.setFormat(book, colIndex, xfIndex);
      } else {
        ensureRow(rowIndex).setFormat(book, colIndex, xfIndex);
      }
    } else {
      applyFormat(row, rowIndex, colIndex, xfIndex);
    }
  }

  /**
   * Set the XF index of a cell.
   *
   * @param row
   * @param rowi
   * @param coli
   * @param xfIndex
   */
  public final void applyFormat(Row row, int rowi, int coli, short xfIndex) {
    // A row that has its own format, or a non-empty cell, is written directly. An empty cell or a
    // missing row is written only when xfIndex differs from what the cell would inherit.
    if (row != null && row.hasFormat()) {
      row.setFormat(getBook(), coli, xfIndex);
    } else if (row != null) {
      CellAttributeAccessor cell = row.getAccessor(coli);

      if (cell.isEmpty()) {
        OutlineRange span = this.columns.findSpan(coli);

        // Under a column span, nothing is written when the span already has xfIndex. If the row's
        // own format index equals xfIndex, findOrAdd is given a clone of that format with the
        // row's index, and the index it returns is written instead.
        if (span != null) {
          if (span.getFormatIndex() != xfIndex) {
            Row tmpRow = getOrCreateRow(rowi);
            if (tmpRow.getFormatIndex() == xfIndex) {
              FormatList styleSheet = getBook().styleSheet;
              CellFormat tmpFormat = (CellFormat) styleSheet.get(xfIndex);
              int tmpIndex = styleSheet.findOrAdd((CellFormat) tmpFormat.clone(), tmpRow.getFormatIndex());
              xfIndex = (short) tmpIndex;
            }
            tmpRow.setFormat(getBook(), coli, xfIndex);
          }
        } else {
          // Without a span the write is skipped only when both the resolved index and the sheet
          // default equal xfIndex. For example, with default 15 and resolved 15, xfIndex 15 is
          // skipped and xfIndex 20 is written.
          short index = getCellFormatIndex(rowi, coli);

          if (index != xfIndex || defaultXfIndex != xfIndex) {
            Row tmpRow = ensureRow(rowi);
            tmpRow.setFormat(getBook(), coli, xfIndex);
          }
        }
      } else {
        row.setFormat(getBook(), coli, xfIndex);
      }
    } else {
      // The no-row branch repeats the span and default checks above; here the span case creates
      // the row through getOrCreateRow and the other case through ensureRow.
      OutlineRange span = this.columns.findSpan(coli);

      if (span != null) {
        if (span.getFormatIndex() != xfIndex) {
          Row tmpRow = getOrCreateRow(rowi);
          if (tmpRow.getFormatIndex() == xfIndex) {
            FormatList styleSheet = getBook().styleSheet;
            CellFormat tmpFormat = (CellFormat) styleSheet.get(xfIndex);
            int tmpIndex = styleSheet.findOrAdd((CellFormat) tmpFormat.clone(), tmpRow.getFormatIndex());
            xfIndex = (short) tmpIndex;
          }
          tmpRow.setFormat(getBook(), coli, xfIndex);
        }
      } else {
        short index = getCellFormatIndex(rowi, coli);

        if (index != xfIndex || defaultXfIndex != xfIndex) {
          Row tmpRow = ensureRow(rowi);
          tmpRow.setFormat(getBook(), coli, xfIndex);
        }
      }
    }
  }

  /**
   * Find cell index for the given location. If there's no exact match, then return the previous.
   */
  public final int findRow(int rowIndex, int columnIndex, int lastColumn, boolean fullCell) {
    // An empty sheet (last row -1) returns -1. A request spanning column 0 through the maximum
    // column returns the last row at once, or -1 when the start row lies beyond it.
    int index = getLastRow();

    if (index != -1) {
      int firstRow = Math.min(getFirstRow(), rowIndex);
      short blockIndex = (short) (firstRow / 128);

      if (columnIndex == 0 && lastColumn == book.getMaxColumn()) {
        if (firstRow > index) {
          return -1;
        } else {
          return index;
        }
      }

      // Other column ranges are searched block by block from the last block backward, stopping
      // below the block that holds min(first row, rowIndex); the first block to report an index of
      // 0 or more decides the result.
      for (int i = blocks.length - 1; i >= 0; i--) {
        if (i + firstBlock >= blockIndex) {
          if (blocks[i] != null) {
            if ((index = blocks[i].findCellIndexReverse(
                (i + firstBlock) * 128,
                columnIndex,
                lastColumn,
                true))
                >= 0) {
              return index;
            }
          }
        } else {
          break;
        }
      }

      return -1;
    } else {
      return index;
    }
  }

  // ----------------------------------------------
  // CELL Set values
  /**
   * Set a cell to rich text.
   */
  public final void setCellRich(int rowIndex, int colIndex, TextWithRuns text, short flags) {
    // flags is the cell's XF index, as the loaders pass it
    setSharedString(rowIndex, colIndex, getBook().sharedStrings.add(text), flags);
  }

  /**
   * Set a cell to the shared string at the index, which the cell carries (find reads it).
   */
  public final void setSharedString(int rowIndex, int colIndex, int stringIndex, short xfIndex) {
    // Creates the row if needed; the new StringRefCell keeps the shared-string index and the XF
    // index.
    ensureRow(rowIndex).setCell(colIndex, new StringRefCell(getBook(), stringIndex, xfIndex));
  }

  public final void setCellFormatAt(int row, int firstCol, int lastCol, short xfIndex) {
    setRowFormatAt(ensureRow(row), firstCol, lastCol, xfIndex);
  }

  /**
   * Writes one XF across firstCol to lastCol of a single row in one call to the row.
   */
  public final void setRowFormatAt(Row r, int firstCol, int lastCol, short xfIndex) {
    r.setFormatRange(getBook(), firstCol, lastCol, xfIndex);
  }
  /**
   * Set a cell to a boolean value.
   */
  public final void setCellBoolean(int rowIndex, int colIndex, boolean value, short xfIndex) {
    // Each setCell* method creates its row through ensureRow; the matching setRow* method takes a
    // row the caller already holds and skips that lookup.
    Row row = ensureRow(rowIndex);
    setRowBoolean(row, colIndex, value, xfIndex);
  }

  /**
   * Set a cell to a boolean value.
   */
  public final void setRowBoolean(Row row, int colIndex, boolean value, short xfIndex) {
    row.setBoolean(getBook(), colIndex, value, xfIndex);
  }

  /**
   * Set a cell to a byte value.
   */
  public final void setCellByte(int rowIndex, int colIndex, byte value, short xfIndex) {
    Row row = ensureRow(rowIndex);
    setRowByte(row, colIndex, value, xfIndex);
  }

  /**
   * Set a cell to a byte value.
   */
  public final void setRowByte(Row row, int colIndex, byte value, short xfIndex) {
    row.setByte(getBook(), colIndex, value, xfIndex);
  }

  /**
   * Set a cell to a bytes value.
   */
  public final void setCellBytes(
      int rowIndex,
      int colIndex,
      byte[] expression,
      String oleId,
      byte value,
      short xfIndex) {
    Row row = ensureRow(rowIndex);
    // getSheetIndex scans the workbook's sheets on every call, so bulk loads pay that cost once
    // per cell.
    row.setBytesValue(getBook(), getSheetIndex(), rowIndex, colIndex, expression, oleId, value, xfIndex);
  }

  /**
   * Set a cell to a double value.
   */
  public final void setCellNumber(int rowIndex, int colIndex, double value, short xfIndex) {
    Row row = ensureRow(rowIndex);
    setRowNumber(row, colIndex, value, xfIndex);
  }

  public final void setRowNumber(Row row, int colIndex, double value, short xfIndex) {
    row.setDouble(getBook(), colIndex, value, xfIndex);
  }

  /**
   * Set a cell to a double value.
   */
  public final void setCellNumberRaw(
      int rowIndex,
      int colIndex,
      double value,
      short xfIndex,
      boolean optimize) {
    Row row = ensureRow(rowIndex);
    // The last argument to setDoubleRaw is always false, whatever optimize holds.
    row.setDoubleRaw(getBook(), colIndex, value, xfIndex, false);
  }

  public final void setCellObject(int rowIndex, int colIndex, CellAttributeAccessor cell) {
    Row row = ensureRow(rowIndex);
    // Stores the caller's accessor object as the cell.
    row.setCell(colIndex, cell);
  }

  /**
   * Return a row by index.
   */
  private Row ensureRow(int rowIndex) {
    // The row is read back through getCell after setCell, so the caller gets the object the block
    // array holds. A new row takes the sheet's default height and defaultFlag.
    Row rowInfo = getCell(rowIndex);
    if (rowInfo == null) {
      setCell(rowIndex, createRow(rowHeight, (short) 0, defaultFlag));
      rowInfo = getCell(rowIndex);
    }
    return rowInfo;
  }

  /**
   * Return a row by index.
   */
  public Row createRow(short height, short startXf, boolean hasFormat) {
    // The row is built with the given height and format flag and a start XF of 0.
    return new Row(height, (short) 0, hasFormat);
  }

  /**
   * Return the default row height for the sheet.
   */
  public final short getRowHeight() {
    return rowHeight;
  }

  // ----------------------------------------------

  /**
   * Is a column hidden?
   */
  public final boolean isColumnHidden(int index) {
    // A column that no span covers counts as visible.
    OutlineRange col = getColumnModel().findSpan(index);
    return (col == null) ? false : col.isHidden();
  }

  /**
   * Is a row hidden?
   */
  public final boolean isRowHidden(int rowIndex) {
    // A row that does not exist counts as visible.
    Row row = getCell(rowIndex);
    return (row == null) ? false : row.isHidden();
  }

  /**
   * Is a cell marked?
   */
  public final boolean isCellMarked(int rowIndex, int colIndex) {
    return getCellAccessor(rowIndex, colIndex).isHidden();
  }

  /**
   * Return the text of a formula at a given location.
   */
  public final String getCellFormulaText(int rowIndex, int colIndex) {
    return getCellAccessor(rowIndex, colIndex).getLabel(book);
  }

  /**
   * Is a cell formula in error?
   */
  public final boolean isCellFormulaError(int rowIndex, int colIndex) {
    // Blank cells are never reported as errors; any other cell answers with its accessor's
    // isWrapped flag.
    return (isCellBlank(rowIndex, colIndex))
        ? false
        : getCellAccessor(rowIndex, colIndex).isWrapped();
  }

  /**
   * Is a cell dirty?
   */
  public final boolean isCellDirty(int rowIndex, int colIndex) {
    return getCellAccessor(rowIndex, colIndex).isVisible();
  }

  /**
   * Is a cell null?
   */
  public final boolean isCellNull(int rowIndex, int colIndex) {
    return getCellAccessor(rowIndex, colIndex).isEmpty();
  }

  /**
   * Find first non-null cell index for the given location; 0 if none is found.
   */
  public final int findFirstCellIndex(int firstColumn, int columnIndex) {
    // Scans blocks from the first one forward and returns the first index of 0 or more. A result
    // of 0 comes both from a match at 0 and from no match.
    int index = 0;

    if (getLastBlockIndex() != -1) {
      for (int i = 0; i < blocks.length; i++) {
        if (blocks[i] != null) {
          int cellIndex = blocks[i].findCellIndex(
              (i + firstBlock) * 128,
              firstColumn,
              columnIndex,
              true);
          if (cellIndex >= 0) {
            return cellIndex;
          }
        }
      }
    }

    return index;
  }

  /**
   * Set the sheet name and fire a change event.
   */
  public final void setSheetName(String sheetName) {
    // The name is stored before the event fires, so listeners read the new name; the event carries
    // no old or new value.
    this.sheetName = sheetName;
    fireSheetChange("sheetName", null, null);
  }

  /** Fire a worksheet change event. */
  public void fireSheetChange(String eventName, Object oldValue, Object newValue) {
    // Every sheet event goes out through the workbook's fireEvent, with this sheet as the source.
    getBook().fireEvent(this, eventName, oldValue, newValue);
  }

  /**
   * Return the minimum over all rows, capped at the maximum column.
   */
  public final short getMinRowHeight() {
    // Takes the smallest getMinXf over rows from the first row to min(last row, book maximum row),
    // starting from the book's maximum column. A missing row contributes that starting value. For
    // example, with a maximum column of 255 and rows giving 4, 2 and a gap, the result is 2.
    int maxRow = book.getMaxRow();
    int rowIndex = Math.min(maxRow, this.getLastRow());
    short minRowHeight = book.getMaxColumn();
    int i = Math.max(0, this.getFirstRow());
    while (i <= rowIndex) {
      Row row = this.getCell(i);
      short currMinHeight = (row != null) ? row.getMinXf() : minRowHeight;
      minRowHeight = (minRowHeight <= currMinHeight) ? minRowHeight : currMinHeight;
      i++;
    }

    // min(m, max(m, x)) is always m, so the column model's first index never changes the result.
    // For example, m 3 and x 5 give min(3, 5) = 3.
    i = Math.min(minRowHeight, Math.max(minRowHeight, getColumnModel().firstIndex()));

    return (short) i;
  }

  /**
   * Return the maximum over all rows and the columns.
   */
  public final short getMaxRowHeight() {
    // Starts from the column model's last visible index and raises it to the largest getMaxXf of
    // any row the cursor visits.
    int maxRows = book.getMaxRow();
    int maxColumn = getColumnModel().lastVisibleIndex();
    ReverseCellRangeCursor range =
        this.createColumnSpan(0, 0, maxRows, (int) book.getMaxColumn());
    while (range.next()) {
      Row row = range.entry;
      if (row.getMaxXf() > maxColumn) {
        maxColumn = row.getMaxXf();
      }
    }
    return (short) maxColumn;
  }

  /**
   * Return maximum used row.
   */
  public final int getMaxUsedRow() {
    // Starts at 0, takes the largest getLastRowIndex over all allocated blocks, then raises it to
    // the last anchor row of any visible shape. Hidden notes do not extend the used area.
    int maxUsedRow = 0;
    int maxRow = 0;
    if (blocks != null) {
      CellRun block;
      for (int i = 0; i < blocks.length; i++) {
        if (blocks[i] != null) {
          block = blocks[i];
          int val = block.getLastRowIndex();
          if (val > maxRow) {
            maxRow = val;
          }
        }
      }
      maxUsedRow = maxRow;
    }

    int count = shapes.size();

    for (int i = 0; i < count; i++) {
      ShapeBounds bounds = (ShapeBounds) shapes.getShapeByOrder(i).getBounds();
      if (isShapeVisible(shapes.getShapeByOrder(i))) {
        if ((bounds != null) && (maxUsedRow < bounds.anchor.lastRow)) {
          maxUsedRow = bounds.anchor.lastRow;
        }
      }
    }

    return maxUsedRow;
  }

  /**
   * Return true if the shape is visible; only hidden notes are invisible.
   *
   * @param shape
   *          the shape
   *
   * @return boolean return true if visible
   */
  public static boolean isShapeVisible(IShape shape) {
    // A shape counts as a note when OBJECT_PROP_36 holds a CommentInfo2. Only hidden notes are
    // invisible; any other hidden shape still counts as visible.
    CommentInfo2 val = (CommentInfo2) shape.get(IShape.OBJECT_PROP_36);
    boolean isNote = val != null;

    if (isNote && shape.isHidden()) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Return maximum row.
   */
  public final int getMaxRow2() {
    return maxRow;
  }

  /**
   * Return minimum row.
   */
  public final int getMinRow() {
    return minRow;
  }

  /**
   * Return whether grid lines are hidden.
   */
  public final boolean isGridlinesHidden() {
    // Bit 0x10 of flags2; bit 0x20 is read by isHeadersHidden, 0x100 by isRightToLeft and 0x2 by
    // isLocked.
    return (flags2 & 0x10) == 16;
  }

  /**
   * Return whether headers are hidden.
   */
  public final boolean isHeadersHidden() {
    return (flags2 & 0x20) == 32;
  }

  /**
   * The merged-range list is searched only when it has entries and the cell's format has its
   * locked bit set. Otherwise a one-cell range at the position is built, so the result is never
   * null.
   */
  public final CellRange getMergedRange(int row, int column) {
    CellRange entry = null;
    if (mergedRanges.count > 0 && getCellFormat(row, column).isLockedBit()) {
      entry = mergedRanges.findRange(row, column);
    }
    return entry == null ? new CellRange(row, column, row, column) : entry.copy();
  }

  public float getZoomFactor() {
    return this.zoomFactor;
  }

  public final void setType(byte type) {
    // The low four bits are type bits; only they are replaced by the argument.
    flags = (byte) (flags & ~0x0F | (type & 0x0F));
  }

  /**
   * Return visibility option.
   */
  public final byte getVisibility() {
    // The two visibility bits come back unshifted, so the only possible values are 0, 16, 32 and
    // 48; isCustomHeight tests for 32 or 48.
    return (byte) (flags & 0x30);
  }

  /**
   * Created lazily at (0, 0) on first use, so the result is never null; its sheet field is filled
   * from DocumentUtil.getRowHeightOf.
   */
  public final Selection2 getSelection() {
    if (selection == null) {
      selection = new Selection2(0, 0);
      selection.sheet = DocumentUtil.getRowHeightOf(this);
    }

    return selection;
  }

  public final void setSelection(Selection2 selection) {
    Selection2 oldSelection = null;
    // The old selection is copied before it is replaced, so listeners receive a snapshot taken
    // before the change. A null argument clears the selection.
    if (selection != null) {
      if (this.selection == null) {
        this.selection = new Selection2(0, 0);
        this.selection.sheet = DocumentUtil.getRowHeightOf(this);
      }

      oldSelection = this.selection.copySelection();
    }
    // The caller's object becomes the stored selection and has its sheet field overwritten here,
    // so the caller's instance is changed.
    this.selection = selection;
    if (selection != null) {
      this.selection.sheet = DocumentUtil.getRowHeightOf(this);
    }
    fireSelectionChanged(oldSelection, selection);
  }

  /** Fire a selection change event. */
  public final void fireSelectionChanged(Selection2 oldSelection, Selection2 newSelection) {
    // Listeners have to match the exact event name "selction".
    fireSheetChange("selction", oldSelection, newSelection);
  }

  /**
   * Compact rows.
   */
  public final void removeEmptyBlocks() {
    // Compacts each block, drops blocks left empty, then trims empty slots from both ends through
    // compactBlocks.
    if (blocks != null) {
      for (int i = 0; i < blocks.length; i++) {
        if (blocks[i] != null) {
          blocks[i].compact();

          if (blocks[i].isEmpty()) {
            blocks[i] = null;
          }
        }
      }

      compactBlocks();
    }
  }

  /**
   * Nulls empty blocks at both ends and cuts the array down to the span between the first and last
   * non-empty block, moving firstBlock forward by the number of leading slots dropped. For
   * example, [null, B, null, C, null] with firstBlock 3 becomes [B, null, C] with firstBlock 4.
   */
  public final void compactBlocks() {
    if (getLastBlockIndex() != -1) {
      int firstNonEmptyBlock = 0;
      int lastNonEmptyBlock = blocks.length - 1;
      int blocksLength = blocks.length;
      for (int i = 0; i < blocksLength; i++) {
        if (blocks[i] != null) {
          if (!blocks[i].isEmpty()) {
            break;
          }

          blocks[i] = null;
        }

        firstNonEmptyBlock++;
      }
      // When no slot holds a non-empty block, the array is dropped and firstBlock is reset to 0,
      // the same state setRowRange gives for max -1.
      if (firstNonEmptyBlock == blocks.length) {
        firstBlock = 0;
        blocks = null;
        return;
      }
      for (int i = blocks.length - 1; i >= 0; i--) {
        if (blocks[i] != null) {
          if (!blocks[i].isEmpty()) {
            break;
          }

          blocks[i] = null;
        }
        lastNonEmptyBlock--;
      }
      // Nothing was trimmed at either end, so the array is kept as it is.
      if (!((firstNonEmptyBlock > 0) || (lastNonEmptyBlock < (blocks.length - 1)))) {
        return;
      }

      firstBlock += firstNonEmptyBlock;
      int nonEmptyBlocksCount = (lastNonEmptyBlock - firstNonEmptyBlock) + 1;
      CellRun newBlocks[] = new CellRun[nonEmptyBlocksCount];

      System.arraycopy(blocks, firstNonEmptyBlock, newBlocks, 0, nonEmptyBlocksCount);

      if (!((nonEmptyBlocksCount == newBlocks.length)
          || (((firstNonEmptyBlock + nonEmptyBlocksCount) == blocks.length)))) {
        System.arraycopy(blocks,
            lastNonEmptyBlock,
            newBlocks,
            nonEmptyBlocksCount
                - (blocks.length
                    - lastNonEmptyBlock),
            blocks.length
                - lastNonEmptyBlock);
      }
      blocks = newBlocks;
    }
  }

  /**
   * Set visibility option.
   */
  public final void setVisibility(byte visibility) {
    // Visibility is OR-ed in without a mask, so the argument should carry only bits in 0x30; a
    // value of 0x31 would also set type bit 0x01.
    flags &= ~0x30;
    flags |= visibility;
    fireSheetChange("sheetVisibility", null, null);
  }

  /**
   * Set row range for the sheet, called when sheet and rows already exist.
   */
  public final void reinitRows(int min, int max) {
    // After the range is set, every slot gets a new empty block, so any rows already in the sheet
    // are discarded.
    setRowRange(min, max);

    if (blocks != null) {
      for (int i = 0; i < blocks.length; i++) {
        blocks[i] = newEmptyBlock();
      }
    }
  }

  /**
   * Set row range for the sheet.
   */
  public final void setRowRange(int min, int max) {
    // max -1 clears all rows. Otherwise row bounds become block bounds: rows 200 to 1000 map to
    // blocks 1 to 7.
    if (max == -1) {
      blocks = null;
      firstBlock = 0;
    } else {
      resizeRowBlocks((short) (min / 128), (short) (max / 128));
    }
  }

  /**
   * Resize cell rows so they can accommodate the new bounds.
   */
  public void resizeRowBlocks(short firstRow, short lastRow) {
    // Despite their names, the parameters are block indexes. An empty sheet gets an array of null
    // slots for the range. Otherwise the array only ever grows to cover both ranges, with old
    // blocks shifted by firstBlock - newFirstBlock. For example, blocks 2 to 4 asked for 0 to 3
    // become a 5-slot array with the old blocks at 2 to 4.
    short lastBlock = getLastBlockIndex();
    if (lastBlock == -1) {
      blocks = new CellRun[lastRow - firstRow + 1];
      firstBlock = firstRow;
    } else if (firstRow < firstBlock || lastRow > lastBlock) {
      int newFirstBlock = Math.min(firstRow, firstBlock);
      CellRun newBlockArray[] = new CellRun[(Math.max(lastBlock, lastRow)) - newFirstBlock + 1];

      System.arraycopy(blocks, 0, newBlockArray, firstBlock - newFirstBlock, blocks.length);
      blocks = newBlockArray;
      firstBlock = (short) newFirstBlock;
    }
  }

  // --------------------------------------------------------
  // DrawingContext interface
  // --------------------------------------------------------

  @Override
  public final DrawingContainer getDrawingContainer() {
    // The owning workbook serves as the drawing container for all of its sheets.
    return getBook();
  }

  @Override
  public final ShapeContainer getShapeContainer() {
    return shapes;
  }

  @Override
  public final SolverContainer getSolverContainer() {
    return solver;
  }

  @Override
  public final long getNextId() {
    // Shape IDs come from the workbook's per-sheet ID map; createShape calls this and then reads
    // the ID back with getLastId.
    return getBook().drawingIdMap.nextId(this);
  }

  @Override
  public final Color getColor(int index) {
    // Indexes up to 15 try the workbook theme's color scheme first and resolve with alpha 255.
    // Without a theme, with a null scheme color, or for higher indexes, the index is mapped
    // through FormulaMapper.mapBiffToken and looked up in the format table's palette.
    WorkbookDocument wb = getBook();
    if (wb.theme != null && (index <= 15)) {
      MSOColor c = wb.theme.getColorScheme().getColor(com.tf.drawing.ColorSchemeKey.fromIndex(index));
      if (c != null) {
        return c.resolveColorWithAlpha(this, 255);
      }
    }

    byte wbColorIndex = FormulaMapper.mapBiffToken(index);
    return wb.getFormatTable().getColor(wbColorIndex);
  }

  @Override
  public final IShape findShapeById(long id) {
    // Shapes that are themselves drawing contexts are searched recursively, and their own ID is
    // not compared; the first match in shape order wins, and null means not found.
    int count = shapes.size();

    for (int i = 0; i < count; i++) {
      IShape shape = shapes.getShapeByOrder(i);

      if (shape instanceof DrawingContext) {
        shape = ((DrawingContext) shape).findShapeById(id);

        if (shape != null) {
          return shape;
        }
      } else if (shape.getShapeID() == id) {
        return shape;
      }
    }
    return null;
  }

  @Override
  public final IShape createShape(int shapeType, boolean setId, boolean inheritFormat) {
    IShape newShape;

    // Type 201 builds a host control shape and every other type builds an auto shape. Type 202
    // also has rotation turned off below.
    if (shapeType == 201) {
      newShape = new CVHostControlShape();
    } else {
      newShape = new CVAutoShape();
    }
    newShape.setShapeType(shapeType);
    newShape.setContainer(this);
    // getNextId is called for its effect on the ID map; the shape's ID is then read back with
    // getLastId.
    if (setId) {
      getNextId();
      newShape.setShapeID(getBook().drawingIdMap.getLastId(this));
    }

    if (inheritFormat) {
      // Copies the workbook's active shape format onto the new shape.
      newShape.putAllFrom((Format) getBook().getActiveShape().copy());
    }

    if ((shapeType == 202)) {
      DefaultShape autoShape = (DefaultShape) newShape;
      autoShape.setRotateOK(false);
    }
    return newShape;
  }

  @Override
  public final ShapeCopyable createRegion(Rectangle ss) {
    // Turns a rectangle given in twips into a cell anchor. Negative x or y is clamped to 0 in the
    // caller's own Rectangle, and width and height are kept at 1 pixel or more. The 65535 and 255
    // defaults take effect only when the bottom edge falls past row 65535.
    int lastRowOffset = 255;
    int lastRow = 65535;

    if (ss.x < 0) {
      ss.x = 0;
    }

    if (ss.y < 0) {
      ss.y = 0;
    }

    int x = Units.twipsToPixels(ss.x);
    int y = (int) Units.twipsToPixelsExact(ss.y);
    int w = Units.twipsToPixels(ss.width);

    if (w <= 0) {
      w = 1;
    }

    int h = (int) Units.twipsToPixelsExact(ss.height);

    if (h <= 0) {
      h = 1;
    }

    int[] pos = new int[2];
    // locateRow and locateColumn walk from index 0 and fill pos with the cell index and the offset
    // inside it, at a scale of 1.0.
    ShapeBounds.locateRow(this, 1.0f, 0, y, pos);

    int firstRow = pos[0];
    int firstRowOffset = pos[1];

    ShapeBounds.locateRow(this, 1.0f, 0, y + h, pos);

    int to = pos[0];
    int toOffset = pos[1];

    // When the bottom edge runs past row 65535, the anchor ends at row 65535 offset 255 and the
    // top is found by stepping back h pixels from that edge, so the shape keeps its height.
    if (to > 65535) {
      // keep the height and move the start up from the last row
      ShapeBounds.locateRow(this, 1.0f, 0, (ShapeBounds.rowOffset(0, 65535, 255, this, 1.0f) - h), pos);

      firstRow = pos[0];
      firstRowOffset = pos[1];
    } else {
      lastRowOffset = toOffset;
      lastRow = to;
    }

    ShapeBounds.locateColumn(this, 1.0f, 0, x, pos);

    int from = pos[0];
    int fromOffset = pos[1];

    ShapeBounds.locateColumn(this, 1.0f, 0, x + w, pos);

    int lastCol = pos[0];
    int lastColOffset = pos[1];

    // Same as the row case: past the maximum column, the right edge sits at offset 1023 of the
    // last column and the left edge moves back w pixels.
    if (lastCol > getBook().getMaxColumn()) {
      lastCol = getBook().getMaxColumn();
      lastColOffset = 1023;
      ShapeBounds.locateColumn(this, 1.0f, 0, (ShapeBounds.columnOffset(0, lastCol, 1023, this, 1.0f) - w), pos);

      from = pos[0];
      fromOffset = pos[1];
    }

    CellAnchor anchor = new CellAnchor(firstRow, firstRowOffset, from, fromOffset,
        lastRow, lastRowOffset, lastCol, lastColOffset);

    return new ShapeBounds(anchor);
  }

  /**
   * Create shape bounds anchored at a cell position with fractions and a given size.
   */
  public final ShapeCopyable getRangeFromPixels(int rowIndex, int rowFraction, int colIndex, int colFraction, int xPixel, int yPixel) {
    // Anchors a shape at a point inside a cell and extends it by a size given in twips, which
    // Units converts to pixels. The start offset is colFraction / 1024 of the zoomed column width
    // and rowFraction / 256 of the zoomed row height. For example, a 64-pixel column with
    // colFraction 512 gives x1 = 32.
    float scaling = 1f;

    if (colFraction < 0) {
      colFraction = 0;
    }

    if (rowFraction < 0) {
      rowFraction = 0;
    }

    int x1 = (int) (getColumnModel().getScaledSize(colIndex, getZoomFactor()) * (colFraction / 1024.0));
    int y1 = (int) (getRowHeightPx(rowIndex, getZoomFactor(), false) * (rowFraction / 256.0));
    int x2 = (int) (Units.twipsToPixelsExact(xPixel));

    if (x2 <= 0) {
      x2 = 1;
    }

    int y2 = (int) (Units.twipsToPixelsExact(yPixel));

    if (y2 <= 0) {
      y2 = 1;
    }

    int[] pos = new int[2];
    // The far edge is located from the anchor cell at offset start plus size, at scale 1.0, while
    // x1 and y1 above use the sheet zoom.
    ShapeBounds.locateRow(this, scaling, rowIndex, y1 + y2, pos);
    int to = pos[0];
    int toOffset = pos[1];

    // When the end overflows, it is pinned at row 65535 offset 255 (or the maximum column, offset
    // 1023), and the start is moved back by the size, as in createRegion.
    if (to > 65535) {
      to = 65535;
      toOffset = 255;
      ShapeBounds.locateRow(this, scaling, 0, (ShapeBounds.rowOffset(0, 65535, 255, this, scaling) - y2), pos);

      rowIndex = pos[0];
      rowFraction = pos[1];
    }

    ShapeBounds.locateColumn(this, scaling, colIndex, x1 + x2, pos);

    int colTo = pos[0];
    int colToOffset = pos[1];

    if (colTo > getBook().getMaxColumn()) {
      colTo = getBook().getMaxColumn();
      colToOffset = 1023;
      ShapeBounds.locateColumn(this, scaling, 0, (ShapeBounds.columnOffset(0, colTo, 1023, this, scaling) - x2), pos);

      colIndex = pos[0];
      colFraction = pos[1];
    }

    CellAnchor anchor =
        new CellAnchor(rowIndex, rowFraction, colIndex, colFraction, to, toOffset, colTo, colToOffset);

    return new ShapeBounds(anchor);
  }

  /** Return the root shape. */
  @Override
  public final IShape getRootShape() {
    // A sheet has no root shape; shapes sit directly in its shape range.
    return null;
  }

  /** Add a new child shape to this root shape. */
  @Override
  public final void addShape(IShape shape) {
  }

  // --------------------------------------------------------
  // ShapeListChangeListener interface
  // --------------------------------------------------------
  @Override
  public final void onShapeListChanged(ShapeListChangeEvent ev) {
    // Type 0 is an addition: the new shape, which the event carries in oldShape, gets its property
    // listeners. Type 1 is a removal: the same 18 keys are unregistered. Type 2 reports the shape
    // as both old and new. The workbook event fires for every type, with both values null for an
    // unknown one.
    IShape oldShape = null;
    IShape newShape = null;

    switch (ev.type) {
      case 0:
        newShape = ev.oldShape;
        addShapeListeners(ev.oldShape);
        break;

      case 1:
        oldShape = ev.oldShape;
        oldShape.removeModelListener(IShape.BOOL_PROP_3, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_5, this);
        oldShape.removeModelListener(IShape.DOUBLE_PROP_0, this);
        oldShape.removeModelListener(IShape.ALL_PROPS_KEY, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_13, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_14, this);
        oldShape.removeModelListener(IShape.BOOL_PROP_2, this);
        oldShape.removeModelListener(IShape.BOOL_PROP_1, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_18, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_19, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_20, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_22, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_21, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_15, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_16, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_17, this);
        oldShape.removeModelListener(IShape.OBJECT_PROP_7, this);
        oldShape.removeModelListener(IShape.BOOL_PROP_4, this);
        break;

      case 2:
        oldShape = ev.oldShape;
        newShape = ev.oldShape;
        break;
      default:
        break;
    }

    getBook().fireEvent(this, "shapeListChanged", oldShape, newShape);
  }

  /**
   * Every key registered here must also appear in onModelChanged, which throws for any key it does
   * not handle, and in the removal list in onShapeListChanged.
   */
  public final void addShapeListeners(IShape shape) {
    shape.addModelListener(IShape.BOOL_PROP_3, this);
    shape.addModelListener(IShape.OBJECT_PROP_5, this);
    shape.addModelListener(IShape.DOUBLE_PROP_0, this);
    shape.addModelListener(IShape.ALL_PROPS_KEY, this);
    shape.addModelListener(IShape.OBJECT_PROP_13, this);
    shape.addModelListener(IShape.OBJECT_PROP_14, this);
    shape.addModelListener(IShape.BOOL_PROP_2, this);
    shape.addModelListener(IShape.BOOL_PROP_1, this);
    shape.addModelListener(IShape.OBJECT_PROP_18, this);
    shape.addModelListener(IShape.OBJECT_PROP_19, this);
    shape.addModelListener(IShape.OBJECT_PROP_20, this);
    shape.addModelListener(IShape.OBJECT_PROP_22, this);
    shape.addModelListener(IShape.OBJECT_PROP_21, this);
    shape.addModelListener(IShape.OBJECT_PROP_15, this);
    shape.addModelListener(IShape.OBJECT_PROP_16, this);
    shape.addModelListener(IShape.OBJECT_PROP_17, this);
    shape.addModelListener(IShape.OBJECT_PROP_7, this);
    shape.addModelListener(IShape.BOOL_PROP_4, this);
  }

  @Override
  public final void onModelChanged(DrawingModelEvent ev) {
    IShape.Key key = ev.key;

    // A selection change reports the shape as new when it is now selected and as old when it has
    // been deselected.
    if (key == IShape.BOOL_PROP_3) {
      // Selection had changed
      IShape shape = (IShape) ev.getSource();
      IShape newShape = null;
      IShape oldShap = null;

      if (shape.isSelected()) {
        newShape = shape;
      } else {
        oldShap = shape;
      }
      if (DebugLog.isDebugEnabled()) {
        TFLog.debug(TFLog.Category.CALC, "Calc Shape asheet propertyChanged SHEET_SHAPE_SELECTION_CHANGED");
      }
      fireSheetChange("shapeSelection", oldShap, newShape);
    } else if (key == IShape.OBJECT_PROP_5) {
      fireSheetChange("shapeBounds", null, ev.getSource());
    } else if (key == IShape.ALL_PROPS_KEY
        || key == IShape.OBJECT_PROP_13
        || key == IShape.OBJECT_PROP_14
        || key == IShape.OBJECT_PROP_18
        || key == IShape.OBJECT_PROP_19
        || key == IShape.OBJECT_PROP_20
        || key == IShape.OBJECT_PROP_22
        || key == IShape.OBJECT_PROP_21
        || key == IShape.OBJECT_PROP_15
        || key == IShape.OBJECT_PROP_16
        || key == IShape.OBJECT_PROP_17
        || key == IShape.OBJECT_PROP_7
        || key == IShape.BOOL_PROP_4) {
      fireSheetChange("shapeProperties", null, ev.getSource());
    } else if (key == IShape.DOUBLE_PROP_0) {
      // Rotation
      fireSheetChange("shapeRotation", null, ev.getSource());
    } else if ((key == IShape.BOOL_PROP_2) || (key == IShape.BOOL_PROP_1)) {
      // Flip H/V.
      fireSheetChange("shapeFlipChanged", null, ev.getSource());
    } else {
      // Any key outside the handled set throws, so adding a key to addShapeListeners without a
      // branch here breaks event delivery.
      throw new IllegalArgumentException("Unknown event key : " + key);
    }
  }

  @Override
  public final int getMaxRow() {
    return getBook().getMaxRow();
  }

  @Override
  public final short getMaxColumn() {
    return getBook().getMaxColumn();
  }

  /**
   * Returns null for a null or empty cell and an empty array for an unknown kind. On a locked
   * sheet the display format is forced to index 0.
   */
  public final char[] getFormattedCellChars(CellAttributeAccessor cell, short formatIndex) {
    char[] result = null;

    if (cell != null && !cell.isEmpty()) {
      if (isLocked()) {
        formatIndex = 0;
      }

      CellFormatTable cft = getBook().cellFormats;

      if (cell.getShortValue() == 2) {
        String text;

        // Use isItalics to indicate inline strings.
        FormatCode format = (FormatCode) getBook().xfTable.getFormat(formatIndex);

        // The italic flag marks an inline string, which is read from the label; any other text
        // cell holds an index into the shared-string table.
        if (cell.isItalic()) {
          // inline strings
          text = cell.getLabel(getBook());
        } else {
          text =
              getBook().sharedStrings
                  .getString(cell.getIntValue());
        }

        // The trim check reads bits 5 to 12 of the packed flags of the cell's own XF, not of
        // formatIndex. For example, packedFlags 0x60 gives (0x60 & 0x1fe0) >>> 5 = 3.
        if (CellFormat.isTrimmable((short) ((getXfByIndex(cell.typeCode()).packedFlags & 0x00001fe0) >>> 5))) {
          text = DocumentUtil.trimNbsp(text);
        }

        result = cft.formatText(format.bytes, text);
      } else if (DocumentUtil.isMarkerCode(cell.getShortValue())) {
        final FormatCode format = (FormatCode) getBook().xfTable.getFormat(formatIndex);

        // Numbers are formatted with the workbook's 1904-date setting and the value of
        // isGridlinesHidden passed as the last argument.
        result =
            cft.formatNumber(format.bytes,
                cell.getDoubleValue(),
                getBook().getFunctionTable().isDate1904(),
                isGridlinesHidden());
      } else if (cell.getShortValue() == 3) {
        final FormatCode format = (FormatCode) getBook().xfTable.getFormat(formatIndex);
        result = cft.formatBoolean(format.bytes, cell.isWrapped());
      } else if (cell.getShortValue() == 4) {
        result = ErrorCode.getChars(cell.getByteValue());
      } else {
        result = new char[0];
      }
    }

    return result;
  }

  // property manipulation
  public final boolean isLocked() {
    // Bit 0x2 of flags2; getFormattedCellChars forces format 0 when it is set.
    return (flags2 & 2) == 2;
  }

  /**
   * Covers the half-open range [from, to), so from >= to gives 0.
   */
  public final int sumColumnWidths(int from, int to, float factor) {
    int width = 0;
    for (int i = from; i < to; i++) {
      width += getColumnModel().getScaledSize(i, factor);
    }
    return width;
  }

  /**
   * Each row is rounded on its own before summing. For example, three rows of 14.4 pixels sum to
   * 42, not 43.
   */
  public final int sumRowHeights(int from, int to, float factor, boolean viewMode) {
    int height = 0;
    for (int r = from; r < to; r++) {
      height += getRowHeightPx(r, factor, viewMode);
    }
    return height;
  }

  /**
   * Return row height (in pixels, zoom handled).
   */
  public final int getRowHeightPx(int rowIndex, float factor, boolean ignoreCustomHeight) {
    // Adding 0.5 before the int cast rounds halves up for the non-negative heights returned here.
    double exact = getRowHeightExact(rowIndex, factor, ignoreCustomHeight);
    return (int) (exact + 0.5);
  }

  /**
   * Unless ignoreCustomHeight is true, a sheet whose isCustomHeight holds reports 0 for every row.
   * Otherwise a hidden row gives 0, and any other row gives its height in twips, or the sheet
   * default for a missing row, converted to pixels and multiplied by factor.
   */
  public final double getRowHeightExact(int rowIndex, float factor, boolean ignoreCustomHeight) {
    boolean hidden = false;
    boolean customHeight;

    if (!ignoreCustomHeight) {
      customHeight = this.isCustomHeight();
    } else {
      customHeight = false;
    }

    Row row = null;
    if (!customHeight) {
      row = getCell(rowIndex);
      if (row != null && row.isHidden()) {
        hidden = true;
      }
    } else {
      hidden = customHeight;
    }

    return hidden ? 0.0 : Units.twipsToPixels(getRowHeightOf(row)) * factor;
  }

  /**
   * Return the row's height in twips units
   */
  public final short getRowHeightOf(Row row) {
    return (row == null) ? rowHeight : row.getHeight();
  }

  /**
   * Return whether this sheet has a adjusted row height.
   */
  public final boolean isCustomHeight() {
    // True when visibility bit 0x20 is set, that is, for values 32 and 48.
    byte visiblity = getVisibility();
    return ((visiblity == 32) || (visiblity == 48));
  }

  /**
   * Retrieve a cell font by format.
   */
  public final FontFormat getFontByFormat(CellFormat cellFormat) {
    // numFormatIndex is used as an index into numberFormats, the list createColumnModel also reads
    // for its default font.
    int fontIndex = cellFormat.numFormatIndex;
    FontFormat fontFormat = (FontFormat) book.numberFormats.get(fontIndex);
    return fontFormat;
  }

  ////////////////////////////////////////// CVSheet Flags ////////////////////////////////////////////////
  public final void setShowGrid(boolean show) {
    // Writes bit 0x400 of flags2 and fires no event; isGridlinesHidden reads bit 0x10.
    if (show) {
      flags2 |= 0x400;
    } else {
      flags2 &= ~0x400;
    }
  }

  public final void setDefaultHeight(short defaultHeight) {
    // Affects rows created later and the height reported for missing rows; rows that already exist
    // keep their height.
    this.rowHeight = defaultHeight;
  }

  public final boolean isRightToLeft() {
    return (flags2 & 0x100) == 256;
  }

  public final void setRightToLeft(boolean rightToLeft) {
    // The event fires with boxed old and new values even when the setting does not change.
    boolean old = isRightToLeft();
    if (rightToLeft) {
      flags2 |= 0x100;
    } else {
      flags2 &= ~0x100;
    }
    fireSheetChange("viewCurrentSheetRightToLeft", old, rightToLeft);
  }

  public static void resetState() {
  }

  // Event handling
  /**
   * onGridChanged.
   */
  public void onGridChanged(boolean showing) {
  }

  /**
   * onTypeChanged.
   */
  public void onTypeChanged(byte visibility) {
  }

  /**
   * onRowChanged.
   */
  public void onRowChanged(int topRow) {
  }

  /**
   * OnColumnChanged.
   */
  public void onColumnChanged(int leftColumn) {
  }

  /**
   * onHeaderChanged.
   */
  public void onHeaderChanged(boolean showing) {
  }

  /**
   * onFilterChanged.
   */
  public void onFilterChanged(boolean filtered) {
  }

  /**
   * onProtectChanged.
   */
  public void onProtectChanged(boolean showing) {
  }

  /**
   * OnPrintChanged.
   */
  public void onPrintChanged(boolean showing) {
  }

  /**
   * onSelectChanged.
   */
  public void onSelectChanged(boolean rightToLeft) {
  }

  /**
   * onVisibleChanged.
   */
  public void onVisibleChanged(boolean visible) {
  }

  /**
   * onZoomChanged.
   */
  public void onZoomChanged(int zoomScale) {
  }

  /**
   * onLayoutChanged.
   */
  public void onLayoutChanged(int layoutScale) {
  }

  /**
   * onSizeChanged.
   */
  public void onSizeChanged(int paging) {
  }

  /**
   * onMarginChanged.
   */
  public void onMarginChanged(int scaling) {
  }

  /**
   * onDefaultChanged.
   */
  public void onDefaultChanged(short scaling) {
  }

  /**
   * onChartChanged.
   */
  public void onChartChanged(ChartDocument doc) {
  }

  /**
   * Stores the factor without an event or range check.
   */
  public void setZoomFactor(float zoomFactor) {
    this.zoomFactor = zoomFactor;
  }

  //----------------------------------------------------------
  //  Source interfaces
  //----------------------------------------------------------
  public PropertySink createCellLayout() {
    // These factory methods return null in this class, so callers must handle null or use a
    // subclass that overrides them.
    return null;
  }

  public ShapeFactory createRowLayout() {
    return null;
  }

  public ChartApplier createColumnLayout() {
    return null;
  }

  public ChartApplier createPrintLayout() {
    return null;
  }

  public PropertyCallback createDrawingLayout() {
    return null;
  }

  public ShapeHostProvider createChartLayout() {
    return null;
  }

  public ShapeHostProvider createMergeLayout(CellRange range) {
    return null;
  }

  public MessageListener createFilter(byte type, boolean fullRead) {
    return null;
  }

  @Override
  public final ShapeFormatProvider getOpenXmlContext() {
    // The workbook theme can be null; getColor checks for that before using it.
    return getBook().theme;
  }
}
