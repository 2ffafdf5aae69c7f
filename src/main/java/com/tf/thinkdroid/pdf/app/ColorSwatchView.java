/*
 * The dialog owns the swatch size, the colours and the callback that this view reads and writes.
 * Focus decides how the outline is drawn, and a click writes the chosen colour back into the
 * dialog before dismissing it.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One colour of ColorPickerDialog's palette: a square of the dialog's swatch size filled with the
 * colour (outlined when focused); a click hands the colour to the dialog's callback and closes it.
 */
class ColorSwatchView extends View implements View.OnClickListener {
	final ColorPickerDialog dialog;
	final int color;
	private final Paint paint = new Paint();

	ColorSwatchView(ColorPickerDialog dialog, Context context, int color) {
		super(context);
		this.dialog = dialog;
		this.color = color;
		// Being focusable lets key navigation reach the swatch, and onDraw then shows the focused
		// one with a thick blue outline.
		setFocusable(true);
		setClickable(true);
		setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so every swatch keeps the dialog's size whatever room the
		// parent offers.
		setMeasuredDimension(dialog.swatchSize, dialog.swatchSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill and the outline sit a tenth of the size in from the edge; with swatchSize 50
		// that is an inset of 5 and a 40-pixel square.
		int inset = dialog.swatchSize / 10;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(isFocused() ? 3 : 1);
		paint.setColor(isFocused() ? Color.BLUE : Color.GRAY);
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
	}

	@Override
	public void onClick(View v) {
		dialog.currentColor = color;
		// changed is set only when the pick differs from the colour the dialog opened with;
		// choosing the same colour again leaves it false.
		dialog.changed = color != dialog.initialColor;
		if (dialog.callback != null) {
			dialog.callback.onColorSelected(color);
		}
		// The dialog closes only after the callback has had the colour.
		dialog.dismiss();
	}
}
