package com.tf.thinkdroid.calc;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class CalcViewerActivity$16 implements ViewTreeObserver.OnGlobalLayoutListener {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$16(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onGlobalLayout() {
      Rect r = new Rect();
      //r will be populated with the coordinates of your view that area still visible.
      activity.surfaceView.getWindowVisibleDisplayFrame(r);

      int heightDiff = activity.surfaceView.getRootView().getHeight() - (r.bottom - r.top);
      // A gap of 100 pixels or less counts as no input. For example, a root height of 1920 with a
      // visible frame of 1100 gives 820, so inputActive becomes true.
      if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
          activity.inputActive = true;
      }else{
          activity.inputActive = false;
      }
    }
}
