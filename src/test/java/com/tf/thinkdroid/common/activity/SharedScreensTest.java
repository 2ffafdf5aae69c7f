/*
 * Opens the shared screens under Robolectric, clicks their buttons and reads back what they did
 * through shadows: the result code and intent set before finishing, the next started activity and
 * the latest dialog. Every activity is built with setup(), so it is already resumed when the test
 * touches its views. The @Before method grants storage read and write before each test, and the
 * TemporaryFolder rule gives each test a fresh directory for the files it creates and checks.
 * After a dialog button is clicked, tests idle the main looper before asserting its effect. Save
 * as clicks always go through clickOk, which moves the clock forward first.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.tf.thinkdroid.common.R;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.seltatec.showlicense.android.LicenseListActivity;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.util.AppInitializer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The About, EULA, Save-as, folder chooser, properties and licence screens open with their layouts
 * and act on their buttons; the spreadsheet viewer's Send and Save as reach their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    /**
     * A new empty directory for each test, which Save as, the cache test and the viewer test write
     * into.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void grant() {
        // The grant goes on the application, before any activity of the test is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aboutShowsBuildNumberAndOnlyItsEntries() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        Preference build = about.findPreference("pref_build_num");
        // The build entry's summary must be exactly the build_number string resource.
        assertEquals(about.getString(R.string.build_number), build.getSummary());
        // outside the SDK mode the licence entry and the web entries are taken off the screen
        assertEquals(null, about.findPreference("pref_license"));
        assertEquals(null, about.findPreference("pref_terms"));
        // The contact entry survives the removal of the other entries.
        assertNotNull(about.findPreference("pref_contact_us"));
    }

    @Test
    public void eulaShowsTextAndReturnsTheAnswer() {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class, new Intent()).setup().get();
        TextView content = eula.findViewById(R.id.eula_content);
        assertTrue(content.getText().toString().contains("licence agreement"));
        // Accept both finishes the screen and leaves RESULT_OK with eula_accepted set to true; the
        // default false in the check means that a missing extra fails.
        eula.findViewById(R.id.accept).performClick();
        assertTrue(eula.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
        assertTrue(shadowOf(eula).getResultIntent().getBooleanExtra("eula_accepted", false));

        // A fresh instance is used because the first one is already finishing.
        EULAActivity declined = Robolectric.buildActivity(EULAActivity.class, new Intent()).setup().get();
        declined.findViewById(R.id.decline).performClick();
        // The default here is true, so the test passes only if the extra is present and false.
        assertFalse(shadowOf(declined).getResultIntent().getBooleanExtra("eula_accepted", true));
    }

    @Test
    public void saveAsReturnsTheChosenName() throws Exception {
        String dir = folder.getRoot().getPath();
        SaveAsActivity saveAs = openSaveAs(dir);
        EditText name = saveAs.findViewById(R.id.file_name_enter_text);
        // The field shows init_name without its extension: "report.docx" becomes "report".
        assertEquals("report", name.getText().toString());
        name.setText("minutes");
        clickOk(saveAs);
        assertTrue(saveAs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
        Intent result = shadowOf(saveAs).getResultIntent();
        // The result joins the folder, the typed name and the extension: dir + "/" + "minutes" +
        // ".docx".
        assertEquals(dir + "/minutes.docx", result.getStringExtra("selected_dir"));
        // The default true means the extra must be present and false when nothing was overwritten.
        assertFalse(result.getBooleanExtra("overwrited_file", true));
    }

    @Test
    public void saveAsOverAnExistingFileAsksFirst() throws Exception {
        // The existing file differs only in case from "minutes.docx", yet the test expects the
        // overwrite question, so the name match ignores case.
        folder.newFile("Minutes.DOCX");
        SaveAsActivity saveAs = openSaveAs(folder.getRoot().getPath());
        ((EditText) saveAs.findViewById(R.id.file_name_enter_text)).setText("minutes");
        clickOk(saveAs);
        // The screen stays open while the question is shown; nothing is returned until it is
        // answered.
        assertFalse(saveAs.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(saveAs.isFinishing());
        assertTrue(shadowOf(saveAs).getResultIntent().getBooleanExtra("overwrited_file", false));
    }

    private SaveAsActivity openSaveAs(String dir) {
        // The screen reads the start folder, the suggested name and the extension from these three
        // extras.
        Intent intent = new Intent()
                .putExtra("init_dir", dir)
                .putExtra("init_name", "report.docx")
                .putExtra("extension", "docx");
        return Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
    }

    /**
     * Advancing one second before each click keeps two clicks in one test from landing inside the
     * ignored window.
     */
    private static void clickOk(SaveAsActivity saveAs) {
        // the screen ignores a click that comes within 500 ms of the previous one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((Button) saveAs.findViewById(R.id.btn_save_as_ok)).performClick();
    }

    @Test
    public void cacheManagementDeletesTheCachedFiles() throws Exception {
        CacheManagementActivity screen = Robolectric.buildActivity(CacheManagementActivity.class).setup().get();
        // The file sits in a subfolder, so the deletion has to reach nested files and not only the
        // top level.
        java.io.File cached = new java.io.File(screen.getCacheDir(), "session/page1.png");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        Preference internal = screen.findPreference("delete_internal_cache");
        // The listener is called directly instead of clicking the preference row in the list.
        internal.getOnPreferenceClickListener().onPreferenceClick(internal);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        // The cached file is gone but the cache directory itself is left in place.
        assertTrue(screen.getCacheDir().exists());
    }

    /** The spreadsheet viewer's menu: Send shares the open file, Save as writes it where the picker says. */
    @Test
    public void spreadsheetMenuSendsAndSavesTheDocument() throws Exception {
        // App initialisation runs before the viewer is built.
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The root reports 1,048,576 blocks, of which 524,288 are free and available.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        File xls = folder.newFile("book.xls");
        // A real .xls is written through HSSF, with a sheet "Data" whose first cell holds "pear".
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            wb.createSheet("Data").createRow(0).createCell(0).setCellValue("pear");
            wb.write(out);
        }
        // The explicit class name sends the VIEW intent straight to the spreadsheet viewer.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(xls))
                .setClassName(RuntimeEnvironment.getApplication(), CalcViewerActivity.class.getName());
        CalcViewerActivity calc = Robolectric.buildActivity(CalcViewerActivity.class, view).setup().get();
        // the system creates the surface that the viewer draws on
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) calc.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The surface is reported as format 0, 480 wide and 800 high.
        holder.emitSurfaceChanged(0, 480, 800);
        // The loop polls up to 300 times; each round advances the main looper 20 ms and sleeps 20
        // ms of real time so that other threads can progress, which gives about 6 seconds before
        // the assertion below fails.
        for (int i = 0; i < 300 && !calc.fullyLoaded; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(calc.fullyLoaded);

        // The menu handler is called directly with a menu item that carries only the Send id.
        calc.onOptionsItemSelected(new RoboMenuItem(com.tf.thinkdroid.calc.viewer.R.id.calc_menu_send));
        Intent sent = shadowOf(calc).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared stream is a URI whose path is the opened file.
        assertEquals(xls.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        calc.onOptionsItemSelected(new RoboMenuItem(com.tf.thinkdroid.calc.viewer.R.id.calc_menu_save));
        // Save as starts a picker for a result, and the test answers it in the picker's place.
        ShadowActivity.IntentForResult picker = shadowOf(calc).getNextStartedActivityForResult();
        File target = new File(folder.newFolder("out"), "copy.xls");
        // The answer's selected_dir is the full target path, file name included, inside a new
        // "out" folder.
        shadowOf(calc).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", target.getPath()));
        // The copy must be byte for byte equal to the opened file.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(xls.toPath()), Files.readAllBytes(target.toPath())));
    }

    /** Save as's folder button opens the chooser at the shown folder, and its OK returns the folder. */
    @Test
    public void saveAsFolderChooserReturnsTheChosenFolder() throws Exception {
        String dir = folder.newFolder("docs").getPath();
        SaveAsActivity saveAs = openSaveAs(dir);
        // The folder button is also subject to the repeat-click window, so the clock moves first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        saveAs.findViewById(R.id.btn_save_to).performClick();
        Intent choose = shadowOf(saveAs).getNextStartedActivityForResult().intent;
        // Resolving through the package manager checks that the manifest routes this intent to the
        // folder chooser.
        ResolveInfo chooser = saveAs.getPackageManager().resolveActivity(choose, 0);
        assertEquals(SaveToSdcardActivity.class.getName(), chooser.activityInfo.name);

        // The chooser is built from a copy of the started intent made explicit, so it sees the
        // same extras.
        SaveToSdcardActivity screen = Robolectric.buildActivity(SaveToSdcardActivity.class,
                new Intent(choose).setClass(saveAs, SaveToSdcardActivity.class)).setup().get();
        // The chooser shows the folder that Save as was opened with.
        assertEquals(dir, ((TextView) screen.findViewById(R.id.choose_folder_desc)).getText().toString());
        screen.findViewById(R.id.choose_folder_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Choosing returns the shown folder unchanged as selected_dir.
        assertEquals(dir, shadowOf(screen).getResultIntent().getStringExtra("selected_dir"));
    }

    /** The PDF viewer's properties come as label and value pairs, with no file. */
    @Test
    public void propertiesWithoutAFileListTheGivenPairs() {
        // Labels and values alternate in one flat list: four strings make two rows.
        ArrayList<String> pairs = new ArrayList<String>(java.util.Arrays.asList("Title", "Minutes", "Author", "Ann"));
        Bundle custom = new Bundle();
        custom.putStringArrayList("ARRAY_LIST", pairs);
        // The pairs go in a bundle under "ARRAY_LIST", and that bundle goes under
        // "custom_properties"; no file URI is given.
        Intent intent = new Intent("com.tf.intent.action.VIEW_PROPERTIES").putExtra("custom_properties", custom);
        FilePropertiesActivity screen = Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup().get();
        // Without a file the screen does not finish; it lists the pairs.
        assertFalse(screen.isFinishing());
        ListView list = screen.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second pair, ("Author", "Ann").
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Author", ((TextView) row.findViewById(R.id.fileprop_key)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.fileprop_value)).getText().toString());
    }

    @Test
    public void aboutOpensTheOpenSourceLicenceList() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        Preference licences = about.findPreference("pref_opensource_license");
        // The preference's listener is called directly, as the click on the row would call it.
        licences.getOnPreferenceClickListener().onPreferenceClick(licences);
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(LicenseListActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must resolve, so the licence list is declared in the manifest.
        assertNotNull(about.getPackageManager().resolveActivity(started, 0));
        LicenseListActivity list = Robolectric.buildActivity(LicenseListActivity.class, started).setup().get();
        assertFalse(list.isFinishing());
        // The list screen holds four entries, and the test checks the second one's title.
        assertEquals(4, list.getPreferenceScreen().getPreferenceCount());
        assertEquals("Apache POI", list.getPreferenceScreen().getPreference(1).getTitle().toString());
    }
}
