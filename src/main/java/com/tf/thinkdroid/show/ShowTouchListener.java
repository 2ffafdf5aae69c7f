/*
 * Receives touch, key and generic-motion events from the slide views and forwards them to a
 * ShowInputHandler chosen on every event by the flow controller's flowMode flag. One handler per
 * mode is created on first need and then kept. Touches pass through a ScaleGestureDetector and a
 * GestureDetector bound to the current handler. The detectors are rebuilt whenever the chosen
 * handler changes, so a switch into or out of flow mode takes effect on the next touch. onFling,
 * onDoubleTap and the scale methods forward straight to the current handler for callers outside
 * the detectors.
 */
package com.tf.thinkdroid.show;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The touch, key and generic-motion listener of the slide views. It feeds the events to the
 * current input handler: the slide view's gesture handler, or the flow view's one in flow mode.
 */
public class ShowTouchListener implements View.OnTouchListener, View.OnKeyListener, View.OnGenericMotionListener {

    private final ShowActivity activity;
    /** Touches are handled at all; the input handlers take it as their pinch-zoom flag. */
    private final boolean enabled;
    /** Generic motion (mouse wheel, hover) is handled. */
    private final boolean genericMotion;
    /**
     * Kept once made, so each handler keeps its own state across mode switches.
     */
    private ShowInputHandler slideHandler;
    private ShowInputHandler flowHandler;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * The handler the detectors were last built for; prepareDetectors compares against it.
     */
    private ShowInputHandler detectorHandler;

    public ShowTouchListener(ShowActivity activity, boolean enabled, boolean landscape, boolean genericMotion) {
        this.activity = activity;
        this.enabled = enabled;
        this.genericMotion = genericMotion;
    }

    /** The handler for the current mode; created when first asked for, once the views exist. */
    public ShowInputHandler getInputHandler() {
        // Read on every call, so the returned handler follows the flow mode as it changes.
        if (activity.getFlowController().flowMode) {
            if (flowHandler == null) {
                flowHandler = new FlowGestureHandler(activity, enabled);
            }
            return flowHandler;
        }
        if (slideHandler == null) {
            slideHandler = new ShowInputHandler2(activity, enabled);
        }
        return slideHandler;
    }

    private void prepareDetectors() {
        ShowInputHandler handler = getInputHandler();
        // Rebuilt only on a change, because fresh detectors would lose a gesture already in
        // progress.
        if (handler != detectorHandler) {
            detectorHandler = handler;
            gestureDetector = new GestureDetector(activity, handler);
            gestureDetector.setOnDoubleTapListener(handler);
            scaleDetector = new ScaleGestureDetector(activity, handler);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        prepareDetectors();
        // The scale detector sees every event; the gesture detector is skipped while a pinch is in
        // progress, so a two-finger zoom is not also read as a scroll or a fling.
        boolean handled = scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        // Stamped even when neither detector handled the event.
        detectorHandler.lastEventTime = System.currentTimeMillis();
        return handled;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getInputHandler().onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onDoubleTap(MotionEvent event) {
        return getInputHandler().onDoubleTap(event);
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return getInputHandler().onScaleBegin(detector);
    }

    public boolean onScale(ScaleGestureDetector detector) {
        return getInputHandler().onScale(detector);
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
        getInputHandler().onScaleEnd(detector);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so each press is acted on once; a null event falls through to
        // the key code alone.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        ShowInputHandler handler = getInputHandler();
        // The full event is tried first, and the bare key code is used when handleKeyEvent
        // declines it.
        return event != null ? handler.handleKeyEvent(event) || handler.handleKeyCode(keyCode) : handler.handleKeyCode(keyCode);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        // With genericMotion off, the handler is never asked and the event is left to the view.
        return genericMotion && getInputHandler().onGenericMotion(v, event);
    }
}
