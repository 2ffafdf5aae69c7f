/*
 * Turns taps, flings and D-pad keys into slide changes, selection clearing, full-screen toggling
 * and side-panel moves for the show activity. The activity, scrollAborted, lastEventTime and the
 * edge constants are inherited fields that these handlers read. Behavior splits on
 * ShowLog.isScrollMode(). In scroll mode the scroll view captured at construction is scrolled, and
 * slides change only at its ends. Otherwise each fling or key changes slide directly. The side
 * panel state lives in activity.isPaused, which openSidePanel sets and closeSidePanel clears.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.show.comment.CommentEditPanel;
import com.tf.thinkdroid.show.comment.CommentTrackItem;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * This class handles user inputs like the {@link MotionEvent} and {@link KeyEvent}.
 */
final class ShowInputHandler2 extends ShowGestureHandler {

	/**
	 * Taken once from the activity's scroller helper; onFling checks it for null before use.
	 */
	final ShowScrollView scrollView2;

	/**
	 * Ctor
	 */
	ShowInputHandler2(ShowActivity activity, boolean isLand) {
		super(activity ,isLand);
		scrollView2 = activity.getScrollerHelper().getScrollView();
	}
	
	/**
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Clears the shape selection on tracker 0 and hides the comment panel; it returns false,
		// leaving the event unconsumed.
		SlideView slideView = activity.getCurrentSlideView();
		TargetDrawable shapeTracker = slideView.getTracker(0);
		
		// Deselect object
		if(shapeTracker != null){
			// A null target deselects the shape; an action mode is closed only if one is open.
			shapeTracker.setTarget(null);
			if(activity.actionMode != null){
				activity.closeActionMode();
			}
		}
		
		CommentEditPanel commentPanel = activity.getCommentManager();
		if (commentPanel.shown){
			commentPanel.hide();
			
			// The slide view is fetched again after the panel is hidden; tracker 1 is reset only
			// when it is a CommentTrackItem.
			slideView = activity.getCurrentSlideView();
			TargetDrawable commentTracker = slideView.getTracker(1);
			if(commentTracker instanceof CommentTrackItem){
				commentTracker.reset();
			}
		}
		
		return false;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		boolean result = false;
		// Full screen toggles, and true is returned, only when the preceding scroll was not
		// aborted and the mode manager is idle.
		if (!scrollAborted && ! activity.getModeManager().isBusy()) {
			activity.fullScreener.toggle2();
			result = true;
		}
		return result;
	}

	/**
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Starts true, so every early exit swallows the fling; it turns false only when scroll
		// mode is still set at the end, leaving the fling unconsumed.
		boolean consumed = true;

		// Flings within 150 ms of lastEventTime are swallowed without action; for example, a fling
		// 100 ms after the last event does nothing.
		if (System.currentTimeMillis() - lastEventTime < 150) {
			return consumed;
		}

		if (activity == null || activity.showState == null) {
			return consumed;
		}

		// X fling or Y fling
		boolean xfling = Math.abs(velocityX) > Math.abs(velocityY);
		SlideController slideController = activity.showState;
		// This is a local copy; the scroll-mode branch clears it after changing slides so that the
		// fling is reported as consumed.
		boolean bScrollMode = ShowLog.isScrollMode();		
		
		if (! bScrollMode) {
			// Horizontal flings act only in landscape; a mostly vertical fling changes slides only
			// when vertical page scrolling is on.
			if (xfling && ! activity.isPortrait) {
				/* X axis-fling */
				if (! activity.getModeManager().isBusy()) {
					float diffx;
					float diffy;
					// A fling starting at the left edge (right edge in RTL) moves the slide panel
					// instead of changing slides; it needs over 80 px horizontal travel at over
					// 200 px/s and vertical drift under SWIPE_LIMIT.
					if (!activity.isRtl && e1.getX() < EDGE_WIDTH) {	// determine the manipulation of slide panel
						try {
							diffy = Math.abs(e1.getY() - e2.getY());
							// diffx is start minus end, so a rightward drag is negative. For
							// example, x going from 10 to 150 gives -140, which opens the panel if
							// it is closed.
							diffx = e1.getX() - e2.getX();
							if (diffy < SWIPE_LIMIT) {
								if (diffx > 80 && Math.abs(velocityX) > 200) {
									if (activity.isPaused) {
										closeSidePanel();
									}
								} else if (-diffx > 80 && Math.abs(velocityX) > 200) {
									if (!activity.isPaused) {
										openSidePanel();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (activity.isRtl && e1.getX() > RIGHT_EDGE_X) {	// determine the manipulation of slide panel
						try {
							diffy = Math.abs(e1.getY() - e2.getY());
							diffx = e1.getX() - e2.getX();
							if (diffy < SWIPE_LIMIT) {
								if (-diffx > 80 && Math.abs(velocityX) > 200) {
									if (activity.isPaused) {
										closeSidePanel();
									}
								} else if (diffx > 80 && Math.abs(velocityX) > 200 && e2.getX() > RIGHT_EDGE_X +(SWIPE_LIMIT/2) && !activity.isPaused) {
									openSidePanel();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(!activity.isVerticalPageScrolling){
						
						/* It changes to next or previous slide depending on direction if it is X axis-fling */
						if (velocityX < 0) {
							slideController.nextSlide(true, true);	// fling left
						} else {
							slideController.previousSlide(true, true);	// fling right
						}
					}
				} else if(!activity.isVerticalPageScrolling){
					if (velocityX < 0) {
						slideController.nextSlide(true, true);
					} else {
						slideController.previousSlide(true, true);
					}					
				}
			} else if (!xfling && activity.isVerticalPageScrolling) {
				// Vertical page flings pass false as the second argument, unlike horizontal ones;
				// an upward fling (negative velocity) advances.
				if (velocityY < 0) {
					slideController.nextSlide(true, false);	// fling up
				} else {
					slideController.previousSlide(true, false);	// fling down
				}
			}
			
			// Any non-scroll-mode fling that reaches this point clears search focus while the mode
			// manager is active.
			if(activity.getModeManager().active){
				activity.clearSearchFocus();
			}

		} else {
			// A vertical fling changes slide only at an end of the scroll range. For example, with
			// scrollY 600, view height 400 and slide height 1000, an upward fling advances because
			// 600 + 400 >= 1000.
			if (scrollView2 != null) {
				SlideView slideView = activity.getCurrentSlideView();
				if (slideView != null) {
					int sy = scrollView2.getScrollY();
					int sh = scrollView2.getHeight();
					int h = slideView.getHeight();
					
					if (!xfling && activity.isVerticalPageScrolling) {
						if (velocityY < 0 && sy + sh >= h) {
							slideController.nextSlide(false, false);
							// Clearing the flag keeps consumed true for this fling.
							bScrollMode = false;
						} else if (velocityY > 0 && sy <= 0) {
							slideController.previousSlide(false, false);
							bScrollMode = false;
						}
					}
				}
			}
		}
		if(bScrollMode){
			consumed = false;
		}
		return consumed;
	}
	
	/*************************************************
     * Slide Preview Controller
     *************************************************/
	
    /**
     * Open the handler of slide preview's panel
     */
	private void openSidePanel() {
    	// isPaused serves as the panel-open flag, and onFling reads it to choose between opening
    	// and closing.
    	activity.isPaused = true;
    	
    	ImageButton handler = (ImageButton) activity.findViewById(R.id.show_slides_handler_button);
    	// The arrow faces the opposite way in RTL; closeSidePanel uses the reverse pair.
    	if(activity.isRtl){	// the case of Rtl mode
    		handler.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
    	} else {
    		handler.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
    	}
    	// Both opening and closing turn full screen off.
    	activity.setFullScreen(false);    	
    }
    
    /**
     * Close the handler of slide preview's panel
     */
    private void closeSidePanel() {    	
    	
    	// Mirrors openSidePanel: it clears isPaused and shows the opposite arrow for the layout
    	// direction.
    	activity.isPaused = false;    	
    	
    	ImageButton handler = (ImageButton) activity.findViewById(R.id.show_slides_handler_button);
    	if(activity.isRtl){	// the case of Rtl mode
    		handler.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
    	} else {
    		handler.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
    	}
    	activity.setFullScreen(false);
    	
    }
	
	
	
	@Override
	public final boolean handleKeyEvent (KeyEvent event){
		
		// we never use key event.
		return false;
	}

	/**
	 * Returns true when the key was acted on; unlisted codes fall through and return false.
	 */
	@Override
	public final boolean handleKeyCode(int keyCode) {
		int contentHeight;
		int scrollY;
		
		boolean handled = false;
		
		// In scroll mode only the four D-pad directions are handled; page, center, space, enter
		// and menu keys return false.
		if (ShowLog.isScrollMode()) {
			
			// Height of the scroll view's first child, used as the full scrollable content height.
			contentHeight = scrollView2.getChildAt(0).getHeight(); 			
			
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN : 
				int scrollRange = scrollView2.getHeight();
				// Down scrolls by a twentieth of the view height, e.g. 40 px for an 800 px view;
				// once the visible bottom reaches the content height it advances a slide instead.
				scrollRange /= 20;
				scrollY = scrollView2.getScrollY()+scrollView2.getHeight();
				if (scrollY >= contentHeight) {
					activity.showState.nextSlide(false, false);
				} else {
					// Every key-driven scroll sets this flag before calling scrollBy.
					scrollView2.setScrollByKey(true);
					scrollView2.scrollBy(0, scrollRange);
				}
				handled = true;
				break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT: 
				scrollRange = scrollView2.getWidth();
				scrollView2.setScrollByKey(true);
				// Left scrolls by a tenth of the width but right by a twentieth, e.g. 48 px versus
				// 24 px for a 480 px view.
				scrollRange /= 10;
				scrollView2.scrollBy(-scrollRange, 0);
				handled = true;
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT: 
				scrollRange = scrollView2.getWidth();
				scrollView2.setScrollByKey(true);
				scrollRange /= 20;
				scrollView2.scrollBy(scrollRange, 0);
				handled = true;
				break;
				
			case KeyEvent.KEYCODE_DPAD_UP : 
				scrollY = scrollView2.getScrollY();
				// Up at the very top goes back a slide; otherwise it scrolls up by a tenth of the
				// view height.
				if (scrollY == 0) {
					activity.showState.previousSlide(false, false);
				} else {
					scrollRange = scrollView2.getHeight();
					scrollRange /= 10;
					scrollView2.setScrollByKey(true);
					scrollView2.scrollBy(0, -scrollRange);
				}				
				handled = true;
				break;
			}
		} else {
			// Up, down, page-up and page-down pass false as the second argument; left, right,
			// space and enter pass true.
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP : 
			case KeyEvent.KEYCODE_PAGE_UP:
				activity.showState.previousSlide(true, false);
				handled = true;				
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN : 
			case KeyEvent.KEYCODE_PAGE_DOWN:
				activity.showState.nextSlide(true, false);	
				handled = true;	
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT: 
				activity.showState.previousSlide(true, true);
				handled = true;					
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT: 
				activity.showState.nextSlide(true, true);	
				handled = true;			
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Returns at once after toggling, skipping the handled flag.
				activity.fullScreener.toggle2();
				return true;

			case KeyEvent.KEYCODE_SPACE:				
			case KeyEvent.KEYCODE_ENTER:
				activity.showState.nextSlide(true, true);	
				handled = true;			
				break;

			case KeyEvent.KEYCODE_MENU:
				// Menu is acted on only while the action bar is hidden: it toggles full screen,
				// then opens the menu 300 ms later through OpenOptionsMenuTask. With the bar shown
				// it returns false.
				if (!activity.getActionBar().isShowing()) {
					activity.fullScreener.toggle2();
					
					// open the option menu after the full screen was toggled
					activity.getWindow().getDecorView().postDelayed(new OpenOptionsMenuTask(this), 300);
					return true;
				}
				break;
			}
		}
		
		return handled;
	}

}
