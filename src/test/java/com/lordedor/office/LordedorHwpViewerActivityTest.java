package com.lordedor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import java.io.File;
import java.io.FileOutputStream;

import com.lowagie.text.pdf.PdfReader;
import com.tf.thinkdroid.common.util.AppInitializer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kr.co.lordedor.hancomviewer.viewer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * An .hwp file that the launcher hands to the HWP viewer opens through the engine (its native
 * stand-in); the menu's zoom steps, the page number shown, the settings' display options and
 * send as PDF work on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LordedorHwpViewerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hwpFileOpensAndZoomsAndGoesToPage() throws Exception {
        LordedorHwpViewerActivity activity = openHwp();
        LordedorOfficeEngineView view = activity.mLordedorOfficeView;
        assertEquals(0, activity.mResult);
        view.layout(0, 0, 480, 800);

        // zoom in and out step by a quarter, and zoom out stops at half size
        view.setScale(1.0f);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.lordedor_viewer_menu_zoom_in));
        assertEquals(1.25f, view.getScale(), 0.001f);
        view.setScale(0.5f);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.lordedor_viewer_menu_zoom_out));
        assertEquals(0.5f, view.getScale(), 0.001f);

        view.setCurrentPage(view.getNumberOfPages() - 1);
        activity.updateCurrentPageText();
        assertEquals(view.getNumberOfPages() + "/" + view.getNumberOfPages(), activity.mCurrentPage.getText().toString());
    }

    /** The settings list the six display options, and each one changed reaches the engine's option. */
    @Test
    public void settingsListTheDisplayOptionsAndEachReachesTheEngine() throws Exception {
        LordedorHwpViewerActivity activity = openHwp();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.lordedor_viewer_menu_preference));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        HwpViewerPreferenceActivity screen = Robolectric.buildActivity(HwpViewerPreferenceActivity.class, settings).setup().get();
        String[] keys = {"hwp_show_page_layout", "hwp_show_paragraph_marks", "hwp_show_control_marks",
                "hwp_show_images", "hwp_show_transparent_lines", "hwp_show_memo"};
        assertEquals(keys.length, screen.getPreferenceScreen().getPreferenceCount());

        final Map<Integer, Integer> options = new HashMap<Integer, Integer>();
        LordedorOfficeEngine engine = activity.mLordedorOfficeView.keepEngine();
        LordedorOfficeEngine recorder = new LordedorOfficeEngine() {
            @Override
            public synchronized int setOption(int option, int value) {
                options.put(option, value);
                return 0;
            }
        };
        activity.mLordedorOfficeView.restoreEngine(recorder);
        for (int i = 0; i < keys.length; i++) {
            CheckBoxPreference option = (CheckBoxPreference) screen.findPreference(keys[i]);
            boolean was = option.isChecked();
            option.setChecked(!was);
            assertEquals(keys[i], Integer.valueOf(was ? 0 : 1), options.get(i));
        }
        activity.mLordedorOfficeView.restoreEngine(engine);
        recorder.destroy();
    }

    /** Send as PDF writes the viewer's pages into a PDF file that it shares. */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void sendAsPdfWritesTheViewersPages() throws Exception {
        LordedorHwpViewerActivity activity = openHwp();
        LordedorOfficeEngine engine = activity.mLordedorOfficeView.getEngine();
        // No menu or share choice of the first commit starts it: the viewer's own method is called.
        Method sendAsPdf = LordedorOfficeViewerActivity.class.getDeclaredMethod("sendAsPdf");
        sendAsPdf.setAccessible(true);
        sendAsPdf.invoke(activity);
        Intent sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(sent);
        PdfReader pdf = new PdfReader(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // its page size is given in points where PdfExporter takes thousandths of an inch (a task nothing starts)
        assertEquals(engine.getNumberOfPages(), pdf.getNumberOfPages());
    }

    /** Back, with no panel or dialog showing, leaves the document once it has opened. */
    @Test
    public void backLeavesAnOpenDocument() throws Exception {
        LordedorHwpViewerActivity activity = openHwp();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A file name without an extension is sent as a PDF of that name. */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void sendAsPdfOfANameWithoutExtension() throws Exception {
        LordedorHwpViewerActivity activity = openHwp("report");
        Method sendAsPdf = LordedorOfficeViewerActivity.class.getDeclaredMethod("sendAsPdf");
        sendAsPdf.setAccessible(true);
        sendAsPdf.invoke(activity);
        Intent sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(sent);
        assertEquals("report.pdf", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    private LordedorHwpViewerActivity openHwp() throws Exception {
        return openHwp("report.hwp");
    }

    private LordedorHwpViewerActivity openHwp(String name) throws Exception {
        File file = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("HWP Document File V3.00 \u001a\u0001\u0002\u0003\u0004\u0005".getBytes("ISO-8859-1"));
        out.close();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher has the program initialised before a viewer starts.
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        intent.setClassName("com.tf.thinkdroid.suite.viewer", LordedorHwpViewerActivity.class.getName());
        ActivityController<LordedorHwpViewerActivity> controller =
                Robolectric.buildActivity(LordedorHwpViewerActivity.class, intent).setup();
        LordedorHwpViewerActivity activity = controller.get();
        LordedorOfficeEngineView view = null;
        for (int i = 0; i < 100 && (view == null || view.getEngine() == null || view.getNumberOfPages() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            view = activity.mLordedorOfficeView;
        }
        assertNotNull(view);
        return activity;
    }
}
