/*
 * Copies the uniqueId attribute of its element into the context's layoutUrn; a missing attribute
 * makes layoutUrn null.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class UniqueIdHandler extends ElementHandler {

    UniqueIdHandler(PptxSlideHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        String urn = attrs.getValue("uniqueId");
        context.layoutUrn = urn;
    }
}
