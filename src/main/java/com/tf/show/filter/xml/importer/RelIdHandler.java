package com.tf.show.filter.xml.importer;

final class RelIdHandler extends ElementHandler {
    /**
     * Constructs a RelIdHandler.
     * 
     * @param reader the pptx reader
     */
    RelIdHandler(PptxSlideHandler reader) {
        // Handles r:id elements with the default behaviour only.
        super(reader, new String[] {"r:id"});
    }
}
