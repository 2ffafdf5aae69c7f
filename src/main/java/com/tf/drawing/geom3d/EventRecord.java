/*
 * Holds a mutable event made of an integer type and three Node2 references. The generator takes
 * one from a WorkspaceHolder, fills it through set, and reads its package-visible fields directly.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.Node2;

public final class EventRecord {
    int type;
    Node2 first;
    Node2 second;
    Node2 third;

    public EventRecord() {
        this(-1, null, null, null);
    }

    public EventRecord(int type) {
        this(5, null, null, null);
    }

    private EventRecord(int type, Node2 first, Node2 second, Node2 third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void set(int type, Node2 first, Node2 second, Node2 third) {
        this.type = 1;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
