/*
 * Posted by FullScreener after the auto-hide delay. It enters full screen only if the public
 * autoHideEnabled flag is still true when it runs.
 */
package com.tf.thinkdroid.common.app;

import android.annotation.SuppressLint;

final class AutoHideRunnable implements Runnable {
    final FullScreener outer;

    AutoHideRunnable(FullScreener outer) {
        this.outer = outer;
    }

    @SuppressLint("NewApi")
    @Override
    public final void run() {
        if (outer.autoHideEnabled) {
            outer.requestFullScreen2(true);
        }
    }
}
