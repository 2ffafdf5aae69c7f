/*
 * Routes navigation for the file manager's list screens (local, recent, favorite, all files,
 * online). Each of these either starts a separate activity or, on tablets, swaps a fragment into
 * the R.id.home_content pane, as launchActivity decides. The shared instance comes from get(),
 * which first tries a subclass loaded by name and otherwise uses this base class; the protected
 * get...ActivityClass hooks let such a subclass redirect which activities open. Most launches go
 * through the two startActivity overloads, which add a slide animation when the window fills the
 * screen. The local, recent, favorite and all-files paths call removeViewPagerItem before
 * replacing the pane.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.tf.thinkdroid.common.activity.AboutActivity;
import com.tf.thinkdroid.manager.activity.ManagerPreferenceActivity;
import com.tf.thinkdroid.manager.content.FavoriteActivity;
import com.tf.thinkdroid.manager.content.FavoriteFragment;
import com.tf.thinkdroid.manager.content.RecentActivity;
import com.tf.thinkdroid.manager.content.RecentFragment;
import com.tf.thinkdroid.manager.local.AllFilesActivity;
import com.tf.thinkdroid.manager.local.AllFilesFragment;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.local.LocalFragment;
import com.tf.thinkdroid.manager.local.SearchActivity;
import com.tf.thinkdroid.manager.online.OfflineFragment;
import com.tf.thinkdroid.manager.online.OnlineActivity;
import com.tf.thinkdroid.manager.online.OnlineFragment;
import com.tf.thinkdroid.manager.online.OnlineServiceFactory;
import com.tf.thinkdroid.manager.online.OnlineServiceProvider;
import com.tf.thinkdroid.manager.online.SelectOnlineActivity;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.view.ViewPagerFragment;
import com.tf.thinkdroid.manager.viewer.R;

public class ActivityHelper {
	/**
	 * Name of the private SharedPreferences file that setInitDirPath writes to; KEY_INIT_DIR_PATH
	 * is the key inside that file.
	 */
	public static final String PREF_MANAGER_ACTIVITY_HELPER = "pref_manager_activity_helper";
	public static final String KEY_INIT_DIR_PATH = "key_init_dir_path";

	/**
	 * Shared instance, filled lazily by get() or replaced by setHelper, which lets a caller
	 * install a subclass directly and skip the reflective lookup in get().
	 */
	private static ActivityHelper mInstance;
	private String initDirPath = null;

	public static final void setHelper(ActivityHelper h) {
		mInstance = h;
	}

	public static ActivityHelper get() {
		if(mInstance == null) {
			try {
				// Loads a subclass by its class name. If the class is absent, cannot be created
				// through a public no-arg constructor, or is not an ActivityHelper
				// (ClassCastException), the catch falls back to this base class. The result is
				// cached, so the lookup repeats only while no instance is stored.
				Class<?> c = Class.forName("com.tf.thinkdroid.manager.EditorActivityHelper");
				mInstance = (ActivityHelper) c.newInstance();
			} catch(Exception e) {
				mInstance = new ActivityHelper();
			}
		}
		return mInstance;
	}

	// The slide animation is used only when the window fills the screen and is not offset.
	public void startActivity(Activity from, Intent inte, int requestCode) {
		boolean changedWindowFlag = ManagerUtils.isWindowSmallerThanScreen(from);
		boolean windowOffset = ManagerUtils.isWindowOffset(from);

		// ActivityOptions.makeCustomAnimation and the options overload of startActivityForResult
		// exist only from API 16, so older devices start without the custom slide, as do windowed
		// or offset layouts.
		if(!changedWindowFlag && !windowOffset && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
			Bundle low = ActivityOptions.makeCustomAnimation(from, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
			from.startActivityForResult(inte, requestCode, low);
		} else {
			from.startActivityForResult(inte, requestCode);
		}
	}

	/**
	 * Fragment variant of the launch above: the window checks and the animation use the host
	 * activity, but the fragment starts the activity, so the result reaches the fragment's
	 * onActivityResult.
	 */
	public void startActivity(Fragment from, Intent inte, int requestCode) {
		boolean changedWindowFlag = ManagerUtils.isWindowSmallerThanScreen(from.getActivity());
		boolean windowOffset = ManagerUtils.isWindowOffset(from.getActivity());

		if(!changedWindowFlag && !windowOffset && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
			Bundle low = ActivityOptions.makeCustomAnimation(from.getActivity(), R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
			from.startActivityForResult(inte, requestCode, low);
		} else {
			from.startActivityForResult(inte, requestCode);
		}
	}

	/**
	 * Returns true when the caller should open a separate activity (phone layouts) and false on
	 * tablets, where the start methods place a fragment in R.id.home_content instead. The flag
	 * comes from the R.bool.isTablet resource, so it follows the resource qualifiers of the
	 * current configuration.
	 */
	public boolean launchActivity(Activity activity) {
		boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
		if(isTablet) {
			return false;
		}
		return true;
	}

	// local 관련
	protected Class getLocalActivityClass() {
		return LocalActivity.class;
	}

	/**
	 * Keeps the path in memory and persists it to the preference file; commit writes synchronously
	 * on the calling thread. With a null context nothing is stored, not even the in-memory field.
	 */
	public void setInitDirPath(Context context, String initDirPath) {
		if(context != null) {
			this.initDirPath = initDirPath;
			SharedPreferences preferences = context.getSharedPreferences(PREF_MANAGER_ACTIVITY_HELPER, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(KEY_INIT_DIR_PATH, initDirPath);
			edit.commit();
		}
	}

	public void startLocal(Activity from) {
		// A null path adds neither an intent extra nor a fragment argument.
		startLocal(from, null);
	}

	public void startLocal(Activity from, String initDirPath) {
		if(launchActivity(from)) {
			Intent in = new Intent(from, getLocalActivityClass());
			if(initDirPath != null) {
				in.putExtra("initDirPath", initDirPath);
			}
			startActivity(from, in, 101);
		} else {
			FragmentManager fm = from.getFragmentManager();
			// If a fragment with this tag already exists, the call does nothing, so a new
			// initDirPath is not applied to a local pane that is already shown.
			LocalFragment f = (LocalFragment) fm.findFragmentByTag("LocalFragment");
			if (f == null) {
				// Runs before replace so that a ViewPagerFragment still in the pane releases its
				// adapter first.
				removeViewPagerItem(from);
				f = new LocalFragment();
				if(initDirPath != null) {
					Bundle bundle = new Bundle();
					bundle.putString("initDirPath", initDirPath);
					f.setArguments(bundle);
				}

				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.home_content, f, "LocalFragment");
				ft.commit();
			}
		}
	}

	// recent 관련
	protected Class getRecentActivityClass() {
		return RecentActivity.class;
	}

	public void startRecent(Activity from) {
		if(launchActivity(from)) {
			Intent in = new Intent(from, getRecentActivityClass());
			// startFavorite uses the same request code 102, so a result handler cannot tell the
			// two screens apart by code alone.
			startActivity(from, in, 102);
		} else {
			FragmentManager fm = from.getFragmentManager();
			RecentFragment f = (RecentFragment) fm.findFragmentByTag("RecentFragment");
			if (f == null) {
				removeViewPagerItem(from);
				f = new RecentFragment();

				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.home_content, f, "RecentFragment");
				ft.commit();
			}
		}
	}

	// favorite 관련
	protected Class getFavoriteActivityClass() {
		return FavoriteActivity.class;
	}

	public void startFavorite(Activity from) {
		if(launchActivity(from)) {
			Intent in = new Intent(from, getFavoriteActivityClass());
			startActivity(from, in, 102);
		} else {
			FragmentManager fm = from.getFragmentManager();
			FavoriteFragment f = (FavoriteFragment) fm.findFragmentByTag("FavoriteFragment");
			if (f == null) {
				removeViewPagerItem(from);
				f = new FavoriteFragment();

				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.home_content, f, "FavoriteFragment");
				ft.commit();
			}
		}
	}

	// all 관련
	protected Class getAllFilesActivityClass() {
		return AllFilesActivity.class;
	}

	public void startAllDocs(Activity from, int viewType) {
		if(launchActivity(from)) {
			Intent inte = new Intent(from, getAllFilesActivityClass());
			// viewType is the filter number, for example 2 when the calc entry of
			// FileFilterInfoFragment is tapped. It reaches the screen as the initFileType extra
			// here or as the initFileType argument below.
			inte.putExtra("initFileType", viewType);

			startActivity(from, inte, 103);
		} else {
			FragmentManager fm = from.getFragmentManager();
			AllFilesFragment f = (AllFilesFragment) fm.findFragmentByTag("AllFilesFragment");
			// An existing AllFilesFragment is kept as it is, so a different viewType passed on a
			// second call is not applied to it.
			if (f == null) {
				removeViewPagerItem(from);
				f = new AllFilesFragment();

				Bundle bundle = new Bundle();
				bundle.putInt("initFileType", viewType);

				f.setArguments(bundle);

				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.home_content, f, "AllFilesFragment");
				ft.commit();
			}
		}
	}

	/**
	 * Static, so it can be called without the helper instance. Only a ViewPagerFragment currently
	 * in R.id.home_content is affected; an empty pane or any other fragment type is left
	 * untouched.
	 */
	public static void removeViewPagerItem(Activity context) {
		FragmentManager supFm = context.getFragmentManager();
		Fragment f = supFm.findFragmentById(R.id.home_content);
		if(f != null) {
			if(f instanceof ViewPagerFragment) {
				((ViewPagerFragment)f).clearAdapter();
			}
		}
	}

	public void startSearchActivity(Activity context, String keyword) {
		Intent inte = new Intent(context, SearchActivity.class);
		inte.putExtra("keyword", keyword);
		startActivity(context, inte, 104);
	}

	public void startPreferenceActivity(Activity context) {
		Intent inte = new Intent(context, ManagerPreferenceActivity.class);
		startActivity(context, inte, 107);
	}

	public void startAboutActivity(Activity context) {
		// These are resource ids passed as ints, so AboutActivity receives the ids rather than the
		// resolved title, theme and icon.
		int appName = R.string.tfmanager;
		int mStyleId = R.style.ManagerTheme;
		int appIcon = R.drawable.ic_app_manager;

		Intent aboutIntent = new Intent(context, AboutActivity.class);
		aboutIntent.putExtra("title", appName);
		aboutIntent.putExtra("theme", mStyleId);
		aboutIntent.putExtra("iconid", appIcon);

		startActivity(context, aboutIntent, 108);
	}

	protected Class getOnlineActivityClass() {
		return OnlineActivity.class;
	}

	public void startOnline(Activity context, String tag, boolean offlineMode) {
		if(launchActivity(context)) {
			Intent inte = new Intent(context, getOnlineActivityClass());
			// On phones the mode travels as an extra, and the activity chooses what to show.
			inte.putExtra("onlineTag", tag);
			inte.putExtra("offlineMode", offlineMode);

			startActivity(context, inte, 112);
		} else {
			// On tablets the mode picks the fragment class, and the tag is appended to the
			// fragment tag: tag "x" gives "OfflineFragment-x" or "OnlineFragment-x". Each service
			// and mode therefore has its own tag, and the pane is replaced only when no fragment
			// with that tag exists.
			if(offlineMode) {
				String fragmentTag = "OfflineFragment-" + tag;
				FragmentManager fm = context.getFragmentManager();
				OfflineFragment f = (OfflineFragment) fm.findFragmentByTag(fragmentTag);
				if (f == null) {
					f = new OfflineFragment();

					Bundle bundle = new Bundle();
					bundle.putString("onlineTag", tag);
					f.setArguments(bundle);

					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.home_content, f, fragmentTag);
					ft.commit();
				}
			} else {
				String fragmentTag = "OnlineFragment-" + tag;
				FragmentManager fm = context.getFragmentManager();
				OnlineFragment f = (OnlineFragment) fm.findFragmentByTag(fragmentTag);
				if (f == null) {
					f = new OnlineFragment();

					Bundle bundle = new Bundle();
					bundle.putString("onlineTag", tag);
					f.setArguments(bundle);

					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.home_content, f, fragmentTag);
					ft.commit();
				}
			}
		}
	}

	public void startUploaderActivity(Fragment from, String[] filePaths) {
		OnlineServiceProvider service = OnlineServiceFactory.getService();
		from.getActivity();
		// The service may supply its own account intent. Only when it returns null does the code
		// build the SelectOnlineActivity fallback, and only that fallback carries the file paths
		// and mode 2.
		Intent uploaderIntent = service.getAccountIntent();
		if (uploaderIntent == null) {
			uploaderIntent = new Intent(from.getActivity(), SelectOnlineActivity.class);
			uploaderIntent.putExtra("filePaths", filePaths);
			uploaderIntent.putExtra("mode", 2);
		}
		// Started directly from the fragment rather than through startActivity, so no slide
		// animation is applied, and the result with code 113 returns to the fragment.
		from.startActivityForResult(uploaderIntent, 113);
	}
}
