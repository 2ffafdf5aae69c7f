/*
 * Static helpers that turn intents and URIs into file names, paths and readable binaries, and that
 * build the intents for sharing, file properties, errors, about, licenses and save-as dialogs.
 * Name lookups fall back in stages: first an intent extra, then the resolver's data column, then
 * the display name, and last a generated name. The save-as builders find a storage root through
 * StorageRootHelper and copy the calling activity's extras into the new intent. On API 24 and
 * above, the share and launch helpers replace file URIs with media content URIs found through
 * UriPathUtils.
 */
package com.tf.thinkdroid.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.activity.AboutActivity;
import com.tf.thinkdroid.common.activity.FilePropertiesActivity;
import com.tf.thinkdroid.common.activity.SaveToSdcardActivity;
import com.tf.thinkdroid.common.activity.ShareDeliveryActivity;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.manager.StorageRootHelper;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.showlicense.License;
import com.seltatec.showlicense.LicensedProject;
import com.seltatec.showlicense.android.LicenseListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IntentUtils {
	
	/**
	 * True on API level 24 and above; it controls the file-to-content URI swap in
	 * createSendIntent.
	 */
	public static final boolean IS_NOUGAT_OR_LATER = Build.VERSION.SDK_INT >= 24 ? true : false;

	/**
	 * Columns queried by getDataPath and getDisplayName: the display name, the row ID and the file
	 * data path.
	 */
	public static final String[] DISPLAY_PROJECTION        = new String[] { 
		OpenableColumns.DISPLAY_NAME,
		MediaStore.MediaColumns._ID,
		MediaStore.MediaColumns.DATA
	};
	/**
	 * Helper method to get the actual file path from the URI
	 * */
	public static String getDataPath(ContentResolver resolver, Intent data) {
		// A content URI is resolved through the resolver, preferring the DATA column and falling
		// back to the display name. A file URI returns its path. Any other scheme, or any
		// exception during the query, returns null.
		Uri contentUri = data.getData();
		String contentScheme = contentUri.getScheme();
		String pathFromUri = null;

		if (contentScheme.equals(ContentResolver.SCHEME_CONTENT)) {
			Cursor cursor = null;
			try { 
				cursor = resolver.query(contentUri, DISPLAY_PROJECTION, null, null, null);
				final int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				final int displayNameColumnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
				if (cursor != null && cursor.moveToFirst()) {
					pathFromUri = cursor.getString(pathColumnIndex);
					if (pathFromUri == null) {
						pathFromUri = cursor.getString(displayNameColumnIndex);
					}
				}
			}catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} else if (contentScheme.equals(ContentResolver.SCHEME_FILE)) {
			pathFromUri = contentUri.getPath();
		}
		return pathFromUri;
	}
	/**
	 * Get File Name From Intent
	 * @param context
	 * @param intent 
	 * @return String
	 */
	public static String getFileName(Context context, Intent intent) {
		// Resolution order: the EXCHANGE_FILENAME extra; null when the intent has no data; the
		// last segment of the UriPathUtils path; the resolver display name when that segment has
		// no dot; and finally "Temp" plus the current time in milliseconds. For example,
		// /storage/docs/report.docx gives report.docx, while a path ending in report falls through
		// to the display name.
		Uri uri = null;
		Bundle bundle = null;
		String fileName = null;
		
		// If there is a "EXCHANGE_FILENAME" extra in an intent, use the one.
		bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.getString("EXCHANGE_FILENAME") != null) {
				fileName = bundle.getString("EXCHANGE_FILENAME");
				return fileName;
			}
		}

		uri = intent.getData();
		if (uri == null) {
			return null;
		}

		fileName = UriPathUtils.getPathFromUri(context,intent.getData());

		if ((fileName != null) && (fileName.lastIndexOf(File.separator) >= 0))
		{
			fileName = fileName.substring( fileName.lastIndexOf(File.separator) + File.separator.length());
		}

		if ((fileName == null) || !(fileName.contains(".")))
			fileName = getDisplayName(context.getContentResolver(),uri);


		if (fileName == null) {
			fileName = "Temp" + System.currentTimeMillis();
		}

		return fileName;
	}
	/**
	 * Follows the same chain as getFileName, but takes the path from getDataPath with the given
	 * resolver, so no Context is needed.
	 */
	public static String getFileNameFromResolver(ContentResolver resolver, Intent intent) {
		Uri uri = null;
		Bundle bundle = null;
		String fileName = null;
		
		// If there is a "EXCHANGE_FILENAME" extra in an intent, use the one.
		bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.getString("EXCHANGE_FILENAME") != null) {
				fileName = bundle.getString("EXCHANGE_FILENAME");
				return fileName;
			}
		}

		uri = intent.getData();
		if (uri == null) {
			return null;
		}

		fileName = getDataPath(resolver,intent);

		if ((fileName != null) && (fileName.lastIndexOf(File.separator) >= 0))
		{
			fileName = fileName.substring( fileName.lastIndexOf(File.separator) + File.separator.length());
		}

		if ((fileName == null) || !(fileName.contains(".")))
			fileName = getDisplayName(resolver,uri);


		if (fileName == null) {
			fileName = "Temp" + System.currentTimeMillis();
		}

		return fileName;
	}
	
	/**
	 * Helper method to get the display name from the URI
	 * */
	public static String getDisplayName(ContentResolver resolver, Uri contentUri) {
		// A cursor row gives the last segment of its display name, treated as a file path. If the
		// query throws, the name falls back to the last segment of getDataPath's result. Schemes
		// other than content and file give null.
		String contentScheme = contentUri.getScheme();
		String displayName = null;

		if (contentScheme.equals(ContentResolver.SCHEME_CONTENT)) {
			Cursor cursor = null;
			try { 
				cursor = resolver.query(contentUri, DISPLAY_PROJECTION, null, null, null);
				final int displayNameColumnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);

				if (cursor != null && cursor.moveToFirst()) {
					String pathname = cursor.getString(displayNameColumnIndex);
					displayName = Uri.fromFile(new File(pathname)).getLastPathSegment();
				}
			}catch (Exception e) {
				// The action is arbitrary, because getDataPath reads only the intent's data URI.
				String pathFromUri = getDataPath(resolver, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED, contentUri));
				if((pathFromUri != null) && (pathFromUri.lastIndexOf(File.separator) >= 0)){
					pathFromUri = pathFromUri.substring( pathFromUri.lastIndexOf(File.separator) + File.separator.length());
				}
				displayName = pathFromUri;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} else if (contentScheme.equals(ContentResolver.SCHEME_FILE)) {
			displayName = contentUri.getLastPathSegment();
		}

		return displayName;

	}
	
	
	/**
	 * File 을 FileRoBinary 로 반환
	 * @param resolver
	 * @param uri
	 * @param session
	 * @return FileRoBinary
	 */
	public static FileRoBinary openRoBinary(ContentResolver resolver, Uri uri, DocumentSession session) {
		
		FileRoBinary fileBinary;
		// File URIs are wrapped directly. Other URIs are opened through an asset file descriptor,
		// or through openInputStream when that throws FileNotFoundException, and then read through
		// the session.
		if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
			String path = uri.getPath();
			fileBinary = RoBinary.fromFile(new File(path));
		} else {
			// try open file
			try {
				InputStream input;
				try {
					AssetFileDescriptor assetFd = resolver.openAssetFileDescriptor(uri, "r");
					input = assetFd.createInputStream();
				} catch (FileNotFoundException e) {
					Log.d("IntentUtils", "could not create a asset file descriptor from "+ resolver.toString() +" at "+ uri);
					Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
					input = resolver.openInputStream(uri);
				}

				fileBinary = (FileRoBinary) RoBinary.fromSession(input, session, null);
				// The stream is closed as soon as fromSession returns. An IOException at any step
				// is rethrown as an unchecked RuntimeException.
				input.close();
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		return fileBinary;
	}
	
	/**
	 * Intent.ACTION_SEND_MULTIPLE 로 send intent 만들기.
	 * set type 이 null or empty 일 경우 multi send 시 intent filter 에 걸리지 않을 수 있다.
	 * @param context
	 * @param uriList
	 * @param subject
	 * @param mimeType
	 * @return intent
	 */
	public static Intent createSendMultipleIntent(Context context, ArrayList<Uri> uriList, String subject, String mimeType) {
		// The intent targets ShareDeliveryActivity explicitly and carries the URI list as
		// EXTRA_STREAM plus the localized share title. A null or empty subject adds no subject
		// extra.
		Intent intent = null;

		if( mimeType == null || mimeType.equals("") ) {
			mimeType = "*/*";
		}

		intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType(mimeType);

		if( subject != null && !subject.equals("") ) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_STREAM, uriList);
		intent.putExtra("share_title", context.getString(R.string.share));
		intent.setClass(context, ShareDeliveryActivity.class);

		return intent;
	}

	/**
	 * Intent.ACTION_SEND Intent 를 만든다.
	 * @param context
	 * @param uri
	 * @param subject
	 * @return intent
	 */
	public static Intent createSendIntent(Context context, Uri uri, String subject) {
		// If any activity resolves for SaveToSdcardActivity, send_chooser is set to true further
		// down; otherwise that extra is left out.
		List<ResolveInfo> packagesHandlingIntent = context.getPackageManager().queryIntentActivities(new Intent(context, SaveToSdcardActivity.class), PackageManager.MATCH_DEFAULT_ONLY);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type comes from the URI's extension, with application/octet-stream when no mapping
		// exists.
		String mimeType = MimeTypes.getMimeType(FileUtils.getUriExtension(uri));
		if (null == mimeType) {
			mimeType = "application/octet-stream";
		}
		intent.setType(mimeType);
		if (!TextUtils.isEmpty(subject)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}

		//갤러리 등 외부의 이미지를 file 경로로 변환한 미디어 uri를 재설정
		if(uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
		{
			// For these two content authorities, the URI is replaced by a media URI found from the
			// local_contenturi_realpath extra of the activity's launching intent, which requires
			// context to be an Activity. Without a real path or a matching media URI, the original
			// URI stays.
			if( uri.toString().startsWith("content://downloads") ||  uri.toString().startsWith("content://com.whatsapp.provider.media"))
			{
				String realPath = ((Activity)context).getIntent().getStringExtra("local_contenturi_realpath");
				if(realPath != null)
				{
					Uri contentUri = UriPathUtils.findMediaUri(context, realPath);
					if(contentUri != null)
					{
						uri = contentUri;
					}
				}
			}
		}

		intent.putExtra(Intent.EXTRA_STREAM, uri);

		// On API 24 and above, a file URI in EXTRA_STREAM is overwritten with its media content
		// URI when one exists; otherwise the file URI is kept.
		if (IntentUtils.IS_NOUGAT_OR_LATER) {
			if (uri != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
				Uri contentUri = UriPathUtils.findMediaUri(context, uri.getPath());
				if (contentUri != null) {
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
					intent.setType(mimeType);
				}
			}
		}

		intent.putExtra("share_title", context.getString(R.string.share));

		if (packagesHandlingIntent != null && packagesHandlingIntent.size() > 0) {
			intent.putExtra("send_chooser", true);
		}

		intent.setClass(context, ShareDeliveryActivity.class);

		return intent;
	}

	/**
	 * Intetn.ACTION_SEND Chooser Intent 를 만든다.
	 * @param context
	 * @param mimeType
	 * @param extraTitle
	 * @param extraFilePath
	 * @return shareChooser
	 */
	public static Intent createShareChooser(Context context, String mimeType, String extraTitle, Uri extraFilePath) {
		// Wraps a plain ACTION_SEND intent in a system chooser titled with the localized share
		// string. extraTitle travels as EXTRA_TEXT, and a null URI adds no stream.
		String chooserTitle = context.getString(R.string.share);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		if (!TextUtils.isEmpty(extraTitle)) {
			intent.putExtra(Intent.EXTRA_TEXT, extraTitle);
		}
		if (extraFilePath != null) {
			intent.putExtra(Intent.EXTRA_STREAM, extraFilePath);
		}

		Intent shareChooser = Intent.createChooser(intent, chooserTitle);
		return shareChooser;
	}

	/**
	 * File Properties Intetn 를 만든다.
	 * @param uri
	 * @param fileName
	 * @param activity
	 * @return Intent
	 */
	public static Intent createFilePropertiesIntent(Uri uri, String fileName, Activity activity){
		// Unless debug logging is on, the intent is pinned to this app's package. The calling
		// activity's extras are copied in after the file name and URI are set.
		Intent intent = new Intent(activity, FilePropertiesActivity.class);
		if (!DebugLog.isDebugEnabled()) {
			intent.setPackage(activity.getPackageName());
		}
		intent.putExtra("filename", fileName);
		intent.setData(uri);
		if(activity.getIntent().getExtras()!=null)
		{
			intent.putExtras(activity.getIntent().getExtras());
		}
		return intent;
	}

	/**
	 * Error Intent 를 만든다.
	 * @param title
	 * @param message
	 * @param t
	 * @param context
	 * @return Intent
	 */
	public static Intent createErrorIntent(String title, String message,
			Throwable t, Context context) {
		// The stack trace is printed only in debug mode, but whenever t is non-null it is also
		// attached as text under errorLog. Outside debug mode the broadcast-style action is
		// limited to this app's package.
		if(DebugLog.isDebugEnabled() && t != null) {
			t.printStackTrace();
		}
		
		// create intent
		Intent intent = new Intent("com.tf.intent.action.ERROR");
		if(!DebugLog.isDebugEnabled()){
			intent.setPackage(context.getPackageName());
		}
		intent.putExtra("title", title);
		intent.putExtra("message", message);

		if(null != t) {
			StringWriter w = new StringWriter();
			t.printStackTrace(new PrintWriter(w));
			intent.putExtra("errorLog", w.toString());
		}
		
		return intent;
	}

	/**
	 * About Activity Intent 를 만든다.
	 * @param context
	 * @return Intent
	 */
	public static Intent createAboutIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}

	/**
	 * 다른이름으로 저장 Intent 를 만든다.
	 * @param fullPath
	 * @param list
	 * @param bRemoveFileName
	 * @return Intent
	 */
	public static Intent createSaveAsIntentFromItems(String fullPath, SaveAsRadioItem[] list, boolean bRemoveFileName) {
		Intent intent = null;

		// Returns null for a null or empty path. For example, /sdcard/doc/report.docx with an item
		// whose extension text is .docx gives the extensions {docx}, init_name report and init_dir
		// /sdcard/doc, or a null init_dir when bRemoveFileName is true. A path with no separator
		// past index 0 keeps its name and extension.
		if (fullPath != null && fullPath.length() > 0) {
			String[] extensionList = new String[list.length];
			for (int i = 0; i < list.length; i++) {
				String item = list[i].getExtensionText();
				extensionList[i] = item.substring(item.indexOf('.') + 1);
			}

			String init_name = fullPath;
			String init_dir = null;
			int pos;
			pos = init_name.lastIndexOf(File.separatorChar);
			if (pos > 0) {
				if (!bRemoveFileName) {
					init_dir = init_name.substring(0, pos);
				}
				init_name = init_name.substring(pos + 1);
				pos = init_name.lastIndexOf('.');
				if (pos > 0) {
					init_name = init_name.substring(0, pos);
				}
			}

			if (DebugLog.isDebugEnabled()) {
				Log.d("BranoniaConnect.createSaveAsIntent()", "init_name = " + init_name);
				for (int i = 0; i < extensionList.length; i++) {
					Log.d("BranoniaConnect.createSaveAsIntent()", "extension[" + i + "] = " + extensionList[i]);
				}
				Log.d("BranoniaConnect.createSaveAsIntent()", "init_dir = " + init_dir);
			}
			intent = BranoniaConnect.createSaveAsIntent(init_name, extensionList, 0, init_dir);
			Log.d("BranoniaConnect.createSaveAsIntent()- intent.getAction() : ", intent.getAction()+"");
			Log.d("BranoniaConnect.createSaveAsIntent()- intent.getPackage() : ", intent.getPackage()+"");
		}
		return intent;
	}

	/**
	 * 다른이름으로 저장 Activity Intent 를 만든다.
	 * @param fullPath
	 * @param extension
	 * @param parent_activity
	 * @param intentId
	 * @return Intent
	 */
	public static Intent createSaveAsIntentForActivity(String fullPath, String extension, Activity parent_activity, int intentId) {
		// Delegates with office type 0 and no file-name override.
		return createSaveAsIntentWithOptions(fullPath, extension, parent_activity, 0, -1, null);
	}
	
		/**
		 * 다른 이름으로 저장 Activity Intent 를 만든다. 추가 옵션 param filename
		 * @param fullPath
		 * @param extension
		 * @param parent_activity
		 * @param officeType
		 * @param intentId
		 * @param filename
		 * @return Intent
		 */
	public static Intent createSaveAsIntentWithOptions(String fullPath, String extension, Activity parent_activity,
				int officeType, int intentId, String filename) {
			Intent intent = null;
			// Branonia mode returns the Branonia save-as intent, or null for an empty path, and
			// skips all local setup.
			if(ActivityUtil.isBranoniaMode(parent_activity)) {
				if (fullPath != null && fullPath.length() > 0) {
					// Unlike the local branch below, this branch strips the extension from
					// init_name even when there is no separator, and passes the directory
					// separately to BranoniaConnect.
					String init_name = fullPath;
					String init_dir = null;
					int pos;
					pos = init_name.lastIndexOf(File.separatorChar);
					if (pos > 0) {
						init_dir = init_name.substring(0, pos);
						init_name = init_name.substring(pos + 1);
					}
					pos = init_name.lastIndexOf('.');
					if (pos > 0) {
						init_name = init_name.substring(0, pos);
					}
					Log.d("com.branonia.intent.action.SAVE_AS", "init_name = " + init_name);  
					Log.d("com.branonia.intent.action.SAVE_AS", "extension = " + extension);
					Log.d("com.branonia.intent.action.SAVE_AS", "init_dir = " + init_dir);
					intent =  BranoniaConnect.createSaveAsIntent(init_name, extension, init_dir);
				}
				return intent;
	     }

			String rootPath = null;
			boolean hasRoot = false;
			// Loads the volume root map on first use. The loop stops at the first root key that is
			// a prefix of fullPath. Only when hasRoot is set does rootPath later replace the
			// directory taken from fullPath.
			if (StorageRootHelper.getVolumeRootMap() == null) {
				StorageRootHelper.getRoot(parent_activity);
			}
			if (StorageRootHelper.getVolumeRootMap() != null) {
				Iterator<String> iter = StorageRootHelper.getVolumeRootMap().keySet().iterator();
				String rootType = null;
				while (iter.hasNext()) {
					rootType = iter.next();
					if (fullPath.startsWith(rootType)) {
						hasRoot = true;
						break;
					}
				}
				LocalFile rootFile = (LocalFile) StorageRootHelper.getVolumeRootMap().get(rootType);
				if (rootFile != null) {
					rootPath = rootFile.getPath();
				}
			}

			intent = new Intent();
			// An explicit component in this app, so the intent resolves to SaveAsActivity.
			// setPackage adds the package limit outside debug mode.
			intent.setComponent(new ComponentName(parent_activity.getPackageName(), "com.tf.thinkdroid.common.activity.SaveAsActivity"));

			if (!DebugLog.isDebugEnabled()) {
				intent.setPackage(parent_activity.getPackageName());
			}

			if(parent_activity.getIntent().getExtras()!=null)
			{
				intent.putExtras(parent_activity.getIntent().getExtras());
			}
			
			// Example: /sdcard/doc/report.docx puts init_dir /sdcard/doc and init_name
			// report.docx, keeping the extension. A non-null filename replaces init_name. A path
			// whose only separator is at index 0 becomes init_name whole, with no init_dir.
			if (fullPath != null && fullPath.length() > 0) {
				String init_name = fullPath;
				int pos = -1;
				pos = init_name.lastIndexOf(File.separatorChar);
				if (pos > 0) {
					intent.putExtra("init_dir", init_name.substring(0, pos));
					init_name = init_name.substring(pos + 1);
					intent.putExtra("init_name", init_name);
				}
				else {
					intent.putExtra("init_name", init_name);
				}
				if(filename != null){
					intent.putExtra("init_name", filename);
				}
			}
			
			// isBoardFile can only arrive through the extras copied from the caller's intent; when
			// set, it forces the My Documents folder. Otherwise a matched storage root overrides
			// init_dir.
			if( intent.getBooleanExtra( "isBoardFile", false ) )
			{
				intent.putExtra("init_dir", FileUtils.getMyDocumentsPath());

			}
			else if(hasRoot) {
				intent.putExtra("init_dir",rootPath);
			}

			// is_select_format is false here, with a single extension, while
			// buildSaveAsRadioIntent sets it true and supplies the radio items. The caller's data
			// URI is forwarded as EXTRA_STREAM.
			intent.putExtra("titleResId", R.string.save_as);
			intent.putExtra("is_select_format", false);
			intent.putExtra("extension", extension);

			intent.putExtra("dir_tag", "local");
			intent.putExtra("office_type", officeType);

			intent.putExtra(Intent.EXTRA_STREAM, parent_activity.getIntent().getData());

			return intent;
		}

		public static Intent createSaveAsRadioIntent(Activity activity, String fullPath, int radio_id, SaveAsRadioItem[] radio_list, int intentId)
	{
		// Delegates with office type 2 and no file-name override.
		return buildSaveAsRadioIntent(activity, fullPath, radio_id, radio_list, 2, -1, null);
	}

	public static Intent createSaveAsRadioIntentNamed(Activity activity, String fullPath, int radioId, SaveAsRadioItem[] radioList, int intentId, String filename)
	{
		// Delegates with the given file name, which replaces init_name when non-null.
		return buildSaveAsRadioIntent(activity, fullPath, radioId, radioList, intentId, -1, filename);
	}

	/**
	 * Uses the same root lookup, explicit component, extras copying and init_dir/init_name rules
	 * as createSaveAsIntentWithOptions. It then turns format selection on and records the
	 * preselected radio ID.
	 */
	private static Intent buildSaveAsRadioIntent(Activity activity, String fullPath, int radio_id, SaveAsRadioItem[] radio_list, int officeType, int intentId, String filename)
	{
		String rootPath = null;
		boolean hasRoot = false;
		if (StorageRootHelper.getVolumeRootMap() == null) {
			StorageRootHelper.getRoot(activity);
		}
		if (StorageRootHelper.getVolumeRootMap() != null) {
			Iterator<String> iter = StorageRootHelper.getVolumeRootMap().keySet().iterator();
			String rootType = null;
			while (iter.hasNext()) {
				rootType = iter.next();
				if (fullPath.startsWith(rootType)) {
					hasRoot = true;
					break;
				}
			}
			LocalFile rootFile = (LocalFile) StorageRootHelper.getVolumeRootMap().get(rootType);
			if (rootFile != null) {
				rootPath = rootFile.getPath();
			}
		}

		Intent intent = new Intent();
		intent.setComponent(new ComponentName(activity.getPackageName(), "com.tf.thinkdroid.common.activity.SaveAsActivity"));

		if (!DebugLog.isDebugEnabled()) {
			intent.setPackage(activity.getPackageName());
		}

		if(activity.getIntent().getExtras()!=null)
		{
			intent.putExtras(activity.getIntent().getExtras());
		}
		
		if (fullPath != null && fullPath.length() > 0) {
			String init_name = fullPath;
			int pos = -1;
			pos = init_name.lastIndexOf(File.separatorChar);
			if (pos > 0) {
				intent.putExtra("init_dir", init_name.substring(0, pos));
				init_name = init_name.substring(pos + 1);
				intent.putExtra("init_name", init_name);
			}
			else {
				intent.putExtra("init_name", init_name);
			}
			if(filename != null){
				intent.putExtra("init_name", filename);
			}
		}
		
		if( intent.getBooleanExtra( "isBoardFile", false ) )
		{
			intent.putExtra("init_dir", FileUtils.getMyDocumentsPath());

		}
		else if(hasRoot) {
			intent.putExtra("init_dir",rootPath);
		}

		intent.putExtra("titleResId", R.string.save_as);
		intent.putExtra("is_select_format", true);
		intent.putExtra("selected_radio_item_id", radio_id);

		intent.putExtra("dir_tag", "local");
		intent.putExtra("office_type", officeType);


		// The items travel as a Parcelable array inside a nested Bundle under
		// radio_item_list_bundle, which is stored under radio_item_list.
		Bundle ex_bundle = new Bundle();
		ex_bundle.putParcelableArray("radio_item_list_bundle", radio_list);
		intent.putExtra("radio_item_list", ex_bundle);

		intent.putExtra(Intent.EXTRA_STREAM, activity.getIntent().getData());

		return intent;
	}

	/**
	 * License Activity Intent를 만든다.
	 * @param context
	 * @return Intent
	 */

