/*
 * Background task that renders every page to its own PNG file and shares them all in one
 * multiple-send intent. Rendering and progress go through PageImageMaker. A failed or cancelled
 * render, or no images at all, ends the task without sharing, and any exception is caught and
 * printed.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.write.ni.WriteInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class WriteViewerShareHandler$IndividualImageExporter extends
		WriteViewerShareHandler$ImageExporter {
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			do {
				// Expected order: activity, high-resolution flag, image directory.
				if(params.length != 3) {
					return null;
				}
				
				final AbstractWriteActivity activity = (AbstractWriteActivity) params[0];
				int docId = activity.getDocId();
				WriteInterface writeInterface = activity.getWriteInterface();
				boolean isHighResolution = (Boolean) params[1];
				String directory = (String) params[2];
				
				List<File> targets = new ArrayList<File>();
				WriteViewerShareHandler$PageImageMaker pageImageMaker = new WriteViewerShareHandler$PageImageMaker(this, activity, writeInterface, docId, 
						isHighResolution, directory);
				boolean succeed = pageImageMaker.make(0, activity.getTotalPageCount(), targets);
				// A single failed page write makes make return false, so no image is shared even
				// if others were written.
				if(succeed == false || targets.size() <= 0) {
					return null;
				}

	            ArrayList<Uri> uris = new ArrayList();
	            for(File imageFile : targets) {
	                uris.add(Uri.fromFile(imageFile));
	            }
				
				// A cancel that arrives after rendering still stops the share here.
				if(isCancelled()) {
					break;
				} else {
					if (StateFlags.isStateTwo()) {
						ArrayList<Uri> uriList = new ArrayList<Uri>();
						for (int z=0; z<uris.size(); z++) {
							final Uri uri = uris.get(z);
							// Each file URI is turned back into a File by its path to get a
							// provider URI.
							uriList.add(TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), new File(uri.getPath())));
						}
						// This branch sends a generic image type and no name; the other sends PNG
						// with the document name.
						final Intent sendIntent = IntentUtils.createSendMultipleIntent(activity, uriList, null, "image/*");
						sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						try {
							IntentUtils.startActivitySafely(activity, sendIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						final Intent sendIntent = IntentUtils.createSendMultipleIntent(activity, uris, activity.getFileName(), "image/png");
						IntentUtils.startActivitySafely(activity, sendIntent);
					}
				}
				
				break;
			} while(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	WriteViewerShareHandler$IndividualImageExporter(
			WriteViewerShareHandler parent) {
	}
}
