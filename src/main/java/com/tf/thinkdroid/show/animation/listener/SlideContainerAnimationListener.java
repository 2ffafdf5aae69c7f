/*
 * Hides the drop shadow of a SlideContainer while an animation runs and shows it again when the
 * animation ends, invalidating it so the change is redrawn at once. For any other FrameLayout both
 * callbacks do nothing.
 */
package com.tf.thinkdroid.show.animation.listener;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tf.thinkdroid.show.widget.SlideContainer;

public final class SlideContainerAnimationListener implements Animation.AnimationListener {

	FrameLayout container = null;

	public SlideContainerAnimationListener(FrameLayout container) {
		this.container = container;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The instanceof check also turns a null container into a no-op.
		if (container instanceof SlideContainer) {
            SlideContainer container = (SlideContainer) this.container;
            container.showShadow = false;
            container.invalidate();
        }
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (container instanceof SlideContainer) {
            SlideContainer container = (SlideContainer) this.container;
            container.showShadow = true;
            container.invalidate();
        }
	}
}
