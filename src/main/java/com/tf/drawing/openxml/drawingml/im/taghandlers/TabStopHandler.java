/*
 * Reads one tab stop element into a tab-stop model, parsing pos as a 32-bit coordinate and keeping
 * algn as the raw attribute string; an absent attribute leaves that field at the model default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

import org.xml.sax.Attributes;

public final class TabStopHandler
        extends DrawingMLTagHandler {
    public TabStopHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTextTabStop();
        // Each attribute is looked up twice, once for the null check and once for the value.
        if (attributes.getValue("pos") != null) {
            ((DrawingMLCTTextTabStop) this.object).pos = DrawingMLSTCoordinate32.parse(attributes.getValue("pos"));
        }
        // The alignment is not validated here; whatever string the attribute holds is stored.
        if (attributes.getValue("algn") != null) {
            ((DrawingMLCTTextTabStop) this.object).algn = attributes.getValue("algn");
        }
    }
}
