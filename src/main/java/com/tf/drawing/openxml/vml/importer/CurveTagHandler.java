/*
 * Starts a curve element: a new shape with type code 0 becomes the parser's current shape before
 * the inherited start logic, which stacks that shape and applies the element's common attributes
 * to it.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This handler supports the "curve" element.
 */
final class CurveTagHandler extends ShapeElementHandler {

    final VmlShapeParser parser;
    
    /**
     * Sole constructor.
     */
    CurveTagHandler(final VmlShapeParser parser) {
        super(parser);
        this.parser = parser;
    }

    @Override
    public final void startElement(final String namespaceURI, final Attributes atts)
            throws SAXException {
        parser.curShape = parser.newShape(0);
        super.startElement(namespaceURI, atts);
    }
}
