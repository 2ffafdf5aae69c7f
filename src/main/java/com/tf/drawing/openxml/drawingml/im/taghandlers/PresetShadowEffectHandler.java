/*
 * Reads a preset shadow element: start parses prst, dist and dir into a
 * DrawingMLCTPresetShadowEffect model, and getNewHandler accepts one color choice child through a
 * ColorChoiceTagHandler. In a picture-type import context the parsed values and the finished color
 * are also copied into a ShadowFormatContext, with the direction converted to degrees and the
 * alpha scaled to a fraction. In other contexts the color choice model is stored on the model
 * instead. notifyElementEnd relies on the synthetic name _EG_ColorChoice that getNewHandler passes
 * when it starts the wrapper handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class PresetShadowEffectHandler extends DrawingMLTagHandler {
    
    ShadowFormatContext shadowFormatContext = null;
    
    /**
     * Limits the element to a single color choice; after the first match every further child gets
     * a null handler.
     */
    private boolean colorChoiceSeen = false;
    
    public PresetShadowEffectHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);

        object = new DrawingMLCTPresetShadowEffect();

        String prst = atts.getValue("prst");
        if (prst != null) {
            ((DrawingMLCTPresetShadowEffect)object).prst = prst;
        }
        // ST_PositiveCoordinate (Optional)
        String dist = atts.getValue("dist");
        if (dist != null) {
            ((DrawingMLCTPresetShadowEffect)object).dist = DrawingMLSTPositiveCoordinate.parse(dist);
        }
        // ST_PositiveFixedAngle (Optional)
        String dir = atts.getValue("dir");
        if (dir != null) {
            ((DrawingMLCTPresetShadowEffect)object).dir = DrawingMLSTPositiveFixedAngle.parse(dir);
        }
        
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            // Each field is copied only when its attribute was present, so absent ones keep the
            // new ShadowFormatContext's initial values.
            this.shadowFormatContext = new ShadowFormatContext();
            
            if (((DrawingMLCTPresetShadowEffect)object).prst != null) {
                this.shadowFormatContext.prst = ((DrawingMLCTPresetShadowEffect)object).prst;
            }

            if (((DrawingMLCTPresetShadowEffect)object).dist != null) {
                this.shadowFormatContext.dist = ((DrawingMLCTPresetShadowEffect)object).dist.value;
            }

            if (((DrawingMLCTPresetShadowEffect)object).dir != null) {
                this.shadowFormatContext.dir = ((DrawingMLCTPresetShadowEffect)object).dir.value.toDegrees();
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
            if (localName.equals("_EG_ColorChoice")) {
                ColorChoiceTagHandler colorChoiceTagHandler = (ColorChoiceTagHandler)childHandler;

                this.shadowFormatContext.shadowColor = colorChoiceTagHandler.pictureContext.toColor();
                // getAlpha is treated as a 0 to 255 value and divided by 255.0, so 255 gives 1.0
                // and 128 gives about 0.502.
                this.shadowFormatContext.alpha = colorChoiceTagHandler.pictureContext.getAlpha() / 255.0;
            }
        } else {
            if (localName.equals("_EG_ColorChoice")) {
                ((DrawingMLCTPresetShadowEffect)object)._EG_ColorChoice = (DrawingMLEGColorChoice)childHandler.getObject();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler result = null;
        if (colorChoiceSeen == false) {
            DrawingMLTagHandler handler = new ColorChoiceTagHandler(this.getContext());
            // The ColorChoiceTagHandler decides whether localName is a color it recognises; a null
            // result means the child is not a color choice and the flag stays unset, so a later
            // color child can still be taken.
            result = handler.getHandler(localName);
            if (result != null) {
                handler.setParent(this);
                // The wrapper, not the returned handler, is the one given this parent and started.
                handler.start("_EG_ColorChoice", null);
                
                colorChoiceSeen = true;
            }
        }
        
        return result;
    }

}
