/*
 * Sorts the rows or columns of a sheet range by one or more keys, and carries the line contents,
 * comments and hyperlinks along with the sorted lines. sortRange checks the range and its merged
 * blocks and snapshots each cell's alignment, border and fill. It then runs sortSegment for the
 * primary key, and sortSubgroups re-sorts each run of equal values with the next key, recursively.
 * Each sortSegment call collects key values, quick-sorts them, rewrites the cells through a buffer
 * and fills startIndex and indexMap, which the comment and hyperlink movers read straight
 * afterwards. Keys must be added with addSortKey before sortRange.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.HyperlinkManager;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.util.CharOrderComparator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * CVSheet 에 대한 전체 소팅을 담당하는 클래스이다.
 */
public final class RangeSorter {

    /** Global string collator. */
    public static transient CharOrderComparator collator = null;

    /** User-defined list. */
    public String[] customOrder = null;

    /**
     * Holds SortKey objects in priority order: element 0 orders the whole range, and each later
     * element orders the runs left equal by the one before it.
     */
    protected Vector sortKeys = new Vector(3);

    protected CVSheet document = null;
    protected CalcBook documentData = null;
    protected boolean byRows = true;
    protected boolean caseSensitive = true;
    /**
     * A string made of exactly one of these characters is ranked by its position in this array
     * instead of by the collator, so "-" sorts before "_" and "_" before "!".
     */
    public static final char[] specialChars = {'-', '_',
              '!', '#', '$', '%', '&', '(', ')', '*', '@', '^', '+', '='};

    /**
     * Size of the merged block at the range's first cell: spanRows holds its column count and
     * spanCols its row count, and both are 1 when that cell is not merged.
     */
    protected transient int spanRows = 1;
    protected transient int spanCols = 1;
    /**
     * Set for each comparison in quickSort: true when the cell types alone settled the order,
     * false when the values must be compared.
     */
    protected transient boolean decided = false;
    protected transient FormatList cachedStyle = null;
    /**
     * startIndex is the first row of the whole range when sorting rows, or its first column when
     * sorting columns; indexMap is indexed from it.
     */
    protected transient int startIndex;
    protected transient int[] indexMap;

    boolean defaultFlag = true;

    boolean includeHidden = true;

    boolean includeFiltered = true;

    /**
     * Constructor for the RangeSorter object
     */
    public RangeSorter(CVSheet document, String[] customOrder, boolean byRows, boolean caseSensitive) {
        // customOrder may be null, and then no user list is consulted; byRows true moves whole
        // rows and reads keys down a column, while false moves columns and reads keys along a row.
        this.document = document;
        this.documentData = document.getWorkbook();
        this.customOrder = customOrder;
        this.byRows = byRows;
        this.caseSensitive = caseSensitive;
    }

    /**
     * Keys are used in the order added; sortRange needs at least one, since sortSegment reads
     * element 0 without checking.
     */
    public final void addSortKey(SortKey key) {
        this.sortKeys.addElement(key);
    }

    /**
     * Sort the specified range.
     */

