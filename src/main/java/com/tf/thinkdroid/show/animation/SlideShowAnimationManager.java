package com.tf.thinkdroid.show.animation;

import android.os.Build;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;

import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.notepad.PenController;
import com.tf.thinkdroid.show.widget.SlideShowControls;

/**
 * This class encapsulates managers for different slide show modes
 */
public final class SlideShowAnimationManager {
	
	/** In this dictionary, keys are Integer constant IDs, and values are objects that implement
	 * SlideShowListener. Add keys to this variable when adding new listeners. */
	protected SparseArray animators = new SparseArray();

	/** Called as needed, to update the slide view to the currently-shown slide. */
	private SlideShowController slideController;
	
	private ShowActivity activity;
	
	/** Animation playback is available. */
	protected boolean animationsEnabled = true;

	/** Transitions will automatically advance to the next slide on finish. */
	public boolean autoAdvance = true;
	
	/** The slide show screen view. */
	private View slideScreenView;

	/** The index of the currently drawn slide. */
	public int currentSlide;
	
	public SlideShowAnimationManager(ShowActivity activity) {
		this.activity = activity;
		
		// create custom animation listeners
		initAnimators();
	}
	
	private void initAnimators() {
		// Guarded so repeated startSlideShow calls do not create a second set of listeners.
		if (animators == null || animators.size() == 0) {
			// basic slide change animator
			slideController = new SlideShowController(activity);
			// Keys are fixed slots (0 transition, 1 hyperlink, 2 media, 3 pen, 4 controller) that
			// the typed getters cast back, so changing a key breaks them. Iteration runs in key
			// order, so the controller is notified last.
			animators.put(4, slideController);
			
			// animation sequence manager
			SlideTransitionRenderer mainAnimator = new SlideTransitionRenderer(activity);
			animators.put(0, mainAnimator);
			
			// give it the relay to notify
			AnimationStateRelay relay = new AnimationStateRelay(mainAnimator, slideController);
			
			// hyperlink animation and manager shape map
			HyperlinkAnimator setupAnimator = new HyperlinkAnimator(activity);
			animators.put(1, setupAnimator);
			
			// slideshow media manager
			SlideShowMediaManager mediaAnimator = new SlideShowMediaManager(activity);
			animators.put(2, mediaAnimator);
			
			// pen animation
			PenController notepadAnimator = new PenController(activity);
			animators.put(3, notepadAnimator);
		}
	}
	
