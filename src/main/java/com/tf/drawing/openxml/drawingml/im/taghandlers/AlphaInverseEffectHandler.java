/*
 * Builds an alpha inverse effect model from its XML element during SAX import. start creates the
 * model, getNewHandler sends the first color child through a ColorChoiceTagHandler wrapper started
 * under the name "_EG_ColorChoice", and notifyElementEnd stores that wrapper's object on the model
 * when an end under that name arrives.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class AlphaInverseEffectHandler extends DrawingMLTagHandler {
	/**
	 * Set when the first color choice child is accepted, so later color children get no handler
	 * and cannot replace it.
	 */
	private boolean colorChoiceAdded;
	
	public AlphaInverseEffectHandler(DrawingMLImportContext context) {
        super(context);
        
        colorChoiceAdded = false;
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTAlphaInverseEffect();
        
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler res = null;
        
        if( !colorChoiceAdded ){
			ColorChoiceTagHandler colorChoiceTagHandler = new ColorChoiceTagHandler(getContext());
			
			res = colorChoiceTagHandler.getHandler(name);
			if(res != null){
				colorChoiceTagHandler.setParent(this);
				// The wrapper is started with null attributes under the group name, which is the
				// name notifyElementEnd matches when the group ends.
				colorChoiceTagHandler.start("_EG_ColorChoice", null);
				colorChoiceAdded = true;
			}
		}

        return res;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        if(name.equals("_EG_ColorChoice")) {
            ((DrawingMLCTAlphaInverseEffect) this.object)._EG_ColorChoice = (DrawingMLEGColorChoice) childHandler.getObject();
        }
    }

}
