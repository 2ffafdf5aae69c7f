/*
 * Animates a fling by stepping an Android Scroller from (0,0) and feeding each step's change to
 * the view. startFling resets state, starts the scroller and posts this Runnable; each run sends
 * the delta since the last step to scrollDelta and reposts itself. Phase 1 goes with the first
 * step and 2 with later ones. A final zero delta with phase 3 is sent when the scroller finishes
 * or both axes sit at an edge. stop removes pending posts so no queued run continues.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.Scroller;

public final class FlingScroller implements Runnable {
	private boolean stopped;
	boolean running;
	int lastX;
	int lastY;
	/** 1 = start of the fling, 2 = continuing, 3 = end */
	private int scrollPhase;
	Scroller scroller;
	RenderView view;

	public FlingScroller(RenderView renderView) {
		view = renderView;
		scroller = new Scroller(view.getContext());
	}

	/**
	 * Calls stop first so a run posted by an earlier fling is removed before the new one starts.
	 */
	void reset() {
		stop();
		lastY = 0;
		lastX = 0;
		stopped = false;
		running = true;
		scrollPhase = 1;
	}

	@Override
	public final void run() {
		if (!stopped)
			if (scroller.computeScrollOffset()) {
				int deltaX = scroller.getCurrX();
				int deltaY = scroller.getCurrY();
				if ((deltaX != lastX) || (deltaY != lastY)) {
					boolean moved = false;
					// Delta is last minus current, so the view moves opposite to the scroller:
					// last 0, current 12 gives dx = -12.
					int dx = (lastX - deltaX);
					int dy = (lastY - deltaY);
					moved = view.scrollDelta(dx, dy, scrollPhase);
					lastX = deltaX;
					lastY = deltaY;
					if (scrollPhase == 1) {
						scrollPhase = 2;
					}
					// Only checked when scrollDelta reports no movement; a blocked scroll in
					// mid-content keeps polling.
					if (!moved) {
						// Stop once both scroll axes are at an edge
						RenderState renderState = view.getRenderState();
						int maxScrollH = renderState.pageLayout.getContentBounds().x
								- view.getWidth();
						int maxScrollV = renderState.pageLayout.getContentBounds().y
								- view.getViewHeight();
						boolean atXEnd = (renderState.scroll.x == 0)
								|| (renderState.scroll.x == maxScrollH);
						boolean atYEnd = (renderState.scroll.y == 0)
								|| (renderState.scroll.y == maxScrollV);

						if (atXEnd && atYEnd) {
							stop();
							view.scrollDelta(0, 0, 3);
							return;
						}
					}
					view.post(this);
				} else
					view.post(this);
			} else {
				view.scrollDelta(0, 0, 3);
				running = false;
			}
	}

	public final void startFling(int dx, int dy, int duration) {
		reset();
		scroller.startScroll(lastX, lastY, dx, dy, duration);
		view.post(this);
	}

	public final void stop() {
		stopped = true;
		running = false;
		view.removeCallbacks(this);
		scroller.abortAnimation();
	}
}
