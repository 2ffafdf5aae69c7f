package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.tf.base.StateFlags;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Utility functions for accessing the file system. */
public final class FileUtils {

	/**
	 * Creates a copy of the specified file
	 * 
	 * @param srcFile
	 *            the source file
	 * @param destFile
	 *            the destination file
	 * @param overwrite
	 *            not used
	 * @param callback
	 *            the callback to execute after the copy is complete
	 */
	public final static void copyFile(Context context,
			FileCopyListener callback, File srcFile, File destFile,
			boolean overwrite) {
		// The streams are closed only on success; if read or write throws, neither is closed
		// before the partial destination file is deleted.
		if (callback instanceof FileProgressListener) {
			((FileProgressListener) callback).onStart();
		}
		try {
			InputStream is = new FileInputStream(srcFile);
			OutputStream os = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int length;
			// A read result of 0 or -1 ends the loop, so the file is copied in blocks of at most
			// 1024 bytes.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			is.close();
			os.close();
			// The callback runs only after both streams are closed, so the destination is complete
			// when the listener sees it.
			callback.onFileCopied(srcFile, destFile);
		} catch (Exception e) {
			// If the copy failed, attempt to delete the partly written
			// destination file
			if (destFile.exists()) {
				try {
					destFile.delete();
				} catch (SecurityException ex) {
				}
			}

			UiUtils.showAlertFromResource(context,
					R.string.tfp_err_operation_failed, false, false);
			if (callback instanceof FileProgressListener) {
				((FileProgressListener) callback).onStop();
			}
		}
	}

	public final static void appendFile(Context context, File destFile,
			File srcFile, boolean overwrite) {
		try {
			// Opened in append mode, so the source bytes are added after whatever destFile already
			// holds.
			OutputStream os = new FileOutputStream(destFile, true);
			InputStream is = new FileInputStream(srcFile);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			is.close();
			os.close();

		} catch (Exception e) {

			UiUtils.showAlertFromResource(context,
					R.string.tfp_err_operation_failed, false, false);
		}
	}

	/**
	 * Creates a temporary file in a new subdirectory of the send directory
	 * 
	 * @param filename
	 *            the filename of the temporary file
	 * @return a temporary file
	 */
	public final static File createTempFile(Context context, String filename) {
		File destFile = null;
		try {
			// The current time in milliseconds names the subdirectory, so two calls made in the
			// same millisecond share it.
			String subdir = Long.toString(System.currentTimeMillis());
			destFile = new File(FileUtils.getSendDirectory(context, subdir)
					+ File.separator + UiUtils.sanitizeFileName(filename));
			destFile.createNewFile();
		} catch (IOException ioe) {
		}
		// Returns null if getSendDirectory or sanitizeFileName throws an IOException, and returns
		// the file even if createNewFile reported that it already existed.
		return destFile;
	}

	/**
	 * Creates a temp file according to the preferences of where the file should
	 * be saved in, ensuring that a file by the same name doesn't already exist.
	 * 
	 * @param context
	 *            the Android context
	 * @param name
	 *            the desired name for the file
	 * @param preferExternal
	 *            whether the external storage location is preferred if
	 *            available
	 * @param forceInternal
	 *            whether the internal storage location should be used
	 * @param postFix
	 *            suffix of the temp directory name; if not empty, an existing
	 *            file of the same name there is deleted first
	 * @return A valid, unique temp file
	 */
	public final static File createUniqueFile(Context context, String name,
			boolean preferExternal, boolean forceInternal, String postFix) {
		File destFile = null;
		try {
			// Numbered names go before the last dot: for example "a.pdf" becomes "a (1).pdf", then
			// "a (2).pdf"; a name without a dot becomes "(1) a".
			int dotIndex = name.lastIndexOf('.');
			int copyNum = 0;

			do {
				String fileName = null;
				if (copyNum == 0)
					fileName = name;
				else if (dotIndex != -1)
					fileName = name.substring(0, dotIndex) + " ("
							+ Integer.toString(copyNum) + ")"
							+ name.substring(dotIndex);
				else
					fileName = "(" + Integer.toString(copyNum) + ") " + name;

				// With a non-empty postFix, a file of the same name is deleted first, so the first
				// attempt normally takes the plain name. A null postFix throws here.
				if (postFix.isEmpty() == false) {
					File oldFile = new File(FileUtils.getTempDirectory(
							context, preferExternal, forceInternal, postFix)
							+ File.separator
							+ UiUtils.sanitizeFileName(fileName));
					if (oldFile.exists()) {
						oldFile.delete();
					}
				}

				destFile = new File(FileUtils.getTempDirectory(context,
						preferExternal, forceInternal, postFix)
						+ File.separator + UiUtils.sanitizeFileName(fileName));
				copyNum++;
			} while (!destFile.createNewFile());
		} catch (IOException ioe) {
		}
		return destFile;
	}

