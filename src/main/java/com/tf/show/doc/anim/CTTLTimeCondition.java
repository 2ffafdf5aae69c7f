/*
 * Describes when a condition fires. The trigger event and the delay are attributes; what sets it
 * off is a child element. The child is either a target element (tgtEl), the id of a time node (tn)
 * or a runtime node (rtn), each stored under its own key.
 */
package com.tf.show.doc.anim;

/**
 * A time condition (cond): a trigger event, a delay and what triggers it.
 */
public class CTTLTimeCondition extends DocElement {

    @Information("com.tf.show.doc.anim.STTLTriggerEvent")
    private static final String EVT = "evt";

    @Information("com.tf.show.doc.anim.AnimTime")
    private static final String DELAY = "delay";

    @Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
    private static final String TGT_EL = "tgtEl";

    @Information("com.tf.show.doc.anim.CTTLTriggerTimeNodeID")
    private static final String TN = "tn";

    @Information("com.tf.show.doc.anim.CTTLTriggerRuntimeNode")
    private static final String RTN = "rtn";

    public CTTLTimeCondition(String namespace) {
        super(namespace);
    }

    public STTLTriggerEvent getTriggerEvent() {
        return (STTLTriggerEvent) getAttributeValue(EVT);
    }

    public void setTriggerEvent(STTLTriggerEvent value) {
        setAttributeValue(EVT, value);
    }

    /**
     * The delay has the same AnimTime type as the iteration interval time.
     */
    public AnimTime getTriggerDelay() {
        return (AnimTime) getAttributeValue(DELAY);
    }

    public void setTriggerDelay(AnimTime value) {
        setAttributeValue(DELAY, value);
    }

    /**
     * Reads the target child, which can name a slide, a sound, a shape or an ink target.
     */
    public CTTLTimeTargetElement getTargetElement() {
        return (CTTLTimeTargetElement) getChildNode(TGT_EL);
    }

    public void setTargetElement(CTTLTimeTargetElement element) {
        setChildNode(TGT_EL, element);
    }

    /**
     * Stores the id of the triggering time node as a CTTLTriggerTimeNodeID child under "tn".
     */
    public void setTimeNode(CTTLTriggerTimeNodeID element) {
        setChildNode(TN, element);
    }

    /**
     * Stores the runtime trigger under "rtn"; it is separate from the tn key.
     */
    public void setRuntimeTriggerNode(CTTLTriggerRuntimeNode element) {
        setChildNode(RTN, element);
    }
}