    public final void sortRange(CellRange range) throws NonSortableException, CloneNotSupportedException{
        // null-ornot
        if (range == null)
            throw new NonSortableException("NO_LIST");
        // A range that is exactly one merged block has nothing to reorder.
        if (range.equals(document.getMergedRange(range.firstRow, range.firstCol))) {
            throw new NonSortableException("NO_LIST");
        }

        // lastRow, lastcol - max가 넘지 않아야 한다.
        int maxRow;
        int maxCol;

        // The end of the range is clamped to the maximum row and column the sheet reports, floored
        // at 0, and written back into the caller's CellRange, which every later step reads.
        int lastRow = range.lastRow;
        maxRow = Math.max(document.getMaxRow(), 0);
        if (lastRow >= maxRow) lastRow = maxRow;
        range.setLastRow(lastRow);

        int lastCol = range.lastCol;
        maxCol = Math.max(document.getMaxColumn(), 0);
        if (lastCol >= maxCol) lastCol = maxCol;
        range.setLastCol(lastCol);

        int firstRow = range.firstRow;
        short firstCol = range.firstCol;
        int lastRows = range.lastRow;
        short lastCols = range.lastCol;

        CellFormat cfmt;
        int r, c;

        cfmt = document.getCellFormat(firstRow, firstCol);
        MergedCells mr = document.mergedRanges;
        // The first cell's merged block sets the step size; for example, a block 2 rows high and 3
        // columns wide gives spanRows 3 and spanCols 2.
        if (cfmt.isLockedBit()) { //병합이면 시작셀이 wLockedBit 셋팅되있는 것을 이용한다.

            CellRange rr = mr.findRange(firstRow, firstCol);
            spanRows = rr.lastCol - rr.firstCol + 1;
            spanCols = rr.lastRow - rr.firstRow + 1;
        } else {
            spanRows = 1;
            spanCols = 1;
        }

        //merged cell의 유효성 검사.
        for (r = firstRow; r <= lastRows; r += spanCols) {
            for (c = firstCol; c <= lastCols; c += spanRows) {

                // The loop steps by block height down and by block width across, and every block
                // it lands on must have the same size as the first one, otherwise the sort is
                // refused.
                CellRange rr = document.getMergedRange(r, c);

                if (((rr.lastRow - rr.firstRow) + 1)  != spanCols || 
                        ((rr.lastCol - rr.firstCol) + 1) != spanRows)
                    throw new NonSortableException("INVALID_MERGED_CELL");
            }
        }
        // Alignment, border and fill are captured for every cell before any data moves, so the
        // loop at the end can restore them by position.
        CellFormatSnapshot[][] formats = new CellFormatSnapshot[lastRows - firstRow + 1][lastCols - firstCol + 1];
        byte[][] percentFormatByte = new byte[lastRows - firstRow + 1][lastCols - firstCol + 1];

        // format 백업용
        for (r = 0; r < (lastRows - firstRow + 1); r++)
            for (c = 0; c < (lastCols - firstCol + 1); ++c) {
                formats[r][c] = new CellFormatSnapshot(this);
                formats[r][c].capture(r + firstRow, c + firstCol);
                // format check
                percentFormatByte[r][c] = (byte)(document.isCellPercent(r + firstRow, c + firstCol)? 1:0);
            }

        // The primary sort covers the whole range in the chosen direction and returns the runs of
        // equal primary-key values, each as a Point of first and last line.
        Vector decomp;
        if (byRows)
            decomp = sortSegment(firstRow, lastRows, range, 0);
        else
            decomp = sortSegment(firstCol, lastCols, range, 0);

        // Partition using other sort keys
        if (this.sortKeys.size() >= 2)
            sortSubgroups(1, decomp, range);

        // Restoring the snapshots puts the captured alignment, border and fill values back on each
        // position, whatever those parts became when the cells were moved.
        for (r = 0; r < (lastRows - firstRow + 1); r++)
            for (c = 0; c < (lastCols - firstCol + 1); ++c)
                formats[r][c].apply(r + firstRow, c + firstCol);
    }

    /**
     * 각각의 구역에 대해서 정렬한다.
     *
     * @param level  the sort key index
     * @param spans  the runs of equal values
     * @param textAdj  the range being sorted
     */
    private void sortSubgroups(int level, Vector spans, CellRange textAdj) throws CloneNotSupportedException{
        // Recursion ends once every key has been used.
        if (level >= sortKeys.size())
            return;

        int n = spans.size();
        int i;
        for (i = 0; i < n; i++) {

            Point p = (Point) spans.elementAt(i);
            // Each run of lines that tied on the previous key is sorted by the key at this level,
            // and the ties it leaves go one level deeper; level is raised for the call and lowered
            // after it, so the next run uses the same key.
            Vector subspans = sortSegment(p.x, p.y, textAdj, level);
            sortSubgroups(++level, subspans, textAdj);
            --level;
        }
    }

