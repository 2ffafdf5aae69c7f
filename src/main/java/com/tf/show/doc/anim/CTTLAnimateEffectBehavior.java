/*
 * Models one effect behaviour as a node whose plain values (transition, filter, property list) are
 * kept as attributes and whose structured parts (common behaviour data, progress) are kept as
 * child nodes, all through the inherited get and set methods keyed by the constants below. Each
 * getter casts what is stored under its key to the type its annotation names, so storing another
 * type under a key makes that getter throw ClassCastException.
 */
package com.tf.show.doc.anim;

/**
 * An effect animation (animEffect): a filter that shows or hides the target.
 */
public class CTTLAnimateEffectBehavior extends ShowAnimationNode {

    @Information("com.tf.show.doc.anim.STTLAnimateEffectTransition")
    private static final String TRANSITION = "transition";

    @Information("java.lang.String")
    private static final String FILTER = "filter";

    /**
     * The property list is stored as a raw string, and this class offers only a setter for it.
     */
    @Information("java.lang.String")
    private static final String PR_LST = "prLst";

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLAnimVariant")
    private static final String PROGRESS = "progress";

    public CTTLAnimateEffectBehavior(String namespace) {
        super(namespace);
    }

    public STTLAnimateEffectTransition getTransition() {
        return (STTLAnimateEffectTransition) getAttributeValue(TRANSITION);
    }

    public void setTransition(STTLAnimateEffectTransition value) {
        setAttributeValue(TRANSITION, value);
    }

    public String getFilter() {
        return (String) getAttributeValue(FILTER);
    }

    public void setFilter(String value) {
        setAttributeValue(FILTER, value);
    }

    public void setPropertyList(String value) {
        setAttributeValue(PR_LST, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }

    public CTTLAnimVariant getProgress() {
        return (CTTLAnimVariant) getChildNode(PROGRESS);
    }

    public void setProgress(CTTLAnimVariant element) {
        setChildNode(PROGRESS, element);
    }
}
