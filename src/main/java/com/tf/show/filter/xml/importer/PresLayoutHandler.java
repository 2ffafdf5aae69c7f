package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Stores the presentation name and style label of the element
 * under the current model id.
 */
final class PresLayoutHandler extends ElementHandler {
    /**
     * Constructs a PresLayoutHandler.
     * 
     * @param reader the pptx reader
     */
    PresLayoutHandler(PptxSlideHandler reader) {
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
        // Only elements inside a model-id scope are recorded; ModelIdHandler sets and clears that
        // id.
        if (context.currentLayoutId != null) {
            String value = atts.getValue("presName");
            String str = atts.getValue("presStyleLbl");

            if (value != null) {
                // A missing style label is stored as "" so PresLayoutKey compares labels without
                // null checks.
                if (str == null) {
                    str = "";
                }

                // A later element under the same model id replaces the earlier key.
                context.pointsByModelId.put(context.currentLayoutId, new PresLayoutKey(
                        context, value, str));
            }
        }
    }
}
