package com.tf.thinkdroid.drawing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.drawing.LineFormat;

/**
 * This class supports the line drawing action.
 */
final class LineDrawingUtil {
	
	/**
	 * Styles 1 to 3 draw a double stroke: a full-width stroke whose inner third is removed with
	 * XOR. Style 4 removes two bands to make a triple stroke.
	 */
	static void drawStrokeMode(Canvas g, Paint paint, int compoundStyle, Path path,
			float strokeWidth) {
		Xfermode savedMode = paint.getXfermode();
		float savedWidth = paint.getStrokeWidth();

		switch (compoundStyle) {
		case 1:
		case 2:
		case 3: {
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			// The buffer is padded by one stroke width so the stroke edges are not clipped; the
			// translate centers the padding.
			Bitmap backBuffer = Bitmap.createBitmap((int) (bounds.width() + strokeWidth),
					(int) (bounds.height() + strokeWidth), Bitmap.Config.ARGB_8888);
			Canvas backG = new Canvas(backBuffer);
			backG.translate(strokeWidth / 2.0f - bounds.left, strokeWidth / 2.0f - bounds.top);

			paint.setStrokeWidth(strokeWidth);
			backG.drawPath(path, paint);

			// the inner part of the stroke is cut out with XOR.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			paint.setStrokeWidth(strokeWidth / 3.0f);
			backG.drawPath(path, paint);

			// Undoes the padding offset so the buffer lines up with the path's bounds.
			g.drawBitmap(backBuffer, bounds.left - strokeWidth / 2.0f, bounds.top - strokeWidth
					/ 2.0f, null);
			break;
		}
		case 4: {
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			Bitmap backBuffer = Bitmap.createBitmap((int) (bounds.width() + strokeWidth),
					(int) (bounds.height() + strokeWidth), Bitmap.Config.ARGB_8888);
			Canvas backG = new Canvas(backBuffer);
			backG.translate(strokeWidth / 2.0f - bounds.left, strokeWidth / 2.0f - bounds.top);

			paint.setStrokeWidth(strokeWidth);
			backG.drawPath(path, paint);

			// the inner parts of the stroke are cut out with XOR.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			paint.setStrokeWidth(strokeWidth * 2.0f / 3.0f);
			backG.drawPath(path, paint);

			paint.setStrokeWidth(strokeWidth / 3.0f);
			backG.drawPath(path, paint);

			g.drawBitmap(backBuffer, bounds.left - strokeWidth / 2.0f, bounds.top - strokeWidth
					/ 2.0f, null);
			break;
		}
		default:
			g.drawPath(path, paint);
			break;
		}

		// Restores the caller's transfer mode and stroke width, which the double and triple cases changed.
		paint.setXfermode(savedMode);
		paint.setStrokeWidth(savedWidth);
	}

