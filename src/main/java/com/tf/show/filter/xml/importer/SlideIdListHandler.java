/*
 * Records each sldId entry of the presentation's slide list in the shared handler context. The
 * slide id is appended to slideIds in document order. The id is mapped to its r:id, and the id and
 * the resolved slide part URI are mapped to each other.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Writes ids of slides to the handler.
 */
final class SlideIdListHandler extends ElementHandler {
    
    SlideIdListHandler(PptxSlideHandler context) {
        super(context, new String[] { "sldIdLst" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        final String relId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        final String id = attributes.getValue("", "id");
        final PptxSlideHandler slideHandler = this.context;
        // The list keeps order and duplicates. In the maps below, a repeated id or URI overwrites
        // the earlier entry.
        context.slideIds.add(id);
        context.slideRelIds.put(id, relId);
        
        final PptxHandler pptxHandler = context.pptxHandler;
        final URI masterRelUri = OoxmlConstants.SLIDE_RELATIONSHIP;
        final ContentType slideType = OoxmlConstants.SLIDE_CONTENT_TYPE;
        
        // The relationship id is resolved to the slide part's URI through the package handler.
        final URI relUri = pptxHandler.getRelationshipUri(relId);
                
        // relationNames maps URI to id, and layoutRelIds maps id to URI, so either can be looked
        // up from the other.
        context.relationNames.put(relUri, id);
        context.layoutRelIds.put(id, relUri);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
    }
}
