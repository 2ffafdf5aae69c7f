/*
 * Shows a folder browser over local storage and hands the chosen folder either back to the caller
 * or to a SaveToSdcardTask, which copies shared streams into it. navigateTo decides which folder
 * is actually shown, updates the path label and the confirm button, and starts LoadFoldersTask to
 * list it; item clicks lead back into navigateTo. currentDir, the overwrite-dialog flag and the
 * running task survive a configuration change through onSaveInstanceState and
 * onRetainNonConfigurationInstance. The task reports back through onSaveStart and onSaveFinish.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.file.DirectoryFile;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;
import com.tf.thinkdroid.manager.StorageRootHelper;
import com.tf.thinkdroid.manager.ViewerLauncherPrefs;

import java.io.File;
import java.util.UUID;

/**
 * Folder chooser. With no intent action, or CHOOSE_DIRECTORY as the save-as screen sends, it
 * returns the chosen directory as the "selected_dir" result. With ACTION_SEND or
 * ACTION_SEND_MULTIPLE it copies the EXTRA_STREAM URIs into the chosen folder through
 * SaveToSdcardTask, then finishes when the task reports back.
 */
public class SaveToSdcardActivity extends LordedorActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SaveCallback {
    /**
     * Orders list items: an UpDirectoryEntry sorts ahead of the others, then folders come before
     * files, then names are compared after lower-casing. Example: up, "Docs", "music", "a.txt",
     * "B.doc".
     */
    public static final java.util.Comparator ITEM_COMPARATOR;

    static final String ACTION_CHOOSE_DIRECTORY = "com.tf.intent.action.CHOOSE_DIRECTORY";

    /**
     * Set while the overwrite confirmation is open; it is saved with the instance state so the
     * dialog reopens after recreation.
     */
    boolean overwriteDialogShown;
    /**
     * Folder currently shown; its path is the result in chooser mode and the copy target in send
     * mode.
     */
    FileEntry currentDir;
    FileEntry rootDir;
    private ListView listView;
    private TextView descView;
    private Button confirmButton;
    private boolean isSendAction;
    private Toast toast;
    /**
     * Copy task for send mode; it is retained across configuration changes and re-attached in
     * onCreate.
     */
    SaveToSdcardTask task;
    FolderListAdapter adapter;
    private ProgressDialog progressDialog;

