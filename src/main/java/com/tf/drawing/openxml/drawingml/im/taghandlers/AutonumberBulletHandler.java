/*
 * Turns an autonumber bullet element into a DrawingMLCTTextAutonumberBullet. The type attribute is
 * kept as raw text and startAt is parsed into its simple type, and an absent attribute leaves its
 * model field at its default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

import org.xml.sax.Attributes;

public final class AutonumberBulletHandler extends DrawingMLTagHandler {

    public AutonumberBulletHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        // The model is created before any attribute is read, and attributes must be non-null here
        // because each getValue call dereferences it.
        this.object = new DrawingMLCTTextAutonumberBullet();
        
        if (attributes.getValue("type") != null)
            ((DrawingMLCTTextAutonumberBullet) this.object).type = attributes.getValue("type");
        if (attributes.getValue("startAt") != null)
            ((DrawingMLCTTextAutonumberBullet) this.object).startAt = DrawingMLSTTextBulletStartAtNum.parse(attributes.getValue("startAt"));

    }

}
