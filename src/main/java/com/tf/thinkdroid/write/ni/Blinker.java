/*
 * Runnable posted to the UI thread that applies one caret blink step, using the blink state
 * captured when it was created. With a separate caret view it toggles that view's visibility;
 * otherwise it passes the state to the native engine and invalidates the area around the caret so
 * the engine redraws it.
 */
package com.tf.thinkdroid.write.ni;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.tf.thinkdroid.write.ni.view.WriteCaretView;

/**
 * Provides Runnable to repaint caret in UI thread.
 */
class Blinker implements Runnable {
    final Caret caret;
    /**
     * Fixed at construction, so changes to caret.blink after posting do not alter this step.
     */
    private boolean mBlink; // caret blink status
    
    public Blinker(Caret caret, boolean isBlink) {
        this.caret = caret;
        mBlink = isBlink;
    }

    /**
     * Caret will be painted by 'native engine'
     */
    private void handleOldBlinker() {
        if (!caret.writeInterface.isCaretVisible(caret.document.getDocType(),caret.document.getDocId())) {
    		return;
    	}
        caret.writeInterface.setCaretBlink(caret.document.getDocType(),caret.document.getDocId(), mBlink);

        caret.writeInterface.getCaretBounds(caret.document.getDocType(),caret.document.getDocId(), caret.caretBounds);
        if (Caret.DEBUG) Log.d("Caret", "BlinkTask.run() " +
                "blink : "+mBlink+", " +
                "left : "+caret.caretBounds.getLeft()+", " +
                "top : "+caret.caretBounds.getTop()+", " +
                "right : "+caret.caretBounds.getRight()+", " +
                "bottom : "+caret.caretBounds.getBottom());
        // Widens the repaint area by 5 pixels on each side; bounds 10,20,12,40 invalidate
        // 5,15,17,45.
        int pad = 5;
        caret.view.invalidate(caret.caretBounds.getLeft()-pad, caret.caretBounds.getTop()-pad, caret.caretBounds.getRight()+pad, caret.caretBounds.getBottom()+pad);
    }

    private void handleBlinker() {
        WriteCaretView caretView = caret.view.getCaretView();
        if (!caret.writeInterface.isCaretVisible(caret.document.getDocType(),caret.document.getDocId())) {
            caretView.setVisibility(View.INVISIBLE);
        } else {
            // FIXME fix correct blink time between native engine and android view
            int visibility = caretView.getVisibility();
            // Shows the view only when blink is on and it is hidden; in every other case it is
            // hidden.
            if (mBlink && visibility == View.INVISIBLE) {
                caretView.setVisibility(View.VISIBLE);
            } else {
                caretView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    public void run() {
        // Must run on the main thread, since Caret.blink posts it through the view.
        assert Looper.getMainLooper().getThread() == Thread.currentThread();

        if (caret.mUseCaretView) {
            handleBlinker();
        } else {
            handleOldBlinker();
        }
    }
}
