/*
 * Holds a pattern index and two colours and turns them into an 8 × 8 BMP picture on request. Each
 * toPicture call builds a fresh BMP through FillEffectPatterns.toBmp, which also substitutes black
 * and white for null colours.
 */
package com.tf.xcom.filleffect;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * A preset pattern fill in two colours (null for black on white), as a picture.
 */
public final class PatternFill {

    private final int patternIndex;
    private final Color foreground;
    private final Color background;

    public PatternFill(int patternIndex, Color foreground, Color background) {
        this.patternIndex = patternIndex;
        this.foreground = foreground;
        this.background = background;
    }

    /** @return an 8 x 8 BMP tile of the pattern */
    public TFPicture toPicture() {
        return new TFPicture(RoBinary.wrap(FillEffectPatterns.toBmp(patternIndex, foreground, background)), 4);
    }
}
