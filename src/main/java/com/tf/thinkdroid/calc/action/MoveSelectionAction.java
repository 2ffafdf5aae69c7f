package com.tf.thinkdroid.calc.action;

import android.view.KeyEvent;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Handles arrow keys, moving the single-cell selection to the next visible cell while treating
 * merged ranges as one cell.
 */
public final class MoveSelectionAction extends CalcActionBase {
  private CellRange cellRange = new CellRange();

  public MoveSelectionAction(TFActivity activity, int key) {
    super(activity, key);
  }

  @Override
  protected void doIt(ActionExtras extras) {
    // The key code is read from the "moveKeyCode" extra, so it must be present as an Integer.
    if (extras == null) {
      return;
    }

    boolean updateSelection = false;
    int keyCode = ((Integer) extras.getExtra("moveKeyCode")).intValue();
    BookView bookView = getCalcActivity().getCurrentBookView();

    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
      {
      CVSheet sheet = bookView.sheet;
      
      Selection2 selection = sheet.getSelection();
      int activeRow = selection.activeRow();
      int activeCol = selection.activeCol();
      activeCol = resolveMergedEdge(sheet, activeRow, activeCol, false, false);
      // selection 이  merge 된 셀 중간으로 들어와하 하는 경우가 있다 예로 C2:D2 셀 선택 상태에서
      // 화살표를 누르면 activeCol 은 C 가 된다. C 는 C2:D2가 merge된 셀이라 이동에 제한을 받아야 하지만
      // C로 이동 하려한다. 해당 문제를 방지 하기위해서 merged cell의 firstCol 로 교정 해 준다.
      cellRange.setBounds(activeRow, activeCol, activeRow, activeCol);
      CellRange activeMerge = sheet.mergedRanges.findOverlap(cellRange);
      int destCol = (activeMerge != null && activeMerge.firstCol >= 0) ? activeMerge.firstCol
              : activeCol;
      do {
        // Going left stops at column 0; column 0 is taken without checking whether it is hidden.
        if (--destCol <= 0) {
          destCol = 0;
          break;
        }
        // skip hidden column
      } while (sheet.isColumnHidden(destCol));

      // The move happens only when canMove is false, so a target inside the same merged range is
      // ignored.
      if (!canMove(sheet, activeRow, activeCol, activeRow, destCol)) {
        moveCursor(sheet, selection, new CellRange(activeRow, destCol, activeRow, destCol));
        updateSelection = true;
      }
      } break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
      {
      CVSheet sheet = bookView.sheet;
      
      Selection2 selection = sheet.getSelection();

      int activeRow = selection.activeRow();
      int activeCol = selection.activeCol();
      activeCol = resolveMergedEdge(sheet, activeRow, activeCol, false, true);

      short maxCol = sheet.getBook().getMaxColumn();
      boolean visibleDest = false;
      int destCol = activeCol;
      // Going right stops at the maximum column, even if that column is hidden.
      while (destCol < maxCol && !visibleDest) {
        destCol++;
        if (!sheet.isColumnHidden(destCol)) {
          visibleDest = true;
        }
      }
      if (!canMove(sheet, activeRow, activeCol, activeRow, destCol)) {
        moveCursor(sheet, selection, new CellRange(activeRow, destCol, activeRow, destCol));
        updateSelection = true;
      }
      } break;
      case KeyEvent.KEYCODE_DPAD_UP:
      {
      CVSheet sheet = bookView.sheet;
      
      Selection2 selection = sheet.getSelection();
      
      int activeRow = selection.activeRow();
            int activeCol = selection.activeCol();
            activeRow = resolveMergedEdge(sheet, activeRow, activeCol, true, false);
            // selection 이  merge 된 셀 중간으로 들어와하 하는 경우가 있다 예로 C2:D2 셀 선택 상태에서
            // 화살표를 누르면 activeCol 은 C 가 된다. C 는 C2:D2가 merge된 셀이라 이동에 제한을 받아야 하지만
            // C로 이동 하려한다. 해당 문제를 방지 하기위해서 merged cell의 firstCol 로 교정 해 준다.
            short firstCol = selection.currentRange().firstCol;
            short lastCol = selection.currentRange().lastCol;
            cellRange.setBounds(activeRow, firstCol, activeRow, lastCol);
            
            CellRange activeRange = sheet.mergedRanges.findOverlap(cellRange);
            int destRow = (activeRange != null && activeRange.firstRow >= 0) ? activeRange.firstRow : activeRow;
      do {
        if (--destRow <= 0) {
          destRow = 0;
          break;
        }
        // skip hidden row
      } while (sheet.isRowHidden(destRow));

      if (!canMove(sheet, activeRow, activeCol, destRow, activeCol)) {
        moveCursor(sheet, selection, new CellRange(destRow, activeCol, destRow, activeCol));
        updateSelection = true;
      }
      } break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
      {
      CVSheet sheet = bookView.sheet;
      
      Selection2 selection = sheet.getSelection();
      
      int activeRow = selection.activeRow();
      int activeCol = selection.activeCol();
            /* selection 이  merge 된 셀 중간으로 들어와하 하는 경우가 있다 예로 C2:D2 셀 선택 상태에서
             * 화살표를 누르면 activeCol 은 C 가 된다. C 는 C2:D2가 merge된 셀이라 이동에 제한을 받아야 하지만
             * C로 이동 하려한다. 해당 문제를 방지 하기위해서 merged cell의 firstCol 로 교정 해 준다.
             */
      activeRow = resolveMergedEdge(sheet, activeRow, activeCol, true, true);
            // merge 된 셀에 모두 대응하기 위해서 activeRow 의 활성화 된 maxRow 를 구한다. A1:B4
            // 같은 경우에는 A4 로 이동 되어야 한다.
            short firstCol = selection.currentRange().firstCol;
            short lastCol = selection.currentRange().lastCol;
            cellRange.setBounds(activeRow, firstCol, activeRow, lastCol);

            CellRange activeRange = sheet.mergedRanges.findOverlap(cellRange);
            // Going down starts from the merged range's last row, so from A1:B4 the next cell is
            // row 5.
            int destRow = (activeRange != null && activeRange.firstRow >= 0) ? activeRange.lastRow : activeRow;
      final int maxRow = sheet.getBook().getMaxRow();
      do {
          // Reaching the maximum row stops there without checking whether that row is hidden.
          if (++destRow >= maxRow) {
              destRow = maxRow;
              break;
          }
          // skip hidden row
      } while (sheet.isRowHidden(destRow));
      
      // Going down does not check canMove; it only skips moving when the row stays the same.
      if (destRow != activeRow) {
        moveCursor(sheet, selection, new CellRange(destRow, activeCol, destRow, activeCol));
        updateSelection = true;
      }
      } break;
    }

