/*
 * Collects the colors of a duotone effect. In picture mode each color goes into a
 * BlipFormatContext created by start; otherwise every color is appended to the
 * DrawingMLCTDuotoneEffect model's list. getNewHandler wraps each color child in a
 * ColorChoiceTagHandler started as "_EG_ColorChoice", the name that notifyElementEnd waits for.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_DuotoneEffect
 */
public final class DuotoneEffectHandler extends DrawingMLTagHandler {

    /** blipFormatContext */
    BlipFormatContext blipFormatContext = null;

    /**
     * constructor
     *
     * @param context
     */
    public DuotoneEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTDuotoneEffect();
        // blipFormatContext exists only in picture mode and stays null otherwise.
        if (getContext().type == Type.PICTURE) {
            blipFormatContext = new BlipFormatContext();
        }
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        if (getContext().type == Type.PICTURE) {
            if (name.equals("_EG_ColorChoice")) {
                ColorChoiceTagHandler colorHandler;

                colorHandler = (ColorChoiceTagHandler) handler;

                // The first color fills duotoneSecondColor and later colors fill duotoneColor, so
                // a third color overwrites duotoneColor. For example, colors A then B give
                // duotoneSecondColor=A and duotoneColor=B. If toColor returns null for the first
                // color, the second also lands in duotoneSecondColor.
                if (blipFormatContext.duotoneSecondColor == null) {
                    blipFormatContext.duotoneSecondColor = colorHandler.pictureContext.toColor();
                } else {
                    blipFormatContext.duotoneColor = colorHandler.pictureContext.toColor();
                }
            }
        } else if (name.equals("_EG_ColorChoice")) {
            DrawingMLCTDuotoneEffect duoEffect = (DrawingMLCTDuotoneEffect) object;
            DrawingMLEGColorChoice egColorChoice = (DrawingMLEGColorChoice) handler.getObject();
            duoEffect._EG_ColorChoices.add(egColorChoice);
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        // There is no flag here, so every recognized color child gets a handler, and non-color
        // names return null.
        ColorChoiceTagHandler colorChoiceHandler = new ColorChoiceTagHandler(getContext());
        DrawingMLTagHandler subHandler = colorChoiceHandler.getHandler(name);

        if (subHandler != null) {
            handler = subHandler;
            colorChoiceHandler.setParent(this);
            colorChoiceHandler.start("_EG_ColorChoice", null);
        }

        return handler;
    }
}
