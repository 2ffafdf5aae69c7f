/*
 * Keeps a crop rectangle and the image bounds that follow it, hit-tests touch points against its
 * corner, edge and interior handles, and paints those handles on a canvas. setup must run first:
 * it creates cropRect from the image rectangle, holds the caller's RectF as imageBounds and sizes
 * the handles from the display density. A touch flow calls getHandleAt to get a handle code, then
 * calls moveHandle with each pair of points to move or resize. moveHandle rewrites cropRect and
 * imageBounds and invalidates the view so that draw repaints. When a rotation is set, draw rotates
 * the canvas and getHandleAt rotates the touch point back about the same pivot, so hit areas line
 * up with what is drawn. Mode 0 paints square gradient handles, other modes paint L-shaped corner
 * marks, and a handle bitmap replaces both.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.View;

import com.tf.common.util.GeometryUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * This class keeps the bounds of a cropped image and draws cropping
 * interface with handles.
 */
public final class CropTracker {
	/**
	 * Crop mode: 0 selects the rectangular path, with square handles and a fixed rotation pivot;
	 * any other value draws the cropped image with L-shaped corner marks.
	 */
	int mode;
	
	/**
	 * The same object the caller passed to setup, so the set calls in moveHandle change the
	 * caller's rectangle too. A resize replaces it with the new crop bounds, and a move shifts it
	 * by the drag.
	 */
	RectF imageBounds;
	
	/**
	 * Integer crop rectangle in view coordinates before rotation; it is null until setup creates
	 * it, and every getCropRectF call reads it.
	 */
	Rect cropRect;
	
	private View view = null;
	private final Paint paint = new Paint();
		
	/**
	 * Half the handle size in pixels: half the bitmap height, or 14 without a bitmap. It also sets
	 * the minimum crop side (twice this) and the hit tolerances.
	 */
	protected int handleRadius;
	/**
	 * Sizes of the L-shaped and edge handles, all scaled in setup; at factor 1 a corner mark is 3
	 * px thick and 14 px long.
	 */
	private float cornerArmLength;
	private float edgeHandleLength;
	private float handleInset;
	private float outlineWidth;

	private boolean fixedAspect = false;
	private RectF initialRect;

	private int outlineColor;
	/**
	 * Top and bottom colors of the vertical gradient on the square handles drawn in mode 0 when
	 * there is no bitmap.
	 */
	private final int[] handleColors = {0xff68e7fd, 0xff0692d6};
	
	/**
	 * Shows handles on the center of the bound lines.
	 */
	boolean showEdgeHandles = false;
	/**
	 * stroke width of the frame.
	 */
	private float strokeWidth=1.0f;
	
	/**
	 * Clockwise rotation in degrees
	 */
	private float rotation;
	private float aspectRatio;
	
	/**
	 * Rotation pivot that draw and getHandleAt use only in mode 0; nothing in this class assigns
	 * it, so here it keeps its default of 0.
	 */
	float centerX=0; 
	float centerY=0;

	/**
	 * Outer blur that gives the gradient handles their soft shadow; its radius is 1.5 times the
	 * view's density, or 1.5 px when there is no view.
	 */
	private final BlurMaskFilter blurMask;
	/** Used as the bitmap of a crop handle. */
	protected Bitmap handleBitmap;
	
	/**
	 * The bitmap is stored after the private constructor has set it to null. When it is non-null
	 * it replaces every drawn corner handle, and its height fixes handleRadius in setup.
	 */
	public CropTracker(View view, int cropMode, Bitmap handleBitmap) {
		this(view, cropMode);
		
		this.handleBitmap = handleBitmap;
	}

	private CropTracker(View view, int cropMode) {
		this.view = view;
		this.mode = cropMode;
		
		// With a null view the density falls back to 1, and draw and moveHandle then skip their
		// view calls.
		float dpi = view != null
				? view.getResources().getDisplayMetrics().density
				: 1.0f;
		
		blurMask = new BlurMaskFilter( 1.5f*dpi, BlurMaskFilter.Blur.OUTER);
		
		handleBitmap = null;
	}
	
