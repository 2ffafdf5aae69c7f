/*
 * Builds tiny one-page PDF files as text, writes them to temporary files and opens them through
 * PageRenderer. The tests then check page count and size, extracted text, pixel output, Type 3
 * glyphs, stroked text, ligature text and an AES-encrypted file; one test also writes a wide PNG.
 * writeFile lays out the objects, records each object's offset, and ends with a cross-reference
 * table and trailer that point back at them. Rendering tests first let drawAnnotations collect the
 * page's elements in renderContext, then paint those elements into a bitmap with the render
 * package's PageRenderer and read points back through pixel(). The encryption test computes the O,
 * U and key values with the helpers at the foot and encrypts the content stream itself.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.TextRun;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine's jobs on a page, through the document object the viewer uses (PageRenderer): a
 * file opens with its page count and size, its text is extracted, the page renders to a bitmap,
 * and an AES-encrypted file opens with its user password only. The files are made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPageJobsTest {

    /** Text in Helvetica, a blue rectangle (100,100)-(300,250) and a black line at y 600. */
    private static final String CONTENT = "BT /F1 24 Tf 72 700 Td (Hello PDF) Tj ET "
            + "0 0 1 rg 100 100 200 150 re f 0 G 2 w 50 600 m 300 600 l S";

    /**
     * Object 5 of every file whose test passes no font of its own; the page's resources name it
     * /F1, which each content stream selects with Tf.
     */
    private static final String FONT = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>";

    /**
     * The fixed bytes that pad() appends after a password shorter than 32 bytes, and that
     * userEntry hashes as they stand.
     */
    private static final byte[] PAD = hex("28bf4e5e4e758a4164004e56fffa01082e2e00b6d0683e802f0ca9fe6453697a");

    /**
     * Written twice into an encrypted file's /ID array; fileKey and userEntry hash the same bytes,
     * so the key the file implies agrees with the one used to encrypt it.
     */
    private static final byte[] ID = hex("000102030405060708090a0b0c0d0e0f");

    /** A one-page file; with a file key, its content stream is encrypted with AES (V4, R4, AESV2). */
    private static File writeFile(byte[] content, String encrypt) throws Exception {
        // The encryption dictionary is also the sixth object, so a non-null encrypt adds object 6
        // and turns on the /Encrypt and /ID trailer entries at once; null gives a plain
        // five-object file.
        return writeFile(content, FONT, encrypt, encrypt != null);
    }

    /** The same file with another font (object 5) and a sixth object: the encryption dictionary or another. */
    private static File writeFile(byte[] content, String font, String sixth, boolean encrypted) throws Exception {
        // Index i holds object i + 1. The null at index 3 is never read, because the loop writes
        // the content stream as object 4. A null sixth means the loop stops at five objects.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            null,
            font,
            sixth};
        StringBuilder sb = new StringBuilder("%PDF-1.6\n");
        // With no sixth object only five are written, so the null slot at index 5 is never
        // appended as the text "null".
        int count = sixth != null ? 6 : 5;
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            // The offset is the builder's length in chars, which equals the byte offset only
            // because every char is later written as one ISO-8859-1 byte, content bytes included.
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n");
            if (i == 3) {
                // /Length counts the content bytes but not the newline before endstream. Decoding
                // them as ISO-8859-1 maps each byte to one char and back, so encrypted binary
                // content reaches the file unchanged.
                sb.append("<< /Length ").append(content.length).append(" >>\nstream\n")
                        .append(new String(content, StandardCharsets.ISO_8859_1)).append("\nendstream");
            } else {
                sb.append(objects[i]);
            }
            sb.append("\nendobj\n");
        }
        int xref = sb.length();
        // The subsection starts at object 0 and lists count + 1 entries: the free head entry with
        // generation 65535, then one per object. Every entry is 20 bytes, including the space
        // before the newline.
        sb.append("xref\n0 ").append(count + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // An object at offset 9, for example, gives "0000000009 00000 n \n": a ten-digit
            // offset, generation 0 and the in-use flag.
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        // /Size counts entry 0 too, so a five-object file says 6; /Root names the catalog, object
        // 1.
        sb.append("trailer\n<< /Size ").append(count + 1).append(" /Root 1 0 R");
        if (encrypted) {
            // The same ID goes in both halves of the array; fileKey and userEntry hash ID, so
            // these bytes must be the ones they hashed.
            sb.append(" /Encrypt 6 0 R /ID [<").append(toHex(ID)).append("><").append(toHex(ID)).append(">]");
        }
        // startxref points at the "xref" keyword, whose offset was taken just before that keyword
        // was appended.
        sb.append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // Each call writes a new temporary file, removed when the JVM exits.
        File f = File.createTempFile("pdf-page", ".pdf");
        f.deleteOnExit();
        Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    /**
     * Opens the file at its path with the given password, null for none; the encryption test
     * relies on open throwing EncryptedException when the password doesn't open the file. The
     * constructor arguments are the same for every test.
     */
    private static PageRenderer open(File f, String password) throws Exception {
        PageRenderer doc = new PageRenderer(0, 1, 0, 0, true, new Background());
        doc.open(f.getPath(), password, null);
        return doc;
    }

    // pages are numbered from 1

    @Test
    public void aPageWithTextARectangleAndALineOpens() throws Exception {
        PageRenderer doc = open(writeFile(CONTENT.getBytes(StandardCharsets.ISO_8859_1), null), null);
        // The MediaBox is 612 by 792 points, and the size comes back as a hundred times that: 612
        // gives 61200 and 792 gives 79200.
        assertEquals(1, doc.getPageCount());
        assertEquals(61200, doc.getPageWidth(1));
        assertEquals(79200, doc.getPageHeight(1));
        // Only the string shown by Tj is text on the page, so after trimming the extracted text is
        // exactly that string.
        String text = doc.getPageText(1, null);
        assertNotNull(text);
        assertEquals("Hello PDF", text.trim());
    }

    @Test
    public void thePageRendersTheRectangleInItsFillColour() throws Exception {
        PageRenderer doc = open(writeFile(CONTENT.getBytes(StandardCharsets.ISO_8859_1), null), null);
        // drawAnnotations collects page 1's drawing elements in doc.renderContext.elements; the
        // bitmap is then painted from those elements by a separate renderer, not by the document.
        doc.core.drawAnnotations(doc.renderContext, 1, 72, 72, 0, false, true, false);
        Vector elements = doc.renderContext.elements;
        assertNotNull(elements);
        com.tf.thinkdroid.pdf.render.PageRenderer page = new com.tf.thinkdroid.pdf.render.PageRenderer();
        // prepare gets the page size in the same units getPageWidth returns; page.scale, read
        // after rendering, is what pixel() divides by 300 to turn points into pixels.
        page.prepare(0, 612 * 792, doc.getPageWidth(1), doc.getPageHeight(1), new Background());
        page.render(elements);
        Bitmap bitmap = page.getBitmap();
        // the page at its scale (pixels per 300 points), y running down from the top
        assertEquals(612 * page.scale / 300, bitmap.getWidth());
        assertEquals(792 * page.scale / 300, bitmap.getHeight());
        // The rectangle runs from (100, 100) to (300, 250), so (200, 175) is its centre and (105,
        // 105) lies just inside a corner; or-ing in full alpha compares the colour only.
        assertEquals(Color.BLUE, pixel(bitmap, page.scale, 200, 175) | 0xFF000000);
        assertEquals(Color.BLUE, pixel(bitmap, page.scale, 105, 105) | 0xFF000000);
        // (50, 50) lies below and left of the rectangle and (400, 175) right of it; these are
        // compared with alpha as it is, so the ground must be opaque white.
        assertEquals(Color.WHITE, pixel(bitmap, page.scale, 50, 50));
        assertEquals(Color.WHITE, pixel(bitmap, page.scale, 400, 175));
        // The 2-point line runs along y 600 from x 50 to 300, so (200, 600) is on it; low red and
        // blue set it apart from both the white ground and the blue fill.
        int line = pixel(bitmap, page.scale, 200, 600);
        assertTrue("the line is dark", Color.red(line) < 100 && Color.blue(line) < 100);
    }

    @Test
    public void aType3GlyphDrawsItsProcedure() throws Exception {
        // glyph "sq" of a Type 3 font fills its 1000-unit square in red; shown at 100 pt at (100, 400)
        String proc = "1000 0 0 0 1000 1000 d1 1 0 0 rg 0 0 1000 1000 re f";
        // The FontMatrix scales the glyph's 1000 units to 1 text unit, so at size 100 the square
        // covers 100 points, from (100, 400) to (200, 500). Differences maps code 65, the "A"
        // shown, to /sq, whose procedure is object 6.
        String font = "<< /Type /Font /Subtype /Type3 /FontBBox [0 0 1000 1000] /FontMatrix [0.001 0 0 0.001 0 0]"
                + " /CharProcs << /sq 6 0 R >> /Encoding << /Type /Encoding /Differences [65 /sq] >>"
                + " /FirstChar 65 /LastChar 65 /Widths [1000] /Resources << >> >>";
        // proc is plain ASCII, so its char count is its byte count.
        String stream = "<< /Length " + proc.length() + " >>\nstream\n" + proc + "\nendstream";
        // The procedure goes in as the sixth object with encrypted false, so the trailer gets no
        // /Encrypt entry.
        File f = writeFile("BT /F1 100 Tf 100 400 Td (A) Tj ET".getBytes(StandardCharsets.ISO_8859_1), font, stream, false);
        PageRenderer doc = open(f, null);
        doc.core.drawAnnotations(doc.renderContext, 1, 72, 72, 0, false, true, false);
        com.tf.thinkdroid.pdf.render.PageRenderer page = new com.tf.thinkdroid.pdf.render.PageRenderer();
        page.prepare(0, 612 * 792, doc.getPageWidth(1), doc.getPageHeight(1), new Background());
        page.render(doc.renderContext.elements);
        Bitmap bitmap = page.getBitmap();
        // (150, 450) is the square's centre and (105, 495) lies just inside its top-left corner;
        // (150, 380) is below it and (220, 450) right of it.
        assertEquals(Color.RED, pixel(bitmap, page.scale, 150, 450) | 0xFF000000);
        assertEquals(Color.RED, pixel(bitmap, page.scale, 105, 495) | 0xFF000000);
        assertEquals(Color.WHITE, pixel(bitmap, page.scale, 150, 380));
        assertEquals(Color.WHITE, pixel(bitmap, page.scale, 220, 450));
    }

    @Test
    public void strokedTextOfTheFillColourIsDrawn() throws Exception {
        // render mode 1 strokes the letters without filling them, fill and stroke both black
        File f = writeFile("BT /F1 100 Tf 1 Tr 3 w 100 400 Td (HI) Tj ET".getBytes(StandardCharsets.ISO_8859_1), null);
        PageRenderer doc = open(f, null);
        doc.core.drawAnnotations(doc.renderContext, 1, 72, 72, 0, false, true, false);
        com.tf.thinkdroid.pdf.render.PageRenderer page = new com.tf.thinkdroid.pdf.render.PageRenderer();
        page.prepare(0, 612 * 792, doc.getPageWidth(1), doc.getPageHeight(1), new Background());
        page.render(doc.renderContext.elements);
        Bitmap bitmap = page.getBitmap();
        int dark = 0;
        // "HI" at 100 points from (100, 400) falls inside x 100 to 219 and y 400 to 479. Any pixel
        // there with red under 128 passes, so the exact outlines don't matter.
        for (int x = 100; x < 220; x++) {
            for (int y = 400; y < 480; y++) {
                dark += Color.red(pixel(bitmap, page.scale, x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue("the outlines are drawn", dark > 0);
    }

    @Test
    public void aRawImageRowLongerThanAStoredBlockIsWritten() throws Exception {
        // 11000 RGB pixels make a 33001-byte row, longer than the 32000 bytes of a stored block
        int width = 11000;
        // Two rows, each 11000 pixels of three bytes, every byte 0x40.
        byte[] rgb = new byte[width * 3 * 2];
        java.util.Arrays.fill(rgb, (byte) 0x40);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The PNG is read back by the platform decoder, so a row written wrongly across stored
        // blocks shows as a failed decode or wrong pixels.
        new com.tf.thinkdroid.pdf.render.PngWriter(width, 2, 8, 3).write(
                new java.io.DataOutputStream(png), rgb, rgb.length, false, null, null, false, false);
        Bitmap image = android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        assertEquals(width, image.getWidth());
        // The last pixel of the second row comes from the far end of the data, well past the first
        // block's 32000 bytes.
        assertEquals(Color.rgb(0x40, 0x40, 0x40), image.getPixel(width - 1, 1));
    }

    @Test
    public void aLigatureGivesAllItsLetters() throws Exception {
        // code 1 is the "ff" ligature: the font's ToUnicode maps it to two letters
        String cmap = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap /CMapName /Lig def"
                + " 1 begincodespacerange <00> <FF> endcodespacerange 1 beginbfchar <01> <00660066> endbfchar"
                + " endcmap CMapName currentdict /CMap defineresource pop end end";
        // Widths gives 500 units to each of codes 1 to 122; /ToUnicode points at object 6, the
        // CMap stream below.
        String font = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding /ToUnicode 6 0 R"
                + " /FirstChar 1 /LastChar 122 /Widths [" + "500 ".repeat(122) + "] >>";
        String stream = "<< /Length " + cmap.length() + " >>\nstream\n" + cmap + "\nendstream";
        // "\001" is code 1 between "gira" and "e". The CMap maps it to 0066 0066, so the extracted
        // text reads "giraffe": seven letters from six codes.
        File f = writeFile("BT /F1 24 Tf 72 700 Td (gira\001e) Tj ET".getBytes(StandardCharsets.ISO_8859_1), font, stream, false);
        PageRenderer doc = open(f, null);
        assertEquals("giraffe", doc.getPageText(1, null).trim());
        // each letter is drawn to the width of its share of the ligature, from its own place
        doc.core.drawAnnotations(doc.renderContext, 1, 72, 72, 0, false, true, false);
        // The first element is taken as the run holding the whole string. positions is read two
        // values per glyph, so positions[8], [10] and [12] are the x of letters 4, 5 and 6: the
        // two f's and the e.
        TextRun run = (TextRun) doc.renderContext.elements.get(0);
        float[] widths = new float[run.length];
        // getCharWidths fills widths with each glyph's advance at the run's size, so each f must
        // advance by its own width, within 1.
        run.style3.font.getCharWidths(run.glyphIds, 0, run.length, run.style3.size, widths);
        assertEquals(run.positions[10] - run.positions[8], widths[4], 1);
        assertEquals(run.positions[12] - run.positions[10], widths[5], 1);
    }

    /** The pixel at page point (x, y), y measured up from the foot of the page. */
    private static int pixel(Bitmap bitmap, int scale, int x, int y) {
        // y is flipped because bitmap rows run down. At scale 300, point (200, 175) is pixel (200,
        // 617); at other scales integer division truncates.
        return bitmap.getPixel(x * scale / 300, (792 - y) * scale / 300);
    }

    @Test
    public void anAesEncryptedFileOpensWithItsPasswordOnly() throws Exception {
        String user = "user";
        // O comes first because fileKey hashes it; U then comes from the finished key, the order
        // these helpers need.
        byte[] o = ownerEntry("owner", user);
        // P is written as /P and hashed into the key as four bytes, so both must be the same
        // number.
        int p = -4;
        byte[] key = fileKey(user, o, p);
        byte[] u = userEntry(key);
        // the object key of object 4: MD5(file key, object number, generation, "sAlT")
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(key);
        // The five bytes are object number 4 in three bytes, low byte first, then generation 0 in
        // two.
        md5.update(new byte[] {4, 0, 0, 0, 0});
        md5.update("sAlT".getBytes(StandardCharsets.ISO_8859_1));
        byte[] objectKey = md5.digest();
        // Any 16 bytes serve as IV; the file carries it in front of the ciphertext.
        byte[] iv = hex("0f0e0d0c0b0a09080706050403020100");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objectKey, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding fills the plaintext out to a whole number of 16-byte blocks.
        byte[] sealed = aes.doFinal(CONTENT.getBytes(StandardCharsets.ISO_8859_1));
        // The stream data is the IV followed by the ciphertext, and /Length in writeFile counts
        // both.
        byte[] content = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, content, 0, 16);
        System.arraycopy(sealed, 0, content, 16, sealed.length);
        // V 4 and R 4 with the StdCF crypt filter set to AESV2 for streams and strings. The
        // filter's /Length 16 is in bytes and the top /Length 128 in bits; both match the 16-byte
        // key fileKey makes.
        String encrypt = "<< /Filter /Standard /V 4 /R 4 /Length 128 /CF << /StdCF << /CFM /AESV2 /AuthEvent /DocOpen /Length 16 >> >>"
                + " /StmF /StdCF /StrF /StdCF /O <" + toHex(o) + "> /U <" + toHex(u) + "> /P " + p + " >>";
        File f = writeFile(content, encrypt);

        // The user password opens the file and decrypts the content stream, so the extracted text
        // matches the plain file's.
        PageRenderer doc = open(f, user);
        assertEquals("Hello PDF", doc.getPageText(1, null).trim());
        try {
            // fail runs only if open returns normally; the expected exception is caught and
            // dropped.
            open(f, "wrong");
            fail("a wrong password opens the file");
        } catch (EncryptedException expected) {
        }
        try {
            // A null password must be refused too, since the file was keyed with "user".
            open(f, null);
            fail("no password opens the file");
        } catch (EncryptedException expected) {
        }
    }

    // The standard security handler's algorithms (revision 3 and 4), as the file's writer runs them.

    private static byte[] pad(String password) {
        // Copies at most 32 bytes of the password and fills the rest from the start of PAD. "user"
        // gives its 4 bytes then PAD's first 28; a longer password is cut at 32.
        byte[] out = new byte[32];
        byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
        int n = Math.min(pw.length, 32);
        System.arraycopy(pw, 0, out, 0, n);
        System.arraycopy(PAD, 0, out, n, 32 - n);
        return out;
    }

    /**
     * Hashes the padded owner password, then re-hashes the full 16-byte digest 50 times. The
     * result is the RC4 key that encrypts the padded user password in 20 rounds, giving the
     * 32-byte O entry.
     */
    private static byte[] ownerEntry(String owner, String user) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] h = md5.digest(pad(owner));
        for (int i = 0; i < 50; i++) {
            h = md5.digest(h);
        }
        return rc4Rounds(h, pad(user));
    }

    /**
     * Hashes the padded user password, O, P as four bytes low byte first, and ID, then re-hashes
     * 50 times. -4 is 0xFFFFFFFC, so its bytes are FC FF FF FF. The 16-byte digest is the file key
     * behind both U and the object key.
     */
    private static byte[] fileKey(String user, byte[] o, int p) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(pad(user));
        md5.update(o);
        md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
        md5.update(ID);
        byte[] h = md5.digest();
        for (int i = 0; i < 50; i++) {
            h = md5.digest(h);
        }
        return h;
    }

    /**
     * The MD5 of PAD and ID, encrypted with 20 RC4 rounds under the file key, fills the first 16
     * bytes; the last 16 of the 32-byte U entry stay zero.
     */
    private static byte[] userEntry(byte[] key) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(PAD);
        md5.update(ID);
        byte[] u = new byte[32];
        System.arraycopy(rc4Rounds(key, md5.digest()), 0, u, 0, 16);
        return u;
    }

    /** RC4 with the key, then 19 more times with each byte of the key xor-ed with the round. */
    private static byte[] rc4Rounds(byte[] key, byte[] data) {
        // Round 0 xors with 0, so the first pass uses the key itself; each later pass encrypts the
        // previous pass's output.
        byte[] out = data.clone();
        for (int round = 0; round < 20; round++) {
            byte[] k = new byte[key.length];
            for (int j = 0; j < k.length; j++) {
                k[j] = (byte) (key[j] ^ round);
            }
            out = rc4(k, out);
        }
        return out;
    }

    /**
     * Key scheduling shuffles a 256-entry permutation, cycling through the key with i %
     * key.length. The keystream then xors the data, so the same call both encrypts and decrypts.
     * Bytes are masked with 0xFF so negative Java bytes index as 0 to 255.
     */
    private static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    private static byte[] hex(String s) {
        // Two hex digits per byte; a trailing odd digit is dropped because the length is halved
        // with integer division.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Lowercase, two digits per byte; masking with 0xFF keeps a negative byte from
            // printing as eight digits.
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }
}
