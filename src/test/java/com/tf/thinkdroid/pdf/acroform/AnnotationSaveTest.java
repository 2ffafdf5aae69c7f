package com.tf.thinkdroid.pdf.acroform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.thinkdroid.pdf.pdf.AnnotObjWriter;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Annotations: a note the user adds to a page is written by the saver as an update appended to
 * the file (as the viewer appends it), and is read back from the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationSaveTest {

    private static byte[] onePageFile() {
        String content = "BT /F1 12 Tf 72 700 Td (Page one) Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        return file(objects);
    }

    /** A PDF file of the given objects (numbered from 1, the first the catalog) with its xref table. */
    static byte[] file(String... objects) {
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
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @After
    public void disable() {
        AnnotationManager.setEnabled(false);
    }

    @Test
    public void aNoteAddedToAPageIsSavedAndReadBack() throws Exception {
        AnnotationManager.setEnabled(true);
        File file = File.createTempFile("annot-save", ".pdf");
        file.deleteOnExit();
        Files.write(file.toPath(), onePageFile());

        PageRenderer doc = new PageRenderer(0, 1, 0, 0, true, new Background());
        doc.open(file.getPath(), null, null);
        AnnotationManager manager = doc.blockerCache;
        assertEquals(0, manager.getAnnotations(1, false).size());

        // as the viewer adds a note: made, numbered, marked new and put in the page's list
        Vector boxes = new Vector();
        boxes.addElement(new XYRect(300, 2500, 83, 75)); // page units (300 dpi), y down
        PdfAnnotation note = PdfAnnotation.create(1, "Note", "Remember this", boxes, null, 1, 0xFFFFFF00, 0, 12, 1,
                manager);
        --manager.pageCount;
        note.setId(manager.pageCount);
        note.markNew();
        Vector list = new Vector();
        list.addElement(note);
        manager.pageCache.put(Integer.valueOf(1), list);
        manager.modified = true;

        File update = File.createTempFile("annot-update", ".pdf");
        update.deleteOnExit();
        new AnnotObjWriter(doc, null).save(update, false);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        saved.write(Files.readAllBytes(file.toPath()));
        saved.write(Files.readAllBytes(update.toPath()));
        File result = File.createTempFile("annot-saved", ".pdf");
        result.deleteOnExit();
        Files.write(result.toPath(), saved.toByteArray());

        PageRenderer reopened = new PageRenderer(0, 1, 0, 0, true, new Background());
        reopened.open(result.getPath(), null, null);
        Vector annotations = reopened.blockerCache.getAnnotations(1, false);
        assertEquals(1, annotations.size());
        PdfAnnotation read = (PdfAnnotation) annotations.elementAt(0);
        assertTrue(read instanceof TextAnnotation);
        assertEquals("Remember this", read.getContents());
        assertEquals(0xFFFFFF00, read.getForegroundColor().toArgb());
    }
}