	static void drawLine(Canvas g, LineFormat line, Path path, Paint p, boolean arrowDraw) {
		if (arrowDraw) {
			final int compoundStyle = line.getIntProperty(LineFormat.compoundStyle);
			// The property keys are crossed over: for example, start length comes from
			// endArrowWidth. Change these together with LineEndStyle.
			float startWidth = getArrowWidth(line.getIntProperty(LineFormat.endArrowType));
			float startHeight = getArrowLength(line.getIntProperty(LineFormat.endArrowWidth));
			final int startBackType = line.getIntProperty(LineFormat.endArrowLength);
			float endWidth = getArrowWidth(line.getIntProperty(LineFormat.alignment));
			float endHeight = getArrowLength(line.getIntProperty(LineFormat.strokeAlignment));
			final float lineWidth = p.getStrokeWidth();
			// arrow heads on thin lines are enlarged.
			if (0f < lineWidth && lineWidth < 4f) {
				// For example, a 1-pixel line gives a ratio of sqrt(4) = 2, which doubles the
				// arrow size.
				float ratio = (float)Math.sqrt(4.0 / lineWidth);
				startWidth *= ratio;
				startHeight *= ratio;
				endWidth *= ratio;
				endHeight *= ratio;
			}
			final int connectStyle = line.getIntProperty(LineFormat.lineJoin);
			
			if (g != null && path != null && !path.isEmpty() && p != null) {
				RectF bound = new RectF(g.getClipBounds());
				int savedLayer = -1;
				int savedAlpha = p.getAlpha();
				// Translucent lines are drawn opaque into a layer with the alpha applied once, so
				// overlapping arrow heads and strokes do not double up.
				if (savedAlpha != 0xFF) {
					savedLayer = g.saveLayerAlpha(bound, savedAlpha, Canvas.ALL_SAVE_FLAG);
				}
				
				Paint paint = new Paint(p);
				paint.setAlpha(0xFF);
				
				// The start style comes from the compound-style property and is passed on as the
				// stroke mode.
				LineEndStyle startStyle = LineEndStyle.fromType(compoundStyle);
				LineEndStyle backStyle = LineEndStyle.fromType(startBackType);
				
				// arrow cutting algorithm
				float lw = paint.getStrokeWidth();
				
				// trimming lines when the end points exist.
				if (LineEndStyle.NONE.equals(startStyle) && LineEndStyle.NONE.equals(backStyle)) {
					// if both points do not exist, the original path will be drawn.
					drawStrokeMode(g, paint, connectStyle, path, lw);
				} else {
					PathMeasure measure;
					measure = new PathMeasure(path, false);
					float pLength = measure.getLength();
					
					float sisx = startWidth * lw;
					float sx = startStyle.cp * sisx;
					float lx = startStyle.tp * sisx;
					float backWidth = endWidth * lw;

					float feisx = backWidth;
					float fx = backStyle.cp * feisx;
					float bx = backStyle.tp * feisx;

					Path tail = new Path();
					// Trims the path by the cut distance at each end so it ends under the arrow
					// heads; if nothing is left, no line is drawn.
					if (measure.getSegment(sx, pLength - fx, tail, true)) {
						drawStrokeMode(g, paint, connectStyle, tail, lw);
					}

					if (!LineEndStyle.NONE.equals(startStyle)) {
						Matrix transform = getPointMatrix(measure, lx, true);
						Matrix tailTransform = new Matrix();
						// The unit head path is scaled by arrow width and length times the line
						// width.
						tailTransform.setScale(sisx  , startHeight * lw );

						final Path headTransformedPath = new Path();
						startStyle.path.transform(tailTransform, headTransformedPath);
						final Paint stylePaint = startStyle.stylePaint(paint);
						int saveCount = g.save();
						
						g.concat(transform);
						g.drawPath(headTransformedPath, stylePaint);
						g.restoreToCount(saveCount);
					}

					if (!LineEndStyle.NONE.equals(backStyle)) {
						// The end head is placed measuring back from the end of the path.
						Matrix transform = getPointMatrix(measure, pLength - bx, false);
						Matrix headTransform = new Matrix();
						headTransform.setScale(feisx , endHeight * lw );
						
						final Path headTransformedPath = new Path();
						backStyle.path.transform(headTransform, headTransformedPath);
						final Paint stylePaint = backStyle.stylePaint(paint);
						int saveCount = g.save();
						
						g.concat(transform);
						g.drawPath(headTransformedPath, stylePaint);
						g.restoreToCount(saveCount);
					}
				}
				if (savedAlpha != 0xFF) {
					g.restoreToCount(savedLayer);
				}
			}
		} else {
			g.drawPath(path, p);
		}
	}

	/**
	 * Gets the arrow width, according to the arrow's size and specification from Autoshape.
	 * 
	 * @param type the arrow attributes from Autoshape to use.
	 * @return the original arrow width.
	 */
	private static float getArrowWidth(int type) {
		// Type 0 gives 2, type 2 gives 5, and any other type gives 3.
		float size = 3.0f;
		switch (type) {
		case 0:
			size = 2.0f;
			break;
		case 2:
			size = 5.0f;
			break;
		}
		return size;
	}

	/**
	 * Gets the arrow length, according to the arrow's size and specification from Autoshape.
	 * 
	 * @param type  the arrow attributes from Autoshape to use.
	 * @return the original arrow length.
	 */
	private static float getArrowLength(int type) {
		float length = 3.0f;
		switch (type) {
		case 0:
			length = 2.0f;
			break;
		case 2:
			length = 5.0f;
			break;
		}
		return length;
	}


	/**
	 * Returns the transforming Matrix from the given PathMeasure.
	 * 
	 * @param measure the PathMeasure object to create the Transforming Matrix.
	 * @param distance the length of the Path from the start point.
	 * @param start <code>true</code> if the point is the start point, otherwise <code>false</code>.
	 * @return the calculated Transforming Matrix.
	 */
	private static Matrix getPointMatrix(PathMeasure measure, float distance, boolean start) { 
		Matrix matrix = new Matrix();
		float[] point = new float[2];
		if (start ? PathMeasureHelper.getStartPos(measure, point)
				: PathMeasureHelper.getEndPos(measure, point)) {
			float lx = point[0];
			float ly = point[1];
			float px;
			float py;
			// Points the head from the sampled point toward the end point; if the sample fails,
			// the opposite end is used, and if that fails too, the angle is zero.
			if (PathMeasureHelper.getPosAt(measure, distance, point)) {
				px = point[0];
				py = point[1];
			} else if (start ? PathMeasureHelper.getEndPos(measure, point)
					: PathMeasureHelper.getStartPos(measure, point)) {
				// the distance is not available, so the opposite end point is used.
				px = point[0];
				py = point[1];
			} else {
				py = ly;
				px = lx;
			}
			matrix.postRotate((float) Math.toDegrees(Math.atan2(ly - py, lx - px)));
			// Only rotation and translation are applied; if the end point is not found, the
			// identity is returned.
			matrix.postTranslate(lx, ly);
		}
		return matrix;
	}
}
