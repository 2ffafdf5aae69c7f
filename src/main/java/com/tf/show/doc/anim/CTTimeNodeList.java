/*
 * Inherits all list behaviour from DocElementList and adds only annotated constants, each pairing
 * a child tag string with a fully qualified class name. Thirteen tags are listed, covering
 * animation behaviours, media audio and video, commands, set behaviours, and the excl, par and seq
 * nodes. Children are still added and read through the inherited add, get and size.
 */
package com.tf.show.doc.anim;

public class CTTimeNodeList extends DocElementList {
    /**
     * The tag is the constant's value, not its name: ANIMATE_ROTATION, for example, pairs the tag
     * "animRot" with its class.
     */
    @Information("com.tf.show.doc.anim.CTTLAnimateBehavior")
    private static final String ANIMATE = "anim";

    @Information("com.tf.show.doc.anim.CTTLAnimateColorBehavior")
    private static final String ANIMATE_COLOR = "animClr";

    @Information("com.tf.show.doc.anim.CTTLAnimateEffectBehavior")
    private static final String ANIMATE_EFFECT = "animEffect";

    @Information("com.tf.show.doc.anim.CTTLAnimateMotionBehavior")
    private static final String ANIMATE_MOTION = "animMotion";

    @Information("com.tf.show.doc.anim.CTTLAnimateRotationBehavior")
    private static final String ANIMATE_ROTATION = "animRot";

    @Information("com.tf.show.doc.anim.CTTLAnimateScaleBehavior")
    private static final String ANIMATE_SCALE = "animScale";

    @Information("com.tf.show.doc.anim.CTTLMediaNodeAudio")
    private static final String AUDIO = "audio";

    @Information("com.tf.show.doc.anim.CTTLCommandBehavior")
    private static final String COMMAND = "cmd";

    @Information("com.tf.show.doc.anim.CTTLTimeNodeExclusive")
    private static final String EXCLUSIVE = "excl";

    @Information("com.tf.show.doc.anim.CTTLTimeNodeParallel")
    private static final String PARALLEL = "par";

    @Information("com.tf.show.doc.anim.CTTLTimeNodeSequence")
    private static final String SEQUENCE = "seq";

    @Information("com.tf.show.doc.anim.CTTLSetBehavior")
    private static final String SET = "set";

    @Information("com.tf.show.doc.anim.CTTLMediaNodeVideo")
    private static final String VIDEO = "video";


    public CTTimeNodeList(String namespace) {
        super(namespace);
    }
}
