/*
 * Sets the context's skipContent flag when its element starts. On the element's end it clears
 * skipContent, inGroupFlag and pendingFill.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class SlideContainerHandler extends ElementHandler {

    SlideContainerHandler(PptxSlideHandler context) {
        super(context, new String[]{"sld", "sldLayout", "sldMaster"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        context.skipContent = true;
    }

    @Override
    public final void onEnd(String name) {
        // The flags are set to false rather than restored, so any earlier true value is lost after
        // the end.
        context.skipContent = false;
        context.inGroupFlag = false;
        context.pendingFill = false;
    }
}
