/*
 * Draws the first two letters of "HHHHHHHH" through FallbackCanvas with a centre-aligned paint on
 * a white 200 by 40 bitmap, then scans for dark pixels to find the text's left and right edges.
 * Their midpoint must lie within 3 pixels of x 100, and the paint must keep its alignment.
 */
package com.tf.thinkdroid.print;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The canvas print jobs draw through: text goes on to the page's canvas where the caller's paint
 * places it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FallbackCanvasTest {

    @Test
    public void aCentredRangeOfAStringIsCentredOnX() {
        Bitmap page = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        // the first two letters of a longer string, centred on x = 100
        new FallbackCanvas(new Canvas(page)).drawText("HHHHHHHH", 0, 2, 100, 30, paint);

        // left starts past the right edge and right before the left edge, so the first dark pixel
        // found sets both.
        int left = 200, right = -1;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 40; y++) {
                if (Color.red(page.getPixel(x, y)) < 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertEquals(100, (left + right) / 2f, 3);
        // The call must leave the caller's paint with the alignment it came with.
        assertEquals(Paint.Align.CENTER, paint.getTextAlign());
    }
}
