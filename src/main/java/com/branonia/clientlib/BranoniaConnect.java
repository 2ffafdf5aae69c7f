/*
 * Connects a client app to a Drive app's messenger service and builds the Intents that the client
 * sends to that app. connect creates an instance and binds by the static package id;
 * onServiceConnected installs a sign-out receiver and asks for the session id. handleIncomingMsg
 * passes the service's replies to the Callback. The Intent builders and broadcasts all read the
 * same static package id, so setPackageId must be called before any of them.
 */
package com.branonia.clientlib;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 네피스24 Drive App과 연결해 줄때 사용하는 클래스.
 * 이 클래스안에 포함되어 있는 함수들을 통하여 Drive App에서 현재 사용자가 로그인 했는지를 확인할 수 있으며 설치된 Drive App이 없다면 안드로이드 마켓을 통하여 설치를 유도할 수 있다.
 */
public class BranoniaConnect {
	public static final String KEY_PRODUCT_CODE = "productCode";
	public static final String KEY_PACKAGE_CODE = "packageCode";
	public static final String KEY_PACKAGE_VERSION = "packageVersion";
	public static final String KEY_RETURN_VALUE = "return";

	public static final int MSG_WHAT_GET_SESSION_ID = 2;
	public static final int MSG_WHAT_AUTH_PRODUCT = 3;
	public static final int MSG_WHAT_SHOW_NAGGING = 4;

	public static final String PACKAGE_LORDEDOR_OFFICE_WIN = "1";
	public static final String PACKAGE_LORDEDOR_OFFICE_ANDROID_TABLET = "1";
	public static final String PACKAGE_LORDEDOR_WORD_MAC = "2";
	public static final String PACKAGE_LORDEDOR_WORD_ANDROID_PHONE = "2";
	public static final String PACKAGE_EZPHOTO = "3";
	public static final String PACKAGE_LORDEDOR_OFFICE_ANDROID_PHONE = "3";
	public static final String PACKAGE_LORDEDOR_OFFICE_IOS = "4";

	public static final String PRODUCT_DESKTOP = "01";
	public static final String PRODUCT_MOBILE = "02";

	private static final String TAG = "BranoniaConnect";

	/**
	 * Created in bind and kept so that disconnect can unbind the same connection.
	 */
	private ServiceConnection serviceConnection;
	/**
	 * Outgoing Messenger to the service; it is set on connect and nulled on disconnect, and every
	 * send first checks bound.
	 */
	Messenger service;
	/**
	 * Reply channel: requests put it in replyTo so the service's answers reach handleIncomingMsg.
	 */
	Messenger inMessenger;
	Callback callback;
	Context cxt;
	BroadcastReceiver signoutReceiver;
	/**
	 * Becomes true only in onServiceConnected, not when bindService returns, so requests made
	 * right after connect are only logged as not bound.
	 */
	boolean bound = false;

	public static final String PKG_ID_BRANONIA_DRIVE = "com.branonia.drive";
	/**
	 * Static, so every instance and every Intent builder shares one target package.
	 */
	private static String packageId = null;

	private String packageType;
	private String packageVersion;
	private String productCode;

	public static boolean DEBUG = false;

	/**
	 * Intent File Picker에서 저장소 선택화면을 출력할지 결정하는 Extra.
	 */
	public static final String EXTRA_SHOW_CLOUDS = "com.branonia.intent.extra.SHOW_CLOUDS";

	/**
	 * Intent File Picker에서 로컬 저장소 선택화면을 출력할지 결정하는 Extra.
	 */
	public static final String EXTRA_SHOW_LOCALS = "com.branonia.intent.extra.SHOW_LOCALS";

	/**
	 * Intent File Picker에서 포함할 확장자 목록을 지정하는데 사용되는 Extra.
	 */
	public static final String EXTRA_INCLUDE_EXT_LIST = "com.branonia.intent.extra.INCLUDE_EXT_LIST";

