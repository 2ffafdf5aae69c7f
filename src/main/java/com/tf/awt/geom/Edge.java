/*
 * A singly linked node that ties a curve into a chain; only the curve is fixed, while type,
 * position and next stay writable so the chain can be relinked after construction.
 */
package com.tf.awt.geom;

/**
 * A link of an outline chain: a curve, the kind of chain end it starts (1 or -1), its position in
 * the scan order and the next edge of the chain.
 */
final class Edge {

    final Curve curve;

    int type;

    int position;

    Edge next;

    Edge(Curve curve, int type, int position) {
        this.curve = curve;
        this.type = type;
        this.position = position;
    }

    /** @return the x where the edge starts */
    final double getValue() {
        return curve.x1;
    }
}
