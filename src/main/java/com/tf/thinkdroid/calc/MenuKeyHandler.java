/*
 * Maps the search key to the activity's find action; every other key returns false so it is left
 * to other handling.
 */
package com.tf.thinkdroid.calc;

import android.util.Log;
import android.view.KeyEvent;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.KeyEventHandler;

/**
 * The key handler of the {@link CalcViewerActivity}
 * 
 */
public final class MenuKeyHandler extends KeyEventHandler {

  public MenuKeyHandler(CalcViewerActivity activity) {
    super(activity);
  }

  @Override
  public final boolean onKeyEvent(int keyCode, KeyEvent event) {

    if (DebugLog.isDebugEnabled()) {
      Log.d("Calcdroid", "onKeyDown: event=" + event);
    }

    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      // Only the first press acts; auto-repeat events while the key is held are not consumed and
      // return false.
      if (event.getRepeatCount() == 0) {
        ((CalcViewerActivity) activity).performAction(R.id.calc_menu_find, null);
        return true;
      }
    }

    return false;
  }
}
