package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

/**
 * {@link SeekBar} that lays out its thumb again when its size changes.
 */
public class TFSeekBar extends SeekBar {

  /** Thumb drawable. */
  private Drawable thumb;

  public TFSeekBar(Context context) {
    super(context);
  }

  /** ref: android.widget.AbsSeekBar.setThumb(Drawable) */
  @Override
  public void setThumb(Drawable thumb) {
    super.setThumb(thumb);
    this.thumb = thumb;
  }

  /** ref: android.widget.AbsSeekBar.onSizeChanged(int, int, int, int) */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Requires setThumb to have been called first; thumb is dereferenced without a null check.
    super.onSizeChanged(w, h, oldw, oldh);

    float scale;
    int max = getMax();
    // A max of 0 would divide by zero, so the thumb goes to the start instead.
    if (max > 0) {
      scale = getProgress() / (float) max;
    } else {
      scale = 0;
    }
    // Half the vertical slack around the thumb, e.g. h=40, padding 0, thumb 20 gives 10.
    int dTop = (h - getPaddingTop() - getPaddingBottom() - thumb.getIntrinsicHeight()) / 2;
    if (dTop < 0) {
      layoutThumb(w, thumb, scale, dTop);
    } else {
      layoutThumb(w, thumb, scale, dTop);
    }
  }

  /** Places the thumb for the given width, progress scale and top offset. */
  private void layoutThumb(int w, Drawable thumb, float scale, int gap) {
    // Travel range equals the width minus padding minus thumb width plus twice the thumb offset.
    // For example, 200 - 0 - 20 + 2*8 gives 196, so 50% progress puts the thumb at x=98.
    int available = w - getPaddingLeft() - getPaddingRight();
    int thumbWidth = thumb.getIntrinsicWidth();
    int thumbHeight = thumb.getIntrinsicHeight();
    available -= thumbWidth;

    // The extra space for the thumb to move on the track
    available += getThumbOffset() * 2;

    int thumbPos = (int) (scale * available);

    int top, bottom;
    if (gap == Integer.MIN_VALUE) {
      Rect oldBounds = thumb.getBounds();
      top = gap;
      bottom = oldBounds.bottom;
    } else {
      top = gap;
      bottom = gap + thumbHeight;
    }
    thumb.setBounds(thumbPos, top, thumbPos + thumbWidth, bottom);
  }
}
