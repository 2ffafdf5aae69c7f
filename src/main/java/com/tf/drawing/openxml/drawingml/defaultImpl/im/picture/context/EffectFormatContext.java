/*
 * Holds the optional effect sub-contexts for shadow, inner shadow, glow, soft edges and
 * reflection, each of which stays null until set. copy produces a deep copy by calling copy on
 * every non-null sub-context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import java.io.Serializable;

public class EffectFormatContext implements Serializable, Cloneable
{
    private static final long serialVersionUID = 4745635452254373391L;
    
    public ShadowFormatContext shadowFormatContext = null;
    
    public InnerShadowFormatContext innerShadowFormatContext = null;

    public GlowFormatContext glowFormatContext = null;
    
    public SoftEdgesFormatContext softEdgesFormatContext = null;
    
    private ReflectionFormatContext reflectionFormatContext = null;

    public EffectFormatContext()
    {
        ;
    }
    
    public Object clone()
    {
        return this.copy();
    }
    
    /**
     * 복사본 반환.
     * 
     * @return 복사본
     */
    public final EffectFormatContext copy()
    {
        // Null sub-contexts stay null in the copy. The reflection context is private but is still
        // carried over here, so a copy keeps all five sub-contexts.
        EffectFormatContext copy = new EffectFormatContext();
        
        if(this.shadowFormatContext != null)
            copy.shadowFormatContext = this.shadowFormatContext.copy();
        
        if(this.innerShadowFormatContext != null)
            copy.innerShadowFormatContext = this.innerShadowFormatContext.copy();
        
        if(this.glowFormatContext != null)
            copy.glowFormatContext = this.glowFormatContext.copy();
        
        if(this.softEdgesFormatContext != null)
            copy.softEdgesFormatContext = this.softEdgesFormatContext.copy();
        
        if(this.reflectionFormatContext != null)
            copy.reflectionFormatContext = this.reflectionFormatContext.copy();
        
        return copy;
    }

    
}
