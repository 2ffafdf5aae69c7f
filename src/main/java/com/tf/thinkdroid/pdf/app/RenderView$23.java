/*
 * Turns hover flings into fixed scroll steps of 25 and reports whether such a step could still
 * scroll. Both methods ignore flings while pickedMode is set, and treat a null docState as not
 * picked. They also ignore diagonal flings where both velocities are non-zero.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class RenderView$23 implements SamsungUtils.SPenHoverFlingListener {
    final RenderView view;

    RenderView$23(RenderView renderView) {
        this.view = renderView;
    }

    @Override
    public final void onFling(float vx, float vy) {
        boolean cpdf = view.docState != null ? view.docState.pickedMode : false;
        // Do not scroll in picked mode.
        if (!cpdf) {
            // The step is opposite in sign to the velocity: vx 0 with vy 300 calls scrollDelta(0,
            // -25, 5), and vy -300 gives (0, 25, 5).
            if (vx == 0) {
                if (vy > 0) {
                    view.scrollDelta(0, -25,
                            5);
                } else if (vy < 0) {
                    view.scrollDelta(0, 25,
                            5);
                }
            } else if (vy == 0) {
                if (vx > 0) {
                    view.scrollDelta(-25, 0,
                            5);
                } else if (vx < 0) {
                    view.scrollDelta(25, 0,
                            5);
                }
            }
        }
    }

    @Override
    public final boolean isMoreScroll(float vx, float vy) {
        boolean more = false;
        boolean cpdf = view.docState != null ? view.docState.pickedMode : false;
        if (!cpdf) {
            // The deltas match those onFling uses, so the answer describes the step a fling in
            // that direction would take.
            if (vx == 0) {
                if (vy > 0) {
                    more = view.canScrollVertically(-25);
                } else if (vy < 0) {
                    more = view.canScrollVertically(25);
                }
            } else if (vy == 0) {
                if (vx > 0) {
                    more = view.canScrollHorizontally(-25);
                } else if (vx < 0) {
                    more = view.canScrollHorizontally(25);
                }
            }
        }
        return more;
    }
}
