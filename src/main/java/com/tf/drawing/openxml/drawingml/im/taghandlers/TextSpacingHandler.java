/*
 * Parses a text spacing element whose value is either a percentage (spcPct) or a point size
 * (spcPts). getNewHandler creates the matching child parser, and notifyElementEnd stores the
 * child's result in the spacing model's single object field before passing the event on to the
 * base handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class TextSpacingHandler
        extends DrawingMLTagHandler {
    /**
     * Each flag lets its kind of child be parsed once, so a repeat of the same tag gets null.
     */
    private boolean percentAdded = false;

    private boolean pointsAdded = false;

    public TextSpacingHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTextSpacing();
    }

    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        // The two flags are independent, so one percent child and one points child can both be
        // parsed.
        if (name.equals("spcPct")) {
            if (!this.percentAdded) {
                handler = new SpacingPercentHandler(getContext());
                handler.setParent(this);
                this.percentAdded = true;
            }
        } else if (name.equals("spcPts")) {
            if (!this.pointsAdded) {
                handler = new TextSpacingPointHandler(getContext());
                handler.setParent(this);
                this.pointsAdded = true;
            }
        }
        return handler;
    }

    public final void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // Both branches write the same field, so if both children appear, the one that ends last
        // wins; for example, spcPct followed by spcPts leaves a point value.
        if (name.equals("spcPct")) {
            ((DrawingMLCTTextSpacing) this.object).object = ((DrawingMLCTTextSpacingPercent) child.getObject());
        } else if (name.equals("spcPts")) {
            ((DrawingMLCTTextSpacing) this.object).object = ((DrawingMLCTTextSpacingPoint) child.getObject());
        }
        // Of the handlers here, only this one forwards the end event to the base class.
        super.notifyElementEnd(name, child);
    }
}
