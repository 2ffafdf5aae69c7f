/*
 * Holds one chain of edges from head to tail in a linked list of chain ends, where type tells
 * which end leads. link joins two ends of opposite type by appending the trailing chain to the
 * leading one. When this end's next is the other end, the joined chain's head is returned.
 * Otherwise the joined chain is spliced into a neighbouring chain and null is returned.
 */
package com.tf.awt.geom;

final class ChainEnd {
    Edge head;
    Edge tail;
    ChainEnd next;
    
    int type;
    
    public ChainEnd(Edge edge, ChainEnd next) {
        this.head = edge;
        this.tail = edge;
        this.next = next;
        this.type = edge.type;
    }
    
    /**
     * Type 1 reports the tail's value, and any other type reports the head's.
     */
    public final double getValue() {
        return this.type == 1 ? this.tail.getValue() : this.head.getValue();
    }
    
    public final Edge link(ChainEnd other) {
        ChainEnd leading;
        ChainEnd trailing;
        Object result;
        // Type 0 marks an end already consumed by link.
        if (this.type == 0 || other.type == 0)
            throw new InternalError("ChainEnd linked more than once!");
        if (this.type == other.type)
            throw new InternalError("Linking chains of the same type!");
        if (this.type == 1) {
            trailing = other;
            leading = this;
        } else {
            trailing = this;
            leading = other;
        }
        // Both ends are marked consumed before any splicing.
        this.type = 0;
        other.type = 0;
        leading.tail.next = trailing.head;
        leading.tail = trailing.tail;
        if (this.next == other) {
            result = leading.head;
        } else {
            ChainEnd trailingNext = trailing.next;
            ChainEnd leadingNext = leading.next;
            trailingNext.next = leadingNext;
            leadingNext.next = trailingNext;
            // The joined chain goes in front of trailingNext's edges when its head has the lower
            // position, and otherwise after leadingNext's edges.
            if (leading.head.position < trailingNext.head.position) {
                leading.tail.next = trailingNext.head;
                trailingNext.head = leading.head;
            } else {
                leadingNext.tail.next = leading.head;
                leadingNext.tail = leading.tail;
            }
            result = null;
        }
        return (Edge)result;
    }
}
