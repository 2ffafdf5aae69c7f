/*
 * A file-list screen that searches local files for a keyword taken from its arguments, and lets
 * the user open, select, share or delete the results. The search runs as a SearchTask on the
 * thread pool. restartSearch cancels a running task before starting another, and the task reports
 * back through onSearchStarted and onSearchFinished. View modes, selection state and the action
 * buttons come from AbsFileListFragment. A new query from the search dialog replaces this fragment
 * with a fresh one holding the new keyword.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.content.AbsFileListFragment;
import com.tf.thinkdroid.manager.dialog.SearchDialogFragment;
import com.tf.thinkdroid.manager.dialog.SearchDismissListener;
import com.tf.thinkdroid.manager.file.FileActions;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

public class SearchFragment extends AbsFileListFragment implements
        View.OnClickListener, SearchDismissListener {
    /**
     * Read once in onCreate and fixed for this fragment's life; a new query creates a new
     * fragment.
     */
    private String keyword;
    TextView foundView;
    private TextView queryView;
    /** The action menu bar, shown only when the search found files. */
    View menuVisible;

    private SearchTask searchTask;

    protected View deleteButton, sendButton;

    private View uploadButton;

    /**
     * This is the external-volume files table of MediaStore, the same one MediaQuery uses.
     */
    static final Uri SEARCH_URI = MediaStore.Files.getContentUri("external");

    static final String[] PROJECTION = new String[] {
        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.TITLE,
        MediaStore.Files.FileColumns.DATA
    };

    @Override
    public final void configure() {
        super.configure();
        this.layoutResId = R.layout.search;
        // Mode 0 is the same mode the grid button selects in onClick.
        this.defaultMode = 0;
        this.viewModePrefKey = "search_viewmode_pref_key";
        showHeader = true;
        showMenu = true;
        // fileManager is what FileActions.computeFlags consults when deciding which actions the
        // selection allows.
        this.fileManager = new LocalFileManager(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // The fragment must be created with arguments; getArguments returns null otherwise and
        // this line throws.
        keyword = args.getString("keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container,
                savedInstanceState);

        // Send Button
        sendButton = root.findViewById(R.id.file_menu_send);
        sendButton.setOnClickListener(this);

        // Upload Button
        uploadButton = root.findViewById(R.id.file_menu_upload);
        uploadButton.setOnClickListener(this);

        // Delete Button
        deleteButton = root.findViewById(R.id.file_menu_delete);
        deleteButton.setOnClickListener(this);

        queryView = (TextView)root.findViewById(R.id.search_bar_query);
        queryView.setText("'"+keyword+"'");

        menuVisible = root.findViewById(R.id.search_menu_bar);
        foundView = (TextView)root.findViewById(R.id.search_bar_found);
        TextView emptyLabel = (TextView) root.findViewById(R.id.manager_empty_label);
        // The empty label may be absent from the layout, hence the null check.
        if (emptyLabel != null)
            emptyLabel.setText(getResources().getString(
                    R.string.msg_search_no_files, "'" + keyword + "'"));

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When restartOnCreate is not set, a search runs only if the adapter is empty, so results
        // already held are kept.
        if(restartOnCreate){
            restartSearch();
        }else if(adapter.isEmpty()){
            refreshList(false);
        }

        updateSelectionState();

        // The count is the adapter size at this point; a search still running adds its items only
        // when it ends.
        foundView.setText(String.format(getString(R.string.msg_found), adapter.getCount()));
    }

    @Override
    protected final void refreshList(boolean flag) {
        restartSearch();
        if (flag) {
            setSelectionMode(false); // exit selection mode
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after an earlier one, for every button handled below.
        if (ManagerUtils.shouldPreventMultiTap()) {
            return;
        }

        if (v == listModeButton) {
            // The view mode codes are list 2, grid 0 and detail 1.
            setViewMode(2);
            updateSelectionState();
        } else if (v == gridModeButton) {
            setViewMode(0);
            updateSelectionState();
        } else if (v == detailModeButton) {
            setViewMode(1);
            updateSelectionState();
        } else if (v == enterSelectionView) {
            showMessage(R.string.enter_selection_mode);
            setSelectionMode(true);
        } else if (v == exitSelectionView) {
            showMessage(R.string.exit_selection_mode);
            setSelectionMode(false);
        } else if (v == sendButton) {
            // Tap prevention is switched on before the action starts, so repeated taps during
            // sharing or uploading are dropped.
            ManagerUtils.enableTapPrevention();
            shareSelected();
        } else if (v == uploadButton) {
            ManagerUtils.enableTapPrevention();
            uploadSelected();
        } else if (v == deleteButton) {
            // The preference decides whether deletion asks for confirmation first.
            if (ManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
                confirmDelete();
            } else {
                deleteSelected();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isAdded() == false) {
            return;
        }

        // checkable means the list is in selection mode, where a tap toggles the item instead of
        // opening it.
        if (adapter.checkable) {
            adapter.toggleItem(position, true);
        } else {
            // filtering double click
            if (ManagerUtils.shouldPreventMultiTap())  {
                return;
            }

            FileItem item = adapter.getItem(position);
            // If the file cannot be opened, the results are refreshed by a new search and a toast
            // names the missing file.
            if (!LocalFileUtils.openFile(getActivity(), (LocalFile) item.file)) {
                // search again
                showLoading();
                searchTask = new SearchTask(this, getActivity(), adapter);
                searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {keyword});
                Toast.makeText(getActivity(),
                    getActivity().getString(R.string.msg_file_not_found, item.file.getName()),
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (isAdded() == false) {
            return false;
        }

        // The message appears only when selection mode is being entered, not when it is already
        // on.
        if (!adapter.checkable) {
            showMessage(R.string.enter_selection_mode);
        }
        setSelectionMode(true);
        adapter.toggleItem(position, true);
        updateSelectionState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // Home Button
            if (ManagerUtils.shouldPreventMultiTap()) {
                return true;
            }

            // The activity returns android.R.id.home as its result code before finishing.
            getActivity().setResult(android.R.id.home);
            getActivity().finish();
        } else if (item.getItemId() == R.id.menu_find){ // Search Button
            if (ManagerUtils.shouldPreventMultiTap()) {
                return true;
            }

            SearchDialogFragment.showSearchDialogFragment(getActivity(), this);
        }
        return true;
    }

    @Override
    public final void onSearchDismissed(String newQuery) {
        // A null query means the dialog closed without a search.
        if(newQuery == null)
            return;

        FragmentManager fm = getFragmentManager();
        Fragment curFrag = fm.findFragmentById(android.R.id.content);
        // The fragment is replaced only while the current one is resumed, since committing after
        // the state is saved throws IllegalStateException.
        if (curFrag != null && curFrag.isResumed() == false) {
            return;
        }

        Fragment searchFrag = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("keyword", newQuery);
        searchFrag.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, searchFrag);
        ft.commit();
    }

    /** The search task has started: the list shows its loading state. */
    final void onSearchStarted() {
        showLoading();
    }

    /** The search task has ended: the list, or the empty state, shows. */
    final void onSearchFinished() {
        showList();
        updateSelectionState();
    }

    private void restartSearch(){
        showLoading();
        // A running search is cancelled first, so two tasks do not both fill the same adapter.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask(this, getActivity(), adapter);
        // THREAD_POOL_EXECUTOR lets the search run alongside other AsyncTasks instead of waiting
        // on the default serial executor.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {keyword});
    }

    @Override
    public final void updateMenuVisibility() {
        super.updateMenuVisibility();

        ArrayList selectedItems = getSelectedItems();

        // With nothing selected, every action button is hidden and the flags are not computed.
        if (selectedItems.size() == 0) {
            uploadButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            return;
        }

        uploadButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        int flag = FileActions.computeFlags(fileManager, selectedItems);
        // bit 2: the selection can be deleted
        if ((flag & 2) != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // The failure message appears only when the button was showing, so it is reported once
            // when the selection stops being deletable.
            if (deleteButton.getVisibility() == View.VISIBLE) {
                showMessage(R.string.msg_delete_failed);
            }
            deleteButton.setVisibility(View.GONE);
        }
        uploadButton.setVisibility(View.GONE);
    }
}
