/*
 * Reads a reflection effect element whose attributes are all optional. start parses each present
 * attribute into its simple type on a new DrawingMLCTReflectionEffect model, and in a picture-type
 * import context copies each parsed value into a ReflectionFormatContext field. The handler takes
 * no child elements, so everything happens in start. Attributes that are absent leave both the
 * model field and the context field untouched, so their values come from those classes rather than
 * from this code.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ReflectionFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class ReflectionEffectHandler extends DrawingMLTagHandler {
    
    /**
     * Left null unless start ran in a picture-type import context.
     */
    ReflectionFormatContext reflectionFormatContext;
    
    public ReflectionEffectHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);
        
        // The model must exist before the attribute blocks below because each one casts object and
        // writes into it.
        object = new DrawingMLCTReflectionEffect();
        
        // ST_PositiveCoordinate (Optional)
        if (atts.getValue("blurRad") != null) {
            ((DrawingMLCTReflectionEffect)object).blurRad = DrawingMLSTPositiveCoordinate.parse(atts.getValue("blurRad"));
        }
        
        // ST_PositiveFixedPercentage (Optional)
        if (atts.getValue("stA") != null) {
            ((DrawingMLCTReflectionEffect)object).stA = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("stA"));
        }
        
        // ST_PositiveFixedPercentage (Optional)
        if (atts.getValue("stPos") != null) {
            ((DrawingMLCTReflectionEffect)object).stPos = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("stPos"));
        }
        
        // ST_PositiveFixedPercentage (Optional)
        if (atts.getValue("endA") != null) {
            ((DrawingMLCTReflectionEffect)object).endA = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("endA"));
        }
        
        // ST_PositiveFixedPercentage (Optional)
        if (atts.getValue("endPos") != null) {
            ((DrawingMLCTReflectionEffect)object).endPos = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("endPos"));
        }

        // ST_PositiveCoordinate (Optional)
        if (atts.getValue("dist") != null) {
            ((DrawingMLCTReflectionEffect)object).dist = DrawingMLSTPositiveCoordinate.parse(atts.getValue("dist"));
        }
        
        // ST_PositiveFixedAngle (Optional)
        if (atts.getValue("dir") != null) {
            ((DrawingMLCTReflectionEffect)object).dir = DrawingMLSTPositiveFixedAngle.parse(atts.getValue("dir"));
        }
        
        // ST_PositiveFixedAngle (Optional)
        if (atts.getValue("fadeDir") != null) {
            ((DrawingMLCTReflectionEffect)object).fadeDir = DrawingMLSTPositiveFixedAngle.parse(atts.getValue("fadeDir"));
        }

        // ST_Percentage (Optional)
        if (atts.getValue("sx") != null) {
            ((DrawingMLCTReflectionEffect)object).sx = DrawingMLSTPercentage.parse(atts.getValue("sx"));
        }
        
        // ST_Percentage (Optional)
        if (atts.getValue("sy") != null) {
            ((DrawingMLCTReflectionEffect)object).sy = DrawingMLSTPercentage.parse(atts.getValue("sy"));
        }
        
        // ST_FixedAngle (Optional)
        if (atts.getValue("kx") != null) {
            ((DrawingMLCTReflectionEffect)object).kx = DrawingMLSTFixedAngle.parse(atts.getValue("kx"));
        }
        
        // ST_FixedAngle (Optional)
        if (atts.getValue("ky") != null) {
            ((DrawingMLCTReflectionEffect)object).ky = DrawingMLSTFixedAngle.parse(atts.getValue("ky"));
        }

        // algn is kept as the raw attribute string with no parsing or check of allowed values, and
        // is passed on to the context unchanged.
        if (atts.getValue("algn") != null) {
            ((DrawingMLCTReflectionEffect)object).algn = atts.getValue("algn");
        }

        // boolean (Optional)
        if (atts.getValue("rotWithShape") != null) {
            ((DrawingMLCTReflectionEffect)object).rotWithShape = stringToBoolean(atts.getValue("rotWithShape"));
        }
        
        // From here on the context fields are filled from the model, not from the raw attributes,
        // so each value goes through the same parse as the model field; non-picture contexts stop
        // after building the model.
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            this.reflectionFormatContext = new ReflectionFormatContext();
            
            // Each copy is guarded by its own null check, so one missing attribute does not stop
            // the rest.
            if (((DrawingMLCTReflectionEffect)object).blurRad != null) {
                this.reflectionFormatContext.radius = ((DrawingMLCTReflectionEffect)object).blurRad.value;
            }

            if (((DrawingMLCTReflectionEffect)object).stA != null) {
                // Fixed-percentage types are unwrapped twice, while the plain percentages sx and
                // sy and the coordinates blurRad and dist are unwrapped once; the field layouts of
                // the simple types decide this, and a change to one of them needs the matching
                // unwrap here.
                this.reflectionFormatContext.startAlpha = ((DrawingMLCTReflectionEffect)object).stA.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).stPos != null) {
                this.reflectionFormatContext.startPosition = ((DrawingMLCTReflectionEffect)object).stPos.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).endA != null) {
                this.reflectionFormatContext.endAlpha = ((DrawingMLCTReflectionEffect)object).endA.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).endPos != null) {
                this.reflectionFormatContext.endPosition = ((DrawingMLCTReflectionEffect)object).endPos.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).dist != null) {
                this.reflectionFormatContext.distance = ((DrawingMLCTReflectionEffect)object).dist.value;
            }

            if (((DrawingMLCTReflectionEffect)object).dir != null) {
                // Both dir and fadeDir copy the nested angle value as parsed, with no toDegrees
                // conversion, so the context gets the same unit the angle type stores.
                this.reflectionFormatContext.direction = ((DrawingMLCTReflectionEffect)object).dir.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).fadeDir != null) {
                this.reflectionFormatContext.fadeDirection = ((DrawingMLCTReflectionEffect)object).fadeDir.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).sx != null) {
                this.reflectionFormatContext.horizontalRatio = ((DrawingMLCTReflectionEffect)object).sx.value;
            }

            if (((DrawingMLCTReflectionEffect)object).sy != null) {
                this.reflectionFormatContext.verticalRatio = ((DrawingMLCTReflectionEffect)object).sy.value;
            }

            if (((DrawingMLCTReflectionEffect)object).kx != null) {
                // The skews kx and ky are plain fixed angles rather than positive ones but are
                // unwrapped the same way.
                this.reflectionFormatContext.horizontalSkew = ((DrawingMLCTReflectionEffect)object).kx.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).ky != null) {
                this.reflectionFormatContext.verticalSkew = ((DrawingMLCTReflectionEffect)object).ky.value.value;
            }

            if (((DrawingMLCTReflectionEffect)object).algn != null) {
                this.reflectionFormatContext.alignment = ((DrawingMLCTReflectionEffect)object).algn;
            }

            if (((DrawingMLCTReflectionEffect)object).rotWithShape != null) {
                // The null check works because rotWithShape holds a Boolean object that is only
                // set when the attribute is present.
                this.reflectionFormatContext.rotateWithShpe = ((DrawingMLCTReflectionEffect)object).rotWithShape;
            }
        }
    }
}
