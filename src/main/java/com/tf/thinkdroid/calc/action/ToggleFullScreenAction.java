/*
 * Flips the activity's full-screen state on each run and keeps the menu item in step, giving it
 * the normal-screen title and icon while full screen is on and the full-screen ones otherwise.
 */
package com.tf.thinkdroid.calc.action;

import android.view.MenuItem;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ToggleFullScreenAction extends CalcActionBase {

  /**
   * Constructor.
   * @param activity
   * @param actionID
   */
  public ToggleFullScreenAction(TFActivity activity, int actionID) {
    super(activity, actionID);
  }
  
  @Override
  protected void doIt(ActionExtras s) {
    getCalcActivity().fullScreener.toggle2();
  }
  
  @Override
  public void onPrepareMenuItem(MenuItem item) {
    CalcViewerActivity calcViewerActivity = getCalcActivity();
    // The menu item always names the state that the next toggle will switch to.
    if (calcViewerActivity.fullScreener.isFullScreen2()) {
      item.setTitle(R.string.normalscreen);
      item.setIcon(R.drawable.ic_menu_normal_screen);
    } else {
      item.setTitle(R.string.fullscreen);
      item.setIcon(R.drawable.ic_menu_full_screen);
    }
  }
}
