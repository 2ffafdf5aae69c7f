/*
 * Builds a DrawingMLCTScRgbColor from the optional r, g and b percentage attributes of the element
 * being started, then collects nested color-transform children. getNewHandler asks a fresh
 * ColorTransformHandler whether it recognizes the child tag. If it does, that group handler is
 * parented here and started as "_EG_ColorTransform", and the member handler it returned handles
 * the child. When notified of the "_EG_ColorTransform" end, notifyElementEnd does one of two
 * things. Picture imports merge the group's color context into pictureContext. Other imports
 * append the group's model object to the color's transform list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import org.xml.sax.Attributes;

public final class ScRgbColorTagHandler extends DrawingMLTagHandler {

    /**
     * Set only by start when the import context type is PICTURE and null otherwise. The picture
     * branch of notifyElementEnd therefore relies on start having run first.
     */
    ColorContext pictureContext = null;

    /** Creates a new instance of ScRgbColorTagHandler */
    public ScRgbColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String localName, Attributes atts) {

        super.start(localName, atts);

        // A new model object is made on each start. An absent attribute leaves that channel at the
        // default DrawingMLCTScRgbColor gives it.
        object = new DrawingMLCTScRgbColor();

        String rAtt = atts.getValue("r");
        if (rAtt != null)
            ((DrawingMLCTScRgbColor) object).r = DrawingMLSTPercentage.parse(rAtt);
        String gAtt = atts.getValue("g");
        if (gAtt != null)
            ((DrawingMLCTScRgbColor) object).g = DrawingMLSTPercentage.parse(gAtt);
        String bAtt = atts.getValue("b");
        if (bAtt != null)
            ((DrawingMLCTScRgbColor) object).b = DrawingMLSTPercentage.parse(bAtt);

        // picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {

            pictureContext = new ColorContext();

            DrawingMLCTScRgbColor cScRgbColor = (DrawingMLCTScRgbColor) object;
            // The scRGB channels become a FloatColor and go through GammaColorConverter.toGamma
            // before being wrapped as the MSOColor base color. Later color transforms are merged
            // onto that base color.
            FloatColor floatColor = DrawingMLFillUtil.scRgbToColor(cScRgbColor);
            FloatColor gammaColor = GammaColorConverter.toGamma(floatColor);
            pictureContext.baseColor = new MSOColor(gammaColor.toColor());
        }
    }

    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {

            // Only the group's end is acted on. The cast assumes the child ending under this name
            // is the ColorTransformHandler created in getNewHandler.
            if (localName.equals("_EG_ColorTransform"))
                pictureContext.mergeFrom(((ColorTransformHandler) childHandler).pictureColorContext);
        } else {

            if (localName.equals("_EG_ColorTransform")) {
                DrawingMLCTScRgbColor cScRgbColor = (DrawingMLCTScRgbColor) object;
                DrawingMLEGColorTransform colorTransform = (DrawingMLEGColorTransform) childHandler.getObject();
                cScRgbColor._EG_ColorTransforms.add(colorTransform);
            }
        }
    }

    public final DrawingMLTagHandler getNewHandler(String localName) {

        DrawingMLTagHandler handler = null;

        // A separate group handler is built for each child tag. When getHandler returns null the
        // tag is not a color transform, and null is returned without parenting or starting the
        // group.
        ColorTransformHandler colorTransformHandler = new ColorTransformHandler(getContext());
        DrawingMLTagHandler tagHandler = colorTransformHandler.getHandler(localName);
        if (tagHandler != null) {
            colorTransformHandler.setParent(this);
            // The group is started with null attributes, so its start has nothing to read. This
            // gives it a model object before its member reports into it.
            colorTransformHandler.start("_EG_ColorTransform", null);
            handler = tagHandler;
        }
        return handler;
    }
}
