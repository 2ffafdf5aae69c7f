/*
 * Holds the timing for one time node. Identity and preset information, duration and repeat
 * settings, speed, acceleration and deceleration, restart and fill rules, filters, display, build
 * level, group and node type are attributes. The start and end condition lists, end sync,
 * iteration data and the child and sub time node lists are child nodes. Nesting is held in the
 * child and sub lists, which are both typed CTTimeNodeList but sit under separate keys. The
 * behaviour and media data classes reach this object through getTimeNodeData.
 */
package com.tf.show.doc.anim;

/**
 * Common time node data (cTn): the timing of one time node and its children.
 */
public class CTTLCommonTimeNodeData extends DocElement {

    @Information("java.lang.Long")
    private static final String ID = "id";

    /**
     * The preset ID and subtype are Integer attributes and the class is a
     * STTLTimeNodePresetClassType; the three are set independently, each through its own setter.
     */
    @Information("java.lang.Integer")
    private static final String PRESET_ID = "presetID";

    @Information("com.tf.show.doc.anim.STTLTimeNodePresetClassType")
    private static final String PRESET_CLASS = "presetClass";

    @Information("java.lang.Integer")
    private static final String PRESET_SUBTYPE = "presetSubtype";

    /**
     * Duration is stored as an AnimTime rather than a primitive, so its units and any special
     * values are whatever AnimTime represents.
     */
    @Information("com.tf.show.doc.anim.AnimTime")
    private static final String DUR = "dur";

    /**
     * The repeat count is also typed AnimTime, the same type as the duration, so both pass through
     * the same value class.
     */
    @Information("com.tf.show.doc.anim.AnimTime")
    private static final String REPEAT_COUNT = "repeatCount";

    @Information("com.tf.show.doc.anim.AnimTime")
    private static final String REPEAT_DUR = "repeatDur";

    /**
     * Speed, acceleration and deceleration are each an AnimPercentage attribute with its own
     * getter and setter, and each is stored independently.
     */
    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String SPD = "spd";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String ACCEL = "accel";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String DECEL = "decel";

    @Information("java.lang.Boolean")
    private static final String AUTO_REV = "autoRev";

    @Information("com.tf.show.doc.anim.STTLTimeNodeRestartType")
    private static final String RESTART = "restart";

    /**
     * Fill is read back through getFill and cast to STTLTimeNodeFillType, so storing any other
     * type under fill makes that cast throw ClassCastException.
     */
    @Information("com.tf.show.doc.anim.STTLTimeNodeFillType")
    private static final String FILL = "fill";

    @Information("java.lang.String")
    private static final String SYNC_BEHAVIOR = "syncBehavior";

    /**
     * The time and event filters are raw strings, and only the time filter has a getter in this
     * class.
     */
    @Information("java.lang.String")
    private static final String TM_FILTER = "tmFilter";

    @Information("java.lang.String")
    private static final String EVT_FILTER = "evtFilter";

    @Information("java.lang.Boolean")
    private static final String DISPLAY = "display";

    @Information("com.tf.show.doc.anim.STTLTimeNodeMasterRelation")
    private static final String MASTER_REL = "masterRel";

    /**
     * The build level is an Integer here, while CTTLBuildParagraph keeps its bldLvl as a Long.
     */
    @Information("java.lang.Integer")
    private static final String BLD_LVL = "bldLvl";

    @Information("java.lang.Long")
    private static final String GRP_ID = "grpId";

    @Information("java.lang.Boolean")
    private static final String AFTER_EFFECT = "afterEffect";

    @Information("com.tf.show.doc.anim.STTLTimeNodeType")
    private static final String NODE_TYPE = "nodeType";

    @Information("java.lang.Boolean")
    private static final String NODE_PH = "nodePh";

    /**
     * Start and end conditions share the CTTLTimeConditionList type but live under different keys,
     * so each getter returns its own list.
     */
    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    private static final String ST_COND_LST = "stCondLst";

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    private static final String END_COND_LST = "endCondLst";

    /**
     * End sync is a single CTTLTimeCondition child rather than a list.
     */
    @Information("com.tf.show.doc.anim.CTTLTimeCondition")
    private static final String END_SYNC = "endSync";

    /**
     * Iteration data is a CTTLIterateData child, holding the iterate type, the direction and the
     * interval between steps.
     */
    @Information("com.tf.show.doc.anim.CTTLIterateData")
    private static final String ITERATE = "iterate";

    /**
     * The child and sub time node lists are both CTTimeNodeList children under separate keys; the
     * child list has a getter and setter, while the sub list has only a setter.
     */
    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    private static final String CHILD_TN_LST = "childTnLst";

    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    private static final String SUB_TN_LST = "subTnLst";

    public CTTLCommonTimeNodeData(String namespace) {
        super(namespace);
    }

