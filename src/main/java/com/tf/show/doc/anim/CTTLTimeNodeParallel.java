/*
 * Stores the timing data of a parallel container as a CTTLCommonTimeNodeData child under "cTn".
 */
package com.tf.show.doc.anim;

/**
 * A time container (par) whose children run together.
 */
public class CTTLTimeNodeParallel extends ShowTimeContainerNode {

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    private static final String C_TN = "cTn";

    public CTTLTimeNodeParallel(String namespace) {
        super(namespace);
    }

    /**
     * Returns the cTn child, the same key the other containers use for their timing.
     */
    public CTTLCommonTimeNodeData getTimeNodeData() {
        return (CTTLCommonTimeNodeData) getChildNode(C_TN);
    }

    public void setTimeNodeData(CTTLCommonTimeNodeData element) {
        setChildNode(C_TN, element);
    }
}
