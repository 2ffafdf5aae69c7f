/*
 * Describes how the paragraphs of one shape are built: the shape and group IDs, the build type,
 * the build level and the background flags are attributes read and written through the inherited
 * attribute methods. The auto-advance time is exposed only for reading, as an AnimTime.
 */
package com.tf.show.doc.anim;

/**
 * How the paragraphs of a shape are built (bldP).
 */
public class CTTLBuildParagraph extends DocElement {

    @Information("java.lang.Long")
    private static final String SPID = "spid";

    @Information("java.lang.Long")
    private static final String GRP_ID = "grpId";

    @Information("java.lang.Boolean")
    private static final String UI_EXPAND = "uiExpand";

    @Information("com.tf.show.doc.anim.STTLParaBuildType")
    private static final String BUILD = "build";

    @Information("java.lang.Long")
    private static final String BLD_LVL = "bldLvl";

    @Information("java.lang.Boolean")
    private static final String ANIM_BG = "animBg";

    @Information("java.lang.Boolean")
    private static final String AUTO_UPDATE_ANIM_BG = "autoUpdateAnimBg";

    @Information("java.lang.Boolean")
    private static final String REV = "rev";

    @Information("com.tf.show.doc.anim.AnimTime")
    private static final String ADV_AUTO = "advAuto";

    public CTTLBuildParagraph(String namespace) {
        super(namespace);
    }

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

    /**
     * Despite the plural name, returns the single STTLParaBuildType value stored under build.
     */
    public STTLParaBuildType getBuildTypes() {
        return (STTLParaBuildType) getAttributeValue(BUILD);
    }

    public void setBuildTypes(STTLParaBuildType value) {
        setAttributeValue(BUILD, value);
    }

    /**
     * The build level is a Long here, while CTTLCommonTimeNodeData keeps bldLvl as an Integer, so
     * copying between them needs an explicit conversion.
     */
    public Long getBuildLevel() {
        return (Long) getAttributeValue(BLD_LVL);
    }

    public void setBuildLevel(Long value) {
        setAttributeValue(BLD_LVL, value);
    }

    /**
     * The two background flags are write-only in this class and are stored as Boolean attributes.
     */
    public void setAnimateBackground(Boolean value) {
        setAttributeValue(ANIM_BG, value);
    }

    public void setAutoUpdateAnimationBackground(Boolean value) {
        setAttributeValue(AUTO_UPDATE_ANIM_BG, value);
    }

    public AnimTime getAutoAdvanceTime() {
        return (AnimTime) getAttributeValue(ADV_AUTO);
    }
}
