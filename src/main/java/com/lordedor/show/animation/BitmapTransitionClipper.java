/*
 * Clips a canvas, frame by frame, so that an AnimationBitmap appears through a transition effect.
 * applyTransition reads the bitmap's progress and filter, then fades the paint's alpha or builds a
 * Path inside the bitmap's bounds and clips the canvas to it, so later drawing shows only the
 * revealed area. Most effects reset and rebuild the shared path field on each call. Dissolve and
 * random bars instead keep adding to a Path stored on the bitmap across frames, and that Path is
 * dropped once progress leaves the open range. Only the slide effects return a Matrix, and the
 * clip stays on the canvas until the caller restores it.
 */
package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lordedor.show.animation.AnimationBitmap.AnimFilter;

import java.util.Random;

/**
 * Each call overwrites matrix and path, so a returned matrix is only valid until the next
 * applyTransition on the same instance.
 */
public final class BitmapTransitionClipper {

	/**
	 * Returned only by the slide branch, which resets it and fills it through applyPosition on
	 * every such call.
	 */
	public Matrix matrix = null;
	/**
	 * Scratch path that every geometric branch and the wheel and strip helpers reset before
	 * building a new clip. Dissolve and random bars use bitmap.path instead, so their shapes
	 * survive between calls.
	 */
	public Path path = null;

	public BitmapTransitionClipper() {
		matrix = new Matrix();
		path = new Path();
	}
	
	/**
	 * Progress is taken from the bitmap itself, not passed in. A null bitmap, null bounds or a
	 * null result from getOrCreateMatrix leave the canvas unclipped and return null. A filter that
	 * matches no branch also returns null with no clip. The return value is non-null only for the
	 * slide filters.
	 */
	public final Matrix applyTransition(Canvas c, AnimationBitmap bitmap, Paint paint)

	{
		if (bitmap == null)
			return null;

		// The duration field is used as transition progress, and every effect scales its geometry
		// by it. For example, 0.3 means the effect is 30% along.
		float ratio = (float) bitmap.duration;
		AnimFilter filter = bitmap.filter;
		// If we're not in the middle of the animation, there's nothing to do
		if (!(ratio > 0 && ratio < 1)) {
			// Clearing the cached path when outside the transition means dissolve and random bars
			// start from an empty path the next time progress enters (0, 1).
			bitmap.path = null;
			return null;

		}

		if (filter == AnimFilter.fade) {
			if (paint != null) {
				// Alpha rises linearly with progress: ratio 0.5 gives (int)127.5 = 127. No clip is
				// set, so the whole bitmap is drawn with that alpha if the caller uses this paint.
				paint.setAlpha((int) (255 * ratio));
			}

			return null;
		}

		if (filter == AnimFilter.circle_in || filter == AnimFilter.circle_out) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;
			path.reset();
			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			PointF pt = bitmap.getCenter();
			// This compares raw edge coordinates, not width against height, and measures from the
			// center to that edge. With bounds (0,0,400,300) and center (200,150), right > bottom,
			// so radius = 400 - 200 = 200.
			float radius = bounds.right > bounds.bottom ? bounds.right - pt.x
					: bounds.bottom - pt.y;
			if (filter == AnimFilter.circle_out) {
				// The visible disc grows from the center. With radius 200 and ratio 0.5, only a
				// circle of radius 100 is drawn.
				path.addCircle(pt.x, pt.y, radius * ratio, Direction.CCW);
				c.clipPath(path);

			} else if (filter == AnimFilter.circle_in) {

				// The full rectangle plus an inner circle under EVEN_ODD makes the circle a hole,
				// so the visible area is the rect minus a hole whose radius shrinks. At ratio 0.25
				// the hole has 0.75 of the full radius.
				path.addRect(left, top, right, bottom, Direction.CCW);
				path.addCircle(pt.x, pt.y, (float) (radius * (1.0 - ratio)),
						Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				c.clipPath(path);

			}
			return null;
		}

		if (filter == AnimFilter.box_in || filter == AnimFilter.box_out) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;
			path.reset();
			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			if (filter == AnimFilter.box_out) {

				// The visible region is exactly the rect that getScaledBounds gives for the
				// current progress.
				RectF b = bitmap.getScaledBounds(ratio);
				path.addRect(b, Direction.CCW);
				c.clipPath(path);

			} else if (filter == AnimFilter.box_in) {

				RectF b1 = bitmap.getScaledBounds( (float)(1.0 - ratio));
				// This uses the same hole trick as circle_in. The outer rect minus the rect scaled
				// by 1 - ratio stays visible under EVEN_ODD, so the hidden middle box shrinks as
				// progress rises.
				path.addRect(left, top, right, bottom, Direction.CCW);
				path.addRect(b1, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				c.clipPath(path);
			}
			return null;
		}
		if (filter == AnimFilter.barn_inHorizontal
				|| filter == AnimFilter.barn_outHorizontal
				|| filter == AnimFilter.barn_inVertical
				|| filter == AnimFilter.barn_outVertical) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			// The matrix is only tested for null here; the barn effects give up without a clip
			// when it is unavailable.
			if (bitmap.getOrCreateMatrix() == null)

				return null;

			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			PointF pt = bitmap.getCenter();
			if (filter == AnimFilter.barn_inHorizontal) {

				// This is the half-height of a hidden horizontal band centered on pt.y, and it is
				// derived from the bottom coordinate. With bottom 400 and ratio 0.5, h = 400 / 4 *
				// 0.5 = 50, so a 100px band stays hidden.
				float h = bottom / 4.0f * (1 - ratio);
				path.addRect(left, top, right, bottom, Direction.CCW);
				path.addRect(left, pt.y - h, right, pt.y + h, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				c.clipPath(path);

				return null;

			} else if (filter == AnimFilter.barn_outHorizontal) {

				// Only a horizontal band of half-height bottom / 4 * ratio around pt.y is visible,
				// and it widens as progress rises.
				float h = bottom / 4.0f * ratio;
				path.addRect(left, pt.y - h, right, pt.y + h, Direction.CCW);
				c.clipPath(path);

				return null;

			} else if (filter == AnimFilter.barn_inVertical) {

				// This is the vertical version of barn_inHorizontal. The outer rect minus a band
				// of half-width right / 4 * (1 - ratio) around pt.x stays visible under EVEN_ODD.
				float w = right / 4.0f * (1 - ratio);
				path.addRect(left, top, right, bottom, Direction.CCW);
				path.addRect(pt.x - w, top, pt.x + w, bottom, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				c.clipPath(path);

				return null;

			} else if (filter == AnimFilter.barn_outVertical) {

				// The visible vertical band has half-width right / 2 * ratio. With right 400 and
				// ratio 0.5, w = 100, so a 200px-wide column around pt.x is shown.
				float w = right / 2.0f * ratio;
				path.addRect(pt.x - w, top, pt.x + w, bottom, Direction.CCW);
				c.clipPath(path);
			}
			return null;
		}

		if (filter == AnimFilter.blinds_horizontal
				|| filter == AnimFilter.blinds_vertical) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			if (bitmap.getOrCreateMatrix() == null)
				return null;
			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			// The bounds are split into six equal slats each way. With a height of 300 each slat
			// is 50px, and at ratio 0.4 only the top 20px of every slat is visible.
			float h = (bottom - top) / 6.0f;
			float w = (right - left) / 6.0f;
			if (filter == AnimFilter.blinds_horizontal) {
				// All six rectangles go into one path with the default fill, so the clip is their
				// union.
				for (int i = 0; i < 6; i++) {
					float y = top + i * h;

					path.addRect(left, y, right, y + h * ratio, Direction.CCW);

				}
			} else if (filter == AnimFilter.blinds_vertical) {
				for (int i = 0; i < 6; i++) {
					float x = left + i * w;

					path.addRect(x, top, x + w * ratio, bottom, Direction.CCW);

				}
			}
			c.clipPath(path);
			return null;
		}

		if (filter == AnimFilter.checkerboard_across
				|| filter == AnimFilter.checkerboard_down) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			if (bitmap.getOrCreateMatrix() == null)
				return null;
			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			float h = (bottom - top) / 6.0f;
			float w = (right - left) / 6.0f;
			if (filter == AnimFilter.checkerboard_across) {
			
				for(int j = 0; j < 6; j++) {
					for(int i = 0; i < 6; i++){
						// Even rows shift their cells half a cell right, which gives the staggered
						// checker layout. Each cell then grows rightward by w * ratio. With w 60,
						// row 0, column 0 starts at left + 30, while row 1, column 0 starts at
						// left.
						float _left = i * w + (j % 2 == 0 ? w/2.0f + left : left);
						float _top = top + j * h;
						float _bottom = _top + h;
						float _right = _left + w * ratio;
						
						this.path.addRect(_left, _top, _right, _bottom, Direction.CCW);
					}
				}

			} else if (filter == AnimFilter.checkerboard_down) {
				
				for(int j = 0; j < 6; j++) {
					for(int i = 0; i < 6; i++){
						// This mirrors checkerboard_across with columns staggered instead of rows.
						// Even columns start half a cell lower, and each cell grows downward by h
						// * ratio.
						float _top = j * h + (i % 2 == 0 ? h/2.0f + top : top);
						float _bottom =  _top + h * ratio;
						float _left = left + i * w;
						float _right = _left + w;
						
						this.path.addRect(_left, _top, _right, _bottom, Direction.CCW);
					}
				}

			}
			
			c.clipPath( path);	
			
			return null;
		}
		
		

