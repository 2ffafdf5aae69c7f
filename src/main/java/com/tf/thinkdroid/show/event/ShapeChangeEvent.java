/*
 * Event for a change to one shape: a type code plus the shape's container and a one-shape range.
 */
package com.tf.thinkdroid.show.event;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;

import java.util.EventObject;

public class ShapeChangeEvent extends EventObject
{

    public int type;

    public DrawingContext container;

    private ShapeRange shapes;

    public ShapeChangeEvent(Object source, IShape shape, int nType) {
        super(source);
        // With a null shape, container and shapes stay null and only the type is set.
        if (shape != null){
            container = shape.getContainer();
            shapes = new ShapeRange();
            shapes.addShape(shape);
        }
        this.type = nType;
    }

}
