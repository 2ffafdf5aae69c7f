/*
 * Drawable that paints the dictionary popup's frame: a filled rectangle with an outline, inset one
 * pixel from its bounds. setBounds rebuilds the outline path each time the bounds change, and draw
 * fills and then strokes that path. Both methods choose a branch from ScreenUtils.isHighDensity on
 * the popup's context. The two paints are created once and reconfigured inside draw.
 */
package com.tf.thinkdroid.common.widget.wiktionary;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.ScreenUtils;

/**
 * Data class for organizing the drawing.
 */
final class BubbleBackground extends Drawable {
	final DictionaryPopup owner;
	private final DictionaryPopup popup;

	private Path path = new Path();
	private Path arrowPath = new Path();

	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int strokeColor = 0xFF000000, strokeWidth, cornerRadius;

	public BubbleBackground(DictionaryPopup owner, DictionaryPopup popup) {
		this(owner, popup, 0xFF000000, 0xFFFFFFFF);
	}
	
	public BubbleBackground(DictionaryPopup owner, DictionaryPopup popup, int texPaintColor, int fillPaintColor) {
		this.owner = owner;
		this.popup = popup;
		
		// Create the paints required to draw the background
		strokePaint.setColor(texPaintColor);
		strokePaint.setStrokeWidth(strokeWidth);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillPaintColor);

		// Both sizes are converted from dp, so the pixel values scale with screen density.
		strokeWidth = ScreenUtils.dpToPx(popup.context, 2);
		cornerRadius = ScreenUtils.dpToPx(popup.context, 8);
	}

	@Override
	public final void setAlpha(int alpha) {}

	@Override
	public final void setColorFilter(ColorFilter cf) {/*Not implemented*/}

	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		
		if(ScreenUtils.isHighDensity(popup.context)) {
			// Both branches set the radius to zero, so addRoundRect yields square corners and the
			// 8dp value set in the constructor is not used.
			cornerRadius = 0;
			
			// addRoundRect appends to the path, so without reset each bounds change would add
			// another rectangle.
			path.reset();
			RectF rect = new RectF(copyBounds());

			// Insets by one pixel per side, so bounds (0,0,200,100) become (1,1,199,99) and a
			// 2-pixel stroke centred on the path stays inside the bounds.
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;

			path.addRoundRect(rect, cornerRadius, cornerRadius,
					Path.Direction.CCW);

			// Narrows the rectangle to a band 15 pixels tall along the top edge.
			rect.bottom = rect.top + 15;

			arrowPath.addRoundRect(rect, cornerRadius, cornerRadius,
					Path.Direction.CCW);
		} else {
			cornerRadius = 0;
			
			path.reset();
			RectF rect = new RectF(copyBounds());

			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;

			path.addRoundRect(rect, cornerRadius, cornerRadius,
					Path.Direction.CCW);
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		if(ScreenUtils.isHighDensity(popup.context)) {
			Paint paint = strokePaint;
			final Path path = this.path;

			// Fill first so the outline is painted over it.
			canvas.drawPath(path, fillPaint);

			paint.setStyle(Paint.Style.STROKE);
			// Width is fixed at 2 pixels and the colour at opaque black here, replacing the colour
			// given to the constructor.
			paint.setStrokeWidth(2);
	
			paint.setColor(strokeColor);
			canvas.drawPath(path, paint);
			
			// Restores FILL so the shared paint is left in the style it had before this call.
			paint.setStyle(Paint.Style.FILL);
		} else {
			Paint paint = strokePaint;
			final Path path = this.path;
	
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, fillPaint);			
	
			paint.setStyle(Paint.Style.STROKE);		
			// Outline uses the colour passed to the constructor.
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public final int getOpacity() {
		// Reports TRANSLUCENT whatever colours are in use.
		return PixelFormat.TRANSLUCENT;
	}
}
