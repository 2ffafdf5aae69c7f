/*
 * Robolectric tests drive TFLauncherActivity with a view intent, answer its font-initialisation
 * round trip, and then check which viewer it starts or which dialog it shows. Before each test,
 * setUp grants both storage permissions, mounts external storage and registers block counts for
 * it. The launch helpers build the launcher and confirm that its first request for a result goes
 * to InitializeFontActivity. They then clear that request and answer it with RESULT_OK, so a
 * test's next getNextStartedActivity sees only what the launcher does after the fonts. Separate
 * tests open the permission screen, read a download from a documents provider, and recreate the
 * font screen on a rotation.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.activity.PermissionActivity;
import com.tf.thinkdroid.common.font.InitializeFontActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The launcher picks the viewer for a file from the activities that the manifest describes as
 * CALC, SHOW, WRITE, PDF and HWPVIEWER, once the fonts are initialised; without the storage
 * permissions it leads to the permission screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TFLauncherActivityTest {

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards, so files from
     * one test never show up in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants the launcher takes the permission path, and launch() would fail its
        // check that the font screen comes first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs queries on the external storage directory report 100000 blocks in all, with 50000
        // free and 50000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    /**
     * Writes one byte, so the file exists and is not empty; missingFileShowsNotFound builds a File
     * it never creates for the opposite case.
     */
    private File file(String name) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        return f;
    }

    /** Starts the launcher for the file, answers the font initialisation, returns the launcher. */
    private Activity launch(File f) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
    }

    private Activity launch(Intent view) {
        // setup() runs create, start, postCreate, resume and visible, so the font request has
        // already been made when get() returns.
        ActivityController<TFLauncherActivity> controller = Robolectric.buildActivity(TFLauncherActivity.class, view);
        TFLauncherActivity launcher = controller.setup().get();
        // This pops the oldest request for a result. If the launcher skipped or replaced the font
        // step, the assert names the class it started instead.
        Intent fontInit = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.tf.thinkdroid.common.font.InitializeFontActivity", fontInit.getComponent().getClassName());
        // Clearing the queues means a later getNextStartedActivity returns only what the launcher
        // starts after the font result, rather than the font intent again.
        shadowOf(launcher).clearNextStartedActivities();
        // receiveResult looks up the request code recorded for this intent and delivers RESULT_OK
        // to the launcher's onActivityResult, as if the fonts were ready.
        shadowOf(launcher).receiveResult(fontInit, Activity.RESULT_OK, null);
        // Runs the main-looper work posted while the result is handled, so the viewer start or the
        // dialog exists before the test inspects it.
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    @Test
    public void eachDocumentTypeStartsItsViewer() throws Exception {
        // Each row pairs a file name with the fully qualified class name of the activity the
        // launcher must start for it.
        String[][] cases = {
                {"book.xlsx", "com.tf.thinkdroid.calc.CalcViewerActivity"},
                {"slides.pptx", "com.tf.thinkdroid.show.ShowViewerActivity"},
                {"letter.docx", "com.tf.thinkdroid.write.ni.viewer.WriteViewerActivity"},
                {"paper.pdf", "com.tf.thinkdroid.pdf.app.StartTfpActivity"},
                {"report.hwp", "com.lordedor.office.LordedorHwpViewerActivity"},
        };
        // Each case builds its own launcher, so no queue of started activities carries over from
        // the previous case.
        for (String[] c : cases) {
            File f = file(c[0]);
            Activity launcher = launch(f);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertNotNull(c[0], started);
            assertEquals(c[0], c[1], started.getComponent().getClassName());
            // The viewer must receive the very URI that was opened, not a copy or a rewritten
            // path.
            assertEquals(Uri.fromFile(f), started.getData());
            // After handing the file over, the launcher finishes itself.
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void unsupportedFileShowsInvalidFormat() throws Exception {
        // With the unknown extension xyz, nothing may be started, and the only outcome is the
        // msg_invalid_format dialog.
        Activity launcher = launch(file("notes.xyz"));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // getLatestDialog returns the most recent dialog shown in the process; the cast fails if
        // the launcher showed some other kind of dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(launcher.getString(R.string.msg_invalid_format),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void missingFileShowsNotFound() throws Exception {
        // The file is never created, so the path has nothing behind it.
        File gone = new File(folder.getRoot(), "gone.docx");
        Activity launcher = launch(gone);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is msg_file_not_found with the bare name filled in, for example "gone.docx",
        // and not the full path.
        assertEquals(String.format(launcher.getString(R.string.msg_file_not_found), "gone.docx"),
                shadowOf(dialog).getMessage().toString());
        // If the string resource had no placeholder, String.format would return it unchanged and
        // the assert above would still pass; this check catches that case.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("gone.docx"));
    }

    /** .hwp from another app comes as application/x-hwp; the launcher takes it and opens the HWP viewer. */
    @Test
    public void hwpOfThePlatformsTypeReachesTheHwpViewer() throws Exception {
        File f = file("report.hwp");
        // setDataAndType keeps both values, whereas setData alone would clear the type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/x-hwp");
        Application app = RuntimeEnvironment.getApplication();
        // Confirms through the package manager that the manifest's intent filter routes
        // application/x-hwp to the launcher, before the launcher itself is exercised.
        assertEquals(TFLauncherActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Uses the Intent overload so that the MIME type reaches the launcher along with the URI.
        Activity launcher = launch(view);
        assertEquals("com.lordedor.office.LordedorHwpViewerActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Storage denied with "don't ask again": the launcher starts the permission screen, which names
     * the permissions and leads to the app's settings; cancelling it closes the launcher, and once
     * the permissions are granted it answers OK.
     */
    @Test
    public void deniedPermissionsLeadToThePermissionScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Revokes the grants made in setUp, for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores false under each permission's name in the permission2.pref preferences before the
        // launcher starts, which is the state the Javadoc calls "don't ask again".
        app.getSharedPreferences("permission2.pref", 0).edit()
                .putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, false)
                .putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false).commit();
        // The test builds the launcher directly rather than calling launch(), because the
        // permission check, not the font screen, is expected first.
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file("letter.docx")))).setup().get();
        ShadowActivity.IntentForResult check = shadowOf(launcher).getNextStartedActivityForResult();
        // The launcher's request code for the permission check; the later receiveResult only
        // reaches onActivityResult because the intent is matched to this code.
        assertEquals(131123, check.requestCode);
        // The intent may be implicit, so the test resolves it through the package manager instead
        // of reading a component from it.
        assertEquals(PermissionActivity.class.getName(),
                app.getPackageManager().resolveActivity(check.intent, 0).activityInfo.name);

        // The copy keeps the launcher's extras but names the class explicitly, so Robolectric can
        // build the screen from it.
        Intent screenIntent = new Intent(check.intent).setClass(app, PermissionActivity.class);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, screenIntent).setup().get();
        // The screen's message has to list both permission names.
        String message = ((TextView) screen.findViewById(R.id.permission_message)).getText().toString();
        assertTrue(message, message.contains("READ_EXTERNAL_STORAGE") && message.contains("WRITE_EXTERNAL_STORAGE"));
        // Go to settings must open the platform's app details screen for this package, as a
        // package: URI.
        screen.findViewById(R.id.permission_go_to_settings).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Cancel sets a result code on the screen; forwarding that code to the launcher's
        // onActivityResult must make the launcher finish.
        screen.findViewById(R.id.permission_cancel).performClick();
        shadowOf(launcher).receiveResult(check.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(launcher.isFinishing());

        // Once both permissions are granted, a newly built screen finishes at creation and reports
        // RESULT_OK without waiting for any input.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, screenIntent).setup().get();
        assertTrue(granted.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());
    }

    /** The Downloads app's documents provider: it serves the download's bytes, and no file of it. */
    public static class Downloads extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Newer Downloads apps hand a download as a document whose id is not a number ("msf:24"): the
     * launcher copies it from its content URI and opens the viewer of its type.
     */
    @Test
    public void downloadWithANonNumericDocumentIdOpensItsViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the downloads documents authority under the test's own package, with this stub
        // class as its implementation.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = app.getPackageName();
        downloads.name = Downloads.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
        // A filter for DocumentsContract.PROVIDER_INTERFACE marks the provider as a documents
        // provider.
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // In the path, the colon of the document id is percent-encoded.
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A24");
        // openInputStream on this exact URI returns a one-byte stream.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1}));

        // The URI has no file extension, so the intent states the Word document MIME type.
        Activity launcher = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(uri,
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        // The launcher copies the file off the main thread. The loop polls up to 250 times at 20
        // ms each, roughly 5 seconds, idling the main looper so the step after the copy can run,
        // and stops as soon as the launcher is finishing.
        for (int i = 0; i < 250 && !launcher.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.tf.thinkdroid.write.ni.viewer.WriteViewerActivity", started.getComponent().getClassName());
        // The viewer gets the original content URI back under the "originaluri" extra.
        assertEquals(uri, started.getParcelableExtra("originaluri"));
    }

    /**
     * Turning the device while the fonts initialise recreates the font screen: the task of the
     * screen that is gone must not run on, and the new screen still gets the result and returns.
     */
    @Test
    public void fontInitialisationEndsAfterARotation() {
        List<Runnable> tasks = new ArrayList<Runnable>();
        // AsyncTask bodies are collected in tasks instead of being executed, so the background
        // font work runs only after the rotation.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The storage_path extra points the font work at the temporary folder, with a trailing
        // separator.
        Intent fontInit = new Intent(RuntimeEnvironment.getApplication(), InitializeFontActivity.class)
                .putExtra("storage_path", folder.getRoot().getPath() + "/");
        ActivityController<InitializeFontActivity> controller =
                Robolectric.buildActivity(InitializeFontActivity.class, fontInit).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange passes the new configuration to the activity, which recreates the
        // font screen as the Javadoc describes.
        controller.configurationChange(landscape);
        ShadowLooper.idleMainLooper();

        // Iterates over a copy, because a running task could add more tasks to the same list and
        // break an iterator over it.
        for (Runnable task : new ArrayList<Runnable>(tasks)) {
            task.run();
        }
        // Advances the main looper by 200 ms, so results posted after a delay are delivered too.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // After the recreation, controller.get() returns the new font screen, not the one that was
        // destroyed.
        InitializeFontActivity screen = controller.get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
