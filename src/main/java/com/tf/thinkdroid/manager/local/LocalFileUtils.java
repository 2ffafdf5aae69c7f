/*
 * Opens, shares and forgets local files through Android intents and the recent-files content
 * provider. Opening uses the file's document type to choose between the app's launcher activity
 * and a system chooser. When IntentUtils.IS_NOUGAT_OR_LATER is set and the path has no media URI,
 * opening first copies the content under the provider files path. It then records the file as
 * recent. Sharing builds a single or multiple send intent typed from the extensions.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.tf.thinkdroid.bridge.wrapper.BridgeCompat;
import com.tf.thinkdroid.bridge.wrapper.BridgeConfig;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.CacheServiceStopper;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class LocalFileUtils {

	/**
	 * Opens with ACTION_VIEW and records the file in recent files.
	 */
	public static boolean openFile(Activity a, LocalFile f) {
		return openFileWithAction(a, f, Intent.ACTION_VIEW, true);
	}
	
	public static boolean openFile(Activity a, LocalFile f, boolean withFavorites) {
		return openFileWithAction(a, f, Intent.ACTION_VIEW, withFavorites);
	}
	
	
	/**
	 * Returns false only when the file is missing (its media-store row is then removed) or when
	 * its content cannot be read for the copy. Every other path returns true, even if no activity
	 * could be started.
	 */
	private static boolean openFileWithAction(Activity a, LocalFile f, String action, boolean withFavorites) {
	
		boolean result = false;
		boolean isValid = false;
		
		if (!f.exists()) {
			// update media store db
			MediaStoreUtil.deleteFromMediaStore(a, f);
		} else {
			Intent intent = new Intent(action);
			
			String fileExt = FileUtils.getExtension(f.getName());
			String mimeType = MimeTypes.getMimeType(fileExt);
			Uri data = Uri.fromFile(f);
			intent.setDataAndType(data, mimeType);

			int iFlag = ActivityUtil.getDocumentType(fileExt);
			boolean bCanOpenAsMobilePackage = false;
			// When any of the low five bits of the document type is set, the file goes to the
			// launcher activity; otherwise it goes straight to a chooser.
			if((iFlag & 0x1f) != 0){
				bCanOpenAsMobilePackage = true;
			}
			
			// PDF documents use request code 99 and also stop the cache service after launch;
			// everything else uses 100.
			int requestCode = LocalFileUtils.OPEN_FILE_REQUEST_CODE;
			if (iFlag == ActivityUtil.TYPE_PDF) {
				requestCode = LocalFileUtils.OPEN_PDF_FILE_REQUEST_CODE;
			}
			
			if(BridgeConfig.isEnabled()){
				Log.d(a.getPackageName(), "Open : " + intent);
			}
			
			if (bCanOpenAsMobilePackage) {

				// Unless the bridge configuration is enabled, the query is limited to this app's
				// package. An empty result therefore sends the intent to the chooser instead.
				if(!BridgeConfig.isEnabled()){
					intent.setPackage(a.getPackageName());
				}
				PackageManager pm = a.getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
				
				if(activities != null && activities.size() != 0){
					isValid = true;
					if(IntentUtils.IS_NOUGAT_OR_LATER) {
						// With no media-store URI for the path, the content is read through the
						// resolver and written under the provider files path. The intent then
						// points at a provider URI for that copy, grants read permission and
						// carries the real path in an extra.
						Uri contentPath = UriPathUtils.findMediaUri(a, intent.getData().getPath());
						if(contentPath == null){
							final String localpath = FileUtils.getProviderFilesPath(a) + File.separator + intent.getData().getPath();

							InputStream fis = null;
							File path;
							path = new File(localpath);
							ContentResolver resolver = a.getContentResolver();
							try {
								// Tries an asset file descriptor first and falls back to a plain
								// input stream when the file is not found. A failure in either
								// returns false before anything is launched.
								fis = resolver.openAssetFileDescriptor(data, "r").createInputStream();
							} catch (FileNotFoundException nofileexp) {
								try {
									fis = resolver.openInputStream(data);
								} catch (FileNotFoundException e) {
									if (com.tf.base.DebugLog.isDebugEnabled()) {
										e.printStackTrace();
									}
									return false;
								}
							} catch (IOException e) {
								e.printStackTrace();
								return false;
							}
							RoBinary.writeToFile(fis, path, -1);
							Uri uri1 = TFFileProvider.getUriForFile(a, UriPathUtils.getFilesAuthority(a), path);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.putExtra("local_contenturi_realpath", UriPathUtils.getPathFromUri(a, data));
							intent.setDataAndType(uri1, intent.getType());
						}						
					}
					try {
						// The launcher activity is set explicitly after the query, so the query
						// only decides whether this type goes to the app at all.
						intent.setClass(a, TFLauncherActivity.class);
						a.startActivityForResult(intent, requestCode);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// Set even when startActivityForResult threw ActivityNotFoundException.
					result = true;
				}
			}else {
				result = true;
			}
			
			
			// The chooser handles types the app does not take, and taken types for which the query
			// found no activity.
			if(!bCanOpenAsMobilePackage || !isValid){
				a.startActivityForResult(Intent.createChooser(intent, null), requestCode);
			}
			
			// Only files sent to the app are recorded as recent. A failed insert is printed and
			// ignored.
			if(result && bCanOpenAsMobilePackage && withFavorites){
				try {
					
					ContentValues values = new ContentValues();
					values.put("name", f.getName());
					values.put("description", ManagerUtils.describeFile(a, f));
					values.put("file_path", f.getPath());
					values.put("file_size", f.getSize());
					values.put("modify_date", f.lastModified());
					values.put("state", 1);
					a.getContentResolver().insert(RecentFilesProvider.getRecentContentUri(a), values);
					a.getContentResolver().notifyChange(RecentFilesProvider.getRecentContentUri(a), null);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
			if (requestCode == OPEN_PDF_FILE_REQUEST_CODE) {
				CacheServiceStopper.stopCacheService(a);
			}
			return true;
		}
		
		return result;
	}
	
		/**
		 * Text files get binary/raw when BridgeCompat.isFlagSet or the device-model check is true.
		 * hwdt gets application/octet-stream under the flag and null otherwise, which the fallback
		 * below also turns into application/octet-stream. Any null or empty type ends as
		 * application/octet-stream.
		 */
		private static final String getMimeType(String extension) {
			String mimeType;
			if(extension.equalsIgnoreCase("txt")){
				if(BridgeCompat.isFlagSet() ||  DeviceModels.isPantech()){
					mimeType = "binary/raw";
				}else{
					mimeType = "text/plain";
				}	
			}else if(extension.equalsIgnoreCase("hwdt")){
				if(BridgeCompat.isFlagSet()){
					mimeType = "application/octet-stream";
				}else{
					mimeType = null;
				}
			}else{
				mimeType = MimeTypes.getMimeType(extension);
			}
			
			if(mimeType == null || mimeType.length() == 0){
				mimeType = "application/octet-stream";
			}		
			
			return mimeType;
		}
		
		final public static boolean shareFiles(Context context, ArrayList<FileEntry> selectedFiles) {
			// Any count other than one, zero included, takes the multiple-send path.
			if(selectedFiles.size() != 1){
				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				ArrayList<Uri> list = new ArrayList<Uri>(); 
				String mimeType = "application/octet-stream";
				boolean isSame = true; 
				String title = null;
				for (int i = 0; i < selectedFiles.size(); i++) {
					LocalFile lfe = (LocalFile)selectedFiles.get(i);
					// A missing file aborts the whole share with false before any intent is
					// started.
					if (!lfe.exists()) {
						return false;
					}
					
					if (title == null) {
						title = lfe.getName();
					}
					Uri uriToSend = MediaStoreUtil.findFileUri(context, lfe.getPath());
					list.add(uriToSend);
					
					String type = FileUtils.getExtension(lfe.getName());
					// The first file's type is the reference, and once a later type differs,
					// isSame stays false. a.pdf and b.pdf share with the PDF type; a.pdf and b.txt
					// share as application/octet-stream.
					if(i == 0){
						mimeType = getMimeType(type);
					}else{
						String newMime = getMimeType(type);
						if(isSame && mimeType != null) isSame = mimeType.equals(newMime);
					}
				}
				if(isSame){
					intent.setType(mimeType);
				}else{
					intent.setType("application/octet-stream");
				}
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
				// The subject is the first file's name.
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				try {
					context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				
			}else{
				LocalFile f = (LocalFile) selectedFiles.get(0);
				if (!f.exists()) {
					return false;
				}
				
				
				String type = FileUtils.getExtension(f.getName());
				String mimeType = getMimeType(type);
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				
				// The stream URI comes from the media-store lookup for the path.
				Uri data = MediaStoreUtil.findFileUri(context, f.getPath());
				// The single-file intent is typed application/octet-stream whatever the extension.
				intent.setType("application/octet-stream");
				
				intent.putExtra(Intent.EXTRA_STREAM, data);
				intent.putExtra(Intent.EXTRA_SUBJECT, f.getName());
				
				try {
					context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}	
			return true;
		}

		/**
		 * Deletes every recent row whose file_path equals the path exactly and notifies observers.
		 * Any provider error is ignored.
		 */
		public static void removeRecentFile(Context context, String path) {
			String where = "file_path=?";
			try {
				context.getContentResolver().delete(RecentFilesProvider.getRecentContentUri(context), where, new String[] { path });
				context.getContentResolver().notifyChange(RecentFilesProvider.getRecentContentUri(context), null);
			} catch (Exception e) {}
		}
	
		/**
		 * Request codes passed to startActivityForResult when opening: 100 in general and 99 for
		 * PDF.
		 */
		final static public int OPEN_FILE_REQUEST_CODE = 100;
		final static public int OPEN_PDF_FILE_REQUEST_CODE = 99;
}
