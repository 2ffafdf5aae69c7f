package com.tf.thinkdroid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.manager.content.AbsFileListFragment;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.viewer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home screen and the file manager: the home buttons, the storage list, opening a file
 * through the launcher, recent files, favourites, search and the file operations.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the multi-tap guard keeps the last tap time across tests, while the clock starts again
        com.tf.thinkdroid.manager.util.ManagerUtils.resetTapPrevention();
    }

    private File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        return f;
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets the multi-tap guard pass the next tap. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String shownName(AbsFileListFragment f, int position) {
        View row = f.adapter.getView(position, null, f.listView);
        return ((TextView) row.findViewById(R.id.filelist_item_name)).getText().toString();
    }

    static AbsFileListFragment fragmentOf(Activity activity) {
        Fragment f = activity.getFragmentManager().findFragmentById(android.R.id.content);
        return (AbsFileListFragment) f;
    }

    private AbsFileListFragment openStorage(File dir) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalActivity.class);
        intent.putExtra("initDirPath", dir.getPath());
        Activity activity = Robolectric.buildActivity(LocalActivity.class, intent).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.adapter.getCount() > 0);
        return f;
    }

    @Test
    public void homeStartsAndStorageListsFolderFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int id : new int[] {R.id.home_recent, R.id.home_storage, R.id.home_alldocs, R.id.home_favorite}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        pause();
        home.findViewById(R.id.home_storage).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalActivity.class.getName(), started.getComponent().getClassName());

        File dir = folder.newFolder("docs");
        file(dir, "b.docx");
        file(dir, "a.pdf");
        new File(dir, "zeta").mkdir();
        AbsFileListFragment f = openStorage(dir);
        // the up row, then the folder, then the files by name
        assertEquals(4, f.adapter.getCount());
        assertEquals("zeta", shownName(f, 1));
        assertEquals("a.pdf", shownName(f, 2));
        assertEquals("b.docx", shownName(f, 3));
    }
    @Test
    public void chosenFileIsHandedToTheLauncher() throws Exception {
        File dir = folder.newFolder("docs");
        File doc = file(dir, "b.docx");
        AbsFileListFragment f = openStorage(dir);
        pause();
        f.onItemClick(f.listView, null, 1, 0);
        Intent started = shadowOf(f.getActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.tf.thinkdroid.common.app.TFLauncherActivity", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        String path = started.getStringExtra("local_contenturi_realpath");
        assertEquals(doc.getPath(), path != null ? path : started.getData().getPath());
    }

    @Test
    public void recentListsAnOpenedFile() throws Exception {
        File dir = folder.newFolder("docs");
        file(dir, "minutes.docx");
        AbsFileListFragment local = openStorage(dir);
        pause();
        local.onItemClick(local.listView, null, 1, 0);

        Activity activity = Robolectric.buildActivity(com.tf.thinkdroid.manager.content.RecentActivity.class).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.adapter.getCount() > 0);
        assertEquals("minutes.docx", shownName(f, 0));
    }

    @Test
    public void favouritesAddAndRemove() throws Exception {
        File dir = folder.newFolder("docs");
        file(dir, "plan.xlsx");
        AbsFileListFragment local = openStorage(dir);
        com.tf.thinkdroid.manager.file.FileItem item = local.adapter.getItem(1);
        local.actionListener.onFavoriteChanged(item, true);

        Activity activity = Robolectric.buildActivity(com.tf.thinkdroid.manager.content.FavoriteActivity.class).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.adapter.getCount() > 0);
        assertEquals("plan.xlsx", shownName(f, 0));

        local.actionListener.onFavoriteChanged(item, false);
        Activity again = Robolectric.buildActivity(com.tf.thinkdroid.manager.content.FavoriteActivity.class).setup().get();
        final AbsFileListFragment g = fragmentOf(again);
        waitFor(() -> g.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, g.adapter.getCount());
    }

    @Test
    public void deleteActsOnDiskAndTheListFollows() throws Exception {
        ManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("confirm_deletion", false).commit();
        File dir = folder.newFolder("docs");
        File keep = file(dir, "keep.docx");
        File gone = file(dir, "old.docx");
        final AbsFileListFragment f = openStorage(dir);
        assertEquals(3, f.adapter.getCount());
        assertTrue(f.onItemLongClick(f.listView, null, 2, 0));
        pause();
        f.getActivity().findViewById(R.id.file_menu_delete).performClick();
        waitFor(() -> f.adapter.getCount() == 2);
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals("keep.docx", shownName(f, 1));
    }
    /** The host's media store: the files the device has, queried with the caller's selection. */
    public static final class MediaFiles extends android.content.ContentProvider {
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AbsFileListFragment search(String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.tf.thinkdroid.manager.local.SearchActivity.class);
        intent.putExtra("keyword", keyword);
        Activity activity = Robolectric.buildActivity(com.tf.thinkdroid.manager.local.SearchActivity.class, intent).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.emptyView.getVisibility() == View.VISIBLE || f.adapter.getCount() > 0);
        return f;
    }

    @Test
    public void searchFindsByPartOfTheNameOrShowsEmpty() throws Exception {
        MediaFiles media = Robolectric.setupContentProvider(MediaFiles.class, android.provider.MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        for (String name : new String[] {"Quarterly Report.docx", "budget.xlsx"}) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put("title", name);
            v.put("_data", file(dir, name).getPath());
            media.insert(null, v);
        }
        // the device's storage: the media store lists what lies on its volumes
        android.os.storage.StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class);
        shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal storage", android.os.Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        com.tf.thinkdroid.manager.local.MediaQuery.clearCache();

        AbsFileListFragment found = search("report");
        assertEquals(1, found.adapter.getCount());
        assertEquals("Quarterly Report.docx", shownName(found, 0));

        AbsFileListFragment none = search("minutes");
        assertEquals(0, none.adapter.getCount());
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
    }
}
