/*
 * Reads an sRGB color element with any number of color transform children. start parses the hex
 * val attribute into a DrawingMLCTSRgbColor model and, in a picture-type import context, also
 * builds a ColorContext whose base color is the same value with its bytes reordered for MSOColor.
 * Each transform child is parsed by a ColorTransformHandler; notifyElementEnd then merges its
 * result into the ColorContext in picture mode, or appends the transform model to the color model
 * otherwise.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

public final class SRgbColorHandler extends DrawingMLTagHandler {
    
    /**
     * Null outside picture mode, and its base color is not set when val is absent.
     */
    ColorContext colorContext = null;
    
    public SRgbColorHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);
        
        object = new DrawingMLCTSRgbColor();
        
        // ST_HexBinary3
        String val = atts.getValue("val");
        if (val != null) {
            ((DrawingMLCTSRgbColor)object).val = DrawingMLSTHexBinary3.parse(val);
        }
        
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            this.colorContext = new ColorContext();
            
            if (((DrawingMLCTSRgbColor)object).val != null) {
                // For example 0x112233 becomes 0x332211, and any bits above the low 24 are dropped
                // by the masks.
                int rgb = ((DrawingMLCTSRgbColor)object).val.value.toInt();
                // swap the red and blue bytes
                this.colorContext.baseColor = new MSOColor((((rgb & 0x000000FF) << 16) | ((rgb & 0x00FF0000) >> 16) | (rgb & 0x0000FF00)));
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (localName.equals("_EG_ColorTransform")) {
                ColorTransformHandler childObject = (ColorTransformHandler) childHandler;
                this.colorContext.mergeFrom(childObject.pictureColorContext);
            }
        } else {
            if (localName.equals("_EG_ColorTransform")) {
                ((DrawingMLCTSRgbColor)object).addColorTransform((DrawingMLEGColorTransform)childHandler.getObject());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        // Unlike the single-child handlers, no flag limits this, so every child that
        // ColorTransformHandler recognises gets a fresh wrapper and its result is merged or
        // appended in the order the children arrive.
        DrawingMLImportContext context = this.getContext();
        ColorTransformHandler handler = new ColorTransformHandler(context);
        DrawingMLTagHandler result = handler.getHandler(localName);
        if (result != null) {
            handler.setParent(this);
            // The wrapper is started under the synthetic name _EG_ColorTransform with null
            // attributes, which is the name notifyElementEnd matches.
            handler.start("_EG_ColorTransform", null);
        }
        return result;
    }
}
