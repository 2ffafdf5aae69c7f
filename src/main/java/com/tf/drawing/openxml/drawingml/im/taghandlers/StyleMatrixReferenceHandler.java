/*
 * Reads a style matrix reference, where the idx attribute picks a style column and one optional
 * color choice child supplies its color. start parses idx and, for picture imports, makes an empty
 * ColorContext, and the first color child goes through a ColorChoiceTagHandler wrapper. When that
 * wrapper ends, picture imports take its ColorContext and other imports store its model object.
 * getStyleRef then packs the index, color and alpha into a StyleRef.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

import org.xml.sax.Attributes;

public final class StyleMatrixReferenceHandler extends DrawingMLTagHandler {
	
	private boolean colorChoiceAdded;
	/**
	 * In picture imports this starts as an empty context and is replaced outright by the child's
	 * context when the color choice ends, rather than merged into.
	 */
	private ColorContext pictureContext = null;

    public StyleMatrixReferenceHandler(DrawingMLImportContext context) {
        super(context);

        colorChoiceAdded = false;
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTStyleMatrixReference();
        
        String s = attributes.getValue("idx");
        // idx stays null when the attribute is absent, and getStyleRef then returns null.
        if (s != null) ((DrawingMLCTStyleMatrixReference) this.object).idx = DrawingMLSTStyleMatrixColumnIndex.parse(s);
        
        if( getContext().type == DrawingMLImportContext.Type.PICTURE ){
        	pictureContext = new ColorContext();
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler res = null;
        
        // Only the first color child gets a wrapper, and later color children receive null.
        if( !colorChoiceAdded ){
        	ColorChoiceTagHandler colorChoiceTagHandler = new ColorChoiceTagHandler(getContext());
			
			res = colorChoiceTagHandler.getHandler(name);
			if( res != null ){
				colorChoiceTagHandler.setParent(this);
				colorChoiceTagHandler.start("_EG_ColorChoice", null);
				colorChoiceAdded = true;
			}
		}

        return res;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        if(name.equals("_EG_ColorChoice")) {
        	if( getContext().type == DrawingMLImportContext.Type.PICTURE ) {
                pictureContext = ((ColorChoiceTagHandler) childHandler).pictureContext;
        	}else{
        		((DrawingMLCTStyleMatrixReference) this.object)._EG_ColorChoice = (DrawingMLEGColorChoice) childHandler.getObject();
        	}
        }
    }
    
    /**
     * Builds a StyleRef from the index and the picture color context; null when no index was given.
     */
    public final StyleRef getStyleRef() {
    	DrawingMLSTStyleMatrixColumnIndex idx = ( (DrawingMLCTStyleMatrixReference)this.object ).idx;
    	
    	StyleRef styleRef = null;
    	// With a parsed idx, refIdx takes its value, while color and alpha come from
    	// pictureContext, so this path needs the ColorContext that start creates in picture
    	// imports.
    	if( idx != null ){
    		styleRef = new StyleRef();
        	styleRef.refIdx = idx.value;
        	styleRef.color = pictureContext.toColor();
        	styleRef.alpha = pictureContext.getAlpha();
    	}
    	
    	return styleRef;
    }
}
