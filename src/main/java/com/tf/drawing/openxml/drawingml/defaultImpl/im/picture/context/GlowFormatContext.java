/*
 * Holds glow settings: an optional alpha, a color and a radius that starts at 0. copy duplicates
 * the color.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

public class GlowFormatContext implements Serializable, Cloneable
{

    private static final long serialVersionUID = 6795244526811621740L;
    /**
     * Package-private and never set by copy, so a copy always has this field null.
     */
    GlowFormat glowFormat;
    public Double alpha;
    public DrawingMLMSOColor glowColor;
    public Long radius = (long)0;
    
    public GlowFormatContext()
    {
        ;
    }
    
    public Object clone()
    {
        return this.copy();
    }
    
    public final GlowFormatContext copy()
    {
        GlowFormatContext copy = new GlowFormatContext();
        
        if(this.glowColor != null)
            copy.glowColor = this.glowColor;
        
        if(this.alpha != null)
            copy.alpha = this.alpha;
        
        if(this.radius != null)
            copy.radius = this.radius;
        
        // Replaces the shared color reference assigned above with a duplicate, so the copy's color
        // is independent of the source.
        if(this.glowColor != null)
            copy.glowColor = this.glowColor.duplicate();
        
        return copy;
    }
}
