/*
 * Picks a renderer for each shape model: a GroupShape gets a GroupShapeRenderer that is given this
 * factory, any other model gets a PdfCanvasShapeRenderer, and null yields null. The static create
 * lazily makes one shared instance and routes every call through it.
 */
package com.lordedor.android.pdf;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeViewFactory;

public class PdfCanvasShapeRendererFactory extends ShapeViewFactory {
    private static PdfCanvasShapeRendererFactory instance;
    
    @Override
    public final ShapeRenderer createView(IShape model) {
        if (model != null) {
            if (model instanceof GroupShape) {
                return new GroupShapeRenderer((GroupShape)model, this);
            }
            return new PdfCanvasShapeRenderer(model);
        }
        return null;
    }
    
    public static ShapeRenderer create(IShape shape) {
        if (instance == null) {
            instance = new PdfCanvasShapeRendererFactory();
        }
        return instance.createView(shape);
    }
    
}