	public enum ModifyMode {
		None,
		Move,
		Grow,
	}
	
	private ModifyMode modifyMode = ModifyMode.None;
	/**
	 * Changes modify mode
	 */
	public final void setModifyMode(ModifyMode mode) {
		// Invalidates only on an actual change, so repeating the current mode triggers no repaint.
		if (mode != modifyMode) {
			modifyMode = mode;
			if (view != null) {
				view.invalidate();
			}
		}
	}
	
	/**
	 * @return True if the crop mode is the rectangular one (0); otherwise false
	 */
	private boolean isRectangular() {
		return mode == 0;
	}
	private boolean isRotated() {
		return rotation != 0;
	}
	/**
	 * Scratch rectangles reused on every draw, so handle drawing allocates no Rect objects; their
	 * contents are meaningful only during a single call.
	 */
	private Rect handleRectA=new Rect();
	private Rect handleRectB=new Rect();
	private Rect clipOuterRect=new Rect();
	private Rect clipInnerRect=new Rect();
	
	/**
	 * Fills a white rectangle grown by outlineWidth on every side, then the rectangle itself in
	 * outlineColor, leaving a white rim; the caller must set the paint to FILL.
	 */
	private void drawRectBorder(Canvas g,Rect img,Paint paint) {
		final int off= (int) outlineWidth;
		clipOuterRect.set(img.left - off,img.top - off,img.right + off,img.bottom + off);
		paint.setColor(0xffffffff);
		g.drawRect(clipOuterRect, paint);
		paint.setColor(outlineColor);
		g.drawRect(img, paint);
	}
	/**
	 * Draws one L-shaped corner mark: rect is its bounding box and clipImgRect the part cut out of
	 * it. A white halo is filled first, inside rect grown by outlineWidth minus the cut-out
	 * shifted outlineWidth further inward. Then rect minus clipImgRect is filled in outlineColor.
	 * type 0 to 3 picks the shift direction for the top left, bottom left, top right or bottom
	 * right corner.
	 */
	private void drawCornerShadow(Canvas canvas, Rect rect, Rect clipImgRect, Paint paint, int type) {
		final int off= (int) outlineWidth;
		canvas.save();

		{
			clipOuterRect.set(rect.left - off, rect.top - off, rect.right + off, rect.bottom + off);

			if (type == 0) {
				// Top left
				clipInnerRect.set(clipImgRect.left + off, clipImgRect.top + off, clipImgRect.right + off, clipImgRect.bottom + off);
			} else if (type == 1) {
				// Bottom left
				clipInnerRect.set(clipImgRect.left + off, clipImgRect.top - off, clipImgRect.right + off, clipImgRect.bottom - off);
			} else if (type == 2) {
				// Top right
				clipInnerRect.set(clipImgRect.left - off, clipImgRect.top + off, clipImgRect.right - off, clipImgRect.bottom + off);
			} else if (type == 3) {
				// Bottom right
				clipInnerRect.set(clipImgRect.left - off, clipImgRect.top - off, clipImgRect.right - off, clipImgRect.bottom - off);
			}

			canvas.clipRect(clipOuterRect);
			canvas.clipRect(clipInnerRect, Region.Op.DIFFERENCE);
			
			paint.setColor(0xffffffff);
			canvas.drawRect(clipOuterRect, paint);
			canvas.drawRect(clipInnerRect, paint);
			// Restoring here drops the halo clip, so the colored L below gets a fresh clip of its
			// own.
			canvas.restore();
		}
		canvas.save();
		canvas.clipRect(rect);
		canvas.clipRect(clipImgRect, Region.Op.DIFFERENCE);
		paint.setColor(outlineColor);
		canvas.drawRect(rect, paint);
		canvas.drawRect(clipImgRect, paint);
		canvas.restore();
	}

