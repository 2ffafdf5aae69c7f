/*
 * Reads the animMotion child of a motion-path animation and stores its path string and playback
 * direction in the inherited animationInfo. onBuilt does nothing when the child list has no
 * animMotion, and sets no direction when the behavior has no common behavior data.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;

/**
 * For MOTIONPATH.
 * 
 */
public final class MotionPathFilter extends AnimationInfoBuilder {

    public MotionPathFilter(CTTLCommonTimeNodeData commonTimeNode, Slide shape) {
        super(commonTimeNode, shape);
    }

    /** {@inheritDoc} */
    @Override
    protected final void onBuilt() {
        // extract from XML data
            DocElement docElem = commonTimeNode.getChildTimeNodeList().getChildNode("animMotion");
            if (docElem != null) {
                CTTLAnimateMotionBehavior customBehavior = (CTTLAnimateMotionBehavior) docElem;
                String path = customBehavior.getPath();
                // A null path leaves the effect property as it was.
                if (path != null) {
                    animationInfo.setEffectProperty(path);
                }
                // a speed of -100% plays the motion path in reverse
                CTTLCommonBehaviorData commonBehaviorData = customBehavior.getBehaviorData();
                if (commonBehaviorData != null) {
                    CTTLCommonTimeNodeData commonTimeNodeData = commonBehaviorData.getTimeNodeData();
                    AnimPercentage speed = commonTimeNodeData.getSpeed();
                    // speed is in thousandths of a percent, so -100000 is -100%; a missing speed
                    // or any other value, e.g. 50000 for half speed, counts as Forward.
                    if (speed != null && speed.permillicent() == -100000) {
                        animationInfo.setPresetSubtype(AnimationInfoSubType.Backward);
                    } else {
                        animationInfo.setPresetSubtype(AnimationInfoSubType.Forward);
                    }
                }
            }
    }
}
