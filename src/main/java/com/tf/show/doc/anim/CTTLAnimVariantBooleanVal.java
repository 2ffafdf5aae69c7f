/*
 * Wraps one Boolean under the "val" attribute; CTTLAnimVariant keeps this element as its "boolVal"
 * child.
 */
package com.tf.show.doc.anim;

/**
 * A boolean variant value.
 */
public class CTTLAnimVariantBooleanVal extends DocElement {

    @Information("java.lang.Boolean")
    private static final String VAL = "val";

    public CTTLAnimVariantBooleanVal(String namespace) {
        super(namespace);
    }

    /**
     * The wrapper type lets a null pass through the cast.
     */
    public Boolean getValue() {
        return (Boolean) getAttributeValue(VAL);
    }

    public void setValue(Boolean value) {
        setAttributeValue(VAL, value);
    }
}
