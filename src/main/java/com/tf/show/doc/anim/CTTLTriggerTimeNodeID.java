/*
 * Wraps the Long id of the time node that triggers a condition, stored as the val attribute.
 */
package com.tf.show.doc.anim;

/**
 * The id of the time node that triggers a condition.
 */
public class CTTLTriggerTimeNodeID extends DocElement {

    @Information("java.lang.Long")
    private static final String VAL = "val";

    public CTTLTriggerTimeNodeID(String namespace) {
        super(namespace);
    }

    /**
     * The id is a boxed Long; check it for null before unboxing.
     */
    public Long getValue() {
        return (Long) getAttributeValue(VAL);
    }

    public void setValue(Long value) {
        setAttributeValue(VAL, value);
    }
}
