package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Opens the sldMasterIdLst element, but performs no action.
 */
final class PresentationNoOpHandler extends ElementHandler {
    
    PresentationNoOpHandler(final PptxSlideHandler context) {
        // Registers presentation with empty callbacks so the element is accepted without side
        // effects.
        super(context, new String[] { "presentation" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        // nothing.
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(final String localName) {
        // nothing.
    }
}
