package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class SlideContainerHandler extends ElementHandler {

    SlideContainerHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"sld", "sldLayout", "sldMaster"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        handler0.skipContent = true;
    }

    @Override
    public final void onEnd(String name) {
        handler0.skipContent = false;
        handler0.inGroupFlag = false;
        handler0.pendingFill = false;
    }
}
