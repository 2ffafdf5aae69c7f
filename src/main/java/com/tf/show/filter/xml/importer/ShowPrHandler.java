/*
 * Handles the showPr element: its start tag sets the slide show type in the context's shared
 * settings to PRESENTER, whatever attributes the element carries.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings.ShowType;

import org.xml.sax.Attributes;

final class ShowPrHandler extends ElementHandler {
    /**
     * @param reader the pptx reader
     */
    ShowPrHandler(PptxSlideHandler reader) {
        super(reader, new String[] {"showPr"});
    }
    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.ElementHandler#startElement(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(String localName, Attributes attrs) {
        context.slideShowSettings.setShowType(ShowType.PRESENTER);
    }

}
