/*
 * Models a rotation behaviour whose by, from and to angles are Integer attributes rather than
 * point children, plus a common behaviour data child. For example, a quarter turn is stored as 90
 * × 60000 = 5400000.
 */
package com.tf.show.doc.anim;

/**
 * A rotation animation (animRot); angles are in 60000ths of a degree.
 */
public class CTTLAnimateRotationBehavior extends ShowAnimationNode {

    @Information("java.lang.Integer")
    private static final String BY = "by";

    @Information("java.lang.Integer")
    private static final String FROM = "from";

    @Information("java.lang.Integer")
    private static final String TO = "to";

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    public CTTLAnimateRotationBehavior(String namespace) {
        super(namespace);
    }

    /**
     * Returns the boxed value, so unboxing it into an int throws NullPointerException when the
     * stored value is null.
     */
    public Integer getBy() {
        return (Integer) getAttributeValue(BY);
    }

    public void setBy(Integer value) {
        setAttributeValue(BY, value);
    }

    public Integer getFrom() {
        return (Integer) getAttributeValue(FROM);
    }

    public void setFrom(Integer value) {
        setAttributeValue(FROM, value);
    }

    public Integer getTo() {
        return (Integer) getAttributeValue(TO);
    }

    public void setTo(Integer value) {
        setAttributeValue(TO, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }
}
