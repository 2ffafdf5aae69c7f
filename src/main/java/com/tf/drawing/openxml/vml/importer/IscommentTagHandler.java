/*
 * When an iscomment element starts, marks the parser's current shape as ink type and turns its
 * fill off. The current shape must already be set and must be a DefaultShape, or the cast fails.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.TagHandler;
import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;

/**
 * This handler supports the "iscomment" element.
 */
final class IscommentTagHandler extends TagHandler {
    
    final VmlShapeParser parser;
    
    /**
     * Sole constructor.
     */
    IscommentTagHandler(VmlShapeParser parser) {
        super(new String[] { // Patterns.
                "iscomment" });
        
        this.parser = parser;
    }
    
    @Override
    public final void startElement(final String namespaceURI, final Attributes atts) {
        parser.curShape.setInkType(true);
        ((DefaultShape) parser.curShape).setFillOK(false);
    }
}
