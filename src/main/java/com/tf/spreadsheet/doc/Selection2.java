/*
 * A selection made of one or more CellRange tokens, plus an active cell kept in the first corner
 * of activeRange and the index of the current range. Every setter that replaces the ranges resets
 * currentRangeIndex to 0. clone, copy and duplicate all return copySelection, so each copy carries
 * the active cell and the index along with the ranges.
 */
package com.tf.spreadsheet.doc;

import java.util.Iterator;

public final class Selection2 extends SheetRegion implements Cloneable {

  public int currentRangeIndex;
  /**
   * Only firstRow and firstCol are read as the active cell.
   */
  public CellRange activeRange = new CellRange();

  @Override
  public final Object clone() {
    return copySelection();
  }

  @Override
  public final TokenList copy() {
    return copySelection();
  }

  @Override
  public final SheetRegion duplicate() {
    return copySelection();
  }

  public Selection2() {
  }

  public Selection2(int row, int column) {
    setCell(row, column);
  }

  public Selection2(int srow, int scolumn, int srow1, int scolumn1) {
    setRangeBounds(srow, scolumn, srow1, scolumn1);
  }

  public Selection2(int sheetIdx, CellRange g2dr_Range) {
    super(sheetIdx, g2dr_Range);
  }

  public Selection2(CellRange range) {
    setRangeBounds(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
  }

  public final void setRange(CellRange range) {
    setRangeBounds(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
  }

  private void setRangeBounds(int i, int j, int k, int l) {
    // The active cell is set first; setRange then replaces the ranges and resets the current
    // index.
    activeRange.setCell(i, j);
    setRange(i, j, k, l);
  }

  /**
   * Range를 새로 설정했었어도 multi-range 중 어떤 range를 active range로 사용했건, single range로의 set은 첫번째 것을 ref로 쓴다.
   */
  @Override
  public final void setCell(int row, int col) {
    activeRange.setCell(row, col);
    super.setCell(row, col);
    currentRangeIndex = 0;
  }

  public final void setArea(boolean fixRow1, int row1, boolean fixCol1, int col1, boolean fixRow2, int row2, boolean fixCol2, int col2) {
    // Replaces all ranges with one range carrying the four fixed flags, and puts the active cell
    // at its first corner.
    clearTokens();
    super.addRangeWithFlags(fixRow1, row1, fixCol1, col1, fixRow2, row2, fixCol2, col2);
    currentRangeIndex = 0;
    activeRange.setCell(row1, col1);
  }

  @Override
  public final void setRange(int firstRow, int firstCol, int lastRow, int lastCol) {
    super.setRange(firstRow, firstCol, lastRow, lastCol);
    currentRangeIndex = 0;
  }

  public final CellRange currentRange() {
    // An index outside the token list gives null; with no ranges at all, index 0 also gives null.
    if (currentRangeIndex < 0 || currentRangeIndex >= tokens.size()) {
      return null;
    }
    return get(currentRangeIndex);
  }

  // Method of TokenList
  @Override
  public final boolean isConstant() {
    // True when every range is a single cell, and also for an empty selection.
    for (Iterator itr = tokens.iterator(); itr.hasNext();) {
      if (!((CellRange) itr.next()).isSingleCell()) { return false; }
    }
    return true;
  }

  public final int activeRow() {
    return activeRange.firstRow;
  }

  public final int activeCol() {
    return activeRange.firstCol;
  }

  public final void setActiveCell(int row, int col) {
    activeRange.setCell(row, col);
  }

  public final boolean containsRow(SheetLimits workBook, int column) {
    for (Iterator itr = tokens.iterator(); itr.hasNext();) {
      final CellRange range = (CellRange) itr.next();
      // True only when some range covers every row of the sheet limits and its columns include the
      // given one, that is, when a whole column containing it is selected.
      if (range.spansAllRows(workBook) && range.firstCol <= column && range.lastCol >= column) { 
        return true; 
      }
    }
    return false;
  }

  public final boolean isSingleRangeOf(SheetLimits workBook) {
    // Needs exactly one non-array range, and that range must cover the whole sheet.
    if (getNonArrayCount() != 1) {
      return false;
    }
    return get(0).isWholeSheet(workBook);
  }

  /**
   * Returns string description of this selection.
   */
  @Override
  public final String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("[SELECTION INTERNAL STATE START]-------------------\n");
    buf.append("Sheet Index : " + sheet + "\n");
    buf.append("Current Range Index : " + currentRangeIndex + "\n");
    buf.append("Active Row Index : " + activeRow() + "\n");
    buf.append("Active Col Index : " + activeCol() + "\n");
    int index = 0;
    for (Iterator itr = tokens.iterator(); itr.hasNext();) {
      buf.append(index + " : ");
      buf.append(((CellRange) itr.next()).toString());
      buf.append('\n');
      index++;
    }
    buf.append("[SELECTION INTERNAL STATE END]---------------------\n");

    return buf.toString();
  }

  /**
   * Returns whether this range is equal to the specified object.
   */
  @Override
  public final boolean equals(Object obj) {
    boolean bEquals = false;
    bEquals = super.equals(obj);
    if (!(obj instanceof Selection2)) {
      return false;
    }
    final Selection2 sel2 = (Selection2) obj;
    if (!bEquals) {
      return false;
    }
    // Beyond the ranges, only the active cell corner and the current index are compared; the rest
    // of activeRange is ignored.
    if (activeRange.firstRow != sel2.activeRow() || activeRange.firstCol != sel2.activeCol()) {
      return false;
    }
    if (currentRangeIndex != sel2.currentRangeIndex) {
      return false;
    }

    return true;
  }

  public final Selection2 copySelection() {
    // The constructor seeds the active cell through setCell; the ranges, the full activeRange and
    // the index are then copied over it.
    final Selection2 sel2 = new Selection2(activeRange.firstRow, activeRange.firstCol);
    sel2.sheet = sheet;
    super.copyInto(sel2);
    sel2.activeRange.copyFrom(activeRange);
    sel2.currentRangeIndex = currentRangeIndex;

    return sel2;
  }
}
