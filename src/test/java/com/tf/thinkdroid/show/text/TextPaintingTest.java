/*
 * Checks two painting rules directly: UnderlinePainter must return on a one-pixel-high underline
 * with the double-wave style, bounded by a 10-second timeout, and a TextStyle copy must keep the
 * text size of a paint already built from the original. Both rely on AppInitializer having set up
 * screen resolution and fonts first.
 */
package com.tf.thinkdroid.show.text;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.awt.Rectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text painting rules ParagraphView rests on: underline shapes and copied styles.
 */
@RunWith(RobolectricTestRunner.class)
public class TextPaintingTest {

    /**
     * Runs before each test, because TextStyle and TextPainter need the initialised state.
     */
    @Before
    public void init() {
        // as the application does at start: screen resolution, font manager
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** A double wave (17) on a 1-pixel-high underline halves to 0 high waves: it ends, drawing nothing. */
    @Test(timeout = 10000)
    public void doubleWaveOnAThinUnderlineEnds() {
        // The painter draws onto a 100 by 20 bitmap set straight into its canvas field, and gets a
        // default style applied before painting.
        TextPainter painter = new TextPainter();
        painter.canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
        painter.applyStyle(new TextStyle());
        // The band is 80 wide and 1 high at y 10. There is no assertion: the test passes when
        // paint returns within the timeout.
        UnderlinePainter.paint(painter, new Rectangle(0, 10, 80, 1), 17, 0xff000000, 1f);
    }

    /** A copy of a style whose paint was built (as shadow and emboss text take) paints at the same size. */
    @Test
    public void copiedStyleKeepsItsTextSize() {
        TextStyle style = new TextStyle();
        style.setFontSize(40f);
        // Reading getPaint first builds the original's paint, so copy() is made from a style whose
        // paint already exists.
        float size = style.getPaint().getTextSize();
        assertEquals(size, style.copy().getPaint().getTextSize(), 0.01f);
    }
}
