/*
 * Shows the folder listing of an online storage service. It reuses the local file browser it
 * extends, but swaps in an online adapter controller, an online service and the action-bar views
 * that suit remote files. On creation it registers with OnlineServiceFactory, picks the service
 * through switchService, points the adapter at that service's root and connects unless the service
 * is offline; onDestroy unregisters so the factory's count stays balanced. applyOnlineTag is the
 * shared path for the first attach and for a later pick from SelectOnlineActivity: it stores the
 * tag, updates the action bar and path label, and on a real switch clears the selection and opens
 * the new root. Refresh, load, move and copy drop the affected paths from the controller history.
 */
package com.tf.thinkdroid.manager.online;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.ActivityHelper;
import com.tf.thinkdroid.manager.HomeActivity;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.MenuHelper;
import com.tf.thinkdroid.manager.content.FileTaskListener;
import com.tf.thinkdroid.manager.file.FileAdapterBase;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.common.activity.SaveToSdcardActivity;
import com.tf.thinkdroid.manager.local.FileChooserActivity;
import com.tf.thinkdroid.manager.local.LocalFragment;
import com.tf.thinkdroid.manager.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class OnlineFragment extends LocalFragment implements ResultCallback, OnlineMarker {

	/**
	 * Starts null and is set by switchService in onCreate; nearly every other method reads it, so
	 * it must be assigned before onActivityCreated, menus or clicks run.
	 */
	protected OnlineService onlineService;
	/** The service's top folder. */
	FileEntry root;

	@Override
	public final FileAdapterBase createFileController() {
		// Makes the base class drive the listing through an online listener bound to this
		// fragment.
		return new OnlineFileListener(this, (byte) 0);
	}

	
	@Override
	public void configure() {
		super.configure();
		// Set after super.configure so these values override the base ones; the separate key keeps
		// the online view mode apart from the local one.
		viewModePrefKey = "online_viewmode_pref_key";
		titleResId = R.string.online;
		showSortOption = false;
	}

	@Override
	public void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		Bundle args = getArguments();
		// The arguments must carry "onlineTag"; a fragment created without an arguments bundle
		// would fail here with a NullPointerException.
		String serviceTag = args.getString("onlineTag");
		boolean background = args.getBoolean("onlineSyncInBackground", false);

		// Retaining the instance means onCreate and onDestroy, and with them the
		// register/unregister pair, are not re-run on a rotation.
		setRetainInstance(true);

		setHasOptionsMenu(true);

		// Registration has to come before switchService, because getService builds the provider
		// and needs the application context stored here.
		OnlineServiceFactory.registerContext(getActivity(), this);
		switchService(serviceTag, background);
		root = onlineService.getRoot();
		adapter.root = root;
		adapter.local = false;
		// An offline service skips connecting here.
		if (!onlineService.isOffline()) {
			connectService();
		}
		adapter.storageType = 2;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Passes the service's own tag, so switchService reports no change unless the file handler
		// is null; the call mainly sets up the action bar, icon and path label.
		applyOnlineTag(onlineService.getOnlineTag(), true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A string resource id wins over a literal title; if the service has neither, the activity
		// title is left as it is.
		if (onlineService.getTitleRes() > 0) {
			getActivity().setTitle(onlineService.getTitleRes());
		} else if (onlineService.getTitle() != null) {
			getActivity().setTitle(onlineService.getTitle());
		}

		// With the LGCLOUD_SERVICE provider and no service list yet, only the standalone
		// OnlineActivity asks for a login; inside HomeActivity nothing happens.
		if (OnlineServiceFactory.getServiceType() == OnlineServiceFactory.ServiceType.LGCLOUD_SERVICE
				&& OnlineServiceFactory.getService().getServices() == null
				&& getActivity() instanceof OnlineActivity) {
			requestLogin();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerContext call in onCreate; when the count reaches zero the factory
		// drops its context.
		OnlineServiceFactory.unregisterContext();
	}

	@Override
	public void onClick(View v) {
		// Each handled branch ends by resetting the action timer; views not matched here fall
		// through to the local handler.
		if (v == refreshView) {
			openCurrentItem();
			actionListener.resetActionTime();
		} else if (v == uploadHereView) {
			Intent pickIntent = new Intent(getActivity(), FileChooserActivity.class);
			pickIntent.putExtra("initFileType", 0);
			// Request 124 comes back in onActivityResult with a "filePaths" extra.
			startActivityForResult(pickIntent, 124);
			actionListener.resetActionTime();
		} else if (v == downloadView) {
			// Any stored value other than "ask" or "specified" is treated as "specified"; for
			// example "other" becomes "specified".
			String choice = ManagerPrefs.getInstance(getActivity()).prefs.getString("download_dir_option", "specified");
			if (!choice.equals("specified") && !choice.equals("ask")) {
				choice = "specified";
			}
			
			if (choice.equals("ask")) {
				Intent intent = new Intent(getActivity(), SaveToSdcardActivity.class);
				intent.putExtra("title", R.string.download);
				// Request 117 comes back with the chosen folder in "selected_dir".
				startActivityForResult(intent, 117);
			} else if (choice.equals("specified")) {
				String storedPath = ManagerPrefs.getInstance(getActivity()).prefs.getString("download_dir", FileUtils.getDefaultDocumentsPath());
				getActivity();
				getSelectedFiles();
				new File(storedPath);
			}
			actionListener.resetActionTime();
		} else if (v == chooseOnlineView) {
			Intent intent = new Intent(getActivity(), SelectOnlineActivity.class);
			intent.putExtra("mode", 3);
			// The picker's result, request 112, is applied through applyOnlineTag.
			startActivityForResult(intent, 112);
			actionListener.resetActionTime();
		} else if (v == linkShareView) {
			// A FileException from sharing is only logged, and the timer is still reset.
			ArrayList fileArray = new ArrayList();
			FileEntry[] selectedFiles = getSelectedFiles();
			for (FileEntry f : selectedFiles) {
				fileArray.add(f);
			}
			try {
				getFileHandler().shareFiles(fileArray);
			} catch (FileException e) {
				e.printStackTrace();
			}
			actionListener.resetActionTime();
		} else if (v == copyToClipboardView) {
			if (getSelectedFiles().length == 1) {
				getSelectedFiles();
			}
			actionListener.resetActionTime();
		} else {
			super.onClick(v);
		}
	}

	private FileEntry[] getSelectedFiles() {
		// Maps each selected adapter position, stored as an Integer in a raw list, to its
		// FileEntry in selection order; an empty selection gives an empty array, not null.
		ArrayList positions = adapter.selectedPositions;
		FileEntry[] selectedFiles = new FileEntry[positions.size()];
		for (int i = 0; i < positions.size(); i++) {
			FileItem fileItem = adapter.getItem((Integer) positions.get(i));
			selectedFiles[i] = fileItem.file;
		}
		return selectedFiles;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results can arrive after the fragment has been detached; returning early avoids touching
		// a null activity.
		if (getActivity() == null || !isAdded()) {
			return;
		}
		// Result code 126 from any request shows the offline screen first, then the
		// request-specific handling still runs.
		if (resultCode == 126) {
			showOfflineFallback();
		}

		switch (requestCode) {
		case 112:
			if (resultCode == Activity.RESULT_OK) {
				applyOnlineTag(data.getStringExtra("onlineTag"),
						data.getBooleanExtra("onlineSyncInBackground", false));
			}
			break;
		case 117:
			if (resultCode == Activity.RESULT_OK) {
				getSelectedFiles();
				String dir = data.getStringExtra("selected_dir");
				getActivity();
				new File(dir);
			}
			break;
		case 124:
			if (resultCode == Activity.RESULT_OK) {
				final String[] filePaths = data.getStringArrayExtra("filePaths");
				// A result without the "filePaths" extra ends handling.
				if (filePaths == null)
					break;
				final FileEntry parentDir = getCurrentDir();
				getActivity();
				parentDir.getPath();
				new Object() {
				};
			}
			break;
		}
	}

	@Override
	public final FileEntry resolveInitDir() {
		// Starts from the base class's parent directory, because saveInitDirPath keeps nothing to
		// restore.
		return super.getParentDir();
	}

	@Override
	public final void saveInitDirPath() {
		// no needs to save
	}

	@Override
	public final ArrayList listExistingNames() {
		// Returns the lowercased names of all listed items for case-insensitive name checks, or
		// null when the list is empty or the current entry is not a directory. Locale.US keeps the
		// lowercasing stable; in a Turkish locale "I" would otherwise become a dotless i.
		if (adapter != null && adapter.getCount() > 0) {
			FileEntry dir = getCurrentDir();
			if (dir.isDirectory()) {
				ArrayList existings = new ArrayList();
				for (int i = 0; i < adapter.getCount(); i++) {
					FileItem fileItem = adapter.getItem(i);
					existings.add(fileItem.name.toLowerCase(Locale.US));
				}
				return existings;
			}
		}
		return null;
	}

	@Override
	public final void updatePathLabel() {
		String prefix = onlineService.getDisplayName();
		if (directoryPathView != null) {
			// Joins the display name and path with exactly one slash: with name "Drive", path
			// "/Docs" and path "Docs" both give "Drive/Docs".
			if (getCurrentDir().getPath().startsWith("/")) {
				directoryPathView.setText(prefix + getCurrentDir().getPath());
			} else {
				directoryPathView.setText(prefix + "/" + getCurrentDir().getPath());
			}
		}
	}

	@Override
	public void updateMenuVisibility() {
		super.updateMenuVisibility();
		// With a selection, share and download start from the service's capabilities and the loop
		// below can only turn them off; with no selection only upload-here is offered.
		ArrayList positions = adapter.selectedPositions;
		int sel = positions.size();
		boolean canDownload = true;
		boolean canShare = true;
		if (positions.size() > 0) {
			if (onlineService.canShare()) {
				shareView.setVisibility(View.VISIBLE);
			} else {
				shareView.setVisibility(View.GONE);
			}

			if (onlineService.canDownload()) {
				downloadView.setVisibility(View.VISIBLE);
			} else {
				downloadView.setVisibility(View.GONE);
			}
			
			linkShareView.setVisibility(View.VISIBLE);
			copyToClipboardView.setVisibility(View.GONE);
			deleteView.setVisibility(View.VISIBLE);
			moveView.setVisibility(View.VISIBLE);
			copyView.setVisibility(View.VISIBLE);
			// Keeps whatever rename visibility super.updateMenuVisibility already chose.
			if (renameView.getVisibility() == View.VISIBLE) {
				renameView.setVisibility(View.VISIBLE);
			} else {
				renameView.setVisibility(View.GONE);
			}

			for (int i = 0; i < sel; i++) {
				int pos = (Integer) positions.get(i);
				adapter.getItem(pos);

				// A single failing check clears the flag for the whole selection.
				if (!onlineService.isDownloadable()) {
					canDownload = false;
				}

				if (!onlineService.canShare() || !onlineService.isShareable()) {
					canShare = false;
				}
			}
			if (canDownload) {
				downloadView.setVisibility(View.VISIBLE);
			} else {
				downloadView.setVisibility(View.GONE);
			}

			if (canShare) {
				shareView.setVisibility(View.VISIBLE);
			} else {
				shareView.setVisibility(View.GONE);
			}
		} else {
			shareView.setVisibility(View.GONE);
			uploadHereView.setVisibility(View.VISIBLE);
			downloadView.setVisibility(View.GONE);
			linkShareView.setVisibility(View.GONE);
			copyToClipboardView.setVisibility(View.GONE);
		}
		// A read-only folder hides upload-here even when nothing is selected.
		if (adapter.readOnly) {
			uploadHereView.setVisibility(View.GONE);
		}
		// Send and upload are always hidden here; the service chooser shows only for
		// LGCLOUD_SERVICE.
		sendView.setVisibility(View.GONE);
		uploadView.setVisibility(View.GONE);
		switch (OnlineServiceFactory.getServiceType()) {
		case LGCLOUD_SERVICE:
			chooseOnlineView.setVisibility(View.VISIBLE);
			break;
		default:
			chooseOnlineView.setVisibility(View.GONE);
		}
	}

	public final void openCurrentItem() {
		FileEntry f = getCurrentDir();

		// Navigates first and then removes the path from history, so the refresh does not leave
		// this folder in history.
		navigateTo(f);
		fileController.history.removePath(f.getPath());
	}

	@Override
	public final Intent createChooseDirectoryIntent(int mode) {
		Intent intent = super.createChooseDirectoryIntent(mode);
		// Adds the tag so the directory chooser browses the same service.
		intent.putExtra("onlineTag", onlineService.getOnlineTag());
		return intent;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Find is hidden, and the online menu is added only when the service supports it.
		MenuItem findMenuItem = menu.findItem(R.id.menu_find);
		if (findMenuItem != null) {
			findMenuItem.setVisible(false);
		}

		if (onlineService.supportsMenu()) {
			inflater.inflate(R.menu.menu_online, menu);
		}
	}

	private boolean menuHandled;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result comes from MenuHelper alone; it is also kept in menuHandled.
		menuHandled = MenuHelper.handleMenuItem(getActivity(), item);
		item.getItemId();
		return menuHandled;
	}

	@Override
	public final void onResult(boolean result) {
		if (isAdded()) {
			Activity activity = getActivity();
			if (activity != null) {
				// A standalone OnlineActivity is finished; any other host is cast to HomeActivity,
				// which closes its online pane.
				if (activity instanceof OnlineActivity) {
					activity.finish();
				} else {
					((HomeActivity) activity).closeOnline();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public final void onLoadStarted() {
		super.onLoadStarted();
		// Each load drops the current folder from history.
		fileController.history.removePath(fileController.currentDir.getPath());
	}

	@Override
	public final void moveFiles(FileItem[] items, String fromPath, String toPath) {
		super.moveFiles(items, fromPath, toPath);
		// Both the destination and the current folder changed, so both paths leave history.
		fileController.history.removePaths(new String[] {toPath, fileController.currentDir.getPath()});
	}

	@Override
	public final void copyFiles(FileItem[] items, String fromPath, String toPath) {
		super.copyFiles(items, fromPath, toPath);
		fileController.history.removePaths(new String[] {toPath, fileController.currentDir.getPath()});
	}

	@Override
	public final FileTaskListener getResultCallback() {
		// After a file task finishes, the current folder is opened again to show its outcome.
		return new FileTaskListener(this) {

			@Override
			public final void onFinished() {
				super.onFinished();
				navigateTo(getCurrentDir());
			}
		};
	}
	
	/**
	 * Written only through setRefreshing.
	 */
	boolean refreshPending = false;

	final void setRefreshing(boolean refreshing) {
		refreshPending = refreshing;
	}

	/** Asks the service's account screen for a login. */
	private void requestLogin() {
		// Uses request 112, the same code as the service picker, so an OK result goes through
		// applyOnlineTag; a null intent means no login screen is opened.
		Intent intent = OnlineServiceFactory.getService().getAccountIntent();
		if (intent != null) {
			startActivityForResult(intent, 112);
		}
	}
	
	public final void connectService() {
		if (onlineService.isOffline()) {
			showOfflineFallback();
		} else if (onlineService.getProvider() != null) {
			new Object() {
			};
		}
	}
	

	private boolean switchService(String serviceTag, boolean background) {
		FileOperations fileHandler = getFileHandler();

		// Replaces the service when none is set, there is no file handler, or the tag differs. The
		// new service is the provider's current one, not one looked up by serviceTag, so if the
		// tags differ the arguments are rewritten: asked for "a" with current "b", the arguments
		// then hold "b".
		if (onlineService == null || fileHandler == null || !onlineService.getOnlineTag().equals(serviceTag)) {
			onlineService = OnlineServiceFactory.getService().getCurrentService();
			String realTag = onlineService.getOnlineTag();
			if (!realTag.equals(serviceTag)) {
				getArguments().putString("onlineTag", realTag);
			}
			return true;
		}
		return false;
	}

	private void applyOnlineTag(String serviceTag, boolean background) {
		boolean changed = switchService(serviceTag, background);
		// Stores serviceTag exactly as passed in.
		ManagerPrefs.getInstance(getActivity()).prefs.edit().putString("last_accessed_cloud_tag", serviceTag).commit();

		if (onlineService.getTitle() != null) {
			ActionBar actionBar = getActivity().getActionBar();
			if (actionBar != null) {
				// The mask limits the change to the show-home bit and leaves other display options
				// as they were.
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
				actionBar.setIcon(onlineService.getIcon());
				actionBar.setTitle(onlineService.getDisplayName());
			}
		}

		if (onlineService.showsPath()) {
			directoryPathView.setVisibility(View.VISIBLE);
			updatePathLabel();
		} else {
			directoryPathView.setVisibility(View.GONE);
		}
		// Old selected positions point into the previous listing, so they are cleared before the
		// new root is opened.
		if (changed) {
			adapter.selectedPositions.clear();
			root = onlineService.getRoot();
			adapter.root = root;
			navigateTo(root);
		}
	}

	final void showOfflineFallback() {
		Activity activity = getActivity();

		// Without the home_content view, the whole content area is replaced by an OfflineFragment;
		// inside the home layout, online is restarted through ActivityHelper with the same tag.
		if (activity.findViewById(R.id.home_content) == null) {
			FragmentManager fm = getFragmentManager();

			Fragment fragment = new OfflineFragment();

			Bundle args = new Bundle();
			fragment.setArguments(args);

			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(android.R.id.content, fragment, "OfflineFragment");

			ft.commit();
		} else {
			ActivityHelper ah = ActivityHelper.get();
			ah.startOnline(activity, onlineService.getOnlineTag(), true);
		}
	}
}