	/**
	 * Paints the frame and handles over whatever the CropView draws first. A non-null view must be
	 * a CropView because it is cast, and cropRect must exist, so setup has to run first.
	 */
	public final void draw(Canvas canvas) {
		if(view != null) {
			CropView cropView = (CropView) view;
			Rect outerRect = cropRect;
			if (mode == 0) {
				cropView.drawBackground(canvas, outerRect);
			} else {
				cropView.drawCropped(canvas);
			}
		}

		RectF r = getCropRectF();
		final Paint p=paint;
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;

		// A side shorter than two handle radii grows symmetrically to exactly that length, keeping
		// its center; e.g. left 100, right 110 and radius 14 give xTrimmed = -9, so the frame runs
		// from 91 to 119.
		if (right - left - handleRadius * 2f < 0) {
			final float xTrimmed = (right - left - handleRadius  * 2f) * 0.5f;
			left += xTrimmed;
			right -= xTrimmed;
		}
		if (bottom - top - handleRadius * 2f < 0) {
			final float yTrimmed = (bottom - top - handleRadius * 2f) * 0.5f;
			top += yTrimmed;
			bottom -= yTrimmed;
		}
		
		final float width = right - left;
		final float height = bottom - top;
		
		final float hcx = left + 0.5f * width;
		final float hcy = top + 0.5f * height;
		float pcx = hcx; // Paint's center position
		float pcy = hcy; // Paint's center position
		
		// In mode 0 the pivot is centerX/centerY; otherwise it is the frame center, which the
		// symmetric trim does not move, so getHandleAt works out the same pivot.
		if (isRectangular()) {
			pcx = centerX;
			pcy = centerY;
		}

		// Everything below is drawn in the rotated frame; the matching restore is at the end of
		// draw.
		if (isRotated()) {
			canvas.save();		// restore at the end
			canvas.rotate(rotation, pcx, pcy);
		}
		
		if (isRectangular()) {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(strokeWidth);
			p.setColor(0xff004d7f);
			// Draw border
			if (width > handleRadius*2f || height > handleRadius*2f) {
				canvas.drawRect(left, top, right, bottom, p);
			}
			
			// The bitmap's top left goes to the corner minus handleRadius, which centers it
			// vertically on the corner and also horizontally when it is as wide as it is tall.
			if (handleBitmap != null) {
				p.setFilterBitmap(true);

				// Draw corner handle
				canvas.drawBitmap(handleBitmap,
						left - handleRadius, top - handleRadius, p);
				canvas.drawBitmap(handleBitmap,
						right - handleRadius, top - handleRadius, p);
				canvas.drawBitmap(handleBitmap,
						left - handleRadius, bottom - handleRadius, p);
				canvas.drawBitmap(handleBitmap,
						right - handleRadius, bottom - handleRadius, p);
			} else {
				// Each square is 2*handleRadius wide, centered on a corner, with its own gradient
				// from top edge to bottom edge; the shader is cleared afterwards so the later
				// passes draw solid color.
				p.setStyle(Paint.Style.FILL);
				// 1. draw corner handles
				p.setShader(new LinearGradient(left, top - handleRadius, left
						, top + handleRadius, handleColors, null, Shader.TileMode.CLAMP));
				canvas.drawRect(left - handleRadius, top - handleRadius, left + handleRadius
						, top+handleRadius, p);
				p.setShader(new LinearGradient(right, top - handleRadius, right
						, top+handleRadius, handleColors, null, Shader.TileMode.CLAMP));
				canvas.drawRect(right - handleRadius, top-handleRadius, right+handleRadius
						, top+handleRadius, p);
				p.setShader(new LinearGradient(left, bottom - handleRadius, left
						, bottom+handleRadius, handleColors, null, Shader.TileMode.CLAMP));
				canvas.drawRect(left - handleRadius, bottom-handleRadius, left+handleRadius
						, bottom+handleRadius, p);
				p.setShader(new LinearGradient(right, bottom - handleRadius, right
						, bottom+handleRadius, handleColors, null, Shader.TileMode.CLAMP));
				canvas.drawRect(right - handleRadius, bottom-handleRadius, right+handleRadius
						, bottom+handleRadius, p);
				p.setShader(null);
				
				// 2. shadows
				p.setMaskFilter(blurMask);
				// With the OUTER blur mask set above, these black squares paint only a soft shadow
				// outside each handle; the mask is cleared afterwards so the borders stay sharp.
				p.setColor(0xff000000);
				canvas.drawRect(left - handleRadius, top - handleRadius, left+handleRadius, top+handleRadius, p);
				canvas.drawRect(right - handleRadius, top - handleRadius, right+handleRadius, top+handleRadius, p);

				canvas.drawRect(left - handleRadius, bottom-handleRadius, left+handleRadius, bottom+handleRadius, p);
				canvas.drawRect(right - handleRadius, bottom-handleRadius, right+handleRadius, bottom+handleRadius, p);
				p.setMaskFilter(null);
				
				// 3. border
				p.setStyle(Paint.Style.STROKE);
				// Stroked outlines are drawn last so they sit on top of the fills and shadows.
				p.setColor(0xff004d7f);
				canvas.drawRect(left - handleRadius, top - handleRadius, left+handleRadius, top+handleRadius, p);
				canvas.drawRect(right - handleRadius, top - handleRadius, right+handleRadius, top+handleRadius, p);

				canvas.drawRect(left - handleRadius, bottom-handleRadius, left+handleRadius, bottom+handleRadius, p);
				canvas.drawRect(right - handleRadius, bottom-handleRadius, right+handleRadius, bottom+handleRadius, p);
			}
		} else {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(strokeWidth);
			p.setColor(0xff004d7f);

			if (width > handleRadius*2f || height > handleRadius*2f) {
				canvas.drawRect(left, top, right, bottom, p);
			}
			
			if (handleBitmap != null) {
				p.setFilterBitmap(true);

				// Draw corner handle
				canvas.drawBitmap(handleBitmap, left - handleRadius, top - handleRadius, p);
				canvas.drawBitmap(handleBitmap, right - handleRadius, top - handleRadius, p);
				canvas.drawBitmap(handleBitmap, left - handleRadius, bottom - handleRadius, p);
				canvas.drawBitmap(handleBitmap, right - handleRadius, bottom - handleRadius, p);
			} else {

				// At density factor 1 this gives arm = 2 and edge = 13, so each L spans 14 px from
				// 1 px outside the frame, and its arms are 3 px thick.
				final float arm= (cornerArmLength - handleInset);	// arms of heading corner shape
				final float edge= (edgeHandleLength - handleInset);	// length of a corner shape

				// Draw corner handle
				p.setStyle(Paint.Style.FILL);

				// eLeft, eTop, rightOuter and bottomOuter lie handleInset outside the frame;
				// eCross, eBottom, righti and bottomi reach edge inward; eRight, eBegin, righti2
				// and bottomi2 mark the inner side of the arms.
				final int eLeft= Math.round(left - handleInset);
				final int eRight= Math.round(left + arm);
				final int eBegin= Math.round(top + arm);
				final int eCross= Math.round(edge+left);

				final int eTop= Math.round(top - handleInset);
				final int eBottom= Math.round(top + edge);
				final int righti= Math.round(right - edge);
				final int rightOuter= Math.round(right + handleInset);
				final int righti2= Math.round(right - arm);
				
				final int bottomOuter= Math.round(bottom + handleInset);
				final int bottomi= Math.round(bottom - edge);
				final int bottomi2= Math.round(bottom - arm);

				// Draw corner shapes with shadows
				handleRectA.set(eLeft, eTop, eCross, eBottom);
				// handleRectA is the L's bounding box and handleRectB is the inner block cut from
				// it, which leaves arms along the top and left sides.
				handleRectB.set(eRight, eBegin, eCross, eBottom);
				drawCornerShadow(canvas, handleRectA, handleRectB, p, 0);

				// top right
				handleRectA.set(righti, eTop, rightOuter, eBottom);
				handleRectB.set(righti, eBegin, righti2, eBottom);
				drawCornerShadow(canvas, handleRectA, handleRectB, p, 2);

				// bottom left
				handleRectA.set(eLeft, bottomi, eCross, bottomOuter);
				handleRectB.set(eRight, bottomi, eCross, bottomi2);
				drawCornerShadow(canvas, handleRectA, handleRectB, p, 1);

				// bottom right
				handleRectA.set(righti, bottomi, rightOuter, bottomOuter);
				handleRectB.set(righti, bottomi, righti2, bottomi2);
				drawCornerShadow(canvas, handleRectA, handleRectB, p, 3);
			}
		}
		
		// Draw center handles
		if (showEdgeHandles) {
			// Edge handles are bars cornerArmLength thick and edgeHandleLength long, centered on
			// each side of the trimmed frame and drawn in the same rotated frame as the corners.
			final float arm= (cornerArmLength - handleInset);	// arms of heading corner shape

			final float dcx = (right-left)/2 + left;		// crop rect's center position
			final float dcy = (bottom-top)/2 + top;
			
			// FILL is required because drawRectBorder fills both of its rectangles with the paint
			// as it is passed in.
			p.setStyle(Paint.Style.FILL);

			// Draw left edge handle		
			handleRectA.set(
				Math.round(left - handleInset),
				Math.round(dcy - edgeHandleLength / 2f),
				Math.round(left + arm),
				Math.round(dcy + edgeHandleLength / 2f)
			);
			drawRectBorder(canvas, handleRectA, p);

			// Draw right edge handle
			handleRectA.set(
				Math.round(right - arm),
				Math.round(dcy - edgeHandleLength / 2f), 
				Math.round(right + handleInset),
				Math.round(dcy + edgeHandleLength / 2f)
			);
			drawRectBorder(canvas, handleRectA, p);

			// Draw top edge handle
			handleRectA.set(
				Math.round(dcx - edgeHandleLength / 2f),
				Math.round(top - handleInset),
				Math.round(dcx + edgeHandleLength / 2f),
				Math.round(top + arm)
			);
			drawRectBorder(canvas, handleRectA, p);

			// Draw bottom edge handle		
			handleRectA.set(
				Math.round(dcx - edgeHandleLength / 2f),
				Math.round(bottom - arm),
				Math.round(dcx + edgeHandleLength / 2f),
				Math.round(bottom + handleInset)
			);
			drawRectBorder(canvas, handleRectA, p);
		}

		// Balances the save made before drawing when a rotation is set.
		if (isRotated()) {
			canvas.restore();
		}
	}

