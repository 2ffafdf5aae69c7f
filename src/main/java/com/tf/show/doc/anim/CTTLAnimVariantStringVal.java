/*
 * Wraps one String under the "val" attribute and serves as CTTLAnimVariant's "strVal" child.
 */
package com.tf.show.doc.anim;

/**
 * A string variant value.
 */
public class CTTLAnimVariantStringVal extends DocElement {

    @Information("java.lang.String")
    private static final String VAL = "val";

    public CTTLAnimVariantStringVal(String namespace) {
        super(namespace);
    }

    /**
     * Casts the stored value straight to String, with no conversion.
     */
    public String getValue() {
        return (String) getAttributeValue(VAL);
    }

    public void setValue(String value) {
        setAttributeValue(VAL, value);
    }
}
