/*
 * Draws one frame onto a surface in the same way as the background task, but passes true as
 * drawFrame's foreground flag. The holder's canvas is locked, drawn while holding the holder's
 * monitor, and posted back in finally whenever it was obtained. Thread priorities are raised
 * around the draw, and failures are logged.
 */
package com.tf.thinkdroid.show.common.view;

import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

public final class ForegroundDrawTask implements Runnable {
    final ZoomableSurfaceView view;

    public ForegroundDrawTask(ZoomableSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Canvas canvas = null;
        try {
            // A null canvas, such as before the surface exists, leaves the task with nothing to
            // draw and nothing to post.
            canvas = view.holder.lockCanvas();
            synchronized (view.holder) {
                if (canvas != null) {
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    view.drawFrame(canvas, true);
                    view.activity.getMainLooper().getThread().setPriority(Thread.MAX_PRIORITY);
                }
            }
        } catch (Exception e) {
            TFLog.error(Category.SHOW, e.getMessage(), e);
        } finally {
            if (canvas != null) {
                view.holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
