package com.tf.thinkdroid.drawing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.tf.common.awt.AwtToolkit;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.thinkdroid.common.util.ResolutionHolder;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Preset shapes of the drawing model are drawn on an Android canvas by ShapeDrawer and the preset
 * renderers: the painted area has the shape's bounds, and the fill colour reaches the canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresetShapeDrawingTest {

    private static final int RED = 0xFFFF0000;
    /** Where the 160 x 100 shape lands on the 200 x 120 bitmap. */
    static final Rect AT_RECT = new Rect(20, 10, 180, 110);
    private static final Rect AT = AT_RECT;

    /** A document page holding the shape (every question answered with nothing). */
    static final DrawingContext CONTEXT = (DrawingContext) Proxy.newProxyInstance(
            DrawingContext.class.getClassLoader(), new Class<?>[] {DrawingContext.class}, (proxy, method, args) -> {
                Class<?> t = method.getReturnType();
                Object none = t == boolean.class ? (Object) Boolean.FALSE : t == int.class ? (Object) 0
                        : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : t == double.class ? (Object) 0d : null;
                return none;
            });

    /** As the viewers do when they start (AppInitializer.ensureInit). */
    @BeforeClass
    public static void installToolkit() {
        AwtToolkit.instance = new ResolutionHolder();
        AwtToolkit.setValue(160);
    }

    static AutoShape shape(int type) {
        AutoShape shape = new AutoShape(type);
        shape.setContainer(CONTEXT);
        shape.setBounds(new RectangularBounds(new Rectangle(0, 0, AT.width(), AT.height())));
        FillFormat fill = new FillFormat();
        fill.setFilled(true);
        fill.setFillInt1(0);
        fill.setColor1(new MSOColor(java.awt.Color.RED));
        fill.setFillDouble0(1.0);
        shape.setFillFormat(fill);
        LineFormat line = new LineFormat();
        line.setVisible(false);
        shape.setLineFormat(line);
        return shape;
    }

    static Bitmap draw(AutoShape shape) {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        new ShapeDrawer(shape).draw(new Canvas(bitmap), new Rect(0, 0, AT.width(), AT.height()),
                new android.graphics.RectF(AT));
        return bitmap;
    }

    /** The bounds of the painted pixels. */
    static Rect painted(Bitmap b) {
        Rect r = new Rect(b.getWidth(), b.getHeight(), 0, 0);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    r.union(x, y);
                }
            }
        }
        r.right++;
        r.bottom++;
        return r;
    }

    private static void assertNear(Rect expected, Rect actual) {
        String msg = expected + " vs " + actual;
        assertTrue(msg, Math.abs(expected.left - actual.left) <= 2 && Math.abs(expected.top - actual.top) <= 2
                && Math.abs(expected.right - actual.right) <= 2 && Math.abs(expected.bottom - actual.bottom) <= 2);
    }

    @Test
    public void presetShapesFillTheirBounds() {
        // rectangle, rounded rectangle, right arrow, smiley face, cube
        for (int type : new int[] {1, 2, 13, 96, 16}) {
            Bitmap b = draw(shape(type));
            assertNear(AT, painted(b));
            assertEquals("type " + type, RED, b.getPixel(AT.centerX(), AT.centerY()));
        }
        // the rounded rectangle leaves its corners empty
        assertEquals(0, Color.alpha(draw(shape(2)).getPixel(AT.left + 1, AT.top + 1)));
    }

    @Test
    public void presetRenderersShadeTheirFaces() {
        // the cube's top face is lighter and its side darker than the front
        Bitmap cube = draw(shape(16));
        int top = cube.getPixel(AT.centerX(), AT.top + 6);
        int side = cube.getPixel(AT.right - 6, AT.centerY());
        assertTrue(Integer.toHexString(top), Color.green(top) > 0 && Color.red(top) == 255);
        assertTrue(Integer.toHexString(side), Color.red(side) < 255 && Color.red(side) > 0);
        // the smiley's eyes are darker than its face
        Bitmap smiley = draw(shape(96));
        int eye = smiley.getPixel(AT.left + AT.width() * 7340 / 21600, AT.top + AT.height() * 7570 / 21600);
        assertTrue(Integer.toHexString(eye), Color.red(eye) < 255 && Color.alpha(eye) == 255);
    }
}