	//DIAMOND
		
		
		if (filter == AnimFilter.diamond_in
				|| filter == AnimFilter.diamond_out) {

			// The diamond branches do not check bounds or the matrix; they rely only on
			// getScaledBounds.
			path.reset();

			if (filter == AnimFilter.diamond_out) {
				// The visible rhombus joins the midpoints of the four edges of the rect that
				// getScaledBounds returns for twice the progress.
				RectF viewRect = bitmap.getScaledBounds(ratio * 2);

				
				float w = viewRect.right - viewRect.left;
				float h = viewRect.bottom - viewRect.top;
				PointF topPt = new PointF();
				topPt.x = viewRect.left + w / 2;
				topPt.y = viewRect.top;
				
				PointF rightPt = new PointF();
				rightPt.x = viewRect.right;
				rightPt.y = viewRect.top + h / 2;
				
				PointF bottomPt = new PointF();
				bottomPt.x = viewRect.left + w / 2;
				bottomPt.y = viewRect.bottom;
				PointF leftPt = new PointF();
				leftPt.x = viewRect.left;
				leftPt.y = viewRect.top + h / 2;
				
				path.moveTo(topPt.x, topPt.y);
				path.lineTo(rightPt.x, rightPt.y);
				path.lineTo(bottomPt.x, bottomPt.y);
				path.lineTo(leftPt.x, leftPt.y);
				path.lineTo(topPt.x, topPt.y);
				
				path.setFillType(FillType.EVEN_ODD);
				c.clipPath(path);			

				return null;

			}

			if (filter == AnimFilter.diamond_in) {
				// A fixed outer rhombus at scale 2 and an inner one at scale 2 - 2 * ratio go into
				// the same path. Under EVEN_ODD the inner one becomes a hole, so the visible ring
				// thickens inward as progress rises.
				RectF viewRect1 = bitmap.getScaledBounds(2);
				float w = viewRect1.right - viewRect1.left;
				float h = viewRect1.bottom - viewRect1.top;
				PointF topPt = new PointF();
				topPt.x = viewRect1.left + w / 2;
				topPt.y = viewRect1.top;
				PointF rightPt = new PointF();
				rightPt.x = viewRect1.right;
				rightPt.y = viewRect1.top + h / 2;
				PointF bottomPt = new PointF();
				bottomPt.x = viewRect1.left + w / 2;
				bottomPt.y = viewRect1.bottom;
				PointF leftPt = new PointF();
				leftPt.x = viewRect1.left;
				leftPt.y = viewRect1.top + h / 2;
				
				path.moveTo(topPt.x, topPt.y);
				path.lineTo(rightPt.x, rightPt.y);
				path.lineTo(bottomPt.x, bottomPt.y);
				path.lineTo(leftPt.x, leftPt.y);
				path.lineTo(topPt.x, topPt.y);
				
				RectF viewRect2 = bitmap.getScaledBounds(2 - ratio * 2);
				w = viewRect2.right - viewRect2.left;
				h = viewRect2.bottom - viewRect2.top;
				PointF topPt2 = new PointF();
				topPt2.x = viewRect2.left + w / 2;
				topPt2.y = viewRect2.top;
				PointF rightPt2 = new PointF();
				rightPt2.x = viewRect2.right;
				rightPt2.y = viewRect2.top + h / 2;
				PointF bottomPt2 = new PointF();
				bottomPt2.x = viewRect2.left + w / 2;
				bottomPt2.y = viewRect2.bottom;
				PointF leftPt2 = new PointF();
				leftPt2.x = viewRect2.left;
				leftPt2.y = viewRect2.top + h / 2;

				path.moveTo(topPt2.x, topPt2.y);
				path.lineTo(rightPt2.x, rightPt2.y);
				path.lineTo(bottomPt2.x, bottomPt2.y);
				path.lineTo(leftPt2.x, leftPt2.y);
				path.lineTo(topPt2.x, topPt2.y);
								
				path.setFillType(FillType.EVEN_ODD);
				c.clipPath(path);	
			}
			return null;
		}

		
		if(filter == AnimFilter.dissolve) {
			// Dissolve keeps its path on the bitmap and adds cells to it on each frame.
			clipDissolve(c, bitmap, ratio);
			return null;
		}
		
