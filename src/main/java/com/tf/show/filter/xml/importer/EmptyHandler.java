package com.tf.show.filter.xml.importer;

/**
 * handles empty element
 * 
 * 
 */
final class EmptyHandler extends ElementHandler {

    /**
     * @param reader the pptx reader
     */
    EmptyHandler(PptxSlideHandler reader) {
        // The null element list passed here makes it a handler that does nothing.
        super(reader, null);
    }
}
