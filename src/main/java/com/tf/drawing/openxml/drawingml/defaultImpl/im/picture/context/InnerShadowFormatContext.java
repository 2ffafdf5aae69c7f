/*
 * Holds inner shadow settings: an optional alpha and color plus a radius, distance and direction
 * that start at 0. copy transfers each non-null value and duplicates the color.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

public class InnerShadowFormatContext implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1310651224676485996L;
    /**
     * Package-private and not carried over by copy, which leaves it null in the result.
     */
    InnerShadowFormat innerShadowFormat;
    public Double alpha;
    public DrawingMLMSOColor innerShadowColor;
    public Long radius = (long)0;
    public Long dist = (long)0;
    public Integer dir = 0;
    
    public InnerShadowFormatContext()
    {
        ;
    }
    
    public Object clone()
    {
        return this.copy();
    }
    
    public final InnerShadowFormatContext copy()
    {
        InnerShadowFormatContext copy = new InnerShadowFormatContext();
        
        if(this.innerShadowColor != null)
            copy.innerShadowColor = this.innerShadowColor;
        
        if(this.alpha != null)
            copy.alpha = this.alpha;
        
        if(this.radius != null)
            copy.radius = this.radius;
        
        if(this.dist != null)
            copy.dist = this.dist;
        
        if(this.dir != null)
            copy.dir = this.dir;
        
        // Overrides the reference set earlier with a duplicate. The Long and Integer values stay
        // shared because they are immutable.
        if(this.innerShadowColor != null)
            copy.innerShadowColor = this.innerShadowColor.duplicate();
        
        return copy;
    }
}
