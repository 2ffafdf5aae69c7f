/*
 * Toggles frozen panes on the current book view: it reads whether the view's sheet is frozen now
 * and asks the view to set the opposite state, so each run flips between the two states.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FreezePanesAction extends CalcActionBase {
  /** @param activity
   * @param actionID */
  public FreezePanesAction(TFActivity activity, int actionID) {
    super(activity, actionID);
  }

  @Override
  protected void doIt(ActionExtras s) {
    final BookView bookView = getCalcActivity().getCurrentBookView();
    final boolean isFrozen = bookView.sheet.isFrozen();
    bookView.setFreezePanes(!isFrozen);
  }
}
