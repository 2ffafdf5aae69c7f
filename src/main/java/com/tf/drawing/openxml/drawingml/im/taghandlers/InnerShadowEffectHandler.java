/*
 * Reads an inner shadow effect element into a DrawingMLCTInnerShadowEffect and, when the import
 * context is PICTURE, also into an InnerShadowFormatContext. start parses blurRad, dist and dir
 * first and then copies the parsed numbers into the format context, so the parsing must come
 * before that copy. The single color child arrives through a ColorChoiceTagHandler group. When
 * that group ends, the color goes into the format context for PICTURE and onto the model for any
 * other type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.InnerShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * Inner shadow effect
 */
public final class InnerShadowEffectHandler extends DrawingMLTagHandler {
    public InnerShadowEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    // only for the PICTURE context
    InnerShadowFormatContext formatContext = null;
    
    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTInnerShadowEffect();
        
        String value = atts.getValue("blurRad");
        if (value != null) {
        	((DrawingMLCTInnerShadowEffect)object).blurRad = DrawingMLSTPositiveCoordinate.parse(value);
        }
        value = atts.getValue("dist");
        if (value != null) {
        	((DrawingMLCTInnerShadowEffect)object).dist = DrawingMLSTPositiveCoordinate.parse(value);
        }
        value = atts.getValue("dir");
        if (value != null) {
        	((DrawingMLCTInnerShadowEffect)object).dir = DrawingMLSTPositiveFixedAngle.parse(value);
        }

        // Only attributes that were present reach the format context, and absent ones leave its
        // fields untouched. blurRad and dist pass their value field, while dir goes one level
        // deeper to the angle's inner value.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
        	formatContext = new InnerShadowFormatContext();
        	if (((DrawingMLCTInnerShadowEffect)object).blurRad != null) {
        		formatContext.radius = ((DrawingMLCTInnerShadowEffect)object).blurRad.value;
        	}
        	if (((DrawingMLCTInnerShadowEffect)object).dir != null) {
        		formatContext.dir = ((DrawingMLCTInnerShadowEffect)object).dir.value.value;
        	}
        	if (((DrawingMLCTInnerShadowEffect)object).dist != null) {
        		formatContext.dist = ((DrawingMLCTInnerShadowEffect)object).dist.value;
        	}
        }
    }

    /**
     * Limits the effect to one color choice; after the first one, getNewHandler returns null for
     * every tag.
     */
    private boolean colorChoiceAdded = false;

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler ret = null;

        // The group handler decides whether tagName is a color element. If it is not, the
        // temporary handler is discarded and null is returned without setting the flag.
        if (!colorChoiceAdded) {
        	ColorChoiceTagHandler temp = new ColorChoiceTagHandler(getContext());
            if ((ret = temp.getHandler(tagName)) != null) {
            	temp.setParent(this);
            	
                // notify to make the sub handler add itself 
                temp.start("_EG_ColorChoice", null);
                colorChoiceAdded = true;
             }
        }

        return ret;
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler lastHandler) {
        // In PICTURE mode the child is cast to ColorChoiceTagHandler to read its pictureContext,
        // and the model's _EG_ColorChoice stays unset on that path.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (tagName.equals("_EG_ColorChoice")) {
            	ColorChoiceTagHandler handler = (ColorChoiceTagHandler)lastHandler;
            	
                // copy the chosen color and its alpha into the shadow format
                formatContext.innerShadowColor = handler.pictureContext.toColor();
                // Divides the alpha by 255, so 255 becomes 1.0 and 128 becomes about 0.502.
                formatContext.alpha = handler.pictureContext.getAlpha() / 255d;
            } 
        } else {
            if (tagName.equals("_EG_ColorChoice")) {
            	((DrawingMLCTInnerShadowEffect)object)._EG_ColorChoice = (DrawingMLEGColorChoice)lastHandler.getObject();
            }
        }
    }
}
