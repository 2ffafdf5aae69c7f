/*
 * Parses the id and idx attributes of a connection reference element into a new
 * DrawingMLCTConnection.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

public final class ConnectionHandler extends DrawingMLTagHandler {

	public ConnectionHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTConnection();

        // A missing attribute leaves its field at the default. id is parsed with
        // DrawingMLSTDrawingElementId.parse.
        if (attrs.getValue("id") != null) {
            ((DrawingMLCTConnection) object).id = DrawingMLSTDrawingElementId.parse(attrs.getValue("id"));
        }
        // idx goes through Integer.parseInt, so a non-integer value throws NumberFormatException.
        if (attrs.getValue("idx") != null) {
            ((DrawingMLCTConnection) object).idx = Integer.parseInt(attrs.getValue("idx"));
        }
    }
}
