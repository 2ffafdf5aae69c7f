/*
 * Frames a slide: when showShadow is set and a first child exists, it paints a translucent
 * dark-gray rounded rectangle the size of the container, shifted 10 px right and down, before the
 * normal drawing.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideContainer extends FrameLayout {
    
	/**
	 * Off by default; the shadow is drawn only after a caller sets this.
	 */
	public boolean showShadow = false;
    
    private GradientDrawable shadowDrawable = new GradientDrawable();
    
    public SlideContainer(Context context) {
        super(context);
    }
    public SlideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        
        if (showShadow && getChildAt(0) != null) {
            
            canvas.save();
            
            shadowDrawable.setColor(Color.DKGRAY);
            shadowDrawable.setCornerRadius(4);
            shadowDrawable.setAlpha(100);
            // Same width and height as the container, offset by 10 px on both axes.
            shadowDrawable.setBounds(10, 10, getWidth() + 10, getHeight() + 10);
            shadowDrawable.draw(canvas);
            
            canvas.restore();
        }
        
        // Called after the shadow so the container's own drawing paints over it.
        super.onDraw(canvas);
    }
}
