/*
 * Models a scale behaviour: one Boolean zoomContents attribute, plus child nodes for the common
 * behaviour data and the by, from and to points. The scale values therefore live in CTTLPoint
 * objects rather than in attributes of this node.
 */
package com.tf.show.doc.anim;

/**
 * A scale animation (animScale).
 */
public class CTTLAnimateScaleBehavior extends ShowAnimationNode {

    @Information("java.lang.Boolean")
    private static final String ZOOM_CONTENTS = "zoomContents";

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String BY = "by";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String FROM = "from";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String TO = "to";

    public CTTLAnimateScaleBehavior(String namespace) {
        super(namespace);
    }

    /**
     * The method name says content while the key is zoomContents; both refer to the same Boolean
     * attribute.
     */
    public void setZoomContent(Boolean value) {
        setAttributeValue(ZOOM_CONTENTS, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }

    /**
     * Returns the by point from the child nodes, cast to CTTLPoint.
     */
    public CTTLPoint getBy() {
        return (CTTLPoint) getChildNode(BY);
    }

    public void setBy(CTTLPoint element) {
        setChildNode(BY, element);
    }

    public CTTLPoint getFrom() {
        return (CTTLPoint) getChildNode(FROM);
    }

    public void setFrom(CTTLPoint element) {
        setChildNode(FROM, element);
    }

    public CTTLPoint getTo() {
        return (CTTLPoint) getChildNode(TO);
    }

    public void setTo(CTTLPoint element) {
        setChildNode(TO, element);
    }
}
