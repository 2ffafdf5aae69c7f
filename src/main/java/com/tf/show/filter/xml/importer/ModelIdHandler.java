/*
 * Tracks the model id of the element being read: startElement stores the modelId attribute in
 * context.currentLayoutId and endElement sets it back to null. While it is set, PresLayoutHandler
 * files presName and style labels under that id in pointsByModelId.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class ModelIdHandler extends ElementHandler {
    /**
     * Constructs a ModelIdHandler.
     * 
     * @param reader the pptx reader
     */
    ModelIdHandler(PptxSlideHandler reader) {
        super(reader, new String[0]);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.ElementHandler#startElement(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(String localName, Attributes atts) {
        String aID = atts.getValue("modelId");

        // Without the attribute the id already held on the context stays in place until an end tag
        // clears it.
        if (aID != null) {
            context.currentLayoutId = aID;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.ElementHandler#endElement(java.lang.String)
     */
    @Override
    public final void endElement(String localName) {
        context.currentLayoutId = null;
    }
}
