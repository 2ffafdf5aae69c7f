/*
 * Records the diagram build settings for one shape, with shape ID and group ID stored as Long
 * attributes.
 */
package com.tf.show.doc.anim;

/**
 * How a diagram is built (bldDgm).
 */
public class CTTLBuildDiagram extends DocElement {

    @Information("java.lang.Long")
    private static final String SPID = "spid";

    @Information("java.lang.Long")
    private static final String GRP_ID = "grpId";

    @Information("java.lang.Boolean")
    private static final String UI_EXPAND = "uiExpand";

    @Information("java.lang.String")
    private static final String BLD = "bld";

    public CTTLBuildDiagram(String namespace) {
        super(namespace);
    }

    /**
     * Returns the shape ID as a boxed Long; the cast throws ClassCastException if another type was
     * stored under spid.
     */
    public Long getShapeID() {
        return (Long) getAttributeValue(SPID);
    }

    public void setShapeID(Long value) {
        setAttributeValue(SPID, value);
    }

    public Long getGroupID() {
        return (Long) getAttributeValue(GRP_ID);
    }

    public void setGroupID(Long value) {
        setAttributeValue(GRP_ID, value);
    }
}
