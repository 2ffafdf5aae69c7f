/*
 * Holds one time animate value point: an Integer time and a String formula as attributes, plus a
 * CTTLAnimVariant value as a child element.
 */
package com.tf.show.doc.anim;

/**
 * One time animate value (tav): a time, a formula and a value.
 */
public class CTTLTimeAnimateValue extends DocElement {

    @Information("java.lang.Integer")
    private static final String TM = "tm";

    @Information("java.lang.String")
    private static final String FMLA = "fmla";

    @Information("com.tf.show.doc.anim.CTTLAnimVariant")
    private static final String VAL = "val";

    public CTTLTimeAnimateValue(String namespace) {
        super(namespace);
    }

    /**
     * The time is a boxed Integer, so check it for null before unboxing.
     */
    public Integer getTime() {
        return (Integer) getAttributeValue(TM);
    }

    public void setTime(Integer value) {
        setAttributeValue(TM, value);
    }

    public String getFormula() {
        return (String) getAttributeValue(FMLA);
    }

    public void setFormula(String value) {
        setAttributeValue(FMLA, value);
    }

    /**
     * The value is a child element rather than an attribute, so it is read through getChildNode.
     */
    public CTTLAnimVariant getValue() {
        return (CTTLAnimVariant) getChildNode(VAL);
    }

    public void setValue(CTTLAnimVariant element) {
        setChildNode(VAL, element);
    }
}