	/**
	 * Notify SAVE_COMPLETED에서 SAVE를 취소할 지 결정하는데 사용되는 Extra.
	 */
	public static final String EXTRA_UNDO = "com.branonia.intent.extra.UNDO";

	/**
	 * Intent Save As에서 확장자 목록을 지정하는데 사용되는 Extra.
	 */
	public static final String EXTRA_EXTENSIONS = "com.branonia24.intent.extra.EXTENSIONS";

	/**
	 * Intent Save As에서 기본적으로 선택된 확장자의 index를 지정하는데 사용되는 Extra.
	 */
	public static final String EXTRA_SAVEAS_SELECTED_EXT_INDEX = "com.branonia24.intent.extra.SELECTED_EXT_IDX";

	/**
	 * Intent Save As, Intent File Picker에서 초기 경로를 지정하는데 사용되는 Extra.
	 */
	public static final String EXTRA_INIT_DIR = "init_dir";

	/**
	 * Drive App 로그인 Intent의 Action.
	 */
	public static final String ACTION_SIGN_IN = "com.branonia24.intent.action.SIGN_IN";

	/**
	 * Fields are assigned before the callback check, but a null callback still throws, so connect
	 * never returns an instance without a callback.
	 */
	private BranoniaConnect(final Context cxt, final String productCode, final String packageCode, final String packageVersion, final Callback callback) {
		this.cxt = cxt;
		this.productCode = productCode;
		this.packageType = packageCode;
		this.packageVersion = packageVersion;
		if (callback == null)
			throw new IllegalArgumentException("Callback can not be null");

		this.callback = callback;
	}

	public static String getPackageId() {
		return packageId;
	}

	public static void setPackageId(final String packageId) {
		BranoniaConnect.packageId = packageId;
		if (DEBUG)
			Log.d(TAG, "setPackageId(" + packageId + ")");
	}

	/**
	 * Binds to a fixed service class inside the given package; the result arrives asynchronously
	 * through the ServiceConnection below.
	 */
	private boolean bind(final String packageName) {
		serviceConnection = new ServiceConnection() {
			@Override
			public final void onServiceConnected(final ComponentName arg0, final IBinder arg1) {
				if (DEBUG)
					Log.d(TAG, "service connected : " + arg0);
				bound = true;

				service = new Messenger(arg1);
				// The no-argument Handler uses the Looper of the thread running
				// onServiceConnected, so replies are handled on that thread.
				inMessenger = new Messenger(new Handler() {
					@Override
					public final void handleMessage(final Message msg) {
						handleIncomingMsg(msg);
					}
				});
				// The receiver is registered before the session request, so a sign-out that
				// arrives meanwhile still reaches the callback.
				installSignoutReceiver();
				requestSessionID();
			}

			@Override
			public final void onServiceDisconnected(final ComponentName arg0) {
				if (DEBUG)
					Log.d(TAG, "service disconnected : " + arg0);
				bound = false;

				service = null;
				inMessenger = null;
				// Pairs with the registration in onServiceConnected; bound is already false, so a
				// later disconnect call does not unregister twice.
				cxt.unregisterReceiver(signoutReceiver);

				// A null session id tells the client that the session is gone, the same signal the
				// sign-out receiver sends.
				callback.onSessionID(null);
			}
		};

		Intent i = new Intent();
		i.setClassName(packageName, "com.tf.thinkdroid.drive.service.BranoniaService");
		if (DEBUG)
			Log.d(TAG, "Trying to bind with " + i);

		// True means only that binding was started, not that the service is connected.
		return cxt.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * disconnect the service
	 */
	public void disconnect() {
		// The bound guard keeps unbind and unregister from running when there is no live
		// connection or after an earlier disconnect.
		if (bound) {
			cxt.unbindService(serviceConnection);
			cxt.unregisterReceiver(signoutReceiver);
			bound = false;
		}
	}

	/**
	 * install signout receiver
	 */
	final void installSignoutReceiver() {
		// Any sign-out broadcast matching this action clears the session through
		// onSessionID(null).
		IntentFilter f = new IntentFilter("com.branonia.intent.action.broadcast.SIGNOUT");
		signoutReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context c, final Intent i) {
				callback.onSessionID(null);
			}
		};

