/*
 * Entry point for sharing the open document. It starts a PDF, zipped-images or individual-images
 * export task and shares one progress dialog among them. Each export resets the dialog, clears the
 * other exporter field and attaches a Handler listener that drives the dialog. sendResultFile is
 * called from the PDF task, while the image tasks build their own intents.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.write.ni.R;

import java.io.File;

/** 
 * This class is responsible to export to an image or a pdf file.
 */
public class WriteViewerShareHandler {
	/**
	 * One dialog is reused by every export; its message and style are reset on each call.
	 */
	ProgressDialog mProgressDialog;
	WriteViewerShareHandler$PdfExporter pdfExporter;
	ListenableTask imageExporter;
	AbstractWriteActivity activity;
	
	
	/**
	 * The back key cancels the exporter last started and dismisses the dialog; starting one export
	 * clears the other's field.
	 */
	public WriteViewerShareHandler(final AbstractWriteActivity activity) {
		this.activity = activity;
		// Subclassed only to route the back key to the running export.
		mProgressDialog = new ProgressDialog(activity) {
	        @Override
	        public void onBackPressed() {
	        	activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Only the field of the last export started is set, so that task is
						// the one cancelled.
						if(pdfExporter != null) {
				        	pdfExporter.cancel();
				        } else if(imageExporter != null) {
				        	imageExporter.cancel(true);
				        }
				        mProgressDialog.dismiss();			
					}
				});
	        }
	    };
	    mProgressDialog.setCancelable(true);
	}
	
	public void exportPDF() {
		ProgressDialog alert = mProgressDialog;
		alert.setCanceledOnTouchOutside(false);
		alert.setIndeterminate(false);
		alert.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		final String fileName = activity.getFileName();
		String strSaving = activity.getString(R.string.msg_saving_general);

		// A name with no dot is kept whole as the base.
		String pdfFileName = FileUtils.getBaseName(fileName) + ".pdf";
		
		alert.setMessage("'" + pdfFileName + "' " + strSaving);
		// The path is the provider files directory joined directly with the file name.
		final String pdfFile = FileUtils.getProviderFilesPath(activity)
				+ pdfFileName;
		
		// Clearing the image field makes the back key cancel this PDF task.
		imageExporter = null;
		pdfExporter = new WriteViewerShareHandler$PdfExporter(this, activity);
		// Passing false keeps the activity open after the dialog closes.
		pdfExporter.addListener(new WriteViewerShareHandler$Handler(this, false));
		// Argument order must match what PdfExporter.doInBackground reads.
		pdfExporter.execute(activity, pdfFile);
	}
	
	public void exportImage(boolean isIndividualImage, boolean is150DPIImage) {
		ProgressDialog alert = mProgressDialog;
		alert.setCanceledOnTouchOutside(false);
		alert.setIndeterminate(false);
		alert.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		String strSaving = activity.getString(R.string.msg_saving_general);

		alert.setMessage(strSaving);
		final String dir = FileUtils.getProviderFilesPath(activity);
		String fileName = activity.getFileName();
		// Clearing the PDF field lets the back key reach the image task.
		pdfExporter = null;
		if(isIndividualImage) {			
			imageExporter = new WriteViewerShareHandler$IndividualImageExporter(this);
			imageExporter.addListener(new WriteViewerShareHandler$Handler(this, false));
			// The individual exporter reads exactly these three arguments and returns at once on
			// any other count.
			imageExporter.execute(activity, is150DPIImage, dir);
		} else {
			String zipFileName = FileUtils.getBaseName(fileName) + ".zip";
			final String zipFile = dir + zipFileName;
			imageExporter = new WriteViewerShareHandler$ImagesZipExporter(this);
			imageExporter.addListener(new WriteViewerShareHandler$Handler(this, false));
			// The zip exporter needs a fourth argument, the zip path, which sits in the same
			// directory as the images.
			imageExporter.execute(activity, is150DPIImage, dir, zipFile);
		}
	}

	/**
	 * fileName goes into the send intent as the name; fname is the path of the file to send.
	 */
	protected void sendResultFile(String fileName, String fname) {
		File file = new File(fname);
		final Uri uri = Uri.fromFile(file);
		// One branch wraps the file in a provider content URI and grants read access; the other
		// sends a plain file URI.
		if (StateFlags.isStateTwo()) {
			String ext = FileUtils.getExtension(file.getPath());
			String mime = MimeTypes.getMimeType(ext);
			if (mime != null && mime.length() > 0) {
			} else {
			}
			final Uri contentUri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), file);
			final Intent sendIntent = IntentUtils.createSendIntent(activity, contentUri, fileName);
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				IntentUtils.startActivitySafely(activity, sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				final Intent sendIntent = IntentUtils.createSendIntent(activity, uri, fileName);
				IntentUtils.startActivitySafely(activity, sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