public static Intent createLicenseIntent(Context context) {
	// Lists each bundled third-party project with its license and passes the array to
	// LicenseListActivity under the project extra.
	LicensedProject[] projects = new LicensedProject[] {

			new LicensedProject(
					"Apache Harmony", null,
					"http://harmony.apache.org/subcomponents/classlibrary/awt.html",
					License.APACHE_2_0
			),

			new LicensedProject(
					"Apache POI", null,
					"http://poi.apache.org",
					License.APACHE_2_0
			),

			new LicensedProject(
					"showlicense",
					"com.seltatec.android:showlicense:0.1", 
					"http://github.com/sample-dev/showlicense",
					License.APACHE_2_0
			),

			new LicensedProject(
					"excanvas", null,
					"http://github.com/sample-dev/excanvas",
					License.APACHE_2_0
			),

	};

	Intent intent = new Intent(context, LicenseListActivity.class);
	intent.putExtra("project", projects);

	return intent;
}
	/**
	 * 실행할 activity 가 있으면 startActivity 를 호출한다.
	 * 만약 실행할 activity 가 없을 시에 toast message 로 보여 준다.
	 *
	 * @param context .
	 * @param intent the description of the activity to start
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		// Returns whether an activity resolved and was started; on failure a not-found toast is
		// shown.
		return tryStartActivity(context, intent, true);
	}

	/**
	 * @param context
	 * @param intent the description of the activity to start
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean tryStartActivity(
			final Context context, Intent intent, boolean showErrorToast) {
		// Resolution is checked before any URI rewrite, so with no handler the launch is skipped
		// and a toast is shown instead of calling startActivity.
		final ComponentName compName =
				intent.resolveActivity(context.getPackageManager());
		final boolean success = compName != null;

		if (success) {
			// On API 24 and above, a file data URI is kept in the fileUri extra and replaced by
			// its media content URI, or by the originaluri extra when no media URI is found.
			// setDataAndType keeps the existing type.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if(intent.getData() != null)
						if(intent.getData().getScheme().equals(ContentResolver.SCHEME_FILE)) {

							intent.putExtra("fileUri", intent.getData());
							Uri contentUri = UriPathUtils.findMediaUri(context, intent.getData().getPath());
							if(contentUri == null) {
								contentUri = (Uri) intent.getExtras().get("originaluri");
							}
							intent.setDataAndType(contentUri, intent.getType());
						}
			}
			context.startActivity(intent);
		} else {
			Toast.makeText(context,
					R.string.msg_activity_not_found, Toast.LENGTH_SHORT).show();
		}
		return success;
	}

	/**
	 * 실행할 activity 가 있으면 startActivityForResult 를 호출하고, 없으면 toast message 로 보여 준다.
	 * @param activity the activity context .
	 * @param intent the description of the activity to start
	 */
	public static boolean tryStartActivityForResult(final Activity activity, Intent intent, int requestCode) {
		// Same resolution check and file-URI rewrite as tryStartActivity, but the launch expects a
		// result under requestCode. The not-found toast is posted to the UI thread at the bottom
		// centre.
		final ComponentName compName =
				intent.resolveActivity(activity.getPackageManager());
		final boolean success = compName != null;

		if (success) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if(intent.getData() != null)
					if(intent.getData().getScheme().equals(ContentResolver.SCHEME_FILE)) {

						intent.putExtra("fileUri", intent.getData());
						Uri contentUri = UriPathUtils.findMediaUri(activity,intent.getData().getPath());
						if(contentUri == null) {
							contentUri = (Uri) intent.getExtras().get("originaluri");
						}
						intent.setDataAndType(contentUri, intent.getType());
					}
			}
			activity.startActivityForResult(intent,requestCode);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(activity, R.string.msg_activity_not_found, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			});
		}
		return success;
	}

}
