/*
 * Builds the model for a gradient stop element. start creates a DrawingMLCTGradientStop and parses
 * its pos attribute. getNewHandler hands the first color-choice child to a ColorChoiceTagHandler,
 * and notifyElementEnd receives the result under the name "_EG_ColorChoice". The import context
 * type decides where that result goes: in picture mode only a copied color is kept, otherwise the
 * color-choice model is attached to the stop. toGradientColorElement then pairs the kept color
 * with the stop position, so it should be called after the element has ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class GradientStopHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public GradientStopHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    

    /**
     * Set once a color-choice child is accepted, so any later color tag in the same stop is
     * refused with null.
     */
    private boolean colorChoiceDone = false;
    
    /**
     * Filled only in picture mode; otherwise it stays null, and toGradientColorElement passes it
     * on as it is.
     */
    private DrawingMLMSOColor color = null;
    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        // The group handler is only a probe until getHandler recognises the tag. On a match it is
        // parented here and started under the synthetic name that notifyElementEnd checks, while
        // the returned inner handler parses the actual element.
        if (!colorChoiceDone)
        {
            ColorChoiceTagHandler handler = new ColorChoiceTagHandler(getContext());
            DrawingMLTagHandler h = handler.getHandler(tagName);
            if (h != null)
            {
                handler.setParent(this);
                handler.start("_EG_ColorChoice", null);
                colorChoiceDone = true;
                return h;
            }
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        // Picture mode returns early, so in that mode the stop model never gets its color choice.
        if (getContext().type == Type.PICTURE)
        {
            if (name.equals("_EG_ColorChoice"))
            {
                ColorChoiceTagHandler tHandler = (ColorChoiceTagHandler) handler;
                color = tHandler.pictureContext.copyColor();
            }
            return;
        }
        
        if (name.equals("_EG_ColorChoice"))
        {
            ((DrawingMLCTGradientStop)object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
        }
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        // Each start replaces object with a new model, and the casts in the other methods assume
        // this type.
        object = new DrawingMLCTGradientStop();
        
        String attr = attributes.getValue("pos");
        if (attr != null)
        {
            ((DrawingMLCTGradientStop)object).pos = DrawingMLSTPositiveFixedPercentage.parse(attr);
        }
    }
    
    public GradientColorElement toGradientColorElement()
    {
    	// Reads pos.value without a null check, and start sets pos only when the pos attribute is
    	// present.
    	return new GradientColorElement(color, ((DrawingMLCTGradientStop)object).pos.value.toFraction());
    }
}
