/*
 * The constructor wires the controller in: it builds the gesture helper with itself as listener
 * and registers itself with the view. Touches then pass through the helper and the base handler,
 * and a finished selection can open the selection action mode on the UI thread.
 */
package com.tf.thinkdroid.write.ni.view;

import android.view.MotionEvent;

import com.tf.thinkdroid.common.view.GestureHelper;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The viewer's event handler: it handles the page view's events itself, feeds the view's touches
 * to a GestureHelper that reports the gestures and the pinch back to it, and ties the scroll bar
 * and the preview frame to them.
 */
public class WriteEventController extends WriteViewEventHandler {
    private final WriteScrollView mScrollView;
    private final WritePreviewView mPreviewView;
    private final GestureHelper mGestureHelper;

    public WriteEventController(WriteInterface writeInterface, WriteDocument document,
            AbstractWriteActivity activity, IWriteView view, WriteScrollView scrollView,
            WritePreviewView previewView) {
        super(writeInterface, document, activity, view);
        mScrollView = scrollView;
        mPreviewView = previewView;
        mGestureHelper = new GestureHelper(activity, this);
        // Without this registration the view would not send its events here.
        view.setWriteEventHandler(this);
    }

    /** Gestures first; up and cancel then end them as the handler does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureHelper.onTouchEvent(event);
        // The non-short-circuit | makes the base handler see every event, including those the
        // gesture helper consumed; the result is true if either handled it.
        return super.onTouchEvent(event) | handled;
    }

    /** A text selection opens the selection action mode (copy, share) unless another mode is on. */
    @Override
    public void onPositionSelected() {
        super.onPositionSelected();
        // Checked here to avoid posting needlessly, and again inside the runnable because the mode
        // or the activity may change before it runs.
        if (activity.getActionMode() == 0 && writeInterface.hasSelection(document.getDocId())) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (activity.getActionMode() == 0 && !activity.isFinishing()) {
                        activity.startActionMode();
                    }
                }
            });
        }
    }

    /** The handler that takes the events now. */
    public WriteViewEventHandler getActiveEventHandler() {
        // Always this controller; no other handler is switched in.
        return this;
    }

    public WriteScrollView getScrollView() {
        return mScrollView;
    }

    public WritePreviewView getPreviewView() {
        return mPreviewView;
    }
}
