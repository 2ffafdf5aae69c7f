/*
 * Pairs a set behaviour's common behaviour data with the value it sets; both are child elements,
 * not attributes, so they go through the child-node store.
 */
package com.tf.show.doc.anim;

/**
 * A set behaviour: sets an attribute to a value.
 */
public class CTTLSetBehavior extends ShowAnimationNode {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLAnimVariant")
    private static final String TO = "to";

    public CTTLSetBehavior(String namespace) {
        super(namespace);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }

    /**
     * Reads the CTTLAnimVariant child under "to", which holds the value the behaviour sets.
     */
    public CTTLAnimVariant getTo() {
        return (CTTLAnimVariant) getChildNode(TO);
    }

    public void setTo(CTTLAnimVariant element) {
        setChildNode(TO, element);
    }
}