    static {
        ITEM_COMPARATOR = new java.util.Comparator() {
            public final int compare(Object obj, Object obj1) {
                FolderItem fileentry = (FolderItem) obj;
                FolderItem fileentry1 = (FolderItem) obj1;
                boolean flag = fileentry instanceof UpDirectoryEntry;
                if (flag)
                    return -1;
                if (!((fileentry1 instanceof UpDirectoryEntry))) {
                    boolean flag1 = fileentry.file.isDirectory();
                    boolean flag2 = fileentry1.file.isDirectory();
                    if (flag1 == flag2)
                        return fileentry.file.getName().toLowerCase().compareTo(fileentry1.file.getName().toLowerCase());
                    if (flag1)
                        return -1;
                    else
                        return 1;
                } else {
                    return 1;
                }
            }
        };
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        rootDir = StorageRootHelper.getRoot(this);
        // The starting folder is the "sdcard_init_dir" preference, or
        // FileUtils.getDefaultDocumentsPath() when that is unset. A non-empty "init_dir" extra
        // overrides it only in the chooser mode.
        FileEntry fileEntry = new LocalFile(ViewerLauncherPrefs.getInstance(this).prefs.getString("sdcard_init_dir", FileUtils.getDefaultDocumentsPath()));
        boolean isSDCardAvailable = true;

        Intent intent = getIntent();

        String action = intent.getAction();
        if (action == null || action.equals(ACTION_CHOOSE_DIRECTORY)) {
            setTitle(getString(R.string.choose));

            String initDir = intent.getStringExtra("init_dir");

            if (!TextUtils.isEmpty(initDir))
                fileEntry = new LocalFile(initDir);
        } else {
            // In send mode a missing stream ends the activity before any layout is set.
            if (action.equals(Intent.ACTION_SEND)) {
                isSendAction = true;
                Uri uri = intent.getParcelableExtra((Intent.EXTRA_STREAM));

                if (uri == null) {
                    finish();
                    return;
                }
            } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                isSendAction = true;
                java.util.ArrayList uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // isSDCardAvailable here only records whether the shared URI list is non-empty.
                if (uriList != null && uriList.size() != 0)
                    isSDCardAvailable = true;
                else
                    isSDCardAvailable = false;
                if (!isSDCardAvailable) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.choose_folder);
        adapter = new FolderListAdapter(this);
        descView = (TextView) findViewById(R.id.choose_folder_desc);
        confirmButton = (Button) findViewById(R.id.choose_folder_btn);
        confirmButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.choose_folder_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.choose_folder_list_empty));
        listView.setOnItemClickListener(this);


        // On recreation the saved folder path wins over both the preference and the init_dir
        // extra.
        if (bundle != null) {
            String bpa = bundle.getString("current_directory");
            fileEntry = new LocalFile(bpa);
            navigateTo(fileEntry);

            // The dialog is reopened for the intent's single EXTRA_STREAM URI.
            if (bundle.getBoolean("IsShowingOverwriteConfirmDlg")) {
                Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                showOverwriteDialog((Uri) parcelable);
            }
            // The task from onRetainNonConfigurationInstance is re-bound to this instance so its
            // callbacks reach the live activity; the progress dialog returns only while the task
            // is still running.
            task = (SaveToSdcardTask) getLastNonConfigurationInstance();
            if (task != null && task.getStatus() == android.os.AsyncTask.Status.RUNNING) {
                task.listener = this;
                showProgressDialog();
            }

        } else {
            navigateTo(fileEntry);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    public boolean isDialogActivity() {
        return true;
    }

    /**
     * Resolves which folder is really shown, then refreshes the label, the button and the listing.
     * The entry passed in may be swapped for a mapped volume root or for rootDir.
     */
    private void navigateTo(FileEntry file) {

        boolean isNotTargetFolder = true;

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        // From API 19 on, storage volumes are looked up in StorageRootHelper's volume root map.
        if (Build.VERSION.SDK_INT >= 19) {

            // Entering an "extra" virtual root from outside it, when DeviceModels.isSamsung() is
            // false, jumps to the LocalFile mapped for that path and shows a toast naming it.
            if (file instanceof VirtualLocalRootFile && !currentDir.getPath().startsWith(file.getPath()) && !DeviceModels.isSamsung()) {
                if (((VirtualLocalRootFile) file).getStorageType().equals("extra")) {

                    if (StorageRootHelper.getVolumeRootMap() != null && StorageRootHelper.getVolumeRootMap().size() > 0) {
                        String absolutePath = file.getPath();
                        LocalFile rootFile = (LocalFile) StorageRootHelper.getVolumeRootMap().get(absolutePath);

                        String msg = getString(R.string.msg_save_to, rootFile.getPath());
                        if (toast != null) {
                            toast.setText(msg);
                        } else {
                            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                        }
                        toast.show();
                        file = rootFile;
                    }
                }
            } else if (StorageRootHelper.getVolumeRootMap() != null && StorageRootHelper.getVolumeRootMap().size() > 0) {

                // Otherwise a folder whose path equals a mapped volume root, ignoring case, is
                // replaced by the mapped LocalFile entry.
                LocalFile fileEntry = null;
                for (Object values : StorageRootHelper.getVolumeRootMap().values()) {
                    fileEntry = (LocalFile) values;
                    String dirPath = fileEntry.getPath();
                    String filePath = file.getPath();
                    if (dirPath.equalsIgnoreCase(filePath)) {
                        file = fileEntry;
                        break;
                    }
                }
            }
        }

        // a folder that only contains storage roots falls back to the root entry
        if (file != rootDir) {
            // If any child of rootDir lies strictly below the target path, the target is an
            // ancestor of a storage root and is swapped for rootDir. Example: with children
            // /storage/emulated/0 and /storage/sdcard1 and target /storage, the first child starts
            // with /storage, so rootDir is shown.
            if (rootDir instanceof DirectoryFile) {
                File files[] = ((DirectoryFile) rootDir).listFiles();
                for (File childFile : files) {
                    String curDirPath = file.getPath();
                    String childPath = childFile.getPath();
                    if (!curDirPath.equals(childPath) && childPath.startsWith(curDirPath)) {
                        isNotTargetFolder = false;
                        break;
                    }
                }
            }

            if (!isNotTargetFolder)
                file = rootDir;
        }

        currentDir = file;
        if (currentDir != null)
            descView.setText(currentDir.getPath());

        // In send mode the confirm button is disabled only after that fallback to rootDir; in
        // every other case it is enabled.
        if (isSendAction && !isNotTargetFolder) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }

        // The listing is loaded through the thread-pool executor, so the directory reads run off
        // the UI thread.
        LoadFoldersTask loadFoldersTask = new LoadFoldersTask(this, this);
        loadFoldersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileEntry[]{currentDir});
    }

    /**
     * The up entry goes to the parent of currentDir; any other item opens its file.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        FolderItem item = (FolderItem) adapter.getItem(i);

        if ((item instanceof UpDirectoryEntry)) {
            FileEntry filePath = currentDir.getParentEntry();
            navigateTo(filePath);
        } else {
            navigateTo(item.file);
        }
    }

    public void onClick(View view) {
        Intent intent = getIntent();
        String action = intent.getAction();

        // Chooser mode puts the path on the original intent and returns that intent as the result.
        if (action == null || action.equals(ACTION_CHOOSE_DIRECTORY)) {
            intent.putExtra("selected_dir", currentDir.getPath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (action.equals(Intent.ACTION_SEND)) {
            Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

            File streamFile = new File(uri.getPath());
            // The target is the stream's file name inside currentDir, and the URI's path is used
            // as a file path.
            File _currentDir = new File((File) currentDir, streamFile.getName());
            if (DebugLog.isDebugEnabled())
                TFLog.debug(TFLog.Category.COMMON, "streamUri = " + uri);
            // Copying is refused with a toast when the source and target paths match ignoring
            // case, or when isSameFileSystem finds that both parent folders are one directory.
            if (!streamFile.getPath().equalsIgnoreCase(_currentDir.getPath()) && !isSameFileSystem(streamFile.getPath(), _currentDir.getPath())) {
                // The task is created before the existence check, so the overwrite dialog can run
                // it later.
                this.task = new SaveToSdcardTask(this, (File) currentDir);
                this.task.listener = this;
                if (_currentDir.exists()) {
                    showOverwriteDialog(uri);
                    return;
                }
                // executeOnExecutor exists from API 11, and older systems fall back to execute.
                if (Build.VERSION.SDK_INT >= 11)
                    task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR
                            , new Uri[]{uri});
                else
                    task.execute(uri);

            } else {
                Toast toast = Toast.makeText(this, getString(R.string.msg_same_directory), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            // All the shared streams go to one task, with no overwrite check.
            java.util.ArrayList arrayList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            android.net.Uri auri[] = new android.net.Uri[arrayList.size()];
            task = new SaveToSdcardTask(this, (File) currentDir);
            task.listener = this;
            if (Build.VERSION.SDK_INT >= 11)
                task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, (Uri[]) (arrayList.toArray(auri)));
            else
                task.execute((Uri[]) (arrayList.toArray(auri)));
        }
    }

    // Creates a marker directory next to the first path and checks whether it shows up next to the second one.
    private static boolean isSameFileSystem(String s, String s1) {
        // s2 and s3 become the parent paths, the text before the last separator. A path whose last
        // separator is at index 0 gives null, and so does a path with none. Example: "/a.doc"
        // gives null, so the result is false.
        String s2 = null;
        String s3 = null;
        boolean flag = false;
        if (s != null) {
            int i;
            if (s.length() > 0) {
                i = s.lastIndexOf(File.separatorChar);
                if (i > 0) {
                    s2 = s.substring(0, i);
                } else {
                    s2 = null;
                }
            }
        }
        if (s1 != null) {
            if (s1.length() > 0) {
                int j = s1.lastIndexOf(File.separatorChar);
                if (j > 0) {
                    s3 = s1.substring(0, j);
                } else {
                    s3 = null;
                }
            }
        }
        String s4 = null;
        boolean retry = true;
        // Draws random 32-hex-character names until one is absent from both parents, so the probe
        // never touches an existing entry.
        while (retry) {
            s4 = UUID.randomUUID().toString().replace("-", "");
            File file = new File(s2 + File.separator + s4);
            boolean flag1 = file.exists();
            File file1 = new File(s3 + File.separator + s4);
            boolean flag2 = file1.exists();
            retry = flag1 || flag2;
        }

        if (s2 == null || s3 == null) {
            flag = false;
        } else {
            boolean _flag;
            boolean flag5;
            File file2 = new File(s2 + File.separator + s4);
            // The marker is made in the first parent, and seeing it in the second means both paths
            // reach the same directory. Example: if /sdcard/Docs and /mnt/sdcard/Docs are one
            // folder, the marker made under the first exists under the second, so the result is
            // true.
            file2.mkdir();
            File file3 = new File(s3 + File.separator + s4);
            boolean exists = file3.exists();
            flag5 = exists;
            if (flag5)
                _flag = true;
            else {
                _flag = false;
            }
            flag = _flag;
            // The marker is removed at once; if delete fails, it is scheduled for removal when the
            // VM exits.
            if (!file2.delete())
                file2.deleteOnExit();
        }

        return flag;
    }

    /**
     * Asks before overwriting an existing target, and every way out of the dialog clears
     * overwriteDialogShown.
     */
    private void showOverwriteDialog(final Uri uri) {
        overwriteDialogShown = true;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.saveas_msg_existing_file);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialoginterface, int i) {
                overwriteDialogShown = false;
                // A new task is built when there is none or the current one has not started, then
                // run with the single URI.
                if (task == null || task.getStatus() == android.os.AsyncTask.Status.PENDING)
                    task = new SaveToSdcardTask(SaveToSdcardActivity.this, (File) currentDir);
                task.listener = SaveToSdcardActivity.this;
                task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialoginterface, int i) {
                overwriteDialogShown = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialoginterface) {
                overwriteDialogShown = false;
            }
        });
        android.app.AlertDialog alertdialog = builder.create();
        // Touching outside the dialog does nothing, so the flag is cleared only through the
        // buttons or a cancel.
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The path and the dialog flag are read back in onCreate.
        bundle.putString("current_directory", currentDir.getPath());
        bundle.putBoolean("IsShowingOverwriteConfirmDlg", overwriteDialogShown);
    }

    /**
     * Hands the task to the next instance, which onCreate fetches with
     * getLastNonConfigurationInstance.
     */
    public Object onRetainNonConfigurationInstance() {
        return task;
    }

    @Override
    public final void onSaveStart() {
        showProgressDialog();
    }

    @Override
    public final void onSaveFinish() {
        // The dialog is dismissed only while the activity is alive and the dialog is showing, but
        // finish runs in every case.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        finish();
    }

    private void showProgressDialog() {
        // Each call replaces the reference with a new indeterminate dialog, and nothing is shown
        // once the activity is finishing.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.msg_processing));
            progressDialog.show();
        }
    }
}
