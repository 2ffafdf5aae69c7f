/*
 * Turns touch input on a ScribblePad into freehand shapes. Each raw event is copied, shifted by
 * the pad's scroll offset into content coordinates, and fed to a GestureHelper that was given this
 * listener as its callback target. onDown remembers the starting event. onScroll and the final
 * ACTION_UP both go through handleMove, which in drawing mode extends the pad's active shape with
 * smoothed cubic segments and on release adds a new shape to the pad's list. A mode field selects
 * the behaviour; scale gestures switch it to 2 and then restore the earlier value. Point counts
 * and elapsed time are kept only for logging.
 */
package com.tf.thinkdroid.scribblepad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.thinkdroid.common.view.GestureHelper;
import com.tf.thinkdroid.common.view.GestureListenerAdapter;

/**
 * ScribblePad touch event handler
 * 
 */
public final class ScribbleGestureListener extends GestureListenerAdapter implements
		View.OnTouchListener {

	private GestureHelper viewHelper;
	/**
	 * 0 leaves the shape untouched, 1 draws, and 2 is set during scaling; any value other than 0
	 * or 1 makes handleMove return false.
	 */
	private int mode;
	private ScribblePad scribblePad;
	/**
	 * pointCount, lastEventTime and timeElapsed restart in onDown and advance on each scroll step
	 * and on release; they feed only the log output.
	 */
	private int pointCount;
	private long lastEventTime;
	private double timeElapsed;
	/**
	 * Last point appended to the active shape, in content coordinates; the next segment starts
	 * here, and the release ends the stroke with a line to it.
	 */
	private float lastY, lastX;
	/**
	 * Copy of the gesture's first event, taken in onDown and cleared after ACTION_UP; handleMove
	 * does nothing while it is null, so a release without a preceding down is ignored.
	 */
	private MotionEvent downEvent;
	/**
	 * Mode in effect before a scale gesture began, restored by onScaleEnd.
	 */
	private int savedMode;

	ScribbleGestureListener(ScribblePad scribblePad) {
		this.scribblePad = scribblePad;
		this.viewHelper = new GestureHelper(scribblePad.getContext(), this);
	}

	final void setMode(int mode) {
		if (mode != this.mode) {
			this.mode = mode;
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent xy) {
		boolean isDrawMode = true;
		// Work on a copy so that shifting it by the scroll offset leaves the dispatched event
		// unchanged; all drawing coordinates are then relative to the scrolled content.
		MotionEvent event = MotionEvent.obtain(xy);
		event.offsetLocation(scribblePad.getScrollX(), scribblePad.getScrollY());

		// The helper is given the event before the release handling below, so any callback it
		// makes for this event has already run.
		this.viewHelper.onTouchEvent(event);
		// The release is handled here rather than through a callback: it counts as one more point,
		// its time since the last scroll step is added, and handleMove receives the stored down
		// event to finish the stroke.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			long current = System.currentTimeMillis();
			long tElapsedMils = current - this.lastEventTime;

			this.pointCount++;
			this.timeElapsed += tElapsedMils;

			// Converts the accumulated milliseconds to seconds for the log; e.g. 1500 ms becomes
			// 1.5.
			double msPart = (this.timeElapsed * .001f);
			float f = (float) msPart;

			Log.e("ScribbleShape", "onUp pointCnt : " + this.pointCount);
			Log.e("ScribbleShape", "onUp mTimeElapsed : " + f);
			this.handleMove(downEvent, event);
			// Clearing downEvent makes handleMove return false until the next onDown.
			downEvent = null;
		}
		if (scribblePad != null) {
			ScribbleShape selectedShape = scribblePad.getSelectedShape();
			if (selectedShape != null && scribblePad.activeShape != null) {
				// Color values of the active and selected shapes; the results are not used
				Integer activeStrokeColor = scribblePad.activeShape.strokeColor;
				Integer.valueOf(activeStrokeColor == null ? 0 : activeStrokeColor.intValue());
				Integer activeFillColor = scribblePad.activeShape.fillColor;
				Integer.valueOf(activeFillColor == null ? 0 : activeFillColor.intValue());
				Integer selectedStrokeColor = selectedShape.strokeColor;
				Integer.valueOf(selectedStrokeColor == null ? 0 : selectedStrokeColor.intValue());
				Integer selectedFillColor = selectedShape.fillColor;
				Integer.valueOf(selectedFillColor == null ? 0 : selectedFillColor.intValue());
			}
		}
		// Mode 2 is set while scaling; the touch is then left unconsumed
		if (mode == 2) {
			isDrawMode = false;
		}

		return isDrawMode;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		// Starts a new gesture with the statistics at one point, and keeps a copy of the event for
		// the release handling in onTouch.
		this.pointCount = 1;
		this.timeElapsed = 0;
		this.lastEventTime = System.currentTimeMillis();
		Log.e("ScribbleShape", "onDown pointCnt : " + this.pointCount);
		downEvent = MotionEvent.obtain(event);

		// Returns false while scaling (mode 2) and true otherwise.
		boolean processResult = mode != 2;
		return processResult;
	}

	@Override
	public final boolean onScroll(MotionEvent event, MotionEvent event2,
			float distanceX, float distanceY) {
		// Each scroll step counts as a point and adds the time since the previous step; moving
		// lastEventTime forward means the next step measures only its own gap.
		long current = System.currentTimeMillis();
		long tElapsedMils = current - this.lastEventTime;
		this.lastEventTime = current;
		Log.e("ScribbleShape", "onScroll");
		this.pointCount++;
		this.timeElapsed += tElapsedMils;
		// handleMove uses the first event only to measure distance for the 10-pixel start
		// threshold.
		return this.handleMove(event, event2);
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		// Remembers the current mode before switching to 2 so that onScaleEnd can restore it.
		savedMode = mode;
		this.setMode(2);
		return false;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		this.setMode(savedMode);
	}

	/**
	 * Applies one movement or release to the active shape, chosen by mode and by the action of
	 * now; mode 0 still returns true, while every mode other than 0 or 1 returns false.
	 */
	private boolean handleMove(MotionEvent down, MotionEvent now) {
		boolean isHandledOrNot = true;

		if (this.downEvent == null) {
			return false;
		}

		switch (this.mode) {
		case 0:
			break;

		case 1: {
			switch (now.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				ScribbleShape activeShape = this.scribblePad.activeShape;
				// The first segment waits until the finger is at least 10 pixels from the down
				// point, so small jitter after touching starts no stroke; e.g. down (0,0) and now
				// (6,8) give a distance of 10, and the stroke begins at the down point.
				if (activeShape.path.isEmpty()) {
					if (getDistance(down, now) >= 10) {
						this.lastX = down.getX();
						this.lastY = down.getY();
						if (!activeShape.closed) {
							activeShape.path.moveTo(this.lastX, this.lastY);
						}
						float endX = now.getX();
						float endY = now.getY();
						// Smoothing passes the previous point, the midpoint to the new point, and
						// the point three quarters of the way there; e.g. last (0,0) and new (8,4)
						// give (4,2) and (6,3).
						float xc = (this.lastX + endX) / 2;
						float yc = (this.lastY + endY) / 2;
						activeShape.addCubicSegment(this.lastX, this.lastY, xc,
								yc, ((xc + endX) / 2), ((yc + endY) / 2));
						this.lastX = endX;
						this.lastY = endY;
						// Starting a stroke clears any selection.
						this.scribblePad.selectionTrack.setSelection(null);
						this.scribblePad.invalidate();
					}
				} else {
					float endX = now.getX();
					float endY = now.getY();
					float xc = (this.lastX + endX) / 2;
					float yc = (this.lastY + endY) / 2;
					activeShape.addCubicSegment(this.lastX, this.lastY, xc, yc,
							((xc + endX) / 2), ((yc + endY) / 2));
					this.lastX = endX;
					this.lastY = endY;
					this.scribblePad.invalidate();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				ScribbleShape activeShape = this.scribblePad.activeShape;
				// An empty path means the start threshold was never reached, so a tap leaves no
				// shape.
				if (!activeShape.path.isEmpty()) {
					float endX = this.lastX;
					float endY = this.lastY;
					if (!activeShape.closed) {
						// The line goes to the last recorded move point, not to the release
						// position.
						activeShape.path.lineTo(endX, endY);
					}
					// A release within 20 pixels of the down point closes the outline; e.g. down
					// (0,0) and up (12,16) are exactly 20 apart, so the outline closes.
					if (getDistance(down, now) <= 20) {
						activeShape.closePath();
					}
					// Store a copy of the drawn shape and reset the active one
					ScribbleShape shape = new ScribbleShape(activeShape,
							activeShape.strokeColor, activeShape.fillColor,
							activeShape.strokeWidth);
					// The active shape is reused for the next stroke, so its path and closed flag
					// are reset before the new shape is added and selected.
					activeShape.path.reset();
					activeShape.closed = false;
					this.scribblePad.shapes.add(shape);
					this.scribblePad.invalidate();
					this.scribblePad.selectionTrack.setSelection(shape);
				}
				break;
			}
			}
			break;
		}

		default: {
			isHandledOrNot = false;
		}
		}

		return isHandledOrNot;
	}

	/**
	 * Straight-line distance between the two events' positions; e.g. (0,0) to (3,4) gives 5.
	 */
	private static float getDistance(MotionEvent ev1, MotionEvent ev2) {
		float x = ev2.getX() - ev1.getX();
		float y = ev2.getY() - ev1.getY();
		return (float) Math.sqrt((x * x) + (y * y));
	}

}
