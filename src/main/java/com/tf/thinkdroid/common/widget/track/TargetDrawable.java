/*
 * Holds the current target of a drawable overlay and reports each real change of it to one
 * listener. setTarget compares the new value with the current one, treating null as a value, and
 * only on a difference stores it and calls notifyChanged. Subclasses may override notifyChanged to
 * extend what happens next.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public abstract class TargetDrawable extends Drawable implements View.OnTouchListener {
    
    public Object target;
    
	private Object previousTarget;
	
	public TargetListener listener;
	
    public void reset() {
        setTarget(null);
    }

    public void setTarget(Object g) {
        // previousTarget is overwritten on every call, even when nothing changes; two nulls count
        // as equal and null never equals a non-null.
        previousTarget = target;
        boolean equals;
        if (g != null) {
            if (previousTarget == null)
            	equals = false;
            else
            	equals = g.equals(previousTarget);
        } else {
        	if (previousTarget == null)
        		equals = true;
        	else
        		equals = false;
        }
        if (equals == false) {
            this.target = g;
            notifyChanged(previousTarget, g);
        }
    }
    
    public void notifyChanged(Object previousTarget, Object newTarget) {
    	TargetListener l = this.listener;
    	if (l != null)
    		l.onChanged(previousTarget, newTarget);
    }

    /**
     * Empty hook that subclasses override to refresh from the current target.
     */
    public void onUpdate() {
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are never consumed at this level.
		return false;
	}
}
