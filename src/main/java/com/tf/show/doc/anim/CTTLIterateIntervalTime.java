/*
 * Holds an iteration interval as a single AnimTime attribute under the key "val", kept in the
 * DocElement attribute store.
 */
package com.tf.show.doc.anim;

/**
 * An iteration interval as a time.
 */
public class CTTLIterateIntervalTime extends DocElement {

    /**
     * The annotation names the class that is read and written under this key.
     */
    @Information("com.tf.show.doc.anim.AnimTime")
    private static final String VAL = "val";

    public CTTLIterateIntervalTime(String namespace) {
        super(namespace);
    }

    public AnimTime getValue() {
        return (AnimTime) getAttributeValue(VAL);
    }

    public void setValue(AnimTime value) {
        setAttributeValue(VAL, value);
    }
}
