/*
 * Stores the timing data of an exclusive container as a CTTLCommonTimeNodeData child under "cTn".
 */
package com.tf.show.doc.anim;

/**
 * A time container (excl) whose children run one at a time.
 */
public class CTTLTimeNodeExclusive extends ShowTimeContainerNode {

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    private static final String C_TN = "cTn";

    public CTTLTimeNodeExclusive(String namespace) {
        super(namespace);
    }

    /**
     * Code that asks any container for its timing reads it from this cTn child.
     */
    public CTTLCommonTimeNodeData getTimeNodeData() {
        return (CTTLCommonTimeNodeData) getChildNode(C_TN);
    }

    public void setTimeNodeData(CTTLCommonTimeNodeData element) {
        setChildNode(C_TN, element);
    }
}
