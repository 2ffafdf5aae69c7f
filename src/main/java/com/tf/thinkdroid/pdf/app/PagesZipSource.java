/*
 * Feeds the zip writer one PNG per PDF page, rendering each page on demand through the owning
 * SendAsImagesTask into a file that is then reopened for reading.
 */
package com.tf.thinkdroid.pdf.app;

import android.net.Uri;

import com.tf.thinkdroid.common.util.ZipEntrySource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class PagesZipSource implements ZipEntrySource {
	final SendAsImagesTask task;
	final int pageCount;

	PagesZipSource(SendAsImagesTask task, int pageCount) {
		this.task = task;
		this.pageCount = pageCount;
	}

	public final int getCount() {
		return pageCount;
	}

	public final String getName(int position) {
		// Positions are zero-based but names start at one and are padded to five digits: position
		// 0 gives pdf00001.png.
		return "pdf" + String.format("%05d", (position+1)) + ".png";
	}

	public final InputStream getInputStream(int position) throws IOException {
		if(task.isCancelled()){
			throw new IOException();
		}
		
		String name = getName(position);
		File out = new File(task.outputDir, name);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(out));

		InputStream inputStream = null;

		// saveImage closes the stream itself; on failure the partial file is removed and null is
		// returned.
		if (task.saveImage(position+1, os)) {
			Uri imageUri = Uri.fromFile(out);
			inputStream = task.activity.getContentResolver().openInputStream(imageUri);
		} else {
			if (out.exists()) {
				out.delete();
			}
		}

		task.reportProgress(new Integer[] { pageCount, position });

		return inputStream;
	}
}
