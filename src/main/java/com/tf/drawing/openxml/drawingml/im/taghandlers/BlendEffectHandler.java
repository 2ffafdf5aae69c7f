/*
 * Reads a blend effect element into a DrawingMLCTBlendEffect. Its blend attribute is stored as
 * text, and one cont child is parsed by an EffectContainerHandler whose result is stored in the
 * model when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

public final class BlendEffectHandler extends DrawingMLTagHandler {

    /**
     * Set once the first cont child gets a handler; later cont elements get null.
     */
    private boolean hasContainer = false;
    
    public BlendEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, org.xml.sax.Attributes atts) 
    {
		super.start(name, atts);
		
		object = new DrawingMLCTBlendEffect();
        
        String value = atts.getValue("blend");
        // blend is stored as the raw attribute string and is not checked against any set of
        // values.
        if(value!=null){
            ((DrawingMLCTBlendEffect)object).blend = value;
        }
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
    	DrawingMLTagHandler result = null;

    	// Any name other than cont gets null.
    	if(name.equals("cont")){
    		if(!hasContainer){
    			result = new EffectContainerHandler(getContext());
    			hasContainer = true;
    		}
    	}
    	
    	if(result!=null){
    		result.setParent(this);
    	}
    	
		return result;
    }
    
    @Override
    public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
    {
    	// The cast relies on cont having been handled by the EffectContainerHandler created in
    	// getNewHandler.
    	if(name.equals("cont")){
    		((DrawingMLCTBlendEffect)object).cont = (DrawingMLCTEffectContainer)handler.getObject();
    	} 
    }    
}
