/*
 * Image button that dims itself to alpha 80 and disables itself when scrolling in its direction is
 * impossible, and shows at full opacity otherwise. PopupScrollView feeds it the scroll offset and
 * has it recheck on each draw and on window visibility changes.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/* package */ final class ScrollArrow extends ImageView {
	
    private final ContentWrapper owner;

    
    //location of this arrow
    private boolean isUp = true;
    private Drawable drawable;
    
    int scrollOffset = 0;
    
    public ScrollArrow(final ContentWrapper owner, 
    				   final Context context,
    				   final Boolean isUp,
    				   Drawable drawable) {
    super(context);
    this.owner = owner;

    if (isUp == null) {
        // no direction: the arrow stays disabled
        setEnabled (false);
    } else {
    	
        this.isUp = isUp;
        this.drawable = drawable;
        setImageDrawable(this.drawable);
        
        if (isUp) {
        	setPadding(0,  6,  0,  0);
        } else {
        	setPadding(0, 0, 0, 6);
        }
        
        // For a down arrow this reads owner.contentView, so the content view must already be set
        // at this point.
        updateEnabledState(0);
    }
}
	
	public final void updateScrollOffset (final int rawOffset) {
		scrollOffset = rawOffset;
		updateEnabledState (scrollOffset);
	}

	// enables or dims the arrow depending on whether scrolling in its direction is possible
	final void updateEnabledState(int nextScrollOffset) {
		if (isUp) {
			if (nextScrollOffset > 0) {
					setColorFilter(null);
					setAlpha(255);
					setEnabled(true);
			} else {
					setAlpha(80);
					setEnabled (false);
			}
			
		} else {
			// Example: content 500 px, view 200 px and offset 300 give 500 >= 500, so the bottom
			// is reached and the arrow is disabled.
			if (nextScrollOffset + owner.scrollView.getHeight() >= owner.contentView.getHeight()) {
					setAlpha(80);
					setEnabled (false);
			} else {
					setColorFilter(null);
					setAlpha(255);
					setEnabled(true);
			}
		}
		invalidate();
	}
}
