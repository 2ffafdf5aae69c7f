/*
 * Action that closes the document open in the calc viewer activity; its extras are ignored.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ViewerCommandAction extends CalcActionBase {

  public ViewerCommandAction(TFActivity activity, int actionId) {
    super(activity, actionId);
  }

  @Override
  protected final void doIt(ActionExtras extras) {
    getCalcActivity().closeDocument();
  }

}
