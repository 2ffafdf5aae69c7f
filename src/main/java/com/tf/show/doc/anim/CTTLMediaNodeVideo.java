/*
 * Models a video node with a boxed Boolean full-screen attribute and a CTTLCommonMediaNodeData
 * child under "cMediaNode". Its timing is read through that child, so code that treats all
 * ShowTimeNodes alike finds the video's timing there.
 */
package com.tf.show.doc.anim;

/**
 * A video node.
 */
public class CTTLMediaNodeVideo extends ShowTimeNode {

    @Information("java.lang.Boolean")
    private static final String FULL_SCRN = "fullScrn";

    @Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
    private static final String C_MEDIA_NODE = "cMediaNode";

    public CTTLMediaNodeVideo(String namespace) {
        super(namespace);
    }

    /**
     * Casts the stored Object to a boxed Boolean, so check it for null before unboxing.
     */
    public Boolean getFullScreen() {
        return (Boolean) getAttributeValue(FULL_SCRN);
    }

    public void setFullScreen(Boolean value) {
        setAttributeValue(FULL_SCRN, value);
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
        // Returns null when no media node data child exists, rather than failing.
        return mediaNodeData != null ? mediaNodeData.getTimeNodeData() : null;
    }
}
