package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.DeflaterOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reading a file's structure: the cross-reference table or stream, object streams, the catalog
 * and page tree, stream filters, and the repair of a file whose cross-reference data is broken.
 * The files are made here, byte by byte.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfFileStructureTest {

    private static final String CONTENT = "BT /F1 24 Tf 72 700 Td (Hello PDF) Tj ET 0 0 1 rg 100 100 200 150 re f";

    private static final String FONT = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>";

    /** A one-page file with a classic xref table; startxrefDelta moves startxref off the table. */
    private static byte[] simpleFile(int startxrefDelta) {
        return simpleFile(startxrefDelta, FONT);
    }

    /** The same, with another object 5. */
    private static byte[] simpleFile(int startxrefDelta, String object5) {
        return fileOf(startxrefDelta,
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + CONTENT.length() + " >>\nstream\n" + CONTENT + "\nendstream",
            object5);
    }

    /** A file of the given objects, numbered from 1, with a classic xref table. */
    private static byte[] fileOf(int startxrefDelta, String... objects) {
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref + startxrefDelta).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] deflate(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(out);
        z.write(data);
        z.close();
        return out.toByteArray();
    }

    private static PdfXrefTable open(byte[] file) throws Exception {
        File f = File.createTempFile("pdf-structure", ".pdf");
        f.deleteOnExit();
        Files.write(f.toPath(), file);
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        return new PdfXrefTable(new FileStream(raf, 0, false, (int) raf.length(), null), null);
    }

    private static String readAll(PdfStream stream) {
        stream.reset();
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = stream.read()) != -1) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    private static void assertOnePage(PdfXrefTable xref, int widthHundredths, int heightHundredths, String content)
            throws Exception {
        Object root = xref.loadObject(xref.rootRef);
        assertTrue(root instanceof PDFDict && ((PDFDict) root).isType("/Catalog"));
        ParseContext catalog = new ParseContext(xref);
        assertEquals(1, catalog.pageList.size());
        Page page = catalog.getPage(1);
        assertEquals(widthHundredths, page.attributes.mediaBox.right - page.attributes.mediaBox.left);
        assertEquals(heightHundredths, page.attributes.mediaBox.top - page.attributes.mediaBox.bottom);
        assertEquals(content, readAll((PdfStream) xref.loadObject((PdfRef) page.contents)).trim());
    }

    @Test
    public void aFileWithAnXrefTableOpens() throws Exception {
        assertOnePage(open(simpleFile(0)), 61200, 79200, CONTENT);
    }

    @Test
    public void objectsInAnObjectStreamWithAnXrefStream() throws Exception {
        String o1 = "<< /Type /Catalog /Pages 2 0 R >>";
        String o2 = "<< /Type /Pages /Kids [3 0 R] /Count 1 >>";
        String o3 = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Contents 5 0 R >>";
        String header = "1 0 2 " + (o1.length() + 1) + " 3 " + (o1.length() + o2.length() + 2) + " ";
        byte[] objstm = deflate((header + o1 + " " + o2 + " " + o3).getBytes(StandardCharsets.ISO_8859_1));
        String text = "0 0 1 rg 10 10 50 50 re f";
        byte[] content = deflate(text.getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.5\n".getBytes());
        int off4 = out.size();
        out.write(("4 0 obj\n<< /Type /ObjStm /N 3 /First " + header.length() + " /Length " + objstm.length
                + " /Filter /FlateDecode >>\nstream\n").getBytes());
        out.write(objstm);
        out.write("\nendstream\nendobj\n".getBytes());
        int off5 = out.size();
        out.write(("5 0 obj\n<< /Length " + content.length + " /Filter /FlateDecode >>\nstream\n").getBytes());
        out.write(content);
        out.write("\nendstream\nendobj\n".getBytes());
        int off6 = out.size();
        // type, offset (2 bytes), generation; rows coded with the PNG Up predictor
        int[][] entries = {{0, 0, 255}, {2, 4, 0}, {2, 4, 1}, {2, 4, 2}, {1, off4, 0}, {1, off5, 0}, {1, off6, 0}};
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int[] previous = new int[4];
        for (int[] e : entries) {
            int[] row = {e[0], (e[1] >> 8) & 255, e[1] & 255, e[2]};
            rows.write(2);
            for (int i = 0; i < 4; i++) {
                rows.write((row[i] - previous[i]) & 255);
            }
            previous = row;
        }
        byte[] xrefData = deflate(rows.toByteArray());
        out.write(("6 0 obj\n<< /Type /XRef /Size 7 /W [1 2 1] /Root 1 0 R /Length " + xrefData.length
                + " /Filter /FlateDecode /DecodeParms << /Predictor 12 /Columns 4 >> >>\nstream\n").getBytes());
        out.write(xrefData);
        out.write(("\nendstream\nendobj\nstartxref\n" + off6 + "\n%%EOF\n").getBytes());
        assertOnePage(open(out.toByteArray()), 30000, 40000, text);
    }

    /** Offsets in an object stream count from /First: here the first object starts two bytes past it. */
    @Test
    public void objectStreamOffsetsCountFromFirst() throws Exception {
        String header = "10 2 11 13 ";
        String data = header + "  << /A 1 >> << /B 2 >>";
        PdfXrefTable xref = open(simpleFile(0, "<< /Type /ObjStm /N 2 /First " + header.length() + " /Length "
                + data.length() + " >>\nstream\n" + data + "\nendstream"));
        ObjectStreamIndex index = new ObjectStreamIndex(xref, 5);
        assertEquals(Integer.valueOf(1), ((PDFDict) index.objects[0]).get("/A"));
        assertEquals(Integer.valueOf(2), ((PDFDict) index.objects[1]).get("/B"));
    }

    /** The root has fewer kids than pages; the pages node below it holds the media box its pages inherit. */
    @Test
    public void aPageInheritsTheMediaBoxOfAnIntermediatePagesNode() throws Exception {
        PdfXrefTable xref = open(fileOf(0,
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [5 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 5 0 R /Contents 4 0 R >>",
            "<< /Length " + CONTENT.length() + " >>\nstream\n" + CONTENT + "\nendstream",
            "<< /Type /Pages /Parent 2 0 R /Kids [3 0 R 6 0 R] /Count 2 /MediaBox [0 0 300 400] >>",
            "<< /Type /Page /Parent 5 0 R /Contents 4 0 R >>"));
        Page page = new ParseContext(xref).getPage(2);
        assertEquals(30000, page.attributes.mediaBox.right - page.attributes.mediaBox.left);
        assertEquals(40000, page.attributes.mediaBox.top - page.attributes.mediaBox.bottom);
    }

    @Test
    public void aBrokenXrefIsRebuiltFromTheObjects() throws Exception {
        assertOnePage(open(simpleFile(3)), 61200, 79200, CONTENT);
    }

    private static String decode(String dict, byte[] data) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(("<< /Length " + data.length + " " + dict + " >>\nstream\n").getBytes(StandardCharsets.ISO_8859_1), 0,
                ("<< /Length " + data.length + " " + dict + " >>\nstream\n").length());
        file.write(data, 0, data.length);
        byte[] end = "\nendstream\n".getBytes(StandardCharsets.ISO_8859_1);
        file.write(end, 0, end.length);
        byte[] bytes = file.toByteArray();
        PdfParser parser = new PdfParser(null, new ObjectLexer(null, new MemoryStream(bytes, 0, bytes.length, null)), true);
        return readAll((PdfStream) parser.nextObject());
    }

    @Test
    public void streamFiltersDecode() throws Exception {
        assertEquals("Hello Worl", decode("/Filter /ASCII85Decode", "87cURD]i,\"Ebk~>".getBytes()));
        assertEquals("Hello", decode("/Filter /AHx", "48 65 6c6c 6f>".getBytes()));
        assertEquals("abczzzz", decode("/Filter /RunLengthDecode", new byte[] {2, 'a', 'b', 'c', (byte) 0xFD, 'z', (byte) 0x80}));
        // the LZW example of the format's reference
        assertEquals("-----A---B", decode("/Filter /LZWDecode",
                new byte[] {(byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01}));
        // a filter array: ASCIIHex over Flate
        byte[] flate = deflate("chained".getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : flate) {
            hex.append(String.format("%02x", b & 255));
        }
        assertEquals("chained", decode("/Filter [/ASCIIHexDecode /FlateDecode]", (hex + ">").getBytes()));
        // CCITT group 3, one-dimensional, byte-aligned: fill bits before each EOL (as libtiff writes)
        assertEquals("\u001f\u00e0\u0080\u0001\u00f8\u0000", decode("/Filter /CCITTFaxDecode /DecodeParms << /K 0"
                + " /Columns 16 /Rows 3 /EncodedByteAlign true /BlackIs1 true >>", hex("000181700001355a2001353400")));
    }

    /**
     * A JBIG2 page of 16 x 8 whose pixels come from a symbol dictionary and a text region, both
     * Huffman coded (standard tables): a 2 x 3 and a 3 x 3 symbol (stored as one collective
     * bitmap), placed three times on two strips, the second S step by table H.
     */
    @Test
    public void aJbig2TextRegionPlacesItsDictionarysSymbols() {
        // segments: page information; the dictionary (DH 3, DW 2, DW +1, OOB, a stored 5 x 3
        // bitmap, both exported); the text region (run codes, IDs of one bit, T 1: S 1 and 5, T 5:
        // S 8); end of page
        String page = "000000003000010000001300000010000000080000000000000000000000";
        String dictionary = "000000010000010000001200010000000200000002dafc00d0b8d00080";
        String text = "00000002062001010000003000000010000000080000000000000000000011000000000003"
                + "010000000000000000000000000000000000400f4700f4";
        String end = "0000000331000100000000";
        byte[] data = hex(page + dictionary + text + end);
        int[] rows = {0x0000, 0x2600, 0x7400, 0x2600, 0x0000, 0x0040, 0x00E0, 0x0040};
        StringBuilder expected = new StringBuilder();
        for (int row : rows) {
            expected.append((char) (row >> 8)).append((char) (row & 255));
        }
        assertEquals(expected.toString(), decode("/Filter /JBIG2Decode", data));
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    @Test
    public void objectsOfEveryKindParse() {
        byte[] bytes = "<< /K [1 0 R 2 (a\\(b\\)\\101) <48 69>] /N -3.5 /B true /Z null /Esc /A#20B >> 7 8"
                .getBytes(StandardCharsets.ISO_8859_1);
        PdfParser parser = new PdfParser(null, new ObjectLexer(null, new MemoryStream(bytes, 0, bytes.length, null)), false);
        PDFDict dict = (PDFDict) parser.nextObject();
        PDFArray k = (PDFArray) dict.get("/K");
        assertEquals("1 0 R", k.getRawItem(0).toString());
        assertEquals(Integer.valueOf(2), k.getRawItem(1));
        assertEquals("a(b)A", ((PDFString) k.getRawItem(2)).value);
        assertEquals("Hi", ((PDFString) k.getRawItem(3)).value);
        assertEquals(Float.valueOf(-3.5f), dict.get("/N"));
        assertEquals(Boolean.TRUE, dict.get("/B"));
        assertTrue(dict.get("/Esc") == "/A B");
        // two integers not followed by R stay two integers
        assertEquals(Integer.valueOf(7), parser.nextObject());
        assertEquals(Integer.valueOf(8), parser.nextObject());
    }

    private static String bytes(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * An RC4 (revision 3, 128-bit) file: user password "user", owner password "owner". Its /O,
     * /U and the string of object 5 were made by the algorithms of the format's reference.
     */
    @Test
    public void anEncryptedFileOpensWithItsPasswordOnly() throws Exception {
        String o = bytes("0ba3835f88f90388e74e54584125ce142be0de24c6b0d37746e075b891756671");
        String u = bytes("b5eeee15d9561a1fad6c9d5a195dde3300000000000000000000000000000000");
        String id = bytes("000102030405060708090a0b0c0d0e0f");
        byte[] key = new byte[32];
        assertEquals(2, PdfEncryption.authenticate(2, 3, 16, o, u, null, null, -4, id, "user", "user", key, true));
        assertEquals(1, PdfEncryption.authenticate(2, 3, 16, o, u, null, null, -4, id, "owner", "owner", new byte[32], true));
        assertEquals(3, PdfEncryption.authenticate(2, 3, 16, o, u, null, null, -4, id, "wrong", "wrong", new byte[32], true));
        assertEquals(3, PdfEncryption.authenticate(2, 3, 16, o, u, null, null, -4, id, null, null, new byte[32], true));

        // the table decrypts the strings of the objects it reads with the file key
        PdfXrefTable xref = open(simpleFile(0, "<166c1a681c279d4f770ea3c6>"));
        xref.setEncryption(-4, false, key, 16, 3, 0);
        assertEquals("Hello secret", ((PDFString) xref.loadObject(new PdfRef(5, 0))).value);
    }
}
