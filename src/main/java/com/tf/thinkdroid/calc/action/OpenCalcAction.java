/*
 * Action that opens the about screen: it builds the about intent for the calc activity, adds the
 * tfcalc string as the title extra, and starts it through IntentUtils.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

public final class OpenCalcAction extends CalcActionBase {

  public OpenCalcAction(TFActivity activity, int actionId) {
    super(activity, actionId);
  }

  @Override
  protected final void doIt(ActionExtras extras) {
    CalcViewerActivity calcActivity = getCalcActivity();
    Intent intent = IntentUtils.createAboutIntent(calcActivity);
    // The extra carries the int resource id, not the resolved text.
    intent.putExtra("title", R.string.tfcalc);
    IntentUtils.startActivitySafely(calcActivity, intent);
  }

}
