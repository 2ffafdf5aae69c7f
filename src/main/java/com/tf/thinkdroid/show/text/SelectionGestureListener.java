/*
 * Interprets touch gestures on a SelectableRootView to drag selection handles, drag a caret, and
 * pass drags to one-finger zoom when zoom is enabled. onDown chooses a touch mode from where the
 * finger lands. handleDrag then acts on that mode, either rebuilding the primary range from hit
 * tests or scrolling near the viewport edges. onSingleTapUp and dispatchZoomTouch return the mode
 * to idle. setTouchMode keeps every non-idle mode paired with the scroller not intercepting
 * touches, and releases that when idle. lastX and lastY keep the previous drag point so handleDrag
 * can tell which way the finger moves.
 */
package com.tf.thinkdroid.show.text;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.show.doc.text.TextDirection;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.view.DefaultShowScroller;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Handles touch gestures for the selection handles, selection dragging and one-finger zoom.
 */
public final class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {

	protected SelectableRootView rootView;
	/**
	 * Touch tolerance in pixels. It widens handle hit areas, lifts drag hit tests above the
	 * finger, and sets the auto-scroll step.
	 */
	protected int touchSlop;
	/**
	 * One of the MODE_ constants; it is changed only through setTouchMode, so the intercept state
	 * follows it.
	 */
	protected int touchMode    = MODE_IDLE;

	protected float downX;
	protected float downY;
	/**
	 * A value of -1 means there is no previous drag point; dispatchZoomTouch resets lastX and
	 * lastY to it.
	 */
	protected float lastX = -1;
	protected float lastY = -1;

	protected static final int MODE_IDLE   = 0;
	protected static final int MODE_HANDLE_MARK = 2;
	protected static final int MODE_HANDLE_DOT = 1;
	protected static final int MODE_SELECTION = 3;

	protected OneFingerZoomControls zoomControls;
	protected boolean zoomEnabled   = false;
	
	protected Handler handler      = null;
	
	private static final int SHOW_MINIMAP  = 0;
	

	public SelectionGestureListener(SelectableRootView rootView) {
		this.rootView = rootView;
		
		//Initialize the constants
		DisplayMetrics metrics = this.rootView.getContext().getResources().getDisplayMetrics();
		// The 30 dp tolerance is converted to pixels, for example density 2.0 gives 60 px and
		// density 1.5 gives 45 px.
		touchSlop = Math.round(30.0F * metrics.density);
		
		//Zoom control's instantiate.
		ZoomCallbacks source = new ZoomCallbacks(this);
		zoomControls = new OneFingerZoomControls(this.rootView.getContext());
		zoomControls.setZoomSource(source);
		zoomControls.addZoomListener(source);
		
		//If there's no valid handler
		if(handler == null) {
			// Messages run on the main thread through SelectionMessageCallback; onLongPress posts
			// SHOW_MINIMAP here.
			handler = new Handler(Looper.getMainLooper(), new SelectionMessageCallback(this));
		}
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		super.onDown(e);
		
		//Update the state
		downX = e.getX();
		downY = e.getY();
		lastX = downX;
		lastY = downY;
		
		//Check the touch state
		TextRange range = rootView.getSelection().getPrimaryRange();
		boolean touchedHandler = false;

		parseTouchHandle: {
			if(range != null) {
				if(range.hasSelection()) {
					//Check whether the touch went into the handler area.
					int impact = -1;
					touchedHandler = false; //init
					boolean isLeftHandler = true;
					
					if (hitsHandle(range, isLeftHandler, e, true)) {
						impact = Math.min(range.mark, range.dot);
						touchedHandler = true;
					} 
					else if (hitsHandle(range, !isLeftHandler, e, true)) {
						impact = Math.max(range.mark, range.dot);
						touchedHandler = true;
					}
					
					// Only the handle on the side given by isRightHandled may start a drag. A hit
					// on the other handle, or no hit at all (impact stays -1), leaves
					// touchedHandler false and the mode idle.
					if(rootView.isRightHandled()) {
						if(impact != Math.max(range.mark, range.dot)) {
							touchedHandler = false;
							break parseTouchHandle;
						}
					}
					else {
						if(impact != Math.min(range.mark, range.dot)) {
							touchedHandler = false;
							break parseTouchHandle;
						}
					}
					
					//For the visible effect of the handler.
					if(impact == range.mark) {
						setTouchMode(MODE_HANDLE_MARK);
					}
					
					if(impact == range.dot) {
						setTouchMode(MODE_HANDLE_DOT);
					}
				}
				else {
					//This doesn't react to the editable anchor.
					boolean isLeftHandler = false;
					// With no selection, the hit area is the character box padded by touchSlop,
					// not the drawn handle shape.
					touchedHandler = hitsHandle(range, isLeftHandler, e, false);
					if(touchedHandler) {
						
						//For the visible effect of the handler.
						setTouchMode(MODE_SELECTION);
					}
				}
			}
		}
		
		if(!touchedHandler) {
			setTouchMode(MODE_IDLE);
		}
		// Returning true claims the gesture only when a handle or caret area was hit.
		return touchedHandler;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		//Set the touch state
		boolean touchedHandler = false;
		SelectableRootView rootView = this.rootView;
		
		TextRange rng     = rootView.getSelection().getPrimaryRange();
		int    position   = -1;
		
		// The range may be absent, as in onDown.
		if(rng != null && hitsHandle(rng, true, e, true)) {
			position = Math.min(rng.mark, rng.dot);
		}
		else if (rng != null && hitsHandle(rng, false, e, true)) {
			position = Math.max(rng.mark, rng.dot);
		}
		touchedHandler = position!=-1 ? true : false;
		
		if(!touchedHandler) {
			((ShowActivity)rootView.getContext()).getModeManager().endEditing();
			((ShowActivity)rootView.getContext()).updateActionModeItems(false);
		}
		
		rootView.invalidateSafely();
		return true;
	}
	