	/**
	 * @return 0 for no handle, 1-4 for the top left, top right, bottom left and
	 *         bottom right corners, 5-8 for the top, bottom, right and left edges,
	 *         9 for a point inside the crop rect
	 */
	public final int getHandleAt(float x, float y) {
		int retval = 0;
		RectF r = getCropRectF();

		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float twiceHandleRadius = handleRadius * 2f;
		// Hit testing grows the frame to at least four handle radii per side, twice the minimum
		// used by draw, so small crops keep separate zones; e.g. radius 14 and width 40 give
		// xTrimmed = -8 and a width of 56.
		if (right - left - 2f * twiceHandleRadius < 0) {
			final float xTrimmed = (right - left - 2f * twiceHandleRadius) * 0.5f;
			right -= xTrimmed;
			left += xTrimmed;
		}
		if (bottom - top - 2f * twiceHandleRadius < 0) {
			final float yTrimmed = (bottom - top - 2f * twiceHandleRadius) * 0.5f;
			top += yTrimmed;
			bottom -= yTrimmed;
		}

		// Rotate the point
		float xPrime = x;
		float yPrime = y;

		float hcx = left + (right-left)*0.5f;	// image center position
		float hcy = top + (bottom - top)*0.5f;	// image center position
		float centerXPt = hcx; // Paint's center position
		float centerYPt = hcy; // Paint's center position
		if (isRectangular()) {
			centerXPt = centerX;
			centerYPt = centerY;
		}
		
		// Rotating the touch point by -rotation about the same pivot that draw uses undoes the
		// canvas rotation, so the tests below compare it against upright edges.
		if (rotation != 0) {
			final float[] p = new float[]{x, y};
			final Matrix rm = new Matrix();
			rm.setRotate(-rotation, centerXPt, centerYPt);
			rm.mapPoints(p);
			xPrime = p[0];
			yPrime = p[1];
		}

		// Edge tests run left, right, top, bottom, and each hit overwrites the previous one, so
		// where zones overlap the later side wins; each central band is four radii wide and open
		// at its upper end.
		if(showEdgeHandles) {
			final float tolerance = handleRadius*2f;
			final float dcy = top + (bottom-top)/2f;
			final float dcx = left+ (right-left)/2f;
			final boolean rowMatchY = yPrime >= dcy - tolerance && yPrime < dcy + tolerance;
			final boolean colMatchX = xPrime >= dcx - tolerance && xPrime < dcx + tolerance;
			
			if (Math.abs(left - xPrime) < tolerance && rowMatchY) {
				retval = 8;	// left edge
			}
			if (Math.abs(right - xPrime) < tolerance && rowMatchY) {
				retval = 7;	// right edge
			}
			if (Math.abs(top - yPrime) < tolerance && colMatchX) {
				retval = 5;	// top edge
			}
			if (Math.abs(bottom - yPrime) < tolerance && colMatchX) {
				retval = 6;	// bottom edge
			}
		}
		
		// Corners are tried only when no edge matched. The bottom row is checked before the top
		// and the right column before the left, so where zones overlap the bottom right wins.
		if (retval == 0) {
			if (Math.abs(yPrime - bottom) < twiceHandleRadius) {
				if (Math.abs(xPrime - right) < twiceHandleRadius) {
					retval = 4;	// bottom right
				} else if (Math.abs(xPrime - left) < twiceHandleRadius) {
					retval = 3;	// bottom left
				}
			} else if (Math.abs(yPrime - top) < twiceHandleRadius) {
				if (Math.abs(xPrime - right) < twiceHandleRadius) {
					retval = 2;	// top right
				} else if (Math.abs(xPrime - left) < twiceHandleRadius) {
					retval = 1;	// top left
				}
			}
		}

		// A point strictly inside the trimmed frame and on no handle means a move; points on the
		// frame line or outside every zone return 0.
		if (retval == 0 && xPrime > left && xPrime < right && yPrime > top && yPrime < bottom) {
			retval = 9;	// means click inside
		}

		return retval;
	}

