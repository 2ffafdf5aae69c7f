package com.tf.thinkdroid.pdf.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Utility class for getting display names of a file by uri.
 * 
 */
public final class DisplayNames {
	/**
	 * Get the display name of the PDF file that the given uri points to, or
	 * the "unknown name" string if no PDF name can be found.
	 */
	public static String getDisplayName(Context context, Uri uri) {
		// Tries three sources in order (provider display name, mail provider or URI path, media
		// "_data" path) and accepts a name only when it ends in ".pdf", case-insensitively; each
		// step runs only while name is still null.
		ContentResolver cr = context.getContentResolver();
		String uriString = uri.toString();
		String name = null;
		Cursor metaCursor = null;
		Cursor cursor = null;
		try {
			// first attempt: get name through ContentProvider ("_display_name")
			metaCursor = cr.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (metaCursor != null) {
				if (metaCursor.moveToFirst()) {
					name = metaCursor.getString(metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					// A display name without a ".pdf" suffix is dropped so the later attempts can
					// still find a PDF name.
					if (!name.toLowerCase().endsWith(".pdf")) {
						name = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally so it is released even when the query or a read
			// throws.
			if (metaCursor != null) {
				metaCursor.close();
				metaCursor = null;
			}
		}

		// second attempt: query the mail provider, or use getLastPathSegment()
		if (name == null) {
			try {
				// For mail URIs, all columns are queried and the display name column is looked up
				// by index, which is -1 when the column is absent.
				if (uriString.startsWith("content://mail/")) {
					cursor = cr.query(uri, null, null, null, null);
					if (cursor != null) {
						int filenameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
						if (filenameIndex != -1 && cursor.moveToFirst()) {
							name = cursor.getString(filenameIndex);
							if (!name.toLowerCase().endsWith(".pdf")) {
								name = null;
							}
						}
					}
				} else if (uriString.toLowerCase().endsWith(".pdf")) {
					// A non-mail URI whose string ends in ".pdf" takes its last path segment as
					// the name, e.g. ".../docs/a.pdf" gives "a.pdf".
					name = uri.getLastPathSegment();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}

		if (name == null) {
			// third attempt: get name from the file path in "_data"
			try {
				if (uriString.startsWith("content://media/")) {
					cursor = cr.query(uri, new String[] { MediaStore.Files.FileColumns.DATA }, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
							if (dataPath.toLowerCase().endsWith(".pdf")) {
								// Keeps only the text after the last '/', e.g.
								// "/sdcard/x/report.pdf" gives "report.pdf"; a path with no '/' is
								// kept whole.
								name = dataPath.substring(dataPath.lastIndexOf('/') + 1);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}

		// Falls back to the resource string, so a non-null name is always returned.
		if (name == null) {
			name = context.getResources().getString(R.string.tfp_unknown_name);
		}
		return name;
	}
}