	@Override 
	public final boolean onSingleTapUp(MotionEvent e) {
		boolean handled = super.onSingleTapUp(e);
		
		// Lifting the finger ends any handle or caret mode and reports the tap as handled.
		if(touchMode!=MODE_IDLE) {
			handled = true;
			setTouchMode(MODE_IDLE);
		}
		return handled;
	}

	public final boolean dispatchZoomTouch(MotionEvent e) {
		boolean isHandled = false;

		// Clears the drag history and the intercept lock. If zoom is enabled, it disables zoom and
		// passes this event to the zoom controls; otherwise it resets a non-idle mode. The return
		// value tells whether either of these happened.
		releaseTouchIntercept();
		lastX = -1;
		lastY = -1;
		
		if(zoomEnabled) {
			zoomEnabled = false;
			zoomControls.touchListener.onTouch(rootView, e);
			isHandled = true;
		}

		//Turn off the touch mode.
		if(!isHandled && touchMode!=MODE_IDLE) {
			setTouchMode(MODE_IDLE);
			isHandled = true;
		}

		return isHandled;
	}

	public final boolean handleDrag(MotionEvent e) {
		boolean isHandled = true;
		
		RootView rootView = this.rootView;
		Selection selection = this.rootView.getSelection();
		if(touchMode == MODE_HANDLE_MARK || touchMode == MODE_HANDLE_DOT) {
			TextRange orgRange = selection.getPrimaryRange();
			// The hit test uses a point touchSlop above the finger, clamped at y 0. For example,
			// touchSlop 60 and y 40 test y 0.
			int offsetY = -touchSlop;
			TextRange range = rootView.hitTest(Math.round(e.getX()), Math.round(Math.max(0, e.getY() + offsetY)));
			if (range != null) {
				TextRange newRange = null;
				// Dragging the dot keeps the original mark. The right-handler flag records whether
				// the dragged end now lies right of the mark: mark 5 with the dot dragged to 9
				// gives true.
				if (touchMode == MODE_HANDLE_DOT) {
			         newRange = new TextRange(orgRange.mark, TextDirection.FORWARD, 
			        		 range.dot, TextDirection.BACKWARD,
			        		 	orgRange.markState, range.dotState);
			         if(orgRange.mark <= range.dot) {
			        	 rootView.setRightHandler(true);
			         }
			         else {
			        	 rootView.setRightHandler(false);
			         }
				} else if (touchMode == MODE_HANDLE_MARK) {
					// Dragging the mark keeps the original dot. Here the comparison is strict: dot
					// 9 with the mark dragged to 12 gives true, and to 9 gives false.
					newRange = new TextRange(range.mark, TextDirection.FORWARD,
		        		 orgRange.dot, TextDirection.BACKWARD,
		        		 	range.markState, orgRange.dotState);
					if(orgRange.dot < range.mark) {
			        	 rootView.setRightHandler(true);
			         }
			         else {
			        	 rootView.setRightHandler(false);
			         }
				}
				// A rebuilt range without a selection is not applied, so the previous range stays.
				if(newRange!=null && newRange.hasSelection()) {
					selection.addRange(newRange);
				}
			}
		} 
		else if (touchMode == MODE_SELECTION) {
			// The view scrolls by one touchSlop step only when the finger moves toward an edge and
			// is within 2*touchSlop of it. For example, with touchSlop 60, scrollX 0 and width
			// 800, moving right at x 700 gives 700+120 > 800, so deltaX is 60.
			final int dx = touchSlop;
			final int dy = touchSlop;

			//Get ready to scroll
			DefaultShowScroller scroller = this.rootView.getScroller();

			//Scroll if necessary
			boolean scrollLeft = lastX > e.getX();
			boolean scrollUp   = lastY > e.getY();
			
			int deltaX = 0;
			int deltaY = 0;
			if(scrollLeft) {
				int outerx = touchSlop * 2;
				if(e.getX() - outerx < scroller.getScrollX()) {
					deltaX = -dx;
				}
			}
			else {
				if(e.getX() + touchSlop * 2 > scroller.getScrollX() + scroller.getWidth()) {
					deltaX = dx;
				}
			}

			if(scrollUp) {
				if(e.getY() - touchSlop * 2 < scroller.getScrollY()) {
					deltaY = -dy;
				}
			}
			else {
				if(e.getY() + touchSlop * 2 > scroller.getScrollY() + scroller.getHeight()) {
					deltaY = dy;
				}
			}
			
			if(deltaX!=0 || deltaY!=0) {
				scroller.scrollBy(deltaX, deltaY);
			}

			//Adjust the position
			int theX = (int)e.getX();
			int theY = Math.max(0, (int)e.getY() - touchSlop);
			// After scrolling, the range at a point touchSlop above the finger is added to the
			// selection.
			TextRange range = rootView.hitTest(theX, theY);
			if(range != null) {
				selection.addRange(range);
			}
		}
		else if(zoomEnabled) {
			//Deliver to the onetouch zoom listener.
			View.OnTouchListener onetouchzoom = zoomControls.touchListener;
			View view = this.rootView;
			View scroller = this.rootView.getScroller();
			
			//Do offset handling
			int offsetX = scroller.getScrollX(); 
			int offsetY = scroller.getScrollY();
			// offsetLocation changes e itself, so the lastX and lastY recorded below hold the
			// shifted coordinates.
			e.offsetLocation(-offsetX, -offsetY);
			
			//Dispatch
			isHandled = onetouchzoom.onTouch(view, e);
		}
		else {
			// With no mode and zoom off, the scroller may intercept again and the drag is reported
			// unhandled.
			releaseTouchIntercept();
			isHandled = false;
		}

		//Record the lastest position
		lastX = e.getX();
		lastY = e.getY();
		return isHandled;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		boolean isHandled = false;
		
		//Check whether the touched text lies within the current selection.
		boolean isInnerSelection = false;
		TextRange hit = rootView.hitTest(e.getX(), e.getY());
		if(hit!=null) {
			TextRange range = rootView.getSelection().getPrimaryRange();
			if(range != null && range.hasSelection()) {
				int lower = Math.min(range.mark, range.dot);
				int upper = Math.max(range.mark, range.dot);
				
				// The hit counts as inside when its mark is at or after the selection's lower end
				// and its dot is at or before the upper end. Such a double tap switches the active
				// handle and consumes the event.
				if(lower <= hit.mark && hit.dot <= upper) {
					isInnerSelection = true;
					//For right_handler
					rootView.setRightHandler(!rootView.isRightHandled());
				}
			}
		}
		
		if(isInnerSelection) {
			isHandled = true;
		}
		else {
			isHandled = super.onDoubleTap(e);
		}
		return isHandled;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		SelectableRootView rootView = this.rootView;
		if(rootView == null) {
			return;
		}
		ShowActivity rootActivity = ((ShowActivity)rootView.getContext());
		// Long press works only while the mode manager is unlocked. It extends the primary range
		// to the word under the finger and then posts SHOW_MINIMAP.
		if(!rootActivity.getModeManager().isLocked()) {
			TextRange range = rootView.hitTest(e.getX(), e.getY(), true);
			if (range != null) {
				// set the current word range
				TextRange wordRange = range.getWordRange(rootView.getDocument());
				if(wordRange != null) {
					Selection selection = rootView.getSelection();
					selection.extendSelection(selection.getPrimaryRange(), wordRange, false);
				}
				
				if(handler != null) {
					handler.sendEmptyMessage(SHOW_MINIMAP);
				}
			}
		}
	}

	
	
