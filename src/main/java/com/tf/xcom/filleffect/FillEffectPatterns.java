/*
 * Generates the 54 preset fill patterns as 8 × 8 one-bit tiles and converts them to and from small
 * BMP files. on decides whether a pattern sets a given pixel, rows packs the 64 answers into eight
 * bytes, toBmp wraps those bytes in a complete 1-bit BMP, and getPatternIndex reads the bytes back
 * and looks for the tile they equal. Because matching regenerates every tile, changing any formula
 * in on also changes which stored pictures are recognised.
 */
package com.tf.xcom.filleffect;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * The 54 preset fill patterns (in DrawingML's order: pct5 ... zigZag) as 8 x 8 two-colour
 * bitmaps. The percentage patterns are ordered dithers of their density; the others are plain
 * placeholder tiles of lines, diagonals, checks, grids and shapes, one distinct tile each.
 */
public final class FillEffectPatterns {

    public static final int COUNT = 54;

    /**
     * Densities of the first twelve patterns, where slot i is pattern index i.
     */
    private static final int[] PERCENTS = { 5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90 };

    private FillEffectPatterns() {
    }

    /**
     * Interleaves the three bits of x and y, most significant first, into a six-bit rank, so the
     * 64 cells get the distinct ranks 0 to 63 of an ordered dither matrix. Example: at bit = 2,
     * (1, 0) sets bit 5 and gives 32, while (0, 1) sets bits 5 and 4 and gives 48.
     */
    private static int bayer(int x, int y) {
        int v = 0;
        for (int bit = 2; bit >= 0; bit--) {
            int bx = (x >> (2 - bit)) & 1;
            int by = (y >> (2 - bit)) & 1;
            v |= ((bx ^ by) << (2 * bit + 1)) | (by << (2 * bit));
        }
        return v;
    }

    /**
     * A remainder that is never negative for m > 0, since Java's % keeps the sign of a: mod(-3, 4)
     * is (-3 + 4) % 4 = 1, so diagonals with x - y below zero still line up.
     */
    private static int mod(int a, int m) {
        return ((a % m) + m) % m;
    }

    private static boolean on(int index, int x, int y) {
        // Because the ranks are distinct, exactly this many pixels are set: 5% gives 5 * 64 / 100
        // = 3, 50% gives 32, and 90% gives 57 after integer division.
        if (index < PERCENTS.length) {
            return bayer(x, y) < PERCENTS[index] * 64 / 100;
        }
        // dx and dy are twice the pixel centre's distance from the tile centre and take the odd
        // values 1 to 7; for example, x = 3 gives 1 and x = 0 gives 7.
        int dx = Math.abs(2 * x - 7);
        int dy = Math.abs(2 * y - 7);
        switch (index) {
        case 12: return y % 4 == 0; // horz
        case 13: return x % 4 == 0; // vert
        case 14: return y % 8 == 0; // ltHorz
        case 15: return x % 8 == 0; // ltVert
        case 16: return y % 4 < 2; // dkHorz
        case 17: return x % 4 < 2; // dkVert
        case 18: return y % 2 == 0; // narHorz
        case 19: return x % 2 == 0; // narVert
        case 20: return y % 4 == 0 && x < 4; // dashHorz
        case 21: return x % 4 == 0 && y < 4; // dashVert
        case 22: return x % 4 == 0 || y % 4 == 0; // cross
        case 23: return mod(x - y, 4) == 0; // dnDiag
        case 24: return mod(x + y, 4) == 0; // upDiag
        case 25: return mod(x - y, 8) == 0; // ltDnDiag
        case 26: return mod(x + y, 8) == 0; // ltUpDiag
        case 27: return mod(x - y, 4) < 2; // dkDnDiag
        case 28: return mod(x + y, 4) < 2; // dkUpDiag
        case 29: return mod(x - y, 8) < 3; // wdDnDiag
        case 30: return mod(x + y, 8) < 3; // wdUpDiag
        case 31: return mod(x - y, 4) == 0 && y < 4; // dashDnDiag
        case 32: return mod(x + y, 4) == 0 && y < 4; // dashUpDiag
        case 33: return mod(x - y, 4) == 0 || mod(x + y, 4) == 0; // diagCross
        case 34: return (x / 2 + y / 2) % 2 == 0; // smCheck
        case 35: return (x / 4 + y / 4) % 2 == 0; // lgCheck
        case 36: return x % 2 == 0 || y % 2 == 0; // smGrid
        case 37: return x % 8 == 0 || y % 8 == 0; // lgGrid
        case 38: return (x % 4 == 0 && y % 2 == 0) || (y % 4 == 0 && x % 2 == 0); // dotGrid
        case 39: return (x * 3 + y * 5) % 7 == 0; // smConfetti
        case 40: return ((x / 2) * 3 + (y / 2) * 5) % 7 == 0; // lgConfetti
        case 41: return y % 4 == 0 || x == (y < 4 ? 0 : 4); // horzBrick
        case 42: return mod(x + y, 8) == 0 || (mod(x - y, 8) == 4 && y < 4); // diagBrick
        case 43: return dx + dy <= 6; // solidDmnd
        case 44: return dx + dy == 6; // openDmnd
        case 45: return dx + dy == 2 || dx + dy == 10; // dotDmnd
        case 46: return y < 2 || x < 2 || ((x + y) % 2 == 0 && y < 4); // plaid
        case 47: return dx * dx + dy * dy < 36; // sphere
        case 48: return (mod(x + y, 4) == 0) != (mod(x - y, 4) == 0 && x % 2 == 0); // weave
        case 49: return (y == 1 || y == 5) && (x % 4 == 1 || x % 4 == 2) && (x < 4) == (y == 1); // divot
        case 50: return y == x / 2 || (x == 0 && y > 4); // shingle
        // For example, x = 2 gives sin(pi/2) = 1 and so row 5, while x = 6 gives row 1.
        case 51: return y == (int) Math.round(3 + 2 * Math.sin(x * Math.PI / 4)); // wave
        case 52: return (mod(x + y, 4) == 0 && x % 4 < 2) || (mod(x - y, 4) == 0 && x % 4 >= 2); // trellis
        case 53: return y % 4 == (x % 4 < 2 ? x % 4 : 3 - x % 4); // zigZag
        // Only indices 54 and above reach this branch, and they get a tile with no foreground
        // pixel.
        default: return false;
        }
    }

    /** @return the pattern's 8 rows, the leftmost pixel in the top bit; a set bit is foreground */
    static byte[] rows(int index) {
        // Example, horz (12): rows 0 and 4 are 0xFF, stored as the byte -1, and all other rows are
        // 0.
        byte[] rows = new byte[8];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (on(index, x, y)) {
                    rows[y] |= (byte) (0x80 >> x);
                }
            }
        }
        return rows;
    }

    /** @return a 1-bit 8 x 8 BMP of the pattern: palette entry 0 the background, 1 the foreground */
    static byte[] toBmp(int index, Color foreground, Color background) {
        Color fg = foreground != null ? foreground : Color.BLACK;
        Color bg = background != null ? background : Color.WHITE;
        // The 94 bytes are a 14-byte file header, a 40-byte info header, two 4-byte palette
        // entries at offsets 54 and 58, and 8 rows of 4 bytes from offset 62: 14 + 40 + 8 + 32 =
        // 94.
        byte[] bmp = new byte[94];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, 62); // pixel data offset
        putInt(bmp, 14, 40); // info header size
        // Width and height are both 8; a positive height means the rows are stored bottom-up.
        putInt(bmp, 18, 8);
        putInt(bmp, 22, 8);
        bmp[26] = 1; // planes
        bmp[28] = 1; // bits per pixel
        putInt(bmp, 34, 32); // image size
        putInt(bmp, 46, 2); // colours used
        putColor(bmp, 54, bg);
        putColor(bmp, 58, fg);
        byte[] rows = rows(index);
        for (int y = 0; y < 8; y++) {
            bmp[62 + (7 - y) * 4] = rows[y]; // bottom-up, rows padded to 4 bytes
        }
        return bmp;
    }

    private static void putInt(byte[] b, int offset, int v) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (v >>> (8 * i));
        }
    }

    private static void putColor(byte[] b, int offset, Color c) {
        // Each palette entry is stored blue, green, red, with its fourth byte left zero.
        b[offset] = (byte) c.getBlue();
        b[offset + 1] = (byte) c.getGreen();
        b[offset + 2] = (byte) c.getRed();
    }

    /**
     * @return the index of the preset pattern that the picture shows, or -1 when it is none
     */
    public static int getPatternIndex(TFPicture picture) {
        if (picture == null || picture.binary == null) {
            return -1;
        }
        RoBinary binary = picture.binary;
        // Only the exact size, the BM signature and a bit depth of 1 are checked; the palette is
        // ignored, so the same pattern in any two colours matches.
        if (binary.length() != 94 || binary.byteAt(0) != 'B' || binary.byteAt(1) != 'M'
                || binary.byteAt(28) != 1) {
            return -1;
        }
        byte[] rows = new byte[8];
        for (int y = 0; y < 8; y++) {
            rows[y] = binary.byteAt(62 + (7 - y) * 4);
        }
        // The first equal tile wins. A BMP written with its colours swapped, with the foreground
        // in entry 0, has inverted rows and matches none of the tiles.
        for (int i = 0; i < COUNT; i++) {
            if (java.util.Arrays.equals(rows, rows(i))) {
                return i;
            }
        }
        return -1;
    }
}
