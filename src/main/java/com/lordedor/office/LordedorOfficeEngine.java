/*
 * Wraps a native document engine. A static initializer loads the native library, and each instance
 * creates its native counterpart when it is constructed. Engine calls are synchronized on the
 * instance, so calls on one engine run one at a time. Static helpers decide whether engine data
 * bundled in the app assets must be unpacked into appcache/hnc, unpack it, and write the timestamp
 * that later checks compare against. start points resourcePath at that same hnc directory.
 */
package com.lordedor.office;

import android.content.Context;

import com.tf.common.util.NativeLibraryLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LordedorOfficeEngine {
	public static final int E_NO_ERROR = 0;
	public static final int E_UNKNOWN = 1;
	public static final int E_FILE_NOT_FOUND = 2;
	public static final int E_FILE_IO = 3;
	public static final int E_UNKNOWN_FORMAT = 4;
	public static final int E_UNSUPPORTED_FORMAT = 5;
	public static final int E_WRONG_PASSWORD = 6;
	public static final int E_HIGHER_VERSION_ENCRYPTION = 7;
	public static final int E_HAS_DIGITAL_SIGNATURE = 8;
	public static final int E_HAS_DRM = 9;
	public static final int E_HAS_CERT_DRM = 10;
	public static final int E_NEED_PASSWORD = 11;
	public static final int E_HWPML_IS_NOT_SUPPORTED = 12;

	public static final int HWP_OPTION_SHOW_PAGE_LAYOUT = 0;
	public static final int HWP_OPTION_SHOW_PARAGRAPH_MARKS = 1;
	public static final int HWP_OPTION_SHOW_CONTROL_MARKS = 2;
	public static final int HWP_OPTION_SHOW_IMAGES = 3;
	public static final int HWP_OPTION_SHOW_TRANSPARENT_LINES = 4;
	public static final int HWP_OPTION_SHOW_MEMO = 5;
	public static final int HWP_OPTION_SHOW_MEMO_GUIDELINES = 6;

	static {
		// Runs once, when the class is loaded, before any native method here can be called.
		NativeLibraryLoader.loadVersionedLibrary("hancomofficeengine", Boolean.valueOf(true));
	}
	private static String hancomgraphicsName;

	public LordedorOfficeEngine() {
		// WARNING! You have to call onCreate function.
		onCreate();
	}

	public synchronized void destroy() {
		onDestroy();
	}

	private long mNativeEngine = 0; // for storing engine pointer

	private synchronized native void onCreate();

	private synchronized native void onDestroy();

	public synchronized native int open(String path, String password,
			int width, int height);

	public synchronized native int close();

	public synchronized native int drawBitmap(Object bitmap, int x, int y,
			int width, int height);

	public synchronized native int drawPreviewPageBitmap(Object bitmap,
			int page, int x, int y, int width, int height);

	public synchronized native int setGeometry(int x, int y, int width,
			int height);

	public synchronized native int scroll(int x, int y);

	public synchronized native int zoom(float scale, int x, int y);

	public synchronized native int getNumberOfPages();

	public synchronized native int getPageWidth(int page);

	public synchronized native int getPageHeight(int page);

	public synchronized native int getScrollWidth();

	public synchronized native int getScrollHeight();

	public synchronized native int getScrollX();

	public synchronized native int getScrollY();

	public synchronized native int getCurrentPage();

	public synchronized native int setCurrentPage(int page);

	public synchronized native float getScale();

	public synchronized native int setOption(int option, int value);

	public synchronized native float getPosition();

	public synchronized native int setPosition(float pos);

	public synchronized native boolean find(String text, boolean down,
			boolean matchCase);

	public synchronized native boolean findCancel();

	public synchronized native int getPaginatedCount() ;

	public synchronized native boolean paginateTo(int page);

	public static native void loadJni();

	private static native void onStart();

	private static native void onFinish();

	/**
	 * Stores the resource path appcache/hnc and the graphics library file name in static fields
	 * before the native onStart runs. It returns true whenever onStart returns normally.
	 */
	public static boolean start(File appcache) {
		File f = new File(appcache, "hnc");

		resourcePath = f.getAbsolutePath();

		String so = "libhancomgraphics-tf_v.so";

		hancomgraphicsName = so;
		onStart();

		return true;
	}

	public static boolean finish() {
		onFinish();
		return true;
	}

	private static String resourcePath = "";
	private static final String HANCOMVIEWER_ENGINEDATA = "hancomviewer_enginedata.zip";
	private static final String TIMESTAMP_FILENAME = "timestamp";

	/**
	 * Returns true when the version read from apkStream is larger than the one stored in
	 * appcache/hnc/timestamp. Each source is read once into 64 bytes, decoded, trimmed (which also
	 * strips trailing zero bytes) and parsed as a long. For example, "5" against "3" gives true,
	 * and "5" against "5" gives false. If the file is missing, the text cannot be parsed or a read
	 * fails, aver is 1 and fver is negative, so the result is true and an install is requested.
	 */
	public static boolean needAppDataUpdate(InputStream apkStream, File appcache) {
		long aver = 1;
		long fver = -1;

		byte[] in = new byte[64];
		try {
			apkStream.read(in);
			String apkverstr = new String(in);

			apkverstr = apkverstr.trim();
			aver = Long.valueOf(apkverstr);

			File destFile = new File(appcache, "hnc/" + TIMESTAMP_FILENAME);
			FileInputStream fis = new FileInputStream(destFile);

			in = new byte[64];
			fis.read(in);

			String str = new String(in);
			str = str.trim();
			fver = Long.valueOf(str);

			fis.close();
			return aver > fver;
		} catch (FileNotFoundException e) {
			aver = 1;
			fver = -1;

		} catch (NumberFormatException e) {
			aver = 1;
			fver = -2;

		} catch (IOException e) {
			aver = 1;
			fver = -3;

		} catch (SecurityException e) {
			aver = 1;
			fver = -4;
		}

		return aver > fver;
	}

	private static void copyToFile(File targetFile, InputStream is, byte[] buffer) throws IOException {
		FileOutputStream fos = new FileOutputStream(targetFile);
		copyToStream(fos, is, buffer);
		fos.close();
	}

	/**
	 * Copies until read returns 0 or -1. The caller passes in the buffer, so one allocation serves
	 * a whole extraction.
	 */
	private static void copyToStream(OutputStream os, InputStream is, byte[] buffer) throws IOException {
		int len = is.read(buffer);
		while (len > 0) {
			os.write(buffer, 0, len);
			len = is.read(buffer);
		}
	}

	/**
	 * 
	 * @param apk
	 *            : this application
	 * @param timestampStream
	 *            : the stream copied into the file named 'timestamp'
	 * @return true if the engine data was extracted without error
	 * @throws IOException
	 */
	public static boolean installAppData(Context apk, InputStream apkStream,
			InputStream timestampStream, File appcache) throws IOException {
		boolean ret = false;

		File outputDir = new File(appcache, "hnc");

		byte[] buffer = new byte[8192];

		// A plain file sitting at the hnc path is deleted so the directory can be created. If
		// mkdir still fails, nothing is extracted and false is returned.
		if (!outputDir.isDirectory()) {
			if (outputDir.exists())
				outputDir.delete();

			if (!outputDir.mkdir()) {
				return ret;
			}
		}

		ZipInputStream zis = null;
		try {
			// Open the ZIP file
			zis = new ZipInputStream(apk.getAssets().open(
					HANCOMVIEWER_ENGINEDATA));

			ZipEntry entry;

			// Extract each entry
			while ((entry = zis.getNextEntry()) != null) {
				// ZipInputStream reads return -1 at the end of the current entry, so copyToFile
				// writes exactly one entry's bytes. mkdir creates only one level, so a nested
				// entry needs its parent directory entry to come earlier in the archive.
				String outpath = entry.getName();
				if (entry.isDirectory()) {
					new File(outputDir, outpath).mkdir();
					continue;
				}
				copyToFile(new File(outputDir, outpath), zis, buffer);

			}

			// Reached only when every entry was extracted. Any Throwable above leaves ret false,
			// and a failure while closing sets it back to false.
			ret = true;

		} catch (Throwable e) {
			e.printStackTrace();

		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (Throwable t2) {
				t2.printStackTrace();

				ret = false;
			}
		}

		// copy the timestamp file
		File destFile = new File(outputDir, TIMESTAMP_FILENAME);
		// Written only when ret is true. Exceptions from this copy propagate to the caller.
		if (ret)
			copyToFile(destFile, timestampStream, buffer);

		// The timestamp is copied last, so a new timestamp file exists only after a complete
		// extraction. While no timestamp exists, needAppDataUpdate returns true.
		return ret;
	}

}
