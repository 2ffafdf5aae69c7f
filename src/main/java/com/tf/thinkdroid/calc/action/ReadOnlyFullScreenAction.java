/*
 * Enters full screen only when the activity is in SDK mode, the action controller is in read-only
 * mode and full screen is not already on. Otherwise it does nothing, so running it again never
 * switches full screen off.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ReadOnlyFullScreenAction extends CalcActionBase {

  public ReadOnlyFullScreenAction(TFActivity activity, int actionID) {
    super(activity, actionID);
  }

  @Override
  protected void doIt(ActionExtras s) {
    getCalcActivity().getBookLoader();
    final boolean startFullScreen = getCalcActivity().isSDKMode()
        && getCalcActivity().getActionController().isReadOnlyMode()
        && !getCalcActivity().fullScreener.isFullScreen2();
    if (startFullScreen) {
      getCalcActivity().fullScreener.requestFullScreen2(true);
    }
  }

}
