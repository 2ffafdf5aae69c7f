/*
 * When the presentation element ends, signals event 2, parses the table-styles part, loads the
 * slide list, and then signals event 3.
 */
package com.tf.show.filter.xml.importer;

public final class PresentationStartHandler2 extends PresentationRootHandler {

    PresentationStartHandler2(PptxSlideHandler context) {
        super(context);
    }

    @Override
    public final void endElement(String name) {
        context.pptxHandler.notifyEvent(2);

        context.pptxHandler.parsePart(OoxmlConstants.TABLE_STYLES_RELATIONSHIP, OoxmlConstants.TABLE_STYLES_CONTENT_TYPE);

        // A false result from loadSlides is reported as event 10 and turned into an
        // OutOfMemoryError, so event 3 is not signalled in that case.
        if (!context.loadSlides()) {
            context.pptxHandler.notifyEvent(10);
            throw new OutOfMemoryError();
        }
        context.pptxHandler.notifyEvent(3);
    }
}
