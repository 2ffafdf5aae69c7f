/*
 * Identifies a sub-shape target by a single Long spid attribute.
 */
package com.tf.show.doc.anim;

/**
 * A sub shape (ink) target.
 */
public class CTTLSubShapeId extends DocElement {

    @Information("java.lang.Long")
    private static final String SPID = "spid";

    public CTTLSubShapeId(String namespace) {
        super(namespace);
    }

    public Long getShapeID() {
        return (Long) getAttributeValue(SPID);
    }

    public void setShapeID(Long value) {
        setAttributeValue(SPID, value);
    }
}
