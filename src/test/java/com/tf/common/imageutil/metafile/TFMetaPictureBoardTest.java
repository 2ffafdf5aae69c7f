package com.tf.common.imageutil.metafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

        Records i8(int... values) {
            for (int v : values) {
                out.write(v);
            }
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** An EMF header: device 1000 x 1000 pixels = 100 x 100 mm, drawn 10 pixels to 100 units. */
    private static Records emf() {
        return new Records().i32(1, 88, 0, 0, 999, 999, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0)
                .i16(0, 0).i32(0, 0, 0, 1000, 1000, 100, 100);
    }

    /** A 40-byte BITMAPINFOHEADER. */
    private static Records bitmapHeader(int width, int height, int bitCount, int compression, int colors) {
        return new Records().i32(40, width, height).i16(1, bitCount).i32(compression, 0, 0, 0, colors, 0);
    }

    /** EMR_STRETCHBLT of a whole DIB (width x height pixels) to (x, y), size x size, by SRCCOPY. */
    private static void stretchBlt(Records emf, int x, int y, int size, byte[] info, int width, int height,
            int... bits) {
        emf.i32(0x4D, 108 + info.length + bits.length, 0, 0, 0, 0, x, y, size, size, 0xCC0020, 0, 0)
                .i32(Float.floatToIntBits(1), 0, 0, Float.floatToIntBits(1), 0, 0, 0, 0)
                .i32(108, info.length, 108 + info.length, bits.length, width, height);
        emf.out.write(info, 0, info.length);
        emf.i8(bits);
    }

    private static int count(Bitmap bitmap, int colour, int left, int top, int right, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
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

    @Test
    public void emfBitmapsAfterAStretchDibitsRecordKeepTheirColours() {
        Records emf = emf();
        // EMR_STRETCHDIBITS of a 2 x 2 32-bit DIB to (900, 900): bounds, destination, source,
        // offsets and sizes of header and bits, usage, SRCCOPY, destination size
        emf.i32(0x51, 136, 0, 0, 0, 0, 900, 900, 0, 0, 2, 2, 80, 40, 120, 16, 0, 0xCC0020, 50, 50);
        emf.out.write(bitmapHeader(2, 2, 32, 0, 0).bytes(), 0, 40);
        emf.i32(0xFF, 0xFF, 0xFF, 0xFF);
        // a 32-bit top-down DIB: red
        stretchBlt(emf, 0, 0, 400, bitmapHeader(2, -2, 32, 0, 0).bytes(), 2, 2,
                0, 0, 255, 0, 0, 0, 255, 0, 0, 0, 255, 0, 0, 0, 255, 0);
        // an 8-bit DIB with a 108-byte (version 4) header and a one-colour table: blue
        Records v4 = new Records().i32(108, 2, 2).i16(1, 8).i32(0, 0, 0, 0, 1, 0);
        for (int i = 0; i < 17; i++) {
            v4.i32(0);
        }
        stretchBlt(emf, 500, 0, 400, v4.i8(255, 0, 0, 0).bytes(), 2, 2, 0, 0, 0, 0, 0, 0, 0, 0);
        // a 16-bit 5-6-5 bit-field DIB: green
        stretchBlt(emf, 0, 500, 400, bitmapHeader(2, 2, 16, 3, 0).i32(0xF800, 0x07E0, 0x001F).bytes(), 2, 2,
                0xE0, 0x07, 0xE0, 0x07, 0xE0, 0x07, 0xE0, 0x07);
        // a 4-bit DIB one pixel wide, colour 1 of its table: red
        stretchBlt(emf, 500, 500, 400, bitmapHeader(1, 1, 4, 0, 2).i32(0, 0x00FF0000).bytes(), 1, 1,
                0x10, 0, 0, 0);
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        assertEquals(RED, bitmap.getPixel(20, 20));
        assertEquals(BLUE, bitmap.getPixel(70, 20));
        assertEquals(0xFF00FF00, bitmap.getPixel(20, 70));
        assertEquals(RED, bitmap.getPixel(70, 70));
    }

    @Test
    public void emfThinPensOfUnlistedStylesStillDraw() {
        Records emf = emf();
        emf.i32(0x27, 24, 1, 0, 0x000000FF, 0); // CREATEBRUSHINDIRECT 1: solid red
        // EXTCREATEPEN 2: cosmetic, alternate style, width 1, solid black, no style entries
        emf.i32(0x5F, 56, 2, 0, 0, 0, 0, 8, 1, 0, 0, 0, 0, 0);
        emf.i32(0x25, 12, 2, 0x25, 12, 1); // SELECTOBJECT 2, SELECTOBJECT 1
        emf.i32(0x2B, 24, 100, 100, 400, 400); // RECTANGLE
        // CREATEPEN 3: solid with flat end caps and mitred joins, width 0, black
        emf.i32(0x26, 28, 3, 0x2200, 0, 0, 0);
        emf.i32(0x25, 12, 3, 0x25, 12, 1); // SELECTOBJECT 3, SELECTOBJECT 1
        emf.i32(0x2B, 24, 500, 500, 900, 900); // RECTANGLE
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        assertEquals(RED, bitmap.getPixel(25, 25));
        assertEquals(RED, bitmap.getPixel(70, 70));
    }

    @Test
    public void emfTextAtTheCurrentPositionFollowsTheTextBeforeIt() {
        Records emf = emf();
        emf.i32(0x52, 296, 1, -200, 0, 0, 0, 400, 0, 0); // EXTCREATEFONTINDIRECTW 1: 20 units high
        for (int i = 0; i < 32 + 64 + 32; i++) {
            emf.i16(i < 5 ? "Arial".charAt(i) : 0);
        }
        emf.i32(0x25, 12, 1); // SELECTOBJECT 1
        emf.i32(0x18, 12, 0x0000FF00); // SETTEXTCOLOR green
        emf.i32(0x16, 12, 1); // SETTEXTALIGN: update the current position
        emf.i32(0x1B, 16, 50, 400); // MOVETOEX
        for (int i = 0; i < 2; i++) { // EXTTEXTOUTW "WW" twice
            emf.i32(0x54, 88, 0, 0, 999, 999, 1, 0, 0, 0, 0, 2, 76, 0, 0, 0, 0, 0, 80)
                    .i16('W', 'W').i32(100, 100);
        }
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        Paint paint = new Paint();
        paint.setTextSize(20);
        int end = 5 + (int) paint.measureText("WW");
        // the second string starts where the first ends
        assertTrue(count(bitmap, 0xFF00FF00, end + 2, 40, end + 15, 70) > 0);
    }

    @Test
    public void anisotropicEmfIsNotScaledByTheOneBeforeIt() {
        // SETMAPMODE anisotropic, SETWINDOWEXTEX, SETVIEWPORTEXTEX, solid red brush
        int[] start = {0x11, 12, 8, 0x09, 16, 100, 100, 0x0B, 16, 1000, 1000,
                0x27, 24, 1, 0, 0x000000FF, 0, 0x25, 12, 1};
        // the first picture's window is a tenth of the device, its rectangle lies beyond it
        Records first = emf().i32(start).i32(0x2B, 24, 300, 300, 350, 350).i32(0x0E, 20, 0, 16, 20);
        draw(first.bytes(), 100);
        start[5] = start[6] = 1000;
        Records second = emf().i32(start).i32(0x2B, 24, 100, 100, 400, 400).i32(0x0E, 20, 0, 16, 20);

        Bitmap bitmap = draw(second.bytes(), 100);
        assertEquals(RED, bitmap.getPixel(35, 35));
    }

    @Test
    public void emfHatchedBrushesOfOneStyleTakeTheirOwnColours() {
        Records emf = emf();
        emf.i32(0x27, 24, 1, 2, 0x000000FF, 0); // CREATEBRUSHINDIRECT 1: red horizontal hatch
        emf.i32(0x27, 24, 2, 2, 0x00FF0000, 0); // CREATEBRUSHINDIRECT 2: blue horizontal hatch
        emf.i32(0x25, 12, 1, 0x2B, 24, 100, 100, 400, 400); // SELECTOBJECT 1, RECTANGLE
        emf.i32(0x25, 12, 2, 0x2B, 24, 500, 500, 900, 900); // SELECTOBJECT 2, RECTANGLE
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        // the second rectangle's hatch lines are blue, not the first brush's red
        int lines = 0;
        for (int y = 52; y < 88; y++) {
            int c = bitmap.getPixel(70, y);
            if (c != WHITE) {
                assertEquals(0xFF, Color.blue(c));
                lines++;
            }
        }
        assertTrue(lines > 0);
    }

    @Test
    public void emfExtendedPensTakeTheirBrushesAndLeaveTheFillBrush() {
        Records emf = emf();
        emf.i32(0x27, 24, 1, 0, 0x000000FF, 0); // CREATEBRUSHINDIRECT 1: solid red
        // EXTCREATEPEN 2: geometric, width 30, solid blue brush
        emf.i32(0x5F, 56, 2, 0, 0, 0, 0, 0x10000, 30, 0, 0x00FF0000, 0, 0, 0);
        emf.i32(0x25, 12, 1, 0x25, 12, 2); // SELECTOBJECT 1, SELECTOBJECT 2
        emf.i32(0x2B, 24, 100, 100, 400, 400); // RECTANGLE
        emf.i32(0x2B, 24, 500, 500, 900, 900); // RECTANGLE
        // EXTCREATEPEN 3: geometric, width 200, blue vertical hatch brush
        emf.i32(0x5F, 56, 3, 0, 0, 0, 0, 0x10000, 200, 2, 0x00FF0000, 1, 0, 0);
        emf.i32(0x25, 12, 3); // SELECTOBJECT 3
        emf.i32(0x1B, 16, 100, 460, 0x36, 16, 900, 460); // MOVETOEX, LINETO
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        // the pens' brushes do not become the fill brush
        assertEquals(RED, bitmap.getPixel(25, 25));
        assertEquals(RED, bitmap.getPixel(70, 70));
        assertEquals(BLUE, bitmap.getPixel(10, 25));
        // the hatched line is striped across, in the pen's colour
        int stripes = 0;
        for (int x = 20; x < 80; x++) {
            int c = bitmap.getPixel(x, 46);
            if (c != WHITE) {
                assertEquals(0xFF, Color.blue(c));
                assertEquals(c, bitmap.getPixel(x, 41));
                stripes++;
            }
        }
        assertTrue(stripes > 0 && stripes < 30);
    }

    @Test
    public void wmfPatternBrushFillsWithItsBitmap() {
        Records wmf = new Records();
        wmf.i16(1, 9, 0x300).i32(0).i16(2).i32(33).i16(0);
        wmf.i32(5).i16(0x020C, 1000, 1000); // SETWINDOWEXT 1000 x 1000
        wmf.i32(7).i16(0x02FC, 0).i32(0x000000FF).i16(0); // CREATEBRUSHINDIRECT 0: solid red
        wmf.i32(4).i16(0x012D, 0); // SELECTOBJECT 0
        wmf.i32(7).i16(0x041B, 400, 400, 100, 100); // RECTANGLE (bottom, right, top, left)
        // DIBCREATEPATTERNBRUSH 1: style, colour usage, a 2 x 2 32-bit blue DIB
        wmf.i32(3 + 2 + 20 + 8).i16(0x0142, 5, 0);
        wmf.out.write(bitmapHeader(2, 2, 32, 0, 0).bytes(), 0, 40);
        wmf.i8(255, 0, 0, 0, 255, 0, 0, 0, 255, 0, 0, 0, 255, 0, 0, 0);
        wmf.i32(4).i16(0x012D, 1); // SELECTOBJECT 1
        wmf.i32(7).i16(0x041B, 900, 900, 500, 500); // RECTANGLE
        wmf.i32(3).i16(0); // EOF

        Bitmap bitmap = draw(wmf.bytes(), 100);
        assertEquals(RED, bitmap.getPixel(25, 25));
        // the second rectangle is filled with the pattern's blue, not the paint's last colour
        assertEquals(BLUE, bitmap.getPixel(70, 70));
    }

    @Test
    public void emfSolidBrushAfterAHatchedBrushFillsSolid() {
        Records emf = emf();
        emf.i32(0x27, 24, 1, 2, 0x000000FF, 0); // CREATEBRUSHINDIRECT 1: red horizontal hatch
        emf.i32(0x27, 24, 2, 0, 0x00FF0000, 0); // CREATEBRUSHINDIRECT 2: solid blue
        emf.i32(0x25, 12, 1, 0x2B, 24, 100, 100, 400, 400); // SELECTOBJECT 1, RECTANGLE
        emf.i32(0x25, 12, 2, 0x2B, 24, 500, 500, 900, 900); // SELECTOBJECT 2, RECTANGLE
        emf.i32(0x0E, 20, 0, 16, 20); // EOF

        Bitmap bitmap = draw(emf.bytes(), 100);
        // the second rectangle is solid blue, not the first brush's red hatch
        assertEquals(BLUE, bitmap.getPixel(70, 70));
        assertEquals(BLUE, bitmap.getPixel(70, 74));
    }
}
