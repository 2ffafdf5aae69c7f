/*
 * The page touch handler makes several of these around a selected annotation. It calls distanceTo
 * to find the handle under a touch and draw to paint it over the box's screen rectangle. Handle
 * points are placed from the same PLACES fractions in both page units (the anchor) and screen
 * pixels (the drawn box). updateAnchor must be called whenever the box moves, or hit-tests use the
 * old box.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.thinkdroid.pdf.render.XYRect;

/**
 * One handle of a selected annotation's box. Its position says where on the box it sits: 0 the
 * centre, 1 top-left, 2 bottom-right, 3 top-right, 4 bottom-left, 5 top, 6 bottom, 7 left and 8
 * right edge (as the tools' moveOrResize read them); its kind what dragging it does (1 resizes,
 * 2 moves, 0 and 3 are drawn only). It is drawn with its bitmap, or as a plain dot.
 */
final class ControlHandle
{
	/** Where each position sits on the box, as fractions of its width and height. */
	private static final float[][] PLACES = { { 0.5F, 0.5F }, { 0, 0 }, { 1, 1 }, { 1, 0 }, { 0, 1 }, { 0.5F, 0 },
			{ 0.5F, 1 }, { 0, 0.5F }, { 1, 0.5F } };

	/** The half size of a dot handle, in pixels. */
	private static final int DOT_RADIUS = 12;

	final PageTouchHandler controller;
	final RenderView view;
	private final int position;
	private final int kind;
	private final Bitmap bitmap;
	/**
	 * The anchor keeps its own copy of the box's values, so later changes to the XYRect passed in
	 * do not move the handle until updateAnchor is called.
	 */
	private final XYRect anchor = new XYRect();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	ControlHandle(PageTouchHandler controller, RenderView view, int position, int kind, XYRect rect, Bitmap bitmap)
	{
		this.controller = controller;
		this.view = view;
		this.position = position;
		this.kind = kind;
		this.bitmap = bitmap;
		updateAnchor(rect);
	}

	final int getPosition()
	{
		return position;
	}

	/** What dragging the handle does: 1 resizes, 2 moves. */
	final int getPage()
	{
		return kind;
	}

	/** Places the handle on the box r (page units). */
	final void updateAnchor(XYRect r)
	{
		anchor.set(r.x, r.y, r.width, r.height);
	}

	/** The half size of the handle: of its bitmap, or of a dot. */
	final int measurePageWidth(XYRect crop, boolean scaled)
	{
		// crop and scaled are unused; the result depends only on the bitmap or the dot's radius.
		return bitmap != null ? Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2 : DOT_RADIUS;
	}

	/** The distance from (x, y) to the handle's point, the larger of the two axes. */
	final int distanceTo(int x, int y)
	{
		// The modulo keeps any position in range of the nine places. For anchor (10, 20, 100, 40)
		// and position 2, the point is (110, 60), and a touch at (100, 50) is 10 away.
		int hx = anchor.x + (int) (anchor.width * PLACES[position % PLACES.length][0]);
		int hy = anchor.y + (int) (anchor.height * PLACES[position % PLACES.length][1]);
		// Using the larger axis makes the hit area a square, not a circle.
		return Math.max(Math.abs(x - hx), Math.abs(y - hy));
	}

	/** Draws the handle on the box r on the screen; drawAnchor draws the centre handle too. */
	final void draw(Canvas canvas, Rect r, boolean drawAnchor)
	{
		// Nothing is drawn for kind 0, and the centre handle only when drawAnchor is set.
		if (kind == 0 || (position == 0 && !drawAnchor))
			return;
		float[] place = PLACES[position % PLACES.length];
		float x = r.left + r.width() * place[0];
		float y = r.top + r.height() * place[1];
		if (bitmap != null) {
			// The bitmap is centred on the handle's point.
			canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2F, y - bitmap.getHeight() / 2F, paint);
		} else {
			// The white fill is drawn first so the blue ring stays visible on any page colour.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x, y, DOT_RADIUS, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(x, y, DOT_RADIUS, paint);
		}
	}
}