	/**
	 * If the user is dragging a handle, adjusts the location.
	 * 
	 * @param handleIndex a value returned by {@link #getHandleAt(float, float)}
	 */
	public final void moveHandle(int handleIndex, float previousX, float previousY, float x, float y) {
		// Reads cropRect, applies the drag for the given handle and writes back both cropRect and
		// imageBounds; a resize never leaves a side shorter than minSize.
		final RectF r = getCropRectF();
		
		float dx = x - previousX;
		float dy = y - previousY;
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float minSize = 2*handleRadius;

		// A move shifts the crop rectangle and the image bounds by the same delta, so the image
		// stays aligned under the crop; in mode 0 with a rotation, the delta first goes through
		// VectorRotator.rotate with that rotation.
		if (handleIndex == 9) {
			// drag image to x/y direction
			float dx2 = dx;
			float dy2 = dy;
			if (isRectangular() && isRotated()) {
				final float[] p = new float[]{dx, dy};
				VectorRotator.rotate(p, rotation);
				dx2 = p[0];
				dy2 = p[1];
			}
			
			left += dx2;
			right += dx2;
			top += dy2;
			bottom += dy2;
						
			// move the image bounds by the same offset
			if (isRectangular() && isRotated()) {
				final float[] p = new float[]{dx, dy};
				VectorRotator.rotate(p, rotation);
				dx = p[0];
				dy = p[1];
			}
			
			float imgLeft = imageBounds.left;
			float imgTop = imageBounds.top;
			float imgRight = imageBounds.right;
			float imgBottom = imageBounds.bottom;
			
			imageBounds.set(imgLeft+dx, imgTop+dy, imgRight+dx, imgBottom+dy);
		} else if (rotation != 0) {
			AffineTransform af = null;
			try {
				float rad = rotation;
				af  = AffineTransform.getRotateInstance(Math.toRadians(rad), r.centerX(), r.centerY())
						.createInverse();
				
				Point2D.Float from = new Point2D.Float(previousX, previousY);
				Point2D.Float to = new Point2D.Float(x, y);
				
				af.transform(from, from);
				af.transform(to, to);
				
				float xPrime = to.x- from.x;
				float yPrime = to.y- from.y;
				
				// Each moved side is clamped to stay minSize from its opposite side; e.g. left
				// 100, right 200 and radius 14 with a left-handle drag of +150 give min(250, 172)
				// = 172.
				switch(handleIndex) {
					case 1:
						left = Math.min(left+xPrime, right-minSize);
						top = Math.min(top+yPrime, bottom-minSize);
						break;
					case 2:
						top = Math.min(top+yPrime, bottom-minSize);
						right = Math.max(right+xPrime, left+minSize);
						break;
					case 3:
						left = Math.min(left+xPrime, right-minSize);
						bottom = Math.max(bottom+yPrime, top+minSize);
						break;
					case 4:
						right = Math.max(right+xPrime, left + minSize);
						bottom = Math.max(bottom+yPrime, top+minSize);
						break;
					case 5:
						// Edge codes resize only while edge handles are shown; otherwise that side
						// keeps its position.
						if(showEdgeHandles) {
							top = Math.min(top+yPrime, bottom - minSize);								
						}
						break;
					case 6:
						if(showEdgeHandles) {
							bottom = Math.max(bottom+yPrime, top + minSize);
						}
						break;
					case 7:
						if(showEdgeHandles) {
							right = Math.max(right+xPrime, left+minSize);	
						}
						break;
					case 8:
						if(showEdgeHandles) {
							left = Math.min(left+xPrime, right - minSize);
						}
						break;
					default:
						left = 0;
						top = 0;
						break;
				}

				Rectangle2D rect = new Rectangle2D.Float(left, top, 
						right-left,bottom-top);
								
				
				// The resized rectangle is rotated about the old center and the center of its box
				// is found. Rotating back about that point gives an upright rectangle of the same
				// size centered where the rotated resize landed. Drawn rotated about its own
				// center, it covers the same screen area, so the side opposite the dragged handle
				// stays in place.
				af = AffineTransform.getRotateInstance(Math.toRadians(rad), r.centerX(), r.centerY());
				
				GeneralPath tPath = GeometryUtil.toPath(rect);
				tPath.transform(af);
				
				Rectangle2D bounds = tPath.getBounds2D();
				
				tPath.transform(AffineTransform.getRotateInstance(
						Math.toRadians(rad), 
						bounds.getCenterX(), 
						bounds.getCenterY() 
						).createInverse());
				
				bounds = tPath.getBounds2D();			
			
				// Only the origin comes from the path bounds; width and height are kept from rect.
				left = (float)bounds.getX();
				top = (float)bounds.getY();
				right = (float)(left + rect.getWidth());
				bottom = (float)(top + rect.getHeight());
				
				// A resize replaces imageBounds with the new crop bounds as floats, before
				// cropRect is rounded.
				setImageBounds(left, top, right, bottom);
				
				GeometryUtil.release(tPath);
			} catch (NoninvertibleTransformException e) {
				e.printStackTrace();
			}
						
		} else {
			switch(handleIndex) {
				case 1:
					left = Math.min(left+dx, right-minSize);
					top = Math.min(top+dy, bottom-minSize);
					break;
				case 2:
					top = Math.min(top+dy, bottom-minSize);
					right = Math.max(right+dx, left+minSize);
					break;
				case 3:
					left = Math.min(left+dx, right-minSize);
					bottom = Math.max(bottom+dy, top+minSize);
					break;
				case 4:
					right = Math.max(right+dx, left + minSize);
					bottom = Math.max(bottom+dy, top+minSize);
					break;
				case 5:
					if(showEdgeHandles) {
						top = Math.min(top+dy, bottom - minSize);								
					}
					break;
				case 6:
					if(showEdgeHandles) {
						bottom = Math.max(bottom+dy, top + minSize);
					}
					break;
				case 7:
					if(showEdgeHandles) {
						right = Math.max(right+dx, left+minSize);	
					}
					break;
				case 8:
					if(showEdgeHandles) {
						left = Math.min(left+dx, right - minSize);
					}
					break;
				default:
					left = 0;
					top = 0;
					break;
			}
			
			// re-calculates imageBounds
			setImageBounds(left, top, right, bottom);
		}
		
		// update cropRect.
		if (cropRect == null) {
			cropRect = new Rect();
		}
		// cropRect stores rounded ints while imageBounds keeps floats, so after a resize the two
		// can differ by up to half a pixel per side.
		cropRect.set(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));

