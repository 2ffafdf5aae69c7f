/*
 * Holds a 2 by 2 bitmap grid, a reusable bounds rectangle and a paint with bitmap filtering on for
 * smoother scaling.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.thinkdroid.drawing.view.ShapePaints;

final class BitmapCache
{
  private Bitmap[][] bitmaps;

  private Rect bounds;

  private Paint paint;

  BitmapCache()
  {
	bitmaps = new Bitmap[2][2];
	paint = ShapePaints.createPaint();
	paint.setFilterBitmap(true);
	bounds = new Rect();
  }
}
