package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;
import com.tf.show.doc.Layout;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Handles a master's list of layouts in an initial runtime step, making relationIds explicit to
 * each one and inferring the layoutId.
 */
final class SlideLayoutIdListHandler extends ElementHandler {
    
    SlideLayoutIdListHandler(PptxSlideHandler parent) {
        super(parent, new String[] { "sldLayoutIdLst" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        // Each entry registers its relationship in unusedRelations and creates an empty layout
        // with the next id. The list order fixes the indexes SlideLayoutHandler later looks up.
        final String relId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        final PptxSlideHandler slideHandler = this.slideHandler;
        URI slideLayoutUri = OoxmlConstants.slideLayoutUri;
        ContentType slideLayoutPartType = OoxmlConstants.slideLayoutType;
        final URI uri2 = slideHandler.pptxHandler.getRelationshipUri(relId);

        final URI src = (URI)slideHandler.pptxHandler.uriStack.peek();

        slideHandler.unusedRelations.put(uri2, new RelEntry(slideHandler, relId, src));

        final Layout layout = new Layout(slideHandler.getShowDoc());
        layout.slideId = ++slideHandler.layoutIdCounter;                

        // Set up temporary slide data.
        
        slideHandler.getShowDoc().addSlide(layout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
    }
}
