/*
 * Collects the extensions found under a 3D shape element and stores their URIs on the shape's 3D
 * format. On start it gives the shared context a new, empty extension list. On end, only when the
 * enclosing element is sp3d, it wraps each collected extension's uri in a LabelHolder, sets the
 * whole list on the context's Shape3DFormat under Shape3DFormat.shapeObjectKeyD, and clears the
 * context's extension list.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.LabelHolder;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Shape 3D extension handler class.
 *
 */
final class Sp3dExtensionHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public Sp3dExtensionHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Each start replaces the list, so extensions from an earlier 3D element are not carried
        // over.
        getContext().extensions = new DrawingMLEGOfficeArtExtensionList();
    }

    @Override
    public final void endElement(final String uri) {
        // Outside sp3d the method returns before anything is stored, and the context extension
        // list is left in place.
        if (getElementName().equals("sp3d") == false) {
            return;
        }

        Shape3DFormat shape3D = getContext().shape3D;

        // Each extension URI is stored as a label on the 3D format.
        List<LabelHolder> extensions = new ArrayList<LabelHolder>();
        // Each entry in exts is cast to DrawingMLCTOfficeArtExtension, so a different object type
        // there throws ClassCastException.
        for (Object extObj : getContext().extensions.exts) {
        	DrawingMLCTOfficeArtExtension ext = (DrawingMLCTOfficeArtExtension) extObj;
        	new TextBodyProperties();
        	// Each entry gets its own LabelHolder from
        	// TextBodyProperties.createTextBodyStyleCreator(), with the extension's uri as its
        	// label.
        	LabelHolder temp = TextBodyProperties.createTextBodyStyleCreator();
            temp.label = ext.uri;
            extensions.add(temp);
        }
        // The list replaces any value already held under this key, and an empty list is still
        // stored when there are no extensions.
        shape3D.setObjectProperty(Shape3DFormat.shapeObjectKeyD, extensions);

        getContext().extensions = null;
    }
}
