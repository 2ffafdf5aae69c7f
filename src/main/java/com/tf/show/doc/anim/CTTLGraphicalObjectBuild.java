/*
 * Records the build settings for one graphic frame: the shape and group IDs are Long attributes
 * with getters and setters, and bldAsOne (typed CTEmpty) and bldSub (typed DocElement) are
 * declared as child keys.
 */
package com.tf.show.doc.anim;

/**
 * How a graphic frame is built (bldGraphic).
 */
public class CTTLGraphicalObjectBuild extends DocElement {

    @Information("java.lang.Long")
    private static final String SPID = "spid";

    @Information("java.lang.Long")
    private static final String GRP_ID = "grpId";

    @Information("java.lang.Boolean")
    private static final String UI_EXPAND = "uiExpand";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String BLD_AS_ONE = "bldAsOne";

    @Information("com.tf.show.doc.anim.DocElement")
    private static final String BLD_SUB = "bldSub";

    public CTTLGraphicalObjectBuild(String namespace) {
        super(namespace);
    }

    /**
     * Returns the shape ID as a boxed Long, and the grpId getter below follows the same pattern.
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
