/*
 * Render loop for a zoomable surface view. While the view's running flag is true, it waits on the
 * shared static lock until a draw is requested, clears the request, and then runs one of the
 * view's two draw tasks through the activity's runSafely, chosen by the foreground flag.
 */
package com.tf.thinkdroid.show.common.view;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * A simple surface render implementation.
 *
 */
public final class SurfaceRenderThread extends Thread {
    final ZoomableSurfaceView view;

    /**
     * Set by enableForegroundDraw and enableBackgroundDraw, and read on each pass of the loop to
     * pick the task.
     */
    public boolean foreground = true;

    public SurfaceRenderThread(ZoomableSurfaceView view) {
        super("ZoomableSurfaceView.ViewThread");
        this.view = view;
    }

    @Override
    public final void run() {
        while (view.running) {
            synchronized (ZoomableSurfaceView.lock) {
                // drawRequested is checked before waiting, so a request made while a frame was
                // being drawn makes the next pass draw at once instead of blocking.
                if (view.drawRequested == 0) {
                    try {
                        ZoomableSurfaceView.lock.wait();
                    } catch (InterruptedException e) {
                        TFLog.error(Category.SHOW, e.getMessage(), e);
                    }
                }
                view.drawRequested = 0;
            }
            if (foreground) {
                view.activity.runSafely(view.drawForegroundTask);
            } else {
                view.activity.runSafely(view.drawBackgroundTask);
            }
        }
    }
}
