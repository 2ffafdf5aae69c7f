package com.tf.thinkdroid.show.animation;

import android.view.View;

import com.lordedor.animation.AnimationEngine;
import com.lordedor.show.animation.AnimationRenderer2;
import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.ToolbarTouchListener;
import com.tf.thinkdroid.show.widget.adapter.ThumbnailSize;

public final class SlideShowController implements SlideShowListener {

	protected SlideShowView slideShowView;
	private ShowActivity activity;
	private ThumbnailSize adapter = null;
	
	public SlideShowController(final ShowActivity activity) {
		this.activity = activity;
	}
	
	/** Shows the current slide and resumes playback once more when direction is 1. */
	public void finishTransition(final int direction) {
		// A hidden view is skipped entirely, so a pending start stays pending until the view is
		// visible again.
		if (slideShowView.getVisibility() == View.GONE || 
				slideShowView.getVisibility() == View.INVISIBLE) {
			return;
		}

		// start on the next slide
		slideShowView.startSlideShow();
		
		// start the pending playback: startSlideShow made a render thread that is not running yet
		SlideShowView view = slideShowView;
		// Only a thread that was never started can start: one that ended (its loop stopped) stays
		// ended until startSlideShow makes a new one.
		if (view.renderThread != null && view.renderThread.getState() == Thread.State.NEW) {
			// Begin actions run while holding the renderer lock, so the draw thread cannot render
			// half-started animation state.
			synchronized (view.renderer) {
				AnimationRenderer2 renderer = view.renderer;
				if (renderer.running && renderer.animationController != null) {
					AnimationEngine engine = renderer.animationController.engine;
					engine.DoOnBeginAction(engine.handle, System.currentTimeMillis() / 1000.0);
				}
			}
			view.renderThread.setRunning(true);
			// A Thread can be started only once; calling start on a live thread would throw
			// IllegalThreadStateException.
			view.renderThread.start();
			view.shownSlide = view.currentSlide;
			view.resume();
		}
		
		if (direction == 1)
			slideShowView.resume();
	}
	
	public SlideShowView getSlideShowView() {
		return slideShowView;
	}

    @Override
	public void onEnter() {
	}

    @Override
	public void onLeave() {
	}

    @Override
	public void onShow() {
		// The view is looked up again on every show because onHide nulls its renderer and thread
		// state.
		slideShowView = (SlideShowView) activity.findViewById(R.id.show_drawable_native_slide_view);
		if (slideShowView.getAdapter() == null) {
			if (adapter == null) {
				adapter = new ThumbnailSize(activity);
			}
			slideShowView.setAdapter(adapter);
		}
		
		// make sure ToolbarTouchListener is set
		activity.setMenuButtonVisibility(View.VISIBLE);
		activity.getMenuButton().setOnTouchListener(new ToolbarTouchListener());
		
		slideShowView.startSlideShow();
		
		slideShowView.setVisibility(View.VISIBLE);
		slideShowView.updateLayout();
	}

    @Override
	public void onHide() {
		// stop playback and release the renderer state
		SlideShowView view = slideShowView;
		if (view.isAnimating()) {
			view.pause();
		}
		// The render thread is stopped and dropped, so finishTransition finds none until
		// startSlideShow makes a new one.
		if (view.renderThread != null) {
			view.renderThread.setRunning(false);
			view.renderThread.interrupt();
			try {
				view.renderThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		view.renderThread = null;
		if (view.renderer != null) {
			AnimationRenderer2 renderer = view.renderer;
			synchronized (renderer) {
			if (renderer.animationController != null) {
				renderer.animationController.release();
				renderer.animationController = null;
			}
			renderer.slide = null;
			AnimationRenderer2.recycleBitmap(renderer.frameBitmap);
			AnimationRenderer2.recycleBitmap(renderer.slideBitmap);
			AnimationRenderer2.recycleBitmap(renderer.backgroundBitmap);
			renderer.scale = 1.0f;
			}
		}
		// Readers of view.renderer must handle null after hide, as the helper render methods do.
		view.renderer = null;
		view.shownSlide = -1;
		// Requests a collection so the dropped bitmaps and textures can be reclaimed promptly.
		System.gc();
		slideShowView.setVisibility(View.GONE);
	}

    @Override
	public void onSlideChanged(int index) {
	}
	
    @Override
	public void onSlideStart(int index) {
	}

    @Override
	public void onRelease() {
	}
	
    @Override
	public void onPause() {
	}
	
    @Override
	public void onStop() {
	}

}
