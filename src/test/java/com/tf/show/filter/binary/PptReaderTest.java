package com.tf.show.filter.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderFactory;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.sl.usermodel.ShapeType;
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

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 1x1 red PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /** Two slides: a title, a text box and a red rectangle; then a table and a picture. */
    private static byte[] ppt() throws Exception {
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

            HSLFSlide second = show.createSlide();
            HSLFTable table = second.createTable(2, 2);
            table.getCell(0, 0).setText("A");
            table.getCell(0, 1).setText("B");
            table.getCell(1, 0).setText("C");
            table.getCell(1, 1).setText("D");
            table.moveTo(50, 50);
            HSLFPictureData picture = show.addPicture(PNG, PictureType.PNG);
            HSLFPictureShape pictureShape = second.createPicture(picture);
            pictureShape.setAnchor(new Rectangle(50, 300, 100, 100));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    private ShowDoc open(String name, byte[] bytes) throws Exception {
        // as the viewer does at start: screen resolution, compound file reader, font manager
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        File file = folder.newFile(name);
        java.nio.file.Files.write(file.toPath(), bytes);
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        RoBinary binary = session.getBinary();
        ShowDoc doc = new ShowDoc();
        com.tf.common.framework.context.DocumentContext.createWithSession(doc, session);
        ShowReader reader = ShowReaderFactory.createReader(binary, session);
        assertTrue(String.valueOf(reader), reader instanceof PptReader);
        reader.read(binary, doc);
        return doc;
    }

    private static String text(IShape shape) throws Exception {
        DefaultStyledDocument text = ShowTextUtil.getTextDocument(shape);
        return text == null ? null : text.getText(0, text.getLength()).trim();
    }

    private static List<IShape> shapes(Slide slide) {
        ShapeContainer container = slide.getShapeContainer();
        List<IShape> list = new ArrayList<>();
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
        assertEquals(0xFF0000, rectangle.getFillFormat().getColor1().resolveColor(rectangle).getRGB() & 0xFFFFFF);

        boolean table = false;
        boolean picture = false;
        for (IShape shape : shapes(doc.getSlide(1))) {
            table |= shape instanceof ShowTableShape || shape instanceof com.tf.drawing.GroupShape;
            picture |= shape.getShapeType() == 75;
        }
        assertTrue("the table", table);
        assertTrue("the picture", picture);
    }
}
