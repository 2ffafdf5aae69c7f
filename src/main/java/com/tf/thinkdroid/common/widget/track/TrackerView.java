/*
 * ImageView that displays a TargetDrawable and also routes its own touch events to it.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TrackerView extends ImageView {

  public TrackerView(Context context) {
    super(context);
  }

  public TrackerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TrackerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TargetDrawable tracker;
  
  /**
   * Passing null clears both the drawable and the touch listener.
   */
  public void setTracker(TargetDrawable tracker) {
	this.tracker = tracker;
	setImageDrawable(tracker);
    setOnTouchListener(tracker);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // After every layout the tracker's onUpdate runs; nothing happens until setTracker has set a
    // tracker.
    if (tracker != null) {
      tracker.onUpdate();
    }
  }
}
