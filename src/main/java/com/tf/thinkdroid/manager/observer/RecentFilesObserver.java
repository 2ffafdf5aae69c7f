/*
 * Observes the provider's recent-files or favourite-files URI and runs the given action on each
 * change. Its Handler is bound to the main looper, so the action always runs on the main thread.
 * The owner must pair register and unregister calls, and each takes a Context.
 */
package com.tf.thinkdroid.manager.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;

/**
 * Runs an action on the main thread whenever the recent or the favourite files change.
 */
public final class RecentFilesObserver extends ContentObserver {
	public static final int MODE_RECENT = 0;
	public static final int MODE_FAVORITE = 1;

	private final Uri uri;
	private final Runnable action;

	public RecentFilesObserver(Context context, int mode, Runnable action) {
		super(new Handler(Looper.getMainLooper()));
		// Any mode other than MODE_FAVORITE watches the recent list.
		this.uri = mode == MODE_FAVORITE ? RecentFilesProvider.getFavoriteContentUri(context)
				: RecentFilesProvider.getRecentContentUri(context);
		this.action = action;
	}

	public void register(Context context) {
		// Passing true also reports changes to URIs below this one, such as a single entry.
		context.getContentResolver().registerContentObserver(uri, true, this);
	}

	public void unregister(Context context) {
		context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {
		action.run();
	}
}
