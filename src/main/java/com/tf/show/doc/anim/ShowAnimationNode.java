/*
 * Reads an animation's settings from its first child named "cBhvr", cast to
 * CTTLCommonBehaviorData, and passes each getter through to that child. When the child is absent,
 * every getter returns null instead of failing. Timing data lives in the same child, so
 * getTimeNodeData is overridden to read it there.
 */
package com.tf.show.doc.anim;

/**
 * Animation node.
 */
public abstract class ShowAnimationNode extends ShowTimeNode {

    public ShowAnimationNode(String namespace) {
        super(namespace);
    }


    /**
     * Returns accumulative.
     */
    public STTLBehaviorAccumulateType getAccumulate() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getAccumulate() : null;
    }


    /**
     * Returns additive.
     */
    public STTLBehaviorAdditiveType getAdditive() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getAdditive() : null;
    }


    /**
     * Returns by.
     */
    public Object getBy() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getBy() : null;
    }


    /**
     * Returns from.
     */
    public Object getFrom() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getFrom() : null;
    }


    /**
     * Returns to.
     */
    public Object getTo() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getTo() : null;
    }


    /**
     * Returns override.
     */
    public STTLBehaviorOverrideType getOverride() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getOverride() : null;
    }


    /**
     * Returns attribute to animate.
     */
    public String getTargetAttributeSpecifier() {
        // Only the first entry of the attribute name list is returned, cast to StringElement; an
        // empty list makes get(0) throw.
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        if (commonBehaviorData != null) {
            CTTLBehaviorAttributeNameList attributeNameList =
                    commonBehaviorData.getAttributeNameList();
            if (attributeNameList != null) {
                return ((StringElement) attributeNameList.get(0)).getContent();
            }
        }
        return null;
    }


    /**
     * Returns target element.
     */
    public CTTLTimeTargetElement getTargetElementSpecifier() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getTargetElement() : null;
    }


    /**
     * Returns behavior data.
     */
    protected CTTLCommonBehaviorData getBehaviorData() {
        // The lookup is by name only, so a "cBhvr" child of any other class fails this cast.
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }


    /**
     * Redirects the inherited timing lookup into the behaviour child; it returns null when that
     * child is missing.
     */
    @Override
    public CTTLCommonTimeNodeData getTimeNodeData() {
        CTTLCommonBehaviorData commonBehaviorData = getBehaviorData();
        return commonBehaviorData != null ? commonBehaviorData.getTimeNodeData() : null;
    }
}
