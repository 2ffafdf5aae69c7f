/*
 * Describes a sequence container. Its attributes are a Boolean concurrent flag, a String previous
 * action and an STTLNextActionType next action. Its children are the common timing data under cTn
 * and two CTTLTimeConditionList children, for the previous and next conditions.
 */
package com.tf.show.doc.anim;

/**
 * A sequence time container (seq): its children run one after another.
 */
public class CTTLTimeNodeSequence extends ShowTimeContainerNode {

    @Information("java.lang.Boolean")
    private static final String CONCURRENT = "concurrent";

    @Information("java.lang.String")
    private static final String PREV_AC = "prevAc";

    @Information("com.tf.show.doc.anim.STTLNextActionType")
    private static final String NEXT_AC = "nextAc";

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    private static final String C_TN = "cTn";

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    private static final String PREV_COND_LST = "prevCondLst";

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    private static final String NEXT_COND_LST = "nextCondLst";

    public CTTLTimeNodeSequence(String namespace) {
        super(namespace);
    }

    public void setConcurrent(Boolean value) {
        setAttributeValue(CONCURRENT, value);
    }

    /**
     * Stores the enum constant itself; its toString gives the XML token, so SEEK writes as "seek".
     */
    public void setNextAction(STTLNextActionType value) {
        setAttributeValue(NEXT_AC, value);
    }

    /**
     * Returns the cTn child holding this sequence's own timing.
     */
    public CTTLCommonTimeNodeData getTimeNodeData() {
        return (CTTLCommonTimeNodeData) getChildNode(C_TN);
    }

    public void setTimeNodeData(CTTLCommonTimeNodeData element) {
        setChildNode(C_TN, element);
    }
}
