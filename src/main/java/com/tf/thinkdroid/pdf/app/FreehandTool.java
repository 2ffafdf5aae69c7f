package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * A render tool for drawing freehand lines
 */
public final class FreehandTool extends RenderTool {
	/* Transient member objects, aggressively preallocated to reduce GC activity */
	private Path path = new Path();
	private Paint paint = new Paint();
	
	/** The Vector that contains all the strokes*/
	Vector strokes = new Vector();
	
	/** The Vector that contains all the points of the current stroke */
	private Vector currentStroke;
	
	private Handler handler = new Handler();
	/**
	 * getCursorPoint is read once, during field initialisation, so later size changes do not
	 * affect the bounds check.
	 */
	private Point viewSize = getCursorPoint();
	
	/** A Runnable that will properly mark the view as dirty */
	private Runnable clearTask;

	FreehandTool(final RenderView renderView) {
		super(renderView);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		onAttached();

		clearTask = new Runnable() {
			public void run() {
				renderView.onDrawingPath(FreehandTool.this);
			} // run()
		}; // r
	}

	@Override
	public final int getMode() {
		return 3;
	}

	@Override
	public final boolean isScrollable() {
		// Scrolling is blocked while any stroke is being drawn or waiting for the clear task.
		return (currentStroke == null && strokes.isEmpty());
	}

	@Override
	public final void markDirty(boolean b) {
		// On dirty events, clear all strokes and remove any pending Runnables
		strokes.clear();
		currentStroke = null;
		handler.removeCallbacks(clearTask);
		super.markDirty(b);
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		// On an initial touch, begin a new Vector to capture the stroke
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			currentStroke = new Vector();
			handler.removeCallbacks(clearTask);
			// Points outside the page are dropped, but the stroke still continues.
			flags = 1;
		}

