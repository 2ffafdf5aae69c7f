/*
 * Builds a DrawingMLCTBaseStyles model while the importer walks a base-styles element. start
 * creates the empty model, getNewHandler gives each recognised child element (clrScheme,
 * fontScheme, fmtScheme, extLst) its own child handler, and notifyElementEnd copies that child's
 * finished object into the matching field. Each of the four child kinds gets a handler only the
 * first time it appears; a repeat or an unknown name gets null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

public final class BaseStylesHandler extends DrawingMLTagHandler{

    /**
     * Set when the handler for that child element is first created, so a second occurrence of the
     * same element gets null instead of a second handler.
     */
    private boolean hasColorScheme = false;
    private boolean hasFontScheme = false;
    private boolean hasFormatScheme = false;
    private boolean hasExtList = false;
    
    public BaseStylesHandler(DrawingMLImportContext context) {
        super(context);
    }
    

    @Override
    public final void start(String name, org.xml.sax.Attributes atts) 
    {
		super.start(name, atts);
		// Every later notifyElementEnd casts this object to DrawingMLCTBaseStyles, so start must
		// run before any child ends.
		object = new DrawingMLCTBaseStyles();

    }

  
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler result = null;
		
    	if(name.equals("clrScheme")){
    		if(!hasColorScheme){
    			result = new ColorSchemeHandler(getContext());
    			hasColorScheme = true;
    		}
    	} else if(name.equals("fontScheme")){
    		if(!hasFontScheme){
    			result = new FontSchemeHandler(getContext());
    			hasFontScheme = true;
    		}
    	} else if(name.equals("fmtScheme")){
    		if(!hasFormatScheme){
    			result = new StyleMatrixHandler(getContext());
    			hasFormatScheme = true;
    		}
    	} else if(name.equals("extLst")){
    		if(!hasExtList){
    			result = new OfficeArtExtensionListHandler(getContext());
    			hasExtList = true;
    		}
    	}
    	
    	// Only a real handler is linked back to this one; unknown names and repeats return null
    	// without a parent.
    	if(result!=null){
    		result.setParent(this);
    	}
    	
		return result;
    }
    
    @Override
    public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
    {
    	// Each cast relies on getNewHandler having paired the element name with the matching
    	// handler type; an unmatched name leaves the model unchanged.
    	if(name.equals("clrScheme")){
    		((DrawingMLCTBaseStyles)object).clrScheme = (DrawingMLCTColorScheme)handler.getObject();
    	} else if(name.equals("fontScheme")){
    		((DrawingMLCTBaseStyles)object).fontScheme = (DrawingMLCTFontScheme)handler.getObject();
    	} else if(name.equals("fmtScheme")){
    		((DrawingMLCTBaseStyles)object).fmtScheme = (DrawingMLCTStyleMatrix)handler.getObject();
    	} else if(name.equals("extLst")){
    		((DrawingMLCTBaseStyles)object).extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
    	}	
    }
}
