/*
 * Carries a shape-list change to listeners: the container is the source, plus the shape, its
 * position and a change type (ShapeRange passes 0 on insert, 1 on removal).
 */
package com.tf.drawing;

import java.util.EventObject;

public class ShapeListChangeEvent extends EventObject
{
    public int type;
    public int index;
    public IShape oldShape;

    public ShapeListChangeEvent(ShapeContainer shapeList, IShape shape, int index, int type)
    {
        super(shapeList);
        this.oldShape = shape;
        this.index = index;
        this.type = type;
    }
    
    public String toString() {
        return "<ShapeListChangeEvent shapeList=" + getSource()
            + " oldShape=" + oldShape 
            + " index=" + index
            + " type=" + type
            + ">";
    }
}
