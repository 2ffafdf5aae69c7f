package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * SmartArt mode stays on from start to end of this element. A point key is made only when name is
 * present, and a missing styleLbl becomes "".
 */
final class StyleLabelHandler extends ElementHandler {

    StyleLabelHandler(PptxSlideHandler handler0) {
        super(handler0, new String[0]);
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        handler0.setSmartArtMode(true);
        String key = attrs.getValue("name");
        String layout = attrs.getValue("styleLbl");
        if( key != null) {
            if(layout == null) {
                layout = "";
            }
            handler0.currentPoint = new PresLayoutKey(handler0, key, layout);
        }
    }

    @Override
    public final void onEnd(String name) {
        handler0.setSmartArtMode(false);
    }
}
