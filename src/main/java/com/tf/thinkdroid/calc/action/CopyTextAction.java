/*
 * Copies the text of the active sheet's first selected range to the clipboard and confirms with a
 * toast. RangeTextUtil builds the text from raw range 0 only, so any further ranges of a
 * multi-range selection are not copied. ActivityUtil decides where the text goes: the plain string
 * goes to the clipboard provider, or a span-marked SpannableStringBuilder goes to the system
 * ClipboardManager.
 */
package com.tf.thinkdroid.calc.action;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.RangeTextUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.ClipboardHelper;

/**
 * Simple text copy action.
 */
public final class CopyTextAction extends CalcActionBase {

  /**
   * Constructor.
   * @param activity
   * @param actionID
   */
  public CopyTextAction(TFActivity activity, int actionID) {
    super(activity, actionID);
  }

  @Override
  protected void doIt(ActionExtras s) {
    final CalcViewerActivity activity = getCalcActivity();
    // A selected shape takes precedence, and the action returns without copying anything or
    // showing a toast.
    if (activity.getShapeSelection() != null) {
      return;
    }
    final CVSheet sheet = activity.getDocument().getActiveSheet2();
    final Selection2 selection = sheet.getSelection();
    final CellRange[] ranges = { selection.getRaw(0) };
    SpannableStringBuilder buffer = new SpannableStringBuilder(RangeTextUtil.getRangeText(sheet, ranges[0]));

    if (ActivityUtil.usesClipboardProvider(activity)) {
      ClipboardHelper.updateClipboardProvider(activity, buffer.toString());
    }
    else {
      ClipboardManager cm = (ClipboardManager) getCalcActivity().getSystemService(
                                                                                  Context.CLIPBOARD_SERVICE);
      // Span marking is applied only on the ClipboardManager path, because the provider path
      // receives a plain string.
      ClipboardHelper.markClipboardSpan(buffer);
      cm.setText(buffer);
    }
    activity.showToast(activity.getString(R.string.msg_copy_completed), false);
  }
}
