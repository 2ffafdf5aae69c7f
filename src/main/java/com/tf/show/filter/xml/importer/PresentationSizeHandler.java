/*
 * Reads cx and cy from its element and sets the page setup's _bOtherViewsPortrait when height is
 * at least width; a square such as 100 by 100 counts as portrait.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class PresentationSizeHandler extends ElementHandler {

    PresentationSizeHandler(PptxSlideHandler context) {
        super(context, new String[]{"presentation"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        long cx = new Long(attrs.getValue("cx"));
        long cy = new Long(attrs.getValue("cy"));
        boolean isPortrait = cy >= cx;
        context.pptxHandler.doc.getPageSetup()._bOtherViewsPortrait = isPortrait;
    }
}
