/*
 * Builds a minimal one-page PDF by hand with a single highlight annotation, opens it through
 * PageRenderer with annotations switched on, and checks the highlight's first bounds box in the
 * viewer's units. The static file helper writes the object bodies, the xref table and the trailer,
 * and AnnotationSaveTest uses it too.
 */
package com.tf.thinkdroid.pdf.acroform;

import static org.junit.Assert.assertEquals;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Annotation geometry read from a file lands in the viewer's page units (300 dpi, y down), as
 * /Rect does: here the /QuadPoints of a highlight.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationGeometryTest {

    /** A PDF file of the given objects (numbered from 1, the first the catalog) with its xref table. */
    static byte[] file(String... objects) {
        // The xref table must hold the byte offset of each "n 0 obj" line; sb.length() equals that
        // offset only because every character is one byte, which the ISO-8859-1 encoding at the
        // end keeps true.
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        // Entry 0 is the free head, so the count and /Size are one more than the objects; every
        // entry is exactly 20 bytes, e.g. "0000000009 00000 n \n" for object 1, written just after
        // the 9-byte header.
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @After
    public void disable() {
        // The switch is static, so it is turned off again before any later test opens a file.
        AnnotationManager.setEnabled(false);
    }

    @Test
    public void aHighlightsQuadPointsAreInPageUnits() throws Exception {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Annots [5 0 R] >>",
            "<< /Length 0 >>\nstream\n\nendstream",
            "<< /Type /Annot /Subtype /Highlight /Rect [72 700 144 720] /C [1 1 0]"
                    + " /QuadPoints [72 720 144 720 72 700 144 700] >>"};
        File file = File.createTempFile("annot-units", ".pdf");
        file.deleteOnExit();
        Files.write(file.toPath(), file(objects));

        AnnotationManager.setEnabled(true);
        PageRenderer doc = new PageRenderer(0, 1, 0, 0, true, new Background());
        doc.open(file.getPath(), null, null);
        Vector annotations = doc.blockerCache.getAnnotations(1, false);
        assertEquals(1, annotations.size());
        // 72..144 pt across, 700..720 pt up an 792 pt page: 300..600 across, 300..383 down
        XYRect box = (XYRect) ((PdfAnnotation) annotations.elementAt(0)).getBoundsList().elementAt(0);
        // At 300/72 units a point, x is 72 × 300/72 = 300 and the width is 72 × 300/72 = 300; y
        // counts from the top, 792 − 720 = 72 pt gives 300, and 792 − 700 = 92 pt gives 383.3, so
        // the height is 83.
        assertEquals(300, box.x);
        assertEquals(300, box.y);
        assertEquals(300, box.width);
        assertEquals(83, box.height);
    }
}
