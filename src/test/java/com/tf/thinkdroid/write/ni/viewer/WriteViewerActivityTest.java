package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.EditText;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.common.util.AppInitializer;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.FindContext;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The word viewer, started for a file as the launcher starts it: the document opens through
 * WriteInterface (the engine's stand-in keeps the path, the page count and the page size), the page
 * view draws its pages, zoom keeps to the zoom list, go to page moves, find walks the engine's
 * results, and closing the viewer closes the document in the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteViewerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<WriteViewerActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launcher has the program initialised before a viewer starts.
        AppInitializer.ensureInit(app);
    }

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
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        WriteViewerActivity activity = controller.get();
        // The window creates the action bar's menu once it is shown.
        activity.onCreateOptionsMenu(new RoboMenu(activity));
        // The document is opened off the UI thread; the engine's events come back through it.
        for (int i = 0; i < 250 && activity.getDocId() < 0 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A text document first asks for its encoding; "once" opens it with the one chosen. */
    private WriteViewerActivity openText(File f) throws Exception {
        WriteViewerActivity activity = open(f);
        AlertDialog encoding = (AlertDialog) ShadowDialog.getLatestDialog();
        encoding.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void docxOpensThroughTheEngineAndThePageViewDrawsItsPages() throws Exception {
        WriteViewerActivity activity = open(docx("report.docx"));
        WriteInterface engine = activity.getWriteInterface();

        assertTrue(activity.getDocId() > 0);
        // the engine's font setup put its font table in place
        assertTrue(new File(activity.getFilesDir(), "tfont.zip").length() > 0);
        assertEquals("report.docx", engine.getTitle(activity));
        assertEquals(1, activity.getTotalPageCount());

        WriteView view = activity.getWriteView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        Bounds page = new Bounds();
        assertTrue(engine.getPageBounds(activity.getDocId(), 0, page));
        assertEquals(Color.WHITE, screen.getPixel(page.left + 5, page.top + 5));
        assertTrue(Color.WHITE != screen.getPixel(page.left - 3, page.top - 3));
    }

    @Test
    public void aMissingFileEndsTheViewerWithItsMessage() throws Exception {
        WriteViewerActivity activity = open(new File(folder.getRoot(), "gone.docx"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_failed_to_open), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFontTableGoneWhileAwayAsksToOpenTheDocumentAgain() throws Exception {
        WriteViewerActivity activity = open(docx("fonts.docx"));
        assertTrue(new File(activity.getFilesDir(), "tfont.zip").delete());

        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.open_document_again), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void zoomKeepsWithinTheZoomList() throws Exception {
        WriteViewerActivity activity = open(docx("zoom.docx"));
        MenuItem.OnMenuItemClickListener menu = activity.getMenuClickListener(0);

        menu.onMenuItemClick(new RoboMenuItem(R.id.write_action_zoom));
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
        WriteViewerActivity activity = openText(text("long.txt", 120));
        assertEquals(3, activity.getTotalPageCount());

        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(AbstractWriteActivity.DIALOG_GOTO, null);
        dialog.show();
        ((EditText) shadowOf(dialog).getView()).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, activity.getWriteInterface().getCurrentPage(activity.getDocId()));
    }

    @Test
    public void findSendsTheTextAndWalksTheResults() throws Exception {
        WriteViewerActivity activity = openText(text("fruit.txt", 10, 2, 5, 9));
        WriteInterface engine = activity.getWriteInterface();
        FindContext find = activity.getWriteActionManager().getFindContext();
        int docId = activity.getDocId();

        engine.find(docId, "Apple", false, false, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, engine.getFindTotalCount(docId));
        assertTrue(find.isEnabled());
        assertTrue(activity.getWriteView().isDrawFineArea());
        assertTrue(engine.isInFirstFindItem(docId));

        engine.find(docId, "Apple", false, false, 3);
        engine.find(docId, "Apple", false, false, 3);
        assertTrue(engine.isInLastFindItem(docId));
        engine.find(docId, "Apple", false, false, 1);
        assertFalse(engine.isInLastFindItem(docId));

        engine.find(docId, "pear", false, false, 3);
        ShadowLooper.idleMainLooper();
        assertFalse(find.isEnabled());
    }

    @Test
    public void copyPutsTheSelectedTextOnTheClipboard() throws Exception {
        WriteViewerActivity activity = openText(text("copy.txt", 4, 3));
        // Find selects the word it found; the text action mode's copy hands the selection to the
        // engine, whose clip comes back to the clipboard.
        activity.getWriteInterface().find(activity.getDocId(), "APPLE", false, false, 3);
        ShadowLooper.idleMainLooper();
        activity.startActionMode();
        assertTrue(activity.getActiveActionMenu().performIdentifierAction(R.id.write_actionmode_copy, 0));
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("apple", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void closingTheViewerClosesTheDocumentInTheEngine() throws Exception {
        WriteViewerActivity activity = open(docx("close.docx"));
        WriteInterface engine = activity.getWriteInterface();
        int before = engine.getDocumentOpenCount();

        activity.finish();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals(before - 1, engine.getDocumentOpenCount());
    }
}