	/*****************************************
	 *     INTERNAL LOGIC.
	 *****************************************/
    private boolean hitsHandle(TextRange range, boolean leftHit, MotionEvent e, boolean useDrawnHandler) {
    	int          offset = 0;
    	TextDirection dir = null;
    	Rectangle r = null;
    	
    	// Picks the left (smaller) or right (larger) end of the range, then reads that end's bias
    	// and state to get its character bounds. When mark equals dot, the dot's bias and state
    	// are used.
    	int position = 0;
		if(leftHit) {
			position = Math.min(range.mark, range.dot);
		}
		else {
			position = Math.max(range.mark, range.dot);
		}
		
		//Set the direction.
		dir    = position == range.dot ? range.dotBias   : range.markBias;
		offset = position == range.dot ? range.dotState : range.markState;
		Rectangle2D.Float bounds = rootView.getCharBounds(position, dir, offset);
		if(bounds != null) {
			r = bounds.getBounds();	
			if (r != null) {
				int rx = r.x;
				int ry = r.y;
				int rw = r.width;
				int rh = r.height;
				// The drawn-handle area sits below the character, with its top at ry+rh and a
				// height of handleHeight. For example, with bounds (100,50,10,20), a 30x40 handle
				// and touchSlop 60, the left handle covers x 10–110 and the right handle covers x
				// 70–170.
				if (useDrawnHandler) {
					int handleWidth = SelectionHandleResources.getHandleWidth();
					int handleHeight = SelectionHandleResources.getHandleHeight();
					// add a handle
					if(leftHit) {
						r.setBounds(rx - handleWidth - touchSlop, ry+rh, rw + handleWidth + touchSlop, handleHeight);
					}
					else {
						r.setBounds(rx - handleWidth , ry+rh, rw + handleWidth + touchSlop, handleHeight);
					}
				}
				else {
					// The caret area is widened by touchSlop on each side and extended 2*touchSlop
					// downward; its top stays at ry.
					r.setBounds(rx - touchSlop, ry, rw + touchSlop * 2, rh + touchSlop*2);
				}
				
				//Check the range
				return r.contains(e.getX(), e.getY());
			}
		}
		// If there are no character bounds, the touch is never counted as a handle hit.
		return false;
	}

	private void releaseTouchIntercept() {
		rootView.getScroller().requestDisallowInterceptTouchEvent(false);
	}
	
	private void setTouchMode(int newMode) {
		this.touchMode = newMode;
		// The call goes to the scroller, so the scroller and its parents stop intercepting while a
		// mode is active.
		if(newMode!=MODE_IDLE) {
			rootView.getScroller().requestDisallowInterceptTouchEvent(true);
		}
		else {
			releaseTouchIntercept();
		}
		
		//redraw
		rootView.invalidate();
	}
	
	public final int getTouchMode() {
		return touchMode;
	}

}
