/*
 * On the non-visual property elements of connectors, graphic frames, groups, pictures and shapes,
 * marks the current shape as not user drawn when the userDrawn attribute does not say otherwise.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

final class UserDrawnHandler extends ElementHandler {
    UserDrawnHandler(PptxSlideHandler context) {
        super(context, new String[] { "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr" });
    }

    @Override
    public final void onStart(String name, Attributes attributes) {
        String userDrawn = attributes.getValue("userDrawn");

        // Only a missing attribute or "0" clears USER_DRAWN; any other value such as "1" leaves it
        // untouched, as do plain slides and a null current shape.
        if (userDrawn == null || userDrawn.equals("0")) {
            if (!context.isPlainSlide()) {
                IShape shape = context.currentShape();
                if (shape != null) {
                    ((DefaultShape) shape).setOwnBooleanProperty(IShape.USER_DRAWN, false);
                }
            }
        }
    }
}