		if (currentStroke != null) {
			// Get the coordinates of the touch and transform them to page coordinates
			Point eventPoint = view.getEventPagePoint(view.getRenderState().currentPage, event);
			MutablePoint newPoint = new MutablePoint(eventPoint.x, eventPoint.y);

			// Only capture the point if it is within the bounds of the page
			boolean withinBounds = (eventPoint.x >= 0 && eventPoint.x <= viewSize.x &&
				eventPoint.y >= 0 && eventPoint.y <= viewSize.y);
			if (withinBounds) {
				currentStroke.addElement(newPoint);
			}

			// On an ACTION_UP, finish the line and store it
			if (event.getAction() == MotionEvent.ACTION_UP) {
				flags = 1;
				XYRect strokeBounds = getStrokeBounds();
				
				// A stroke with no points inside the page is neither stored nor scheduled; it
				// stays as currentStroke until the next ACTION_DOWN.
				if (strokeBounds != null) {
					// On stroke completion, if the size of the stroke is
					// negligible, replace all the points with a small loop
					// around its center
					int minStrokeSize = 9;
					if (strokeBounds.width < minStrokeSize && strokeBounds.height < minStrokeSize) {
						currentStroke.clear();
						int x0 = strokeBounds.x + strokeBounds.width / 2;
						int y0 = strokeBounds.y + strokeBounds.height / 2;
						currentStroke.addElement(new MutablePoint(x0, y0 + 3));
						int intermediate = 3;
						currentStroke.addElement(new MutablePoint(x0 + intermediate, y0 + intermediate));
						currentStroke.addElement(new MutablePoint(x0 + intermediate, y0));
						currentStroke.addElement(new MutablePoint(x0 + intermediate, y0 - intermediate));
						currentStroke.addElement(new MutablePoint(x0, y0 - intermediate));
						currentStroke.addElement(new MutablePoint(x0 - intermediate, y0 - intermediate));
						currentStroke.addElement(new MutablePoint(x0 - intermediate, y0));
						currentStroke.addElement(new MutablePoint(x0 - intermediate, y0 + intermediate));
						currentStroke.addElement(new MutablePoint(x0, y0 + intermediate));
						
						currentStroke.addElement(new MutablePoint(x0 + intermediate, y0 + intermediate));
						
						currentStroke.addElement(new MutablePoint(x0 + intermediate, y0));
						
						currentStroke.addElement(new MutablePoint(x0 + intermediate, y0 - intermediate));
						currentStroke.addElement(new MutablePoint(x0, y0 - intermediate));
						
						currentStroke.addElement(new MutablePoint(x0 - 1, y0 - 1));
						currentStroke.addElement(new MutablePoint(x0 - 1, y0));
						currentStroke.addElement(new MutablePoint(x0, y0));
					}
					// Add the stroke to the collection of all strokes
					strokes.addElement(currentStroke);
					currentStroke = null;
					
					// Schedule the clearTask to execute after a 100ms delay
					int delayMillis = 100;
					// The path is handed to the view 100 ms after lifting; a new touch within that
					// time cancels the handoff, so several strokes are passed together.
					handler.postDelayed(clearTask, delayMillis);
				} // if (strokebounds != null)
			} // if UP

			view.invalidate();
		} // if (currentStroke != null)
		return true;
	} // onTouch()

	@Override
	public final void onDraw(Canvas g) {
		if (!strokes.isEmpty() || currentStroke != null) {
			// Draw each one of the strokes in the collection
			for (Object obj : strokes) {
				Vector stroke = (Vector) obj;
				drawStroke(g, stroke);
			}

			// If a line is currently in progress, make sure to draw it last
			if (currentStroke != null && !currentStroke.isEmpty()) {
				drawStroke(g, currentStroke);
			}
		}
	}

	/** Draws a specified Vector of Points as a line onto the Canvas */
	private void drawStroke(Canvas g, Vector points) {
		// Transform the page coordinates onto the displayed page
		int count = points.size();
		// Needs at least one point; stored strokes always have one, and currentStroke is only
		// drawn after a point has been added.
		MutablePoint point1 = (MutablePoint)points.elementAt(0);
		RenderState renderState = view.getRenderState();
		int pagenum = renderState.currentPage;
		Point previous = view.toPagePoint(pagenum, point1.x, point1.y);
		Point current = null;
		Point mid = new Point();
		
		// As we walk through the points of the line, make sure to
		// create quadratic bezier paths between the points
		path.moveTo(previous.x, previous.y);
		for (int index=1; index < count; index++) {
			point1 = (MutablePoint)points.elementAt(index);
			current = view.toPagePoint(pagenum, point1.x, point1.y);
			// Each segment curves towards the midpoint between neighbouring points, which smooths
			// the line; the final lineTo reaches the last point.
			mid.x = (previous.x + current.x) / 2;
			mid.y = (previous.y + current.y) / 2;
			path.quadTo(previous.x, previous.y, mid.x, mid.y);
			previous = current;
		}

		// Only draw if we actually have points to draw between
		if (current != null) {
			path.lineTo(current.x, current.y);
		}
		
		// Draw the stroke and rewind the path to be used again
		g.drawPath(path, paint);
		path.rewind();
	}

	private XYRect getStrokeBounds() {
		XYRect strokeBounds = null;
		if (!currentStroke.isEmpty()) {
			// Simply go through each point in the stroke and get the
			// smallest Rect that will contain all points
			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxY = Integer.MIN_VALUE;
			for (Object obj : currentStroke) {
				MutablePoint point = (MutablePoint) obj;
				minX = (minX > point.x) ? point.x : minX;
				minY = (minY > point.y) ? point.y : minY;
				maxX = (maxX < point.x) ? point.x : maxX;
				maxY = (maxY < point.y) ? point.y : maxY;
			}
			// Width and height are max minus min, so a single point gives a 0×0 rectangle.
			strokeBounds = new XYRect(minX, minY, maxX - minX, maxY - minY); 
		}
		return strokeBounds;
	}

	@Override
	public final void onAttached() {
		// Set the color of the line
		paint.setColor(view.getFreehandColor());
		// Set the width of the line, based on the page size
		RenderState renderState = view.getRenderState();
		// The width scales with the current zoom: for example, width 4 at twice the default zoom
		// draws 8 pixels wide.
		float w = view.getFreehandWidth() * renderState.pageLayout.pageWidth / renderState.pageLayout.baseZoom;
		paint.setStrokeWidth(w);
	}

} // FreehandTool
