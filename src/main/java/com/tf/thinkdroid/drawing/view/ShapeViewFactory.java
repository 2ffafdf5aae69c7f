/*
 * Chooses a renderer for a shape: a GroupShape gets a GroupShapeRenderer that is given this
 * factory, any other shape gets a ShapeDrawer, and null gives null.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;

/**
 * This is the factory that creates a shape view component.
 */
public class ShapeViewFactory {

    public ShapeRenderer createView(IShape shape) {
        ShapeRenderer shapeRenderer = null;

        if (shape != null) {
            if (shape instanceof GroupShape) {
                shapeRenderer = new GroupShapeRenderer((GroupShape) shape, this);
            } else {
                shapeRenderer = new ShapeDrawer(shape);
            }
        }

        return shapeRenderer;
    }

    /**
     * Created on the first create call and reused for every later call.
     */
    private static ShapeViewFactory instance;

    public static ShapeRenderer create(IShape shape) {
        if (ShapeViewFactory.instance == null)
            ShapeViewFactory.instance = new ShapeViewFactory();
        return instance.createView(shape);
    }
}
