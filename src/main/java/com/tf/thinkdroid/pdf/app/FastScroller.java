package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.pdf.render.MutablePoint;

/**
 * Draggable thumb on a side edge of the view. Dragging sets the scroll position and page toast,
 * and releasing jumps to the page under the finger.
 */
final class FastScroller{

	final PdfScrollView scrollView;
    
    /** The scroll offset property. */
    public int scrollOffset;
    /** The thumb top property. */
    public int thumbTop;

    boolean mThumbDown;

    /** The last pointer Y. */
    int mLastP;

    int mThumbWidth;

    boolean mPending;

    /** The track top. */
    int mTrackTop;

    int mThumbHeight;

    Handler mHandler;

    View mView;

    boolean mReady;

    /** The mv group. Indicates if the view is a group of views. */
    boolean mvGroup;

    /** The scroll ranges, offset and height the thumb was last laid out for (set by PdfScrollView). */
    int verticalScrollRange;
    int horizontalScrollRange;
    int viewHeight;
    boolean scrollChanged;
    boolean fastScrollDisabled;
    
    /** The m context. */
    private Context mContext;
    
    private final int[] mThumbStateAttrs;
    private int[] mPressedState;
    private final int[] mEmptyState;
    Drawable mThumbDrawable;
    Drawable mTrackDrawable;
    private boolean mInitialized;
    
    
	/**
	 * Instantiates a new fast scroller.
	 * 
	 * @param scrollView the scroll view
	 * @param context the context
	 * @param v the view the scroller belongs to
	 */
    private FastScroller(final PdfScrollView scrollView, Context context, View v){

    	this.scrollView = scrollView;

        mThumbStateAttrs = new int[] { android.R.attr.fastScrollThumbDrawable, android.R.attr.fastScrollTrackDrawable };
        mPressedState = new int[] { android.R.attr.state_pressed };
        mEmptyState = new int[0];
        
        mHandler = new Handler();
   
        mContext = context;
        mView = v;
        
        /* Store whether this view is a view group. */
    	mvGroup = v instanceof ViewGroup;
    	
    	
        // Thumb and track drawables come from the theme's fast-scroll attributes, in the order of
        // mThumbStateAttrs.
        final TypedArray ta = mContext.getTheme().obtainStyledAttributes(mThumbStateAttrs);

        mThumbDrawable = ta.getDrawable(0);
        mThumbWidth = mThumbDrawable.getIntrinsicWidth();
        mThumbHeight = mThumbDrawable.getIntrinsicHeight();
        mInitialized = true;

        mTrackDrawable = ta.getDrawable(1);

		mPending = true;
		
		mFade = new ScrollbarFader(this);
		
		updateDrawableState();
    }
    
    /** Determine if scroller is for left margin. **/
    public FastScroller(PdfScrollView scrollView, Context context, View v, boolean left) {
        this(scrollView, context, v);
        mLeft = left;
    }

    /**
     * Update drawable state.
     */
    private void updateDrawableState() {
        int[] state = mEmptyState;

        if (mThumbDown) {
            state = mPressedState;
        }

        if (mThumbDrawable != null && mThumbDrawable.isStateful()) {
            mThumbDrawable.setState(state);
        }

        if (mTrackDrawable != null && mTrackDrawable.isStateful()) {
            mTrackDrawable.setState(state);
        }
    }
	
	/** The m y. */
	int mY;
	
	/** Whether more than one pointer is down. */
	boolean mMultiTouch;

	/** The m left. */
	boolean mLeft;

	/** The m fade. */
	ScrollbarFader mFade;
	
	/**
	 * Handles a touch event on the scroll thumb.
	 * 
	 * @param event the event
	 * @return true, if successful
	 */
	public final boolean onTouchEvent(final MotionEvent event) {
		final int y = (int) event.getY();
		final int x = (int) event.getX();

		boolean handled = false;

		// While more than one pointer is down, only the multitouch flag is tracked and nothing is
		// consumed.
		if (event.getPointerCount() > 1) {
			final int action = event.getActionMasked();
			switch (action) {
				case MotionEvent.ACTION_POINTER_DOWN:
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}
					mMultiTouch = true;
	
					break;
				case MotionEvent.ACTION_POINTER_UP:
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}
					mMultiTouch = false;
	
					break;
				default:
					// Don't handle
					break;
			}

