/*
 * Drawing contract for shape renderers: draw into a device rectangle, optionally with a shape box
 * and scale, plus cancellation and text hooks.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.ImageCheck;

public interface ShapeRenderer {
	
	void draw(Canvas g, Rect drawingRect);

	void draw(Canvas g, Rect drawingRect, RectF bb);
	
	void draw(Canvas g, Rect drawingRect, RectF bb, float scale);

	void setCancelInfo(ImageCheck cancelInfo);

	void setShapeTextRenderer(ShapeTextRenderer textRenderer);

}
