/*
 * A Point2D that also carries its position in the input point list. Equality against another
 * IndexedPoint compares only that index, so EarClipTriangulator tells vertices apart by input
 * position even when two share coordinates.
 */
package com.tf.drawing.geom3d;

import java.awt.geom.Point2D;

final class IndexedPoint extends Point2D {
    final EarClipTriangulator owner;
    int index;
    double x;
    double y;

    IndexedPoint(EarClipTriangulator triangulator, int index, double x, double y) {
        this.owner = triangulator;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    @Override
    public final double getX() {
        return this.x;
    }

    @Override
    public final double getY() {
        return this.y;
    }

    @Override
    public final void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean bReturn;

        if (obj instanceof IndexedPoint) {
            IndexedPoint vertex = (IndexedPoint) obj;
            bReturn = this.index == vertex.index;
        } else {
            bReturn = super.equals(obj);
        }
        return bReturn;
    }

    @Override
    public final String toString() {
        return "IndexedPoint2D: " + this.index + "[" + this.x + ", " + this.y + "]";
    }
}
