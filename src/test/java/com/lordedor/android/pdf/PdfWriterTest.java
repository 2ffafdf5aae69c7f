/*
 * Exercises PDF export end to end. The first test draws two pages of text and a line, plus a red
 * shape on page one only, then reads the file back with PdfReader to check the page count, page
 * size, extracted text and where the red fill appears. The second test checks that TextRunSplitter
 * keeps a surrogate pair in one run when given a fallback font cache.
 */
package com.lordedor.android.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.itextpdf.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.tf.common.awt.AwtToolkit;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.thinkdroid.common.dex.pdf.PdfCanvasFactory;
import com.tf.thinkdroid.common.dex.pdf.PdfReflectionLoader;
import com.tf.thinkdroid.common.dex.pdf.PdfSession;
import com.tf.thinkdroid.common.util.ResolutionHolder;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Send as PDF: the program reaches the PDF writer by reflection (PdfReflectionLoader), draws each
 * page on the canvas it gives (shapes through PdfCanvasShapeRenderer, text, lines), and a real PDF
 * file with those pages comes out, read back here with the PDF library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A page holding the shape (every question answered with nothing). */
    private static final DrawingContext PAGE = (DrawingContext) Proxy.newProxyInstance(
            DrawingContext.class.getClassLoader(), new Class<?>[] {DrawingContext.class}, (proxy, method, args) -> {
                Class<?> t = method.getReturnType();
                // The boxed zero must match the primitive return type exactly, because a Proxy
                // cannot convert an Integer for a method returning long or float.
                return t == boolean.class ? (Object) Boolean.FALSE : t == int.class ? (Object) 0
                        : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : t == double.class ? (Object) 0d : null;
            });

    /**
     * Builds a w × h AutoShape at the origin with a red fill and an invisible line, so the only
     * red in the PDF comes from its fill.
     */
    private static AutoShape redRectangle(int w, int h) {
        AutoShape shape = new AutoShape(1);
        shape.setContainer(PAGE);
        shape.setBounds(new RectangularBounds(new Rectangle(0, 0, w, h)));
        FillFormat fill = new FillFormat();
        fill.setFilled(true);
        fill.setFillInt1(0);
        fill.setColor1(new MSOColor(java.awt.Color.RED));
        fill.setFillDouble0(1.0);
        shape.setFillFormat(fill);
        LineFormat line = new LineFormat();
        line.setVisible(false);
        shape.setLineFormat(line);
        return shape;
    }

    @Test
    public void sendAsPdfWritesAFileWithThePages() throws Exception {
        AwtToolkit.instance = new ResolutionHolder();
        AwtToolkit.setValue(160);
        File out = new File(folder.getRoot(), "sheet.pdf");
        float pageWidth = 300, pageHeight = 200;

        PdfSession document = PdfReflectionLoader.createDocument(0, 0, pageWidth, pageHeight);
        PdfCanvasFactory writer = PdfReflectionLoader.createWriter(document, out.getPath());
        assertNotNull(writer);
        // begin is called once before the page loop and end once after it, and every page canvas
        // is created between the two.
        document.begin();
        for (int page = 1; page <= 2; page++) {
            // as the calc page export makes its page canvas: y runs down from the top of the page
            Canvas canvas = writer.createCanvas(1, 0, 0, -1, 0, pageHeight, (int) pageWidth, (int) pageHeight, false, false, 0);
            canvas.drawColor(Color.WHITE);
            Paint text = new Paint();
            text.setColor(Color.BLACK);
            text.setTextSize(12);
            canvas.drawText("Page " + page, 20, 30, text);
            canvas.drawLine(20, 40, 280, 40, text);
            if (page == 1) {
                // The source Rect and the target RectF are both 100 × 50, so the shape lands at
                // (50, 100) without any scaling.
                PdfCanvasShapeRendererFactory.create(redRectangle(100, 50)).draw(canvas, new Rect(0, 0, 100, 50),
                        new android.graphics.RectF(50, 100, 150, 150));
            }
            assertTrue(document.isReady());
        }
        document.end();

        PdfReader reader = new PdfReader(out.getPath());
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(pageWidth, reader.getPageSize(2).getWidth(), 0.01f);
        assertEquals(pageHeight, reader.getPageSize(2).getHeight(), 0.01f);
        PdfTextExtractor text = new PdfTextExtractor(reader);
        assertTrue(text.getTextFromPage(1).contains("Page 1"));
        assertTrue(text.getTextFromPage(2).contains("Page 2"));
        // the shape's red fill is on the first page only
        String page1 = new String(reader.getPageContent(1), "ISO-8859-1");
        String page2 = new String(reader.getPageContent(2), "ISO-8859-1");
        // rg sets the PDF fill colour from three components; pure red is accepted in either 0–1 or
        // 0–255 notation, and on failure the message shows the raw stream.
        assertTrue(page1, page1.contains("255 0 0 rg") || page1.contains("1 0 0 rg"));
        // Page 2 must contain neither form, which shows that the shape reached only page 1's
        // canvas.
        assertTrue(page2, !page2.contains("1 0 0 rg") && !page2.contains("255 0 0 rg"));
        reader.close();
    }

    /** A character beyond the BMP that only a fallback font holds is kept whole in its run. */
    @Test
    public void aFallbackFontKeepsACharacterBeyondTheBmpWhole() throws Exception {
        HashMap<String, BaseFont[]> cache = new HashMap<String, BaseFont[]>();
        // The cache key is the name the splitter falls back to; the font is loaded from the assets
        // with Identity-H encoding and embedding on.
        cache.put("Droid Sans Fallback", new BaseFont[] {BaseFont.createFont(
                "src/main/assets/fonts/XITS-Regular.otf", BaseFont.IDENTITY_H, true, false, null, null)});
        ArrayList<TextRun> runs = new ArrayList<TextRun>();
        // The string is one high and one low surrogate, which together form a single code point
        // above U+FFFF.
        new TextRunSplitter(null, new FontRegistry(), cache).splitRuns("\uD835\uDC00", runs);
        assertEquals(1, runs.size());
        // The single run keeps both chars, so the splitter did not cut the pair apart.
        assertEquals("\uD835\uDC00", runs.get(0).text);
    }
}
