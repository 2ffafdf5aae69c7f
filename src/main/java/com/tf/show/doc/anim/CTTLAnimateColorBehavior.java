/*
 * Describes a colour animation on a ShowAnimationNode: colour space and direction as attributes,
 * and the common behaviour data plus the by, from and to values as children. By is a
 * CTTLByAnimateColorTransform, while from and to are CustomElement, so the two ends and the step
 * use different element types.
 */
package com.tf.show.doc.anim;

/**
 * A colour animation (animClr).
 */
public class CTTLAnimateColorBehavior extends ShowAnimationNode {

    /**
     * The colour space is set here with no matching getter.
     */
    @Information("com.tf.show.doc.anim.STTLAnimateColorSpace")
    private static final String CLR_SPC = "clrSpc";

    /**
     * The direction is also an attribute, typed STTLAnimateColorDirection.
     */
    @Information("com.tf.show.doc.anim.STTLAnimateColorDirection")
    private static final String DIR = "dir";

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    /**
     * Uses the same key names as CTTLAnimateBehavior's by, from and to, but here each names a
     * child element.
     */
    @Information("com.tf.show.doc.anim.CTTLByAnimateColorTransform")
    private static final String BY = "by";

    @Information("com.tf.show.doc.anim.CustomElement")
    private static final String FROM = "from";

    @Information("com.tf.show.doc.anim.CustomElement")
    private static final String TO = "to";

    public CTTLAnimateColorBehavior(String namespace) {
        super(namespace);
    }

    public void setColorSpace(STTLAnimateColorSpace value) {
        setAttributeValue(CLR_SPC, value);
    }

    public STTLAnimateColorDirection getDirection() {
        return (STTLAnimateColorDirection) getAttributeValue(DIR);
    }

    public void setDirection(STTLAnimateColorDirection value) {
        setAttributeValue(DIR, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }

    public CTTLByAnimateColorTransform getBy() {
        return (CTTLByAnimateColorTransform) getChildNode(BY);
    }

    public void setBy(CTTLByAnimateColorTransform element) {
        setChildNode(BY, element);
    }

    /**
     * From and to share the CustomElement type, so each cast accepts any CustomElement stored
     * under its key.
     */
    public CustomElement getFrom() {
        return (CustomElement) getChildNode(FROM);
    }

    public void setFrom(CustomElement element) {
        setChildNode(FROM, element);
    }

    public CustomElement getTo() {
        return (CustomElement) getChildNode(TO);
    }

    public void setTo(CustomElement element) {
        setChildNode(TO, element);
    }
}
