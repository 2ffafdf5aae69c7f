/*
 * Builds a one-page PDF around a given annotation object, opens it with annotations switched on,
 * and checks what the loaded annotation offers to saving: its appearance form reference, its drawn
 * content, the links between its character boxes and the direction of a text markup line. Every
 * test goes through annotations(), which turns the static AnnotationManager switch on, and the
 * @After method turns it off again so the next test starts with it off.
 */
package com.tf.thinkdroid.pdf.acroform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What saving needs of an annotation read from a file: its appearance forms and its content. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationSaveTest {

    /**
     * Runs after every test, pass or fail, because annotations() leaves the static switch on.
     */
    @After
    public void disable() {
        AnnotationManager.setEnabled(false);
    }

    /** The annotations of a one-page file whose fifth object is the annotation given. */
    private static Vector annotations(String annotation, String... more) throws Exception {
        // Objects one to five are fixed and any extra ones follow as six, seven and so on, since
        // the catalog, page and annotation refer to them by position. With one extra, the array
        // holds six entries and the extra lands at index 5 as object 6.
        String[] objects = new String[5 + more.length];
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[1] = "<< /Type /Pages /Kids [3 0 R] /Count 1 >>";
        objects[2] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Annots [5 0 R] >>";
        objects[3] = "<< /Length 0 >>\nstream\n\nendstream";
        objects[4] = annotation;
        System.arraycopy(more, 0, objects, 5, more.length);
        File file = File.createTempFile("annot-save", ".pdf");
        file.deleteOnExit();
        Files.write(file.toPath(), AnnotationGeometryTest.file(objects));

        // Switched on before the document is opened, and left on until the @After method.
        AnnotationManager.setEnabled(true);
        PageRenderer doc = new PageRenderer(0, 1, 0, 0, true, new Background());
        doc.open(file.getPath(), null, null);
        // Asks the blocker cache for page 1, the file's only page. The page lists only object 5
        // under /Annots, so element 0 is the annotation given.
        return doc.blockerCache.getAnnotations(1, false);
    }

    @Test
    public void aFormWithAnEmptyXObjectDictionaryIsTheAppearance() throws Exception {
        // The extra object becomes object 6, the /N appearance the square names, so the first
        // appearance ref must carry number 6 even though the form's resources hold an empty
        // XObject dictionary.
        Vector list = annotations(
                "<< /Type /Annot /Subtype /Square /Rect [72 700 144 720] /C [1 0 0] /AP << /N 6 0 R >> >>",
                "<< /Type /XObject /Subtype /Form /BBox [0 0 72 20] /Resources << /XObject << >> >>"
                        + " /Length 0 >>\nstream\n\nendstream");
        PdfRef[] refs = ((MarkupAnnotation) list.elementAt(0)).getAppearanceRefs();
        assertEquals(6, refs[0].objectNumber);
    }

    @Test
    public void anArrowLineWithoutEndingsWritesItsContent() throws Exception {
        // No /LE line endings are given, yet the content must still end by drawing the line, with
        // the PDF operators l (line to) and S (stroke).
        Vector list = annotations("<< /Type /Annot /Subtype /Line /Rect [72 700 144 720] /C [1 0 0]"
                + " /L [72 700 144 720] /IT /LineArrow >>");
        assertTrue(((LineAnnotation) list.elementAt(0)).getContent().endsWith(" l\nS\n"));
    }

    @Test
    public void aTextFieldsCharacterBoxesLinkInTextOrder() throws Exception {
        // the field font with a ToUnicode map, which the field appearance maps its characters by
        String cmap = "begincmap\n1 begincodespacerange\n<00> <FF>\nendcodespacerange\n"
                + "1 beginbfrange\n<00> <FF> <0000>\nendbfrange\nendcmap";
        // The widget's /DR names object 6 as the Helv font, whose /ToUnicode points at object 7,
        // the stream holding the cmap text; its /Length is taken from the string's length.
        Vector list = annotations("<< /Type /Annot /Subtype /Widget /FT /Tx /T (f) /V (ab)"
                        + " /Rect [72 700 216 720] /DA (/Helv 12 Tf 0 g) /DR << /Font << /Helv 6 0 R >> >> >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /ToUnicode 7 0 R >>",
                "<< /Length " + cmap.length() + " >>\nstream\n" + cmap + "\nendstream");
        WidgetAnnotation widget = (WidgetAnnotation) list.elementAt(0);
        // The field info is built from the widget's own reference and dictionary, then the
        // appearance is built for the widget's bounds. The character boxes are read from
        // appearanceContent afterwards, so they must exist by then.
        widget.setFieldInfo(FormField.create(widget.ref, widget.dict, null));
        widget.getAppearance(widget.getBounds(), 0, false);
        Vector boxes = ((TextFieldAppearance) widget.appearanceContent).blockers;
        CharBox a = (CharBox) boxes.elementAt(0);
        CharBox b = (CharBox) boxes.elementAt(1);
        // The boxes for a and b must be doubly linked, by identity: a.next is b and b.previous is
        // a.
        assertSame(b, a.next);
        assertSame(a, b.previous);
    }

    @Test
    public void aVerticalUnderlineIsDrawnUpright() throws Exception {
        Vector list = annotations("<< /Type /Annot /Subtype /Square /Rect [72 700 144 720] /C [1 0 0] >>");
        // The square only supplies a manager for the underline made below.
        AnnotationManager manager = ((PdfAnnotation) list.elementAt(0)).manager;
        Vector boxes = new Vector();
        boxes.addElement(new XYRect(300, 300, 100, 400));
        Vector orientations = new Vector();
        orientations.addElement(Integer.valueOf(1));
        // Creates a markup annotation from one box with orientation 1; the cast holds only if type
        // 3 gives a TextMarkupAnnotation.
        TextMarkupAnnotation underline = (TextMarkupAnnotation) PdfAnnotation.create(3, "", "", boxes,
                orientations, 1, 0xff00ff00, 0, 0, 1, manager);
        // one line, from "x y m" to "x y l": upright, so both ends have the same x
        String[] lines = underline.getContent().split("\n");
        // The content is taken to end with the move-to line, the line-to line and one closing
        // line. The x of each end is therefore the first token of the third and second lines from
        // the end.
        String moveTo = lines[lines.length - 3];
        String lineTo = lines[lines.length - 2];
        assertEquals(moveTo.split(" ")[0], lineTo.split(" ")[0]);
    }
}
