/*
 * Describes an animation as attributes and children on a ShowAnimationNode. By, from and to are
 * plain strings, and the calculation mode and value type are typed values. The common behaviour
 * data sits under "cBhvr" and the value list under "tavLst". The strings are stored as given, with
 * no parsing here, and the value type and value list have setters only.
 */
package com.tf.show.doc.anim;

/**
 * A generic animation (anim) of an attribute through a list of values.
 */
public class CTTLAnimateBehavior extends ShowAnimationNode {

    /**
     * Here by, from and to are String attributes, while in CTTLAnimateColorBehavior they are child
     * elements.
     */
    @Information("java.lang.String")
    private static final String BY = "by";

    @Information("java.lang.String")
    private static final String FROM = "from";

    @Information("java.lang.String")
    private static final String TO = "to";

    @Information("com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode")
    private static final String CALCMODE = "calcmode";

    @Information("com.tf.show.doc.anim.STTLAnimateBehaviorValueType")
    private static final String VALUE_TYPE = "valueType";

    /**
     * First of the two child keys; it is read and written through the child-node calls, not the
     * attribute ones.
     */
    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLTimeAnimateValueList")
    private static final String TAV_LST = "tavLst";

    public CTTLAnimateBehavior(String namespace) {
        super(namespace);
    }

    public String getBy() {
        return (String) getAttributeValue(BY);
    }

    public void setBy(String value) {
        setAttributeValue(BY, value);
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

    public STTLAnimateBehaviorCalcMode getCalculationMode() {
        return (STTLAnimateBehaviorCalcMode) getAttributeValue(CALCMODE);
    }

    public void setCalculationMode(STTLAnimateBehaviorCalcMode value) {
        setAttributeValue(CALCMODE, value);
    }

    public void setValueType(STTLAnimateBehaviorValueType value) {
        setAttributeValue(VALUE_TYPE, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }

    /**
     * The value list can be set here but not read back through this class.
     */
    public void setTimeAnimateValueList(CTTLTimeAnimateValueList element) {
        setChildNode(TAV_LST, element);
    }
}
