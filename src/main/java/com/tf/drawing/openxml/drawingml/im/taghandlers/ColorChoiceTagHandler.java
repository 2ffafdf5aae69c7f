/*
 * Builds a DrawingMLEGColorChoice from a color-choice element by handing its color child
 * (scrgbClr, srgbClr, hslClr, sysClr, schemeClr or prstClr) to a matching handler. start creates
 * the model object, getNewHandler creates the child handler, and notifyElementEnd copies the
 * finished child's result into the model before passing the event to the superclass. When the
 * import context type is PICTURE, a ColorContext taken from that child is also kept in
 * pictureContext.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * This class represents a EG_ColorChoice complex type in the DrawingML.
 * 
 * @see DrawingMLEGColorChoice
 */
public final class ColorChoiceTagHandler extends NamedElementHandler {

    /**
     * constructor.
     * @param importContext A DrawingMLImportContext instance.
     */
    public ColorChoiceTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        // Each start replaces the model object, so a value stored by an earlier element handled by
        // this instance is dropped.
        object = new DrawingMLEGColorChoice();
        
        // Outside PICTURE imports pictureContext is never set here, so it keeps whatever value it
        // already had.
        if (getContext().type == Type.PICTURE) {
        	pictureContext = new ColorContext();
        }
    }
    
    /**
     * Once set, this flag is never cleared in the code shown, so only the first recognized color
     * child of this handler gets a handler.
     */
    private boolean childCreated = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(final String tagName) {
        
        // Any later child tag, including a second color tag, gets null once a color child has been
        // created.
        if (childCreated) {
            return null;
        }

        // An unrecognized tag falls through to return null without setting the flag, so a valid
        // color tag after it is still accepted.
        if (tagName.equals("scrgbClr")) {
            final ScRgbColorTagHandler scRgbColorTagHandler = new ScRgbColorTagHandler(getContext());
            // The parent link ties the child handler to this one; the same pattern repeats for
            // every color branch below.
            scRgbColorTagHandler.setParent(this);
            
            childCreated = true;
            return scRgbColorTagHandler;
        } else if (tagName.equals("srgbClr")) {
            final SRgbColorHandler sRgbColorTagHandler = new SRgbColorHandler(getContext());
            sRgbColorTagHandler.setParent(this);

            childCreated = true;
            return sRgbColorTagHandler;

        } else if (tagName.equals("hslClr")) {
            final HslColorHandler hslColorTagHandler = new HslColorHandler(getContext());
            hslColorTagHandler.setParent(this);

            childCreated = true;
            return hslColorTagHandler;
            
        } else if (tagName.equals("sysClr")) {
            final SystemColorHandler systemColorHandler = new SystemColorHandler(getContext());
            systemColorHandler.setParent(this);

            childCreated = true;
            return systemColorHandler;
            
        } else if (tagName.equals("schemeClr")) {
            final SchemeColorTagHandler schemeColorHandler = new SchemeColorTagHandler(getContext());
            schemeColorHandler.setParent(this);
            childCreated = true;
            return schemeColorHandler;
            
        } else if (tagName.equals("prstClr")) {
            final PresetColorHandler presetColorHandler = new PresetColorHandler(getContext());
            presetColorHandler.setParent(this);
            childCreated = true;
            return presetColorHandler;
        }

        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler childHandler) {
    	// picture context
    	if (getContext().type == Type.PICTURE) {
	        // Each cast assumes the child handler is the type that getNewHandler created for the
	        // same tag name; any other handler type here would throw ClassCastException.
	        if (tagName.equals("scrgbClr")) {
	        	pictureContext = ((ScRgbColorTagHandler)childHandler).pictureContext;
		    	
	        } else if (tagName.equals("srgbClr")) {
	        	pictureContext = ((SRgbColorHandler)childHandler).colorContext;
	        	
	        } else if (tagName.equals("hslClr")) {
	        	// The HSL handler supplies its context through a conversion method, while the
	        	// other handlers expose it through a field.
	        	pictureContext = ((HslColorHandler)childHandler).toPictureColorContext();
	        	
	        } else if (tagName.equals("sysClr")) {
	        	pictureContext = ((SystemColorHandler)childHandler).pictureContext;
	            
	        } else if (tagName.equals("schemeClr")) {
	        	pictureContext = ((SchemeColorTagHandler) childHandler).pictureContext;
	
	        } else if (tagName.equals("prstClr")) {
	        	pictureContext = ((PresetColorHandler)childHandler).colorContext;
		    }
    	}
    	
        // The model holds a single color, so whichever recognized tag ends last is the value kept;
        // other tag names leave it unchanged.
        if (tagName.equals("scrgbClr")) {
            ((DrawingMLEGColorChoice)object).object =  (DrawingMLCTScRgbColor) childHandler.getObject();
        } else if (tagName.equals("srgbClr")) {
            ((DrawingMLEGColorChoice)object).object =  (DrawingMLCTSRgbColor) childHandler.getObject();
        } else if (tagName.equals("hslClr")) {
            ((DrawingMLEGColorChoice)object).object =  (DrawingMLCTHslColor) childHandler.getObject();
        } else if (tagName.equals("sysClr")) {
            ((DrawingMLEGColorChoice)object).object =  (DrawingMLCTSystemColor) childHandler.getObject();
        } else if (tagName.equals("schemeClr")) {
            ((DrawingMLEGColorChoice)object).object =  (DrawingMLCTSchemeColor) childHandler.getObject();
        } else if (tagName.equals("prstClr")) {
            ((DrawingMLEGColorChoice)object).object =  (DrawingMLCTPresetColor) childHandler.getObject();
	    }
        
        // The superclass is called only after the model and picture context have been updated.
        super.notifyElementEnd(tagName, childHandler);
    }
    
    /**
     * Stays null unless start ran in a PICTURE import or a child result has been copied in.
     */
    ColorContext pictureContext = null;
}
