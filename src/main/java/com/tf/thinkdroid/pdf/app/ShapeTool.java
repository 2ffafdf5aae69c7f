/*
 * Tool that records a drag on the current page as two points and previews the shape while the
 * finger moves. After a real drag the points stay set, so the popup menu's handlers can still read
 * getInflatedRect(). markDirty and a tap both clear the points, and a tap also runs onDone. The
 * stroke paint always exists; the fill paint exists only when a fill color is given.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.render.XYRect;

/**
 * Tool that draws a shape on the current page by dragging: kind 0 rectangle (and text box),
 * 1 oval, 2 line, 3 arrow. On lifting, the dragged box is handed to the view's popup menu, whose
 * items create the annotation from getInflatedRect(); a tap without a drag leaves the tool.
 */
final class ShapeTool extends RenderTool {
	private final int kind;
	private final float width;
	private final Runnable onDone;
	private final Paint paint = new Paint();
	private final Paint fillPaint;
	private Point start;
	private Point end;

	ShapeTool(RenderView view, int kind, float width, int color, int fillColor, Runnable onDone) {
		super(view);
		this.kind = kind;
		this.width = width;
		this.onDone = onDone;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		// A width below 1, even 0, still draws a 1-pixel stroke. getInflatedRect uses the
		// unclamped width.
		paint.setStrokeWidth(Math.max(1f, width));
		// A fill color of 0 (fully transparent) means outline only, with no fill paint at all.
		if (fillColor != 0) {
			fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(fillColor);
		} else {
			fillPaint = null;
		}
	}

	@Override
	public final int getMode() {
		return 2;
	}

	@Override
	public final boolean isScrollable() {
		// The view may scroll only until a drag starts, so a drag on the page never scrolls it as
		// well.
		return start == null;
	}

	@Override
	public final void markDirty(boolean b) {
		// Clearing the points before the base call drops any half-drawn shape, so the next draw
		// shows nothing.
		start = null;
		end = null;
		super.markDirty(b);
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		// Every event point is taken in the coordinates of the current page.
		Point p = view.getEventPagePoint(view.getRenderState().currentPage, event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start = p;
			end = new Point(p);
			flags = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move or lift with no preceding down is ignored.
			if (start != null) {
				end = p;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (start != null) {
				end = p;
				// After a real drag the points stay set while the popup is shown, since its items
				// read getInflatedRect(). A tap clears them before onDone runs, so no shape is
				// left pending.
				if (isMoved(start.x, start.y, end.x, end.y)) {
					view.showPopupMenu();
				} else {
					start = null;
					end = null;
					onDone.run();
				}
			}
			break;
		default:
			break;
		}
		// Every event, even an ignored one, redraws the view so the preview follows the finger.
		view.invalidate();
		return true;
	}

	/** The dragged box in page coordinates, grown by half the stroke width on each side. */
	final XYRect getInflatedRect() {
		if (start == null || end == null) {
			return new XYRect();
		}
		// Example: width 3 gives half 2. A drag from (10,20) to (4,30) then gives x 2, y 18, width
		// 6+4 = 10 and height 10+4 = 14.
		int half = (int) Math.ceil(width / 2);
		int x = Math.min(start.x, end.x) - half;
		int y = Math.min(start.y, end.y) - half;
		return new XYRect(x, y, Math.abs(end.x - start.x) + 2 * half, Math.abs(end.y - start.y) + 2 * half);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (start == null || end == null) {
			return;
		}
		int page = view.getRenderState().currentPage;
		// The stored points go through toPagePoint for drawing. The box takes the min and max, so
		// a drag up or to the left still gives a proper rect.
		Point a = view.toPagePoint(page, start.x, start.y);
		Point b = view.toPagePoint(page, end.x, end.y);
		RectF box = new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
		switch (kind) {
		case 1:
			// Fill is drawn first so the outline stays on top.
			if (fillPaint != null) canvas.drawOval(box, fillPaint);
			canvas.drawOval(box, paint);
			break;
		case 2:
		case 3:
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			if (kind == 3) {
				double angle = Math.atan2(b.y - a.y, b.x - a.x);
				// The head is six stroke widths long. Its two barbs point back from the end at 30
				// degrees on either side of the line, so for a line drawn to the right they go out
				// at 150 and 210 degrees.
				float head = 6 * paint.getStrokeWidth();
				for (int side = -1; side <= 1; side += 2) {
					double t = angle + Math.PI - side * Math.PI / 6;
					canvas.drawLine(b.x, b.y, b.x + (float) (head * Math.cos(t)), b.y + (float) (head * Math.sin(t)), paint);
				}
			}
			break;
		// Kind 0 and any unknown kind draw a rectangle.
		default:
			if (fillPaint != null) canvas.drawRect(box, fillPaint);
			canvas.drawRect(box, paint);
			break;
		}
	}
}
