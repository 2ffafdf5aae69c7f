package com.tf.show.filter.xml.importer;

final class PresentationPrHandler extends ElementHandler {
    /**
     * @param reader the pptx reader
     */
    PresentationPrHandler(PptxSlideHandler reader) {
        // Handles the prnPr element with the default behaviour only.
        super(reader, new String[] {"presentationPr"});
    }
}
