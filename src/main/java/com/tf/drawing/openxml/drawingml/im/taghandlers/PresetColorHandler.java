/*
 * Imports a named preset color and the color transforms nested in it. start stores the val name
 * and, under the picture type, also resolves it through NamedColorTable into the base color of a
 * ColorContext. Children are routed through a new ColorTransformHandler wrapper started under the
 * name _EG_ColorTransform. When that wrapper ends, notifyElementEnd either merges its picture
 * color context into this handler's context or appends its object to the model's transform list,
 * depending on the context type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.NamedColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a preset color in DrawingML.
 * </p>
 */
public final class PresetColorHandler extends DrawingMLTagHandler {

    /**
     * Package-visible and set only in start under the picture type. notifyElementEnd writes into
     * it in that mode.
     */
    ColorContext colorContext = null;

    public PresetColorHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPresetColor();

        String value = null;
        value = attrs.getValue("val");
        if (value != null) {
            ((DrawingMLCTPresetColor) object).val = value;
        }

        // Picture-Context
        if (getContext().type == Type.PICTURE) {
            colorContext = new ColorContext();
            if (((DrawingMLCTPresetColor) object).val != null) {
                // java.awt.Color(int) reads the looked-up value as RGB and ignores the top byte,
                // so the base color is opaque.
                colorContext.baseColor = new MSOColor(new Color(
                        NamedColorTable.lookupRgb(((DrawingMLCTPresetColor) object).val)));
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {

        // Picture-Context
        if (getContext().type == Type.PICTURE) {
            if (name.equals("_EG_ColorTransform")) {
                ColorTransformHandler colorTransformHandler = (ColorTransformHandler) childHandler;
                colorContext.mergeFrom(colorTransformHandler.pictureColorContext);
            }
        }
        // DrawingML-Model
        else {
            if (name.equals("_EG_ColorTransform")) {
                DrawingMLCTPresetColor ret = (DrawingMLCTPresetColor) object;
                DrawingMLEGColorTransform colorTransform = (DrawingMLEGColorTransform) childHandler
                        .getObject();
                // Transforms are appended in arrival order, so an element with several transforms
                // keeps all of them in the list.
                ret._EG_ColorTransforms.add(colorTransform);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {

        DrawingMLTagHandler handler = null;

        // Child elements are resolved through a color transform handler
        ColorTransformHandler tempHandler = new ColorTransformHandler(getContext());
        // A new wrapper is made for each child name. If it offers no handler for the name, null is
        // returned and the wrapper is dropped without being started.
        handler = tempHandler.getHandler(name);
        if (handler != null) {
            tempHandler.setParent(this);
            tempHandler.start("_EG_ColorTransform", null);
        }

        return handler;
    }
}
