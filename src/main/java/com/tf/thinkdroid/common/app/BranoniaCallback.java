/*
 * Bridges BranoniaConnect results into the launcher activity by reading and writing its
 * package-private fields. A null session id opens the sign-in screen with request code 8081, and
 * the activity's onActivityResult handles that code. Otherwise product authorisation is requested,
 * and its result is stored on the activity before startLaunch runs.
 */
package com.tf.thinkdroid.common.app;

import android.util.Log;

import com.branonia.clientlib.Callback;
import com.branonia.clientlib.BranoniaConnect;
import com.tf.base.DebugLog;

public class BranoniaCallback implements Callback {
	final TFLauncherActivity activity;
	public BranoniaCallback(TFLauncherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSessionID(String sessionId) {
		activity.authProgressDialog.dismiss();
		
		if(sessionId == null) {
			activity.startActivityForResult(BranoniaConnect.createSignInIntent(), 8081);
		} else {
			activity.branoniaConnect.requestProductAuth();
		}
	}

	@Override
	public void onProductAuth(int remainingDevices, int remainDays, int permissionCode) {
		// Nagging appears only when 1 to 3 days remain; 0 or negative values skip it but still
		// store the values and launch.
		if (remainDays > 0 && remainDays <= 3) {
			activity.branoniaConnect.showNaggingByDays(remainDays);
		}
		activity.remainDays = remainDays;
		activity.remainingDevices = remainingDevices;
		activity.permissionCode = permissionCode;
		
		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "[TFLauncherActivity] mRemainDays : " + activity.remainDays);
			Log.d("Thinkdroid", "[TFLauncherActivity] mRemainingDevices : " + activity.remainingDevices);
			Log.d("Thinkdroid", "[TFLauncherActivity] mPermissionCode : " + activity.permissionCode);
		}
		
		activity.startLaunch();
	}
	
}
