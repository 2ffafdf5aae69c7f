/*
 * Builds the non-visual part of a picture. start creates the container object, and getNewHandler
 * gives the cNvPr and cNvPicPr child elements to their own handlers, with this handler as their
 * parent. notifyElementEnd then stores each child's finished object in the matching field of the
 * container. Each child name is served at most once per handler instance, which two flags track.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for the non-visual picture properties in DrawingML.
 * </p>
 */
public final class NonVisualPictureHandler extends DrawingMLTagHandler {

    /** Flag whether handler of the tag "cNvPr" has been used or not. */
    private boolean cNvPrHandled = false;

    /** Flag whether handler of the tag "cNvPicPr" has been used or not. */
    private boolean cNvPicPrHandled = false;

    public NonVisualPictureHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPictureNonVisual();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {

        DrawingMLTagHandler handler = null;

        // cNvPr
        if (name.equals("cNvPr")) {
            // Only the first cNvPr gets a handler. A repeated cNvPr falls through and null is
            // returned, so its content is not handled here, and the flag stays set for the rest of
            // this instance's life.
            if (cNvPrHandled == false) {
                handler = new NonVisualDrawingPropsHandler(getContext());
                handler.setParent(this);
                cNvPrHandled = true;
            }
        }
        // cNvPicPr
        else if (name.equals("cNvPicPr")) {
            if (cNvPicPrHandled == false) {
                handler = new NonVisualPicturePropsHandler(getContext());
                handler.setParent(this);
                cNvPicPrHandled = true;
            }
        }
        return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        // The cast assumes the child was made by getNewHandler for the same name. Any other name
        // is ignored, and the container's fields stay unset.
        if (name.equals("cNvPr")) {
            ((DrawingMLCTPictureNonVisual) object).cNvPr = (DrawingMLCTNonVisualDrawingProps) childHandler
                    .getObject();
        } else if (name.equals("cNvPicPr")) {
            ((DrawingMLCTPictureNonVisual) object).cNvPicPr = (DrawingMLCTNonVisualPictureProperties) childHandler
                    .getObject();
        }
    }
}
