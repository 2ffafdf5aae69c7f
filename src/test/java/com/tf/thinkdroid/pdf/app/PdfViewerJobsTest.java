/*
 * Runs the PDF viewer's user-facing jobs end to end under Robolectric: opening, going to a page,
 * zoom, find, page keys, pen and note tools, text selection, saving, bookmarks, damaged and
 * encrypted files, JPEG 2000 images and printing. Each test writes its PDF with OpenPDF, opens it
 * through open(), and then drives the activity with menu items, dialogs and synthetic touches.
 * runUntil is the common clock: it idles the main looper, draws the view into the shared frame
 * bitmap and polls a condition, and frameShows inspects that bitmap. The editing policy is a
 * JVM-wide system property set in open() and cleared after each test.
 */
package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lordedor.office.ShadowPdfDocument;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.blocker.TextRegion;
import com.tf.thinkdroid.pdf.blocker.TextRow;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import javax.imageio.ImageIO;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The PDF viewer's jobs, each through the viewer as the launcher starts it (ACTION_VIEW of the
 * file to StartTfpActivity, which hands it to UnifiedRenderScreen), on a PDF the test writes with
 * OpenPDF. The view is drawn into a bitmap each round, as its surface would be.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerJobsTest {

    /** The colour of the block that fills most of page n (1 blue, 2 red, 3 green). */
    static final int[] PAGE_COLOURS = {0, Color.BLUE, Color.RED, Color.GREEN};

    /**
     * A three-page PDF; page n holds the line "Page n" over a block of PAGE_COLOURS[n], and page 2
     * also the sentence "The giraffe is tall"; its outline has the bookmark "Chapter three".
     */
    static File writePdf() throws Exception {
        // The fixed name in the cache dir means each call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "three.pdf");
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        for (int i = 1; i <= 3; i++) {
            // open() already begins page 1, so a new page is started only from the second round
            // on.
            if (i > 1) doc.newPage();
            // The block goes under the page's text so the paragraph stays visible over it; 72, 72
            // with 468 × 560 covers 72..540 across and 72..632 up, which holds the middle of the
            // A4 page (297.5, 421).
            PdfContentByte under = writer.getDirectContentUnder();
            // The array's colours are opaque ints; the mask passes just the RGB part to the AWT
            // colour.
            under.setColorFill(new java.awt.Color(PAGE_COLOURS[i] & 0xFFFFFF));
            under.rectangle(72, 72, 468, 560);
            under.fill();
            doc.add(new Paragraph("Page " + i));
            if (i == 2) doc.add(new Paragraph("The giraffe is tall"));
        }
        // the outline: one bookmark, to page 3
        new PdfOutline(writer.getRootOutline(),
                PdfAction.gotoLocalPage(3, new PdfDestination(PdfDestination.FIT), writer), "Chapter three");
        doc.close();
        return file;
    }

    /** Whether the last frame drawn shows the colour (pixels sampled on a grid). */
    static boolean frameShows(int colour) {
        // Every fourth pixel in each direction is read, a sixteenth of the frame; OR-ing in full
        // alpha makes the sample comparable with the opaque Color constants.
        for (int y = 0; y < frame.getHeight(); y += 4)
            for (int x = 0; x < frame.getWidth(); x += 4)
                if ((frame.getPixel(x, y) | 0xFF000000) == colour) return true;
        return false;
    }

    /**
     * Kept across calls and rounds and reallocated only when the view's size changes.
     */
    static Bitmap frame;

    /**
     * Lets the main looper and the viewer's worker threads run until the condition holds, drawing
     * a frame of the view each round as its surface would.
     */
    static void runUntil(RenderScreen screen, BooleanSupplier done, long millis) throws Exception {
        // A do-while, so at least one round runs and one frame is drawn even if the condition
        // already holds.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            RenderView view = screen.renderView;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
                    frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                }
                // Drawn only once the view has been laid out with a nonzero size.
                view.onDraw(new Canvas(frame));
            }
            // The pause lets the viewer's worker threads progress between rounds.
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // A last idle runs whatever the final round posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the file as the launcher does: ACTION_VIEW of the file to StartTfpActivity, which
     * hands it on to the viewer (UnifiedRenderScreen). With editing set, the host's editing policy
     * allows comments.
     */
    static RenderScreen open(File file, boolean editing) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        Robolectric.buildActivity(StartTfpActivity.class, view).setup();
        // The intent StartTfpActivity started is taken from the application's queue and must name
        // UnifiedRenderScreen.
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnifiedRenderScreen.class.getName(), handedOn.getComponent().getClassName());
        // StartTfpActivity sets the policies when it is loaded; the test's policy comes after
        System.setProperty("com.seltatec.editingpolicy", editing ? "enabled" : "disabled");
        ActivityController<UnifiedRenderScreen> c = Robolectric.buildActivity(UnifiedRenderScreen.class, handedOn);
        c.setup();
        final RenderScreen screen = c.get();
        // Waits up to 10 s for the render state and its page layout, which the tests below need
        // before they read pages or zoom.
        runUntil(screen, () -> screen.renderView.getRenderState() != null
                && screen.renderView.getRenderState().pageLayout != null, 10000);
        return screen;
    }

    @After
    public void clearPolicy() {
        // The property is global to the JVM, so it is cleared to keep one test's policy from
        // reaching the next.
        System.clearProperty("com.seltatec.editingpolicy");
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void threePagesOpenAndGoToPageThree() throws Exception {
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(48);
        RenderScreen screen = open(writePdf(), false);
        RenderState rs = screen.renderView.getRenderState();
        assertNotNull(rs);
        assertNotNull(rs.pdfDocument);
        assertEquals(3, screen.renderView.getNumPages());
        // Pages count from 1 here.
        assertEquals(1, rs.currentPage);
        // the first page's tile: the page is rendered, and the frame shows its blue block
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        assertTrue(frameShows(Color.BLUE));
        // Green is page 3's block, so its absence shows only the first page is on screen.
        assertFalse(frameShows(Color.GREEN));

        // Go to page: a number past the last page is refused, 3 is shown
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.tfp_menu_go_to_page));
        GoToPageDialog dialog = (GoToPageDialog) ShadowDialog.getLatestDialog();
        // the dialog tells the page count
        assertTrue(((TextView) dialog.findViewById(R.id.tfp_page_label)).getText().toString().contains("3"));
        // 4 is past the three pages: the toast appears and the current page stays 1.
        dialog.pageEdit.setText("4");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.tfp_err_invalid_page_num), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rs.currentPage);
        dialog.pageEdit.setText("3");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        runUntil(screen, () -> frameShows(Color.GREEN), 10000);
        assertEquals(3, rs.currentPage);
        assertTrue(frameShows(Color.GREEN));
        // the thumbnail strip, shown and opened, draws its pictures of the pages
        screen.showGalleryViews(true);
        RenderScreen.toggleGallery(screen);
        // The 100 ms of looper time lets delayed work from opening the strip run before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        runUntil(screen, () -> rs.pdfDocument.getBitmap(1) != null, 10000);
        Bitmap thumbnail = rs.pdfDocument.getBitmap(1);
        assertNotNull(thumbnail);
        // The thumbnail's centre lies in page 1's blue block, as the page's centre does.
        assertEquals(Color.BLUE, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2) | 0xFF000000);
        // print sends the file as it is
        assertArrayEquals(Files.readAllBytes(new File(rs.uri.getPath()).toPath()),
                print(screen, null));
    }

    /** The screen point at the middle of the word on the page (its box mapped to the view). */
    static Point wordCentre(RenderView view, int page, String word) {
        // Walks blocks, their text regions, rows and characters; the blocker for the page must
        // already exist.
        for (Object area : view.getRenderState().pdfDocument.pageStore.getBlocker(page).areas) {
            for (Object item : ((Block) area).items) {
                if (!(item instanceof TextRegion)) continue;
                for (TextRow row = ((TextRegion) item).firstRow; row != null; row = row.next) {
                    StringBuilder letters = new StringBuilder();
                    // The walk stops after row.lastChar, so characters chained past the row's end
                    // are not read.
                    for (CharBox c = row.firstChar; c != null; c = c == row.lastChar ? null : c.next) {
                        letters.append(c.character);
                    }
                    // A row matches only when its letters, trimmed, equal the word; if none does,
                    // the result is null.
                    if (letters.toString().trim().equals(word)) {
                        return view.toPagePoint(page, (row.x1 + row.x2) / 2f, (row.y1 + row.y2) / 2f);
                    }
                }
            }
        }
        return null;
    }

    static MotionEvent touch(long down, long at, int action, float... xy) {
        // The values come as x, y pairs, one per finger; pointer ids are 0, 1, ...
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
            points[i].pressure = 1;
            points[i].size = 1;
        }
        // The trailing arguments are meta state, buttons, x and y precision 1, device, edge flags,
        // source and flags.
        return MotionEvent.obtain(down, at, action, n, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers at the height y move from the distance apart to the distance end around x. */
    static void pinch(RenderScreen screen, float x, float y, float start, float end) throws Exception {
        RenderView view = screen.renderView;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x - start / 2, y));
        // Pointer index 1 goes down; the shift puts the index into the action's pointer bits.
        view.onTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - start / 2, y, x + start / 2, y));
        for (int step = 1; step <= 10; step++) {
            // The distance moves linearly over ten steps 20 ms apart; for 200 to 300, step 5 gives
            // d = 250, fingers at x − 125 and x + 125.
            float d = start + (end - start) * step / 10;
            view.onTouchEvent(touch(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, x - d / 2, y, x + d / 2, y));
        }
        // Pointer 1 lifts before the first finger, in the order a real release sends.
        view.onTouchEvent(touch(t, t + 250, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - end / 2, y, x + end / 2, y));
        view.onTouchEvent(touch(t, t + 260, MotionEvent.ACTION_UP, x - end / 2, y));
        // Never true, so this just runs and draws for 500 ms to let the zoom settle.
        runUntil(screen, () -> false, 500);
    }

    @Test
    public void zoomGoesPastFitByKeyDoubleTapAndPinch() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        RenderView view = screen.renderView;
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        // the zoom dialog lists its percentages
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.tfp_menu_zoom));
        ListAdapter zoomItems = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals("25%", zoomItems.getItem(zoomItems.getCount() - 4));
        assertEquals("100%", zoomItems.getItem(zoomItems.getCount() - 1));
        ShadowDialog.getLatestDialog().dismiss();
        // The zoom the view has at fit, taken after the page is shown, is the reference for every
        // check below.
        int fit = view.getZoomForMode();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;

        // a double tap zooms in past fit, another back to fit
        for (int tap = 0; tap < 2; tap++) {
            // A second of idle time keeps this pair of taps from joining the previous pair.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            long t = SystemClock.uptimeMillis();
            view.onTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y));
            view.onTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, x, y));
            // The second tap comes 150 ms after the first, inside the double-tap timeout.
            view.onTouchEvent(touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y));
            view.onTouchEvent(touch(t + 150, t + 200, MotionEvent.ACTION_UP, x, y));
            runUntil(screen, () -> false, 1000);
            if (tap == 0) {
                assertTrue(view.getZoomForMode() > fit);
            } else {
                assertEquals(fit, view.getZoomForMode());
            }
        }

        // zoom in (the zoom key's job)
        view.zoomIn();
        // Zoom may settle after the call, so it is polled rather than read at once.
        runUntil(screen, () -> view.getZoomForMode() > fit, 5000);
        assertTrue(view.getZoomForMode() > fit);
        int zoomed = view.getZoomForMode();

        // spreading two fingers zooms in further; pinching them together zooms out to fit
        pinch(screen, x, y, 200, 300);
        assertTrue(view.getZoomForMode() > zoomed);
        // Each pinch closes from 400 to 180; after four rounds the zoom must equal fit exactly, so
        // pinching does not take it below fit.
        for (int i = 0; i < 4; i++) {
            pinch(screen, x, y, 400, 180);
        }
        assertEquals(fit, view.getZoomForMode());
    }

    @Test
    public void findListsTheWordsPage() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        // the query typed into the action bar's search field and submitted
        screen.expandSearch("giraffe");
        SearchManager manager = SearchManager.getInstance();
        // Waits until results exist and the search has stopped, so the count below is final.
        runUntil(screen, () -> !manager.results.isEmpty() && !manager.isSearching(), 10000);
        assertEquals(1, manager.results.size());
        SearchResult result = (SearchResult) manager.results.elementAt(0);
        // The only "giraffe" is on page 2.
        assertEquals(2, result.pageNumber);
        assertTrue(result.snippet.contains("giraffe"));
        // the first match is selected: the viewer shows its page
        runUntil(screen, () -> screen.renderView.getRenderState().currentPage == 2, 10000);
        assertEquals(2, screen.renderView.getRenderState().currentPage);
        // a word the file lacks: no result, and the viewer says so
        screen.expandSearch("zebra");
        // The toast is polled because the search ends on a worker thread.
        runUntil(screen, () -> screen.getString(R.string.msg_no_matches).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(screen.getString(R.string.msg_no_matches), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.results.isEmpty());
        // closing the search field ends the search
        screen.optionsMenu.findItem(R.id.tfp_menu_search).collapseActionView();
        // SearchManager's showing state is read statically, so it reflects the search this test
        // began.
        assertFalse(SearchManager.isShowing());
    }

    @Test
    public void findHistoryIsReadBackNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // The second constructor argument is null in both bars.
        FindBar bar = new FindBar(app, null);
        bar.addRecent("cat");
        bar.addRecent("dog");
        // the bar of the next start reads the saved history in the order it was kept
        assertEquals(Arrays.asList("dog", "cat"), new FindBar(app, null).loadRecent());
    }

    @Test
    public void pageDownOnTheSecondPageShowsTheLast() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        RenderView view = screen.renderView;
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        view.gotoPage(2, null, true, true);
        // Page 2 must be current and its red block drawn before the key is pressed, so the key
        // acts from page 2.
        runUntil(screen, () -> view.getRenderState().currentPage == 2 && frameShows(Color.RED), 10000);
        view.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        runUntil(screen, () -> view.getRenderState().currentPage == 3, 10000);
        assertEquals(3, view.getRenderState().currentPage);
    }

    @Test
    public void aPenStrokeBegunBesideThePageDoesNotBreakDrawing() throws Exception {
        RenderScreen screen = open(writePdf(), true);
        RenderView view = screen.renderView;
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        view.setDrawMode(2);
        // the finger goes down in the margin left of the page's edge
        Point corner = view.toPagePoint(1, 0, 0);
        assertTrue(corner.x > 1);
        long t = SystemClock.uptimeMillis();
        // Half the corner's x puts the finger in that margin, at the view's mid-height.
        view.onTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, corner.x / 2f, view.getHeight() / 2f));
        runUntil(screen, () -> false, 200);
        // Still drawing page 1 afterwards shows the stray stroke did not stop rendering.
        assertTrue(frameShows(Color.BLUE));
    }

    @Test
    public void selectingTextYieldsThePageWordsInOrder() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        RenderView view = screen.renderView;
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        // wordCentre reads the page's blocker, so the test waits for the page's text to be laid
        // out.
        runUntil(screen, () -> view.getRenderState().pdfDocument.pageStore.getBlocker(1) != null, 10000);
        // a long press on a word selects it
        Point word = wordCentre(view, 1, "Page");
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, word.x, word.y));
        // Tap timeout plus long-press timeout plus 50 ms of looper time lets the long press fire
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
        view.onTouchEvent(touch(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, word.x, word.y));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isTextSelected());
        assertEquals("Page", view.getSelectedText().trim());
        view.cancelSelection(true);
        view.gotoPage(2, null, true, true);
        RenderState rs = view.getRenderState();
        runUntil(screen, () -> rs.currentPage == 2 && rs.pdfDocument.pageStore.getBlocker(2) != null, 10000);
        // "select all" of the page's text; its popup comes after the double-tap timeout
        view.selectAll();
        // The selection popup is posted after the double-tap timeout, so that much time is run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(view.isTextSelected());
        String text = view.getSelectedText();
        assertNotNull(text);
        // Whitespace runs are collapsed, since the layout's line breaks are not part of the check.
        assertEquals("Page 2 The giraffe is tall", text.replaceAll("\\s+", " ").trim());
        // Copy puts it on the clipboard
        view.copySelectedText();
        assertEquals(screen.getString(R.string.msg_copy_completed), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the selected text exactly, before any whitespace is collapsed.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noteIsSavedIntoTheFileAndReadBack() throws Exception {
        File file = writePdf();
        RenderScreen screen = open(file, true);
        RenderView view = screen.renderView;
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        // the note tool: a pointer at the middle of the page, and its prompt answered with OK
        view.setDrawMode(1);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // the note's text typed into the note dialog, and OK
        RenderView.createStickyNote(view, null);
        NoteDialog noteDialog = (NoteDialog) ShadowDialog.getLatestDialog();
        noteDialog.editText.setText("Remember the milk");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // Adding the note marks the document modified; save is then tested by waiting for the mark
        // to clear.
        assertTrue(view.getRenderState().pdfDocument.blockerCache.isModified());
        // Save (the menu item; the document's own file is writable, so it is saved in place)
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.tfp_menu_save));
        runUntil(screen, () -> !view.getRenderState().pdfDocument.blockerCache.isModified(), 5000);

        // The saved file is read back with OpenPDF, apart from the viewer.
        PdfReader reader = new PdfReader(file.getPath());
        PdfArray annots = reader.getPageN(1).getAsArray(PdfName.ANNOTS);
        assertNotNull(annots);
        assertEquals(1, annots.size());
        PdfDictionary note = (PdfDictionary) PdfReader.getPdfObject(annots.getPdfObject(0));
        assertEquals(PdfName.TEXT, note.getAsName(PdfName.SUBTYPE));
        assertEquals("Remember the milk", note.getAsString(PdfName.CONTENTS).toUnicodeString());
        // where the pointer was (the middle of the A4 page, 595 x 842 pt), as large as its icon
        PdfArray rect = note.getAsArray(PdfName.RECT);
        float x1 = rect.getAsNumber(0).floatValue(), y1 = rect.getAsNumber(1).floatValue();
        float x2 = rect.getAsNumber(2).floatValue(), y2 = rect.getAsNumber(3).floatValue();
        // The rectangle must lie around the page's centre (297.5, 421): 200..400 across and
        // 300..550 up.
        assertTrue(x1 > 200 && x2 < 400 && y1 > 300 && y2 < 550);
        // The size, 20 by 18 within 1 pt, is the note icon's.
        assertEquals(20, x2 - x1, 1);
        assertEquals(18, y2 - y1, 1);
        // Only page 1 gains an /Annots array.
        assertNull(reader.getPageN(2).getAsArray(PdfName.ANNOTS));
        reader.close();
        // the viewer reads it back from the saved file: the comments list holds it
        screen.showComments();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The comments list is a separate activity, built from the intent the viewer started.
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class, started).setup().get();
        runUntil(screen, () -> comments.getListAdapter().getCount() > 0, 5000);
        assertEquals(1, comments.getListAdapter().getCount());
        PdfAnnotation read = (PdfAnnotation) comments.getListAdapter().getItem(0);
        assertEquals("Remember the milk", read.getContents());
        // The page index read back is 1, the page that was annotated.
        assertEquals(1, read.getPageIndex());
    }

    @Test
    public void bookmarksAreListedAndOneOpensItsPage() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        // the Bookmarks menu item starts the bookmarks list
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.tfp_menu_bookmarks));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BookmarksScreen.class.getName(), started.intent.getComponent().getClassName());
        BookmarksScreen list = Robolectric.buildActivity(BookmarksScreen.class, started.intent).setup().get();
        // The outline has one bookmark, "Chapter three".
        assertEquals(1, list.getListAdapter().getCount());
        BookmarkScreenItem item = (BookmarkScreenItem) list.getListAdapter().getItem(0);
        assertEquals("Chapter three", item.node.title);
        // choosing it returns its page to the viewer, which shows it
        list.getListView().performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // The two activities were built apart, so the list's result code and intent are delivered
        // to the viewer by hand.
        shadowOf(screen).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Green is page 3's colour, so its frame shows the bookmark's page is displayed.
        runUntil(screen, () -> frameShows(Color.GREEN), 10000);
        assertEquals(3, screen.renderView.getRenderState().currentPage);
    }

    /**
     * The viewer's loader: a damaged file shows its message (the error screen); an encrypted one
     * asks for its password, and opens with it.
     */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void damagedFileShowsItsMessageAndEncryptedOneAsksForItsPassword() throws Exception {
        // the launcher's start (StartTfpActivity) is skipped here: the permissions it would have
        // asked for are granted, so the viewer's first started screen is the loader's
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                com.tf.thinkdroid.common.util.PermissionUtils.CORE_PERMISSIONS.toArray(new String[0]));
        File damaged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged.pdf");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            // A header with no objects, xref or trailer behind it.
            out.write("%PDF-1.4\nnot a pdf at all\n".getBytes("US-ASCII"));
        }
        RenderScreen screen = Robolectric.buildActivity(UnifiedRenderScreen.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(damaged))).setup().get();
        // The loader reports the failure by starting an activity for result, which is polled for
        // here.
        runUntil(screen, () -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10000);
        Intent error = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.tf.intent.action.ERROR", error.getAction());
        assertEquals(screen.getString(R.string.msg_invalid_format), error.getStringExtra("message"));

        File locked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "locked.pdf");
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(locked));
        // "secret" is the user password and "owner" the owner's; printing is allowed and 128-bit
        // standard encryption is used.
        writer.setEncryption("secret".getBytes(), "owner".getBytes(), PdfWriter.ALLOW_PRINTING,
                PdfWriter.STANDARD_ENCRYPTION_128);
        doc.open();
        PdfContentByte under = writer.getDirectContentUnder();
        under.setColorFill(new java.awt.Color(PAGE_COLOURS[1] & 0xFFFFFF));
        under.rectangle(72, 72, 468, 560);
        under.fill();
        doc.add(new Paragraph("Page 1"));
        doc.close();
        RenderScreen second = Robolectric.buildActivity(UnifiedRenderScreen.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(locked))).setup().get();
        // Opening must stop at the password prompt before anything is drawn.
        runUntil(second, () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog2, 10000);
        PasswordDialog2 prompt = (PasswordDialog2) ShadowDialog.getLatestDialog();
        prompt.passwordEdit.setText("secret");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // After the right password the page renders: its blue block appears.
        runUntil(second, () -> frameShows(Color.BLUE), 10000);
        assertEquals(1, second.renderView.getNumPages());
        assertTrue(frameShows(Color.BLUE));
        // printed, its pages are drawn anew, upright on upright paper
        PdfReader printed = new PdfReader(print(second, "secret"));
        assertEquals(1, printed.getNumberOfPages());
        // Height above width means the printed page is portrait.
        assertTrue(printed.getPageSize(1).getHeight() > printed.getPageSize(1).getWidth());
        printed.close();
    }

    @Test
    public void aJpeg2000ImageIsDrawn() throws Exception {
        BufferedImage red = new BufferedImage(32, 32, BufferedImage.TYPE_3BYTE_BGR);
        java.awt.Graphics2D g = red.createGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream jp2 = new ByteArrayOutputStream();
        // write returns false when no JPEG 2000 writer is on the classpath, so this guards the
        // rest of the test.
        assertTrue(ImageIO.write(red, "jpeg2000", jp2));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jpx.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        Image image = Image.getInstance(jp2.toByteArray());
        // Scaled and placed over the same area as the blocks in writePdf, so the page's centre is
        // red.
        image.scaleAbsolute(468, 560);
        image.setAbsolutePosition(72, 72);
        doc.add(image);
        doc.close();
        RenderScreen screen = open(file, false);
        runUntil(screen, () -> frameShows(Color.RED), 10000);
        assertTrue(frameShows(Color.RED));
    }

    /**
     * Prints the open document as the print menu item does (its adapter over a second reader of
     * the file) on portrait A4 paper, and gives the PDF the adapter wrote.
     */
    static byte[] print(RenderScreen screen, String password) throws Exception {
        RenderState rs = screen.renderView.getRenderState();
        // A second reader of the same file, opened with the password (null for an unencrypted
        // file).
        PdfRenderer reader = new PdfRenderer();
        reader.open(new RandomAccessFile(rs.uri.getPath(), "r"), password);
        PdfPrintAdapter adapter = new PdfPrintAdapter(screen.renderView, reader, null);
        // Portrait A4 at 72 dpi with no margins, so one unit is one point.
        PrintAttributes paper = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 72, 72))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The name is set before layout, which runs first.
        adapter.documentName = new File(rs.uri.getPath()).getName();
        adapter.onLayout(null, paper, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {}, null);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printed.pdf");
        final boolean[] finished = {false};
        // the adapter closes the descriptor's stream when it is done
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        // The result is read right after this call, so the adapter must finish writing within
        // onWrite.
        adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        finished[0] = true;
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        // A failure throws, so the test stops on the adapter's own message.
                        throw new AssertionError("print failed: " + error);
                    }
                });
        // No finished call means the write did not complete.
        assertTrue(finished[0]);
        return Files.readAllBytes(out.toPath());
    }

    static void clickLatestDialog(int button) {
        // The latest dialog must be an AlertDialog, or this cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
