/*
 * A mutable package-private record with no behaviour; its fields stay zero or null until code in
 * the package sets them.
 */
package com.tf.thinkdroid.show.text;

/**
 * Where and how one line's underline is drawn: position and width in layout units, thickness,
 * type, colour and the shadow effect of the text.
 */
final class UnderlineInfo {
    float x;
    float y;
    float width;
    float thickness;
    int style;
    int color;
    UnderlinePainter.ShadowType shadowType;
}
