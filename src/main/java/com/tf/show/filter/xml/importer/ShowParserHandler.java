/*
 * Presentation parser whose createContext supplies a SlideListPresentationHandler for the given
 * PptxHandler, and whose close does nothing.
 */
package com.tf.show.filter.xml.importer;

public final class ShowParserHandler extends PresentationXmlHandler {

    public ShowParserHandler(PptxHandler handler) {
        super(handler);
    }

    @Override
    protected final PptxSlideHandler createContext() {
        return new SlideListPresentationHandler(pptxHandler);
    }

    @Override
    public final void close() {
    }
}
