/*
 * Creates one blank Master per sldMasterIdLst entry in list order, before any master part is read.
 * Each master part URI is recorded with its r:id in the shared externalLinks map.
 * SlideMasterHandler later walks that map in insertion order, parses earlier masters that are
 * still unread, and picks the document master at the same position as its own URI.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;
import com.tf.show.doc.Master;

import java.net.URI;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;

/**
 * Reads the master ids and relationship ids in the beginning of the presentation
 * to generate blank masters in correct order.
 */
final class SlideMasterIdListHandler extends ElementHandler {
    
    SlideMasterIdListHandler(PptxSlideHandler parent) {
        super(parent, new String[] { "sldMasterIdLst" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        final String relId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        final String id = attributes.getValue("", "id");
        final PptxSlideHandler slideHandler = this.context;
        // A LinkedHashMap keeps insertion order, so a key's position matches the order in which
        // the masters are added below.
        final LinkedHashMap externalLinks = context.externalLinks;
        final PptxHandler pptxHandler = context.pptxHandler;
        final URI presentationURI = OoxmlConstants.SLIDE_MASTER_RELATIONSHIP;
        ContentType slideMasterPartType = OoxmlConstants.SLIDE_MASTER_CONTENT_TYPE;
        final URI relationShipUri = pptxHandler.getRelationshipUri(relId);
        // Re-listing a URI updates its r:id without moving its position, while another Master is
        // still added, so later positions can drift.
        externalLinks.put(relationShipUri, relId);

        final Master master = new Master(context.getShowDoc());

        // Pre-increment makes the first master id 1.
        master.slideId = ++context.masterIdCounter;                
        // Without an id attribute, the Master keeps its default masterID.
        if (id != null) {
            master.masterID = id;
        }
        context.getShowDoc().addSlide(master);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
    }
}
