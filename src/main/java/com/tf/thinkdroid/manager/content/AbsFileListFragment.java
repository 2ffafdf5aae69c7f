/*
 * Drives a file list screen through the fragment lifecycle. onCreate runs configure() before it
 * builds the adapter, so the options are set by the time the view mode is read. onCreateView binds
 * the list and the optional menu views. onStart and onStop switch the started flag that isActive()
 * reads. The selection state is shared: the adapter's checkable flag and selectedPositions are
 * changed by menu clicks, long presses and the action listener, and updateSelectionState redraws
 * the screen to match. Delete, share and upload read the selection through getSelectedItems and
 * pass it to background tasks or to other screens.
 */
package com.tf.thinkdroid.manager.content;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.ResultCallback;
import com.tf.thinkdroid.manager.dialog.MessageDialogFragment;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.local.task.DeleteTask;
import com.tf.thinkdroid.manager.local.task.FileOperationTask;
import com.tf.thinkdroid.manager.local.task.OperationListener;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

/**
 * Base of the file list screens (storage, search, online, recent, favourites, all documents): a
 * list of FileItems in a FileListAdapter, a selection mode with its menu views, a view mode kept in
 * the preferences under viewModePrefKey, a filter (all, files or folders), and the delete, share
 * and upload actions on the selection. Subclasses set their layout and options in configure() and
 * fill the list in refreshList().
 */
public abstract class AbsFileListFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ResultCallback {

	// options, set in configure()
	protected int layoutResId = R.layout.content_filelist;
	/**
	 * A value of 0 leaves the activity title unchanged.
	 */
	protected int titleResId;
	/**
	 * When this is null the view mode lives in memory only: readViewMode returns defaultMode, and
	 * setViewMode stores nothing.
	 */
	protected String viewModePrefKey;
	/**
	 * This uses the adapter's numbering (0 list, 1 grid, 2 thumbnails), because it is given to
	 * adapter.viewMode without conversion.
	 */
	protected int defaultMode;
	/**
	 * When false, setSelectionMode(true) returns without change and the enter-selection view stays
	 * hidden.
	 */
	protected boolean supportsSelection = true;
	protected boolean searchable;
	protected boolean rememberScroll;
	protected boolean useInitDir = true;
	protected boolean restartOnCreate;
	protected boolean showHeader;
	protected boolean showMenu;
	protected boolean showSortOption = true;

	/**
	 * Subclasses set this in configure(). It is used for sharing, and for deleting when entriesUri
	 * is null.
	 */
	public FileOperations fileManager;
	public FileListAdapter adapter;
	public FileListActionListener actionListener;
	public ListView listView;

	/** Which entries the list shows: 0 all, 1 files, 2 folders. */
	public int fileTypeFilter;
	/** The document types the list shows (a FileTypeFilter flag); 0 all. */
	public int fileType;

	public View enterSelectionView;
	public View exitSelectionView;
	public View allFilterView;
	public View folderFilterView;
	public View fileFilterView;
	public View listModeButton;
	public View gridModeButton;
	public View detailModeButton;
	/** The delete button of the screens that leave their selection buttons to this class. */
	public View deleteSelectionView;
	/** Where the listed entries are kept (recent files, favourites): Delete removes them from it, not the files. */
	protected android.net.Uri entriesUri;
	public View emptyView;
	public View loadingView;

	/**
	 * Set by onStartFiles and cleared by onStopFiles; isActive() combines it with isAdded().
	 */
	private boolean started;