    /**
     * 인자로 넘어온 구간에 대해서, 인덱스와 형식을 알아내서 정렬한다. - 1. 인덱스의 크기에 주목한다. 그 인덱스의 자리 2. 형식에 따라서 그 형식을 구분한다. (double,
     * string, bool, empty) 3. 퀵 소트를 한다.
     *
     * @param firstIndex  the first index
     * @param lastIndex  the last index
     * @param range  the range being sorted
     * @param level  the sort key index
     * @return  the equal runs
     */
    private Vector sortSegment(int firstIndex, int lastIndex, CellRange range, int level)
                        throws CloneNotSupportedException{
        // startIndex and indexMap are instance state. moveCellObjects and moveCellFormats read
        // them as a mapping from each line of the range to the line it was sorted into.
        startIndex = byRows ? range.firstRow : range.firstCol;

        // indexMap spans the whole range, not just this segment, and starts as the identity, so
        // lines outside the segment or skipped as hidden map to themselves.
        indexMap = new int[(byRows ? range.lastRow : range.lastCol) - startIndex + 1];
        for (int i = 0; i < indexMap.length; ++i)
            indexMap[i] = i + startIndex;

        SortKey key = (SortKey) this.sortKeys.elementAt(level);
        boolean ascending = key.ascending;
        int index = key.sortIndex;
        includeHidden = document.sortSettings.includeHidden;
        includeFiltered = document.sortSettings.includeFiltered;

        ArrayList indices = new ArrayList();
        ArrayList cells = new ArrayList();
        // indices receives the numbers of the non-hidden lines in their original order, and cells
        // receives one Object[]{line, value, type} per such line.
        collectCells(indices, cells, firstIndex, lastIndex, byRows, index);

        // 데이터 정렬
        if (indices.size() > 0 && cells.size() > 0) {
            // After sorting, the k-th entry of cells names the line whose contents go to the line
            // at position k of indices.
            quickSort(cells, 0, cells.size() - 1, byRows, ascending);
            applySortedCells(range, indices, cells, byRows);
            for (int k = 0; k < cells.size(); ++k)
                indexMap[((Integer) ((Object[]) cells.get(k))[0]).intValue() - startIndex] = ((Integer) indices.get(k)).intValue();
            indices.clear();
            cells.clear();
        }

        // Both movers read the indexMap just filled, so they must run after applySortedCells and
        // before the next sortSegment resets the map.
        moveCellObjects(range);
        moveCellFormats(range);

        // Runs are read from the key line after the rewrite, so they describe the sorted order.
        return findEqualRuns(firstIndex, lastIndex, index);
    }

    /**
     * 소트할 값들을 생성한다.
     */
    private void collectCells(ArrayList indices, ArrayList cells, int startIndex, int endIndex, boolean byRows, int index) {
        int v;
        Object value;
        short type;

        // Hidden rows or columns are left out entirely, so they neither take part in the order nor
        // receive another line's contents.
        for (int i = startIndex; i <= endIndex; ++i) {
            if (byRows) {
                Cell row = document.getRowInfo(i);
                if (row != null && row.isHidden()) continue;
            } else {
                OutlineRange range = ((ColumnList) document.getColumnModel()).getRange(i);
                if (range != null && range.isHidden()) continue;
            }
            
            // The key cell is at (i, index) when sorting rows and at (index, i) when sorting
            // columns.
            type = document.getCellType(byRows ? i : index, byRows ? index : i);
            value = null;

            // Type 0 gives a null value, which getValueType ranks after everything else in both
            // directions.
            if (type == 0)
                value = null;
            else if (type == 3) {

                value = document.getCellValue(byRows ? i : index, byRows ? index : i);
            } else {

                // 날짜, 시간형식은 문자형식으로 더해준다.
                boolean dateOrTimeFormat = false;

                int rowIndex = (byRows ? i : index);
                int colIndex = (byRows ? index : i);

                // Only when a custom order is set, and only for cells that isCellLocked reports
                // false for, is the number format inspected; a date or time code makes the cell
                // contribute its displayed text, so it can match list entries as a string.
                if (customOrder != null && !document.isCellLocked(rowIndex, colIndex)) {
                    CellFormat cellFormat = document.getCellFormat(rowIndex, colIndex);
                    FormatCode format =
                            (FormatCode)documentData.xfTable.getFormat(cellFormat.fontIndex);
                    v = documentData.cellFormats.typeOf(format.bytes);

                    // !dateFormat + !timeFormat = number; time formats are of the date kind
                    if (CellFormatTable.isDateCode(v)) {
                        dateOrTimeFormat = true;
                    }
                }
                // Other cells give their text when marked and otherwise their number as a Double,
                // through getCellValue.
                value = dateOrTimeFormat ? document.getCellText(byRows ? i : index, byRows ? index : i) :
                                            getCellValue(byRows ? i : index, byRows ? index : i);
            }
            indices.add(Integer.valueOf(i));
            cells.add(new Object[]{ Integer.valueOf(i), value, Short.valueOf(type) });
        }
    }

