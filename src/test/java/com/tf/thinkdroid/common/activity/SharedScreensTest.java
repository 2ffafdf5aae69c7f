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

import java.time.Duration;

/** The About, EULA and Save-as screens open with their layouts and act on their buttons. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aboutShowsBuildNumberAndOnlyItsEntries() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        Preference build = about.findPreference("pref_build_num");
        assertEquals(about.getString(R.string.build_number), build.getSummary());
        // outside the SDK mode the licence entry and the web entries are taken off the screen
        assertEquals(null, about.findPreference("pref_license"));
        assertEquals(null, about.findPreference("pref_terms"));
        assertNotNull(about.findPreference("pref_contact_us"));
    }

    @Test
    public void eulaShowsTextAndReturnsTheAnswer() {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class, new Intent()).setup().get();
        TextView content = eula.findViewById(R.id.eula_content);
        assertTrue(content.getText().toString().contains("licence agreement"));
        eula.findViewById(R.id.accept).performClick();
        assertTrue(eula.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
        assertTrue(shadowOf(eula).getResultIntent().getBooleanExtra("eula_accepted", false));

        EULAActivity declined = Robolectric.buildActivity(EULAActivity.class, new Intent()).setup().get();
        declined.findViewById(R.id.decline).performClick();
        assertFalse(shadowOf(declined).getResultIntent().getBooleanExtra("eula_accepted", true));
    }

    @Test
    public void saveAsReturnsTheChosenName() throws Exception {
        String dir = folder.getRoot().getPath();
        SaveAsActivity saveAs = openSaveAs(dir);
        EditText name = saveAs.findViewById(R.id.file_name_enter_text);
        assertEquals("report", name.getText().toString());
        name.setText("minutes");
        clickOk(saveAs);
        assertTrue(saveAs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
        Intent result = shadowOf(saveAs).getResultIntent();
        assertEquals(dir + "/minutes.docx", result.getStringExtra("selected_dir"));
        assertFalse(result.getBooleanExtra("overwrited_file", true));
    }

    @Test
    public void saveAsOverAnExistingFileAsksFirst() throws Exception {
        folder.newFile("Minutes.DOCX");
        SaveAsActivity saveAs = openSaveAs(folder.getRoot().getPath());
        ((EditText) saveAs.findViewById(R.id.file_name_enter_text)).setText("minutes");
        clickOk(saveAs);
        assertFalse(saveAs.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(saveAs.isFinishing());
        assertTrue(shadowOf(saveAs).getResultIntent().getBooleanExtra("overwrited_file", false));
    }

    private SaveAsActivity openSaveAs(String dir) {
        Intent intent = new Intent()
                .putExtra("init_dir", dir)
                .putExtra("init_name", "report.docx")
                .putExtra("extension", "docx");
        return Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
    }

    private static void clickOk(SaveAsActivity saveAs) {
        // the screen ignores a click that comes within 500 ms of the previous one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((Button) saveAs.findViewById(R.id.btn_save_as_ok)).performClick();
    }

    @Test
    public void cacheManagementDeletesTheCachedFiles() throws Exception {
        CacheManagementActivity screen = Robolectric.buildActivity(CacheManagementActivity.class).setup().get();
        java.io.File cached = new java.io.File(screen.getCacheDir(), "session/page1.png");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        Preference internal = screen.findPreference("delete_internal_cache");
        internal.getOnPreferenceClickListener().onPreferenceClick(internal);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertTrue(screen.getCacheDir().exists());
    }
}
