/*
 * Reads a placeholder description (the type, sz, idx and orient attributes) for the shape
 * currently being built. It stores the result as a PlaceholderProperty in the shape's
 * ShowClientData, creating that client data when none is defined. If the context has no text
 * document yet and the shape type is not 75, it also creates one and sets its text type from the
 * placeholder type and size.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShapePlaceholders;

import org.xml.sax.Attributes;

final class PlaceholderHandler extends ElementHandler {
    PlaceholderHandler(PptxSlideHandler context) {
        super(context, new String[] { "nvPr" });
    }

    @Override
    public final void onStart(String name, Attributes attributes) {
        String typeString = attributes.getValue("type");
        String sizeString = attributes.getValue("sz");
        String idString = attributes.getValue("idx");
        String orientString = attributes.getValue("orient");

        // PlaceholderParser supplies defaults for missing or unknown values: type 9 and size 0.
        int type = PlaceholderParser.placeholderTypeToInt(typeString);
        int size = PlaceholderParser.placeholderSizeToInt(sizeString);
        // Only the exact value "vert" gives 1; a missing or any other orient value gives 0.
        int orient = (orientString != null && orientString.equals("vert")) ? 1 : 0;
        int id;
        // A missing idx gives id 0, while an idx that is present but not a valid int (for example
        // "x" or a value too large for int) leaves id at -3.
        if (idString != null) {
            id = -3;
            try {
                id = Integer.valueOf(idString);
            } catch (Throwable throwable) {
            }
        } else {
            id = 0;
        }
        // The cast requires the current shape to be a DefaultShape; the shared context must have
        // created it before nvPr is reached.
        DefaultShape shape = (DefaultShape) context.currentShape();
        PlaceholderProperty phProp = new PlaceholderProperty(type, size, id, orient);

        // Existing client data keeps its other contents and only has phProp replaced.
        if (shape.isDefined(IShape.CLIENT_DATA)) {
            ((ShowClientData) shape.getClientData()).phProp = phProp;
        } else {
            shape.setClientData(new ShowClientData(phProp));
        }
        int shapeType = shape.getShapeType();
        // Shape type 75 is the value GroupShapeHandler2 passes to createShape, so such shapes get
        // no text document here.
        if (!context.hasTextDocument() && shapeType != 75) {
            DefaultStyledDocument document = context.createTextDocument(false);
            int txType = ShapePlaceholders.mapToLayoutType(type, size);
            // A body placeholder (type 2) at quarter size (2) overrides the layout mapping by idx:
            // for example, type="body" sz="quarter" idx="4" gives type 2, size 2, id 4 and txType
            // 7, and idx 3 gives 1; other ids keep the mapped value.
            if (type == 2 && size == 2) {
                if (id == 3) {
                    txType = 1;
                } else if (id == 4) {
                    txType = 7;
                }
            }
            document.txType = txType;
        }
    }
}
