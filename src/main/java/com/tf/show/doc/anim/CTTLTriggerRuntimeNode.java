/*
 * Wraps one STTLTriggerRuntimeNode value stored as the val attribute.
 */
package com.tf.show.doc.anim;

/**
 * The runtime node that triggers a condition.
 */
public class CTTLTriggerRuntimeNode extends DocElement {

    @Information("com.tf.show.doc.anim.STTLTriggerRuntimeNode")
    private static final String VAL = "val";

    public CTTLTriggerRuntimeNode(String namespace) {
        super(namespace);
    }

    /**
     * Casts to STTLTriggerRuntimeNode, so val must hold that type.
     */
    public STTLTriggerRuntimeNode getValue() {
        return (STTLTriggerRuntimeNode) getAttributeValue(VAL);
    }

    public void setValue(STTLTriggerRuntimeNode value) {
        setAttributeValue(VAL, value);
    }
}
