/*
 * Shared options-menu handling for activities. setupMenu adjusts the menu before it shows.
 * handleMenuItem runs the action for the selected item and returns true when it consumed the
 * selection, or false so the caller can pass it on.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.tf.thinkdroid.manager.dialog.SearchDialogFragment;
import com.tf.thinkdroid.manager.dialog.SearchDismissListener;
import com.tf.thinkdroid.manager.local.SearchActivity;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.Locale;

public final class MenuHelper {

	public static void setupMenu(Context context, Menu m) {
		// Help is dropped from every menu set up here, so the menu_help branch below is reached
		// only from menus not prepared by this method.
		m.removeItem(R.id.menu_help);
		MenuItem aboutItem = m.findItem(R.id.menu_about);
		if (aboutItem != null) {
			aboutItem.setTitle(context.getResources()
					.getString(R.string.about));
		}
	}

	public static final boolean handleMenuItem(final Activity activity,
			final MenuItem item) {

		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			activity.finish();
			return true;
		}
		if (itemId == R.id.menu_preference) {
			ActivityHelper.get().startPreferenceActivity(activity);
			return true;
		}
		else if (itemId == R.id.menu_about) {
			ActivityHelper.get().startAboutActivity(activity);
			return true;
		}
		else if (itemId == R.id.menu_find) {
			// A rapid repeat tap is swallowed but still reported as handled.
			if (ManagerUtils.shouldPreventMultiTap()) {
				return true;
			}
			// Show the search dialog from a posted message
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					SearchDialogFragment.showSearchDialogFragment(activity,
							new SearchDismissListener() {
								@Override
								public void onSearchDismissed(String keyword) {
									// A null keyword means the dialog closed without a search, so
									// nothing starts; otherwise SearchActivity gets it as the
									// "keyword" extra with request code 104.
									if (keyword != null) {
										Intent intent = null;
										intent = new Intent(
												activity, SearchActivity.class);
										intent.putExtra("keyword", keyword);
										ActivityHelper.get().startActivity(
												activity, intent, 104);
									}
								}
							});
				}
			});
			return true;
		}
		else if (itemId == R.id.menu_help) {
			final Locale locale = Locale.getDefault();
			String language = locale.getLanguage();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Korean locales get the Korean help page; every other language uses the default URL.
			if (language.equals("ko")) {
				intent.setData(Uri.parse(activity
						.getString(R.string.url_help_ko)));

			} else {
				intent.setData(Uri.parse(activity.getString(R.string.url_help)));
			}
			activity.startActivity(intent);
			return true;
		}
		return false;
	}
}
