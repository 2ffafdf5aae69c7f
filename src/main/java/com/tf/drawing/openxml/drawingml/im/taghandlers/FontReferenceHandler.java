/*
 * Reads a font reference element into a DrawingMLCTFontReference, taking its idx attribute and at
 * most one color choice child. In picture mode it also keeps a ColorContext, which is replaced by
 * the one the color choice group handler built; in other modes the group's model object is stored
 * on the reference instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import org.xml.sax.Attributes;

/**
 * The handler for the font reference
 */
public final class FontReferenceHandler extends DrawingMLTagHandler {
    
    /**
     * Created empty at start only in picture mode and replaced when the color choice group ends;
     * it stays null in other modes.
     */
    ColorContext pictureContext = null;
    
    public FontReferenceHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts) {
    	super.start(currentName, atts);
    	
           object = new DrawingMLCTFontReference();
           // idx is optional: when it is absent the model's idx keeps its default, otherwise
           // fromName converts the text.
           String idx = atts.getValue("idx");
           if(idx != null) {
        	   ((DrawingMLCTFontReference) object).idx = DrawingMLSTFontCollectionIndex.fromName(idx);
           }
    	if(getContext().type == Type.PICTURE) {
    		pictureContext = new ColorContext();
    	}
    }
    
    /**
     * Limits the color choice group to the first child it recognises; later color children get no
     * handler.
     */
    private boolean colorChoiceDone = false;
    
    @Override
    public final void notifyElementEnd(String currentName, DrawingMLTagHandler handler) {
    	if(getContext().type == Type.PICTURE) {
            if(currentName.equals("_EG_ColorChoice")) {
            	pictureContext = ((ColorChoiceTagHandler) handler).pictureContext;
            }
    	}else {
            if(currentName.equals("_EG_ColorChoice")) {
                ((DrawingMLCTFontReference) object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
            }
    	}
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
    	DrawingMLTagHandler newHandler = null;
 	
    	if (!colorChoiceDone) {
    		ColorChoiceTagHandler handler = new ColorChoiceTagHandler(getContext());
    		// getHandler returns a handler for a color child it knows, or null. Only on success is
    		// the group handler parented here and started under the name _EG_ColorChoice, which is
    		// the name notifyElementEnd matches.
    		newHandler = handler.getHandler(currentName);
    		if (newHandler != null) {
    			handler.setParent(this);
    			handler.start("_EG_ColorChoice", null);
    			colorChoiceDone = true;
    		}
    	}
        
        return newHandler;
    }
}
