/*
 * Wraps one Integer under the "val" attribute and serves as CTTLAnimVariant's "intVal" child.
 */
package com.tf.show.doc.anim;

/**
 * A integer variant value.
 */
public class CTTLAnimVariantIntegerVal extends DocElement {

    @Information("java.lang.Integer")
    private static final String VAL = "val";

    public CTTLAnimVariantIntegerVal(String namespace) {
        super(namespace);
    }

    /**
     * Returns the boxed Integer; unbox it only after a null check.
     */
    public Integer getValue() {
        return (Integer) getAttributeValue(VAL);
    }

    public void setValue(Integer value) {
        setAttributeValue(VAL, value);
    }
}