    /**
     * 정렬 한다. - 1. 비용고려하지 않고 하는 퀵소트. 2. 값의 비교는 기본 콤패어 다르다.
     */
    private void quickSort(ArrayList cells, int start, int end, boolean byRows, boolean ascending) {
        int i, j, m;

        // Partitions around the last element as pivot, recurses into the left part and loops on
        // the right part, so only the left partitions add recursion depth.
        while (end > start) {
            j = start - 1;

            boolean equal = false;
            for (i = start; i < end; i++) {
                short firstType = ((Short) ((Object[])cells.get(i))[2]).shortValue();
                short secondType = ((Short) ((Object[])cells.get(end))[2]).shortValue();

                this.decided = true;
                int result = 0;
                // An empty cell on either side leaves the decision to the value ranks; type 4 goes
                // after every other non-empty type, and this is not reversed for descending order.
                if (firstType == 0 || secondType == 0) {
                    this.decided = false;
                    result = 0;
                } else {
                    if (firstType == 4) {
                        if (secondType == 4)
                            result = 0;
                        else
                            result = 1;
                    } else {
                        if (secondType == 4)
                            result = -1;
                        else
                            this.decided = false;
                    }
                }

                if (this.decided == false) {
                    Object v1 = ((Object[])cells.get(i))[1];
                    Object v2 = ((Object[])cells.get(end))[1];
                    // Values of different classes are decided by rank alone and are never negated,
                    // because getValueType already uses a table for each direction; for example,
                    // an ascending number against text gives 0 - 1 = -1, so the number goes first.
                    m = getValueType(v1, ascending);
                    m -= getValueType(v2, ascending);

                    result = m;
                    if (m == 0) {
                        // With a custom order, numbers are matched as trimmed strings and other
                        // values are uppercased when case-insensitive; listed values precede
                        // unlisted ones, two listed values follow list order, and two unlisted
                        // ones fall back to compareValues.
                        if (customOrder != null && v1 != null && v2 != null) {
                            String userList1;
                            String userList2;
                            if (v1 instanceof Double)
                                userList1 = RangeSorter.trimNumber((Double) v1);
                            else
                                userList1 = caseSensitive ? v1.toString() : v1.toString().toUpperCase();
                            if (v2 instanceof Double)
                                userList2 = RangeSorter.trimNumber((Double) v2);
                            else
                                userList2 = caseSensitive ? v2.toString() : v2.toString().toUpperCase();

                            int index1 = this.indexOfCustomOrder(userList1);
                            int index2 = this.indexOfCustomOrder(userList2);

                            if (index1 == -1) {
                                if (index2 == -1)
                                    result = compareValues(v1, v2);
                                else
                                    result = 1;
                            } else
                                if (index2 == -1)
                                    result = -1;
                                else
                                    result = index1 - index2;

                        } else
                            result = compareValues(v1, v2);

                        // Only comparisons within one value class are reversed here; for
                        // descending order this also puts listed custom values after unlisted ones
                        // and walks the list backwards.
                        if (!ascending)
                            result = -result;
                    }
                }

                //컴패어한 결과를 운용한다.
                if (result < 0)
                {
                    // Smaller elements are swapped into the left region that ends at j.
                    j++;
                    RangeSorter.swap(cells, j, i);
                }
                else if (result == 0)
                {
                    // Ties alternate: every second element equal to the pivot joins the left
                    // region, so long runs of equal keys split across both sides; the relative
                    // order of equal keys is therefore not kept.
                    if (equal)
                    {
                        j++;
                        RangeSorter.swap(cells, j, i);
                    }
                    equal = !equal;
                }
            }
            // The pivot goes to the slot just after the left region, which is its final position.
            RangeSorter.swap(cells, j + 1, end);
            m = j + 1;
            quickSort(cells, start, m - 1, byRows, ascending);
            start = m + 1;
        }
    }


