/*
 * Renders drawing-model AutoShapes onto a 200 x 120 ARGB bitmap through ShapeDrawer and checks the
 * result by scanning pixels; FillAndShadowTest shares its helpers. shape builds a red-filled,
 * line-less shape of a type, sized to AT and held by a DrawingContext that answers nothing. draw
 * paints it into AT_RECT, and painted finds the bounds of the non-transparent pixels. Other tests
 * read geometry straight from the preset paths in a 21600-unit space, ask FillRenderer which types
 * it covers, and exercise LineDrawingUtil's compound stroke. installToolkit must run before any
 * shape is built or drawn.
 */
package com.tf.thinkdroid.drawing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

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
                // Every call is answered by its return type: false, zero of the matching
                // primitive, or null for objects and void, so a primitive return never unboxes a
                // null and throws.
                Class<?> t = method.getReturnType();
                Object none = t == boolean.class ? (Object) Boolean.FALSE : t == int.class ? (Object) 0
                        : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : t == double.class ? (Object) 0d : null;
                return none;
            });

    /** As the viewers do when they start (AppInitializer.ensureInit). */
    @BeforeClass
    public static void installToolkit() {
        // Static toolkit state shared by every test in the JVM; FillAndShadowTest's class setup
        // calls this same method.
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
        // The first rectangle is the shape's own 160 x 100 space and the RectF is where it lands,
        // so a shape drawn here covers x 20 to 180 and y 10 to 110 of the bitmap.
        new ShapeDrawer(shape).draw(new Canvas(bitmap), new Rect(0, 0, AT.width(), AT.height()),
                new android.graphics.RectF(AT));
        return bitmap;
    }

    /** The bounds of the painted pixels. */
    static Rect painted(Bitmap b) {
        // Starts inverted (left and top at the bitmap's size, right and bottom at 0) so that
        // painted pixels pull each edge out to them; with no painted pixel it stays inverted, e.g.
        // 200, 120, 1, 1 after the increments, with a negative width.
        Rect r = new Rect(b.getWidth(), b.getHeight(), 0, 0);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    r.union(x, y);
                }
            }
        }
        // union leaves right and bottom on the last painted pixel; adding one gives Rect's
        // exclusive edges, so a fill of x 20 to 179 ends with right 180, matching AT.
        r.right++;
        r.bottom++;
        return r;
    }

    private static void assertNear(Rect expected, Rect actual) {
        String msg = expected + " vs " + actual;
        // Each edge may be off by at most 2 pixels: a painted left of 18 or 22 passes against 20,
        // and 23 fails.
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
        // The sample sits at 7340 and 7570 of 21600 across and down the shape, scaled with integer
        // division: x = 20 + 160 * 7340 / 21600 = 74 and y = 10 + 100 * 7570 / 21600 = 45.
        int eye = smiley.getPixel(AT.left + AT.width() * 7340 / 21600, AT.top + AT.height() * 7570 / 21600);
        assertTrue(Integer.toHexString(eye), Color.red(eye) < 255 && Color.alpha(eye) == 255);
    }

    /**
     * Every type that has a preset renderer is drawn: the renderer evaluates the formulas of the
     * type's preset record, and shades part of the shape.
     */
    @Test
    public void everyRendererTypeDrawsWithItsPresetFormulas() {
        List<Integer> types = new ArrayList<>();
        // Types 0 to 202 inclusive are scanned, and only those for which FillRenderer.forType
        // returns a renderer are drawn and counted.
        for (int type = 0; type <= 202; type++) {
            if (FillRenderer.forType(type) == null) {
                continue;
            }
            types.add(type);
            Bitmap b = draw(shape(type));
            Rect r = painted(b);
            Rect around = new Rect(AT);
            // A one-pixel margin around AT tolerates edge pixels just outside it; the painted
            // width must also exceed 80, half of 160, so an empty or tiny drawing fails.
            around.inset(-1, -1);
            assertTrue("type " + type + " " + r, around.contains(r) && r.width() > AT.width() / 2);
            boolean shaded = false;
            for (int y = r.top; y < r.bottom && !shaded; y++) {
                for (int x = r.left; x < r.right && !shaded; x++) {
                    int c = b.getPixel(x, y);
                    // A pixel counts as shaded only when it is fully opaque and not the pure fill
                    // red, so semi-transparent edge pixels never count; both loops stop at the
                    // first shaded pixel.
                    shaded = Color.alpha(c) == 255 && c != RED;
                }
            }
            assertTrue("type " + type + " has no shaded part", shaded);
        }
        // Pins the number of types backed by a renderer at 27, so adding or removing a renderer
        // changes this count.
        assertEquals(27, types.size());
    }

    private static List<String> points(GeneralPath path) {
        List<String> points = new ArrayList<>();
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            // Only move-to and line-to end points are kept, rounded to whole units; curve and
            // close segments are skipped, so the lists compare corner points only.
            int kind = it.currentSegment(c);
            if (kind == PathIterator.SEG_MOVETO || kind == PathIterator.SEG_LINETO) {
                points.add(Math.round(c[0]) + "," + Math.round(c[1]));
            }
        }
        return points;
    }

    @Test
    public void presetRecordsGiveTheStandardGeometry() {
        // the folded corner cuts the page at its adjust value, 18900 of 21600
        AutoShape page = shape(65);
        // A 21600-unit square makes path coordinates equal to the preset's own units, so adjust
        // values such as 18900 appear unscaled.
        Rectangle space = new Rectangle(0, 0, 21600, 21600);
        assertEquals(java.util.Arrays.asList("0,0", "0,21600", "18900,21600", "21600,18900", "21600,0"),
                points(page.getPath().getFillPath(page, space)));
        // the forward button's triangle stands in the centred square, three quarters of its side
        GeneralPath[] paths = FillRenderer.forType(193).createShapePaths(shape(193), 160, 100);
        assertEquals(5, paths.length);
        // In a 160 x 100 shape the centred square is 100 wide and starts at x 30; three quarters
        // of it is 75, centred inside it at 30 + 12.5 = 42.5 across and 12.5 down.
        Rectangle2D icon = paths[4].getBounds2D();
        assertEquals(42.5, icon.getX(), 0.6);
        assertEquals(12.5, icon.getY(), 0.6);
        assertEquals(75, icon.getWidth(), 0.6);
        assertEquals(75, icon.getHeight(), 0.6);
        // the curved down arrow's tip is at the bottom, halfway between its adjust values 12960 and 21600
        AutoShape arrow = shape(105);
        // Halfway between the adjust values is (12960 + 21600) / 2 = 17280.
        assertTrue(points(arrow.getPath().getFillPath(arrow, space)).contains("17280,21600"));
    }

    @Test
    public void doubleLineIsDrawnWhereItsPathLies() {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(RED);
        // The 9-pixel stroke on y 50 spans 45.5 to 54.5, so its outer thirds cover about 45.5 to
        // 48.5 and 51.5 to 54.5: row 46 lies in the top band, and row 50 lies in the cut middle.
        paint.setStrokeWidth(9f);
        Path path = new Path();
        path.moveTo(50, 50);
        path.lineTo(150, 50);
        // compound style 1: two bands with the middle third cut out
        LineDrawingUtil.drawStrokeMode(new Canvas(b), paint, 1, path, 9f);
        assertEquals(RED, b.getPixel(100, 46));
        assertEquals(0, Color.alpha(b.getPixel(100, 50)));
        // the caller's paint keeps its width for the arrow heads drawn next
        assertEquals(9f, paint.getStrokeWidth(), 0f);
    }
}
