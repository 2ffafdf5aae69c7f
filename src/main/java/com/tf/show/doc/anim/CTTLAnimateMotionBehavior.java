/*
 * Models a motion behaviour like the other behaviour nodes: path, origin, edit mode, rotation
 * angle and point types are attributes, while the common behaviour data and the by, from, to and
 * rCtr points are child nodes. The by, from and to points are held under distinct keys, and each
 * has its own getter and setter pair.
 */
package com.tf.show.doc.anim;

/**
 * A motion animation (animMotion) along a path.
 */
public class CTTLAnimateMotionBehavior extends ShowAnimationNode {

    @Information("com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin")
    private static final String ORIGIN = "origin";

    /**
     * The path is held as one opaque string, and nothing in this class parses or checks it.
     */
    @Information("java.lang.String")
    private static final String PATH = "path";

    @Information("com.tf.show.doc.anim.STTLAnimateMotionPathEditMode")
    private static final String PATH_EDIT_MODE = "pathEditMode";

    /**
     * The rotation angle is an Integer attribute written through setRotationAngle, and the
     * annotation records that boxed type.
     */
    @Information("java.lang.Integer")
    private static final String R_ANG = "rAng";

    @Information("java.lang.String")
    private static final String PTS_TYPES = "ptsTypes";

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String BY = "by";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String FROM = "from";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String TO = "to";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String R_CTR = "rCtr";

    public CTTLAnimateMotionBehavior(String namespace) {
        super(namespace);
    }

    public void setOrigin(STTLAnimateMotionBehaviorOrigin value) {
        setAttributeValue(ORIGIN, value);
    }

    public String getPath() {
        return (String) getAttributeValue(PATH);
    }

    public void setPath(String value) {
        setAttributeValue(PATH, value);
    }

    public void setPathEditMode(STTLAnimateMotionPathEditMode value) {
        setAttributeValue(PATH_EDIT_MODE, value);
    }

    public void setRotationAngle(Integer value) {
        setAttributeValue(R_ANG, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }

    /**
     * Returns the by point cast to CTTLPoint; unlike the rotation behaviour, motion offsets are
     * points rather than single Integer values.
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
