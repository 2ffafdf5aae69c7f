/*
 * Builds a two-slide .ppt in memory with HSLF, writes it to a temporary folder once the
 * application is initialised, and opens it through DocumentHolder to check what the show engine
 * reads from it. Each test calls deck() first, so the initialisation and the file are in place
 * before anything opens. texts and textOf read the shapes' styled text documents back out of a
 * loaded Slide. One test checks the aspect-preserving fit render. Another starts TFCacheService
 * through its intent action and polls the cache directory for the first slide's thumbnail PNG.
 */
package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.thinkdroid.show.doc.DocumentHolder;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening a .ppt written with Apache POI's HSLF through the show's document holder, as the
 * presentation cache service and the office service (HslCore) open documents.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowViewerJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Two slides: "Hello" and "World" text boxes, then "Second slide" with two paragraphs. */
    private static byte[] ppt() throws Exception {
        // The slide show is closed by try-with-resources only after write has filled the stream,
        // so toByteArray returns the complete file.
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            HSLFSlide first = show.createSlide();
            HSLFTextBox title = new HSLFTextBox();
            title.setText("Hello");
            // Rectangle takes x, y, width and height in slide points; "World" below sits at y 150
            // with height 50, the band the thumbnail test scans.
            title.setAnchor(new Rectangle(50, 50, 300, 50));
            first.addShape(title);
            HSLFTextBox box = new HSLFTextBox();
            box.setText("World");
            box.setAnchor(new Rectangle(50, 150, 300, 50));
            first.addShape(box);
            HSLFSlide second = show.createSlide();
            HSLFTextBox two = new HSLFTextBox();
            // The carriage return splits the box's text into two paragraphs; textOf matches only
            // the start, so the second paragraph does not affect the lookup.
            two.setText("Second slide\rits second paragraph");
            two.setAnchor(new Rectangle(50, 50, 400, 100));
            second.addShape(two);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    private File deck() throws Exception {
        // Initialisation comes before the file is written and before DocumentHolder or the cache
        // service is used by any test.
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        // newFile throws if the name already exists in this test's folder, so a second deck() call
        // within one test would fail.
        File file = folder.newFile("deck.ppt");
        java.nio.file.Files.write(file.toPath(), ppt());
        return file;
    }

    private static List<String> texts(Slide slide) throws Exception {
        ShapeContainer container = slide.getShapeContainer();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < container.size(); i++) {
            // Shapes are visited in container order; a shape without text gives null and is
            // skipped, as is an empty text.
            DefaultStyledDocument text = ShowTextUtil.getTextDocument(container.getShapeByOrder(i));
            if (text != null && text.getLength() > 0) {
                // Trimming drops surrounding whitespace, such as a trailing paragraph mark, so
                // contains("Hello") compares the bare words.
                list.add(text.getText(0, text.getLength()).trim());
            }
        }
        return list;
    }

    private static DefaultStyledDocument textOf(Slide slide, String start) throws Exception {
        ShapeContainer container = slide.getShapeContainer();
        for (int i = 0; i < container.size(); i++) {
            IShape shape = container.getShapeByOrder(i);
            DefaultStyledDocument text = ShowTextUtil.getTextDocument(shape);
            // There is no trim here, so the whole text must begin with the prefix exactly; the
            // first matching shape is returned, and null means none matched.
            if (text != null && text.getText(0, text.getLength()).startsWith(start)) {
                return text;
            }
        }
        return null;
    }

    /** The document holder opens the file as the viewer, the cache service and HslCore do. */
    @Test
    public void documentHolderOpensPpt() throws Exception {
        File file = deck();
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        DocumentHolder holder = new DocumentHolder(session, file.getPath(), false, false, null, null);
        Object opened = holder.open(null);
        // If the result is not a ShowDoc, the message shows what open returned, "null" included.
        assertTrue(String.valueOf(opened), opened instanceof ShowDoc);
        ShowDoc doc = (ShowDoc) opened;
        assertEquals(2, doc.getSlideCount());
        List<String> first = texts(doc.getSlide(0));
        assertTrue(first.toString(), first.contains("Hello"));
        assertTrue(first.toString(), first.contains("World"));
        // If the "Second slide" box is not found, the message lists the second slide's trimmed
        // texts.
        assertTrue(texts(doc.getSlide(1)).toString(), textOf(doc.getSlide(1), "Second slide") != null);
    }

    /** A fit render of a 4:3 slide into a 2:1 box keeps to the box's height: 400x200 gives 267x200. */
    @Test
    public void fitRenderStaysInsideTheBox() throws Exception {
        File file = deck();
        DocumentHolder holder = new DocumentHolder(DocumentSession.createSession(file.toURI().toString()),
                file.getPath(), false, false, null, null);
        Slide slide = ((ShowDoc) holder.open(null)).getSlide(0);
        // The 4:3 slide fitted into 400x200 is bound by height: width 200 * 4 / 3 = 266.7,
        // asserted below as 267.
        android.graphics.Bitmap bitmap = com.tf.thinkdroid.show.view.SlideBitmaps.renderSlideBitmapFit(
                new com.tf.thinkdroid.show.graphics.SlideRenderer(org.robolectric.RuntimeEnvironment.getApplication()),
                slide, 400, 200, android.graphics.Bitmap.Config.ARGB_8888);
        assertEquals(267, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }

    /**
     * The cache service, started by the action the program sends (ManagerUtils), renders the first
     * slide's thumbnail with every text box on it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cacheServiceWritesTheThumbnail() throws Exception {
        File file = deck();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent intent = new android.content.Intent("com.tf.intent.action.TF_CACHE_SERVICE")
                .setPackage(app.getPackageName()).putExtra("PATH", file.getPath()).putExtra("TYPE", (byte) 2);
        // Checks that the manifest resolves the action, limited to this package, to TFCacheService
        // before the test builds that service directly.
        assertEquals(com.tf.thinkdroid.show.service.TFCacheService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // startCommand(0, 1) passes no flags and start id 1; the thumbnail appears later, hence
        // the poll below.
        org.robolectric.Robolectric.buildService(com.tf.thinkdroid.show.service.TFCacheService.class, intent)
                .create().startCommand(0, 1);
        File thumbnail = new File(new com.tf.thinkdroid.common.app.CachePathHelper(app, file.toURI().toString()).getDirectory(),
                SnapshotManager.getThumbnailName(0));
        android.graphics.Bitmap bitmap = null;
        // Polls up to 200 times at 50 ms, about ten seconds, and stops once the bytes decode;
        // decodeByteArray returns null for bytes it cannot decode, so a file read too early is
        // simply read again.
        for (int i = 0; i < 200 && bitmap == null; i++) {
            Thread.sleep(50);
            if (thumbnail.exists()) {
                byte[] png = java.nio.file.Files.readAllBytes(thumbnail.toPath());
                bitmap = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
            }
        }
        assertTrue("a thumbnail is written", bitmap != null);
        // "World", the second text box, lies between 150 and 200 of the slide's 540 points
        int dark = 0;
        // The rows scale by integer division: a 540-pixel-tall bitmap scans rows 150 to 199, a
        // 270-pixel one rows 75 to 99.
        for (int y = bitmap.getHeight() * 150 / 540; y < bitmap.getHeight() * 200 / 540; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as dark when its red channel is below 200, so a white background
                // (red 255) never counts.
                dark += android.graphics.Color.red(bitmap.getPixel(x, y)) < 200 ? 1 : 0;
            }
        }
        // More than ten dark pixels in that band are taken as the second box's text having been
        // drawn.
        assertTrue("the second text box is drawn", dark > 10);
    }
}
