/*
 * Shows a browsable list of local storage folders and lets the user open files, create folders,
 * rename, copy, move, send, delete and sort entries. A FileBrowser holds the current and root
 * directories, the navigation history and the file manager. This fragment forwards clicks to it
 * and reloads the list by navigating to the current directory again. The list adapter built in
 * onCreate is handed to the browser as its listener, and onActivityCreated calls init on the
 * browser before its first navigation. File work runs in AsyncTasks on the thread pool, each
 * reporting through getResultCallback; copy and move first pick a target directory in a separate
 * activity whose result arrives in onActivityResult.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.common.activity.SaveToSdcardActivity;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.bridge.wrapper.BridgeCompat;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.ActivityHelper;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.content.AbsFileListFragment;
import com.tf.thinkdroid.manager.dialog.NewFolderDialogFragment;
import com.tf.thinkdroid.manager.dialog.RenameDialogFragment;
import com.tf.thinkdroid.manager.dialog.SortByDialogFragment;
import com.tf.thinkdroid.manager.dialog.SortOptionListener;
import com.tf.thinkdroid.manager.dialog.TextSubmitListener;
import com.tf.thinkdroid.manager.dialog.ValidationListener;
import com.tf.thinkdroid.manager.file.FileActions;
import com.tf.thinkdroid.manager.file.FileAdapterBase;
import com.tf.thinkdroid.manager.file.FileBrowser;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.file.DirectoryFile;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;
import com.tf.thinkdroid.manager.local.task.CopyTask;
import com.tf.thinkdroid.manager.local.task.CreateFolderTask;
import com.tf.thinkdroid.manager.local.task.MoveTask;
import com.tf.thinkdroid.manager.local.task.RenameTask;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.util.FileSorter;
import com.tf.thinkdroid.manager.util.FileTypeFilter;
import com.tf.thinkdroid.manager.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class LocalFragment extends AbsFileListFragment implements View.OnClickListener {
    /**
     * Owns the navigation state; created in onCreate and initialised in onActivityCreated, and
     * every other method reads the current directory from it.
     */
    protected FileBrowser fileController;
    /**
     * Label showing the current directory path; updatePathLabel checks it for null because it is
     * only found in onCreateView.
     */
    protected TextView directoryPathView;

    // Actionbar - Selection mode menus
    protected View selectAllView;

    // Actionbar menus
    protected View newFolderView;
    protected View refreshView;
    protected View sortView;

    // Context menus
    protected View renameView;
    protected View copyView;
    protected View moveView;
    protected View sendView;
    protected View linkShareView;
    protected View copyToClipboardView;
    protected View shareView;
    protected View deleteView;
    protected View uploadView;
    protected View uploadHereView;
    protected View downloadView;
    protected View chooseOnlineView;

    /**
     * Index of the chosen sort order, saved under the key "LocalFragment_sortby" (the class simple
     * name plus a suffix) and 0 when nothing is stored.
     */
    protected int sortMode = 0;

    /**
     * Fills the inherited settings: local layout and title, a view-mode preference key, selection
     * on, search off, a LocalFileManager for the host activity and a remembered scroll position.
     */
    @Override
    public void configure() {
        super.configure();
        layoutResId = R.layout.local;
        titleResId = R.string.storage;
        viewModePrefKey = "local_viewmode_pref_key";
        supportsSelection = true;
        searchable = false;
        fileManager = new LocalFileManager(getActivity());
        rememberScroll = true;
    }
    
    /**
     * The adapter comes from the overridable createFileController and is set as the browser's
     * listener before any navigation can happen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileAdapterBase adapter = createFileController();
        fileController = new FileBrowser(this);
        fileController.listener = adapter;
    }

    /**
     * Looks up every menu view and sends all of their clicks to onClick, which tells them apart by
     * identity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        directoryPathView = (TextView) v.findViewById(R.id.local_directory_path_textview);

        // Actionbar menu - Selection mode menu
        selectAllView = v.findViewById(R.id.file_menu_allcheck);
        selectAllView.setOnClickListener(this);

        // Actionbar menu
        newFolderView = v.findViewById(R.id.file_menu_new_folder);
        newFolderView.setOnClickListener(this);
        refreshView = v.findViewById(R.id.file_menu_refresh);
        refreshView.setOnClickListener(this);
        sortView = v.findViewById(R.id.file_menu_sort);
        sortView.setOnClickListener(this);

        // Context menu
        renameView = v.findViewById(R.id.file_menu_rename);
        renameView.setOnClickListener(this);
        copyView = v.findViewById(R.id.file_menu_copy);
        copyView.setOnClickListener(this);
        moveView = v.findViewById(R.id.file_menu_move);
        moveView.setOnClickListener(this);
        sendView = v.findViewById(R.id.file_menu_send);
        sendView.setOnClickListener(this);
        copyToClipboardView = v.findViewById(R.id.file_menu_copy_to_clipboard);
        copyToClipboardView.setOnClickListener(this);
        // The clipboard-copy, link-share, download and choose-online views are hidden here, and
        // nothing in this class makes them visible again.
        copyToClipboardView.setVisibility(View.GONE);
        linkShareView = v.findViewById(R.id.file_menu_link_share);
        linkShareView.setOnClickListener(this);
        linkShareView.setVisibility(View.GONE);
        shareView = v.findViewById(R.id.file_menu_share);
        shareView.setOnClickListener(this);
        deleteView = v.findViewById(R.id.file_menu_delete);
        deleteView.setOnClickListener(this);
        uploadView = v.findViewById(R.id.file_menu_upload);
        uploadView.setOnClickListener(this);
        uploadHereView = v.findViewById(R.id.file_menu_upload_here);
        uploadHereView.setOnClickListener(this);

        downloadView = v.findViewById(R.id.file_menu_download);
        downloadView.setOnClickListener(this);
        downloadView.setVisibility(View.GONE);
        
        chooseOnlineView = v.findViewById(R.id.file_menu_choose_online);
        chooseOnlineView.setOnClickListener(this);
        chooseOnlineView.setVisibility(View.GONE);

        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the stored sort index, which getSortType returns and the sort dialog
        // preselects.
        sortMode = ManagerPrefs.getInstance(getActivity()).prefs.getInt(LocalFragment.class.getSimpleName() + "_sortby", 0);

        // init runs first so the browser has its file manager and type filter before the first
        // navigateTo; the filter's flag comes from the show-hidden-files preference.
        fileController.init(fileManager, new FileTypeFilter(
                ManagerPrefs.getInstance(getActivity()).isShowHiddenFiles()));
        // useInitDir chooses between opening the resolved start folder and keeping the browser's
        // present directory, in which case only the label is refreshed.
        if (useInitDir) {
            fileController.navigateTo(resolveInitDir());
        } else {
            updatePathLabel();
        }
        adapter.filterType = fileTypeFilter;
        adapter.filterType = fileTypeFilter;
        updateSelectionState();
        updatePathLabel();
    }

    /**
     * The view is torn down first and then the directory current at that moment is stored; nothing
     * is stored if no directory was ever opened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveInitDirPath();
    }

    /**
     * Active only when both the base fragment and the browser report active; the browser is not
     * asked when the base is inactive.
     */
    @Override
    public final boolean isActive() {
        return super.isActive() ? fileController.isActive() : false;
    }

    /**
     * Registers the browser's media receiver, and onStopFiles unregisters it, so the two overrides
     * must stay paired.
     */
    @Override
    protected final void onStartFiles() {
        super.onStartFiles();
        fileController.registerMediaReceiver();
    }

    @Override
    protected final void onStopFiles() {
        super.onStopFiles();
        fileController.unregisterMediaReceiver();
    }

    public final int getSortType() {
        return sortMode;
    }

    public final FileOperations getFileHandler() {
        return fileManager;
    }

    public final FileEntry getCurrentDir() {
        return fileController.currentDir;
    }

    /**
     * Returns the browser's root directory, not the parent of the current one.
     */
    public final FileEntry getParentDir() {
        return fileController.rootDir;
    }

    public void saveInitDirPath() {
        FileEntry currentDir = fileController.currentDir;
        if (currentDir != null) {
            ActivityHelper.get().setInitDirPath(getActivity(), currentDir.getPath());
        }
    }

    /**
     * Picks the start folder in this order: the "initDirPath" argument, else the path stored under
     * "key_init_dir_path" in the "pref_manager_activity_helper" preferences, else
     * BridgeCompat.getCachedName(). When arguments exist the preference is never read, even if the
     * argument path is dropped. An argument path is created if needed and dropped when it still
     * does not exist afterwards. The final path is ensured again before it is wrapped in a
     * LocalFile.
     */
    public FileEntry resolveInitDir() {
        String dirPath;
        Bundle args = getArguments();
        if (args != null) {
            dirPath = args.getString("initDirPath", null);
            FileUtils.ensureDirectory(dirPath);
            if (!new File(dirPath).exists()) {
                dirPath = null;
            }
        } else {
            dirPath = getActivity().getSharedPreferences("pref_manager_activity_helper", 0)
                    .getString("key_init_dir_path", null);
        }
        if (dirPath == null) {
            dirPath = BridgeCompat.getCachedName();
        }
        FileUtils.ensureDirectory(dirPath);
        return new LocalFile(dirPath);
    }

    /**
     * Reloads only when the filter really changes; navigating to the current directory again
     * rebuilds the list with the new filter, which is stored on the adapter first.
     */
    @Override
    public final void onResult(final int filterType) {
        if (fileTypeFilter != filterType) {
            fileTypeFilter = filterType;
            adapter.filterType = fileTypeFilter;
            FileEntry cwd = fileController.currentDir;
            fileController.navigateTo(cwd);
        }
    }
    
    /**
     * Appends a separator so the label reads as a folder, except at the root: "/" stays "/", while
     * "/sdcard/Download" becomes "/sdcard/Download/".
     */
    public void updatePathLabel(){
        FileEntry currentDir = fileController.currentDir;
        if (directoryPathView == null || currentDir == null) {
            return;
        }

        if(currentDir.getPath().equals(File.separator)){
            directoryPathView.setText(currentDir.getPath());
            }
        else {
            directoryPathView.setText(currentDir.getPath() + File.separator);
        }
    }
    
    public final void navigateTo(FileEntry dir) {
        fileController.navigateTo(dir);
    }

    /**
     * Ignores the animated flag and reloads by navigating to the directory already open.
     */
    @Override
    protected final void refreshList(boolean animated) {
        FileEntry cwd = fileController.currentDir;
        fileController.navigateTo(cwd);
    }

    /**
     * Builds the list adapter, a LocalFragmentListener bound to this fragment, which onCreate
     * hands to the browser.
     */
    public FileAdapterBase createFileController() {
        return new LocalFragmentListener(this);
    }
    
    /**
     * Works out which action views show. Selection mode hides new-folder, sort and refresh;
     * otherwise new-folder shows only for a writable directory, and a null directory counts as
     * writable. Inside a DirectoryFile everything but refresh is hidden. With no selection all
     * item actions are hidden; otherwise each action follows the selection count, writability and
     * the bits from FileActions.computeFlags.
     */
    @Override
    public void updateMenuVisibility() {
        super.updateMenuVisibility();

        FileOperations fileHandler = fileController.fileManager;
        FileEntry currentDir = fileController.currentDir;
        boolean writableDir = currentDir == null ? true : currentDir.canWrite();

        if (adapter.checkable) {
            newFolderView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
        } else {
            // select all view - GONE
            selectAllView.setVisibility(View.GONE);
            newFolderView.setVisibility(View.VISIBLE);
            if (writableDir) {
                newFolderView.setVisibility(View.VISIBLE);
            } else {
                newFolderView.setVisibility(View.GONE);
            }
            sortView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }

        // The branches below run after the toolbar choices above and override some of them; for
        // example, a DirectoryFile hides new-folder even outside selection mode.
        ArrayList<FileItem> check = getSelectedItems();
        if (currentDir instanceof DirectoryFile) {
            // Inside a DirectoryFile the selection toggles and type filters are hidden too, and
            // onItemLongClick refuses to start selection there.
            enterSelectionView.setVisibility(View.GONE);
            exitSelectionView.setVisibility(View.GONE);

            newFolderView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            allFilterView.setVisibility(View.GONE);
            folderFilterView.setVisibility(View.GONE);
            fileFilterView.setVisibility(View.GONE);

            renameView.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);
            moveView.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            uploadView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        } else if (check.size() == 0) {
            // hide if no selected items
            renameView.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);
            moveView.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            uploadView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);

            selectAllView.setSelected(false);
        } else {
            // Select-all counts as on when the number of selections equals the adapter count minus
            // one, e.g. 11 rows with 10 selected; its description then offers deselect-all.
            if (adapter.getCount() - 1 == adapter.selectedPositions.size()) {
                selectAllView.setSelected(true);
                selectAllView.setContentDescription(getActivity().getString(R.string.deselect_all));
            } else {
                selectAllView.setSelected(false);
                selectAllView.setContentDescription(getActivity().getString(R.string.select_all));
            }

            shareView.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);

            renameView.setVisibility(View.VISIBLE);
            copyView.setVisibility(View.VISIBLE);
            moveView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            sendView.setVisibility(View.VISIBLE);

            // The flags are computed over all selected items with the browser's file manager; only
            // bits 4, 8, 0x10 and 0x20 are tested below.
            int actions = FileActions.computeFlags(
                    fileHandler, check);

            // Rename needs exactly one selected item in a writable directory. Move needs bit 8 and
            // writability, delete needs bit 0x10 or writability, copy needs only bit 4, and send
            // needs bit 0x20.
            boolean single = check.size() == 1;

            if (single && writableDir) {
                renameView.setVisibility(View.VISIBLE);
            } else {
                renameView.setVisibility(View.GONE);
            }
            if ((actions & 4) != 0) {
                copyView.setVisibility(View.VISIBLE);
            } else {
                copyView.setVisibility(View.GONE);
            }
            if ((actions & 8) != 0 && writableDir) {
                moveView.setVisibility(View.VISIBLE);
            } else {
                moveView.setVisibility(View.GONE);
            }
            if ((actions & 0x10) != 0 || writableDir) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            if ((actions & 0x20) != 0) {
                sendView.setVisibility(View.VISIBLE);
                uploadView.setVisibility(View.VISIBLE);
                uploadView.setVisibility(View.GONE);
            } else {
                sendView.setVisibility(View.GONE);
                uploadView.setVisibility(View.GONE);
            }
        }

        // Upload-here is hidden in every state.
        uploadHereView.setVisibility(View.GONE);
    }

    /**
     * Request codes passed to startActivityForResult for the directory picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_COPY = 114;
    private static final int REQUEST_MOVE = 115;

    /**
     * Ignores clicks once the fragment is detached. The up-directory row always navigates, even in
     * selection mode. In selection mode other rows toggle their check. Otherwise folders are
     * entered, and files are passed to ensureOpenable, with a FileException causing a list reload.
     * Taps inside the multi-tap guard are dropped for navigating and opening, but not for
     * toggling.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isAdded()) {
            return;
        }

        FileItem item = adapter.getItem(position);
        if (item instanceof UpDirectoryFile) {
            if(!ManagerUtils.shouldPreventMultiTap()) {
                fileController.onEntryClicked(item);
            }
        } else {
            if (adapter.checkable) {
                adapter.toggleItem(position, true);
            } else{
                if (!ManagerUtils.shouldPreventMultiTap()) {
                    if(!item.file.isDirectory()) {
                        try {
                            fileManager.ensureOpenable(getActivity(), item.file);
                        } catch (FileException e) {
                            refreshList(true);
                        }
                    } else {
                        fileController.onEntryClicked(item);
                    }
                }
            }
        }
    }

    /**
     * Long press is ignored inside a DirectoryFile and on the up-directory row, returning false so
     * the event is not consumed. Otherwise it enters selection mode, shows the hint only when not
     * already selecting, selects the pressed row and refreshes the selection state.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id) {
        if ((fileController.currentDir instanceof DirectoryFile)
                || (adapter.getItem(position) instanceof UpDirectoryFile)) {
            // do nothing
            return false;
        }
        if (!adapter.checkable) {
            showMessage(R.string.enter_selection_mode);
        }
        setSelectionMode(true);
        adapter.selectItem(position);
        updateSelectionState();
        return true;
    }

    /**
     * Result code 0x7E is handled like a cancel, as is a detached fragment. The items are rebuilt
     * from the adapter's selected positions when the result arrives, so the selection must survive
     * the trip to the picker. The picker's "selected_dir" and "selected_id" extras become the
     * target path and label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // canceled
        if (resultCode == Activity.RESULT_CANCELED
                || resultCode == 0x7E
                || getActivity() == null
                || !isAdded()) {
            return;
        }

        ArrayList<Integer> selectedPositions = adapter.selectedPositions;
        FileItem[] selectedItems = new FileItem[selectedPositions.size()];
        for(int i = 0; i < selectedPositions.size(); i++){
            selectedItems[i] = adapter.getItem(selectedPositions.get(i));
        }

        // copy
        if (requestCode == REQUEST_COPY) {
            copyFiles(selectedItems, data.getStringExtra("selected_dir"), data.getStringExtra("selected_id"));
        }

        // move
        else if (requestCode == REQUEST_MOVE) {
            moveFiles(selectedItems, data.getStringExtra("selected_dir"), data.getStringExtra("selected_id"));
        }
    }

    /**
     * The picker activity gets the title string resource in the "title" extra.
     */
    public Intent createChooseDirectoryIntent(int titleResId) {
        Intent i = new Intent(getActivity(), SaveToSdcardActivity.class);
        i.putExtra("title", titleResId);
        return i;
    }

    /**
     * Handles clicks only while resumed and outside the multi-tap guard. Dialog actions reuse a
     * dialog already attached under their tag, and a reused dialog keeps the listener set when it
     * was created. A failure in setArguments resets the action timer and drops the action; every
     * other path resets the timer at the end.
     */
    @Override
    public void onClick(View v) {
        if (!isResumed()) {
            return;
        }
        if (ManagerUtils.shouldPreventMultiTap()) {
            return;
        }
        if (v == newFolderView) {
            ManagerUtils.enableTapPrevention();
            FragmentManager fm = getFragmentManager();
            NewFolderDialogFragment dialogFragment = (NewFolderDialogFragment) fm.
                    findFragmentByTag("NewFileDialogFragment");
            if (dialogFragment == null) {
                dialogFragment = new NewFolderDialogFragment();
                // Sets exist file name list for file name validating from currently working directory.
                Bundle arguments = new Bundle();
                // The names passed are lowercased and may be null when the folder cannot be
                // listed.
                arguments.putStringArrayList("exist_names", listExistingNames());
                try {
                    dialogFragment.setArguments(arguments);
                } catch (Exception e) {
                    actionListener.resetActionTime();
                    return;
                }

                dialogFragment.folderNameListener = new TextSubmitListener() {
                    @Override
                    public void onTextSubmitted(String text) {
                            // The folder is created under the directory current when the name is
                            // submitted, not when the dialog opened. That path is then removed
                            // from the browser history right after the task is queued, without
                            // waiting for it.
                            CreateFolderTask task = new CreateFolderTask(getActivity(), LocalFragment.this, fileController.fileManager);
                            task.setListener(getResultCallback());
                            task.parentDir = fileController.currentDir;
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[] {text});
                            fileController.history.removePath(fileController.currentDir.getPath());
                    }
                };
            }
            // Shown only if not already attached, so a second tap cannot stack two copies.
            if(!dialogFragment.isAdded()){
                dialogFragment.show(fm, "NewFileDialogFragment");
            }

        } else if (v == sortView) {
            ManagerUtils.enableTapPrevention();
            FragmentManager fm = getFragmentManager();
            SortByDialogFragment dialogFragment = (SortByDialogFragment) fm
                    .findFragmentByTag("SortByDialogFragment");
            if (dialogFragment == null) {
                dialogFragment = new SortByDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("selected_position", sortMode);
                try {
                    dialogFragment.setArguments(arguments);
                } catch (Exception e) {
                    actionListener.resetActionTime();
                    return;
                }
                dialogFragment.sortOptionListener = new SortOptionListener() {
                    @Override
                    public void onSortOptionSelected(int mode) {
                        // Choosing the current mode does nothing. Otherwise the adapter is sorted
                        // in place and redrawn, and the mode is saved with commit, which writes
                        // synchronously.
                        if (mode != sortMode) {
                            sortMode = mode;
                            Comparator<FileItem> fileComparator = FileSorter.getComparator(mode);
                            adapter.sort(fileComparator);
                            adapter.notifyDataSetChanged();

                            ManagerPrefs.getInstance(getActivity()).prefs
                                    .edit()
                                    .putInt(LocalFragment.class.getSimpleName() + "_sortby",
                                            mode)
                                    .commit();
                        }
                    }
                };
            }
            dialogFragment.show(fm, "SortByDialogFragment");

        } else if (v == refreshView) {
            refreshList(true);

        } else if (v == renameView) {
            ManagerUtils.enableTapPrevention();
            ArrayList<Integer> selectedPositions = adapter.selectedPositions;
            // Rename acts only when exactly one row is selected; with zero or several rows the
            // click does nothing but reset the timer.
            if (selectedPositions.size() == 1) {
                int position = selectedPositions.get(0);

                FileItem item = adapter.getItem(position);
                FileEntry fileEntry = item.file;

                final String filename = fileEntry.getName();
                FragmentManager fm = getFragmentManager();
                RenameDialogFragment dialogFragment = (RenameDialogFragment) fm
                        .findFragmentByTag("RenameDialogFragment");
                if (dialogFragment == null) {
                    dialogFragment = new RenameDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putStringArrayList("exist_names", listExistingNames());
                    arguments.putString("filename", filename);
                    // A filetype of 0 marks a folder and 1 marks a file.
                    if (fileEntry.isDirectory()) {
                        arguments.putInt("filetype", 0);
                    } else {
                        arguments.putInt("filetype", 1);
                    }
                    try {
                        dialogFragment.setArguments(arguments);
                    } catch (Exception e) {
                        actionListener.resetActionTime();
                        return;
                    }
                    dialogFragment.renameListener = new ValidationListener() {
                        @Override
                        public void onValidated(boolean valid, String newName) {
                            if (!valid) {
                                return;
                            }
                            // Invalid names are ignored. The selection is read again when the name
                            // is validated, so the renamed item is whichever single row is
                            // selected then; if zero or several rows are selected by that time,
                            // nothing is renamed.
                            ArrayList<Integer> selectedPositions = adapter.selectedPositions;
                            if (selectedPositions.size() == 1) {
                                int position = selectedPositions.get(0);
                                FileItem itemToRename = adapter.getItem(position);
                                RenameTask task = new RenameTask(getActivity(), LocalFragment.this, fileController.fileManager);
                                task.setListener(getResultCallback());
                                task.newName = newName;
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new FileItem[] {itemToRename});
                                fileController.history.removePath(fileController.currentDir.getPath());
                            }
                        }
                    };
                }
                dialogFragment.show(fm, "RenameDialogFragment");
            }

        } else if (v == copyView) {
            // Copy and move only open the picker here; the work starts in onActivityResult under
            // the matching request code.
            startActivityForResult(createChooseDirectoryIntent(R.string.copy_title), REQUEST_COPY);

        } else if (v == moveView) {
            startActivityForResult(createChooseDirectoryIntent(R.string.move_title), REQUEST_MOVE);

        } else if (v == sendView) {
            ManagerUtils.enableTapPrevention();
            shareSelected();

        } else if (v == uploadView) {
            ManagerUtils.enableTapPrevention();
            uploadSelected();

        } else if (v == deleteView) {
            // Asks for confirmation first only when the confirm-deletion preference is on.
            if (ManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
                confirmDelete();
            } else {
                deleteSelected();
            }
        } else if (v == enterSelectionView) {
            showMessage(R.string.enter_selection_mode);
            setSelectionMode(true);
        } else if (v == exitSelectionView) {
            showMessage(R.string.exit_selection_mode);
            setSelectionMode(false);
        } else if (v == allFilterView) {
            // Filter codes: 0 shows everything, 2 shows folders only and 1 shows files only.
            setFileTypeFilter(0);
            updateSelectionState();
            
        } else if (v == folderFilterView) {
            setFileTypeFilter(2);
            updateSelectionState();

        } else if (v == fileFilterView) {
            setFileTypeFilter(1);
            updateSelectionState();

        } else if (v == selectAllView) {
            // Select-all acts as a toggle: when lit it leaves selection mode, otherwise it enters
            // selection mode and selects every row.
            if(selectAllView.isSelected()){
                setSelectionMode(false);
            }else{
                setSelectionMode(true);
                adapter.selectAll();
            }
        }

        actionListener.resetActionTime();
    }
    
    /**
     * Refuses a copy whose target is one of the selected folders or lies inside one, showing a
     * toast and starting nothing; only directories are checked. Otherwise a CopyTask copies all
     * items to targetDir with targetLabel as its label.
     */
    public void copyFiles(final FileItem[] items, final String targetDir, final String targetLabel) {
        ArrayList<String> pathList;
        ArrayList<String> idList;
 
        if (items.length > 0) {
            pathList = new ArrayList<String>();
            idList = new ArrayList<String>();
            for (FileItem item : items) {
                if (item.file.isDirectory()) {
                    pathList.add(item.file.getPath());
                    idList.add(item.file.getId());
                }
            }
            boolean sameDir = false;
            for (String path : pathList) {
                if (path.equals(targetDir)) {
                    sameDir = true;
                } else {
                    // append a trailing separator so only real subdirectories match
                    if (path.charAt(path.length() - 1) != '/') {
                        path = path + "/";
                    }
                    // Once "/sdcard/a" becomes "/sdcard/a/", a target of "/sdcard/a/b" is caught
                    // while the sibling "/sdcard/ab" is not.
                    if (targetDir.startsWith(path)) {
                        sameDir = true;
                    }
                }
                if (sameDir) {
                    Toast.makeText(getActivity(), R.string.msg_cannot_work_to_same_path, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
 
        CopyTask task = new CopyTask(getActivity(), this, fileController.fileManager);
        task.destinationPath = targetDir;
        task.label = targetLabel;
        task.setListener(getResultCallback());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
    }

    /**
     * Does nothing when detached or given no items. A toast refuses any target equal to the first
     * item's parent folder, equal to or inside a selected folder, or whose label matches a
     * selected folder's id. Otherwise it queues a MoveTask and reloads the list straight away,
     * without waiting for the move to finish.
     */
    public void moveFiles(final FileItem[] items, final String targetDir, final String targetLabel) {
        if (!isAdded() || items.length == 0) {
            return;
        }
        if (items.length > 0) {
            String currentDir = "";
            if (items.length > 0) {
                // Only the first item's parent is compared; for example, items from "/sdcard/docs"
                // with the target "/sdcard/docs" give the same-directory message.
                currentDir = items[0].file.getParentEntry().getPath();
            }
            if (currentDir.equals(targetDir)) {
                Toast.makeText(getActivity(), R.string.msg_same_directory, Toast.LENGTH_LONG).show();
                return;
            }
 
            boolean sameDir = false;
            ArrayList<String> pathList = new ArrayList<String>();
            ArrayList<String> idList = new ArrayList<String>();
            for (FileItem item : items) {
                if (item.file.isDirectory()) {
                    pathList.add(item.file.getPath());
                    idList.add(item.file.getId());
                }
            }
            for (String path : pathList) {
                if (path.equals(targetDir)) {
                    sameDir = true;
                    break;
                }
                // append a trailing separator so only real subdirectories match
                if (path.charAt(path.length() - 1) != '/') {
                    path = path + "/";
                }
                if (targetDir.startsWith(path)) {
                    sameDir = true;
                    break;
                }
            }
            // The target label is compared with each selected folder's id; a null or empty label
            // skips this check.
            if (targetLabel != null && !targetLabel.isEmpty()) {
                for (String id : idList) {
                    if (targetLabel.equals(id)) {
                        sameDir = true;
                        break;
                    }
                }
            }
            if (sameDir) {
                Toast.makeText(getActivity(), R.string.msg_cannot_work_to_same_path, Toast.LENGTH_LONG).show();
                return;
            }
        }
 
        MoveTask task = new MoveTask(this, fileManager);
        task.setListener(getResultCallback());
        task.destinationPath = targetDir;
        task.label = targetLabel;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
        refreshList(true);
    }
    
    // For file name validating when creates a new item or renames an item.
    public ArrayList<String> listExistingNames() {
        // Returns null rather than an empty list when the current path is not a directory or
        // cannot be listed. Names are lowercased with Locale.US so the result does not change with
        // the device language, e.g. "Report.DOCX" becomes "report.docx".
        ArrayList<String> names = null;
        File fileObj = new File(fileController.currentDir.getPath());
        if (fileObj.isDirectory()) {
            File[] children = fileObj.listFiles();
            if (children != null) {
                names = new ArrayList<String>();
                for (int i = 0; i < children.length; i++) {
                    names.add(children[i].getName().toLowerCase(Locale.US));
                }
            }
        }
        return names;
    }
}
