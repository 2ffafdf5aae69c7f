/*
 * Imports a polar adjust handle. start copies the guide reference names as raw strings, parses the
 * radius bounds as adjustable coordinates and parses the angle bounds as adjustable angles. The
 * pos child goes to an AdjPoint2DHandler, whose finished object is stored when that child ends.
 * Only the first pos child is handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a polar adjust handle in DrawingML.
 * </p>
 */
public final class PolarAdjustHandleHandler extends DrawingMLTagHandler {

    /** Flag whether handler of the tag "pos" has been used or not. */
    private boolean posHandled = false;

    public PolarAdjustHandleHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPolarAdjustHandle();

        // gdRefR and gdRefAng are stored unparsed, while the four bounds go through their
        // simple-type parsers. Every attribute is optional, and an absent one leaves its field at
        // the default.
        String value = attrs.getValue("gdRefR");
        if (value != null) {
            ((DrawingMLCTPolarAdjustHandle) object).gdRefR = value;
        }
        value = attrs.getValue("minR");
        if (value != null) {
            ((DrawingMLCTPolarAdjustHandle) object).minR = DrawingMLSTAdjCoordinate.parse(value);
        }
        value = attrs.getValue("maxR");
        if (value != null) {
            ((DrawingMLCTPolarAdjustHandle) object).maxR = DrawingMLSTAdjCoordinate.parse(value);
        }
        value = attrs.getValue("gdRefAng");
        if (value != null) {
            ((DrawingMLCTPolarAdjustHandle) object).gdRefAng = value;
        }
        value = attrs.getValue("minAng");
        if (value != null) {
            ((DrawingMLCTPolarAdjustHandle) object).minAng = DrawingMLSTAdjAngle.parse(value);
        }
        value = attrs.getValue("maxAng");
        if (value != null) {
            ((DrawingMLCTPolarAdjustHandle) object).maxAng = DrawingMLSTAdjAngle.parse(value);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        // pos
        if (name.equals("pos")) {
            // A repeated pos child gets null, because the flag stays set after the first one.
            if (posHandled == false) {
                handler = new AdjPoint2DHandler(getContext());
                handler.setParent(this);
                posHandled = true;
            }
        }
        return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        // The cast relies on pos having been served by getNewHandler above, which creates only an
        // AdjPoint2DHandler for that name.
        if (name.equals("pos")) {
            ((DrawingMLCTPolarAdjustHandle) object).pos = (DrawingMLCTAdjPoint2D) childHandler
                    .getObject();
        }
    }
}
