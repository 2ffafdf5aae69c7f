/*
 * Shows recently used files as pages of thumbnail grids in a RecentPreviewViewPager with an
 * IconPageIndicator, and loads the list with RecentFilesLoader on a thread pool. Two
 * RecentFilesObserver instances trigger reloads. loadRecentFiles runs at once when forced or
 * resumed; otherwise it sets pendingReload, which onResume honors after 500 ms. Each finished load
 * builds a new RecentPreviewAdapter with the static grid sizes and slide animations. A thumbnail
 * broadcast receiver refreshes the adapter when visible thumbnails are stale or newly on disk, and
 * defers this through reloadNeeded while the fragment isn't resumed.
 */
package com.tf.thinkdroid.manager.content;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.tf.thinkdroid.bridge.app.ReceiverHelper;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.manager.ThumbnailCache;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.common.activity.SaveToSdcardActivity;
import com.tf.thinkdroid.manager.local.LocalFileManager;
import com.tf.thinkdroid.manager.observer.RecentFilesObserver;
import com.tf.thinkdroid.manager.online.OnlineServiceFactory;
import com.tf.thinkdroid.manager.viewer.R;
import com.tf.thinkdroid.manager.widget.IconPageIndicator;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class RecentPreviewFragment extends Fragment implements ViewPager.OnPageChangeListener, FileListLoadListener {
	/**
	 * Grid sizes are read from integer resources in onCreate and copied into
	 * RecentPreviewAdapter's static fields on every load; being static, every instance shares
	 * them.
	 */
	public static int rowCount;
	public static int colCount;
	public static int maxCount;

	public RecentPreviewAdapter adapter;
	private IconPageIndicator pageIndicator;
	private RecentPreviewViewPager pager;
	/**
	 * Elapsed-realtime timestamp; the favorites observer skips its reload while less than 500 ms
	 * have passed since this value.
	 */
	long lastScrollTime;

	private View emptyView;
	/**
	 * Cleared by the first onFilesLoaded; only while it is true does onLoadStarted switch the
	 * empty view to its image.
	 */
	private boolean firstLoad = true;

	FileOperations fileSystem;

	private RecentFilesLoader loadTask;
	private RecentFilesObserver localObserver;
	private RecentFilesObserver onlineObserver;
	/**
	 * Set when a reload is requested while the fragment isn't resumed; onResume consumes it with a
	 * delayed forced load.
	 */
	private boolean pendingReload;
	/**
	 * Set when thumbnails changed while the fragment wasn't resumed, so onResume only calls
	 * notifyDataSetChanged instead of reloading.
	 */
	boolean reloadNeeded;

	private Animation slideInRightAnim;
	private Animation slideOutLeftAnim;
	private Animation slideInLeftAnim;
	private Animation slideOutRightAnim;
	
	private String currentPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps fileSystem, the animations and the adapter across
		// configuration changes, while onCreateView rebuilds the views.
		setRetainInstance(true);

		Activity context = getActivity();
		fileSystem = new LocalFileManager(context);

		rowCount = getResources().getInteger(R.integer.recent_preview_row_count);
		colCount = getResources().getInteger(R.integer.recent_preview_col_count);
		maxCount = getResources().getInteger(R.integer.recent_preview_max_count);
		
		// These animations are loaded once and assigned to each new adapter in onFilesLoaded.
		slideInLeftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
		slideOutRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		slideOutLeftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
		slideInRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recent_preview, null);
		emptyView = view.findViewById(R.id.recent_preview_empty);
		
		pager = (RecentPreviewViewPager)view.findViewById(R.id.recent_preview_pager);
		
		pageIndicator = (IconPageIndicator)view.findViewById(R.id.recent_preview_pager_indicator);
		pageIndicator.setOnPageChangeListener(this);
		pageIndicator.setFocusable(false);
		
		// Recent-file changes reload only while the fragment is added, and loadRecentFiles still
		// defers the load if the fragment isn't resumed.
		localObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_RECENT, new Runnable() {
			@Override public void run() {
				if (isAdded()) {
					loadRecentFiles(false);
				}
			}
		});
		localObserver.register(getActivity());
		
		onlineObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_FAVORITE, new Runnable() {
			@Override public void run() {
				// For example, at 1,200 ms elapsed with lastScrollTime 900, the difference of 300
				// suppresses the reload.
				if ((SystemClock.elapsedRealtime() - lastScrollTime) > 500) {
					loadRecentFiles(false);
				}
			}
		});
		onlineObserver.register(getActivity());

		// display an empty view with progress bar
		if (isAdded()) {
			// The empty view starts with its progress bar visible and its image hidden until a
			// load result or showEmptyMessage changes it.
			emptyView.setVisibility(View.VISIBLE);
			View prog = emptyView.findViewById(R.id.recent_empty_progress);
			prog.setVisibility(View.VISIBLE);
			View image = emptyView.findViewById(R.id.recent_empty_image);
			image.setVisibility(View.GONE);
		}
		
		// Registered with the view hierarchy and unregistered in onDestroyView.
		ReceiverHelper.registerThumbnailReceiver(getActivity(), mediaReceiver);
		
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load is forced because the fragment isn't resumed yet, so a normal request
		// would only set pendingReload.
		loadRecentFiles(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A reload requested while paused runs 500 ms after resuming and is forced so it can't be
		// deferred again; reloadNeeded is cleared because the load replaces the adapter.
		if (pendingReload) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					loadRecentFiles(true);
				}
			}, 500);
			pendingReload = false;
			reloadNeeded = false;
		}

		// The adapter is non-null here because the receiver sets reloadNeeded only after it has
		// checked that the adapter exists.
		if (reloadNeeded) {
			adapter.notifyDataSetChanged();
			reloadNeeded = false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and result code 126 end handling before the request code is examined.
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		if (resultCode == 126)
			return;

		switch (requestCode) {
		// Request 113 forwards the returned onlineTag to SaveToSdcardActivity and waits for its
		// result under request 116.
		case 113:
			String onlineServiceTag = data.getStringExtra("onlineTag");
			Intent intent = new Intent(getActivity(), SaveToSdcardActivity.class);
			intent.putExtra("onlineTag", onlineServiceTag);

			startActivityForResult(intent, 116);
			break;

		case 116:
			// the selected directory is read but not used further
			data.getStringExtra("selected_dir");
			data.getStringExtra("selected_id");
			data.getStringExtra("onlineTag");

			OnlineServiceFactory.getService();
			getActivity();
			String[] paths = { currentPath };
			new Object() {
			};
			break;

		default:
			break;
		}
	}

	/**
	 * Switches the empty view from progress to its image; the isAdded check keeps views of a
	 * detached fragment untouched.
	 */
	private void showEmptyMessage() {
		if (isAdded()) {
			emptyView.setVisibility(View.VISIBLE);
			View prog = emptyView.findViewById(R.id.recent_empty_progress);
			prog.setVisibility(View.GONE);
			View image = emptyView.findViewById(R.id.recent_empty_image);
			image.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Unregistering needs the activity, so it is skipped when getActivity returns null.
		Activity activity = getActivity();
		if (activity != null) {
			localObserver.unregister(activity);
			onlineObserver.unregister(activity);
			activity.unregisterReceiver(mediaReceiver);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pending thumbnail work is cancelled only when the fragment itself is destroyed, not when
		// its view is torn down.
		ThumbnailCache.cancelPending();
	}

	@Override
	public final void onFilesLoaded(ArrayList<FileItem> fileList) {
		// Results that arrive after the fragment was detached are dropped.
		if (!isAdded() || getActivity() == null)
			return;

		// Each load replaces the adapter, and the grid sizes reach RecentPreviewAdapter's statics
		// before the pager receives it.
		adapter = new RecentPreviewAdapter(getActivity(), fileList, new FragmentItemListener(this));
		RecentPreviewAdapter.rowCount = rowCount;
		RecentPreviewAdapter.columnCount = colCount;
		RecentPreviewAdapter.maxItemCount = maxCount;
		// Normal layouts slide in from the left and out to the right; the rtl pair mirrors this.
		adapter.enterAnimation = slideInLeftAnim;
		adapter.exitAnimation = slideOutRightAnim;
		adapter.rtlEnterAnimation = slideInRightAnim;
		adapter.rtlExitAnimation = slideOutLeftAnim;
		pager.setAdapter(adapter);
		pageIndicator.setViewPager(pager);
		pageIndicator.notifyDataSetChanged();

		// An empty list hides the indicator and shows the empty image; otherwise the empty view is
		// hidden.
		if (fileList.size() == 0) {
			pageIndicator.setVisibility(View.GONE);
			showEmptyMessage();
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		// Right-to-left layouts start on the last page, for example index 2 when there are 3
		// pages.
		if (LayoutDirectionUtil.isRtl(getActivity())) {
			pager.setCurrentItem(adapter.getCount()-1);
		}
		
		firstLoad = false;
	}

	@Override
	public final void onLoadStarted() {
		// Only the first load changes the empty view; later reloads leave the current pages on
		// screen while loading.
		if (firstLoad) {
			showEmptyMessage();
		}
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageSelected(int arg0) {
		// Walks the pager's children as pages of LinearLayout rows of items, and shows each item's
		// titlebar while hiding its menubar; the casts depend on that layout.
		RecentPreviewViewPager pager = this.pager;
		// hide menubar, show titlebar when the page is changed
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			int rows = page.getChildCount();
			for (int j = 0; j < rows; j++) {
				LinearLayout row = (LinearLayout) page.getChildAt(j);
				int cols = row.getChildCount();
				for (int k = 0; k < cols; k++) {
					View item = row.getChildAt(k);
					View menubar = item.findViewById(R.id.recent_preview_item_menubar);
					if (menubar != null)
						menubar.setVisibility(View.GONE);
					View view = item.findViewById(R.id.recent_preview_item_titlebar);
					if (view != null)
						view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * immediately bypasses the resumed check; otherwise a request while not resumed only sets
	 * pendingReload for onResume.
	 */
	void loadRecentFiles(boolean immediately) {
		// reloads are deferred while the fragment isn't resumed
		if (immediately || isResumed()) {
			loadTask = new RecentFilesLoader(getActivity());
			loadTask.setListener(this);
			// Runs on the thread pool so it doesn't wait behind other AsyncTasks on the serial
			// executor.
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			pendingReload = true;
		}
	}

	/**
	 * Runs on thumbnail broadcasts and refreshes the adapter only when a visible item's thumbnail
	 * needs redrawing.
	 */
	private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Activity activity = getActivity();
			if (activity == null || adapter == null)
				return;
			
			// check whether cached thumbnails are stale or have become available
			boolean force = false;
			// First pass: any visible item with a stale disk cache forces a refresh; the loop
			// doesn't stop early, so every item is checked.
			if (isAdded()) {
				if (adapter.items != null && adapter.getVisibleItems() != null) {
					for (FileItem item : (ArrayList<FileItem>) adapter.getVisibleItems()) {
						if (ThumbnailCache.isDiskCacheStale(item)) {
							force = true;
						}
					}
				}
			}

			// Second pass: an item that isn't disk-cached but whose thumbnail file now exists
			// forces a refresh, stopping at the first such item; item.file is cast to File here.
			if (!force && adapter.items != null && adapter.getVisibleItems() != null) {
				for (FileItem item : (ArrayList<FileItem>) adapter.getVisibleItems()) {
					if (!ThumbnailCache.isDiskCached(item)) {
						File thumbnailFile = ThumbnailUtils.getThumbnailFile(context, Uri.fromFile((File) item.file));

						if (thumbnailFile.exists()) {
							force = true;
							break;
						}
					}
				}
			}

			// While the fragment isn't resumed, the refresh is postponed to onResume through
			// reloadNeeded.
			if (force) {
				if (isResumed()) {
					adapter.notifyDataSetChanged();
				} else {
					reloadNeeded = true;
				}
			}
		}
	};
}