    /**
     * 정렬된 셀을 실제 적용한다. 1. 임시로 셀의 값을 넣을 곳을 만든다. 2. 정렬 순서대로 입력 값을 넣는다. 3. 값을 입력한다.
     */
    private void applySortedCells(CellRange range, ArrayList indices, ArrayList cells, boolean byRows) 
                        throws CloneNotSupportedException{

        // 데이터를 임시로 옮길 버퍼를 만든다.
        int[] dims = new int[2];
        // The buffer has one row per sorted line and one column per cell across a line when
        // sorting rows, and the transposed shape when sorting columns.
        dims[0] = (byRows ? cells.size() : range.rowCount());
        dims[1] = (byRows ? range.colCount() : cells.size());
        CellAttributeAccessor[][] objs = new CellAttributeAccessor[dims[0]][dims[1]];

        // firstRow and lastCol bound the positions across a line: columns when sorting rows, rows
        // when sorting columns.
        int firstRow = byRows ? range.firstCol : range.firstRow;
        int lastCol = byRows ? range.lastCol : range.lastRow;
        
        int si;

        Iterator iter = cells.iterator();
        // The first pass reads every source line, in sorted order, into the buffer before anything
        // is written, since writing in place would overwrite lines not yet read.
        for (int i = 0; i < indices.size(); ++i) {
            si = ((Integer) ((Object[])iter.next())[0]).intValue();
            for (int j = firstRow; j <= lastCol; ++j) {
                int ri = (byRows ? si : j);
                int ci = (byRows ? j : si);

                CellAttributeAccessor accessor = document.getCell(ri, ci);
                // Non-empty cells are stored as clones, while empty or null accessors are stored
                // as they are.
                if (accessor != null && !accessor.isEmpty()) {
                    //empty가 아닌 경우에만.
                    accessor = (CellAttributeAccessor) accessor.clone();
                }
                objs[(byRows ? i : j - firstRow)][(byRows ? j - firstRow : i)] = accessor;
            }
        }

        // 데이터 대입
        int columnIndex = 0;
        int rowIndex = 0;

        // The second pass writes buffer line k into the k-th line of indices, the original order
        // of the non-hidden lines, so hidden lines are never overwritten.
        iter = indices.iterator();
        while (iter.hasNext()) {
            si = ((Integer) iter.next()).intValue();
            for (int j = firstRow; j <= lastCol; ++j) {
                int ri = (byRows ? si : j);
                int ci = (byRows ? j : si);

                CellAttributeAccessor accessor = objs[rowIndex][columnIndex];
                document.setCellObject(ri, ci, accessor);
                if (byRows) columnIndex++;
                else rowIndex++;
            }

            // After each line the line counter advances and the counter across the line resets.
            if (byRows) {
                columnIndex = 0;
                rowIndex++;
            } else {
                columnIndex++;
                rowIndex = 0;
            }
        }
    }
    
    /**
     * Swap array entries
     */
    private final static void swap(ArrayList cells, int dest, int src) {
        Object[] temp = (Object[]) cells.get(dest);
        cells.set(dest, cells.get(src));
        cells.set(src, temp);
    }

    /**
     * Move hyperlinks
     */
    private void moveCellFormats(CellRange range) {

        HyperlinkManager mgr = document.hyperlinkManager;

        // All moves are recorded from the original positions first and applied afterwards, so a
        // link moved onto a cell that is scanned later is not picked up and moved a second time.
        ArrayList moves = new ArrayList();
        for (int i = range.firstRow; i <= range.lastRow; ++i) {
            for (int j = range.firstCol; j <= range.lastCol; ++j) {
                Hyperlink format = mgr.findHyperlink(i, j);
                if (format != null) {

                    int k, m;
                    if (byRows) {

                        // indexMap gives the line each source line was sorted into. Lines that
                        // did not move map to themselves, so no move is recorded for them.
                        int of = i - startIndex;
                        k = indexMap[of];
                        m = j;
                    } else {
                        int of = j - startIndex;
                        m = indexMap[of];
                        k = i;
                    }

                    if ((i != k) || (j != m)) {
                        CellMove move = new CellMove(this, format, k, m);
                        moves.add(move);
                    }
                }
            }
        }

        // Move 적용
        for (int i = 0; i < moves.size(); ++i) {
            CellMove move = (CellMove)moves.get(i);
            Hyperlink format = move.format;
            int x = move.row, y = move.col;

            // Each link is removed, and a clone is added whose range covers only the destination
            // cell.
            mgr.removeHyperlink(format);
            Hyperlink format2 = (Hyperlink)format.clone();
            format2.range = new CellRange(x, y, x, y);
            mgr.addHyperlink(format2);
        }
    }

