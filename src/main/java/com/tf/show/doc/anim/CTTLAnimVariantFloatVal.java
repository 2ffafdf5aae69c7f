/*
 * Wraps one Float under the "val" attribute and serves as CTTLAnimVariant's "fltVal" child.
 */
package com.tf.show.doc.anim;

/**
 * A float variant value.
 */
public class CTTLAnimVariantFloatVal extends DocElement {

    @Information("java.lang.Float")
    private static final String VAL = "val";

    public CTTLAnimVariantFloatVal(String namespace) {
        super(namespace);
    }

    /**
     * Returns a boxed Float, so a null value survives the cast.
     */
    public Float getValue() {
        return (Float) getAttributeValue(VAL);
    }

    public void setValue(Float value) {
        setAttributeValue(VAL, value);
    }
}
