/*
 * Extends SimpleAttributeSet with a key test and a merge that fills gaps from another style.
 */
package com.tf.show.doc.text;

/**
 * A text style: the attributes of one level of a master's, layout's or text body's list styles.
 * A style may inherit from another (its resolve parent); attribute sets that inherit from a style
 * reach it when their keys are walked (see ShowTextUtil.copyAttributes).
 */
public class RowFormatCache extends SimpleAttributeSet {

    private static final long serialVersionUID = -1787395474713689519L;

    public RowFormatCache() {
    }

    public boolean hasAttribute(int name) {
        return isDefined(name);
    }

    /**
     * Takes over the attributes of the given style that this one does not set itself.
     */
    public void merge(RowFormatCache style) {
        if (style == null || style == this) {
            return;
        }
        int[] keys = style.getOffsets();
        for (int i = 0; i < keys.length; i++) {
            // Only the other style's own values are read, not those it inherits. Its resolve
            // parent is skipped so this style keeps its own. Example: this {1=a} merged with {1=b,
            // 2=c} gives {1=a, 2=c}.
            if (keys[i] != RESOLVE_ATTRIBUTE && !isDefined(keys[i])) {
                addAttribute(keys[i], style.getAttribute(keys[i]));
            }
        }
    }
}
