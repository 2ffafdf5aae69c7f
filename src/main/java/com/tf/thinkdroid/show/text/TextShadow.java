/*
 * An immutable pair compared by style and colour, so equal pairs match in equals and hashCode and
 * work as hash keys.
 */
package com.tf.thinkdroid.show.text;

/**
 * The underline of a text run: its type (0 none) and its colour (ARGB). TextStyleApplier sets it
 * for underlined runs and hyperlinks; ParagraphView draws it.
 */
public final class TextShadow {
    public final int style;
    public final int color;

    public TextShadow(int style, int color) {
        this.style = style;
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TextShadow && ((TextShadow) obj).style == style && ((TextShadow) obj).color == color;
    }

    @Override
    public int hashCode() {
        // Combines the two ints as style*31+color; overflow simply wraps and stays consistent with
        // equals.
        return style * 31 + color;
    }
}
