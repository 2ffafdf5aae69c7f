/*
 * Models an audio node whose timing sits inside a CTTLCommonMediaNodeData child stored under
 * "cMediaNode". getTimeNodeData reaches through that child, so code that handles every
 * ShowTimeNode the same way still gets this node's timing.
 */
package com.tf.show.doc.anim;

/**
 * An audio node.
 */
public class CTTLMediaNodeAudio extends ShowTimeNode {

    @Information("java.lang.Boolean")
    private static final String IS_NARRATION = "isNarration";

    @Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
    private static final String C_MEDIA_NODE = "cMediaNode";

    public CTTLMediaNodeAudio(String namespace) {
        super(namespace);
    }

    public CTTLCommonMediaNodeData getMediaNodeData() {
        return (CTTLCommonMediaNodeData) getChildNode(C_MEDIA_NODE);
    }

    public void setMediaNodeData(CTTLCommonMediaNodeData element) {
        setChildNode(C_MEDIA_NODE, element);
    }

    /**
     * The timing of a media node lives in its media node data.
     */
    @Override
    public CTTLCommonTimeNodeData getTimeNodeData() {
        CTTLCommonMediaNodeData mediaNodeData = getMediaNodeData();
        // Returns null when no media node data child has been set, instead of throwing.
        return mediaNodeData != null ? mediaNodeData.getTimeNodeData() : null;
    }
}
