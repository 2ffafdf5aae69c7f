/*
 * Turns an Android key code passed in the action extras into a scroll or paging call on the
 * current BookView, ignoring any key not listed.
 */
package com.tf.thinkdroid.calc.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

final public class ScrollKeyAction extends CalcActionBase {
      
  public ScrollKeyAction(TFActivity activity, int actionId) {
    super(activity, actionId);
  }
  
  @Override
  protected final void doIt(ActionExtras extras) {
    if (extras != null) {
      // The switch unboxes this value, so whenever extras are given, the "scrollKeyCode" extra
      // must hold an Integer.
      Integer keyCode = (Integer) extras.getExtra("scrollKeyCode");
      BookView bov = getCalcActivity().getCurrentBookView();
      switch (keyCode) {
        case KeyEvent.KEYCODE_PAGE_UP:
          bov.pageUp();
          break;
        case KeyEvent.KEYCODE_PAGE_DOWN:
          bov.pageDown();
          break;
        case KeyEvent.KEYCODE_MOVE_HOME:
          bov.scrollToPosition(0, 0, true);
          break;
        case KeyEvent.KEYCODE_DPAD_UP:
          bov.scrollPrevRow();
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          bov.scrollNextRow();
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
          bov.scrollPrevCol();
          break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          bov.scrollNextCol();
          break;
      }
    }
  }
  
}