	/** Sets the options above; called first in onCreate. */
	public void configure() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// configure() must run first, because readViewMode below depends on the viewModePrefKey
		// and defaultMode that it sets.
		configure();
		adapter = new FileListAdapter(getActivity());
		// A single FileListActionListener takes the adapter's selection, favourite, share and
		// upload events and routes them back to this fragment.
		actionListener = new FileListActionListener(this);
		adapter.selectionListener = actionListener;
		adapter.favoriteListener = actionListener;
		adapter.shareListener = actionListener;
		adapter.uploadListener = actionListener;
		adapter.favoriteVisible = true;
		adapter.viewMode = readViewMode();
	}

	private int readViewMode() {
		if (viewModePrefKey == null) {
			return defaultMode;
		}
		// The stored value is already in the adapter's numbering, because setViewMode writes
		// adapter.viewMode rather than its own argument.
		return ManagerPrefs.getInstance(getActivity()).prefs.getInt(viewModePrefKey, defaultMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(layoutResId, container, false);
		// The layout must contain content_filelist_list. Every other view looked up below is
		// optional and may be null.
		listView = (ListView) v.findViewById(R.id.content_filelist_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		emptyView = v.findViewById(R.id.content_filelist_empty);
		loadingView = v.findViewById(R.id.empty_progress);

		// A subclass that implements View.OnClickListener receives every menu and filter click
		// itself. Otherwise only the selection buttons get a listener, and the filter and
		// view-mode views are left without one.
		View.OnClickListener clicks = this instanceof View.OnClickListener ? (View.OnClickListener) this : null;
		// a screen without click handling of its own gets its selection buttons handled here
		View.OnClickListener selectionClicks = clicks != null ? clicks : new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSelectionMenuClick(view);
			}
		};
		enterSelectionView = findClickable(v, R.id.file_menu_check, selectionClicks);
		exitSelectionView = findClickable(v, R.id.file_menu_exit, selectionClicks);
		if (clicks == null) {
			// The delete button is wired only for screens without their own click handling.
			// Otherwise deleteSelectionView stays null and updateMenuVisibility skips it.
			deleteSelectionView = findClickable(v, R.id.file_menu_delete, selectionClicks);
		}
		folderFilterView = findClickable(v, R.id.file_filter_folder, clicks);
		fileFilterView = findClickable(v, R.id.file_filter_file, clicks);
		// the All of the Folders / Files filter (the document type bar has an All of its own)
		allFilterView = folderFilterView != null ? findClickable(v, R.id.file_filter_all, clicks) : null;
		listModeButton = findClickable(v, R.id.file_menu_viewmode_list, clicks);
		gridModeButton = findClickable(v, R.id.file_menu_viewmode_grid, clicks);
		detailModeButton = findClickable(v, R.id.file_menu_viewmode_thumbnail, clicks);
		return v;
	}

	/**
	 * Views are compared by identity with those found in onCreateView; a click from any other view
	 * does nothing.
	 */
	private void onSelectionMenuClick(View v) {
		if (v == enterSelectionView) {
			showMessage(R.string.enter_selection_mode);
			setSelectionMode(true);
		} else if (v == exitSelectionView) {
			showMessage(R.string.exit_selection_mode);
			setSelectionMode(false);
		} else if (v == deleteSelectionView) {
			// When the confirm-deletion preference is on, deleting waits for the dialog's OK.
			if (ManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
				confirmDelete();
			} else {
				deleteSelected();
			}
		}
	}

	/**
	 * The view is returned even when no listener is given, so callers can still show, hide or
	 * select it. A missing id gives null.
	 */
	private static View findClickable(View root, int id, View.OnClickListener l) {
		View view = root.findViewById(id);
		if (view != null && l != null) {
			view.setOnClickListener(l);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (titleResId != 0) {
			getActivity().setTitle(titleResId);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		onStartFiles();
	}

	@Override
	public void onStop() {
		// The hook runs before super.onStop, so isActive() is already false while the platform's
		// stop work runs.
		onStopFiles();
		super.onStop();
	}

	/** The screen starts showing its files. */
	protected void onStartFiles() {
		started = true;
	}

	/** The screen stops showing its files. */
	protected void onStopFiles() {
		started = false;
	}

	/** Whether the list is on screen and kept up to date. */
	public boolean isActive() {
		// Both conditions are needed: started follows onStart and onStop, while isAdded follows
		// attachment to an activity.
		return started && isAdded();
	}

	/** Reloads the list; animated asks for the list to animate its change. */
	protected abstract void refreshList(boolean animated);

	/**
	 * This is the public entry point for outside callers; subclasses change the behaviour only
	 * through refreshList.
	 */
	public final void reloadList(boolean animated) {
		refreshList(animated);
	}

	/** Reads the options again (the view mode); with reload the list is loaded again. */
	public void updateOptions(boolean reload) {
		// The preference may have been changed elsewhere, so it is read again and the rows are
		// redrawn even when reload is false.
		adapter.viewMode = readViewMode();
		adapter.notifyDataSetChanged();
		if (reload) {
			refreshList(false);
		}
	}

	/** Shows the list in a mode: 0 grid, 1 detail (thumbnails), 2 list. */
	public void setViewMode(int mode) {
		// the adapter counts 0 list, 1 grid, 2 thumbnails
		adapter.viewMode = (mode + 1) % 3;
		// The mode was converted just above. For example, mode 0 (grid) gives (0+1)%3 = 1, and
		// mode 2 (list) gives 0. The converted value is the one stored, which matches what
		// readViewMode returns.
		if (viewModePrefKey != null) {
			ManagerPrefs.getInstance(getActivity()).prefs.edit().putInt(viewModePrefKey, adapter.viewMode).commit();
		}
		adapter.notifyDataSetChanged();
	}

	/** Shows the files of one kind: 0 all, 1 files, 2 folders. */
	@Override
	public void onResult(int filterType) {
		// The fragment's copy, used by updateMenuVisibility, and the adapter's copy are both set
		// before the reload.
		fileTypeFilter = filterType;
		adapter.filterType = filterType;
		refreshList(false);
	}

	public final void setFileTypeFilter(int filterType) {
		onResult(filterType);
	}

	public void setSelectionMode(boolean selectionMode) {
		// Leaving selection mode is always allowed, so even a screen without selection support can
		// reset it.
		if (!supportsSelection && selectionMode) {
			return;
		}
		adapter.checkable = selectionMode;
		if (!selectionMode) {
			// Positions are cleared only on exit. Entering keeps any positions already set, such
			// as the row a long press toggles right after.
			adapter.selectedPositions.clear();
		}
		updateSelectionState();
	}

	/** Shows the menu views that fit the selection and redraws the list. */
	public void updateSelectionState() {
		// The menu views exist only while the fragment has its view; the adapter is redrawn either
		// way.
		if (getView() != null) {
			updateMenuVisibility();
		}
		adapter.notifyDataSetChanged();
	}

	public void updateMenuVisibility() {
		boolean selecting = adapter.checkable;
		setVisible(enterSelectionView, supportsSelection && !selecting);
		setVisible(exitSelectionView, selecting);
		// Delete depends only on there being a selection, not on the checkable flag.
		setVisible(deleteSelectionView, !adapter.selectedPositions.isEmpty());
		// The filter and view-mode views show the current values as their selected state; views
		// missing from the layout are skipped.
		setSelected(allFilterView, fileTypeFilter == 0);
		setSelected(fileFilterView, fileTypeFilter == 1);
		setSelected(folderFilterView, fileTypeFilter == 2);
		setSelected(listModeButton, adapter.viewMode == 0);
		setSelected(gridModeButton, adapter.viewMode == 1);
		setSelected(detailModeButton, adapter.viewMode == 2);
	}

	private static void setVisible(View v, boolean visible) {
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private static void setSelected(View v, boolean selected) {
		if (v != null) {
			v.setSelected(selected);
		}
	}

	public ArrayList<FileItem> getSelectedItems() {
		// Positions at or beyond the adapter's count are skipped, because the list may have shrunk
		// since they were selected. The order follows the iteration order of selectedPositions.
		ArrayList<FileItem> items = new ArrayList<FileItem>();
		for (Integer position : adapter.selectedPositions) {
			if (position < adapter.getCount()) {
				items.add(adapter.getItem(position));
			}
		}
		return items;
	}

	public final void showMessage(int resId) {
		// A detached fragment has no activity to show the toast with, so nothing is shown.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows the list's loading state until the list is filled. */
	public void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/** A load of the list has started. */
	protected void onLoadStarted() {
		showLoading();
	}

	/** Shows the empty state in place of the list. */
	public void showEmptyView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/** Hides the loading and empty states once the list holds items. */
	public void showList() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (emptyView != null) {
			// The empty view still appears when the loaded list holds no items.
			emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** The listener of the file tasks started from this list. */
	public OperationListener getResultCallback() {
		// A new listener is created on every call, so each task gets its own.
		return new FileTaskListener(this);
	}

	public void confirmDelete() {
		MessageDialogFragment.show(getActivity(), getString(R.string.delete), getString(R.string.msg_delete_confirm),
				getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes; Cancel leaves the selection as it is.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteSelected();
						}
					}
				});
	}

	/** Deletes the selected items; each deleted item leaves the list. */
	public void deleteSelected() {
		ArrayList<FileItem> items = getSelectedItems();
		// With nothing selected, no task is started.
		if (items.isEmpty()) {
			return;
		}
		// Screens with entriesUri (recent, favourites) remove the entries from that provider; the
		// other screens delete the files through fileManager.
		FileOperationTask task = entriesUri != null ? new DeleteByPathTask(this, entriesUri, false)
				: new DeleteTask(this, fileManager);
		task.setListener(getResultCallback());
		// The (Object[]) cast passes the array as the varargs array itself, so each FileItem
		// becomes its own parameter. The thread-pool executor lets the delete run alongside other
		// tasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) items.toArray(new FileItem[items.size()]));
	}

	/** Sends the selected files to another app. */
	public void shareSelected() {
		ArrayList<FileEntry> files = new ArrayList<FileEntry>();
		for (FileItem item : getSelectedItems()) {
			// Folders are left out; if only folders are selected, nothing is shared.
			if (!item.file.isDirectory()) {
				files.add(item.file);
			}
		}
		if (files.isEmpty()) {
			return;
		}
		try {
			fileManager.shareFiles(files);
		} catch (FileException e) {
			showMessage(R.string.msg_file_operation_failed);
		}
	}

	/** Hands the selected files to the online uploader. */
	public void uploadSelected() {
		ArrayList<FileItem> items = getSelectedItems();
		// Unlike shareSelected, folders are kept here. An empty selection still starts the
		// uploader, with no paths.
		String[] paths = new String[items.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = items.get(i).file.getPath();
		}
		com.tf.thinkdroid.manager.ActivityHelper.get().startUploaderActivity(this, paths);
	}
}
