/*
 * Narrows a target to part of the text; each range is a CTIndexRange child under its own key.
 */
package com.tf.show.doc.anim;

/**
 * A text target (txEl): a range of characters or of paragraphs.
 */
public class CTTLTextTargetElement extends DocElement {

    @Information("com.tf.show.doc.anim.CTIndexRange")
    private static final String CHAR_RG = "charRg";

    @Information("com.tf.show.doc.anim.CTIndexRange")
    private static final String P_RG = "pRg";

    public CTTLTextTargetElement(String namespace) {
        super(namespace);
    }

    /**
     * charRg and pRg are separate keys, and each setter writes only its own key, so one range does
     * not replace the other.
     */
    public CTIndexRange getCharacterRange() {
        return (CTIndexRange) getChildNode(CHAR_RG);
    }

    public void setCharacterRange(CTIndexRange element) {
        setChildNode(CHAR_RG, element);
    }

    public CTIndexRange getParagraphTextRange() {
        return (CTIndexRange) getChildNode(P_RG);
    }

    public void setParagraphTextRange(CTIndexRange element) {
        setChildNode(P_RG, element);
    }
}
