/*
 * Holds the data shared by media nodes: volume, mute, slide count and show-when-stopped are
 * attributes, while the timing data and the target element are child nodes, in the same layout as
 * the common behaviour data. The slide count is read-only here.
 */
package com.tf.show.doc.anim;

/**
 * Common media node data (cMediaNode).
 */
public class CTTLCommonMediaNodeData extends DocElement {

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String VOL = "vol";

    @Information("java.lang.Boolean")
    private static final String MUTE = "mute";

    @Information("java.lang.Long")
    private static final String NUM_SLD = "numSld";

    @Information("java.lang.Boolean")
    private static final String SHOW_WHEN_STOPPED = "showWhenStopped";

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    private static final String C_TN = "cTn";

    @Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
    private static final String TGT_EL = "tgtEl";

    public CTTLCommonMediaNodeData(String namespace) {
        super(namespace);
    }

    /**
     * Volume is an AnimPercentage rather than a raw number, so callers build that type before
     * calling setVolume.
     */
    public AnimPercentage getVolume() {
        return (AnimPercentage) getAttributeValue(VOL);
    }

    public void setVolume(AnimPercentage value) {
        setAttributeValue(VOL, value);
    }

    /**
     * Returns a boxed Boolean, so unboxing it throws NullPointerException if the stored value is
     * null.
     */
    public Boolean getMute() {
        return (Boolean) getAttributeValue(MUTE);
    }

    public void setMute(Boolean value) {
        setAttributeValue(MUTE, value);
    }

    public Long getNumberOfSlides() {
        return (Long) getAttributeValue(NUM_SLD);
    }

    public Boolean getShowWhenStopped() {
        return (Boolean) getAttributeValue(SHOW_WHEN_STOPPED);
    }

    public void setShowWhenStopped(Boolean value) {
        setAttributeValue(SHOW_WHEN_STOPPED, value);
    }

    /**
     * Returns the cTn child cast to CTTLCommonTimeNodeData, the same type the behaviour data uses
     * for timing.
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
}
