/*
 * Adapts the shared slide scroller to the hosting ShowActivity, which must be this view's context
 * because every method casts to it. The input handler's scrollLocked flag stops scrollBy and
 * animated scrolling, and the show state's scroll block also aborts the animation. Touches with
 * several fingers, or touches before the debounce interval, are swallowed. Size changes notify an
 * optional listener and can post a content-padding refresh.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tf.thinkdroid.scribblepad.AttachableScribblePad;
import com.tf.thinkdroid.show.ShowInputHandler;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.ShowScroller;

public class ShowScrollView extends ShowScroller{

	/**
	 * Invoked on every onSizeChanged, before the padding check.
	 */
	private ActionCallback sizeChangeListener;
	/** Whether pinching zooms the slide in this scroller. */
	public boolean zoomable = true;

	public ShowScrollView(Context context) {
		super(context);
	}
	
	public ShowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ShowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnSizeChangeListener(ActionCallback action){
		sizeChangeListener = action;
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		ShowActivity activity = (ShowActivity) this.getContext();
		// After each layout pass, the activity's mode manager updates its layout.
		activity.getModeManager().updateLayout();
	}

    @Override
    protected final int clampToBounds(int scroll, int start, int end) 
    {
        // Clamps scroll into the range from 0 to end - start. Example: start 100, end 300, scroll
        // 250 gives amount 50 and a result of 200. If end is below start, the result is 0.
        if (scroll < 0)
            scroll = 0;
        else if (end < start)
			scroll = 0;
        else {
			int amount = start - (end - scroll);
			if (amount > 0)
				scroll -= amount;
        }
        
        return scroll;
    }

    @Override
    public void computeScroll() {
    	ShowActivity activity = (ShowActivity)this.getContext();
    	// Aborting rather than skipping means a running fling is dropped, not resumed, once the
    	// lock clears.
    	if (activity.getPresentationHelper().getInputHandler().scrollLocked || activity.getShowState().isScrollBlocked() ) {
   			scroller.abortAnimation();
		} else {
    		super.computeScroll();
    	}
    }
    
    @Override
    public void scrollBy(int x, int y) {
    	ShowActivity activity = (ShowActivity)this.getContext();
    	// Only scrollLocked blocks direct scrolling here; the show state's scroll block is checked
    	// only in computeScroll.
    	if (!activity.getPresentationHelper().getInputHandler().scrollLocked) {
    		super.scrollBy(x, y);
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ShowActivity activity = (ShowActivity)this.getContext();
        ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
        
        // Returning true consumes these events, so they cause no scrolling.
        if (ev.getPointerCount() > 1 || !inputHandler.isDebounceElapsed()) {
        	return true;
        }
        
    	return super.onTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);

    	if(sizeChangeListener != null){
    		sizeChangeListener.onAction();
    	}
    	
		final ShowActivity context = (ShowActivity) this.getContext();
    	
    	// The refresh needs a change in width while in landscape, or in height while in portrait,
    	// plus an aspect-ratio change of at least 1E-07. When oldw and oldh are 0, 0/0 gives NaN,
    	// the comparison is false, and the refresh is posted.
    	if ((!context.isPortraitMode() && w != oldw || !!context.isPortraitMode() && h != oldh)
    			&& !(Math.abs((float) w / h - (float) oldw / oldh) < 1E-07)) {
    		// Runs later through the activity's handler instead of inside this size callback.
    		context.postToHandler(new Runnable() {
    			@Override
    			public void run() {
    				context.fullScreener.refreshContentPadding();
    			}
    		});
    	}
    }
    
    @Override
    protected final boolean shouldInterceptTouch()
	{
    	ShowActivity context = (ShowActivity) this.getContext();
        AttachableScribblePad scribblePad = (AttachableScribblePad) context.findViewById(R.id.show_ui_directdraw_panel);
        // While the scribble pad is in drawing mode and the notepad toolbar is showing, this
        // scroller declines to intercept. Every link in the animator chain is null-checked first.
        if (scribblePad != null && scribblePad.isDrawingMode() && context.getSlideShowAnimator() != null && context.getSlideShowAnimator().getNotepadAnimator() != null
        		&& context.getSlideShowAnimator().getNotepadAnimator().isToolbarShowing()) {
        	return false;
        }

		return super.shouldInterceptTouch();
	}
    
    public final void stopFling() {
    	// Stops a fling at its current position at once.
    	scroller.forceFinished(true);
    }
}
