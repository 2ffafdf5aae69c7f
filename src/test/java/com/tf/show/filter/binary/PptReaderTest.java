/*
 * Builds small presentations in memory with HSLF, writes them to temporary files and opens them
 * the way the viewer does, then checks the resulting ShowDoc. Records that HSLF does not write
 * itself, such as notes, are assembled as raw little-endian bytes with rec and ints and attached
 * through a reflective call. One test converts a hand-built drawing group directly with
 * ShapeConverter, skipping any file. Each test that reads a file first runs
 * AppInitializer.ensureInit against the Robolectric application, because the reading path depends
 * on that setup.
 */
package com.tf.show.filter.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderFactory;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.model.textproperties.HSLFTabStop;
import org.apache.poi.hslf.model.textproperties.HSLFTabStopPropCollection;
import org.apache.poi.hslf.record.Notes;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SSSlideInfoAtom;
import org.apache.poi.hslf.record.SlideListWithText;
import org.apache.poi.hslf.record.SlidePersistAtom;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFHyperlink;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.TabStop.TabStopType;
import org.apache.poi.sl.usermodel.TextParagraph.TextAlign;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A .ppt opens as the viewer opens it: ShowReaderFactory picks PptReader from the bytes, and the
 * reader fills a ShowDoc from the PowerPoint records. The presentation is written with Apache
 * POI's HSLF.
 */
@RunWith(RobolectricTestRunner.class)
public class PptReaderTest {

    /**
     * A fresh folder for each test, deleted afterwards, lets two tests both create deck.ppt;
     * newFile would fail on a name already present in the same folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 1x1 red PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /** Two slides: a title, a text box, a red rectangle, a transition and notes; then a table and a picture. */
    private static byte[] ppt() throws Exception {
        // try-with-resources closes the slideshow once its bytes have been taken.
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            HSLFSlide first = show.createSlide();
            // a text box, not POI's title placeholder: POI writes that one's RoundTripHFPlaceholder12
            // atom with a record length of 8 over its 1 data byte, which no reader can follow
            HSLFTextBox title = new HSLFTextBox();
            title.setText("Hello");
            title.setAnchor(new Rectangle(50, 50, 300, 50));
            first.addShape(title);
            HSLFTextBox box = new HSLFTextBox();
            box.setText("World");
            box.setAnchor(new Rectangle(50, 150, 300, 50));
            first.addShape(box);
            HSLFAutoShape rectangle = new HSLFAutoShape(ShapeType.RECT);
            rectangle.setAnchor(new Rectangle(50, 250, 200, 100));
            rectangle.setFillColor(Color.RED);
            first.addShape(rectangle);
            // a fade transition (SSSlideInfoAtom) and notes: POI's HSLF writes neither itself
            SSSlideInfoAtom transition = new SSSlideInfoAtom();
            transition.setEffectType((short) 6);
            // The transition is inserted directly after the slide atom inside the slide's own
            // record.
            first.getSlideRecord().addChildAfter(transition, first.getSlideRecord().getSlideAtom());
            addNotes(show, first, "My notes");

            HSLFSlide second = show.createSlide();
            HSLFTable table = second.createTable(2, 2);
            table.getCell(0, 0).setText("A");
            table.getCell(0, 1).setText("B");
            table.getCell(1, 0).setText("C");
            table.getCell(1, 1).setText("D");
            // Places the table's top-left corner at (50, 50); it gets no other anchor.
            table.moveTo(50, 50);
            // The PNG is first stored in the show's picture collection, and the picture shape then
            // refers to that stored data.
            HSLFPictureData picture = show.addPicture(PNG, PictureType.PNG);
            HSLFPictureShape pictureShape = second.createPicture(picture);
            pictureShape.setAnchor(new Rectangle(50, 300, 100, 100));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    /** A Notes container with the body placeholder (12) holding the text, listed in the notes list. */
    private static void addNotes(HSLFSlideShow show, HSLFSlide slide, String text) throws Exception {
        // The same id is written into the notes list's persist atom and into the slide atom's
        // notes reference, and that match is what ties the notes to the slide.
        int notesId = 300;
        // Two bytes per character, so "My notes" (8 characters) becomes 16 bytes.
        byte[] chars = text.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
        // Each rec call takes its trailing arguments as its body, so the nested calls form a tree
        // of records. group and body are two shape entries. body carries the placeholder record
        // with 12 at byte offset 4 and a record holding chars.
        byte[] group = rec(0xF, 0xF004, rec(1, 0xF009, new byte[16]), rec(2, 0xF00A, ints(1024, 5)));
        byte[] body = rec(0xF, 0xF004, rec(0x12, 0xF00A, ints(1025, 0xA00)),
                rec(0xF, 0xF011, rec(0, 3011, new byte[] {1, 0, 0, 0, 12, 0, 0, 0})),
                rec(0xF, 0xF00D, rec(0, 3999, ints(2)), rec(0, 4000, chars)));
        byte[] drawing = rec(0xF, 1036, rec(0xF, 0xF002, rec(0x20, 0xF008, ints(2, 1026)),
                rec(0xF, 0xF003, group, body)));
        // The notes container starts with a record holding the slide's sheet number followed by 0,
        // and then the drawing.
        byte[] notesBytes = rec(0xF, 1008, rec(1, 1009, ints(slide._getSheetNumber(), 0)), drawing);
        // Parses the bytes back into HSLF's record objects; the cast expects the outer record to
        // come back as Notes.
        Notes notes = (Notes) Record.buildRecordAtOffset(notesBytes, 0);

        // addPersistentObject is not callable from here, so it is reached through reflection with
        // setAccessible.
        java.lang.reflect.Method persist = HSLFSlideShow.class.getDeclaredMethod("addPersistentObject",
                org.apache.poi.hslf.record.PositionDependentRecord.class);
        persist.setAccessible(true);
        int persistId = (Integer) persist.invoke(show, notes); // appends the record and gives it a persist id
        SlideListWithText list = new SlideListWithText();
        // A separate slide list whose instance is NOTES holds the persist reference to the notes,
        // apart from the list of slides.
        list.setInstance(SlideListWithText.NOTES);
        show.getDocumentRecord().addSlideListWithText(list);
        SlidePersistAtom atom = new SlidePersistAtom();
        atom.setRefID(persistId);
        atom.setSlideIdentifier(notesId);
        list.addSlidePersistAtom(atom);
        slide.getSlideRecord().getSlideAtom().setNotesID(notesId);
    }

    /** A record: version/instance, type, length, then the body. */
    private static byte[] rec(int versionInstance, int type, byte[]... body) throws java.io.IOException {
        // The body parts are written first so that their total size is known before the header's
        // length field is filled in.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : body) {
            out.write(part);
        }
        java.nio.ByteBuffer head = java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The header is 8 little-endian bytes: 2 for version/instance, 2 for type, 4 for length.
        // For example, rec(0, 3011, eight bytes) yields 16 bytes with 8 in the length field. The
        // short casts keep only the low 16 bits.
        head.putShort((short) versionInstance).putShort((short) type).putInt(out.size());
        return java.nio.ByteBuffer.allocate(8 + out.size()).put(head.array()).put(out.toByteArray()).array();
    }

