/*
 * Keeps an indexed list of trackers and routes touch gestures to one selected tracker. Each entry
 * serves as a TouchGestureListener for input, a Drawable for painting in onDraw and a
 * TargetDrawable for onUpdate in onLayout. Each touch event goes first to gestureHelper, which is
 * built with this view as its callback. onDown picks the tracker that becomes currentTracker. The
 * later gesture callbacks are forwarded only to that tracker, and every change of selection is
 * reported to selectionListener with the previous and the new tracker.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.view.GestureCallback;
import com.tf.thinkdroid.common.view.GestureHelper;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.common.widget.track.TouchGestureListener;

import java.util.ArrayList;
import java.util.List;

public class MultiTrackerView
extends View
implements GestureDetector.OnDoubleTapListener, GestureCallback
{
	/**
	 * Sees every touch event first in onTouchEvent, before any forwarding by action.
	 */
	private final GestureHelper gestureHelper;
	public SelectionListener selectionListener;
	/**
	 * Set by onDown, setSelectedTracker or clearTrackers; while it is null, every forwarded
	 * gesture callback returns false and does nothing.
	 */
	protected TouchGestureListener currentTracker;
	
	/**
	 * Untyped list whose entries are cast to three types, so each tracker stored here must
	 * implement TouchGestureListener, Drawable and TargetDrawable; the list's order is also the
	 * drawing order.
	 */
	private List trackers;
	
	public MultiTrackerView(Context context) {
		super(context);
		gestureHelper = new GestureHelper(context, this);
		trackers = new ArrayList();
	}

	public final void setTracker(int index, TouchGestureListener tracker) 
	{
		// ArrayList.add(index, ...) accepts only index == size here, so with two trackers index 2
		// appends and index 3 throws IndexOutOfBoundsException.
		if (trackers.size() <= index) {
			trackers.add(index, tracker);
		} else {
			trackers.set(index, tracker);
		}
		// A null tracker can be stored to empty a slot; onDraw skips it, and getTracker returns
		// null for it.
		if (tracker != null) {
			tracker.setCallback(this);
			tracker.setLevel(0);
		}
	}

	public final TouchGestureListener getTracker(int index) 
	{
		// An index at or past the end gives null rather than an exception, but a negative index
		// still reaches get and throws.
		return index < trackers.size() ? (TouchGestureListener) trackers.get(index) : null;
	}
	
	public final void clearTrackers() 
	{
		trackers.clear();
		// Clearing also drops the selection, so the listener receives the old tracker and null
		// when one was selected.
		changeSelection(null);
	}
	
	public void setSelectedTracker(int index) {
		changeSelection(getTracker(index));
	}

	protected void changeSelection(TouchGestureListener tracker)
	{
		// Compared by reference, so selecting the already current tracker sends no notification.
		if (currentTracker != tracker) 
		{
			TouchGestureListener previous = currentTracker;
			currentTracker = tracker;

			if (selectionListener != null) {
				selectionListener.onSelectionChanged(previous, tracker);
			}
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets tracker drawables that are in the list schedule through this view, matched by
		// identity.
		return containsDrawable(who) || super.verifyDrawable(who);
	}
	
	@Override
	public void invalidateDrawable(Drawable drawable) 
	{
		// A tracker asking to be redrawn invalidates the whole view rather than just that
		// drawable's bounds.
		if (containsDrawable(drawable)) {
			invalidate();
		} else {
			super.invalidateDrawable(drawable);
		}
	}
	
	private boolean containsDrawable(Drawable who) 
	{
		for (int index = 0, length = trackers.size(); index < length; index++) {
			if (trackers.get(index) == who) return true;
		}

		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		AutoTestMonitor.checkScrollFps(getContext(), 210);
		
		Drawable drawable;
		// Trackers paint in index order, so a higher index draws on top; save and restore keep one
		// tracker's canvas changes from leaking into the next.
		for (int index = 0, length = this.trackers.size(); index < length; index++) 
		{
			if ((drawable = (Drawable) this.trackers.get(index)) != null) 
	        {
				canvas.save();
	            drawable.draw(canvas);
	            canvas.restore();
	        }
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		// Each tracker is asked to recompute itself on every layout pass, after the base class has
		// laid out.
		for (int index = 0, length = this.trackers.size(); index < length; index++) {
			((TargetDrawable) this.trackers.get(index)).onUpdate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The helper's result is kept and OR-ed with what the current tracker reports for the
		// actions below.
		boolean handled = gestureHelper.onTouchEvent(event);
		
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger goes only to the tracker that the first finger's onDown selected.
			handled |= currentTracker != null? currentTracker.onPointerDown(event): false;
			break;
		case MotionEvent.ACTION_DOWN:
			if (handled) { // Keep the parent from intercepting the handled gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			handled |= currentTracker != null? currentTracker.onTouchUp(event): false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handled |= currentTracker != null? currentTracker.onPointerUp(event): false;
			break;
		}
		
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent event) 
	{
		// With one tracker, that tracker always receives onDown. With several, the list is scanned
		// from last to first, and the first TouchHandler whose onTouchEvent accepts the event
		// wins, so higher indexes have priority. If none accepts, index 0 is used. Example: for
		// [A, B rejecting, C accepting], C is chosen; if C rejects too, A is chosen.
		TouchGestureListener tracker = null;
		boolean result = false;
		
		int size = trackers.size();
		if (size > 0) 
		{
			if (size == 1) 
			{
				tracker = (TouchGestureListener) trackers.get(0);
				result = tracker.onDown(event);
			}
			else 
			{
				//Find last handler
				for (int i = trackers.size() - 1; i >= 0; i--) 
				{
					TouchGestureListener curTracker = (TouchGestureListener) trackers.get(i);
					if (curTracker instanceof TouchHandler)
					{
						TouchHandler handler = (TouchHandler) curTracker;
						if (handler.onTouchEvent(event)) 
						{
							tracker = curTracker;
							break;
						}
					}
				}
				
				if (tracker == null) {
					tracker = getTracker(0);
				}
				// Only reached with a null slot 0 and no accepting handler; every tracker is then
				// reset and nothing is selected.
				if (tracker != null) {
					result = tracker.onDown(event);
				}
				else 
				{
					//clear menu
					for (int i = 0, length = trackers.size(); i < length; i++) {
						((TouchGestureListener) trackers.get(i)).reset();
					}
				}
			}
			
			// Selection follows the chosen tracker even when its onDown returned false; an empty
			// list leaves the selection unchanged.
			changeSelection(tracker);
		}

		return result;
	}

	// ONLY passing when currentTracker not null
	 
	@Override public boolean onSingleTapUp(MotionEvent event)				 	{ return currentTracker != null? currentTracker.onSingleTapUp(event): false; }
	/**
	 * All remaining callbacks go to the tracker chosen at the last onDown.
	 */
	@Override public boolean onSingleTapConfirmed(MotionEvent event)			{ return currentTracker != null? currentTracker.onSingleTapConfirmed(event): false; }
	@Override public boolean onDoubleTap(MotionEvent e) 						{ return currentTracker != null? currentTracker.onDoubleTap(e): false; }
	@Override public boolean onDoubleTapEvent(MotionEvent event)				{ return currentTracker != null? currentTracker.onDoubleTapEvent(event): false; }
	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)	{ return currentTracker != null? currentTracker.onScroll(e1, e2, distanceX, distanceY): false; }
	@Override public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) { return currentTracker != null? currentTracker.onFling(event1, event2, velocityX, velocityY): false; }
	@Override public boolean onScaleBegin(ScaleGestureDetector detector)		{ return currentTracker != null? currentTracker.onScaleBegin(detector): false; }
	@Override public boolean onScale(ScaleGestureDetector detector) 			{ return currentTracker != null? currentTracker.onScale(detector): false; }
	
	@Override public void onScaleEnd(ScaleGestureDetector detector) 			{ if (currentTracker != null) currentTracker.onScaleEnd(detector); }
	@Override public void onShowPress(MotionEvent e) 							{ if (currentTracker != null) currentTracker.onShowPress(e); } //OnGestureListener
	@Override public void onLongPress(MotionEvent e) 							{ if (currentTracker != null) currentTracker.onLongPress(e); } //OnGestureListener
}
