/*
 * Robolectric tests with native graphics draw an AutoShape through PresetShapeDrawingTest's
 * helpers and check pixels of the resulting bitmap. The checks are made relative to the rectangle
 * that those helpers draw into. The tests cover a three-stop gradient fill, an outer shadow offset
 * down and to the right, and a drawer reused for the screen after it drew to a registered print
 * canvas.
 */
package com.tf.thinkdroid.drawing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.thinkdroid.print.PrintCanvasRegistry;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A gradient fill is painted with the model's colour stops, and an outer shadow is painted
 * offset from the shape by its distance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillAndShadowTest {

    /**
     * The tests probe pixels relative to this rectangle, so they follow any change to the helpers'
     * layout.
     */
    private static final Rect AT = PresetShapeDrawingTest.AT_RECT;

    /**
     * Runs once for the whole class, before any shape is drawn.
     */
    @BeforeClass
    public static void installToolkit() {
        PresetShapeDrawingTest.installToolkit();
    }

    /** The channel (0 red, 1 green, 2 blue) that dominates the colour. */
    private static int dominant(int c) {
        // For example, 0xFF20E010 has r=32, g=224 and b=16, which gives 1 (green). Ties go to the
        // later channel, so r=g=200 with b=0 also gives 1.
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        return r > g && r > b ? 0 : g > b ? 1 : 2;
    }

    @Test
    public void gradientFillUsesTheModelsStops() {
        AutoShape shape = PresetShapeDrawingTest.shape(1);
        FillFormat fill = shape.getFillFormat();
        fill.setFillInt1(10);
        GradientProperty gradient = new GradientProperty();
        // The stops are red at 0, green at 0.5 and blue at 1.0. The probes at the left edge, the
        // centre and the right edge of AT therefore expect red, green and blue to dominate in turn
        // along the horizontal line.
        gradient.setColorList(Arrays.asList(
                new GradientColorElement(new MSOColor(java.awt.Color.RED), 0.0),
                new GradientColorElement(new MSOColor(java.awt.Color.GREEN), 0.5),
                new GradientColorElement(new MSOColor(java.awt.Color.BLUE), 1.0)));
        fill.setGradient(gradient);

        Bitmap b = PresetShapeDrawingTest.draw(shape);
        int y = AT.centerY();
        // The probes sit two or three pixels inside the left and right edges of the rectangle.
        assertEquals(0, dominant(b.getPixel(AT.left + 2, y)));
        assertEquals(1, dominant(b.getPixel(AT.centerX(), y)));
        assertEquals(2, dominant(b.getPixel(AT.right - 3, y)));
    }

    @Test
    public void outerShadowIsOffsetByItsDistance() {
        AutoShape shape = PresetShapeDrawingTest.shape(1);
        OuterShadowFormat shadow = new OuterShadowFormat();
        shadow.setAlignWithShape(true);
        shadow.setStartColor(new MSOColor(java.awt.Color.BLACK));
        shadow.setSizeScale(1.0);
        // 8 pixels (9525 EMU each) down and to the right
        shadow.setOffsetX(8 * 9525);
        shadow.setOffsetY(8 * 9525);
        shape.setOuterShadowFormat(shadow);

        Bitmap b = PresetShapeDrawingTest.draw(shape);
        // The centre of the shape, which also lies inside the shifted shadow, is still opaque red,
        // so the shape's own fill covers its shadow.
        assertEquals(0xFFFF0000, b.getPixel(AT.centerX(), AT.centerY()));
        // Four pixels past the bottom edge, and four past the right edge, lie inside the
        // eight-pixel offset. There the pixel must have some alpha and a red value below 128:
        // shadow, not the shape's red.
        int below = b.getPixel(AT.centerX(), AT.bottom + 4);
        assertTrue(Integer.toHexString(below), Color.alpha(below) > 0 && Color.red(below) < 128);
        int right = b.getPixel(AT.right + 4, AT.centerY());
        assertTrue(Integer.toHexString(right), Color.alpha(right) > 0 && Color.red(right) < 128);
        // nothing above or left of the shape
        assertEquals(0, Color.alpha(b.getPixel(AT.centerX(), AT.top - 3)));
        assertEquals(0, Color.alpha(b.getPixel(AT.left - 3, AT.centerY())));
    }

    @Test
    public void printingAGradientFillKeepsTheShapeFullSizeForTheNextDraw() {
        AutoShape shape = PresetShapeDrawingTest.shape(1);
        FillFormat fill = shape.getFillFormat();
        fill.setFillInt1(10);
        GradientProperty gradient = new GradientProperty();
        // Both stops are red, so any pixel that gets painted is red, and the test can measure the
        // painted area without caring about colour.
        gradient.setColorList(Arrays.asList(
                new GradientColorElement(new MSOColor(java.awt.Color.RED), 0.0),
                new GradientColorElement(new MSOColor(java.awt.Color.RED), 1.0)));
        fill.setGradient(gradient);
        // A single drawer draws both times, so anything the print draw leaves in it would show up
        // on the screen draw.
        ShapeDrawer drawer = new ShapeDrawer(shape);
        Rect src = new Rect(0, 0, AT.width(), AT.height());

        // first on a print page, then on the screen at the same size
        Canvas page = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        // Registering the page in PrintCanvasRegistry marks that canvas as a print target. The
        // finally block removes it even if draw throws, so the screen draw is never treated as
        // printing.
        PrintCanvasRegistry.add((byte) 2, page);
        try {
            drawer.draw(page, src, new RectF(AT));
        } finally {
            PrintCanvasRegistry.remove(page);
        }
        Bitmap screen = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(screen), src, new RectF(AT));

        // painted() gives the bounds of what was drawn in the bitmap; they must reach to within
        // two pixels of AT's right and bottom edges.
        Rect painted = PresetShapeDrawingTest.painted(screen);
        assertTrue(painted.toString(), painted.right >= AT.right - 2 && painted.bottom >= AT.bottom - 2);
        // The pixel three pixels in from the bottom-right corner must still be red.
        assertEquals(0, dominant(screen.getPixel(AT.right - 3, AT.bottom - 3)));
    }
}