			return handled;
		}
		else{
			if(event.getAction() == MotionEvent.ACTION_DOWN){ //down
				final float evtY = event.getY();
				final float evtX = event.getX();
				
				/* Determine if the event is in the same horizontal space of the thumb. **/
				final boolean inThumbX = mLeft ? evtX < mThumbWidth : evtX > mView.getWidth() - mThumbWidth;
				
				/* Determine if the event is in the same vertical space of the thumb. **/
				final boolean inThumbY;
				// For a view group the touch Y is in view space while thumbTop includes the scroll
				// offset, so the offset is added before comparing.
				if(mvGroup){
					/** page offset is included. so compare evtY to currTop + thumbTop **/
					inThumbY = inThumbX && evtY + scrollOffset >= thumbTop && evtY + scrollOffset <= thumbTop + mThumbHeight;
				}
				else{
					/** scrollY is page offset, so we don't need to compare *currTop** **/
					inThumbY = inThumbX && evtY >= thumbTop && evtY <= thumbTop + mThumbHeight; 
				}
				
				
				if(inThumbY){ // thumb down
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}
										
		            if (!mThumbDown) {
		                mThumbDown = true;
		                
		                // Hide the regular scroll bar while the thumb is dragged
		                mView.setVerticalScrollBarEnabled(false);
		                
		                // Set the drawable state
		                updateDrawableState();
	
		                // A synthetic cancel tells the view to drop any gesture in progress so it
		                // does not scroll while the thumb drags.
		                MotionEvent cancelEvent = MotionEvent.obtain(
		                        0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		                mView.onTouchEvent(cancelEvent);
		                cancelEvent.recycle();
		            }
		            handled = true;
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP){
	            if (mThumbDown) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}
					
		            final PdfScrollView ableGrid = scrollView;
		            if (ableGrid.renderView != null) {
		            	RenderState rs = ableGrid.renderView.getRenderState();
			            if (rs != null) {
		                	if(rs.pageLayout != null){
		                		final int pageHit = rs.pageLayout.findPageAt(new MutablePoint(x, y));
		                		if (pageHit != rs.currentPage) {
		                			ableGrid.renderView.gotoPage(pageHit, null, true, true);
		                		}
		                	}
			            }
		            } 
		
		            mThumbDown = false;
		            mView.setVerticalScrollBarEnabled(true);
		            updateDrawableState();
		            mHandler.removeCallbacks(mFade);
		            // Starts the fade 300 ms after release, and any pending fade is removed first
		            // so only one runs.
		            mHandler.postDelayed(mFade, 300);
		            handled = true;
		        }
				else if (mMultiTouch){
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}
					
					mMultiTouch = false;
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE){
				if (mThumbDown) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}
					
		            final PdfScrollView ableGrid = scrollView;
		            if (ableGrid.renderView != null) {
		            	RenderState rs = ableGrid.renderView.getRenderState();
		            	if (rs != null) {
		            		if(rs.pageLayout != null){
				            	Rect thumbRect = mThumbDrawable.getBounds();
				            	// Half the thumb height pads the track. Two thirds of that shifts
				            	// the touch point so the finger sits inside the thumb rather than
				            	// at its top.
				            	final int yThumbPadding = (thumbRect.bottom-thumbRect.top)/2;
				            	final int yThumbOffset = (yThumbPadding*2)/3;
		
		                		// The scrollable extent of the content
		                		final int extent = ableGrid.renderView.computeVerticalScrollRange() - ableGrid.renderView.getViewHeight();
		                		// Maps thumb pixels to content pixels. Example: an extent of 9000
		                		// and a height of 1000 with padding 20 gives about 9.18 per pixel.
		                		final float increment = (float) extent / (mView.getHeight() - yThumbPadding);
		                		final int viewDest = (int) ((y - yThumbOffset) * increment);
		                		
		                		if(y - yThumbOffset > mView.getHeight()){
		                			rs.scroll.y = extent;
		                		}
		                		else{
		                			rs.scroll.y = viewDest;
		                		}
		                		
		                		// Snaps near-top positions to 0 and clamps past the end, because
		                		// viewDest can go negative or beyond extent.
		                		if (rs.scroll.y < 2) {
		                			// if it's close to the top then consider it the top
		                			rs.scroll.y = 0;
		                		} else if (rs.scroll.y > extent) {
		                			// likewise for the bottom
		                			rs.scroll.y = extent;
		                		}
		
		                		final int pageHit = rs.pageLayout.findPageAt(new MutablePoint(x, y - yThumbOffset));
		                		
		                		if (pageHit != rs.currentPage) {
		                			ableGrid.renderView.updatePageToast(pageHit);
		                		}
			                	ableGrid.renderView.invalidate();
		            		}
		            	}
		            }
		            handled = true;
				}
			}
		}
		
		return handled;
	}
}