		if(filter == AnimFilter.strips_downLeft
				|| filter == AnimFilter.strips_upLeft
				|| filter == AnimFilter.strips_downRight
				|| filter == AnimFilter.strips_upRight) {
			
			// Strips reuse the shared path and rebuild all twelve strips on each call.
			clipStrips(c, bitmap, filter, ratio);
			
			return null;
		}
	
		if(filter == AnimFilter.plus_in
				|| filter == AnimFilter.plus_out) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			if (bitmap.getOrCreateMatrix() == null)
				return null;
			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;

			// These are half the width and half the height of the bounds. Every plus rectangle is
			// inset by these halves times the progress.
			float hValue = (bottom - top) / 2;
			float wValue = (right - left) / 2;

			if (filter == AnimFilter.plus_in) {

				// The result is a full rect, a central vertical band and left and right arm
				// pieces. Regions covered an even number of times drop out under EVEN_ODD, which
				// leaves four corner squares of wValue * ratio by hValue * ratio. With 400x300
				// bounds at ratio 0.5, each corner is 100x75.
				path.addRect(left, top, right, bottom, Direction.CCW);
				path.addRect(left + wValue * ratio, top, right - wValue * ratio,
						bottom, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				path.addRect(left, top + hValue * ratio, left + wValue * ratio,
						bottom - hValue * ratio, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				path.addRect(right - wValue * ratio, top + hValue * ratio,
						right, bottom - hValue * ratio, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);

			} else if (filter == AnimFilter.plus_out) {

				// A plus shape is built from a central column and two side arms that touch but do
				// not overlap, so together they form one cross. At ratio 0.5 on 400x300 bounds,
				// the column spans x 100..300 and the arms span y 75..225.
				float animRatio = 1 - ratio;
				 
				path.addRect(left + wValue * animRatio, top, right - wValue * animRatio,
						bottom, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				path.addRect(left, top + hValue * animRatio, left + wValue * animRatio,
						bottom - hValue * animRatio, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
				path.addRect(right - wValue * animRatio, top + hValue * animRatio,
						right, bottom - animRatio * hValue, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);

			}
			c.clipPath(path);
			
			return null;
		}
	
		if(filter == AnimFilter.randombar_horizontal
				|| filter == AnimFilter.randombar_vertical) {
			
			// Random bars also add to the bitmap's own path, so bars from earlier frames stay
			// visible.
			clipRandomBars(c, bitmap, filter, ratio);
			return null;
		}
		
		
		if (filter == AnimFilter.slide_fromBottom
				|| filter == AnimFilter.slide_fromLeft
				|| filter == AnimFilter.slide_fromRight
				|| filter == AnimFilter.slide_fromTop) {

			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			if (bitmap.getOrCreateMatrix() == null)
				return null;
			// The matrix is reset before applyPosition so that no offset from an earlier frame
			// carries over.
			matrix.reset();
			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;

			float w = right - left;
			float h = bottom - top;

			//image size
			path.addRect(left, top, right, bottom, Direction.CCW);

			PointF currentPosition = new PointF();

			if (filter == AnimFilter.slide_fromBottom) {
				currentPosition.x = left;
				// The bitmap's top edge starts at the bottom and reaches the top at ratio 1. With
				// h 300 and ratio 0.25, it sits at bottom - 75.
				currentPosition.y = bottom - h * ratio;
				bitmap.applyPosition(matrix, currentPosition);
			} else if (filter == AnimFilter.slide_fromLeft) {
				// This slides in from the left: the x offset is -w * (1 - ratio), which is -w at
				// the start and 0 at the end.
				currentPosition.x = left - w * (1 - ratio);
				currentPosition.y = top;
				bitmap.applyPosition(matrix, currentPosition);
			} else if (filter == AnimFilter.slide_fromRight) {
				currentPosition.x = left + w * (1 - ratio);
				currentPosition.y = top;
				bitmap.applyPosition(matrix, currentPosition);
			}

			if (filter == AnimFilter.slide_fromTop) {
				currentPosition.x = left;
				currentPosition.y = top - h * (1 - ratio);
				bitmap.applyPosition(matrix, currentPosition);
			}
			
			// The clip stays on the final bounds, so any part of the bitmap that is shifted
			// outside them is not drawn.
			c.clipPath(this.path);

			// This is the only branch that hands back the shared matrix, filled with the slide
			// offset.
			return matrix;
		}
		
		if(filter == AnimFilter.wipe_down
				|| filter == AnimFilter.wipe_left
				|| filter == AnimFilter.wipe_right
				|| filter == AnimFilter.wipe_up) {
			
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			if (bitmap.getOrCreateMatrix() == null)
				return null;
			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;

			float w = right - left;
			float h = bottom - top;
			
			if(filter == AnimFilter.wipe_down) {
				// A strip anchored at the bottom edge grows upward by h * ratio. With h 300 at
				// ratio 0.5, the lower 150px are shown.
				path.addRect(left, bottom - h * ratio, right, bottom, Direction.CCW);
				
			} else if(filter == AnimFilter.wipe_left) {
				path.addRect(left, top, left + w * ratio, bottom, Direction.CCW);
			} else if(filter == AnimFilter.wipe_right) {
				path.addRect(right - w * ratio, top, right, bottom, Direction.CCW);
			}
			
			if(filter == AnimFilter.wipe_up) {
				path.addRect(left, top, right, top + h * ratio, Direction.CCW);
			}
			
			c.clipPath( path);
			
			return null;
		 
			
		}
		
		if (filter == AnimFilter.wedge) {
			RectF bounds = bitmap.getBounds();
			if (bounds == null)
				return null;

			if (bitmap.getOrCreateMatrix() == null)
				return null;
			path.reset();

			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			float cur_w = right - left;
			float cur_h = bottom - top;

			PointF pt = bitmap.getCenter();
			
		
			
			// In the first quarter, two triangles fan out from the center to the top edge,
			// spreading left and right of pt.x by cur_w / 2 * 4 * ratio. At ratio 0.125, each
			// reaches halfway to its corner.
			if(ratio < 0.25) {
				float angleRatio = ratio * 4;
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(pt.x, top);
				path.lineTo(pt.x - cur_w/2 * angleRatio, top);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(pt.x, top);
				path.lineTo(pt.x + cur_w/2 * angleRatio, top);
				path.lineTo(pt.x, pt.y);
			}
			
			
		
			
			// Past the first quarter, both top triangles are added at full width.
			if (ratio > 0.25) {
			
			path.moveTo(pt.x, pt.y);
			path.lineTo(pt.x, top);
			path.lineTo(left, top);
			path.lineTo(pt.x, pt.y);
			
			path.moveTo(pt.x, pt.y);
			path.lineTo(pt.x, top);
			path.lineTo(right, top);
			path.lineTo(pt.x, pt.y);
			
			}
			
			// Between 0.25 and 0.75, triangles from the center down each side edge grow by (ratio
			// - 0.25) * 2 * cur_h. At ratio 0.5 they reach halfway down.
			if(ratio > 0.25 && ratio < 0.75) {
				float leftRatio = (ratio-0.25f)*2;
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(left, top);
				path.lineTo(left, top + leftRatio * cur_h);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(right, top);
				path.lineTo(right, top + leftRatio * cur_h);
				path.lineTo(pt.x, pt.y);
				
			}
			
			// Past 0.75 both side triangles are complete, and the next block grows the bottom
			// triangles inward from the bottom corners.
			if(ratio > 0.75) {
				path.moveTo(pt.x, pt.y);
				path.lineTo(left, top);
				path.lineTo(left, bottom);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(right, top);
				path.lineTo(right, bottom);
				path.lineTo(pt.x, pt.y);
				
			}
			
			if(ratio > 0.75) {
				// The bottom triangles grow by 4 * (ratio - 0.75) of the half-width. At ratio
				// 0.875 they meet halfway between each corner and pt.x.
				float rightRatio = (ratio-0.75f)*4;
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(left, bottom);
				path.lineTo(left + cur_w/2 * rightRatio, bottom);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(right, bottom);
				path.lineTo(right - rightRatio * (cur_w/2), bottom);
				path.lineTo(pt.x, pt.y);
				
			}
			
			
			
			c.clipPath( path);
			

			return null;
		}
		
		if(filter == AnimFilter.wheel_1
				|| filter == AnimFilter.wheel_2
				|| filter == AnimFilter.wheel_3
				|| filter == AnimFilter.wheel_4
				|| filter == AnimFilter.wheel_8) {

			if(filter == AnimFilter.wheel_1) {
				
				RectF bounds = bitmap.getBounds();
				if (bounds == null)
					return null;

				if (bitmap.getOrCreateMatrix() == null)
					return null;
				path.reset();
				
				float left = bounds.left;
				float top = bounds.top;
				float right = bounds.right;
				float bottom = bounds.bottom;
				float cur_w = right - left;
				float cur_h = bottom - top;
				
				float width = cur_w / 2.0f;
				float height = cur_h / 2.0f;
				PointF pt = bitmap.getCenter();
				
				// A sweep starts at top center and runs clockwise through eight triangles that
				// meet at the center, one per eighth of progress. Each completed eighth adds its
				// full triangle, and the current eighth adds one scaled by 8 * (ratio - start). At
				// ratio 0.3, the top-right and upper-right triangles are full and the lower-right
				// one covers 8 * 0.05 = 0.4 of its height.
				if (ratio < 0.125) {
							
					path.moveTo(pt.x, pt.y);
					path.lineTo(pt.x, top);
					path.lineTo(pt.x + (width) * (8.0f * ratio), top);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.125) {
					
					path.moveTo(pt.x, pt.y);
					path.lineTo(pt.x, top);
					path.lineTo(right, top);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.125 && ratio < 0.25) {
						
					path.moveTo(pt.x, pt.y);
					path.lineTo(right, top);
					path.lineTo(right , top + (height) * (8.0f * (ratio-0.125f)));
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.25) {
								
					path.moveTo(pt.x, pt.y);
					path.lineTo(right, top);
					path.lineTo(right, top + height);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.25 && ratio < 0.375) {
						
					path.moveTo(pt.x, pt.y);
					path.lineTo(right, top + height);
					path.lineTo(right, top + height + (height) * (8.0f * (ratio-0.25f)));
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.375) {
						
					path.moveTo(pt.x, pt.y);
					path.lineTo(right, top + height);
					path.lineTo(right, top + cur_h);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.375 && ratio < 0.5) {
						
					path.moveTo(pt.x, pt.y);
					path.lineTo(right, bottom);
					path.lineTo(right - (width) * (8.0f * (ratio-0.375f)), bottom);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.5) {
								
					path.moveTo(pt.x, pt.y);
					path.lineTo(right, bottom);
					path.lineTo(pt.x, bottom);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.5 && ratio < 0.625) {
							
					path.moveTo(pt.x, pt.y);
					path.lineTo(pt.x, bottom);
					path.lineTo(pt.x - (width) * (8.0f * (ratio-0.5f)), bottom);
					path.lineTo(pt.x, pt.y);
					
				}
	
				if(ratio > 0.625) {
							
					path.moveTo(pt.x, pt.y);
					path.lineTo(pt.x, bottom);
					path.lineTo(left, bottom);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.625 && ratio < 0.75) {
								
					path.moveTo(pt.x, pt.y);
					path.lineTo(left, bottom);
					path.lineTo(left, bottom - (height) * (8.0f * (ratio-0.625f)));
					path.lineTo(pt.x, pt.y);
					
				}
	
				if(ratio > 0.75) {
								
					path.moveTo(pt.x, pt.y);
					path.lineTo(left, bottom);
					path.lineTo(left, bottom - height);
					path.lineTo(pt.x, pt.y);
					
				}
	
				if(ratio > 0.75 && ratio < 0.875) {
							
					path.moveTo(pt.x, pt.y);
					path.lineTo(left, pt.y);
					path.lineTo(left, pt.y - (height) * (8.0f * (ratio-0.75f)));
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 0.875) {
								
					path.moveTo(pt.x, pt.y);
					path.lineTo(left, pt.y);
					path.lineTo(left, top);
					path.lineTo(pt.x, pt.y);
					
				}
	
				if(ratio > 0.875 && ratio < 1) {
						
					path.moveTo(pt.x, pt.y);
					path.lineTo(left, top);
					path.lineTo(left + (width) * (8.0f * (ratio-0.875f)), top);
					path.lineTo(pt.x, pt.y);
					
				}
				
				if(ratio > 1) {
								
					path.moveTo(pt.x, pt.y);
					path.lineTo(left, top);
					path.lineTo(pt.x, top);
					path.lineTo(pt.x, pt.y);
					
				}
				
				c.clipPath( path);
				
				return null;
				
			}
			
			if(filter == AnimFilter.wheel_2) {
				
				
				// wheel_2 and wheel_3 produce the same clip from clipWheelQuarters.
				clipWheelQuarters(c, bitmap, ratio);
						
				return null;
				
			}
			
			if(filter == AnimFilter.wheel_3) {
				
				
				clipWheelQuarters(c, bitmap, ratio);	
				
				return null;
				
			}
			
			if(filter == AnimFilter.wheel_4) {
				

				clipWheelHalves(c, bitmap, ratio);
				
				return null;
				
			}
			
			
				
			if(filter == AnimFilter.wheel_8) {
				
				
				RectF bounds = bitmap.getBounds();
				if (bounds == null)
					return null;

				if (bitmap.getOrCreateMatrix() == null)
					return null;
				path.reset();
				
				float left = bounds.left;
				float top = bounds.top;
				float right = bounds.right;
				float bottom = bounds.bottom;
				float cur_w = right - left;
				float cur_h = bottom - top;
				
				float width = cur_w / 2.0f;
				float height = cur_h / 2.0f;
				PointF pt = bitmap.getCenter();
			
				// All eight triangles grow together from eight points around the border, each by
				// ratio of its half-width or half-height. At ratio 0.5, every eighth of the wheel
				// is half swept.
				path.moveTo(pt.x, pt.y);
				path.lineTo(pt.x, top);
				path.lineTo(pt.x + width * ratio, top);
				path.lineTo(pt.x, pt.y);
				
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(right, top);
				path.lineTo(right, top + height*ratio);
				path.lineTo(pt.x, pt.y);
	
				path.moveTo(pt.x, pt.y);
				path.lineTo(right, top + height);
				path.lineTo(right, top + height + height*ratio);
				path.lineTo(pt.x, pt.y);
		
				path.moveTo(pt.x, pt.y);
				path.lineTo(right, bottom);
				path.lineTo(right - width*ratio, bottom);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(pt.x, bottom);
				path.lineTo(pt.x - width*ratio, bottom);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(left, bottom);
				path.lineTo(left, bottom - height*ratio);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(left, pt.y);
				path.lineTo(left, pt.y - height*ratio);
				path.lineTo(pt.x, pt.y);
				
				path.moveTo(pt.x, pt.y);
				path.lineTo(left, top);
				path.lineTo(left + width*ratio, top);
				path.lineTo(pt.x, pt.y);
	
				
				c.clipPath( path);
				
			}	
			
			return null;
			
		}	
		
		return null;
	}
	
	
	/**
	 * Runs two sweeps at once, one from top center clockwise down the right side to bottom center,
	 * the other from bottom center clockwise up the left side to top center. Each sweep has four
	 * eighth-triangles that each take a quarter of progress, scaled by 4 * (ratio - start). At
	 * ratio 0.6, the upper-right and lower-left triangles are full, and the lower-right and
	 * upper-left ones cover 0.4 of their height.
	 */
	private void clipWheelQuarters(Canvas c, AnimationBitmap bitmap, float ratio) {
		
		RectF bounds = bitmap.getBounds();
		if (bounds == null)
			return;

		if (bitmap.getOrCreateMatrix() == null)
			return;
		path.reset();
		
		float left = bounds.left;
		float top = bounds.top;
		float right = bounds.right;
		float bottom = bounds.bottom;
		float cur_w = right - left;
		float cur_h = bottom - top;
		
		float width = cur_w / 2.0f;
		float height = cur_h / 2.0f;
		PointF pt = bitmap.getCenter();
		
		if(ratio < 0.25) {

			path.moveTo(pt.x, pt.y);
			path.lineTo(pt.x, top);
			
			path.lineTo(pt.x + (width) * (4.0f * ratio), top);
			
			path.lineTo(pt.x, pt.y);
			
			

		}
		
		if(ratio > 0.25) {
			
			path.moveTo(pt.x, pt.y);
			path.lineTo(pt.x, top);
		
			path.lineTo(right, top);
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.25 && ratio < 0.5) {
				
			path.moveTo(pt.x, pt.y);
			path.lineTo(right, top);
		
			path.lineTo(right , top + (height) * (4.0f * (ratio-0.25f)));
		
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.5) {
						
			path.moveTo(pt.x, pt.y);
			path.lineTo(right, top);
		
			path.lineTo(right, top + height);
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.5 && ratio < 0.75) {
				
			path.moveTo(pt.x, pt.y);
			path.lineTo(right, top + height);
			
			path.lineTo(right, top + height + (height) * (4.0f * (ratio-0.5f)));
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.75) {
				
			path.moveTo(pt.x, pt.y);
			path.lineTo(right, top + height);
			
			path.lineTo(right, top + cur_h);
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.75 && ratio < 1) {
				
			path.moveTo(pt.x, pt.y);
			path.lineTo(right, bottom);
			
			path.lineTo(right - (width) * (4.0f * (ratio-0.75f)), bottom);
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 1) {
						
			path.moveTo(pt.x, pt.y);
			path.lineTo(right, bottom);
		
			path.lineTo(pt.x, bottom);
			
			path.lineTo(pt.x, pt.y);
			
		}
		
			
		
		// This is the second sweep, mirroring the first by starting at bottom center and moving
		// left.
		if(ratio < 0.25) {
			
			path.moveTo(pt.x, pt.y);
			path.lineTo(pt.x, bottom);
		
			path.lineTo(pt.x - (width) * (4.0f * ratio), bottom);
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.25) {
			

			path.moveTo(pt.x, pt.y);
			path.lineTo(pt.x, bottom);
			
			path.lineTo(left, bottom);
			
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.25 && ratio < 0.5) {
					
			path.moveTo(pt.x, pt.y);
			path.lineTo(left, bottom);
			
			path.lineTo(left, bottom - (height) * (4.0f * (ratio-0.25f)));
			
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.5) {
						
			path.moveTo(pt.x, pt.y);
			path.lineTo(left, bottom);
			
			path.lineTo(left, bottom - height);
			
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 0.5 && ratio < 0.75) {
						
			path.moveTo(pt.x, pt.y);
			path.lineTo(left, pt.y);
			
			path.lineTo(left, pt.y - (height) * (4.0f * (ratio-0.5f)));
			
			
			path.lineTo(pt.x, pt.y);
			
		}
			
		if(ratio > 0.75) {
						
			path.moveTo(pt.x, pt.y);
			path.lineTo(left, pt.y);
			
			path.lineTo(left, top);
			
			
			path.lineTo(pt.x, pt.y);
			
		}

		if(ratio > 0.75 && ratio < 1) {
				
			path.moveTo(pt.x, pt.y);
			path.lineTo(left, top);
			
			path.lineTo(left + (width) * (4.0f * (ratio-0.75f)), top);
			
			
			path.lineTo(pt.x, pt.y);
			
		}
		
		if(ratio > 1) {
						
			path.moveTo(pt.x, pt.y);
			path.lineTo(left, top);
			
			path.lineTo(pt.x, top);
			
			
			path.lineTo(pt.x, pt.y);
			
		}	
	
		c.clipPath( path);
		
		return;
		
	}
	

	/**
	 * Runs four sweeps at once, one per quarter of the wheel, starting at top center, right
	 * middle, bottom center and left middle. Each quarter is two triangles, each taking half of
	 * progress and scaled by 2 * ratio or 2 * (ratio - 0.5). At ratio 0.75, each quarter's first
	 * triangle is full and its second is half drawn.
	 */
	private void clipWheelHalves(Canvas c, AnimationBitmap bitmap, float ratio) {
	
	RectF bounds = bitmap.getBounds();
	if (bounds == null)
		return;

	if (bitmap.getOrCreateMatrix() == null)
		return;
	path.reset();
	
	float left = bounds.left;
	float top = bounds.top;
	float right = bounds.right;
	float bottom = bounds.bottom;
	float cur_w = right - left;
	float cur_h = bottom - top;
	
	float width = cur_w / 2.0f;
	float height = cur_h / 2.0f;
	PointF pt = bitmap.getCenter();
	
	if(ratio < 0.5) {

		path.moveTo(pt.x, pt.y);
		path.lineTo(pt.x, top);
		
		path.lineTo(pt.x + (width) * (2.0f * ratio), top);
		
		path.lineTo(pt.x, pt.y);
		
		

	}
	
	if(ratio > 0.5) {
		
		path.moveTo(pt.x, pt.y);
		path.lineTo(pt.x, top);
	
		path.lineTo(right, top);
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 0.5 && ratio < 1) {
			
		path.moveTo(pt.x, pt.y);
		path.lineTo(right, top);
	
		path.lineTo(right , top + (height) * (2.0f * (ratio-0.5f)));
	
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 1) {
					
		path.moveTo(pt.x, pt.y);
		path.lineTo(right, top);
	
		path.lineTo(right, top + height);
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio < 0.5) {
		
		path.moveTo(pt.x, pt.y);
		path.lineTo(right, top + height);
		
		path.lineTo(right, top + height + (height) * (2.0f * ratio));
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 0.5) {
			
		path.moveTo(pt.x, pt.y);
		path.lineTo(right, top + height);
		
		path.lineTo(right, top + cur_h);
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 0.5 && ratio < 1) {
			
		path.moveTo(pt.x, pt.y);
		path.lineTo(right, bottom);
		
		
		path.lineTo(right - (width) * (2.0f * (ratio-0.5f)), bottom);
		
		
		path.lineTo(pt.x, pt.y);
		
		}
	
	if(ratio > 1) {
			
		path.moveTo(pt.x, pt.y);
		path.lineTo(right, bottom);
		
		
		path.lineTo(pt.x, bottom);
		
		
		path.lineTo(pt.x, pt.y);
		
	}
		
	
	if(ratio < 0.5) {
		
			
		path.moveTo(pt.x, pt.y);
		path.lineTo(pt.x, bottom);
	
		path.lineTo(pt.x - (width) * (2.0f * ratio), bottom);
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 0.5) {
		

		path.moveTo(pt.x, pt.y);
		path.lineTo(pt.x, bottom);
		
		path.lineTo(left, bottom);
		
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 0.5 && ratio < 1) {
					
		path.moveTo(pt.x, pt.y);
		path.lineTo(left, bottom);
		
		path.lineTo(left, bottom - (height) * (2.0f * (ratio-0.5f)));
		
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 1) {
					
		path.moveTo(pt.x, pt.y);
		path.lineTo(left, bottom);
		
		path.lineTo(left, bottom - height);
		
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio < 0.5) {
					
		path.moveTo(pt.x, pt.y);
		path.lineTo(left, pt.y);
		
		path.lineTo(left, pt.y - (height) * (2.0f * ratio));
		
		
		path.lineTo(pt.x, pt.y);
		
	}
		
	if(ratio > 0.5) {
					
		path.moveTo(pt.x, pt.y);
		path.lineTo(left, pt.y);
		
		path.lineTo(left, top);
		
		
		path.lineTo(pt.x, pt.y);
		
	}

	if(ratio > 0.5 && ratio < 1) {
			
		path.moveTo(pt.x, pt.y);
		path.lineTo(left, top);
		
		path.lineTo(left + (width) * (2.0f * (ratio-0.5f)), top);
		
		
		path.lineTo(pt.x, pt.y);
		
	}
	
	if(ratio > 1) {
					
		path.moveTo(pt.x, pt.y);
		path.lineTo(left, top);
		
		path.lineTo(pt.x, top);
		
		
		path.lineTo(pt.x, pt.y);
		
	}	

	c.clipPath( path);
	
	return;
	
	}

	
	/**
	 * Reveals random 16px cells and adds them to a path kept on the bitmap, so the revealed set
	 * grows from frame to frame. Cells are added only when markIfVisited reports the index as new.
	 */
	private static void clipDissolve(Canvas c, AnimationBitmap bitmap, float ratio) {
		RectF bounds = bitmap.getBounds();
		if (bounds == null)
			return;

		if (bitmap.getOrCreateMatrix() == null)
			return;
		
		
		float left = bounds.left;
		float top = bounds.top;
		float right = bounds.right;
		float bottom = bounds.bottom;
		// size in pixels of one dissolve cell
		int GAP = 16;
		// The cast applies to the width before the integer division, so 400px gives 25 columns. A
		// width under 16px gives 0, which is raised to 1 so that nextInt gets a positive bound.
		int width = (int) (right - left) / GAP;
		if(width <= 0) width = 1;
		
		int height = (int) (bottom - top) / GAP;
		if(height <= 0) height = 1;
		
		

		Path path = bitmap.path;
		
		// A fresh path means a new transition, so the visited marks are cleared too; otherwise
		// cells from the previous run would never be drawn again.
		if(path == null) {
			path = new Path();
			bitmap.path = path;
			
			bitmap.clearVisited();
		}
		
		int index = 0;
		Random r = new Random();
		// Up to about 100 * ratio cells are tried per frame, compared as a float. Ratio 0.305
		// gives i < 30.5, which is 31 attempts.
		for(int i = 0; i < 100 * ratio; i++) {
			try {
				// The result falls in 1..width * height. If nextInt throws, the stack trace is
				// printed and index keeps its previous value.
				index = r.nextInt((width * height)) + 1;
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			
			if(!bitmap.markIfVisited(index)) {
				// Row and column come from the index. With width 25, index 53 gives row 2 and
				// column 3, so the cell's top-left is at (left + 48, top + 32).
				int h = index / width;
				int w = index - (h * width);
			
				float l = w * GAP + left;
				float t = h * GAP + top;
				float z = GAP;
				
				path.addRect(l, t, l + z, t + z, Path.Direction.CCW);
			}
		}
		
		c.clipPath( path);
	
	}
	

	/**
	 * Adds 1px bars at random positions to the bitmap's stored path, across the full height for
	 * vertical bars or the full width for horizontal ones. Nothing tracks which bars are already
	 * present, so positions may repeat. Bars accumulate over frames until applyTransition clears
	 * the path outside (0, 1).
	 */
	private static void clipRandomBars(Canvas c, AnimationBitmap bitmap, AnimFilter filter, float ratio) {
		
		RectF bounds = bitmap.getBounds();
		if (bounds == null)
			return;

		if (bitmap.getOrCreateMatrix() == null)
			return;
		
		
		Path path = bitmap.path;
		
		if(path == null) {
			path = new Path();
			bitmap.path = path;
			
		}
		
		float left = bounds.left;
		float top = bounds.top;
		float right = bounds.right;
		float bottom = bounds.bottom;
		
		float widthValue = right - left;
		float heightValue = bottom - top;
		int GAP = 1;
		int w = 0, h = 0;
		
		Random r = new Random();
		if(filter == AnimFilter.randombar_vertical) {
			// The attempt count is truncated to an int, so a ratio below 0.01 adds no bars that
			// frame.
			for(int i = 0; i < (int) (100 * ratio); i++) {
				try {
					// The offset is 1..width whole pixels from left. If the width is under 1,
					// nextInt throws, the exception is printed and that bar is skipped.
					w = r.nextInt((int)widthValue) + 1;
					
					float l = w * GAP + left;
					float t = top;
					float z = GAP;
					
					path.moveTo(l, t);
					path.lineTo(l + z, t);
					path.lineTo(l + z, bottom);
					path.lineTo(l, bottom);
					path.lineTo(l, t);
				
				    } catch (Exception e) {
				        e.printStackTrace();
				    }
			}	 
		} else if(filter == AnimFilter.randombar_horizontal) {
			
			for(int i = 0; i < (int) (100 * ratio); i++) {
				try {
					h = r.nextInt((int)heightValue) + 1;
					
					float l = left;
					float t = h * GAP + top;
					float z = GAP;
					
					path.moveTo(l, t);
					path.lineTo(right, t);
					path.lineTo(right, t + z);
					path.lineTo(l, t + z);
					path.lineTo(l, t);
				
				    } catch (Exception e) {
				        e.printStackTrace();
				    }
			}	
		}
		
		c.clipPath( path);
		
		
	}
	
	/**
	 * Splits the bounds into twelve horizontal strips, each extended from one side by (k * w_gap +
	 * cur_w) * ratio, where k depends on the row so rows lead by different amounts. The
	 * left-growing effects are anchored at the right edge, and the right-growing ones at the left
	 * edge.
	 */
	private void clipStrips(Canvas c, AnimationBitmap bitmap, AnimFilter filter, float ratio) {
		RectF bounds = bitmap.getBounds();
		if (bounds == null)
			return;

		if (bitmap.getOrCreateMatrix() == null)
			return;
		path.reset();

		float left = bounds.left;
		float top = bounds.top;
		float right = bounds.right;
		float bottom = bounds.bottom;
		float cur_w = right - left;
		float cur_h = bottom - top;

		final int TOTAL = 12;
		
		float h_gap = cur_h/(float)TOTAL;
		float w_gap = cur_w/(float)TOTAL;
				
		if(filter == AnimFilter.strips_downLeft) {
			// Row 0 uses k = 12 and the last row uses k = 1, so the top rows lead. With cur_w 240
			// (w_gap 20) at ratio 0.5, row 0 reaches (240 + 240) * 0.5 = 240, which is full width,
			// while row 11 reaches 130.
			int reverse = TOTAL;
			for(int i = 0; i < TOTAL; i++) {
				float t = top + i * h_gap;
				path.addRect(right  -  (reverse * w_gap + cur_w)*ratio, t, right, t+h_gap, Path.Direction.CCW);
				reverse--;
			}			
		} else if(filter == AnimFilter.strips_upLeft) {			
			for(int i = 0; i < TOTAL; i++) {
				float t = top + i * h_gap;
				// Here k equals the row index, so the bottom rows lead and row 0 grows by cur_w *
				// ratio alone.
				path.addRect(right  -  (i * w_gap + cur_w)*ratio, t, right, t+h_gap, Path.Direction.CCW);
			}			
			
		} else if(filter == AnimFilter.strips_downRight) {
			int reverse = TOTAL;
			for(int i = 0; i < TOTAL; i++) {
				float t = top + i * h_gap;
				// This mirrors strips_downLeft, anchored at the left edge and growing rightward,
				// with the top rows leading.
				path.addRect(left, t, left + (reverse * w_gap + cur_w)*ratio, t+h_gap, Path.Direction.CCW);
				reverse--;
			}
			
		} else if(filter == AnimFilter.strips_upRight) {			
			for(int i = 0; i < TOTAL; i++) {
				float t = top + i * h_gap;
				// This mirrors strips_upLeft, growing rightward from the left edge, with the
				// bottom rows leading.
				path.addRect(left, t, left + (i * w_gap + cur_w)*ratio, t+h_gap, Path.Direction.CCW);
			}			
			
		}	
		
				
		c.clipPath( path);
		
		return;
	}
}