    private Object getCellValue(int r, int c) {

        // Marked cells give their text and others their number boxed as a Double; findEqualRuns
        // relies on equals between these objects to detect equal keys.
        return document.isCellMarked(r, c)
                    ? document.getCellText(r, c)
                        : new Double(document.getCellNumber(r, c));
    }

    /**
     * Move comments
     */
    private void moveCellObjects(CellRange range) {

        CommentManager cmtMgr = document.getCommentManager();
        // As with hyperlinks, moves are collected from the original positions before any comment
        // is changed.
        ArrayList moves = new ArrayList();
        for (int i = range.firstRow; i <= range.lastRow; ++i) {
            for (int j = range.firstCol; j <= range.lastCol; ++j) {

                CommentInfo2 comment = cmtMgr.findAt(i, j);
                if (comment != null) {

                    int k;
                    int m;
                    if (byRows) {

                        int of = i - startIndex;
                        k = indexMap[of];
                        m = j;
                    } else {

                        int of = j - startIndex;
                        m = indexMap[of];
                        k = i;
                    }

                    if ((i != k) || (j != m)) {
                        ObjectMove move = new ObjectMove(this, comment, k, m);
                        moves.add(move);
                    }
                }
            }
        }

        // move 적용
        List newValues = new ArrayList(moves.size());

        for (int i = 0; i < moves.size(); ++i) {
            ObjectMove move = (ObjectMove)moves.get(i);

            CommentInfo2 comment = move.comment;
            if (comment.row != move.row || move.comment.column != move.col) {

                // The old comment is removed at once, but its replacement is queued and added only
                // after every move has been processed, so no comment is added while another still
                // sits at its destination.
                cmtMgr.remove(move.comment);
                int x = move.row;
                int y = move.col;

                IShape s = comment.shape;
                // The replacement keeps the sequence, text and shape of the original; only its
                // position changes.
                CommentInfo2 newComment = new CommentInfo2(comment.sequence, x, y, comment.text, s);
                newComment.row = x;
                newComment.column = (short) y;
                newValues.add(newComment);

                ShapeBounds sb = (ShapeBounds)s.getBounds();
                CellAnchor ca = sb.anchor;

                CellRange sbRange = new CellRange(ca.firstRow, ca.firstCol, ca.lastRow, ca.lastCol);
                // The shape's anchor shifts by the same row and column distance as the comment and
                // keeps its size and offsets; for example, a comment moving from row 5 to row 7
                // with its box on rows 4 to 8 is re-anchored on rows 6 to 10.
                int rowGap = x - comment.row;
                int colGap = y - comment.column;

                int newFirstRow = sbRange.firstRow + rowGap;
                int newFirstCol = sbRange.firstCol + colGap;

                int rowCount = sbRange.rowCount();
                int colCount = sbRange.colCount();

                boolean fixedTopLeft = !sbRange.isStartFixed();
                boolean fixedBottomLeft = !sbRange.isEndFixed();

                sbRange.setRangeWithFlags(fixedTopLeft, newFirstRow,
                                          fixedBottomLeft, newFirstCol,
                                          !sbRange.isFullRow(), newFirstRow + rowCount - 1,
                                          !sbRange.isFullColumn(), newFirstCol + colCount - 1);

                CellAnchor anchor = new CellAnchor(sbRange.firstRow, ca.firstRowOffset, sbRange.firstCol, ca.firstColOffset,
                                             sbRange.lastRow, ca.lastRowOffset, sbRange.lastCol, ca.lastColOffset);
                s.setBounds(new ShapeBounds(anchor));

            }
        }
        // Queued comments are added only now, after all removals.
        for (Iterator iterator = newValues.iterator(); iterator.hasNext();) {
            CommentInfo2 comment = (CommentInfo2) iterator.next();
            cmtMgr.add(comment);
        }
    }

