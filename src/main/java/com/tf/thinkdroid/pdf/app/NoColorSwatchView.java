/*
 * Reuses ColorSwatchView's measuring and click handling with colour 0, and draws over it so the
 * choice reads as "none".
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The "no colour" swatch of ColorPickerDialog's custom row: a white square crossed by a red
 * diagonal; choosing it hands colour 0 (transparent, no fill) to the callback.
 */
final class NoColorSwatchView extends ColorSwatchView {
	private final Paint crossPaint = new Paint();

	NoColorSwatchView(ColorPickerDialog dialog, Context context) {
		super(dialog, context, 0);
		crossPaint.setColor(Color.RED);
		crossPaint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int inset = dialog.swatchSize / 10;
		// Paints the white background first, because the parent's fill with colour 0 is fully
		// transparent.
		Paint white = new Paint();
		white.setColor(Color.WHITE);
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, white);
		// The parent adds its transparent fill and the focus-dependent outline.
		super.onDraw(canvas);
		// The red diagonal runs from the top-right to the bottom-left corner, within the same
		// inset.
		canvas.drawLine(getWidth() - inset, inset, inset, getHeight() - inset, crossPaint);
	}
}
