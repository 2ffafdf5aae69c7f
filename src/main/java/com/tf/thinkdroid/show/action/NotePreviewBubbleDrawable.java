/*
 * A white rounded-rectangle bubble with a translucent grey outline. setBounds rebuilds the path,
 * and draw fills and then strokes that same path.
 */
package com.tf.thinkdroid.show.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.DensityUtils;

final class NotePreviewBubbleDrawable extends Drawable {
	private Path path = new Path();
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both sizes are converted from dp to pixels once, when the drawable is created.
	 */
	private final int strokeWidth = (int) DensityUtils.dpToPx(2); 
	private final int cornerRadius = (int) DensityUtils.dpToPx(6); 
	
	public NotePreviewBubbleDrawable() {
		int strokeColor = 0x7b7b7b7b; 
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The style is set to STROKE on every draw, since the constructor only sets colour and
		// width on this paint.
		Paint paint = strokePaint;
		canvas.drawPath(path, fillPaint);
		paint.setStyle(Paint.Style.STROKE);
		// The outline is drawn after the fill so it stays on top.
		canvas.drawPath(path, paint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Only the fill follows alpha; the outline keeps its own colour alpha.
		fillPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// The path is cleared first; otherwise each resize would add another rectangle to it.
		path.reset();
		
		Rect originRect = this.copyBounds();
		RectF rect = new RectF(originRect);
		// Each edge is inset by one pixel. For example, bounds of 0,0,100,50 give a path rectangle
		// of 1,1,99,49.
		rect.left		+= 1.0f; 
		rect.top		+= 1.0f; 
		rect.right		-= 1.0f; 
		rect.bottom 	-= 1.0f; 
		
		path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
	}
}