    public Integer getPresetID() {
        return (Integer) getAttributeValue(PRESET_ID);
    }

    public void setPresetID(Integer value) {
        setAttributeValue(PRESET_ID, value);
    }

    public STTLTimeNodePresetClassType getPresetClass() {
        return (STTLTimeNodePresetClassType) getAttributeValue(PRESET_CLASS);
    }

    public void setPresetClass(STTLTimeNodePresetClassType value) {
        setAttributeValue(PRESET_CLASS, value);
    }

    public Integer getPresetSubtype() {
        return (Integer) getAttributeValue(PRESET_SUBTYPE);
    }

    public void setPresetSubtype(Integer value) {
        setAttributeValue(PRESET_SUBTYPE, value);
    }

    public AnimTime getDuration() {
        return (AnimTime) getAttributeValue(DUR);
    }

    public void setDuration(AnimTime value) {
        setAttributeValue(DUR, value);
    }

    public AnimTime getRepeatCount() {
        return (AnimTime) getAttributeValue(REPEAT_COUNT);
    }

    public void setRepeatCount(AnimTime value) {
        setAttributeValue(REPEAT_COUNT, value);
    }

    public void setRepeatDuration(AnimTime value) {
        setAttributeValue(REPEAT_DUR, value);
    }

    public AnimPercentage getSpeed() {
        return (AnimPercentage) getAttributeValue(SPD);
    }

    public void setSpeed(AnimPercentage value) {
        setAttributeValue(SPD, value);
    }

    public AnimPercentage getAcceleration() {
        return (AnimPercentage) getAttributeValue(ACCEL);
    }

    public void setAcceleration(AnimPercentage value) {
        setAttributeValue(ACCEL, value);
    }

    public AnimPercentage getDeceleration() {
        return (AnimPercentage) getAttributeValue(DECEL);
    }

    public void setDeceleration(AnimPercentage value) {
        setAttributeValue(DECEL, value);
    }

    /**
     * Returns a boxed Boolean, so unboxing it into a boolean throws NullPointerException if the
     * stored value is null.
     */
    public Boolean getAutoReverse() {
        return (Boolean) getAttributeValue(AUTO_REV);
    }

    public void setAutoReverse(Boolean value) {
        setAttributeValue(AUTO_REV, value);
    }

    public void setRestart(STTLTimeNodeRestartType value) {
        setAttributeValue(RESTART, value);
    }

    public STTLTimeNodeFillType getFill() {
        return (STTLTimeNodeFillType) getAttributeValue(FILL);
    }

    public void setFill(STTLTimeNodeFillType value) {
        setAttributeValue(FILL, value);
    }

    public String getTimeFilter() {
        return (String) getAttributeValue(TM_FILTER);
    }

    public void setTimeFilter(String value) {
        setAttributeValue(TM_FILTER, value);
    }

    public void setEventFilter(String value) {
        setAttributeValue(EVT_FILTER, value);
    }

    public Boolean getDisplay() {
        return (Boolean) getAttributeValue(DISPLAY);
    }

    public void setDisplay(Boolean value) {
        setAttributeValue(DISPLAY, value);
    }

    public void setMasterRelation(STTLTimeNodeMasterRelation value) {
        setAttributeValue(MASTER_REL, value);
    }

    public Integer getBuildLevel() {
        return (Integer) getAttributeValue(BLD_LVL);
    }

    public void setBuildLevel(Integer value) {
        setAttributeValue(BLD_LVL, value);
    }

    /**
     * The group ID is a Long, the same type the build classes use for grpId.
     */
    public Long getGroupID() {
        return (Long) getAttributeValue(GRP_ID);
    }

    public void setGroupID(Long value) {
        setAttributeValue(GRP_ID, value);
    }

    public void setAfterEffect(Boolean value) {
        setAttributeValue(AFTER_EFFECT, value);
    }

    public STTLTimeNodeType getNodeType() {
        return (STTLTimeNodeType) getAttributeValue(NODE_TYPE);
    }

    public void setNodeType(STTLTimeNodeType value) {
        setAttributeValue(NODE_TYPE, value);
    }

    /**
     * Returns the start condition list; this class has no setter for it, so callers can only read
     * it here.
     */
    public CTTLTimeConditionList getStartConditionList() {
        return (CTTLTimeConditionList) getChildNode(ST_COND_LST);
    }

    public CTTLTimeConditionList getEndConditionList() {
        return (CTTLTimeConditionList) getChildNode(END_COND_LST);
    }

    public CTTimeNodeList getChildTimeNodeList() {
        return (CTTimeNodeList) getChildNode(CHILD_TN_LST);
    }

    public void setChildTimeNodeList(CTTimeNodeList element) {
        setChildNode(CHILD_TN_LST, element);
    }

    public void setSubTimeNodeList(CTTimeNodeList element) {
        setChildNode(SUB_TN_LST, element);
    }
}
