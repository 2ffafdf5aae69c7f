/*
 * Reads tile properties from one element's attributes. tx and ty parse as coordinates, sx and sy
 * as percentages, and flip and algn are stored as raw strings. Each attribute is optional, and an
 * absent one leaves its model field at the default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class TileInfoHandler
        extends DrawingMLTagHandler {
    public TileInfoHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTileInfoProperties();
        // Offsets and scales go through their simple-type parsers; this method does not catch any
        // error they raise on a malformed value.
        if (attributes.getValue("tx") != null) {
            ((DrawingMLCTTileInfoProperties) this.object).tx = DrawingMLSTCoordinate.parse(attributes.getValue("tx"));
        }
        if (attributes.getValue("ty") != null) {
            ((DrawingMLCTTileInfoProperties) this.object).ty = DrawingMLSTCoordinate.parse(attributes.getValue("ty"));
        }
        if (attributes.getValue("sx") != null) {
            ((DrawingMLCTTileInfoProperties) this.object).sx = DrawingMLSTPercentage.parse(attributes.getValue("sx"));
        }
        if (attributes.getValue("sy") != null) {
            ((DrawingMLCTTileInfoProperties) this.object).sy = DrawingMLSTPercentage.parse(attributes.getValue("sy"));
        }
        // Flip and alignment are copied without checking, so any string value is accepted.
        if (attributes.getValue("flip") != null) {
            ((DrawingMLCTTileInfoProperties) this.object).flip = attributes.getValue("flip");
        }
        if (attributes.getValue("algn") != null) {
            ((DrawingMLCTTileInfoProperties) this.object).algn = attributes.getValue("algn");
        }
    }
}
