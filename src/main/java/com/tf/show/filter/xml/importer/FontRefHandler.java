/*
 * Checks where an element sits inside a table style; onStart does nothing when the parent handler
 * is named fontRef and otherwise just calls logElement.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class FontRefHandler extends TableStyleElementHandler {
    public FontRefHandler(String localName, TableStyleElementHandler parentHandler,
            TableStyleReader reader) {
        super(localName, parentHandler, reader);
    }
    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.TableStyleElementHandler#onStart(org.xml.sax.Attributes)
     */
    @Override
    public final void onStart(Attributes attrs) {
        if (!this.parentHandler.localName.equals("fontRef")) {
            logElement();
        }
    }
}