    if (updateSelection) {
      CalcViewerActivity activity = getCalcActivity();
      // The event name is the exact string "selction"; listeners must match this spelling.
      activity.propertyChange(CVMutableEvent.obtain(activity, "selction", null, null));
    }
  }

  private void moveCursor(CVSheet sheet, Selection2 selection, CellRange destRange) {
    int row = destRange.firstRow;
    short col = destRange.firstCol;

    // When the target cell is merged, the whole merged range becomes the selection.
    if (sheet.mergedRanges.findRange(row, col) != null) {
      selection.setRange(sheet.getMergedRange(row, col));
    } else {
      selection.setRange(destRange);
    }

    getCalcActivity().getCurrentBookView().scrollToPosition(destRange.firstRow, destRange.firstCol, true);
  }

  // true when the destination lies in the same merged range as the start and is not at a sheet edge
  private static boolean canMove(final CVSheet sheet, final int startRow, final int startCol, final int destRow, final int destCol) {
    boolean checked = false;
    final CellRange startRange = sheet.mergedRanges.findRange(startRow, startCol);
    
    if (startRange != null && startRange.contains(destRow, destCol)) {
      // check if cell to be moved is at edge of spreadsheet
      final int maxRow = sheet.getBook().getMaxRow();
      if (startCol != destCol || (startRow != maxRow || destRow != maxRow) && (startRow != 0 || destRow != 0)) {
        final short maxCol = sheet.getBook().getMaxColumn();
        if (startRow != destRow || (startCol != maxCol || destCol != maxCol) && (startCol != 0 || destCol != 0)) {
          checked = true;
        }
      }
    }
    
    return checked;
  }

  /**
   * When the cell is merged, returns the merged range's first or last row (y true) or column (y
   * false), with back choosing the last one; otherwise returns the index unchanged.
   */
  private static int resolveMergedEdge(CVSheet sheet, int rowIndex, int colIndex, boolean y, boolean back){
    if(sheet.mergedRanges.findRange(rowIndex, colIndex) != null){
      CellRange referRange = sheet.getMergedRange(rowIndex, colIndex);
      if(y){
        if(back){
          rowIndex = referRange.lastRow;
        }else{
          rowIndex = referRange.firstRow;
        }
      }else{
        if(back){
          colIndex = referRange.lastCol;
        }else{
          colIndex = referRange.firstCol;
        }
      }
    }
    if(y){
      return rowIndex;
    }
    return colIndex;
  }
}
