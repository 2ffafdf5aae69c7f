package com.tf.thinkdroid.common.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recent files provider records opened files; the search provider finds files by name. */
@RunWith(RobolectricTestRunner.class)
public class FileProvidersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String name) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[10]);
        out.close();
        return f;
    }

    private static List<String> paths(Cursor c, String column) {
        List<String> paths = new ArrayList<String>();
        while (c.moveToNext()) {
            paths.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        c.close();
        return paths;
    }

    @Test
    public void recentFilesListTheLatestOpenedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File a = file("a.xlsx");
        File b = file("b.docx");
        RecentFilesProvider.addToRecent(app, a.getPath());
        RecentFilesProvider.addToRecent(app, b.getPath());
        // opening a again moves it to the top instead of listing it twice
        RecentFilesProvider.addToRecent(app, a.getPath());
        Cursor c = app.getContentResolver().query(RecentFilesProvider.getRecentContentUri(app), null, "state=1", null, null);
        c.moveToFirst();
        assertEquals("a.xlsx", c.getString(c.getColumnIndexOrThrow("name")));
        assertEquals(10, c.getLong(c.getColumnIndexOrThrow("file_size")));
        c.moveToPosition(-1);
        List<String> listed = paths(c, "file_path");
        assertEquals(2, listed.size());
        assertEquals(b.getPath(), listed.get(1));
        // a file that does not exist is not recorded
        RecentFilesProvider.addToRecent(app, new File(folder.getRoot(), "none.pdf").getPath());
        assertEquals(2, paths(app.getContentResolver().query(RecentFilesProvider.getRecentContentUri(app),
                null, null, null, null), "file_path").size());
    }

    @Test
    public void favoritesAreKeptApartFromRecentFiles() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("name", "f.pptx");
        values.put("file_path", "/sdcard/f.pptx");
        app.getContentResolver().insert(RecentFilesProvider.getFavoriteContentUri(app), values);
        assertEquals(1, paths(app.getContentResolver().query(RecentFilesProvider.getFavoriteContentUri(app),
                null, "file_path=?", new String[] {"/sdcard/f.pptx"}, null), "name").size());
        assertEquals(0, paths(app.getContentResolver().query(RecentFilesProvider.getRecentContentUri(app),
                null, null, null, null), "name").size());
    }

    /** The host's media store: the files the device has, queried with the caller's selection. */
    public static final class MediaFiles extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT)");
            return true;
        }

        void add(String title, String data) {
            ContentValues v = new ContentValues();
            v.put("title", title);
            v.put("_data", data);
            db.insert("files", null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void searchFindsDocumentsByName() {
        Application app = RuntimeEnvironment.getApplication();
        MediaFiles media = Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        media.add("budget", "/sdcard/budget.xlsx");
        media.add("budget", "/sdcard/budget.mp3");
        media.add("plan", "/sdcard/plan.docx");
        media.add("budget", "/sdcard/.hidden/budget.pdf");
        Robolectric.setupContentProvider(SearchableFilesProvider.class, SearchableFilesProvider.getAuthority(app));
        Uri suggest = Uri.parse("content://" + SearchableFilesProvider.getAuthority(app) + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/Budget");
        Cursor c = app.getContentResolver().query(suggest, null, null, new String[] {"Budget"}, null);
        // documents only, and nothing inside hidden folders
        List<String> found = paths(c, SearchManager.SUGGEST_COLUMN_TEXT_2);
        assertEquals(1, found.size());
        assertEquals("/sdcard/budget.xlsx", found.get(0));
    }

    @Test
    public void sharedFilesOpenThroughTheirContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getPackageName() + ".files";
        File shared = new File(app.getCacheDir(), "send/report 1.pdf");
        shared.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shared);
        out.write(new byte[] {7, 8, 9});
        out.close();
        Uri uri = TFFileProvider.getUriForFile(app, authority, shared);
        assertEquals("content://" + authority + "/cache/send/report%201.pdf", uri.toString());
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        assertEquals("report 1.pdf", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        assertEquals(3, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        c.close();
        assertEquals("application/pdf", app.getContentResolver().getType(uri));
        // a path that climbs out of the shared folders names no file
        assertEquals(null, app.getContentResolver().query(
                Uri.parse("content://" + authority + "/cache/../../etc/passwd"), null, null, null, null));
    }
}
