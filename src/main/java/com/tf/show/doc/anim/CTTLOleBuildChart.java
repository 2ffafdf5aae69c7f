/*
 * Holds the attributes of an embedded chart build: shape id, group id and build flags, each stored
 * under its key with the class its annotation names. Each getter casts the stored Object to that
 * class, so storing a value of another type under the same key fails on read with
 * ClassCastException.
 */
package com.tf.show.doc.anim;

/**
 * How an embedded chart is built (bldOleChart).
 */
public class CTTLOleBuildChart extends DocElement {

    @Information("java.lang.Long")
    private static final String SPID = "spid";

    @Information("java.lang.Long")
    private static final String GRP_ID = "grpId";

    @Information("java.lang.Boolean")
    private static final String UI_EXPAND = "uiExpand";

    @Information("java.lang.String")
    private static final String BLD = "bld";

    @Information("java.lang.Boolean")
    private static final String ANIM_BG = "animBg";

    public CTTLOleBuildChart(String namespace) {
        super(namespace);
    }

    public Long getShapeID() {
        return (Long) getAttributeValue(SPID);
    }

    public void setShapeID(Long value) {
        setAttributeValue(SPID, value);
    }

    /**
     * grpId is read as a Long, the same type as spid.
     */
    public Long getGroupID() {
        return (Long) getAttributeValue(GRP_ID);
    }

    public void setGroupID(Long value) {
        setAttributeValue(GRP_ID, value);
    }

    public void setAnimateBackground(Boolean value) {
        setAttributeValue(ANIM_BG, value);
    }
}
