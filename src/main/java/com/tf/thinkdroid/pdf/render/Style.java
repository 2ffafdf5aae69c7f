/*
 * Holds the optional drawing attributes of one RenderObject, which creates it lazily; a new style
 * starts fully opaque for fill and stroke, with blend mode 0 and no flags set.
 */
package com.tf.thinkdroid.pdf.render;

import com.tf.thinkdroid.pdf.pdf.PDFFunction;

import java.util.Vector;

public final class Style {
    protected char alpha;
    protected char strokeAlpha;
    public char blendMode;
    protected Vector children;
    public int zOrder;
    public int layer;
    public Point2 dimension;
    public float[] dashArray;
    public float dashPhase;
    public PDFFunction pattern;
    public char flags;
    final RenderObject owner;

    public Style(RenderObject owner) {
        this.owner = owner;
        this.blendMode = 0;
        this.alpha = 255;
        this.strokeAlpha = 255;
    }
}
