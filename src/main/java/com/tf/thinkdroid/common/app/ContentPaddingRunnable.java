/*
 * Holds a flag captured earlier so that FullScreener.applyContentPadding can be run later, as the
 * pending action of the next mode change.
 */
package com.tf.thinkdroid.common.app;

final class ContentPaddingRunnable implements Runnable {
    final FullScreener outer;
    final boolean alwaysShow;

    ContentPaddingRunnable(FullScreener outer, boolean alwaysShow) {
        this.outer = outer;
        this.alwaysShow = alwaysShow;
    }

    @Override
    public final void run() {
        outer.applyContentPadding(alwaysShow);
    }
}
