package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideShowSettings.SlideListChoice;

import org.xml.sax.Attributes;

/**
 * Handles the showPr or htmlPubPr element to set the slide show settings's slide list choice
 * to 'Slide Range'.
 */
final class ShowPropertiesSlideRangeHandler extends ElementHandler {
    
    ShowPropertiesSlideRangeHandler(final PptxSlideHandler context) {
        super(context, new String[] { "showPr", "htmlPubPr" });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        final SlideShowSettings settings = context.slideShowSettings;
        if (settings != null) {
            settings.setSlideListChoice(SlideListChoice.SLIDE_RANGE);
            // A missing st or end attribute makes Integer.valueOf throw NumberFormatException.
            settings.setSlideListRangeStart(Integer.valueOf(attributes.getValue("st")));
            settings.setSlideListRangeEnd(Integer.valueOf(attributes.getValue("end")));
        }
    }
}
