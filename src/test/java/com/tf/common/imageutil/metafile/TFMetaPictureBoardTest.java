package com.tf.common.imageutil.metafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.ImageProperties;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * EMF and WMF pictures, written record by record, are read and drawn: their shapes land on the
 * canvas in their brushes' colours, their text in its text colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TFMetaPictureBoardTest {

    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int WHITE = 0xFFFFFFFF;

    /** Little-endian record writer. */
    private static final class Records {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Records i32(int... values) {
            for (int v : values) {
                out.write(v);
                out.write(v >> 8);
                out.write(v >> 16);
                out.write(v >> 24);
            }
            return this;
        }

        Records i16(int... values) {
            for (int v : values) {
                out.write(v);
                out.write(v >> 8);
            }
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    private static Bitmap draw(byte[] picture, int size) {
        TFMetaPictureBoard board = new TFMetaPictureBoard();
        board.load(RoBinary.wrap(picture), 0);
        Drawable drawable = board.render(size, size, new ImageProperties());
        assertNotNull(drawable);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(WHITE);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void emfShapesAndTextTakeTheirBrushesAndTextColour() {
        Records emf = new Records();
        // EMR_HEADER: bounds, frame (0.01 mm), signature, version, size, records, handles,
        // description, palette, device 1000 x 1000 pixels = 100 x 100 mm
        emf.i32(1, 88, 0, 0, 999, 999, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 7)
                .i16(3, 0).i32(0, 0, 0, 1000, 1000, 100, 100);
        emf.i32(0x27, 24, 1, 0, 0x000000FF, 0); // CREATEBRUSHINDIRECT 1: solid red
        emf.i32(0x25, 12, 1); // SELECTOBJECT 1
        emf.i32(0x2B, 24, 100, 100, 400, 400); // RECTANGLE
        emf.i32(0x27, 24, 2, 0, 0x00FF0000, 0); // CREATEBRUSHINDIRECT 2: solid blue
        emf.i32(0x25, 12, 2); // SELECTOBJECT 2
        emf.i32(0x2A, 24, 500, 500, 900, 900); // ELLIPSE
        // EXTCREATEFONTINDIRECTW 3: a LOGFONTW 20 units high, no full name or style
        emf.i32(0x52, 296, 3, -200, 0, 0, 0, 400, 0, 0);
        for (int i = 0; i < 32 + 64 + 32; i++) {
            emf.i16(i < 5 ? "Arial".charAt(i) : 0);
        }
        emf.i32(0x25, 12, 3); // SELECTOBJECT 3
        emf.i32(0x18, 12, 0x0000FF00); // SETTEXTCOLOR green
        // EXTTEXTOUTW "Hi" at (100, 800): bounds, graphics mode, scales, then EMRTEXT
        emf.i32(0x54, 88, 0, 0, 999, 999, 1, 0, 0, 100, 800, 2, 76, 0, 0, 0, 0, 0, 80)
                .i16('H', 'i').i32(100, 100);
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        assertEquals(RED, bitmap.getPixel(25, 25));
        assertEquals(BLUE, bitmap.getPixel(70, 70));
        assertEquals(WHITE, bitmap.getPixel(45, 45));
        // the ellipse leaves its bounding box's corner blank
        assertEquals(WHITE, bitmap.getPixel(52, 52));
        // the text is drawn in the text colour, hanging from its reference point (top aligned)
        int green = 0;
        for (int y = 80; y < 100; y++) {
            for (int x = 8; x < 40; x++) {
                green += bitmap.getPixel(x, y) == 0xFF00FF00 ? 1 : 0;
            }
        }
        assertTrue(green > 0);
    }

    @Test
    public void wmfPolygonIsFilledWithItsBrush() {
        Records wmf = new Records();
        // header: type 1, 9 words, version 0x300, size, 2 objects, largest record, no parameters
        wmf.i16(1, 9, 0x300).i32(0).i16(2).i32(8).i16(0);
        wmf.i32(5).i16(0x020B, 0, 0); // SETWINDOWORG 0, 0 (y, x)
        wmf.i32(5).i16(0x020C, 1000, 1000); // SETWINDOWEXT 1000 x 1000
        wmf.i32(7).i16(0x02FC, 0).i32(0x0000FF00).i16(0); // CREATEBRUSHINDIRECT: solid green
        wmf.i32(4).i16(0x012D, 0); // SELECTOBJECT 0
        // POLYGON: a triangle in the left half
        wmf.i32(10).i16(0x0324, 3, 0, 0, 500, 0, 0, 1000);
        wmf.i32(3).i16(0); // EOF

        Bitmap bitmap = draw(wmf.bytes(), 100);
        assertEquals(0xFF00FF00, bitmap.getPixel(10, 10));
        assertEquals(WHITE, bitmap.getPixel(80, 80));
    }
}
