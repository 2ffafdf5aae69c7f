/*
 * Holds a hyperlink's attributes and its optional sound. Only the id, the action and the sound
 * have getters; the invalid URL, target frame, tooltip and the three flags have setters only.
 * Every value except the sound is an attribute; the sound is a child element, read and written
 * through the child-node calls.
 */
package com.tf.show.doc.anim;

/**
 * A hyperlink: its action, target and sound; the custom object holds the resolved target.
 */
public class CTHyperlink extends DocElement {

    /**
     * Holds a relationship id of the target rather than the target itself.
     */
    @Information("com.tf.show.doc.anim.STRelationshipId")
    private static final String ID = "id";

    @Information("java.lang.String")
    private static final String INVALID_URL = "invalidUrl";

    @Information("java.lang.String")
    private static final String ACTION = "action";

    @Information("java.lang.String")
    private static final String TGT_FRAME = "tgtFrame";

    @Information("java.lang.String")
    private static final String TOOLTIP = "tooltip";

    /**
     * The three flags use Boolean, so null can be passed as well as true or false.
     */
    @Information("java.lang.Boolean")
    private static final String HISTORY = "history";

    @Information("java.lang.Boolean")
    private static final String HIGHLIGHT_CLICK = "highlightClick";

    @Information("java.lang.Boolean")
    private static final String END_SND = "endSnd";

    /**
     * The only key used with getChildNode and setChildNode; all the others go through the
     * attribute calls.
     */
    @Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
    private static final String SND = "snd";

    public CTHyperlink(String namespace) {
        super(namespace);
    }

    public STRelationshipId getTargetRelationshipID() {
        return (STRelationshipId) getAttributeValue(ID);
    }

    public void setTargetRelationshipID(STRelationshipId value) {
        setAttributeValue(ID, value);
    }

    public void setInvalidURL(String value) {
        setAttributeValue(INVALID_URL, value);
    }

    public String getAction() {
        return (String) getAttributeValue(ACTION);
    }

    public void setAction(String value) {
        setAttributeValue(ACTION, value);
    }

    public void setTargetFrame(String value) {
        setAttributeValue(TGT_FRAME, value);
    }

    public void setTooltip(String value) {
        setAttributeValue(TOOLTIP, value);
    }

    public void setAddToHistory(Boolean value) {
        setAttributeValue(HISTORY, value);
    }

    public void setHighlightClick(Boolean value) {
        setAttributeValue(HIGHLIGHT_CLICK, value);
    }

    public void setEndSounds(Boolean value) {
        setAttributeValue(END_SND, value);
    }

    public CTEmbeddedWAVAudioFile getHyperlinkSound() {
        return (CTEmbeddedWAVAudioFile) getChildNode(SND);
    }

    public void setHyperlinkSound(CTEmbeddedWAVAudioFile element) {
        setChildNode(SND, element);
    }
}
