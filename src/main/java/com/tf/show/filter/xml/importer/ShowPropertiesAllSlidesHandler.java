package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideShowSettings.SlideListChoice;

import org.xml.sax.Attributes;

/**
 * Handles the showPr or htmlPubPr element to set the slide show settings's slide list choice
 * to 'All Slides'.
 */
final class ShowPropertiesAllSlidesHandler extends ElementHandler {
    
    ShowPropertiesAllSlidesHandler(final PptxSlideHandler context) {
        super(context, new String[] { "showPr", "htmlPubPr" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        // Without a presentationPr in progress the settings are null and the element is ignored.
        final SlideShowSettings settings = context.slideShowSettings;
        if (settings != null) {
            settings.setSlideListChoice(SlideListChoice.ALL_SLIDES);
        }
    }
}