	/**
	 * Deletes the directory and everything underneath it
	 * 
	 * @param dir
	 *            The directory to be deleted
	 * @return true if successful
	 */
	public final static boolean deleteRecursively(File dir) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// listFiles returns null when dir exists but is not a directory, and this loop then
			// throws.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursively(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		// Directories must be emptied first, because File.delete fails on a non-empty directory.
		return (dir.delete());
	}

	/**
	 * Gets the root directory for files that should be sent as attachments.
	 * 
	 * @return the root directory to which files for sending should be saved to
	 */
	static final String getSendDirectory(Context context, String postFix) {
		String tempPath = "";
		if (StateFlags.isStateTwo()) {
			tempPath = com.tf.thinkdroid.common.util.FileUtils.getFilesDirPath(context);
		} else {
			tempPath = com.tf.thinkdroid.common.util.FileUtils.getCacheRootPath();
		}

		// Without CACHE_DIRNAME, files go straight into the storage root with no "send" subfolder.
		if (com.tf.thinkdroid.common.util.FileUtils.CACHE_DIRNAME != null) {
			tempPath = tempPath + File.separator + com.tf.thinkdroid.common.util.FileUtils.CACHE_DIRNAME
					+ File.separator + "send";
		}

		if (postFix != null) {
			tempPath += File.separator + postFix;
		}

		File file = new File(tempPath);

		// mkdirs creates any missing parents; failures are ignored and the path is returned
		// anyway.
		file.mkdirs();
		file.mkdir();

		return tempPath;
	}

	/**
	 * Gets the appropriate directory (external or internal) for writing
	 * temporary files.
	 * 
	 * @param context
	 *            the Android context
	 * @param preferExternal
	 *            whether to store files on the external storage if available
	 * @param forceInternal
	 *            whether to store files on the internal storage regardless of
	 *            the free space
	 * @param postFix
	 *            suffix appended to the temp directory name
	 * @return the appropriate directory path for writing temporary files
	 */
	private final static String getTempDirectory(Context context,
			boolean preferExternal, boolean forceInternal, String postFix) {
		String tempPath = null;

		// Returns null when CACHE_DIRNAME is null, so callers build paths starting with "null".
		if (com.tf.thinkdroid.common.util.FileUtils.CACHE_DIRNAME != null) {
			// Check which storage is mounted and how much space each has
			boolean hasExternal = (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED));
			String internalPath = null, externalPath = null;

			internalPath = context.getFilesDir().getAbsolutePath();
			externalPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			StatFs internalStats = new StatFs(Environment.getDataDirectory()
					.getAbsolutePath());
			// The cast to long comes before the multiplication, so large volumes do not overflow
			// int.
			long availIntMem = (long) internalStats.getAvailableBlocks()
					* internalStats.getBlockSize();
			long availExtMem = 0;

			if (hasExternal) {
				StatFs externalStats = new StatFs(externalPath);
				availExtMem = (long) externalStats.getAvailableBlocks()
						* externalStats.getBlockSize();
			}

			// Choose the storage location; 20971520 bytes is 20 MB of free space
			if (availIntMem > 20971520
					&& !preferExternal || forceInternal) {
				tempPath = internalPath + File.separator + "temp" + postFix;
			} else if ((hasExternal && availExtMem > 20971520)
					|| preferExternal) {
				tempPath = externalPath + File.separator
						+ com.tf.thinkdroid.common.util.FileUtils.CACHE_DIRNAME + File.separator + "temp"
						+ postFix;
			} else {
				tempPath = internalPath + File.separator + "temp" + postFix;
			}

			File file = new File(tempPath);
			file.mkdirs();
			file.mkdir();
		}

		return tempPath;
	}

	/**
	 * Emails a file on the file system
	 * 
	 * @param context
	 *            the Android context
	 * @param title
	 *            the title of the document
	 * @param uri
	 *            the location of the file
	 */
	public final static void shareByEmail(Context context, String title,
			android.net.Uri uri) {
		// Launch email
		String emailBody = UiUtils.replaceString(context
				.getString(R.string.tfp_misc_emailing), "%1", title);

		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		// Grants the receiving app permission to read the attached URI.
		mailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, emailBody);
		mailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		mailIntent.setType("application/pdf");
		context.startActivity(Intent.createChooser(mailIntent, null));
	}
}
