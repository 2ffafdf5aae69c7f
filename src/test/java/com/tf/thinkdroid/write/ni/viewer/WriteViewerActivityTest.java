/*
 * Drives WriteViewerActivity under Robolectric with native graphics. Each test builds a small
 * .docx or UTF-8 .txt in a temporary folder, starts the viewer with a VIEW intent and waits until
 * it has a document id before acting. Text files go through an encoding dialog first (openText).
 * Helpers inject touch events, advance the main looper and draw the page view into a bitmap, so
 * pixels around the engine's page bounds can be checked. The controller field holds the current
 * activity's lifecycle so tests can pause, resume or destroy it. PrintService replaces
 * PrintManager.print to keep the print adapter in a static field for the print tests.
 */
package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.lowagie.text.pdf.PdfReader;
import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.util.AppInitializer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.thinkdroid.tts.TtsActivity;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.FindContext;
import com.tf.thinkdroid.write.ni.ui.WriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The word viewer, started for a file as the launcher starts it: the document opens through
 * WriteInterface (the engine's stand-in keeps the path, the page count and the page size), the page
 * view draws its pages, takes touch gestures (scroll, long press, pinch), zoom keeps to the zoom
 * list, go to page moves, find walks the engine's results, select all and copy, print, send as
 * images and text to speech, and closing the viewer closes the document in the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteViewerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open, or directly by a test that builds its own intent; lifecycle calls such as
     * pause().resume() act on the activity built last.
     */
    private ActivityController<WriteViewerActivity> controller;

    /**
     * Each test starts with read and write storage permissions granted and external storage
     * reported mounted.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launcher has the program initialised before a viewer starts.
        AppInitializer.ensureInit(app);
    }

    /**
     * Writes a minimal package: a zip holding only word/document.xml, whose body is one empty
     * paragraph, with no content-types or relationship parts.
     */
    private File docx(String name) throws Exception {
        File f = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p/></w:body></w:document>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return f;
    }

    /** A text of the given number of lines; the lines listed carry the word "apple". */
    private File text(String name, int lines, int... appleLines) throws Exception {
        File f = folder.newFile(name);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
            for (int i = 1; i <= lines; i++) {
                boolean apple = false;
                for (int a : appleLines) apple |= a == i;
                w.write("line " + i + (apple ? " apple" : "") + "\n");
            }
        }
        return f;
    }

    private WriteViewerActivity open(File f) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        intent.setClass(RuntimeEnvironment.getApplication(), WriteViewerActivity.class);
        // setup() runs create, start, resume and visible, so the window exists before the menu is
        // built by hand.
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        WriteViewerActivity activity = controller.get();
        // The window creates the action bar's menu once it is shown.
        activity.onCreateOptionsMenu(new RoboMenu(activity));
        // The document is opened off the UI thread; the engine's events come back through it.
        for (int i = 0; i < 250 && activity.getDocId() < 0 && !activity.isFinishing(); i++) {
            // Up to 250 rounds of 20 ms, about five seconds; the loop also ends once the activity
            // is finishing, as on a failed open, and the idle after it runs whatever was posted
            // meanwhile.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A text document first asks for its encoding; "once" opens it with the one chosen. */
    private WriteViewerActivity openText(File f) throws Exception {
        WriteViewerActivity activity = open(f);
        // The latest dialog is taken to be the encoding chooser; idling after the positive click
        // lets the document open with the chosen encoding.
        AlertDialog encoding = (AlertDialog) ShadowDialog.getLatestDialog();
        encoding.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A touch on the page view, at the given time after the gesture began. */
    private static void touch(View view, long downTime, long after, int action, float x, float y) {
        // Both timestamps are relative to downTime, so a gesture's speed and hold times come from
        // after, not the wall clock; recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the given time pass on the main looper. */
    private static void pass(long millis) {
        // Runs the tasks falling due within that time and advances the looper's clock, so timers
        // such as the long-press timeout can fire.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static Bitmap screen(View view) {
        // The view must already be laid out: createBitmap throws on a zero width or height.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** The first page on the screen, as the engine lays it out. */
    private static Bounds firstPageOnScreen(WriteViewerActivity activity) {
        ArrayList<Bounds> pages = new ArrayList<>();
        // Fills the list with page bounds in screen coordinates; get(0) throws if the engine lists
        // no pages.
        activity.getWriteInterface().getPageBoundsListInScreen(activity.getDocId(), pages, false);
        return pages.get(0);
    }

    @Test
    public void docxOpensThroughTheEngineAndThePageViewDrawsItsPages() throws Exception {
        WriteViewerActivity activity = open(docx("report.docx"));
        WriteInterface engine = activity.getWriteInterface();

        // open waits while the id is negative; a positive id means the engine opened the document.
        assertTrue(activity.getDocId() > 0);
        // the engine's font setup put its font table in place
        assertTrue(new File(activity.getFilesDir(), "tfont.zip").length() > 0);
        // the viewer keeps the page count of the engine's layout
        assertEquals(engine.getTotalPageCount(activity.getDocId()), activity.getTotalPageCount());

        Bitmap screen = screen(activity.getWriteView());
        Bounds page = firstPageOnScreen(activity);
        // Five pixels inside the page's corner must be white and three outside must not be, so the
        // page is drawn at the engine's bounds on a background of another colour.
        assertEquals(Color.WHITE, screen.getPixel(page.left + 5, page.top + 5));
        assertTrue(Color.WHITE != screen.getPixel(page.left - 3, page.top - 3));
    }

    @Test
    public void aMissingFileEndsTheViewerWithItsMessage() throws Exception {
        WriteViewerActivity activity = open(new File(folder.getRoot(), "gone.docx"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_failed_to_open), shadowOf(dialog).getMessage().toString());
        // The neutral button dismisses the failure message, and after idling the viewer must be
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileOnTheExternalCardEndsTheViewerWithItsMessage() throws Exception {
        // The missing file lies under a folder named extSdCard; the same failure message is
        // expected.
        WriteViewerActivity activity = open(new File(folder.newFolder("extSdCard"), "gone.docx"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_failed_to_open), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aBoardFileWithoutItsDisplayNameEndsTheViewer() throws Exception {
        // Only isBoardFile is set and no display-name extra is given, so setup alone must leave
        // the activity finishing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(docx("board.docx"))).putExtra("isBoardFile", true);
        intent.setClass(RuntimeEnvironment.getApplication(), WriteViewerActivity.class);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void tabWithNothingFocusedIsTakenWithoutACrash() throws Exception {
        WriteViewerActivity activity = open(docx("tab.docx"));
        activity.getWriteView().clearFocus();
        assertEquals(null, activity.getCurrentFocus());
        // a hardware keyboard's Tab, with no view to move the focus on from
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_TAB));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFontTableGoneWhileAwayAsksToOpenTheDocumentAgain() throws Exception {
        WriteViewerActivity activity = open(docx("fonts.docx"));
        // delete returns true only if the file existed, so this also checks that the font table
        // had been written.
        assertTrue(new File(activity.getFilesDir(), "tfont.zip").delete());

        // The viewer goes through pause and resume with the table gone; idling lets the dialog it
        // raises be shown.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.open_document_again), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void zoomKeepsWithinTheZoomList() throws Exception {
        WriteViewerActivity activity = open(docx("zoom.docx"));
        // The listener for menu index 0 handles the zoom item, which is clicked by id through a
        // bare RoboMenuItem.
        MenuItem.OnMenuItemClickListener menu = activity.getMenuClickListener(0);

        menu.onMenuItemClick(new RoboMenuItem(R.id.write_action_zoom));
        // Item 5 of the zoom dialog sets 2.0 and item 1 sets 0.25, the two ends the wheel zooms
        // below are held to.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        assertEquals(2.0f, activity.getWriteInterface().getZoom(activity), 0.001f);

        menu.onMenuItemClick(new RoboMenuItem(R.id.write_action_zoom));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(0.25f, activity.getWriteInterface().getZoom(activity), 0.001f);

        // Ctrl and the mouse wheel zoom about the centre, no further than the list goes.
        WriteUtils.changeZoomOnCenter(activity, 0.1f);
        assertEquals(0.25f, activity.getWriteInterface().getZoom(activity), 0.001f);
        WriteUtils.changeZoomOnCenter(activity, 9f);
        assertEquals(2.0f, activity.getWriteInterface().getZoom(activity), 0.001f);
    }

    @Test
    public void goToPageMovesToThatPage() throws Exception {
        // 120 lines give more than one page, checked next, so going to the last page is a real
        // move.
        WriteViewerActivity activity = openText(text("long.txt", 120));
        int last = activity.getTotalPageCount();
        assertTrue(last > 1);

        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(AbstractWriteActivity.DIALOG_GOTO, null);
        dialog.show();
        ((EditText) shadowOf(dialog).getView()).setText(String.valueOf(last));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // page numbers are counted from 1 on the screen, from 0 in the engine
        assertEquals(last - 1, activity.getWriteInterface().getCurrentPage(activity.getDocId()));
    }

    @Test
    public void findSendsTheTextAndShowsTheFoundAreaUntilAMiss() throws Exception {
        WriteViewerActivity activity = openText(text("fruit.txt", 10, 2, 5, 9));
        FindContext find = activity.getWriteActionManager().getFindContext();
        // the find field's text, submitted
        SearchView.OnQueryTextListener field = (SearchView.OnQueryTextListener) find.getFinderViewAction(9999054);

        // Change then submit is the order a search view reports typing and pressing search.
        field.onQueryTextChange("Apple");
        field.onQueryTextSubmit("Apple");
        ShadowLooper.idleMainLooper();
        assertTrue(find.isEnabled());
        assertTrue(activity.getWriteView().isDrawFineArea());

        field.onQueryTextChange("pear");
        // "pear" is on no line, so this miss must leave the find context disabled.
        field.onQueryTextSubmit("pear");
        ShadowLooper.idleMainLooper();
        assertFalse(find.isEnabled());
    }

    @Test
    public void dragScrollsTowardsTheEndAndThePageNumberFollows() throws Exception {
        WriteViewerActivity activity = openText(text("scroll.txt", 180));
        WriteView view = activity.getWriteView();
        Position before = new Position();
        activity.getWriteInterface().getPosition(activity, before);

        // the finger moves up the page, slowly enough for no fling, and rests before it lifts
        int page = 0;
        // Up to eight drags, stopping as soon as the engine's current page moves past 0.
        for (int drag = 0; drag < 8 && page == 0; drag++) {
            long down = SystemClock.uptimeMillis();
            // The finger starts mid-width, 10 px above the bottom edge.
            float x = view.getWidth() / 2f, y = view.getHeight() - 10;
            touch(view, down, 0, MotionEvent.ACTION_DOWN, x, y);
            for (int i = 1; i <= 20; i++) {
                // Twenty moves 50 ms apart, each (height - 20) / 20 higher, reach y = 10 at 1000
                // ms; a view 800 px tall moves 39 px a step.
                touch(view, down, i * 50, MotionEvent.ACTION_MOVE, x, y - i * (view.getHeight() - 20) / 20f);
            }
            for (int i = 1; i <= 15; i++) {
                // Fifteen more events at y = 10 until 1300 ms hold the finger still before the
                // lift at 1320 ms.
                touch(view, down, 1000 + i * 20, MotionEvent.ACTION_MOVE, x, 10);
            }
            touch(view, down, 1320, MotionEvent.ACTION_UP, x, 10);
            // Passing 100 ms runs the work posted by the drag before the current page is read.
            pass(100);
            page = activity.getWriteInterface().getCurrentPage(activity.getDocId());
        }

        Position after = new Position();
        activity.getWriteInterface().getPosition(activity, after);
        assertTrue(after.y > before.y);
        assertTrue(page > 0);
        // The toast shows the 1-based page over the total: engine page 1 of 5 reads "2/5".
        assertEquals((page + 1) + "/" + activity.getTotalPageCount(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSelectAllAndCopyPutTheWholeTextOnTheClipboard() throws Exception {
        // 1500 lines span many pages, so the clipboard must get text beyond what is on screen.
        File f = text("copy.txt", 1500);
        WriteViewerActivity activity = openText(f);
        WriteView view = activity.getWriteView();
        long down = SystemClock.uptimeMillis();
        touch(view, down, 0, MotionEvent.ACTION_DOWN, 100, 100);
        // Advancing the looper by 1000 ms with the finger down lets the long-press timeout fire
        // before the lift.
        pass(1000);
        touch(view, down, 1000, MotionEvent.ACTION_UP, 100, 100);

        // the long press shows the context menu; its Select all opens the selection's action mode
        WriteContextMenuHandler menus = (WriteContextMenuHandler) activity.getWriteUIManager().getContextMenuHandler();
        assertTrue(menus.isShowingCurrentContextMenu());
        TFContextMenu menu = menus.getCurrentContexMenu();
        View selectAll = null;
        // Each menu item's view is searched for the Select all label and the last match is kept;
        // if no item has it, selectAll stays null and the click throws.
        for (Object item : menu.getMenuItems()) {
            ArrayList<View> texts = new ArrayList<>();
            ((View) item).findViewsWithText(texts, activity.getString(R.string.select_all), View.FIND_VIEWS_WITH_TEXT);
            if (!texts.isEmpty()) selectAll = (View) item;
        }
        selectAll.performClick();
        ShadowLooper.idleMainLooper();
        // performIdentifierAction returns true only if the action menu has the copy item and it is
        // handled.
        assertTrue(activity.getActiveActionMenu().performIdentifierAction(R.id.write_actionmode_copy, 0));
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected text is the file's exact bytes, newlines included, so nothing may be
        // trimmed or dropped.
        assertEquals(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pinchZoomsAndThePageIsDrawnScaledWhileItLasts() throws Exception {
        WriteViewerActivity activity = open(docx("pinch.docx"));
        WriteView view = activity.getWriteView();
        WriteInterface engine = activity.getWriteInterface();
        float zoom = engine.getZoom(activity);
        // Drawing once before the pinch produces the frame that the check below expects to see
        // scaled.
        screen(view);
        Bounds shown = firstPageOnScreen(activity);
        Position from = new Position();
        engine.getPosition(activity, from);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;

        // two fingers move together along the diagonal, to half the span at which the pinch began
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        // Each finger sits half[i] from the centre on both axes, so the fingers are 2 * half * √2
        // apart: 141.42 gives about 400 px and 65.05 about 184 px; 65.05 is exactly half of 130.1,
        // the first move's offset.
        float[] half = {141.42f, 141.42f, 130.1f, 100f, 65.05f};
        // The second finger's down carries pointer index 1 shifted into the action; the last three
        // events are plain moves.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - half[i];
            a.y = cy - half[i];
            b.x = cx + half[i];
            b.y = cy + half[i];
            // The first event carries finger 0 only; from the pointer-down on, both fingers are
            // reported.
            int count = i == 0 ? 1 : 2;
            // After the coordinates come meta state 0, button state 0, x and y precision 1, device
            // id 0, edge flags 0, source 0 and flags 0.
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, actions[i], count, fingers,
                    new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        float scale = engine.getZoom(activity) / zoom;
        // The new zoom over the old must be within 0.05 of one half.
        assertEquals(0.5f, scale, 0.05f);

        // while the fingers are down, the frame shown before is drawn scaled about the position
        // it was taken at: its page's corner lies where the scale takes it
        assertEquals(3, view.getContentDrawMode());
        Position now = new Position();
        engine.getPosition(activity, now);
        // Adding the position at capture turns the page corner into document coordinates; scaling
        // and then subtracting the current position gives its place on screen: left 100, from.x 0,
        // scale 0.5 and now.x 0 give 50.
        int left = Math.round((shown.left + from.x) * scale - now.x), top = Math.round((shown.top + from.y) * scale - now.y);
        Bitmap screen = screen(view);
        // Three pixels right of the scaled corner must be white page, and two pixels left of it
        // must be something else.
        assertEquals(Color.WHITE, screen.getPixel(left + 3, top + 20));
        assertTrue(Color.WHITE != screen.getPixel(left - 2, top + 20));
    }

    @Test
    public void anRtfFromOutsideOpensInTheWordViewer() throws Exception {
        File f = folder.newFile("report.rtf");
        Files.write(f.toPath(), "{\\rtf1\\ansi Report\\par}".getBytes(StandardCharsets.US_ASCII));
        Application app = RuntimeEnvironment.getApplication();
        // a device with room on its storage
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "text/rtf");

        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        // The first activity matching both the text/rtf and the application/rtf type must be the
        // launcher.
        assertEquals(TFLauncherActivity.class.getName(), found.get(0).activityInfo.name);
        found = app.getPackageManager().queryIntentActivities(new Intent(view).setDataAndType(Uri.fromFile(f), "application/rtf"), 0);
        assertEquals(TFLauncherActivity.class.getName(), found.get(0).activityInfo.name);
        view.setClass(app, TFLauncherActivity.class);
        Activity launcher = Robolectric.buildActivity(TFLauncherActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        // the launcher has the fonts set up first; once that ends, it opens the document's viewer
        Intent fonts = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).receiveResult(fonts, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WriteViewerActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The print service: it takes the print job's document adapter. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so it keeps the last adapter captured, across tests as well; each print test
         * performs its print action before reading it.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            // Only the adapter is kept; the caller gets no print job back.
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printWritesAPdfWithAPagePerPage() throws Exception {
        WriteViewerActivity activity = openText(text("print.txt", 180));
        // The action has to reach PrintManager.print, where the shadow stores the adapter used
        // below.
        activity.getWriteActionManager().performAction(9999068);

        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // onLayout gets no old attributes and a callback that overrides nothing; A4 with no
        // margins is the new layout.
        PrintService.adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() { }, null);
        // the exported PDF is copied to the print job's file
        File out = folder.newFile("printed.pdf");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY);
        // All pages are asked for, written through the descriptor into out and then counted with
        // PdfReader.
        PrintService.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() { });
        assertEquals(activity.getTotalPageCount(), new PdfReader(out.getPath()).getNumberOfPages());
    }

    @Test
    public void sendAsImagesSendsAnImagePerPageAtThePageSize() throws Exception {
        WriteViewerActivity activity = openText(text("images.txt", 180));
        // Send > Image, each page its own image at 72 dpi, as the share dialogs choose it
        new WriteViewerShareHandler(activity).exportImage(true, false);
        Intent sent = null;
        // Polls about five seconds for the share intent the export starts, running main-looper
        // work between rounds.
        for (int i = 0; i < 250 && sent == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            sent = shadowOf(activity).getNextStartedActivity();
        }
        ArrayList<Uri> images = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The HashSet counts distinct URIs, so each page needs its own image and a repeated stream
        // would not count twice.
        assertEquals(activity.getTotalPageCount(), new HashSet<>(images).size());

        Bounds page = new Bounds();
        activity.getWriteInterface().getPageBounds(activity.getDocId(), 0, page);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size and no pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(images.get(0)), null, size);
        // Page bounds are in 1440ths of an inch; times 72 / 1440 gives pixels at 72 dpi,
        // truncated: a width of 12240 gives 612.
        assertEquals(page.getWidth() * 72 / 1440, size.outWidth);
        assertEquals(page.getHeight() * 72 / 1440, size.outHeight);
    }

    @Test
    public void sendAsPdfOfANameWithoutExtensionSendsItsPdf() throws Exception {
        // The file is named report with no extension, yet the PDF must still come out as
        // report.pdf.
        WriteViewerActivity activity = open(docx("report"));
        new WriteViewerShareHandler(activity).exportPDF();
        Intent sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            sent = shadowOf(activity).getNextStartedActivity();
        }
        Uri pdf = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(pdf.getPath(), pdf.getPath().endsWith("/report.pdf"));
    }

    @Test
    public void textToSpeechSpeaksTheTextOfAPlainText() throws Exception {
        File f = text("speak.txt", 1500);
        WriteViewerActivity activity = openText(f);
        // the context menu's Text to speech
        activity.getWriteActionManager().performAction(9999029);
        // The last instance created is the one the action just made.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // the speech engine reports that it is ready
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();

        assertEquals(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                String.join("", shadowOf(tts).getSpokenTextList()));
    }

    @Test
    public void theTextToSpeechScreenSpeaksTheTextItIsHanded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device with a speech engine that checks its voice data
        Intent check = new Intent("android.speech.tts.engine.CHECK_TTS_DATA");
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new ActivityInfo();
        engine.activityInfo.packageName = "speech.engine";
        engine.activityInfo.name = "speech.engine.CheckVoiceData";
        // An activity registered for the check intent lets the screen start it and the test answer
        // it below.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(check, engine);

        Intent intent = new Intent(app, TtsActivity.class).putExtra("text", "Good morning");
        TtsActivity screen = Robolectric.buildActivity(TtsActivity.class, intent).setup().get();
        screen.findViewById(R.id.tts_play).performClick();
        // The next started activity is that check, answered with CHECK_VOICE_DATA_PASS before the
        // speech engine reports it is ready.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();

        // the controls are greyed while it speaks (the progress image among them), then it speaks
        assertEquals("Good morning", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void savingAnUnchangedDocumentWhereItCannotBeWrittenSaysTheSaveFailed() throws Exception {
        WriteViewerActivity activity = open(docx("unchanged.docx"));
        // Save, and in the folder chooser a place that cannot take the copy (a folder that is gone)
        activity.getWriteActionManager().performAction(9999014);
        // selected_dir names a file inside the folder "gone", which does not exist under the
        // temporary root.
        Intent chosen = new Intent().putExtra("selected_dir", new File(folder.getRoot(), "gone/unchanged.docx").getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.msg_failed_to_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheViewerClosesTheDocumentInTheEngine() throws Exception {
        WriteViewerActivity activity = open(docx("close.docx"));
        WriteInterface engine = activity.getWriteInterface();
        // Read before closing, so only this viewer's close can change the count.
        int before = engine.getDocumentOpenCount();

        activity.finish();
        // finish() comes first, so destroy runs as a real exit; idling then runs the work posted
        // during it.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        // Exactly one fewer document may be open in the engine.
        assertEquals(before - 1, engine.getDocumentOpenCount());
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printOfTheExportedPdfReportsTheWriteFinished() throws Exception {
        WriteViewerActivity activity = openText(text("finished.txt", 60));
        activity.getWriteActionManager().performAction(9999068);
        // The same print setup as above: the print action, then onLayout for A4 with no margins.
        PrintService.adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() { }, null);
        List<String> results = new ArrayList<>();
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(folder.newFile("finished.pdf"), ParcelFileDescriptor.MODE_WRITE_ONLY);
        PrintService.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    // Each callback records how the write ended; exactly one "finished" and no
                    // "failed" is expected.
                    @Override public void onWriteFinished(PageRange[] pages) { results.add("finished"); }
                    @Override public void onWriteFailed(CharSequence error) { results.add("failed"); }
                });
        // once the export is copied, the print job is told the write finished
        assertEquals(List.of("finished"), results);
    }
}