		if(view != null)
			view.invalidate();
	}

	private void setImageBounds(float left, float top, float right, float bottom) {
		imageBounds.set(left, top, right, bottom);
	}
	
	/**
	 * @return Copy of cropRect returned as RectF
	 */
	private RectF getCropRectF() {
		// Throws NullPointerException if it runs before setup has created cropRect.
		return new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
	}

	/**
	 * Must run before draw, getHandleAt or moveHandle. cropRect comes from imageRect, not from r,
	 * which is only copied into initialRect; imageRect is stored, not copied.
	 */
	public final void setup(Rect r, RectF imageRect, boolean aspectEnabled, float imageRotation) {
		rotation = imageRotation;
		imageBounds = imageRect;
		
		initialRect = new RectF(r);
		fixedAspect = aspectEnabled;
		// Float division, so a zero-height image gives an infinite or NaN ratio rather than an
		// exception.
		aspectRatio = imageBounds.width() / imageBounds.height();
		
		if (cropRect == null) {
			cropRect = new Rect();
		}
		cropRect.set(Math.round(imageRect.left)
				, Math.round(imageRect.top)
				, Math.round(imageRect.right)
				, Math.round(imageRect.bottom));

		float density;
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		
		// Handle sizes scale by averageDpi / 160, so 160 dpi gives factor 1 and 320 dpi factor 2;
		// the blur radius uses the view's density instead.
		density = DisplayConfig.averageDpi / 160f;
		
		cornerArmLength = 3f*density;
		edgeHandleLength = 14f*density;
		handleInset = 1f*density;	// inset to the outer background
		outlineWidth = 1f*density;
		
		if (handleBitmap != null) {
			// Integer division: a 29 px high bitmap gives a radius of 14.
			handleRadius = handleBitmap.getHeight() / 2;
		} else {
			handleRadius = 14;
		}
		
		outlineColor = Color.parseColor("#2b333e");
		// Reset directly, so unlike setModifyMode this does not invalidate the view.
		modifyMode = ModifyMode.None;
	}
	
	public final RectF getImageBounds() {
		// Returns a copy, so callers cannot change the tracked bounds through the result.
		return new RectF(imageBounds);
	}
}
