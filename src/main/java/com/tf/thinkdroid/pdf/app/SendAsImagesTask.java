/*
 * Renders each page of a PDF to a PNG on a background thread and shares the results, either as
 * separate images or packed into one zip. onPreExecute shows a cancellable spinner, doInBackground
 * writes the files into the provider files directory, and onProgressUpdate feeds {page count,
 * pages done} pairs to the dialog. In zip mode, PagesZipSource calls saveImage and reportProgress
 * for every entry, so the renderer opened in saveImages must stay open until the zip is written.
 * onPostExecute dismisses the dialog and builds the send intent from the file URIs.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.pdf.pdf.BadPageNumException;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class SendAsImagesTask extends AsyncTask {
	
	private ProgressDialog progressDialog;
	
	Activity activity;
	private String pdfPath;
	private String password;
	private boolean asZip;
	private int dpi;

	/**
	 * Shared with PagesZipSource, which writes its per-page files here.
	 */
	File outputDir;

	/**
	 * Opened in saveImages and used by saveImage; it is closed at the end of that method or in
	 * onCancelled.
	 */
	private PdfRenderer pdfReader;
	
	public SendAsImagesTask(Activity activity, String pdfPath, String password, boolean asZip, int dpi) {

		this.activity = activity;
		this.pdfPath = pdfPath;
		this.password = password;
		
		this.asZip = asZip;
		this.dpi = dpi;
		
		String dir = FileUtils.getProviderFilesPath(this.activity) + "pdf/send/";
		FileUtils.ensureDirectory(dir);
		
		outputDir = new File(dir);
	}
			
    @Override
    protected void onPreExecute() { 
    	
    	progressDialog = new ProgressDialog(activity);
    	progressDialog.setOnCancelListener(new CancelListener(this));
    	progressDialog.setMessage(activity.getText(R.string.msg_saving_general));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.show();
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		ArrayList<Uri> result = saveImages();
		return result;
	}
	
	private ArrayList<Uri> saveImages() {

		if (!outputDir.exists()) {
			outputDir.mkdir();
		}
		
		if (!outputDir.isDirectory()) {
			outputDir.mkdir();
		}

		File output = null;
		pdfReader = new PdfRenderer();
		OutputStream stream = null;
		ArrayList<Uri> results = new ArrayList<Uri>();
		
		try {

			RandomAccessFile pdfFile = new RandomAccessFile(pdfPath, "r");
			pdfReader.open(pdfFile, password == null ? null : password);
			int numPages = pdfReader.getPageCount();
			
			// Starts the dialog at zero of numPages.
			publishProgress(new Integer[]{numPages,0});

			if (asZip) {

				File zipFile = null;
				String outFilePath = null;
				try {
					File pdfFile1 = new File(pdfPath);
					// A name with no dot is kept whole as the zip's base name.
					String pdfFilenameWithoutExt = FileUtils.getBaseName(pdfFile1.getName());
					
					zipFile = new File(outputDir, pdfFilenameWithoutExt + ".zip");
					outFilePath = zipFile.getPath();

					// Each entry is rendered on demand. An exception here is only logged, and the
					// zip is shared only if its file exists.
					FileUtils.writeZip(outFilePath, new PagesZipSource(this, numPages));

					
				} catch (Exception e) { e.printStackTrace(); }
				
		    	publishProgress(new Integer[]{numPages,numPages});
				
				// A cancelled run returns null, which onPostExecute treats as nothing to send.
				if (isCancelled()) { return null; }

				if (zipFile != null && zipFile.exists()) {
					results.add(Uri.fromFile(zipFile));
				}
				
			}
			else {
				// Pages are numbered from 1, so page 3 is written as pdf00003.png.
				for (int i = 1; i<=numPages; i++) {

					if (isCancelled()) { return null; }
					
					String filename = "pdf" + String.format("%05d", i) + ".png";

					output = new File(outputDir, filename);
					
					stream = new BufferedOutputStream(new FileOutputStream(output));
					// saveImage closes the stream; a page that fails to render is deleted and left
					// out of the results.
					if (saveImage(i, stream)) {
						results.add(Uri.fromFile(output));
					}
					else {
						if (output.exists()) { output.delete(); }
					}
					
					publishProgress(new Integer[]{numPages,i});
				}
			}

			pdfReader.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (pdfReader != null) {
				pdfReader.close();
			}
			if (output != null && output.exists()) { output.delete(); }
		}
		finally {
			if (pdfReader != null) {
				pdfReader.close();
			}
		}
		

		// Cancellation at any point discards the collected URIs.
		return isCancelled() ? null : results;
	}

	void reportProgress(Integer[] values) {
		publishProgress(values);
	}
	
	@Override
	protected void onPostExecute(Object result2) {

		ArrayList<Uri> result = (ArrayList<Uri>) result2;
		// Nothing is sent after cancellation or while the activity is finishing.
		if (result == null || activity.isFinishing()) { return; }

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if (DebugLog.isDebugEnabled()) {

			Log.d("SendAsImagesTask", "result");
			for (Uri uri : result) {
				Log.d("SendAsImagesTask", "uri : " + uri);
			}
		}
		
		if (asZip) {
			// The zip path shares only when exactly one URI was collected.
			if (result.size() == 1) {
				// In this state, file URIs are converted to provider content URIs and the receiver
				// is granted read permission; otherwise the raw file URI is sent.
				if (StateFlags.isStateTwo()) {
					Uri uri = result.get(0);
					String ext = FileUtils.getExtension(uri.getPath());
					String mimeType = MimeTypes.getMimeType(ext);
					if (mimeType != null && mimeType.length() > 0) {

					}
					File file = new File(uri.getPath());
					Uri contentUri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity),
							file);
					Intent intent = IntentUtils.createSendIntent(activity, contentUri, file.getName());
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						IntentUtils.startActivitySafely(activity, intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					Intent intent = IntentUtils.createSendIntent(activity, result.get(0), null);
					IntentUtils.startActivitySafely(activity, intent);
				}
			}

		} else {
			if (StateFlags.isStateTwo()) {
				ArrayList<Uri> contentUriList = new ArrayList<Uri>();

				for (int i = 0; i < result.size(); i++) {
					Uri uri = result.get(i);
					Uri contentUri = TFFileProvider.getUriForFile(activity,
							UriPathUtils.getFilesAuthority(activity), new File(uri.getPath()));
					contentUriList.add(contentUri);
				}

				Intent intent = IntentUtils.createSendMultipleIntent(activity, contentUriList, null, "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IntentUtils.startActivitySafely(activity, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = IntentUtils.createSendMultipleIntent(activity, result, null,
						"image/*");

				IntentUtils.startActivitySafely(activity, intent);
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		// Values arrive as {max, progress}, e.g. {10, 4} shows four of ten pages.
		Integer[] progresses = (Integer[])values;
		int max = progresses[0];
		int progress = progresses[1];
		progressDialog.setMax(max);
		progressDialog.setProgress(progress);
	}
	
	@Override
	protected void onCancelled() {
		if (DebugLog.isDebugEnabled()) {
			
			Log.d("SendAsImagesTask", "oncCancelled");
		}
		
		// Closes the renderer opened by saveImages.
		if (pdfReader != null) {
			pdfReader.close();
		}
	}
	
	boolean saveImage(int page, OutputStream os) {

		if (DebugLog.isDebugEnabled()) {
			Log.d("SendAsImagesTask", "saveToImage page : " + page);
		}
		
		int pageHeight;
		int pageWidth;
		try {
			pageHeight = pdfReader.getPageHeight(page);
			pageWidth = pdfReader.getPageWidth(page);
		} catch (BadPageNumException e) {
			e.printStackTrace();
			return false;
		}

		// The bitmap takes the page width and height at the given dpi.
		int width = (int) (toPixels(pageWidth, dpi));
		int height = (int) (toPixels(pageHeight, dpi));
		
		Bitmap bitmap = null;
		try {
			// The source rectangle is the page rect requested with 7200 for both arguments;
			// renderBitmap draws it into a bitmap of the computed size.
			XYRect size = pdfReader.renderer.getPageRect(page, 7200, 7200);
			bitmap = pdfReader.renderBitmap(page, width, height, new Rect(0, 0, size.width, size.height));
			// Writes PNG output, and the boolean result of compress becomes the method's result.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return false;
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
			
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			System.gc();
		}
	}
	
	/**
	 * Scales by dpi / 7200: at 144 dpi, a value of 7200 gives 144 pixels.
	 */
	private static float toPixels(float inches, float dpi) {
		return dpi / 7200 * inches;
	}
	
}
