/*
 * Decides whether the open document may be sent over Android Beam and supplies its file Uri.
 * createBeamUris first runs checkAvailableContent, which finds a path from the document state or
 * the launching intent. That check accepts the path only if its canonical form starts with one of
 * the storage roots collected in the static set. It then asks getFilePath for the path to wrap.
 * Documents that the state holder reports as new or as templates are refused, and the NDEF
 * message, id and push-complete hooks are left empty, so only the Uri route carries data.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tf.base.DebugLog;
import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class AndroidBeamLibActivity extends AbstractBeamActivity {

	public static final String TAG = "LibSmartBeamActivity";
	/**
	 * Holds the canonical forms of the allowed roots that existed when the class loaded. The
	 * static block fills it once, and checkAvailableContent reads it.
	 */
	private static final HashSet<String> ALLOWED_CANONICAL_PATH_SET = new HashSet<String>();
	private static final String[] ALLOWED_DIRECTORIES = { "/sdcard",
			"/mnt/sdcard", "/mnt/external_sd", "/mnt/otg_storage",
			"/storage/external_sd", "/storage/otg_storage",
			"/storage/sdcard", "/storage/sdcard1", "/storage/emulated/",
			Environment.getExternalStorageDirectory().getAbsolutePath() };

	static {
		// A root that does not exist is skipped, and one that fails to canonicalize is logged and
		// skipped. The set can therefore be empty, and then no path passes the check.
		for (String eachPath : ALLOWED_DIRECTORIES) {
			try {
				File file = new File(eachPath);
				if (file.exists()) {
					// Several listed roots may resolve to the same canonical path; the set keeps
					// only one copy.
					ALLOWED_CANONICAL_PATH_SET.add(file.getCanonicalPath());
				}
			} catch (Exception e) {
				Log.w(TAG, e.toString());
			}

		}

		log("allowed canonical paths = " + ALLOWED_CANONICAL_PATH_SET.toString());
	}

	public AndroidBeamLibActivity(Activity activity) {
		super(activity);
	}

	/**
	 * Get file path at getFilePath().
	 * 
	 * check Document new file, template file. and return file path.
	 * 
	 * @return file path
	 */
	protected String getFilePath() {
		String filePath = null;

		// When the activity has a document state holder, its answer is final: the method returns
		// the context path, or null for a new or template document, without looking at the intent.
		if (mActivity instanceof TFActivity) {
			log("check new file.");
			Resettable resetter = ((TFActivity) mActivity).getStateHolder();

			if (resetter != null) {
				DocumentContext docContext = DocumentContext.get(resetter);

				if (!docContext.isNewFile()) {
					if (!docContext.isTemplateFile()) {
						filePath = docContext.getFilePath();

						log("docContextFilePath  = " + filePath + " on getFilePath()");
					} else {
						log("template file. do not send on getFilePath()");
					}
				} else {
					log("new file. do not send on getFilePath()");
				}
				return filePath;
			}
		}

		// no document state: fall back to the launching intent
		Intent i = mActivity.getIntent();

		if (i == null) {
			log("intent is null. on getFilePath()");
		} else {
			// Reached only for activities that are not TFActivity or that have a null state
			// holder; IntentUtils turns the intent's data into a path using the content resolver.
			filePath = IntentUtils.getDataPath(mActivity.getContentResolver(), i);
			log("intentPath : "+filePath + "on getFilePath()");
		}
		
		return filePath;
	}
	
	/**
	 * Returns true only when the path, canonicalized if the file exists, begins with an allowed
	 * root. Document state is checked first. The intent data is used only when no document path
	 * was found, and it must then be a non-content Uri whose URL has a file extension.
	 */
	protected boolean checkAvailableContent() {
		String path = null;

		if (mActivity instanceof TFActivity) {
			Resettable resetter = ((TFActivity) mActivity).getStateHolder();

			if (resetter != null) {
				DocumentContext docContext = DocumentContext.get(resetter);

				if (!docContext.isNewFile()) {
					if (!docContext.isTemplateFile()) {
						path = docContext.getFilePath();
					} else {
						log("template file. do not send.");
						return false;
					}
				} else {
					log("new file. do not send.");
					return false;
				}
			}
		}

		if (path == null) {
			Intent i = mActivity.getIntent();
			if(i != null){
				Uri uri = i.getData();
				if (uri == null) {
					log("uri is null. do not send.");
					return false;
				} else if (uri.getScheme().equals("content")) {
					log("uri is content scheme. do not send.");
					return false;
				} else if (MimeTypeMap.getFileExtensionFromUrl(uri.toString())
						.equals("")) {
					log("ext not found. do not send.");
					return false;
				} else {
					path = uri.getPath();

					// The MIME type is only logged; it does not change the decision.
					String mimeType = MimeTypes.getMimeType(uri.toString());
					log("SendMIME=" + (mimeType == null ? "null" : mimeType));
				}
			} else {
				log("intent is null. do not send.");
				return false;
			}
		}

		// Canonicalizing resolves links and relative parts, so a path that reaches a root through
		// a link is compared in the same resolved form as the stored roots. A file that does not
		// exist keeps its raw path.
		File file = new File(path);
		if (file.exists()) {
			try {
				path = file.getCanonicalPath();
			} catch (Exception e) {
				log(e.toString());
				log("fail to getCanonicalPath(). do not send.");
				return false;
			}
		}

		Iterator<String> CANONICAL_PATH_ALLOWED_SET_ITERATOR = ALLOWED_CANONICAL_PATH_SET
				.iterator();
		while (CANONICAL_PATH_ALLOWED_SET_ITERATOR.hasNext()) {
			String allowedPath = CANONICAL_PATH_ALLOWED_SET_ITERATOR.next();

			log("allowedPath=" + allowedPath + ", path=" + path);
			// Plain string prefix test. With a stored root /storage/sdcard1, the path
			// /storage/sdcard1/Docs/a.docx passes. The path /data/a.docx matches no root and falls
			// through to false.
			if (path.startsWith(allowedPath)) {
				log("success to send.");
				return true;
			}
		}

		log("other condition. do not send.");
		return false;
	}

	/**
	 * Returns a one-element array holding the file Uri from getFilePath. It returns null when the
	 * check fails or the path is null or empty, and BeamUrisCallbackHandler treats null as nothing
	 * to send.
	 */
	@Override
	public Uri[] createBeamUris() {
		Uri[] uris = null;

		if(checkAvailableContent()){
			String strFilePath = getFilePath();
			if (strFilePath != null && !strFilePath.equals("")) {
	
				File file = new File(strFilePath);
				uris = new Uri[1];
				uris[0] = Uri.fromFile(file);
	
				log("file is " + file.getAbsolutePath() + " on createBeamUris()");
			} else {
				log("intent file path is null on createBeamUris()");
			}
		} else {
			log("checkAvailableContent is false on createBeamUris()");
		}
		return uris;
	}

	/**
	 * Returning null makes NdefMessageCallback build no NDEF message, so this class supplies only
	 * beam Uris.
	 */
	@Override
	public byte[] createMessage() {
		return null;
	}

	/**
	 * NdefMessageCallback does not reach this, because it stops as soon as createMessage returns
	 * null.
	 */
	@Override
	public byte[] createId() {
		return null;
	}

	/**
	 * Left empty, so a finished push triggers no action.
	 */
	@Override
	public void onNdefPushComplete() {
	}

	/**
	 * Debug-only logging: messages are dropped unless DebugLog reports that debug is enabled.
	 */
	private static void log(String message) {
		if (DebugLog.isDebugEnabled()) {
			Log.d(TAG, message);
		}
	}
}
