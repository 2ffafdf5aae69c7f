/*
 * Gives every timing tree node typed access to its cTn child. The getter casts whatever child is
 * stored under that name, and the setter stores under the same name, so the two must agree on
 * "cTn".
 */
package com.tf.show.doc.anim;

/**
 * A node of the timing tree: a time container, a behaviour or a media node. Its timing is held by
 * its common time node data.
 */
public abstract class ShowTimeNode extends DocElement {

    public ShowTimeNode(String namespace) {
        super(namespace);
    }

    /**
     * Returns the common time node data (cTn) of this node.
     */
    public CTTLCommonTimeNodeData getTimeNodeData() {
        // Throws ClassCastException if the child stored as cTn is some other element type.
        return (CTTLCommonTimeNodeData) getChildNode("cTn");
    }

    /**
     * Replaces the common time node data of this node.
     */
    public void setTimeNodeData(CTTLCommonTimeNodeData timeNodeData) {
        setChildNode("cTn", timeNodeData);
    }
}
