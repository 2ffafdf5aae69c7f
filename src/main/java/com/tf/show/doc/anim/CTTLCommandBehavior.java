/*
 * Models a command behaviour: the command type and the command text are attributes, and the common
 * behaviour data, which carries timing and target, is a child node.
 */
package com.tf.show.doc.anim;

/**
 * A command (cmd) sent to the target, such as playing a sound.
 */
public class CTTLCommandBehavior extends ShowAnimationNode {

    @Information("com.tf.show.doc.anim.STTLCommandType")
    private static final String TYPE = "type";

    @Information("java.lang.String")
    private static final String CMD = "cmd";

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String C_BHVR = "cBhvr";

    public CTTLCommandBehavior(String namespace) {
        super(namespace);
    }

    public void setCommandType(STTLCommandType value) {
        setAttributeValue(TYPE, value);
    }

    public String getCommand() {
        return (String) getAttributeValue(CMD);
    }

    /**
     * The command text is stored as given, and nothing in this class checks it against the command
     * type.
     */
    public void setCommand(String value) {
        setAttributeValue(CMD, value);
    }

    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
    }

    public void setBehaviorData(CTTLCommonBehaviorData element) {
        setChildNode(C_BHVR, element);
    }
}
