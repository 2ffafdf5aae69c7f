/*
 * Hands each state change, whose states are slide indices, to the activity's handler so the slide
 * switch runs there; in slideshow mode the target slide's picture is prefetched first.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.view.SlideViewManager;

/**
 * When there's a state change event, we switch views and advance the slide.
 */
final class SlideChangeListener implements StateChangeListener {
	final ShowActivity activity;
	
	SlideChangeListener(ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void stateChanged(final StateChangeEvent event) {
		activity.postToHandler(new Runnable() {
			@Override
			public final void run() {
				int newState = (Integer)event.newState;
				// Events that arrive while there is no show state or no document holder are
				// dropped.
				if (activity.getShowState() == null || activity.getShowState().getDocument().holder == null) return;
				
				boolean isSlideShow = activity.getModeManager().isMode3();
				
				// Lazy loading
				// Implement this only on show mode
				if(isSlideShow) {
					SlideViewManager holder = activity.getSlideViewHolder();
					int slideIndex = holder.getSlideIndex(newState);
					if(!holder.hasCachedPicture(slideIndex)) {
						holder.prefetchPicture(slideIndex, false);
					}
				}
				
				int oldState = (Integer)event.oldState;
				
				activity.changeSlide(oldState, newState, event.transition, event.horizontalDirection);
				
				// Outside slideshow mode, the slide strip is kept in step with the new current
				// slide.
				if (!isSlideShow) activity.getFlowSlideView().setSelectedIndex(newState);
			}
		});
	}
}
