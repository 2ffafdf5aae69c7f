/*
 * Describes one storage service to the file manager through getters only. Every name and tag is
 * the constant "offline", and titles and icons are null except for a platform alert icon. Every
 * capability test answers false, while isOffline and isOfflineMode answer true. getRoot gives a
 * LocalRoot over no volumes, so browsing it lists nothing. Callers that branch on these answers
 * always take their offline path.
 */
package com.tf.thinkdroid.manager.online;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalRoot;
import com.tf.thinkdroid.manager.file.StorageVolume;

/**
 * Plain stand-in for an online storage service: the servers behind these services can't be had,
 * so this one is always offline, lists nothing and offers no sharing, download or upload.
 */
public class OnlineService {

	public static final String TAG = "offline";

	public String getTag() {
		return TAG;
	}

	public String getOnlineTag() {
		return TAG;
	}

	public String getName() {
		return TAG;
	}

	public String getDisplayName() {
		return TAG;
	}

	public String getTitle() {
		return null;
	}

	/**
	 * Zero means there is no string resource.
	 */
	public int getTitleRes() {
		return 0;
	}

	public Drawable getIcon() {
		return null;
	}

	public int getIconResId() {
		return android.R.drawable.ic_dialog_alert;
	}

	/** An empty top folder: the service lists nothing. */
	public FileEntry getRoot() {
		// Each call builds a new, empty root.
		return new LocalRoot(new StorageVolume[0]);
	}

	public Object getProvider() {
		return null;
	}

	public Intent getConnectIntent() {
		return null;
	}

	public boolean isOffline() {
		return true;
	}

	public boolean isOfflineMode() {
		return true;
	}

	public boolean isOfflineAvailable() {
		return false;
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isAttachable() {
		return false;
	}

	public boolean canShare() {
		return false;
	}

	public boolean isShareable() {
		return false;
	}

	public boolean canDownload() {
		return false;
	}

	public boolean isDownloadable() {
		return false;
	}

	public boolean supportsMenu() {
		return false;
	}

	public boolean showsPath() {
		return false;
	}

	@Override
	public String toString() {
		// Returns the same "offline" text as getName, for lists that show the object directly.
		return getName();
	}
}
