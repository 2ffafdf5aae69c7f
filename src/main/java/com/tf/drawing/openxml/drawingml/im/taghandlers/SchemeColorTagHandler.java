/*
 * Builds a DrawingMLCTSchemeColor from the val attribute and collects nested color-transform
 * children, following the same pattern as the scRGB handler. In picture imports, start also turns
 * val into a scheme-key base color in pictureContext. getNewHandler lets a fresh
 * ColorTransformHandler claim child tags; a claimed group is parented here and started as
 * "_EG_ColorTransform". On that group's end, notifyElementEnd either merges its picture color
 * context or adds its model object as a color transform.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class SchemeColorTagHandler extends DrawingMLTagHandler {

    /**
     * Created only in start for picture imports; null otherwise.
     */
    ColorContext pictureContext = null;

    public SchemeColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String localName, Attributes atts) {

        super.start(localName, atts);

        object = new DrawingMLCTSchemeColor();

        String valAtt = atts.getValue("val");
        if (valAtt != null)
            ((DrawingMLCTSchemeColor) object).val = valAtt;

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {

            pictureContext = new ColorContext();

            DrawingMLCTSchemeColor cSchemeColor = (DrawingMLCTSchemeColor) object;
            String val = cSchemeColor.val;
            // With no val attribute, no base color is assigned and pictureContext keeps whatever
            // baseColor ColorContext starts with.
            if (val != null) {
                // The base color stores the ordinal of the key found by name. The stored value
                // therefore depends on the declaration order of ColorSchemeKey.
                ColorSchemeKey schemeKey = ColorSchemeKey.fromName(val);
                // type 8 marks a scheme color; the value is the scheme key index
                MSOColor color = new MSOColor(0);
                color.type = 8;
                color.value = schemeKey.ordinal();
                pictureContext.baseColor = color;
            }
        }
    }

    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {

            if (localName.equals("_EG_ColorTransform"))
                pictureContext.mergeFrom(((ColorTransformHandler) childHandler).pictureColorContext);
        } else {

            if (localName.equals("_EG_ColorTransform")) {
                DrawingMLCTSchemeColor cSchemeColor = (DrawingMLCTSchemeColor) object;
                DrawingMLEGColorTransform colorTransform = (DrawingMLEGColorTransform) childHandler.getObject();
                // Transforms go through addColorTransform, not straight into a list as in the
                // scRGB handler.
                cSchemeColor.addColorTransform(colorTransform);
            }
        }
    }

    public final DrawingMLTagHandler getNewHandler(String localName) {

        DrawingMLTagHandler handler = null;

        // A new group handler probes each child tag. A null result means the tag is not a color
        // transform, and this method returns null.
        ColorTransformHandler colorTransformHandler = new ColorTransformHandler(getContext());
        DrawingMLTagHandler tagHandler = colorTransformHandler.getHandler(localName);
        if (tagHandler != null) {
            colorTransformHandler.setParent(this);
            colorTransformHandler.start("_EG_ColorTransform", null);
            handler = tagHandler;
        }
        return handler;
    }
}
