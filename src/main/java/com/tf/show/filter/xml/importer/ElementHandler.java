/*
 * Base class for the element handlers in this package: it keeps the shared PptxSlideHandler as
 * context, passes the element path up, and ignores character data by default.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.XmlElementHandler;

public class ElementHandler extends XmlElementHandler {
    PptxSlideHandler context;

    public void characters(char[] ch, int start, int length) {
    }

    public ElementHandler(PptxSlideHandler context, String[] path) {
        super(path);
        this.context = context;
    }

    protected final PptxHandler getHandler() {
        return context.pptxHandler;
    }
}
