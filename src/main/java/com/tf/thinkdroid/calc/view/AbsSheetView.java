/*
 * Routes every touch on the view to a GestureDetector that calls back into the view itself, for
 * both plain and double-tap gestures. The defaults here claim the press in onDown and decline
 * every later gesture, so a subclass overrides only the callbacks it uses. Property events go to
 * whatever handler setEventNotifier stored, which is null until that call.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.calcchart.PropertyChangeHandler;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

/**
 * The base of a sheet pane: a view that feeds its touches to a gesture detector whose callbacks
 * the pane overrides, and that sends its property events to the book's notifier.
 */
public abstract class AbsSheetView extends View
    implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, CalcPropertyListener {

    /** Receives the pane's property events (set through {@link #setEventNotifier}). */
    protected PropertyChangeHandler eventSupport;

    /** Reused event for the frequent "movedBy" notifications. */
    protected final CVMutableEvent mutableEvent = new CVMutableEvent(this);

    /**
     * Built once in the constructor and fed by onTouchEvent.
     */
    protected final GestureDetector gestureDetector;

    public AbsSheetView(Context context) {
        super(context);
        // The view is its own listener, so the detector calls back into the overrides below.
        this.gestureDetector = new GestureDetector(context, this);
        // Double-tap callbacks reach the view only after this registration.
        this.gestureDetector.setOnDoubleTapListener(this);
    }

    public void setEventNotifier(PropertyChangeHandler notifier) {
        this.eventSupport = notifier;
    }

    public final void setLongPressEnabled(boolean enabled) {
        // With long press off, the detector never calls onLongPress.
        this.gestureDetector.setIsLongpressEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Whether the event is consumed is decided by the detector, from the results of the
        // callbacks below.
        return this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here is what keeps the gesture going. If the down event were declined,
        // the view would get none of the move or up events and no later callback would fire.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
