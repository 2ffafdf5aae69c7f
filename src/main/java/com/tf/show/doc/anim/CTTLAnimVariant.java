/*
 * Holds a variant as child elements, one key per kind. Boolean, integer, float and string each
 * have their own wrapper class, and colour is a CustomElement. Nothing here keeps the kinds
 * exclusive, so more than one can be set; each getter reads only its own key.
 */
package com.tf.show.doc.anim;

/**
 * A variant value: boolean, integer, float, string or colour.
 */
public class CTTLAnimVariant extends DocElement {

    /**
     * Each kind's value sits in a child element, not in an attribute of this one; the child keeps
     * it under its own "val".
     */
    @Information("com.tf.show.doc.anim.CTTLAnimVariantBooleanVal")
    private static final String BOOL_VAL = "boolVal";

    @Information("com.tf.show.doc.anim.CTTLAnimVariantIntegerVal")
    private static final String INT_VAL = "intVal";

    @Information("com.tf.show.doc.anim.CTTLAnimVariantFloatVal")
    private static final String FLT_VAL = "fltVal";

    @Information("com.tf.show.doc.anim.CTTLAnimVariantStringVal")
    private static final String STR_VAL = "strVal";

    /**
     * Colour has no dedicated wrapper and is kept as a CustomElement.
     */
    @Information("com.tf.show.doc.anim.CustomElement")
    private static final String CLR_VAL = "clrVal";

    public CTTLAnimVariant(String namespace) {
        super(namespace);
    }

    public CTTLAnimVariantBooleanVal getBooleanValue() {
        return (CTTLAnimVariantBooleanVal) getChildNode(BOOL_VAL);
    }

    public void setBooleanValue(CTTLAnimVariantBooleanVal element) {
        setChildNode(BOOL_VAL, element);
    }

    public CTTLAnimVariantIntegerVal getIntegerValue() {
        return (CTTLAnimVariantIntegerVal) getChildNode(INT_VAL);
    }

    public void setIntegerValue(CTTLAnimVariantIntegerVal element) {
        setChildNode(INT_VAL, element);
    }

    public CTTLAnimVariantFloatVal getFloatValue() {
        return (CTTLAnimVariantFloatVal) getChildNode(FLT_VAL);
    }

    public void setFloatValue(CTTLAnimVariantFloatVal element) {
        setChildNode(FLT_VAL, element);
    }

    public CTTLAnimVariantStringVal getStringValue() {
        return (CTTLAnimVariantStringVal) getChildNode(STR_VAL);
    }

    public void setStringValue(CTTLAnimVariantStringVal element) {
        setChildNode(STR_VAL, element);
    }

    /**
     * Casts to CustomElement, matching the annotation on CLR_VAL.
     */
    public CustomElement getColorValue() {
        return (CustomElement) getChildNode(CLR_VAL);
    }

    public void setColorValue(CustomElement element) {
        setChildNode(CLR_VAL, element);
    }
}