    /**
     * Finds the runs of consecutive equal values in the sort key line.
     *
     * @param firstIndex  the first index
     * @param lastIndex  the last index
     * @param index index to sort
     * @return  the vector
     */
    private Vector findEqualRuns(int firstIndex, int lastIndex, int index) {
        Vector run = new Vector();

        // previous starts as a fresh Object, so the first cell never counts as equal to it.
        Object previous = new Object();
        int last = 0;
        int i;
        int j;
        
        if (byRows) {
            boolean equal = false;

            for (i = firstIndex; i <= lastIndex; ++i) {
                // Scanning stops at the first blank key cell and closes any open run, so lines
                // from there on are not grouped.
                if (document.isCellBlank(i, index)) {
                    if (equal)
                        run.addElement(new Point(last, i - 1));
                    return run;
                }
                
                boolean next = false; // same with previous object.

                Object text = getCellValue(i, index);
                next = previous.equals(text);

                if (!next) {
                    if (equal)
                        run.addElement(new Point(last, i - 1));
                    equal = false;
                    last = i; // first
                } else {
                    
                    // A run still open at the last line is closed here, since no later unequal
                    // value will close it.
                    if (i == lastIndex)
                        run.addElement(new Point(last, i));
                    
                    equal = true;
                }

                previous = text;

            }
        } else {
            boolean equal = false;
            for (j = firstIndex; j <= lastIndex; ++j) {
                // When sorting columns, a cell of type 0 ends the scan, matching the empty check
                // used in collectCells.
                if (document.getCellType(index, j) == 0) {
                    if (equal)
                        run.addElement(new Point(last, j - 1));
                    return run;
                }
                
                boolean next = false; // same with previous object.

                Object text = getCellValue(index, j);
                next = previous.equals(text);

                if (!next) {
                    if (equal) {
                        run.addElement(new Point(last, j - 1));
                    }
                    equal = false;
                    last = j; // first
                } else {
                    if (j == lastIndex)
                        run.addElement(new Point(last, j));
                    
                    equal = true;
                }

                previous = text;

            }
        }
        return run;
    }

    /**
     * value 의 변수형을 구분하여서 상수를 반환한다.
     *
     * @param value  소팅을 하려는 값.
     * @param flag   정렬방향.
     * @return   value 의 변수형을 숫자로 변환한 값.
     */
    private static byte getValueType(Object value, boolean flag) {
        byte type;

        // Ascending ranks numbers, then text, then other objects; descending ranks other objects,
        // then text, then numbers; null and empty text rank 3 in both directions, so they go last
        // either way.
        if (flag) {
            if (value == null || value.equals(""))
                type = 3;
            else if (value instanceof Double)
                type = 0;
            else if (value instanceof String)
                type = 1;
            else
                type = 2;
        } else {
            if (value == null || value.equals(""))
                type = 3;
            else if (value instanceof Double)
                type = 2;
            else if (value instanceof String)
                type = 1;
            else
                type = 0;
        }

        return type;
    }

