/*
 * At the start of a presentation element, adds ContextCode.ITEM_4010 to the document's context
 * code set; the add is skipped when the code is already present.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;

import org.xml.sax.Attributes;

final class PresentationHandler5 extends ElementHandler {
    PresentationHandler5(PptxSlideHandler context) {
        super(context, new String[] { "presentation" });
    }

    @Override
    public final void onStart(String name, Attributes attributes) {
        ContextCodeSet codes = context.pptxHandler.doc.getContext();
        if (!codes.contains(ContextCode.ITEM_4010)) {
            codes.add(ContextCode.ITEM_4010);
        }
    }
}
