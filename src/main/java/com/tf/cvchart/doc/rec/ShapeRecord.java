/*
 * Wraps an IShape. clone gives the copy the result of shape.copy() rather than the same reference,
 * so shape must be set before cloning.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.drawing.IShape;

public final class ShapeRecord extends ChartBaseObject
{
    public IShape shape;

    @Override
    public final Object clone() {
        ShapeRecord rec = new ShapeRecord();
        rec.shape = this.shape.copy();

        return rec;
    }
}