    /**
     * 값과 값을 비교한다.
     */
    private int compareValues(Object first, Object second) {

        int result = 0;
        int fc = -1;
        int sc = -1;

        // Two empty values tie.
        if ((first == null || "".equals(first)) && (second == null || "".equals(second)))
            result = 0;
        else if (first instanceof Boolean && second instanceof Boolean) {
            // Booleans order false before true and go after any non-Boolean value.
            boolean firstBool = ((Boolean)first).booleanValue();
            boolean secondBool = ((Boolean)second).booleanValue();

            if (firstBool && !secondBool)
                result = 1;
            else if (firstBool == secondBool)
                result = 0;
            else
                result = -1;
        } else if (first instanceof Boolean)
            result = 1;             // be later than all values
        else if (second instanceof Boolean)
            result = -1;
        else if (first instanceof Double && second instanceof Double) {
            // Numbers compare by the sign of their difference, and a number against text ranks
            // after the text.
            double d = (((Double) first).doubleValue()) - (((Double) second).doubleValue());

            if (d < 0)
                result = -1;
            else if (d == 0)
                result = 0;
            else
                result = 1;
        } else if (first instanceof Double && second instanceof String)
            result = 1;
        else if (first instanceof String && second instanceof Double)
            result = -1;
        else {
            // The remaining values are compared as uppercase strings for the special-character
            // check.
            String firstString = first.toString().toUpperCase();
            String secondString = second.toString().toUpperCase();

            if (firstString.length() == 0)
                fc = -1;
            else
                fc = indexOfSpecialChar(firstString.charAt(0));

            if (secondString.length() == 0)
                sc = -1;
            else
                sc = indexOfSpecialChar(secondString.charAt(0));

            // in case of "* test" vs. "* zagreb"
            if ((firstString.length() != 1) || (secondString.length() != 1)) {
                // The special-character order applies only when both strings are exactly one
                // character, so "* test" and "* zagreb" go to the collator instead; for example,
                // "#" against "*" gives 3 - 9 = -6.
                fc = -1;
                sc = -1;
            }

            if (fc != -1 && sc != -1)
                result = fc - sc;
            else {
                // The formatter is kept in the shared static field, and its useCharOrder flag is
                // set before each compare, so the flag matches this sorter's case setting.
                collator = CalcEnvironment.getNumberFormatter();
                if (caseSensitive) {
                    //대소문자를 구별하는 경우이다.

                    collator.useCharOrder = true;
                    result = collator.compare(first, second);

                    // When the collator ties the original objects, their toString forms are
                    // compared and the result is reversed.
                    if (result == 0) { //다른 대소문자 차이 스트링이 들어왔을 때.
                        String f = first.toString();
                        String s = second.toString();
                        result = -collator.compare(f, s);
                    }
                } else { //대소문자를 구별하지 않은 경우.
                    collator.useCharOrder = false;
                    result = collator.compare(firstString, secondString);
                }
            }
        }
        return result;
    }

    /**
     * 인자의 해당 문자가 인덱스에 몇번째인지 찾는다.
     */
    private static int indexOfSpecialChar(char c) {
        for (int i = 0; i < specialChars.length; i++) {
            if (c == specialChars[i])
                return i;
        }
        return -1;
    }

    /**
     * 인자의 해당 문자가 사용자 리스트순서에서 몇 번째인지 찾는다.
     */
    private int indexOfCustomOrder(String value) {
        if (customOrder != null) {
            for (int i = 0; i < customOrder.length; i++) {
                String tempValue = customOrder[i];
                // List entries are uppercased when case-insensitive, to match the uppercased value
                // built in quickSort; the first matching position is returned, so a duplicate in
                // the list resolves to its first occurrence.
                if (!caseSensitive) tempValue = tempValue.toUpperCase();

                if (tempValue.equals(value))
                    return i;
            }
            return -1;
        }
        return -1;
    }

    /**
     * 숫자객체를 받아서 문자열의 형태로 리턴한다. 일의 자리수와 소숫점의 구분만을 이용해서 끝자리가 0이면, 지운다.
     *
     * @param number  the number
     * @return  the string
     */
    private static String trimNumber(Double number) {
        // Trailing zeros, and then a bare decimal point, are stripped from Double.toString; for
        // example, 3.0 gives "3.0", then "3.", then "3", while 2.5 stays "2.5", so a list entry
        // written as a whole number can match.
        String str = number.toString();

        if (str.indexOf('.') != -1) {
            StringBuffer buff = new StringBuffer(str);
            boolean f = false;

            while (!f) {
                char endChar = buff.charAt(buff.length() - 1);
                if (endChar == '0')
                    buff.setLength(buff.length() - 1);
                else if (endChar == '.') {
                    buff.setLength(buff.length() - 1);
                    f = true;
                } else
                    f = true;
            }
            str = buff.toString();
            buff = null;
        }

        return str;
    }
}
