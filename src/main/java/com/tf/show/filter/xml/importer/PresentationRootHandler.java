/*
 * Drives the loading of the presentation root part. On the start tag it loads the theme, records
 * the base URI and document-level attributes on the ShowDoc, and parses the view properties, table
 * styles and comment authors parts. On the end tag it parses presentation properties, loads the
 * slides, parses slide relations that no slide id refers to, and finishes every master and then
 * every layout. Progress is reported through notifyEvent with codes 2, 3 and 4, or 10 when the
 * slides fail to load.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.ContentType;
import com.tf.show.ShowConfig;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

import java.net.URI;
import java.util.ArrayList;
import java.util.Set;

import org.xml.sax.Attributes;

class PresentationRootHandler extends ElementHandler {

    /**
     * @param _reader the pptx reader
     */
    PresentationRootHandler(PptxSlideHandler _reader) {
        super(_reader, null);
    }

    /* (non-Javadoc)
     * @see com.tf.show.filter.xml.importer.ElementHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(final String localName, final Attributes atts) {
        // The presentation's theme is loaded before its related URI is read below.
        getHandler().loadDrawingPart(OoxmlConstants.THEME_RELATIONSHIP, OoxmlConstants.THEME_CONTENT_TYPE);
        
        final PptxHandler thePptxReader = getHandler();
        
        final URI uri = OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP;
        final ContentType cType = OoxmlConstants.PRESENTATION_MAIN_CONTENT_TYPE;
        
        URI relatedUri = thePptxReader.getRelatedUri(uri);
        
        final ShowDoc doc = this.context.pptxHandler.doc;
        // Parts parsed later resolve against this base URI, so it is set before any of them.
        doc.baseUri = relatedUri;
        
        String attributeValue = atts.getValue("firstSlideNum");
        if (attributeValue != null) {
            // A non-numeric firstSlideNum throws NumberFormatException out of startElement.
            getHandler().doc.getPageSetup()._nFirstSlideNumber = new Integer(attributeValue);
        }
        
        attributeValue = atts.getValue("showSpecialPlsOnTitleSld");
        if (attributeValue != null) {
            // Only "0" sets the flag; any other value leaves it as it was, and nothing here sets
            // it to false.
            if (attributeValue.equals("0")) {
                doc.hideSpecialPlaceholdersOnTitle = true;
            }
        }

        attributeValue = atts.getValue("rtl");
        if (attributeValue != null) {
            // When present, "1" or "true" means right to left and any other value means false; an
            // absent attribute leaves the field unchanged.
            doc.rightToLeft = attributeValue.equals("1") || attributeValue.equals("true");
        }

        // View properties, table styles and comment authors are parsed on the start tag, before any
        // child elements.
        getHandler().parsePart(OoxmlConstants.VIEW_PROPS_RELATIONSHIP, OoxmlConstants.VIEW_PROPS_CONTENT_TYPE);
        getHandler().parsePart(OoxmlConstants.TABLE_STYLES_RELATIONSHIP, OoxmlConstants.TABLE_STYLES_CONTENT_TYPE);
        getHandler().parsePart(OoxmlConstants.COMMENT_AUTHORS_RELATIONSHIP, OoxmlConstants.COMMENT_AUTHORS_CONTENT_TYPE);
    }

    @Override
    public void endElement(String localName) {
        // The part has been officially loaded...
        getHandler().notifyEvent(2);
        // Next step..
        getHandler().parsePart(OoxmlConstants.PRES_PROPS_RELATIONSHIP, OoxmlConstants.PRES_PROPS_CONTENT_TYPE);
        
        // The result of loadSlides decides event 3, the orphan slide pass and event 4, and, when
        // false, the error thrown at the end.
        final boolean slidesLoaded = this.context.loadSlides();
        if(slidesLoaded) {
            getHandler().notifyEvent(3);
        }
        
        final ShowDoc doc = this.context.pptxHandler.doc;
        
        if(slidesLoaded) {
            
            this.context.flushExternalLinks();
            
            final URI uri = OoxmlConstants.SLIDE_RELATIONSHIP;
            final ContentType cType = OoxmlConstants.SLIDE_CONTENT_TYPE;
            
            // orphan slides: relations that no slide id refers to.
            for (URI unusedKey : (Set<URI>) this.context.unusedRelations.keySet()) {
                
                // Relations whose URI is a key of relationIdByUri are already used by a slide id
                // and are skipped.
                if(!this.context.relationIdByUri.containsKey(unusedKey)) {
                    
                    final RelEntry value = (RelEntry) this.context.unusedRelations.get(unusedKey);
                    final String partId = value.partName;
                    final URI target = value.target;
                
                    // The target is pushed for the duration of the slide parse and popped after
                    // it; the isEmpty check keeps pop from running on an empty stack.
                    this.context.pptxHandler.uriStack.push(target);
                    this.context.pptxHandler.parsePart(partId, uri, cType);
                            
                    if (!this.context.pptxHandler.uriStack.isEmpty()) {
                        this.context.pptxHandler.uriStack.pop();
                    }
                }
            }
        } else {
            getHandler().notifyEvent(10);
        }
        
        // Masters and layouts are finished whether or not the slides loaded, masters before
        // layouts.
        final ArrayList<Master> masters = doc.getMasters();
        
        for(Master nextMaster : masters) {
            nextMaster.finishLoading();
        }
        
        final ArrayList<Layout> layouts = doc.getLayouts();
        
        for(Layout nextLayout : layouts) {
            nextLayout.finishLoading();
        }
        
        if(slidesLoaded) {
            getHandler().notifyEvent(4);
        }
        
        if (ShowConfig.debug) {
            TFLog.info(TFLog.Category.SHOW, " parse end !!! showDoc is : " + doc);
        }

        // A failed slide load surfaces only after masters and layouts are finished, as a thrown
        // OutOfMemoryError, which callers catching Exception do not catch.
        if (!slidesLoaded) {
            throw new OutOfMemoryError();
        }
    }
}
