/*
 * Turns SmartArt mode on for the duration of its element. When a name attribute is present, it
 * makes a PresLayoutKey from name and styleLbl the context's current point.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class StyleLabelHandler extends ElementHandler {

    StyleLabelHandler(PptxSlideHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        context.setSmartArtMode(true);
        String key = attrs.getValue("name");
        String layout = attrs.getValue("styleLbl");
        if( key != null) {
            // A missing styleLbl becomes an empty string so the key is still built; without name,
            // currentPoint keeps its previous value.
            if(layout == null) {
                layout = "";
            }
            context.currentPoint = new PresLayoutKey(context, key, layout);
        }
    }

    @Override
    public final void onEnd(String name) {
        context.setSmartArtMode(false);
    }
}
