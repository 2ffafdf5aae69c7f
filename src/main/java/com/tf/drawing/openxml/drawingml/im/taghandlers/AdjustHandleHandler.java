/*
 * Builds an XY adjust-handle model from one element. start reads the guide references gdRefX and
 * gdRefY as raw strings and parses the min and max bounds as adjustable coordinates. getNewHandler
 * hands out a child parser for the first pos element only, and notifyElementEnd stores that
 * child's parsed point. start must run first, because the other methods cast the object it
 * creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class AdjustHandleHandler
        extends DrawingMLTagHandler {
    /**
     * Set once the pos child handler has been given out, so a later pos element gets null and only
     * the first position is parsed.
     */
    private boolean posAdded = false;

    public AdjustHandleHandler(DrawingMLImportContext context) {
        super(context);
	}

	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		// An absent attribute leaves its field at the model's default; each present attribute
		// overwrites one field.
		this.object = new DrawingMLCTXYAdjustHandle();

		// Guide references stay unparsed strings, unlike the min and max bounds below.
		String value = attributes.getValue("gdRefX");
		if (value != null) {
			((DrawingMLCTXYAdjustHandle) this.object).gdRefX = value;
		}
		value = attributes.getValue("minX");
		if (value != null) {
			((DrawingMLCTXYAdjustHandle) this.object).minX = DrawingMLSTAdjCoordinate.parse(value);
		}
		value = attributes.getValue("maxX");
		if (value != null) {
			((DrawingMLCTXYAdjustHandle) this.object).maxX = DrawingMLSTAdjCoordinate.parse(value);
		}
		value = attributes.getValue("gdRefY");
		if (value != null) {
			((DrawingMLCTXYAdjustHandle) this.object).gdRefY = value;
		}
		value = attributes.getValue("minY");
		if (value != null) {
			((DrawingMLCTXYAdjustHandle) this.object).minY = DrawingMLSTAdjCoordinate.parse(value);
		}
		value = attributes.getValue("maxY");
		if (value != null)
			((DrawingMLCTXYAdjustHandle) this.object).maxY = DrawingMLSTAdjCoordinate.parse(value);
	}

    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        if (name.equals("pos")) {
            if (!this.posAdded) {
                handler = new AdjPoint2DHandler(getContext());
                handler.setParent(this);

                this.posAdded = true;
            }
        }
        // Null for any tag other than pos, and for a repeated pos.
        return handler;
    }

    public final void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // Assumes the child is the AdjPoint2DHandler created above, so its object casts to an
        // adjusted point.
        if (name.equals("pos")) {
            ((DrawingMLCTXYAdjustHandle) this.object).pos = ((DrawingMLCTAdjPoint2D) child.getObject());
        }
    }
}
