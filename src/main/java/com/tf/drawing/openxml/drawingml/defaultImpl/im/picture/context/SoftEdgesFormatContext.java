/*
 * Holds a soft-edge radius, starting at 0, and copies it for clone. A null radius becomes 0 in the
 * copy, and softEdgeFormat is never carried over.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.SoftEdgesFormat;

import java.io.Serializable;

public class SoftEdgesFormatContext implements Serializable, Cloneable {

    private static final long serialVersionUID = 3275309948698427236L;
    public Long radius = 0L;
    SoftEdgesFormat softEdgeFormat;

    public final SoftEdgesFormatContext copy() {
        SoftEdgesFormatContext c = new SoftEdgesFormatContext();
        if (radius != null) {
            c.radius = radius;
        }
        return c;
    }

    @Override
    public Object clone() {
        return copy();
    }

}
