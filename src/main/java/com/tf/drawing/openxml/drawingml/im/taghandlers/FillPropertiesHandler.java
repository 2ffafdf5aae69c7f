/*
 * Parses a fill-properties group that holds one fill choice: no fill, solid, gradient, blip,
 * pattern or group fill, with only the first recognized child accepted. Outside picture import,
 * notifyElementEnd wraps the child's model object in the DrawingMLEGFillProperties created in
 * start. In picture import it instead reads the context objects each child handler built and
 * merges them into the FillFormatContext and BlipFormatContext made in start; for other import
 * types these stay null. noFill and grpFill are read through EmptyElementHandler, and their model
 * objects are built here rather than taken from the child.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * This is the handler for fill properties
 */
public final class FillPropertiesHandler extends NamedElementHandler {
    // for PICTURE
    BlipFormatContext blipFormat = null;
    FillFormatContext fillFormat = null;
    
    // the handler flag that let only one child be added
    private boolean childAdded = false;

    public FillPropertiesHandler(DrawingMLImportContext c) {
        super(c);
    }

    @Override
    public final void start(String ln, Attributes a) {
        super.start(ln, a);
        object = new DrawingMLEGFillProperties();
        // Both picture contexts exist only in picture import, and notifyElementEnd reads them
        // under the same type test; a type change between the two calls would hit a null context.
        if (getContext().type == Type.PICTURE) {
            blipFormat = new BlipFormatContext();
            fillFormat = new FillFormatContext();
        }
    }

    // the handler flag that let only one child be added
    @Override
    public final DrawingMLTagHandler getNewHandler(String ln) {
        // childAdded is never reset. An unrecognized name leaves it false, so a later fill child
        // can still be accepted, but after one fill child every other child gets null.
        if (!childAdded) {
            if (ln.equals("noFill")) {
                EmptyElementHandler h = new EmptyElementHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("solidFill")) {
                SolidColorFillHandler h = new SolidColorFillHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("gradFill")) {
                GradientFillHandler h = new GradientFillHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("blipFill")) {
                BlipFillPropertiesHandler h = new BlipFillPropertiesHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("pattFill")) {
                PatternFillHandler h = new PatternFillHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("grpFill")) {
                EmptyElementHandler h = new EmptyElementHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String ln, DrawingMLTagHandler hn) {
        
        // grpFill has no branch here, so in picture import a group fill changes neither context.
        if (getContext().type == Type.PICTURE) {
            if (ln.equals("noFill")) {
                fillFormat.noFill = true;
            } else if (ln.equals("solidFill")) {
                // The handler itself is cast rather than its model object, because this path needs
                // its pictureContext; a solidFill parsed by another handler class would throw
                // ClassCastException.
                SolidColorFillHandler h = (SolidColorFillHandler)hn;
                // fill type code used for solid fills
                fillFormat.fillType = 0;
                fillFormat.fillColor = h.pictureContext.toColor();
                // Dividing by 255.0 gives a floating-point fraction: 255 gives 1.0, 128 gives
                // about 0.502 and 0 gives 0.0.
                fillFormat.alpha = h.pictureContext.getAlpha() / 255.0;
            } else if (ln.equals("gradFill")) {
                GradientFillHandler h = (GradientFillHandler)hn;
                fillFormat.mergeFrom(h.fillContext);
            } else if (ln.equals("blipFill")) {
                BlipFillPropertiesHandler h = (BlipFillPropertiesHandler)hn;
                fillFormat.mergeFrom(h.fillFormatContext);
                blipFormat.mergeFrom(h.blipFormatContext);
                // Once the blip handler's format is merged, imageIndex is cleared, so this
                // handler's BlipFormatContext carries no image index from the child.
                blipFormat.imageIndex = null;
            } else if (ln.equals("pattFill")) {
                FillFormatContext fillFormatContext = ((PatternFillHandler)hn).fillFormatContext;
                Integer imageIndex = fillFormatContext.imageIndex;
                // When the pattern handler produced no image index, one is looked up through the
                // import handler with pattern index 10. It is written into the child's own context
                // before the merge, so the merged fill format receives the looked-up index.
                if(imageIndex == null){
                    fillFormatContext.imageIndex = getContext().handler.getImageIndexFromPatternIndex(10);
                }
                fillFormat.mergeFrom(fillFormatContext);
            }
        } else {
            if (ln.equals("noFill")) {
                DrawingMLEGFillProperties o = (DrawingMLEGFillProperties)object;
                // noFill here, and grpFill below, get new model objects; the EmptyElementHandler
                // result is not read.
                o.object = new DrawingMLCTNoFillProperties();
            } else if (ln.equals("solidFill")) {
                DrawingMLEGFillProperties o = (DrawingMLEGFillProperties)object;
                o.object = (DrawingMLCTSolidColorFillProperties)hn.getObject();
            } else if (ln.equals("gradFill")) {
                DrawingMLEGFillProperties o = (DrawingMLEGFillProperties)object;
                o.object = (DrawingMLCTGradientFillProperties)hn.getObject();
            } else if (ln.equals("blipFill")) {
                DrawingMLEGFillProperties o = (DrawingMLEGFillProperties)object;
                o.object = (DrawingMLCTBlipFillProperties)hn.getObject();
            } else if (ln.equals("pattFill")) {
                DrawingMLEGFillProperties o = (DrawingMLEGFillProperties)object;
                o.object = (DrawingMLCTPatternFillProperties)hn.getObject();
            } else if (ln.equals("grpFill")) {
                DrawingMLEGFillProperties o = (DrawingMLEGFillProperties)object;
                o.object = new DrawingMLCTGroupFillProperties();
            }
        }
        
        super.notifyElementEnd(ln, hn);
    }
}
