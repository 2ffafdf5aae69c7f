/*
 * Lets the user jump to a typed cell reference. doIt shows the activity's go-to dialog with its
 * positive button disabled and marks the book view as showing a dialog; that mark is cleared three
 * seconds after the dialog is dismissed. onClick evaluates the input as a formula reference. It
 * then either moves to another sheet or selects and scrolls to the range on the active sheet. Any
 * failure ends in an invalid-reference toast.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.formula.FormulaEngine;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * CalcActionBase that brings up dialog for naming a new cell to go to.
 */
public final class GoToCellAction extends CalcActionBase implements DialogInterface.OnClickListener,
    View.OnClickListener {
  /** @param activity
   * @param actionID */
  public GoToCellAction(TFActivity activity, int actionID) {
    super(activity, actionID);
  }

  @Override
  protected void doIt(ActionExtras s) {
    final CalcViewerActivity activity = getCalcActivity();
    AlertDialog dialog = getCalcActivity().createGotoDialog();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface arg0) {

        // The mark is cleared by a post delayed 3000 ms, not at once, so the view keeps reporting
        // an open dialog for that long after dismissal.
        activity.getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            activity.getCurrentBookView().setShowDialog(false);
          }
        }, 3000);

      }
    });
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    dialog.show();
    // AlertDialog buttons can only be fetched after show(), so these calls must follow it; the
    // positive button starts out disabled.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
    activity.getCurrentBookView().setShowDialog(true);
  }

  /*
   * (non-Javadoc)
   * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface di, int which) {
    final CalcViewerActivity activity = getCalcActivity();
    final Dialog dialog = (Dialog) di;
    EditText refEditText = (EditText) dialog.findViewById(R.id.field_input);
    refEditText.selectAll();
    String text = refEditText.getText().toString();

    try {
      // The sheet name before the first '!' is quoted when DocumentUtil finds a symbol in it, for
      // example my-sheet!B2 becomes 'my-sheet'!B2 if containsSymbol is true for that name.
      int index = text.indexOf('!');
      if (index >= 0) {
        String sheetName = text.substring(0, index);
        if (DocumentUtil.containsSymbol(sheetName)) {
          text = "'" + sheetName + "'" + text.substring(index);
        }
      }

      final CalcBook book = getCalcActivity().getCurrentBookView().book;
      final FormulaEngine engine = book.getFormulaEngine();
      // Adding "=" turns the input into a formula. Compiling and evaluating it against the active
      // sheet turns a reference such as B5 or Sheet2!A1 into a SheetRegion; a result of any other
      // type is rejected below.
      byte[] compiledFormula = engine.getCompiler().compileText("=" + text, book.getActiveSheetIndex(), true);
      Object result = engine.getPtgPool().evaluate(compiledFormula, book.getActiveSheetIndex());

      if (result instanceof SheetRegion) {
        SheetRegion region = (SheetRegion) result;
        CVSheet sheet = book.getSheetByIndex(region.getSheetIndex(book));
        // A hidden sheet is refused unless the preferences show hidden sheets.
        if (sheet.hidden && !CalcPreferences.isShowHiddenSheets(activity)) {
          // These bare exceptions only route control to the shared invalid-reference toast in the
          // catch block.
          throw new Exception();
        }

        // For another sheet, the top left is set raw and the region is selected (the view binds
        // the sheet again). On the same sheet the view scrolls in place.
        if (region.getSheetIndex(book) != book.getActiveSheetIndex()) {
          sheet.setTopRowRaw(region.getRaw(0).firstRow);
          sheet.setLeftColRaw(region.getRaw(0).firstCol);
          book.applyFilter(region);
          activity.getBookLoader();
        } else {
          CellRange range = region.getRaw(0);
          BookView bookView = getCalcActivity().getCurrentBookView();
          CVSheet sheet2 = bookView.sheet;
          Selection2 selection = sheet2.getSelection();
          int row = range.firstRow;
          short column = range.firstCol;
          // When the target's first cell lies in a merged area, the whole merged range is selected
          // instead of the typed range.
          if (sheet2.mergedRanges.findRange(row, column) != null) {
            CellRange mergedRange = sheet2.getMergedRange(row, column);
            selection.setRange(mergedRange);
          } else {
            selection.setRange(range);
          }
          bookView.scrollToPosition(range.firstRow, range.firstCol, true);
          // The activity is told that the selection changed so that it can refresh.
          activity.propertyChange(CVMutableEvent.obtain(activity, "selction", null, null));
        }
        // Both branches end here: any shape selection is cleared and the view is laid out again.
        activity.setShapeSelection((ShapeContainer) null);
        activity.getCurrentBookView().relayout();
      } else {
        throw new Exception();
      }
    } catch (Exception e) {
      activity.showToast(activity.getResources().getString(R.string.calc_msg_invalid_ref), false);
    }
  }
}
