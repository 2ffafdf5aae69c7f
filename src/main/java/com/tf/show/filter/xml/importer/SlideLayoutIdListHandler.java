/*
 * For each layout entry in a master's sldLayoutIdLst, records the layout part URI with its
 * relationship id and source part in unusedRelations. It also adds a blank Layout with the next
 * layout id to the show document. SlideLayoutHandler later finds a layout's URI by its position
 * among unusedRelations keys and takes the document layout at that position. Entries and layouts
 * are therefore added here in step.
 */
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
        final String relId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        final PptxSlideHandler slideHandler = this.context;
        URI slideLayoutUri = OoxmlConstants.SLIDE_LAYOUT_RELATIONSHIP;
        ContentType slideLayoutPartType = OoxmlConstants.SLIDE_LAYOUT_CONTENT_TYPE;
        // The r:id is resolved against the part currently being parsed.
        final URI uri2 = context.pptxHandler.getRelationshipUri(relId);

        // The top of uriStack is the part holding this list, stored as the entry's source.
        final URI src = (URI)context.pptxHandler.uriStack.peek();

        // Keyed by layout URI, so a layout listed twice keeps one entry but still adds a second
        // blank Layout below.
        context.unusedRelations.put(uri2, new RelEntry(context, relId, src));

        final Layout layout = new Layout(context.getShowDoc());
        // Pre-increment makes the first layout id 1.
        layout.slideId = ++context.layoutIdCounter;                

        // Set up temporary slide data.
        
        context.getShowDoc().addSlide(layout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
    }
}
