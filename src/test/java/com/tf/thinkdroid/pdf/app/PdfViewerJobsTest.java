package com.tf.thinkdroid.pdf.app;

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
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.lowagie.text.Document;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "three.pdf");
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        for (int i = 1; i <= 3; i++) {
            if (i > 1) doc.newPage();
            PdfContentByte under = writer.getDirectContentUnder();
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
        for (int y = 0; y < frame.getHeight(); y += 4)
            for (int x = 0; x < frame.getWidth(); x += 4)
                if ((frame.getPixel(x, y) | 0xFF000000) == colour) return true;
        return false;
    }

    static Bitmap frame;

    /**
     * Lets the main looper and the viewer's worker threads run until the condition holds, drawing
     * a frame of the view each round as its surface would.
     */
    static void runUntil(RenderScreen screen, BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            RenderView view = screen.renderView;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
                    frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                }
                view.onDraw(new Canvas(frame));
            }
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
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
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnifiedRenderScreen.class.getName(), handedOn.getComponent().getClassName());
        // StartTfpActivity sets the policies when it is loaded; the test's policy comes after
        System.setProperty("com.seltatec.editingpolicy", editing ? "enabled" : "disabled");
        ActivityController<UnifiedRenderScreen> c = Robolectric.buildActivity(UnifiedRenderScreen.class, handedOn);
        c.setup();
        final RenderScreen screen = c.get();
        runUntil(screen, () -> screen.renderView.getRenderState() != null
                && screen.renderView.getRenderState().pageLayout != null, 10000);
        return screen;
    }

    @After
    public void clearPolicy() {
        System.clearProperty("com.seltatec.editingpolicy");
    }

    @Test
    public void threePagesOpenAndGoToPageThree() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        RenderState rs = screen.renderView.getRenderState();
        assertNotNull(rs);
        assertNotNull(rs.pdfDocument);
        assertEquals(3, screen.renderView.getNumPages());
        assertEquals(1, rs.currentPage);
        // the first page's tile: the page is rendered, and the frame shows its blue block
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        assertTrue(frameShows(Color.BLUE));
        assertFalse(frameShows(Color.GREEN));

        // Go to page: a number past the last page is refused, 3 is shown
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.tfp_menu_go_to_page));
        GoToPageDialog dialog = (GoToPageDialog) ShadowDialog.getLatestDialog();
        dialog.pageEdit.setText("4");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.tfp_err_invalid_page_num), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rs.currentPage);
        dialog.pageEdit.setText("3");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        runUntil(screen, () -> frameShows(Color.GREEN), 10000);
        assertEquals(3, rs.currentPage);
        assertTrue(frameShows(Color.GREEN));
    }

    @Test
    public void findListsTheWordsPage() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        // the query typed into the action bar's search field and submitted
        screen.expandSearch("giraffe");
        SearchManager manager = SearchManager.getInstance();
        runUntil(screen, () -> !manager.results.isEmpty() && !manager.isSearching(), 10000);
        assertEquals(1, manager.results.size());
        SearchResult result = (SearchResult) manager.results.elementAt(0);
        assertEquals(2, result.pageNumber);
        assertTrue(result.snippet.contains("giraffe"));
        // the first match is selected: the viewer shows its page
        runUntil(screen, () -> screen.renderView.getRenderState().currentPage == 2, 10000);
        assertEquals(2, screen.renderView.getRenderState().currentPage);
        // a word the file lacks: no result, and the viewer says so
        screen.expandSearch("zebra");
        runUntil(screen, () -> screen.getString(R.string.msg_no_matches).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(screen.getString(R.string.msg_no_matches), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.results.isEmpty());
        // closing the search field ends the search
        screen.optionsMenu.findItem(R.id.tfp_menu_search).collapseActionView();
        assertFalse(SearchManager.isShowing());
    }

    @Test
    public void selectingTextYieldsThePageWordsInOrder() throws Exception {
        RenderScreen screen = open(writePdf(), false);
        RenderView view = screen.renderView;
        runUntil(screen, () -> frameShows(Color.BLUE), 10000);
        view.gotoPage(2, null, true, true);
        RenderState rs = view.getRenderState();
        runUntil(screen, () -> rs.currentPage == 2 && rs.pdfDocument.pageStore.getBlocker(2) != null, 10000);
        // "select all" of the page's text
        view.selectAll();
        assertTrue(view.isTextSelected());
        String text = view.getSelectedText();
        assertNotNull(text);
        assertEquals("Page 2 The giraffe is tall", text.replaceAll("\\s+", " ").trim());
        // Copy puts it on the clipboard
        view.copySelectedText();
        assertEquals(screen.getString(R.string.msg_copy_completed), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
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
        assertTrue(view.getRenderState().pdfDocument.blockerCache.isModified());
        // Save (the menu item; the document's own file is writable, so it is saved in place)
        screen.onOptionsItemSelected(screen.optionsMenu.findItem(R.id.tfp_menu_save));
        runUntil(screen, () -> !view.getRenderState().pdfDocument.blockerCache.isModified(), 5000);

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
        assertTrue(x1 > 200 && x2 < 400 && y1 > 300 && y2 < 550);
        assertEquals(20, x2 - x1, 1);
        assertEquals(18, y2 - y1, 1);
        assertNull(reader.getPageN(2).getAsArray(PdfName.ANNOTS));
        reader.close();
        // the viewer reads it back from the saved file: the comments list holds it
        screen.showComments();
        Intent started = shadowOf(screen).getNextStartedActivity();
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class, started).setup().get();
        runUntil(screen, () -> comments.getListAdapter().getCount() > 0, 5000);
        assertEquals(1, comments.getListAdapter().getCount());
        PdfAnnotation read = (PdfAnnotation) comments.getListAdapter().getItem(0);
        assertEquals("Remember the milk", read.getContents());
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
        assertEquals(1, list.getListAdapter().getCount());
        BookmarkScreenItem item = (BookmarkScreenItem) list.getListAdapter().getItem(0);
        assertEquals("Chapter three", item.node.title);
        // choosing it returns its page to the viewer, which shows it
        list.getListView().performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        runUntil(screen, () -> frameShows(Color.GREEN), 10000);
        assertEquals(3, screen.renderView.getRenderState().currentPage);
    }

    /**
     * The viewer's loader: a damaged file shows its message (the error screen); an encrypted one
     * asks for its password, and opens with it.
     */
    @Test
    public void damagedFileShowsItsMessageAndEncryptedOneAsksForItsPassword() throws Exception {
        // the launcher's start (StartTfpActivity) is skipped here: the permissions it would have
        // asked for are granted, so the viewer's first started screen is the loader's
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                com.tf.thinkdroid.common.util.PermissionUtils.CORE_PERMISSIONS.toArray(new String[0]));
        File damaged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged.pdf");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("%PDF-1.4\nnot a pdf at all\n".getBytes("US-ASCII"));
        }
        RenderScreen screen = Robolectric.buildActivity(UnifiedRenderScreen.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(damaged))).setup().get();
        runUntil(screen, () -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10000);
        Intent error = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.tf.intent.action.ERROR", error.getAction());
        assertEquals(screen.getString(R.string.msg_invalid_format), error.getStringExtra("message"));

        File locked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "locked.pdf");
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(locked));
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
        runUntil(second, () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog2, 10000);
        PasswordDialog2 prompt = (PasswordDialog2) ShadowDialog.getLatestDialog();
        prompt.passwordEdit.setText("secret");
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        runUntil(second, () -> frameShows(Color.BLUE), 10000);
        assertEquals(1, second.renderView.getNumPages());
        assertTrue(frameShows(Color.BLUE));
    }

    static void clickLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
