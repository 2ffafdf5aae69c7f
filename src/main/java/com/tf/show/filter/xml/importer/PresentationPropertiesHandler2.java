/*
 * Builds the document's slide show settings from a presentationPr element in two steps. The start
 * creates a SlideShowSettings from the flag attributes and parks it on the shared handler context,
 * where child handlers such as the showPr slide list handlers amend it while it is non-null. The
 * end moves the finished settings into the show document and clears the context field.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Handles the presentationPr element to fill the document's slide show settings.
 */
final class PresentationPropertiesHandler2 extends ElementHandler {
    
    PresentationPropertiesHandler2(final PptxSlideHandler context) {
        super(context, new String[] { "presentationPr" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        final SlideShowSettings showSettings = new SlideShowSettings();
        // Absent flags fall back to the defaults passed here: loop and narration default off,
        // while animation and timings default on.
        showSettings.setLoop(ShowAttributeUtil.parseBoolean(attributes.getValue("loop"), false));
        showSettings.setShowNarration(ShowAttributeUtil.parseBoolean(attributes.getValue("showNarration"), false));
        showSettings.setShowAnimation(ShowAttributeUtil.parseBoolean(attributes.getValue("showAnimation"), true));
        showSettings.setUseTiming(ShowAttributeUtil.parseBoolean(attributes.getValue("useTimings"), true));
        context.slideShowSettings = showSettings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(final String localName) {
        final PptxSlideHandler slideHandler = this.context;
        final SlideShowSettings showSettings = context.slideShowSettings;
        
        context.getShowDoc().slideShowSettings = showSettings;
        // Clearing the field makes showPr handlers that check for null do nothing once
        // presentationPr has closed.
        context.slideShowSettings = null;
    }
}