    private static byte[] ints(int... values) {
        // Each value takes 4 little-endian bytes, so ints(2) yields 02 00 00 00 and ints(1024, 5)
        // yields 8 bytes.
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(values.length * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private ShowDoc open(String name, byte[] bytes) throws Exception {
        // as the viewer does at start: screen resolution, compound file reader, font manager
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        File file = folder.newFile(name);
        java.nio.file.Files.write(file.toPath(), bytes);
        // The session is opened on the file URI, and the same session serves the context and the
        // reader.
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        RoBinary binary = session.getBinary();
        ShowDoc doc = new ShowDoc();
        // Binds the document to the session before the reader fills it.
        com.tf.common.framework.context.DocumentContext.createWithSession(doc, session);
        // The factory picks the reader from the bytes; the assertion message prints the reader
        // that was chosen, so a wrong pick shows its class.
        ShowReader reader = ShowReaderFactory.createReader(binary, session);
        assertTrue(String.valueOf(reader), reader instanceof PptReader);
        reader.read(binary, doc);
        return doc;
    }

    private static String text(IShape shape) throws Exception {
        DefaultStyledDocument text = ShowTextUtil.getTextDocument(shape);
        // Shapes without a text document give null. trim drops surrounding whitespace, such as a
        // final line break, so texts compare as plain strings.
        return text == null ? null : text.getText(0, text.getLength()).trim();
    }

    private static List<IShape> shapes(Slide slide) {
        ShapeContainer container = slide.getShapeContainer();
        List<IShape> list = new ArrayList<>();
        // Walks positions 0 to size − 1 with getShapeByOrder, so the list follows the container's
        // order.
        for (int i = 0; i < container.size(); i++) {
            list.add(container.getShapeByOrder(i));
        }
        return list;
    }

    @Test
    public void pptOpensIntoTheModel() throws Exception {
        ShowDoc doc = open("deck.ppt", ppt());

        assertEquals(2, doc.getSlideCount());
        List<String> texts = new ArrayList<>();
        IShape rectangle = null;
        // A shape with text goes to texts; a shape without text but with a fill colour is taken as
        // the rectangle. The two text boxes therefore never count as the rectangle.
        for (IShape shape : shapes(doc.getSlide(0))) {
            String text = text(shape);
            if (text != null && !text.isEmpty()) {
                texts.add(text);
            } else if (shape.getFillFormat() != null && shape.getFillFormat().getColor1() != null) {
                rectangle = shape;
            }
        }
        assertTrue(texts.toString(), texts.contains("Hello"));
        assertTrue(texts.toString(), texts.contains("World"));
        assertNotNull("the filled rectangle", rectangle);
        // Masking with 0xFFFFFF drops alpha: Color.RED's getRGB is 0xFFFF0000, and the mask leaves
        // 0xFF0000.
        assertEquals(0xFF0000, rectangle.getFillFormat().getColor1().resolveColor(rectangle).getRGB() & 0xFFFFFF);
        assertNotNull("the transition", doc.getSlide(0).getTransition());
        // String.valueOf turns missing notes into "null", which fails the comparison instead of
        // throwing.
        assertEquals("My notes", String.valueOf(doc.getSlide(0).getNotesText()).trim());

        ShowTableShape table = null;
        boolean picture = false;
        for (IShape shape : shapes(doc.getSlide(1))) {
            if (shape instanceof ShowTableShape) {
                table = (ShowTableShape) shape;
            }
            // |= keeps the flag true once any shape on the slide has type 75.
            picture |= shape.getShapeType() == 75;
        }
        assertNotNull("the table", table);
        assertEquals(2, table.getRowSize().intValue());
        // Row 1, cell 1 is the bottom-right cell, which was given the text "D".
        TableCell cell = (TableCell) ((TableRow) table.getTableRowList().get(1)).getTableCellList().get(1);
        DefaultStyledDocument cellText = cell.getTextBody().doc;
        assertEquals("D", cellText.getText(0, cellText.getLength()).trim());
        assertTrue("the picture", picture);
    }

    @Test
    public void documentCharacterDefaultsAreKept() throws Exception {
        ShowDoc doc = open("deck.ppt", ppt());

        // the first master level's size fills the character defaults; the paragraph defaults
        // (alignment) are no longer stored over them
        assertEquals(18f, TextPropertyUtil.getFontSize(doc.getDefaultCharAttrs()), 0f);
    }

    @Test
    public void aClonedSlideListKeepsTheSlideText() throws Exception {
        byte[] bytes;
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            show.createSlide();
            // the slide's outline text in the slide list, as PowerPoint writes a title's text
            SlideListWithText slides = show.getDocumentRecord().getSlideSlideListWithText();
            // A text header atom goes before the chars atom, so the slide list holds a pair:
            // header at child index 0, chars at index 1.
            slides.appendChildRecord(new org.apache.poi.hslf.record.TextHeaderAtom());
            org.apache.poi.hslf.record.TextCharsAtom chars = new org.apache.poi.hslf.record.TextCharsAtom();
            chars.setText("Title");
            slides.appendChildRecord(chars);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            bytes = out.toByteArray();
        }
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        File file = folder.newFile("outline.ppt");
        java.nio.file.Files.write(file.toPath(), bytes);
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        // openDocument parses the records without filling a ShowDoc; m_slideList is the reader's
        // own SlideListWithText class, not HSLF's.
        com.tf.show.filter.binary.record.SlideListWithText list =
                new PptReader(session).openDocument(session.getBinary()).getDocument().m_slideList;

        com.tf.show.filter.binary.record.SlideListWithText copy =
                (com.tf.show.filter.binary.record.SlideListWithText) list.clone();

        assertEquals(list.getChildCount(), copy.getChildCount());
        // The first record group of slide 0; the chars atom is its child at index 1, after the
        // header.
        com.tf.drawing.filter.MContainer text = (com.tf.drawing.filter.MContainer) copy.getSlideRecords(0).get(0);
        assertEquals("Title", new String(((com.tf.show.filter.binary.record.TextCharsAtom) text.getChildren()[1]).textChars));
    }

    /**
     * Two slides, the first with a text box of an indented paragraph and a centred one that links
     * to the second slide by its label; the document has no list of document info (record 2000),
     * which is optional.
     */
    private static byte[] linkedPpt() throws Exception {
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            HSLFSlide first = show.createSlide();
            HSLFSlide second = show.createSlide();
            HSLFTextBox box = first.createTextBox();
            box.setAnchor(new Rectangle(50, 50, 300, 100));
            box.setText("Indented");
            // appendText with true starts a new paragraph, so "Centred" becomes the second
            // paragraph and the link covers its run.
            HSLFHyperlink link = box.appendText("Centred", true).createHyperlink();
            link.linkToSlide(second);
            // no location (instance 3), so the jump is found by its label "Slide 2"
            link.getExHyperlink().setLinkOptions(0x10);
            // A left margin of 36 and an indent of -18 give the first paragraph a hanging indent.
            box.getTextParagraphs().get(0).setLeftMargin(36.0);
            box.getTextParagraphs().get(0).setIndent(-18.0);
            // a tab stop in the paragraph's own run (POI's addTabStops writes the text ruler instead)
            HSLFTabStopPropCollection tabs = box.getTextParagraphs().get(0).getParagraphStyle().addWithName("tabStops");
            tabs.addTabStop(new HSLFTabStop(576, TabStopType.LEFT));
            // Size and alignment go on the second paragraph only, so the checks below show that
            // formatting after the indented paragraph is kept.
            box.getTextParagraphs().get(1).getTextRuns().get(0).setFontSize(32.0);
            box.getTextParagraphs().get(1).setTextAlign(TextAlign.CENTER);
            org.apache.poi.hslf.record.Document document = show.getDocumentRecord();
            // Removes the first record of type 2000 from the document record.
            document.removeChild(document.findFirstOfType(2000));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    @Test
    public void paragraphsAfterAnIndentKeepTheirFormatAndLinks() throws Exception {
        ShowDoc doc = open("linked.ppt", linkedPpt());

        DefaultStyledDocument text = null;
        for (IShape shape : shapes(doc.getSlide(0))) {
            // Paragraphs are joined by a line break, so the box reads "Indented\nCentred".
            if ("Indented\nCentred".equals(text(shape))) {
                text = ShowTextUtil.getTextDocument(shape);
            }
        }
        assertNotNull("the text box", text);
        // "Indented\n" is 9 characters, so centred is 9, the first offset of the second paragraph.
        int centred = text.getText(0, text.getLength()).indexOf("Centred");
        // PowerPoint's alignment 1: centred
        assertEquals(1, TextPropertyUtil.getAlignment(text.getParagraphElement(centred)));
        assertEquals(32f, TextPropertyUtil.getFontSize(text.getCharacterElement(centred)), 0f);
        // The character attributes hold an index into the document's external objects, and the
        // link's target is read from there.
        int link = TextPropertyUtil.getHyperlinkIndex(text.getCharacterElement(centred));
        ExternalHyperlinkObject target = (ExternalHyperlinkObject) doc.getExternalObject(link);
        // The second slide's slideId must appear in the URI, which shows the jump was resolved by
        // its label without a location.
        assertEquals("presentation://slide?id=" + doc.getSlide(1).slideId, String.valueOf(target.getCustomUri()));
    }

    @Test
    public void drawingGroupOptionsReachTheActiveShape() throws Exception {
        // a drawing group: a Dgg with no clusters and an OPT whose fill colour (0x181) is red
        byte[] fill = java.nio.ByteBuffer.allocate(6).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 0x181).putInt(0x0000FF).array();
        byte[] group = rec(0xF, 0xF000, rec(0, 0xF006, ints(1026, 1, 1, 1)), rec(0x13, 0xF00B, fill));
        // Reads the outer container and its children from the bytes; the other two arguments are
        // passed as null.
        com.tf.drawing.filter.MContainer container = new com.tf.drawing.filter.RecordReader(
                new java.io.ByteArrayInputStream(group), null, null).readContainer();
        ShowDoc doc = new ShowDoc();

        // Converting the drawing container straight into the ShowDoc should carry the group's
        // options over to the document's active shape.
        new com.tf.drawing.filter.ShapeConverter(new com.tf.cvcalc.filter.CVRecordConverter(null))
                .convertDrawingContainer(container, doc);

        assertEquals(new com.tf.drawing.MSOColor(Color.RED), doc.getActiveShape().getFillFormat().getColor1());
    }

    @Test
    public void aCompoundFileThatIsNoPresentationIsRefused() throws Exception {
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem()) {
            // The compound file holds only a WordDocument stream of 600 zero bytes and none of the
            // streams a presentation has.
            fs.createDocument(new java.io.ByteArrayInputStream(new byte[600]), "WordDocument");
            fs.writeFilesystem(out);
        }
        File file = folder.newFile("letter.doc");
        java.nio.file.Files.write(file.toPath(), out.toByteArray());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        try {
            // PptReader is built directly rather than through the factory, so the reader itself
            // must reject the file.
            ShowReader reader = new PptReader(session);
            reader.read(session.getBinary(), new ShowDoc());
            // Reached only if read returns without throwing.
            fail("a word document read as a presentation");
        } catch (ShowFilterException expected) {
            // no Current User stream and no encryption streams: not a presentation
            assertEquals(1002, expected.errorCode);
        }
    }
}
