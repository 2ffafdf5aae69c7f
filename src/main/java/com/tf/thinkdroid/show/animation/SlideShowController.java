package com.tf.thinkdroid.show.animation;

import android.view.View;

import com.lordedor.animation.NativeAnimation;
import com.lordedor.show.animation.IncomingTextures;
import com.lordedor.show.animation.OutgoingTextures;
import com.lordedor.show.animation.SlideRenderer;
import com.lordedor.show.animation.SlideShowView;
import com.lordedor.show.animation.TextureCache;
import com.lordedor.show.animation.TransitionDrawer;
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
		
		// start the pending playback
		SlideShowView view = slideShowView;
		if (view.startPending) {
			// Begin actions run while holding the renderer lock, so the draw thread cannot render
			// half-started animation state.
			synchronized (view.renderer) {
				SlideRenderer renderer = view.renderer;
				if (renderer.animationEnabled && renderer.animationPlayer != null) {
					NativeAnimation animation = renderer.animationPlayer.nativeAnimation;
					animation.engine.DoOnBeginAction(animation.handle, System.currentTimeMillis() / 1000.0);
				}
			}
			view.drawThread.setRunning(true);
			// A Thread can be started only once; calling start on a live thread would throw
			// IllegalThreadStateException.
			if (!view.drawThread.isAlive()) {
				view.drawThread.start();
			}
			view.shownIndex = view.requestedIndex;
			view.resume();
			// Cleared last, so a failure above leaves the start pending for the next call.
			view.startPending = false;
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
		if (view.isPlaying()) {
			view.pause();
		}
		// The draw thread is stopped and dropped, so finishTransition will find it null until
		// something sets a new one.
		if (view.drawThread != null) {
			view.drawThread.setRunning(false);
			view.drawThread.interrupt();
		}
		view.drawThread = null;
		if (view.frameTimer != null) {
			view.frameTimer.setRunning(false);
		}
		view.frameTimer = null;
		if (view.renderer != null) {
			SlideRenderer renderer = view.renderer;
			if (renderer.animationPlayer != null) {
				renderer.animationPlayer.release();
				renderer.animationPlayer = null;
			}
			if (renderer.transitionDrawer != null) {
				TransitionDrawer drawer = renderer.transitionDrawer;
				drawer.firstImage = null;
				drawer.secondImage = null;
				OutgoingTextures outgoing = drawer.outgoing;
				outgoing.texture = null;
				outgoing.bitmap = null;
				IncomingTextures incoming = drawer.incoming;
				incoming.texture = null;
				incoming.bitmap = null;
				// The shared texture cache is cleared only when a transition drawer existed.
				TextureCache.clear();
				renderer.transitionDrawer = null;
			}
			if (renderer.currentSlide != null) {
				renderer.currentSlide = null;
			}
			SlideRenderer.recycle(renderer.frontBuffer);
			SlideRenderer.recycle(renderer.middleBuffer);
			SlideRenderer.recycle(renderer.backBuffer);
			if (renderer.pendingTransition != null) {
				renderer.pendingTransition = null;
			}
			renderer.scale = 1.0f;
		}
		// Readers of view.renderer must handle null after hide, as the helper render methods do.
		view.renderer = null;
		view.shownIndex = -1;
		view.slideState = null;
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
