/*
 * Bundles the data shared by every behaviour node. How values combine (additive, accumulate,
 * transform type, override), the from, to and by values, and a runtime context are attributes. The
 * timing (cTn), the target element and the list of animated attribute names are child nodes. Each
 * behaviour class reaches this object through getBehaviorData, so a behaviour's timing is read as
 * getBehaviorData().getTimeNodeData(). Every getter casts the value under its key to the type
 * named in the annotation.
 */
package com.tf.show.doc.anim;

/**
 * Common behaviour data (cBhvr): the timing, the target and the animated attributes.
 */
public class CTTLCommonBehaviorData extends DocElement {

    @Information("com.tf.show.doc.anim.STTLBehaviorAdditiveType")
    private static final String ADDITIVE = "additive";

    @Information("com.tf.show.doc.anim.STTLBehaviorAccumulateType")
    private static final String ACCUMULATE = "accumulate";

    @Information("com.tf.show.doc.anim.STTLBehaviorTransformType")
    private static final String XFRM_TYPE = "xfrmType";

    /**
     * From, to and by are plain strings here, unlike the typed points and angles on the specific
     * behaviour classes.
     */
    @Information("java.lang.String")
    private static final String FROM = "from";

    @Information("java.lang.String")
    private static final String TO = "to";

    @Information("java.lang.String")
    private static final String BY = "by";

    @Information("java.lang.String")
    private static final String RCTX = "rctx";

    @Information("com.tf.show.doc.anim.STTLBehaviorOverrideType")
    private static final String OVERRIDE = "override";

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    private static final String C_TN = "cTn";

    @Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
    private static final String TGT_EL = "tgtEl";

    @Information("com.tf.show.doc.anim.CTTLBehaviorAttributeNameList")
    private static final String ATTR_NAME_LST = "attrNameLst";

    public CTTLCommonBehaviorData(String namespace) {
        super(namespace);
    }

    public STTLBehaviorAdditiveType getAdditive() {
        return (STTLBehaviorAdditiveType) getAttributeValue(ADDITIVE);
    }

    public void setAdditive(STTLBehaviorAdditiveType value) {
        setAttributeValue(ADDITIVE, value);
    }

    public STTLBehaviorAccumulateType getAccumulate() {
        return (STTLBehaviorAccumulateType) getAttributeValue(ACCUMULATE);
    }

    public void setAccumulate(STTLBehaviorAccumulateType value) {
        setAttributeValue(ACCUMULATE, value);
    }

    public void setTransformType(STTLBehaviorTransformType value) {
        setAttributeValue(XFRM_TYPE, value);
    }

    public String getFrom() {
        return (String) getAttributeValue(FROM);
    }

    public void setFrom(String value) {
        setAttributeValue(FROM, value);
    }

    public String getTo() {
        return (String) getAttributeValue(TO);
    }

    public void setTo(String value) {
        setAttributeValue(TO, value);
    }

    public String getBy() {
        return (String) getAttributeValue(BY);
    }

    public void setBy(String value) {
        setAttributeValue(BY, value);
    }

    /**
     * The runtime context is write-only in this class and is stored as a raw string.
     */
    public void setRuntimeContext(String value) {
        setAttributeValue(RCTX, value);
    }

    /**
     * Override can be read here, but this class offers no setter for it.
     */
    public STTLBehaviorOverrideType getOverride() {
        return (STTLBehaviorOverrideType) getAttributeValue(OVERRIDE);
    }

    /**
     * Returns the timing child, which carries duration, fill, conditions and nested time node
     * lists.
     */
    public CTTLCommonTimeNodeData getTimeNodeData() {
        return (CTTLCommonTimeNodeData) getChildNode(C_TN);
    }

    public void setTimeNodeData(CTTLCommonTimeNodeData element) {
        setChildNode(C_TN, element);
    }

    public CTTLTimeTargetElement getTargetElement() {
        return (CTTLTimeTargetElement) getChildNode(TGT_EL);
    }

    public void setTargetElement(CTTLTimeTargetElement element) {
        setChildNode(TGT_EL, element);
    }

    /**
     * Returns the attribute name list, which is filled one name at a time through
     * CTTLBehaviorAttributeNameList.add.
     */
    public CTTLBehaviorAttributeNameList getAttributeNameList() {
        return (CTTLBehaviorAttributeNameList) getChildNode(ATTR_NAME_LST);
    }

    public void setAttributeNameList(CTTLBehaviorAttributeNameList element) {
        setChildNode(ATTR_NAME_LST, element);
    }
}
