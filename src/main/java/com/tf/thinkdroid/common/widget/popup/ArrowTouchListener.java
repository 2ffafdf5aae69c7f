/*
 * Scrolls the wrapper's scroll view by 20 dp per arrow press, up or down according to the
 * direction fixed at construction; each press takes one step from the current scroll position.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.ScreenUtils;

/* package */ final class ArrowTouchListener implements View.OnTouchListener {
	private final ContentWrapper owner;
    private boolean scrollUp;
    
    /**
     * The Boolean is unboxed here, so a null direction would throw; addArrow attaches this
     * listener only when the direction is non-null.
     */
    public ArrowTouchListener(final ContentWrapper owner, Boolean scrollUp)  {
        this.owner = owner;
        this.scrollUp = scrollUp;
    }
    
	public final boolean onTouch(final View view, final MotionEvent event) {
        final int scrolledY = owner.scrollView.getScrollY();
        
        switch (event.getAction()) {
			case (MotionEvent.ACTION_UP) : {
				
				break;
			}
			case (MotionEvent.ACTION_DOWN) : {
				if (scrollUp) {
					int h = scrolledY - ScreenUtils.dpToPx(owner.context,20);
					owner.scrollView.smoothScrollTo(owner.scrollView.getScrollX(), h);
				} else {
					int h = scrolledY + ScreenUtils.dpToPx(owner.context,20);
					owner.scrollView.smoothScrollTo(owner.scrollView.getScrollX(),h);
				}
				break;
			}
        }
        return true;
	}
}
