package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Handles the presentationPr element to fill the document's slide show settings.
 */
final class PresentationPropertiesHandler2 extends ElementHandler {
    
    PresentationPropertiesHandler2(final PptxSlideHandler slideHandler) {
        super(slideHandler, new String[] { "presentationPr" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        // The defaults apply when an attribute is absent: loop and showNarration default to false,
        // showAnimation and useTimings to true.
        final SlideShowSettings showSettings = new SlideShowSettings();
        showSettings.setLoop(ShowAttributeUtil.parseBoolean(attributes.getValue("loop"), false));
        showSettings.setShowNarration(ShowAttributeUtil.parseBoolean(attributes.getValue("showNarration"), false));
        showSettings.setShowAnimation(ShowAttributeUtil.parseBoolean(attributes.getValue("showAnimation"), true));
        showSettings.setUseTimings(ShowAttributeUtil.parseBoolean(attributes.getValue("useTimings"), true));
        // The settings are kept here so that nested showPr handlers can change them before
        // endElement hands them to the document.
        slideHandler.slideShowSettings = showSettings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(final String localName) {
        final PptxSlideHandler slideHandler = super.slideHandler;
        final SlideShowSettings showSettings = slideHandler.slideShowSettings;
        
        // The document receives the settings, and the shared field is cleared so that
        // show-property handlers outside presentationPr see null and do nothing.
        slideHandler.getShowDoc().slideShowSettings = showSettings;
        slideHandler.slideShowSettings = null;
    }
}