		cxt.registerReceiver(signoutReceiver, f);
	}

	/**
	 * handle messenger message from Branonia Service
	 */
	final void handleIncomingMsg(final Message msg) {
		// Dispatches on msg.what; both known replies carry their payload under KEY_RETURN_VALUE in
		// the data Bundle.
		switch (msg.what) {
		case MSG_WHAT_GET_SESSION_ID:
			String id = msg.getData().getString(KEY_RETURN_VALUE);
			callback.onSessionID(id);
			break;
		case MSG_WHAT_AUTH_PRODUCT:
			String json = msg.getData().getString(KEY_RETURN_VALUE);
			try {
				final JSONObject jo = new JSONObject(json);
				int availableSlots = jo.getInt("available_slots");
				int remainingDays = jo.getInt("remaining_days");
				long currentTime = System.currentTimeMillis();
				// A reply without __LAST_MODIFIED__ falls back to the current time, so no elapsed
				// days are subtracted.
				int lastModifiedDays = longToDays(jo.optLong("__LAST_MODIFIED__", currentTime));
				int currentDays = longToDays(currentTime);
				// Subtracts whole days since the data was modified: remaining 30, modified on
				// epoch day 100, now day 103 gives 30 - 3 = 27.
				remainingDays = (remainingDays - (currentDays - lastModifiedDays));
				// permission is optional and defaults to 0; available_slots and remaining_days are
				// required, and getInt throws if either is missing.
				int permission = jo.optInt("permission", 0);
				callback.onProductAuth(availableSlots, remainingDays, permission);
			} catch (final JSONException e) {
				// Malformed JSON becomes an unchecked exception thrown from the Handler.
				throw new RuntimeException(e);
			}
			break;
		default:
			// Any other what value throws instead of being ignored.
			throw new IllegalArgumentException("Unknown message ID : " + msg.what);
		}
	}

	/**
	 * Branonia 서비스에 제품 인증 정보를 요청한다.
	 */
	public final void requestProductAuth() {
		if (bound) {
			Message msg = Message.obtain(null, MSG_WHAT_AUTH_PRODUCT);

			Bundle b = new Bundle();
			b.putString(KEY_PRODUCT_CODE, productCode);
			b.putString(KEY_PACKAGE_CODE, packageType);
			b.putString(KEY_PACKAGE_VERSION, packageVersion);
			msg.setData(b);

			// Without replyTo the service would have no Messenger to send the auth result back
			// through.
			msg.replyTo = inMessenger;
			try {
				service.send(msg);
			} catch (final RemoteException e) {
				Log.i(TAG, "failed to authenticate this device", e);
			}
		} else {
			Log.i(TAG, "not bound");
		}
	}

	/**
	 * 잔여기간에 따라 네깅창을 띄운다.
	 */
	public final void showNaggingByDays(int remainingDays) {
		if (bound) {
			Message msg = Message.obtain(null, MSG_WHAT_SHOW_NAGGING);
			// The day count travels in arg1, and no replyTo is set, so no reply is routed back
			// here.
			msg.arg1 = remainingDays;

			try {
				service.send(msg);
			} catch (final RemoteException e) {
				Log.i(TAG, "showNaggingByDays failed", e);
			}
		} else {
			Log.i(TAG, "not bound");
		}
	}

	/*
	 * Drive App의 서비스에 연결한다. 연결할 수 없으면 null을 반환한다.
	 */
	public static BranoniaConnect connect(final Context cxt, final String productCode, final String packageType, final String packageVersion, final Callback callback) {
		BranoniaConnect n = new BranoniaConnect(cxt, productCode, packageType, packageVersion, callback);
		// Returns null when bindService returns false; a non-null result may still be unconnected
		// until onServiceConnected runs.
		return n.bind(getPackageId()) ? n : null;
	}

	/*
	 * 마켓에서 Drive App을 설치하도록 하는 Intent를 만든다.
	 */
	public static Intent createBranoniaInstallIntent() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Builds a market details link for the current package id.
		i.setData(Uri.parse("market://details?id=" + getPackageId()));
		return i;
	}

	/*
	 * Drive App 로그인 Intent를 만든다.
	 */
	public static Intent createSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	/*
	 * 편집기에서 새로 작업한 파일을 Save as 한다.
	 * 
	 * Intent Extras: "init_name" = 초기 파일 이름, "extension" = 확장자, "init_dir" = 초기 경로
	 */
	public static Intent createSaveAsIntent(final String initName, final String extension, final String path) {
		Intent i = new Intent("com.branonia.intent.action.SAVE_AS");
		i.setPackage(getPackageId());

		// A null name is replaced with "Unnamed"; extension and path are passed as given, even
		// null.
		String name = initName == null ? "Unnamed" : initName;
		i.putExtra("init_name", name);
		i.putExtra("extension", extension);
		i.putExtra(EXTRA_INIT_DIR, path);

		if (DEBUG)
			Log.d(TAG, String.format("createSaveAsIntent(%s, %s, %s) : %s", name, extension, path, i));

		return i;
	}

	/**
	 * 
	 * 편집기에서 새로 작업한 파일을 Save as
	 * 할때 확장자를 지정할수 있게한다. Drive 쪽에서는 전달 받은 확장자 리스트를 보여주게 한다.
	 * 
	 * @return Intent
	 */
	public static Intent createSaveAsIntent(final String initName, final String extensions[], final int selected, final String path) {
		Intent i = new Intent("com.branonia.intent.action.SAVE_AS");
		i.setPackage(getPackageId());

		String name = initName == null ? "Unnamed" : initName;
		i.putExtra("init_name", name);
		i.putExtra(EXTRA_EXTENSIONS, extensions);
		// selected is an index into extensions and marks which one is chosen at first.
		i.putExtra(EXTRA_SAVEAS_SELECTED_EXT_INDEX, selected);
		i.putExtra(EXTRA_INIT_DIR, path);

		if (DEBUG)
			Log.d(TAG, String.format("createSaveAsIntent(%s, %s, %d, %s) : %s", name, Arrays.deepToString(extensions), selected, path, i));

		return i;
	}

	/**
	 * filepicker를 보여준다.
	 * 
	 * @see #createFilePickerIntent(File, boolean, boolean, String [])
	 */
	public static Intent createFilePickerIntent(final File initialPath) {
		// hideClouds false, so both local and cloud storage are shown.
		return createFilePickerIntent(initialPath, false);
	}

	/**
	 * filepicker를 보여준다.
	 * 
	 * @see #createFilePickerIntent(File, boolean, boolean, String [])
	 */
	public static Intent createFilePickerIntent(final File initialPath, boolean hideClouds) {
		// Local storage is always shown here; clouds are shown unless hideClouds is true.
		return createFilePickerIntent(initialPath, true, !hideClouds);
	}

	/**
	 * FilePicker를 보여준다.
	 */
	public static Intent createFilePickerIntent(final File initialPath, final boolean showLocals, final boolean showClouds) {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setPackage(getPackageId());

		// The path goes as a string extra, and a null File puts a null extra.
		i.putExtra(EXTRA_INIT_DIR, initialPath == null ? null : initialPath.getPath());
		i.putExtra(EXTRA_SHOW_LOCALS, showLocals);
		i.putExtra(EXTRA_SHOW_CLOUDS, showClouds);

		if (DEBUG)
			Log.d(TAG, String.format("createFilePickerIntent(%s, %b, %b) - %s", initialPath, showLocals, showClouds, i));

		return i;
	}

	/*
	 * 초기 경로를 Intent data로 지정하고, 포함할 확장자 목록을 지정할 수 있는 FilePicker를 보여준다.
	 */
	public static Intent createFilePickerIntent(final File initialPath, final boolean showLocals, final boolean showClouds, final String extensions[]) {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setPackage(getPackageId());

		// Unlike the three-argument version, the path travels as a file Uri in the Intent data,
		// not in EXTRA_INIT_DIR.
		if (initialPath != null)
			i.setData(Uri.fromFile(initialPath));

		i.putExtra(EXTRA_SHOW_LOCALS, showLocals);
		i.putExtra(EXTRA_SHOW_CLOUDS, showClouds);
		if (extensions != null)
			i.putExtra(EXTRA_INCLUDE_EXT_LIST, extensions);

		return i;
	}

	/**
	 * 저장이 완료된 파일을 Drive에 알려준다.
	 */
	public static void notifySaveCompleted(final Context context, final String path) {
		Intent i = createSaveCompletedIntent(path);
		context.sendBroadcast(i);
	}

	/*
	 * 저장 완료를 알리는 broadcast Intent를 만든다.
	 */
	private static Intent createSaveCompletedIntent(final String path) {
		// Shared by notifySaveCompleted and undoNotifySaveCompleted, so both broadcasts carry the
		// same action, path extra and package restriction.
		Intent i = new Intent("com.branonia.intent.action.SAVE_COMPLETED");
		i.putExtra("com.branonia.intent.extra.FILE_PATH", path);
		i.setPackage(getPackageId());
		return i;
	}

	/**
	 * 저장을 취소한다.
	 */
	public static void undoNotifySaveCompleted(final Context context, final String path) {
		Intent i = createSaveCompletedIntent(path);
		// The same broadcast with EXTRA_UNDO set to true marks the save as cancelled.
		i.putExtra(EXTRA_UNDO, true);
		context.sendBroadcast(i);
	}

	public static Intent createProGuideIntent() {
		Intent intent = new Intent();
		// Names an explicit activity class inside the Drive package rather than using an action.
		intent.setClassName(getPackageId(), "com.tf.thinkdroid.drive.paid.ProGuideActivity");
		return intent;
	}

	/**
	 * request current session ID
	 */
	final void requestSessionID() {
		// Called from onServiceConnected after bound is set; when not bound it logs and dumps the
		// stack trace.
		if (bound) {
			Message msg = Message.obtain(null, MSG_WHAT_GET_SESSION_ID);
			msg.replyTo = inMessenger;
			try {
				service.send(msg);
			} catch (final RemoteException e) {
				Log.i(TAG, "failed to request session ID", e);
			}
		} else {
			Log.i(TAG, "not bound");
			Thread.dumpStack();
		}
	}

	private static int longToDays(final long time) {
		// Truncating milliseconds to whole days since the epoch: 172,800,000 ms / 1000 / 60 / 60 /
		// 24 = 2.
		return (int) (time / 1000 / 60 / 60 / 24);
	}

	/**
	 * Returns a raw List of the package names of activities that handle ACTION_SIGN_IN, and an
	 * empty list when none do.
	 */
	public static List queryDrivePackages(PackageManager pm) {
		Intent intent = new Intent(ACTION_SIGN_IN);
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		int size = infos.size();
		List ret = new ArrayList(size);
		for (int i = 0; i < size; ++i) {
			ResolveInfo info = infos.get(i);
			ret.add(info.activityInfo.packageName);

		}
		return ret;
	}

	public static boolean isAnonymousEval(String sessionId) {
		// Calling equals on the literal makes a null session id return false.
		return "anonymous-session".equals(sessionId);
	}
}
