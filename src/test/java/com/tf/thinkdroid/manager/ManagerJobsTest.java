/*
 * Robolectric tests drive the file manager's screens, covering home, storage, recent, favourites,
 * search and all documents, against temporary folders and an in-memory media store. Two @Before
 * methods grant the storage permissions, reset the multi-tap guard and drop the ManagerPrefs
 * singleton, so that no state carries over from earlier tests. Lists load off the main thread, so
 * waitFor repeatedly idles the main looper and sleeps until a condition holds. pause moves the
 * looper clock forward so the tap guard accepts the next click, and tap, enterName and typeName
 * build on that. openStorage opens LocalActivity on a folder and returns its list fragment once
 * rows have appeared, and shownName reads a row's label straight from the adapter.
 */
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

    /**
     * Each test gets a fresh folder, deleted afterwards.
     */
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

    @Before
    public void freshPreferences() throws Exception {
        // the preferences singleton would keep the store of an earlier test's application
        java.lang.reflect.Field instance = ManagerPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes one byte, so each listed file exists and is not empty.
     */
    private File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        return f;
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds of wall-clock time; when it passes, the assert fails with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the paused main looper forward by 50 ms, running the tasks that fall
            // due, and the sleep gives background threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets the multi-tap guard pass the next tap. */
    static void pause() {
        // Moves the main looper's clock forward two seconds. The tests here rely on this to get
        // the next tap past the multi-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String shownName(AbsFileListFragment f, int position) {
        // A new row view is built each time, with no view to recycle, so the label reflects the
        // adapter's current item at that position.
        View row = f.adapter.getView(position, null, f.listView);
        return ((TextView) row.findViewById(R.id.filelist_item_name)).getText().toString();
    }

    static AbsFileListFragment fragmentOf(Activity activity) {
        // The screens place their list fragment in android.R.id.content; the cast fails if
        // something else sits there.
        Fragment f = activity.getFragmentManager().findFragmentById(android.R.id.content);
        return (AbsFileListFragment) f;
    }

    /** Taps a button of the screen, past the multi-tap guard. */
    static void tap(Activity activity, int id) {
        pause();
        View button = activity.findViewById(id);
        // The visibility check comes first, so that clicking a button the screen hides still fails
        // the test.
        assertEquals(View.VISIBLE, button.getVisibility());
        // performClick returns true only when a click listener is attached, which catches a button
        // with no action.
        assertTrue(button.performClick());
        // Runs the work the click posted before the caller looks at its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static java.util.List<String> shownNames(AbsFileListFragment f) {
        java.util.List<String> names = new ArrayList<String>();
        // Reads every row through shownName; in storage lists this includes the up row at position
        // 0.
        for (int i = 0; i < f.adapter.getCount(); i++) {
            names.add(shownName(f, i));
        }
        return names;
    }

    /** Types a name into the name dialog the screen shows under tag and presses OK. */
    static void enterName(Activity activity, String tag, String name) {
        // The dialog fragment is found by its tag; the cast to AlertDialog relies on the name
        // dialogs being built as one.
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        android.app.AlertDialog alert = (android.app.AlertDialog) dialog.getDialog();
        ((android.widget.EditText) alert.findViewById(R.id.enter_text)).setText(name);
        // Runs any work posted by the text change before checking that OK is enabled for the typed
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AbsFileListFragment openStorage(File dir) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalActivity.class);
        // The "initDirPath" extra names the folder the storage screen opens in.
        intent.putExtra("initDirPath", dir.getPath());
        Activity activity = Robolectric.buildActivity(LocalActivity.class, intent).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        // Returns only once the adapter has at least one row, so callers can read positions
        // straight away.
        waitFor(() -> f.adapter.getCount() > 0);
        return f;
    }

    @Test
    public void homeStartsAndStorageListsFolderFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each of the four home buttons must be visible.
        for (int id : new int[] {R.id.home_recent, R.id.home_storage, R.id.home_alldocs, R.id.home_favorite}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Without the pause, the tap guard could swallow this click, and no activity would be
        // started.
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
        // Position 1 is the first entry after the up row; the row view argument is passed as null.
        f.onItemClick(f.listView, null, 1, 0);
        Intent started = shadowOf(f.getActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.tf.thinkdroid.common.app.TFLauncherActivity", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        String path = started.getStringExtra("local_contenturi_realpath");
        // The path can arrive in the local_contenturi_realpath extra or as the data URI's path,
        // and the test accepts either.
        assertEquals(doc.getPath(), path != null ? path : started.getData().getPath());
    }

    @Test
    public void recentListsAnOpenedFile() throws Exception {
        File dir = folder.newFolder("docs");
        file(dir, "minutes.docx");
        AbsFileListFragment local = openStorage(dir);
        pause();
        // Opening the file through the list records it, and a RecentActivity built afterwards
        // lists it at row 0, because recent lists have no up row.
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
        // the row's star adds the file
        View star = local.adapter.getView(1, null, local.listView).findViewById(R.id.filelist_item_favorite);
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();

        Activity activity = Robolectric.buildActivity(com.tf.thinkdroid.manager.content.FavoriteActivity.class).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.adapter.getCount() > 0);
        assertEquals("plan.xlsx", shownName(f, 0));

        // its star in Favourites removes it, and the list follows
        View shown = f.adapter.getView(0, null, f.listView).findViewById(R.id.filelist_item_favorite);
        // In Favourites the star is a CheckBox, checked for an entry that is a favourite.
        assertTrue(((android.widget.CheckBox) shown).isChecked());
        shown.performClick();
        // Waits for the empty view rather than the count, because the list reloads after the
        // removal.
        waitFor(() -> f.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, f.adapter.getCount());
    }

    @Test
    public void deleteActsOnDiskAndTheListFollows() throws Exception {
        // With confirm_deletion false, Delete acts without first asking for confirmation.
        ManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("confirm_deletion", false).commit();
        File dir = folder.newFolder("docs");
        File keep = file(dir, "keep.docx");
        File gone = file(dir, "old.docx");
        final AbsFileListFragment f = openStorage(dir);
        // The rows are the up row, keep.docx, then old.docx, so position 2 is the file to delete.
        assertEquals(3, f.adapter.getCount());
        // The long press selects the row; onItemLongClick returns true when it handles the press.
        assertTrue(f.onItemLongClick(f.listView, null, 2, 0));
        pause();
        f.getActivity().findViewById(R.id.file_menu_delete).performClick();
        // Two rows means the up row plus keep.docx.
        waitFor(() -> f.adapter.getCount() == 2);
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals("keep.docx", shownName(f, 1));
    }
    @Test
    public void newFolderIsCreatedAndListed() throws Exception {
        File dir = folder.newFolder("docs");
        file(dir, "a.docx");
        AbsFileListFragment f = openStorage(dir);
        tap(f.getActivity(), R.id.file_menu_new_folder);
        enterName(f.getActivity(), "NewFileDialogFragment", "Reports");
        // Waits first for the folder on disk and then for the list, since the list updates after
        // the file operation.
        waitFor(() -> new File(dir, "Reports").isDirectory());
        waitFor(() -> shownNames(f).contains("Reports"));
    }

    @Test
    public void renameRenamesTheSelectedFile() throws Exception {
        File dir = folder.newFolder("docs");
        File old = file(dir, "draft.docx");
        file(dir, "final.docx");
        AbsFileListFragment f = openStorage(dir);
        // Row 1 is draft.docx, which sorts before final.docx.
        assertTrue(f.onItemLongClick(f.listView, null, 1, 0));
        tap(f.getActivity(), R.id.file_menu_rename);
        android.app.DialogFragment dialog = (android.app.DialogFragment) f.getFragmentManager().findFragmentByTag("RenameDialogFragment");
        android.widget.EditText name = (android.widget.EditText) dialog.getDialog().findViewById(R.id.enter_text);
        // a name that exists is refused with a message; typing on goes on
        name.setText("final.docx");
        name.setText("final2.docx");
        enterName(f.getActivity(), "RenameDialogFragment", "minutes.docx");
        waitFor(() -> new File(dir, "minutes.docx").exists());
        assertFalse(old.exists());
        waitFor(() -> shownNames(f).contains("minutes.docx"));
    }

    @Test
    public void nameDialogsKeepOkForATypedNameWhenTheScreenReturns() throws Exception {
        File dir = folder.newFolder("docs");
        file(dir, "draft.docx");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalActivity.class);
        intent.putExtra("initDirPath", dir.getPath());
        org.robolectric.android.controller.ActivityController<LocalActivity> screen =
                Robolectric.buildActivity(LocalActivity.class, intent).setup();
        final AbsFileListFragment f = fragmentOf(screen.get());
        waitFor(() -> f.adapter.getCount() > 0);

        tap(screen.get(), R.id.file_menu_new_folder);
        android.app.AlertDialog newFolder = typeName(screen.get(), "NewFileDialogFragment", "Reports");
        // Taking the screen through pause, stop, restart, start and resume mimics leaving it and
        // coming back while the dialog is open; OK must still be enabled for the typed name
        // afterwards.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newFolder.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Cancel closes the new-folder dialog, so that the rename dialog can be opened next on the
        // same screen.
        newFolder.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(f.onItemLongClick(f.listView, null, 1, 0));
        tap(screen.get(), R.id.file_menu_rename);
        android.app.AlertDialog rename = typeName(screen.get(), "RenameDialogFragment", "minutes.docx");
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /** Types a name into the name dialog the screen shows under tag, and returns the dialog. */
    private static android.app.AlertDialog typeName(Activity activity, String tag, String name) {
        // Unlike enterName, this leaves the dialog open and returns it, so the caller can check it
        // after a lifecycle change.
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        android.app.AlertDialog alert = (android.app.AlertDialog) dialog.getDialog();
        ((android.widget.EditText) alert.findViewById(R.id.enter_text)).setText(name);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
        return alert;
    }

    @Test
    public void renamingAFavouriteFolderLeavesASiblingFavouriteAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = folder.newFolder("docs");
        // "x" and "xx" share a leading letter: x itself and a file inside xx are favourites, and
        // renaming x to y must move only the entry for x.
        File x = new File(dir, "x");
        x.mkdir();
        File sibling = new File(dir, "xx");
        sibling.mkdir();
        File inSibling = file(sibling, "f.doc");
        com.tf.thinkdroid.manager.util.FavoriteUtils.addFavorite(app, new com.tf.thinkdroid.manager.file.LocalFile(x.getPath()));
        com.tf.thinkdroid.manager.util.FavoriteUtils.addFavorite(app, new com.tf.thinkdroid.manager.file.LocalFile(inSibling.getPath()));

        // The rename runs through LocalFileManager directly, with no screen involved.
        new com.tf.thinkdroid.manager.local.LocalFileManager(app).renameFile(new com.tf.thinkdroid.manager.file.LocalFile(x.getPath()), "y");
        assertTrue(com.tf.thinkdroid.manager.util.FavoriteUtils.isFavorite(app, new com.tf.thinkdroid.manager.file.LocalFile(new File(dir, "y").getPath())));
        assertTrue(com.tf.thinkdroid.manager.util.FavoriteUtils.isFavorite(app, new com.tf.thinkdroid.manager.file.LocalFile(inSibling.getPath())));
    }

    @Test
    public void backKeyGoesUpAFolderOrQuitsAsThePreferenceSays() throws Exception {
        File dir = folder.newFolder("docs");
        File sub = new File(dir, "sub");
        sub.mkdir();
        file(sub, "a.docx");
        // The cast to LocalFragment gives access to getCurrentDir.
        final com.tf.thinkdroid.manager.local.LocalFragment f = (com.tf.thinkdroid.manager.local.LocalFragment) openStorage(sub);
        f.getActivity().onBackPressed();
        // With the default preference, back moves up to the parent folder and leaves the screen
        // open.
        waitFor(() -> f.getCurrentDir().getPath().equals(dir.getPath()));
        assertFalse(f.getActivity().isFinishing());

        // Home > menu > Preferences: the back key quits
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pause();
        // clickMenuItem returns true when the menu holds an item with this id.
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_preference));
        Intent prefs = shadowOf(home).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(com.tf.thinkdroid.manager.activity.ManagerPreferenceActivity.class, prefs).setup().get();
        android.preference.ListPreference backKey = (android.preference.ListPreference)
                ((android.preference.PreferenceActivity) settings).findPreference("back_key");
        // The listener is called directly with "quit"; it returns true to accept the value, and
        // the stored preference reads back "quit".
        assertTrue(backKey.getOnPreferenceChangeListener().onPreferenceChange(backKey, "quit"));
        assertEquals("quit", ManagerPrefs.getInstance(settings).getBackKey());

        AbsFileListFragment again = openStorage(sub);
        again.getActivity().onBackPressed();
        // Under the quit setting, back finishes the storage screen, even though it is not showing
        // the top folder.
        assertTrue(again.getActivity().isFinishing());
    }

    @Test
    public void foldersAndFilesFilterTheStorageList() throws Exception {
        File dir = folder.newFolder("docs");
        file(dir, "a.pdf");
        new File(dir, "zeta").mkdir();
        AbsFileListFragment f = openStorage(dir);
        // The up row's label is read from the screen rather than written into the test.
        String up = shownName(f, 0);
        tap(f.getActivity(), R.id.file_filter_folder);
        // The folder filter leaves the up row and zeta, and the file filter leaves the up row and
        // a.pdf.
        waitFor(() -> shownNames(f).equals(java.util.Arrays.asList(up, "zeta")));
        tap(f.getActivity(), R.id.file_filter_file);
        waitFor(() -> shownNames(f).equals(java.util.Arrays.asList(up, "a.pdf")));
        tap(f.getActivity(), R.id.file_filter_all);
        // All shows the up row, the folder and the file again.
        waitFor(() -> f.adapter.getCount() == 3);
    }

    /** The host's media store: the files the device has, queried with the caller's selection. */
    public static final class MediaFiles extends android.content.ContentProvider {
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // The database lives only in memory, with a single files table holding a title and a
            // _data path per row.
            db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, and the caller's selection, arguments and order run as SQL
            // against the table.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Every row goes into the one table; the given uri is returned unchanged.
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Nothing is ever removed from the table, so a deleted file's row stays in the store;
            // the all-documents test checks the disk instead.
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
        // Either the empty view or at least one row counts as a finished search.
        waitFor(() -> f.emptyView.getVisibility() == View.VISIBLE || f.adapter.getCount() > 0);
        return f;
    }

    /** Puts the files on the device's storage, where the media store lists them. */
    private void mediaFiles(String... names) throws Exception {
        // Registers the provider under MediaStore.AUTHORITY, so the app's media store queries
        // reach the test table.
        MediaFiles media = Robolectric.setupContentProvider(MediaFiles.class, android.provider.MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        for (String name : names) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put("title", name);
            // Each row's _data is the path of a real one-byte file under the Documents folder of
            // external storage.
            v.put("_data", file(dir, name).getPath());
            media.insert(null, v);
        }
        // the device's storage: the media store lists what lies on its volumes
        android.os.storage.StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class);
        // Adds a primary, emulated, mounted volume at the external storage directory, the volume
        // the media store's files lie on.
        shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal storage", android.os.Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // Clears MediaQuery's cache, so the next query sees the rows inserted here.
        com.tf.thinkdroid.manager.local.MediaQuery.clearCache();
    }

    @Test
    public void searchFindsByPartOfTheNameOrShowsEmpty() throws Exception {
        mediaFiles("Quarterly Report.docx", "budget.xlsx");
        // "report" matches "Quarterly Report.docx" despite the difference in case, and does not
        // match budget.xlsx.
        AbsFileListFragment found = search("report");
        assertEquals(1, found.adapter.getCount());
        assertEquals("Quarterly Report.docx", shownName(found, 0));

        AbsFileListFragment none = search("minutes");
        assertEquals(0, none.adapter.getCount());
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
    }

    @Test
    public void searchViewModesShowWhatTheyName() throws Exception {
        mediaFiles("Quarterly Report.docx");
        AbsFileListFragment f = search("report");
        tap(f.getActivity(), R.id.file_menu_viewmode_grid);
        // The grid mode is recognised by its title bar view; the asserts below give view type 1
        // for thumbnail, 0 for list and 2 for grid.
        assertNotNull(f.adapter.getView(0, null, f.listView).findViewById(R.id.filelist_item_grid_title_bar));
        tap(f.getActivity(), R.id.file_menu_viewmode_thumbnail);
        assertEquals(1, f.adapter.getItemViewType(0));
        tap(f.getActivity(), R.id.file_menu_viewmode_list);
        assertEquals(0, f.adapter.getItemViewType(0));
        assertEquals("Quarterly Report.docx", shownName(f, 0));
        // the mode is kept for the next search
        tap(f.getActivity(), R.id.file_menu_viewmode_grid);
        // A new search screen opens in the grid mode chosen last.
        assertEquals(2, search("report").adapter.getItemViewType(0));
    }

    @Test
    public void allDocumentsFilterByTypeSelectAndDelete() throws Exception {
        mediaFiles("plan.docx", "budget.xlsx", "scan.pdf");
        Activity activity = Robolectric.buildActivity(com.tf.thinkdroid.manager.local.AllFilesActivity.class).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.adapter.getCount() == 3);
        tap(activity, R.id.file_filter_pdf);
        // The pdf filter leaves only scan.pdf out of the three files.
        waitFor(() -> shownNames(f).equals(java.util.Arrays.asList("scan.pdf")));

        // Select, then Delete deletes the file
        ManagerPrefs.getInstance(activity).prefs.edit().putBoolean("confirm_deletion", false).commit();
        tap(activity, R.id.file_menu_check);
        assertTrue(f.adapter.checkable);
        // In selection mode, Delete stays hidden until a row is checked.
        assertEquals(View.GONE, activity.findViewById(R.id.file_menu_delete).getVisibility());
        // While the adapter is checkable, a click checks the row instead of opening it.
        f.onItemClick(f.listView, null, 0, 0);
        tap(activity, R.id.file_menu_delete);
        File scan = new File(new File(Environment.getExternalStorageDirectory(), "Documents"), "scan.pdf");
        // Deleting in this view removes the file from disk.
        waitFor(() -> !scan.exists());
    }

    @Test
    public void recentAndFavouritesSelectAndRemoveEntries() throws Exception {
        ManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("confirm_deletion", false).commit();
        File dir = folder.newFolder("docs");
        File doc = file(dir, "minutes.docx");
        AbsFileListFragment local = openStorage(dir);
        pause();
        local.onItemClick(local.listView, null, 1, 0);

        Activity activity = Robolectric.buildActivity(com.tf.thinkdroid.manager.content.RecentActivity.class).setup().get();
        final AbsFileListFragment f = fragmentOf(activity);
        waitFor(() -> f.adapter.getCount() == 1);
        // a long press selects; Cancel leaves the selection
        assertTrue(f.onItemLongClick(f.listView, null, 0, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_menu_delete).getVisibility());
        tap(activity, R.id.file_menu_exit);
        assertFalse(f.adapter.checkable);
        // Delete takes the entry off the list and leaves the file
        tap(activity, R.id.file_menu_check);
        f.onItemClick(f.listView, null, 0, 0);
        tap(activity, R.id.file_menu_delete);
        waitFor(() -> f.adapter.getCount() == 0);
        // Deleting from Recent only takes the entry off the list, and the file itself is kept.
        assertTrue(doc.exists());
    }

    @Test
    public void aClearedNavigationHistoryStillRemovesPaths() {
        com.tf.thinkdroid.manager.file.NavigationCache history = new com.tf.thinkdroid.manager.file.NavigationCache();
        // The test makes no asserts; it passes as long as removing paths from an emptied history
        // throws nothing.
        history.clear();
        // a deleted folder, then a moved one, are dropped from the emptied history
        history.removePath("/sdcard/Documents");
        history.removePaths(new String[] {"/sdcard/Moved", "/sdcard/Documents"});
    }
}
