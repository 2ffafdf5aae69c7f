/*
 * Parses an HSL color element into a DrawingMLCTHslColor. start reads hue, saturation and
 * luminance, and each child tag that a ColorTransformHandler recognises is parsed under the
 * synthetic group name "_EG_ColorTransform". Outside picture mode every finished transform is
 * appended to the model's transform list. In picture mode start creates a ColorContext instead,
 * and each transform's color context is merged into it. toPictureColorContext converts the HSL
 * values to RGB and stores the result as that context's base color, so it needs picture mode and a
 * completed start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.common.awt.ColorConverter;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.awt.Color;

import org.xml.sax.Attributes;

public final class HslColorHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public HslColorHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    

    /**
     * Non-null only after start has run in picture mode.
     */
    private ColorContext pictureColorContext = null;
    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        // No flag limits transforms, so every recognised child gets its own new
        // ColorTransformHandler and all of them are kept.
        ColorTransformHandler handler = new ColorTransformHandler(getContext());
        DrawingMLTagHandler h = handler.getHandler(tagName);
        if (h != null)
        {
            handler.setParent(this);
            handler.start("_EG_ColorTransform", null);
        }
        else
        {
            h = null;
        }
        return h;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        if (getContext().type == Type.PICTURE)
        {
            if (name.equals("_EG_ColorTransform"))
            {
                ColorTransformHandler cHandler = (ColorTransformHandler) handler;
                // Merged in arrival order, one merge per ended transform.
                pictureColorContext.mergeFrom(cHandler.pictureColorContext);
            }
            
            return;
        }
        
        
        if (name.equals("_EG_ColorTransform"))
        {
            ((DrawingMLCTHslColor)object)._EG_ColorTransforms.add((DrawingMLEGColorTransform)handler.getObject());
        }
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        object = new DrawingMLCTHslColor();

        String attr = attributes.getValue("hue");
        if (attr != null)
        {
            ((DrawingMLCTHslColor)object).hue = DrawingMLSTPositiveFixedAngle.parse(attr);
        }

        attr = attributes.getValue("sat");
        if (attr != null)
        {
            ((DrawingMLCTHslColor)object).sat = DrawingMLSTPercentage.parse(attr);
        }

        attr = attributes.getValue("lum");
        if (attr != null)
        {
            ((DrawingMLCTHslColor)object).lum = DrawingMLSTPercentage.parse(attr);
        }
        
        if (getContext().type == Type.PICTURE)
        {
            pictureColorContext = new ColorContext();
        }
    }
    
    public ColorContext toPictureColorContext() {
        // hue.value.toRatio and the two toFraction calls turn the parsed attribute values into the
        // inputs hslToRgb takes. All three attributes must have been present at start, since their
        // fields are read without checks.
        float[] rgb = ColorConverter.hslToRgb(((DrawingMLCTHslColor)object).hue.value.toRatio(), 
        		((DrawingMLCTHslColor)object).sat.toFraction(), ((DrawingMLCTHslColor)object).lum.toFraction());
        
        // The Color(float, float, float) constructor requires each component to be between 0 and 1
        // and throws IllegalArgumentException otherwise.
        Color color = new Color(rgb[0], rgb[1], rgb[2]);
        
        pictureColorContext.baseColor = new MSOColor(color);        
        // The returned object is the handler's own context rather than a new one, so the caller
        // and this handler share it.
        return pictureColorContext;
    }
}
