/*
 * Background task that renders every page to PNG files, packs them into one zip and offers the zip
 * through a send intent. Page rendering goes to PageImageMaker, which reports progress through
 * this task's updateProgress and stops when this task is cancelled. Cancellation, a failed page
 * write or a zip error skips the sharing step, and the task always returns null.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class WriteViewerShareHandler$ImagesZipExporter extends WriteViewerShareHandler$ImageExporter {
	
	@Override
	protected Object doInBackground(Object... params) {
		// The loop body runs once; break leaves the block and falls through to return null.
		do {
			// Expected order: activity, high-resolution flag, image directory, zip path.
			if(params.length != 4) {
				return null;
			}
			
			final AbstractWriteActivity activity = (AbstractWriteActivity) params[0];
			int docId = activity.getDocId();
			WriteInterface writeInterface = activity.getWriteInterface();
			boolean isHighResolution = (Boolean) params[1];
			String directory = (String) params[2];
			String zip = (String) params[3];
			
			List<File> targets = new ArrayList<File>();
			WriteViewerShareHandler$PageImageMaker pageImageMaker = new WriteViewerShareHandler$PageImageMaker(this, activity, writeInterface, docId, 
					isHighResolution, directory);
			// make returns false on low memory, a page write failure or cancellation, and nothing
			// is zipped then.
			boolean canceled = !pageImageMaker.make(0, activity.getTotalPageCount(), targets);
			if(canceled) {
				break;
			}
	
			ZipOutputStream zos = null;
			File zipFile = new File(zip);
			try {
				zos = new ZipOutputStream(new FileOutputStream(zipFile));
				// Entries are renamed in order, so the third image becomes write_page_3.png; a
				// file that cannot be opened does not use up a number.
				int count = 1;
				WHILE: for(File target : targets) {
					InputStream in = null;
					try {
						in = new FileInputStream(target);
						zos.putNextEntry(new ZipEntry("write_page_" + String.valueOf(count++) + ".png"));
						IoUtil.copyStream(in, zos);
					} catch(IOException e) {
						Log.w("WriteViewerShareHandler", e.getMessage(), e);
					} finally {
						IoUtil.closeQuietly(in);
					}
					
					// Cancellation is checked after each entry, so at most one more image is added
					// once it is requested.
					if(isCancelled()) {
						canceled = true;
						break WHILE;
					}
				}
				zos.close();
			} catch(FileNotFoundException e) {
				Log.w("WriteViewerShareHandler", e.getMessage(), e);
				canceled = true;
				break;
			} catch (IOException e) {
				Log.w("WriteViewerShareHandler", e.getMessage(), e);
				canceled = true;
				break;
			} finally {
				IoUtil.closeQuietly(zos);
			}

			// A cancelled or failed zip is left unshared.
			if(canceled) {
				break;
			} else {
				final String fileName = zipFile.getName();
				final Uri uri = Uri.fromFile(zipFile);
				// One flag branch shares a provider content URI with read permission granted; the
				// other shares a plain file URI.
				if (StateFlags.isStateTwo()) {
					String ext = FileUtils.getExtension(zipFile.getPath());
					String mime = MimeTypes.getMimeType(ext);
					if (mime != null && mime.length() > 0) {
					} else {
					}
					final Uri contentUri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), zipFile);
					final Intent sendIntent = IntentUtils.createSendIntent(activity, contentUri, fileName); 
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						IntentUtils.startActivitySafely(activity, sendIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					final Intent sendIntent = IntentUtils.createSendIntent(activity, uri, fileName); 
					IntentUtils.startActivitySafely(activity, sendIntent);
				}
			}
			break;
		} while(true);
		
		return null;
	}

	WriteViewerShareHandler$ImagesZipExporter(
			WriteViewerShareHandler parent) {
	}
}
