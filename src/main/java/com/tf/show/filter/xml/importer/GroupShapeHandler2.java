/*
 * Handles group-shape and shape-tree elements. onStart asks the shared context to create a shape
 * with 75. onEnd builds any SmartArt content, copies the shape type into the blip format, tags the
 * shape kind 75, applies the nested flag and then clears the current shape.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

final class GroupShapeHandler2 extends ElementHandler {
    GroupShapeHandler2(PptxSlideHandler context) {
        super(context, new String[] { "grpSp", "spTree" });
    }

    @Override
    public final void onStart(String name, Attributes attributes) {
        context.createShape(75);
    }

    @Override
    public final void onEnd(String name) {
        PptxSlideHandler context = this.context;
        context.buildSmartArtShape();
        IShape shape = context.currentShape();
        int shapeType = shape.getShapeType();

        // Only shape types above 1 are copied into the blip's secondary key; types 0 and 1 leave
        // the blip format untouched.
        if (1 < shapeType) {
            BlipFormat blipFormat = shape.getBlipFormat();
            blipFormat.setIntProperty(BlipFormat.intKeySecondary, shapeType);
            shape.setBlipFormat(blipFormat);
        }

        shape.setIntProperty(IShape.SHAPE_KIND, 75);
        // nestedFlag is shared context state; it is reset here so it affects only this one group.
        if (this.context.nestedFlag) {
            shape.setInkType(true);
            this.context.nestedFlag = false;
        }
        this.context.clearCurrentShape();
    }
}
