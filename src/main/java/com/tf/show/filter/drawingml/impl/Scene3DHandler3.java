/*
 * The start of its element puts a new Scene3DFormat in the shared properties, for the rotation
 * handler to fill in. The end attaches it to the target shape under spPr, or to the text body
 * properties under bodyPr. The shared field is then cleared.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

final class Scene3DHandler3 extends BaseDrawingMLHandler {

    public Scene3DHandler3(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        getContext().scene3D = new Scene3DFormat();
    }

    @Override
    public final void endElement(String name) {
        String parent = getElementName();
        Scene3DFormat ormat = getContext().scene3D;
        if (parent.equals("spPr")) {
            getTargetShape().setScene3DFormat(ormat);
        } else if (parent.equals("bodyPr")) {  
        	TextFormat textFormat = getContext().textFormat;
            
        	TextBodyProperties textBodyProperties;
            // Existing body properties are reused when the text format defines them, so earlier
            // body settings survive; otherwise new properties are created and attached.
            if (textFormat.isDefined(TextFormat.objectKey)) {
            	textBodyProperties = textFormat.getBodyProperties();
            } else {
            	textBodyProperties = new TextBodyProperties();
            	textFormat.setBodyProperties(textBodyProperties);
            }
            
            textBodyProperties.setScene3D(ormat);
        }
        // The scene is cleared for every parent, so one read under any other parent is simply
        // dropped.
        getContext().scene3D = null;
    }
}
