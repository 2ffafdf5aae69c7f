/*
 * Reads a soft edges element by parsing the rad attribute as a positive coordinate into a
 * DrawingMLCTSoftEdgesEffect. When the import context is of picture type, it also fills a
 * SoftEdgesFormatContext with the parsed radius value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.SoftEdgesFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class SoftEdgesEffectHandler extends DrawingMLTagHandler {
    
    /**
     * Created only in picture imports and stays null otherwise.
     */
    SoftEdgesFormatContext formatContext;

    public SoftEdgesEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTSoftEdgesEffect();
        
        if (attributes.getValue("rad") != null)
            ((DrawingMLCTSoftEdgesEffect) this.object).rad = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("rad"));
        
        if( getContext().type == DrawingMLImportContext.Type.PICTURE ){
        	formatContext = new SoftEdgesFormatContext();
        	
        	// rad is null when the attribute was absent, so the radius is copied only when present
        	// and otherwise keeps SoftEdgesFormatContext's default.
        	if( ((DrawingMLCTSoftEdgesEffect)this.object).rad != null )
        		formatContext.radius = ((DrawingMLCTSoftEdgesEffect)this.object).rad.value;
        }
    }

}
