package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.openxml.vml.im.types.CT_Shape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the VML shape element.
 */
final class ShapeTagHandler extends ShapeElementHandler {
    
    /**
     * Instantiates a new shape tag handler.
     * 
     * @param importer the importer
     */
    private ShapeTagHandler(VmlShapeParser importer) {
        super(importer);
        this.importer = importer;
    }
    
    /**
     * Instantiates a new shape tag handler.
     * 
     * @param importer the importer
     * @param marker only distinguishes this package-visible constructor
     */
    ShapeTagHandler(VmlShapeParser importer, byte marker) {
        this(importer);
    }
    
    /** The importer. */
    final VmlShapeParser importer;

    @Override
    public final void startElement(String nsURI, Attributes attrs) throws SAXException {
        // The shape is created and made current before the superclass handler runs, so the
        // inherited attribute handling applies to this new shape.
        final int type = CT_Shape.parseType(attrs);
        
        importer.curShape = importer.newShape(type);
        
        super.startElement(nsURI, attrs);
    }
    
}