	/** Pause, stop and hide all animators. */
	public void destroyAnimators() {
		// reset animators
		for (int i = 0; i < animators.size(); i++) {
			// Each listener is in its own try, so one failure does not stop the others from being
			// stopped and hidden.
			try {
				SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
				l.onPause();
				l.onStop();
				l.onHide();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Advance to next slide. */
	public void nextSlide() {
		// Bounded by the slide count, so this is a no-op on the last slide apart from the
		// hide-controls check at the end.
		if (currentSlide < activity.getShowState().getDocument().holder.document.getSlideCount() - 1) {
			Slide currentSlide = activity.getCurrentSlide();
			// The new index comes from the activity's current slide, not currentSlide + 1, so the
			// activity must already be on the target slide.
			int index = currentSlide.getDocIndex();
			Slide slide = activity.getShowState().getDocument().holder.
					getSlide(index);
			// Only visible slides load here, while the neighbour preloads below load hidden ones
			// as well.
			if (slide.empty && slide.isVisible()) {
				slide.load();
			}
			
			// hide hyperlink and media animators
			stopTimedAnimators();

			// set to new slide index
			this.currentSlide = index;
		
			if(activity.isDualViewActive()){
				activity.updateNoteText();
			}
			// update each animator
			for (int i = 0; i < animators.size(); i++) {
				SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
				l.onSlideChanged(this.currentSlide);
				l.onEnter();
			}
			
			if (!autoAdvance) {
				refreshCurrentSlide();
			}
			
			Slide prevSlide = currentSlide;
			
			// preload left
			DocumentHolder docHolder = activity.getShowState().getDocument().holder;
			
			index = prevSlide.getDocIndex();
			if (index - 1 >= 0) {
				Slide preSlide = docHolder.getSlide(index - 1);
				if (preSlide.empty) {
					preSlide.load();
				}
			}
			
			// preload right
			Slide nextSlide = null;
			int slideCount = docHolder.document.getSlideCount();
			// Loads forward until the first visible slide, which gets selected; hidden slides
			// passed on the way are loaded too.
			while(!(++index >= slideCount)) {
				final Slide slide1 = docHolder.getSlide(index);
				if (slide1.empty) {
					slide1.load();
				}
				if (slide1.isVisible() && nextSlide == null) {
					nextSlide = slide1;
					activity.getSlideViewHolder().prefetchPicture(nextSlide.slideId, false);
					break;
				}
			}
			activity.updateNoteButtons();
		}
		
		// Runs even when the index did not change.
		if (activity.getSlideShowAnimator().getNotepadAnimator().getToolMode() == 4) {
			activity.scheduleHideControls();
		}
	}

	/** Previous slide. */
	public void previousSlide() {
		// Uses the stored index, so the first slide cannot go back; the new index is again read
		// from the activity.
		if (currentSlide > 0) {
			// get current slide and index for view
			// set the current slide and load it
			int index = activity.getCurrentSlide().getDocIndex();
			Slide slide = activity.getShowState().getDocument().holder.
					getSlide(index);
			if (slide.empty) {
				slide.load();
			}
			
			// hide hyperlink and media animators
			stopTimedAnimators();
			
			// set to new slide index
			currentSlide = index;
			
			if(activity.isDualViewActive()){
				activity.updateNoteText();
			}
			// update each animator
			for (int i = 0; i < animators.size(); i++) {
				SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
				l.onSlideChanged(this.currentSlide);
				l.onLeave();
			}
			
			if (!autoAdvance) {
				refreshCurrentSlide();
			}
			
			activity.updateNoteButtons();
		}
		
		if (activity.getSlideShowAnimator().getNotepadAnimator().getToolMode() == 4) {
			activity.scheduleHideControls();
		}
	}

	/** Hide the hyperlink and media animators. */
	private void stopTimedAnimators() {
		for (int i = 0; i < animators.size(); i++) {
			SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
			if (l instanceof HyperlinkAnimator || l instanceof SlideShowMediaManager) {
				l.onHide();
			}
		}
	}
	
	/** Reset all animators by calling onShow(). */
	public void resetAnimators() {
		for (int i = 0; i < animators.size(); i++) {
			SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
			if (l instanceof SlideShowMediaManager) {
				// disable autoplay on re-starting the slideshow
				((SlideShowMediaManager) l).autoPlay = false;
			}
			l.onShow();
		}
	}
	
	/** Stop all animators. */
	public void endAnimators() {
		for (int i = 0; i < animators.size(); i++) {
			((SlideShowListener) animators.get(animators.keyAt(i))).onStop();
		}
	}
	
	/** Pause all animations. */
	public void pauseAnimators() {
		// Throws NullPointerException if no slide show view exists yet.
		getSlideShowView().setPause(true);
		
		for (int i = 0; i < animators.size(); i++) {
			((SlideShowListener) animators.get(animators.keyAt(i))).onPause();
		}
	}

	/** Resume all animations. */
	public void resumeAnimators() {
		if(!activity.isFullScreenMode() && (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT)){
			activity.hideSystemUI(activity.getWindow().getDecorView());
		}
		
		for (int i = 0; i < animators.size(); i++) {
			// Loop gets each listener without calling it; resume is not forwarded to listeners.
			animators.get(animators.keyAt(i));
		}
		getSlideShowView().setPause(false);
	}

	/** Retrieve the View that implements native slide transition effects during a slide show. */
	public SlideShowView getSlideShowView() {
		return slideController != null ? slideController.getSlideShowView() : null;
	}

	/** Get the main (first) animation sequence. */
	private SlideTransitionRenderer getTransitionAnimator() {
		return ((SlideTransitionRenderer) animators.get(0));
	}
	
	/** Get the interactive notepad, which implements inking and marker display. */
	public PenController getNotepadAnimator() {
		return (PenController) animators.get(3);
	}

	/** Get the slide show media manager. */
	public SlideShowMediaManager getMediaAnimator() {
		return (SlideShowMediaManager) animators.get(2);
	}
	
	/** Is the transition animator running a repeating animation? */
	public boolean isRepeating() {
		return getTransitionAnimator() != null ? getTransitionAnimator().transitioning : false;
	}
	
	/** Pauses the slide show view and releases all animators. */
	public void prepareSlide(int index) {
		// reset animations
		getSlideShowView().pause();
		for (int i = 0; i < animators.size(); i++) {
			((SlideShowListener) animators.get(animators.keyAt(i))).onRelease();
		}
	}

	/** Shows the slide show screen and starts all animators. */
	public void startSlideShow() {
		if (animationsEnabled) {
			try {
				initAnimators();

				activity.scheduleHideControls();
				
				currentSlide = activity.getShowState().currentSlide;
				
				slideScreenView = activity.findViewById(R.id.show_ui_slideshow_screen);
				if (slideScreenView == null) {
					slideScreenView = activity.findViewById(R.id.show_ui_slideshow_screen_stub);
					// The stub is inflated on first use; later calls find the inflated screen by
					// its id.
					slideScreenView = ((ViewStub) slideScreenView).inflate();
				}
				slideScreenView.setVisibility(View.VISIBLE);
				
				// start all animators with final slide index
				for (int i = 0; i < animators.size(); i++) {
					((SlideShowListener) animators.get(animators.keyAt(i))).onSlideStart(currentSlide);
				}
				
				for (int i = 0; i < animators.size(); i++) {
					SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
					if (l instanceof SlideShowMediaManager) {
						// disable autoplay on re-starting the slideshow
						((SlideShowMediaManager) l).autoPlay = false;
					}
					l.onShow();
				}
				return;
			} catch (UnsatisfiedLinkError e) {
				// native code unavailable: continue without slide show animations
				try {
					SlideShowControls slideshowControls = (SlideShowControls) activity.findViewById(R.id.show_ui_slideshow_controls);
					if(slideshowControls != null)
						slideshowControls.hidePenButton();
					destroyAnimators();
					activity.hideActionBarTitle();
					animationsEnabled = false;
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		} else {
			activity.hideActionBarTitle();
		}
	}

	/** Instantly update to current slide. */
	public void refreshCurrentSlide() {
		if (slideController != null) {
			slideController.finishTransition(0);
		}
	}
	
	/** Deactivates the transition animator if it is active. */
	public void disableFirstAnimator() {
		SlideTransitionRenderer animation = getTransitionAnimator();
		// Throws NullPointerException if slot 0 holds no transition animator.
		if (animation.transitioning) {
			animation.finishTransition();
		}
	}
	
	/** Asks the media manager to load every media shape that is not loaded yet. */
	public void preloadMediaShapes() {
		for (int i = 0; i < animators.size(); i++) {
			SlideShowListener l = (SlideShowListener) animators.get(animators.keyAt(i));
			if (l instanceof SlideShowMediaManager) {
				SlideShowMediaManager mediaManager = (SlideShowMediaManager) l;
				ShowDoc showDoc = mediaManager.activity.getShowState().getDocument().holder.document;
				for (int slideIndex = 0; slideIndex < showDoc.getSlideCount(); slideIndex++) {
					Slide slide = showDoc.getSlide(slideIndex);
					// A null slide ends the whole scan, so later slides are not preloaded.
					if (slide == null) {
						return;
					}
					ShapeContainer shapes = slide.getShapeContainer();
					for (int shapeIndex = 0; shapeIndex < shapes.size(); shapeIndex++) {
						IShape shape = shapes.getShapeByOrder(shapeIndex);
						if (shape instanceof ShowMediaShape
								&& !((ShowMediaShape) shape).getBooleanProperty(ShowMediaShape.LOADED)) {
							Message message = new Message();
							// Message code 4 asks the media handler to load the shape; one message
							// is sent per unloaded media shape.
							message.what = 4;
							message.obj = shape;
							mediaManager.handler.sendMessage(message);
						}
					}
				}
				return;
			}
		}
	}
}
