/*
 * Registers the showPr element path and adds no behaviour beyond ElementHandler.
 */
package com.tf.show.filter.xml.importer;

final class ShowPrHandler3 extends ElementHandler {
    ShowPrHandler3(PptxSlideHandler context) {
        super(context, new String[] { "showPr" });
    }
}
