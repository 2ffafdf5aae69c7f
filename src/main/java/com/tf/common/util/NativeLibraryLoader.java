/*
 * Loads native libraries by name, either by downloading them from a URL built from a codebase
 * system property or from the install directory, with the JVM's library search path as a fallback.
 * loadNative turns a bare name into the platform file name, chooses the route from the
 * tfo.install.type property, and returns false instead of throwing on any failure. The codebase
 * route downloads the file into a fresh temporary directory through downloadLibrary, loads it, and
 * records the name in loadedPaths, which both loaders check to skip repeat work. Both loaders are
 * synchronized on the class, so only one load runs at a time.
 */
package com.tf.common.util;

import com.tf.base.TFLog;
import com.tf.common.ModuleInfo;
import com.tf.common.manager.AppPaths;
import com.seltatec.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads native libraries from the install directory, from the system
 * library path, or by downloading them from the applet codebase.
 */
public final class NativeLibraryLoader {
	
    /** Native libraries which are loaded */
    private static final Set loadedLibraries =
    		Collections.synchronizedSet(new HashSet());

    /** the directory of native library path */
    private static final String installDir = AppPaths.getInstance().getInstallDir();

    /**
     * loaded natives..
     */
	private static HashMap loadedPaths = new HashMap();
	
	/**
	 * download the library from the applet codebase and load it.
	 * 
	 * @param libName	library name
	 * @return			result
	 */
	private static synchronized boolean loadFromCodebase(String libName) {

		// The map is keyed by the platform file name passed in; a name already loaded this way
		// returns true at once.
		if( loadedPaths.containsKey(libName) ) return true;
		
		String url = null;
		boolean result = true;
		
		String codeBasePath = System.getProperty("tfo.applet.codebase");
		if (codeBasePath != null) {
			// The codebase is joined to the name with no separator added, so the property value
			// must already end with one.
			url = codeBasePath + libName;
		}

		TFLog.debug(TFLog.Category.COMMON, "[NativeLibrary].load:" + url);
		if (url != null) {
			try {
				// getting DLL (downloading from the codebase, and storing to temp file.
				String path = downloadLibrary(libName, new URL(url));
				// loading DLL
				System.load(path);
				// The name is recorded only after System.load succeeds. A download IOException
				// returns false, while errors thrown by System.load pass to the caller, and
				// loadNative catches them.
				loadedPaths.put(libName, path);
				
			} catch (IOException e) {
				TFLog.debug(TFLog.Category.COMMON, "", e);
				result = false;
			}
		} else {
			// Without the codebase property nothing is attempted and the result is false.
			result = false;
		}
		
		return result;
	}
    
    /**
     * Load the given native library.<br>
     * a native library(dll/so/jnilib) is looked up in the install directory
     * first, then in the system library path.
     *
     * @param libName the bare library name or the platform specific file name
     * @return the library is loaded successfully or not.
     */
	public static synchronized boolean loadNative(String libName) {
		
		if( loadedPaths.containsKey(libName) ) return true;
		
		boolean result = true;

		try {
			boolean isRealFileName = false;
			// A name that already has the platform form is used as the file name: on Windows
			// foo.dll qualifies, but on Linux and macOS the lib prefix is needed as well, so
			// libfoo.so qualifies and foo.so does not.
			if (LockSettings.isWindows() && libName.toLowerCase().endsWith(".dll")) {
				isRealFileName = true;
			} else if (LockSettings.isLinux() && libName.toLowerCase().startsWith("lib")
					&& libName.toLowerCase().endsWith(".so")) {
				isRealFileName = true;
			} else if (LockSettings.isMacOs() && libName.toLowerCase().startsWith("lib")
					&& libName.toLowerCase().endsWith(".jnilib")) {
				isRealFileName = true;
			}

			// A bare name is mapped to a file name: foo becomes libfoo.jnilib on macOS, and
			// elsewhere it becomes whatever System.mapLibraryName returns, such as foo.dll on
			// Windows or libfoo.so on Linux.
			String realFileName = !isRealFileName 
					? (LockSettings.isMacOs()
							? ("lib" + libName + ".jnilib")
							: System.mapLibraryName(libName))
					: libName;

			// install type 2 loads the library from the codebase
			final boolean loadFromServer = (getInstallType() == 2);
			// Only install type 2 uses the codebase; an unset or non-numeric property gives -1 and
			// takes one of the local routes.
			if (loadFromServer) {
				result = loadFromCodebase(realFileName);
			} else if (isRealFileName) {
				// An explicit file name is loaded only from the install directory, with no
				// search-path fallback, so a missing file fails through the outer catch.
				String absolutePath = AppPaths.getInstance().getInstallDir();
				// A separator is added only when the install directory lacks a trailing one, which
				// avoids a doubled separator.
				String separator = absolutePath.endsWith(File.separator) ? "" : File.separator;
				String libraryPath =
						new StringBuilder().append(absolutePath).append(separator).append(libName).toString();
				// load native library from the install directory
				System.load(new File(libraryPath).getCanonicalPath());
			} else {
				boolean loaded;
				try {
					String absolutePath = AppPaths.getInstance().getInstallDir();
					String separator = absolutePath.endsWith(File.separator) ? "" : File.separator;
					String libraryPath =
							new StringBuilder().append(absolutePath).append(separator).append(realFileName).toString();
					// load native library from the install directory
					System.load(new File(libraryPath).getCanonicalPath());
					loaded = true;
				} catch (Throwable t) {
					TFLog.debug(TFLog.Category.COMMON, 
							"[NativeLibrary] " + t.getClass().getName() + "::" + t.getMessage(), t);
					// Any failure here, including UnsatisfiedLinkError, is logged and leads to the
					// search-path attempt below.
					loaded = false; // trying to find local system directory & system library path.
				}

				if (!loaded) {
					// loadLibrary takes the bare name and searches java.library.path; a failure
					// here reaches the outer catch and makes the result false.
					System.loadLibrary(libName);
				}
			}
		} catch (Throwable t) {
			// Catching Throwable turns link errors and security exceptions into a false result
			// instead of letting them escape.
			result = false;
			TFLog.debug(TFLog.Category.COMMON, 
					"[NativeLibrary] " + t.getClass().getName() + "::" + t.getMessage(), t);
		}
		
		return result;
	}

	private static String downloadLibrary(String libFileName, URL url) throws IOException {
		File tempLib = File.createTempFile(libFileName, "lib");

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		BufferedOutputStream enuOut = null;
		BufferedInputStream  enuIn = null;
		BufferedInputStream addExistLib = null;
		
		try {
			// Each call creates a new temporary directory named after the library, and the file
			// inside it keeps the library's own name, for example <tempdir>/libfoo.so.
			File libDir = Files.createTempDirectory(libFileName).toFile();
			File totalTargetLib = new File(libDir, libFileName);
			final boolean existFile = totalTargetLib.exists();
			boolean result = true;
			
			byte[] buffer = new byte[40960];
			int len;

			URLConnection conn = url.openConnection();
			in = new BufferedInputStream(conn.getInputStream());
			
			// A failure to open the target for writing is logged, not thrown; the download then
			// goes to the compare step below or is not written at all.
			try {
				out = new BufferedOutputStream(new FileOutputStream(totalTargetLib));
			} catch (IOException e) {
				result = false;
				TFLog.debug(TFLog.Category.COMMON, "can not write to " + libFileName);
				if (existFile) {
					TFLog.debug(TFLog.Category.COMMON, "library " + libFileName + " is already exists.");					
				}
				out = null;
			}
			
			if (result) {
				// The download is copied into the target in chunks of 40960 bytes.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				
			} else if (existFile) {
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bos.flush();
				
				// When the existing file cannot be overwritten, the downloaded bytes and the
				// existing bytes are both read fully into memory and compared.
				byte[] tmpReadBytes = bos.toByteArray();
				bos = null;
				
				bos = new ByteArrayOutputStream();
				addExistLib = new BufferedInputStream(new FileInputStream(totalTargetLib));
				while ((len = addExistLib.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bos.flush();
				byte[] tmpExistBytes = bos.toByteArray();
				
				if(!Arrays.equals(tmpReadBytes, tmpExistBytes)) {
					
					int startIndex = libFileName.lastIndexOf('.');
					String diffFileName = "";
					if(startIndex != -1) {
						String firFileName = libFileName.substring(0, startIndex);
						String lastFileName = libFileName.substring(startIndex, libFileName.length());
						long timePoint = System.currentTimeMillis();
						
						// A differing download is written beside the existing file with the
						// current time in milliseconds placed before the extension, so libfoo.so
						// becomes libfoo.<millis>.so, and that path is returned instead.
						diffFileName = firFileName + "." + timePoint + lastFileName;
					}
					
					File diffFile = new File(totalTargetLib.getParentFile(), diffFileName);
					// the differing copy is the one to load
					totalTargetLib = diffFile;
					BufferedOutputStream diffOut = null;
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(diffFile);
						diffOut = new BufferedOutputStream(fos);					
						diffOut.write(tmpReadBytes);
					} finally {
						IoUtil.closeQuietly(diffOut);
						IoUtil.closeQuietly(fos);
					}
				}
			}
			
			// companion .enu file of HncB libraries
			String lib = libFileName;
			// A library whose name starts with HncB and ends with .dll also gets a companion file,
			// fetched from the same URL with every .dll replaced by .enu and saved in the same
			// directory; a failure there is only logged and the main path is still returned.
			if (lib.startsWith("HncB") && lib.endsWith(".dll")) {
				try {
					url = new URL(url.toString().replace(".dll", ".enu"));
					lib = lib.replace(".dll", ".enu");

					File enuTargetLib = new File(libDir, lib);

					buffer = new byte[40960];	
					conn = url.openConnection();
					enuIn = new BufferedInputStream(conn.getInputStream());
					enuOut = new BufferedOutputStream(new FileOutputStream(enuTargetLib));
					while ((len = enuIn.read(buffer)) != -1) {
						enuOut.write(buffer, 0, len);
					}
					enuOut.flush();

				} catch (IOException e) {					
					TFLog.debug(TFLog.Category.COMMON, "can not download " + libFileName.replace(".dll", ".enu"));
					TFLog.debug(TFLog.Category.COMMON, "Ignore donwload exception.");
				}
			}

			// This canonical path is the one loadFromCodebase passes to System.load.
			String canonicalPath = totalTargetLib.getCanonicalPath();
			return canonicalPath;

		} finally {
			// Every stream that was opened is closed here, whether or not the download succeeded.
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (enuIn != null) {
				enuIn.close();
			}
			if (enuOut != null) {
				enuOut.close();
			}
			if (addExistLib != null) {
				addExistLib.close();
			}
			// The temp file created at the start is deleted, or marked for deletion at exit if the
			// delete fails.
			if (tempLib != null && false == tempLib.delete()) {
				tempLib.deleteOnExit();
			}
		}
	}

	/**
	 * Get the type of run.<br>
	 * @return the type of run, or -1 if it is not set or not a number.
	 */
	private static int getInstallType() {
		int installType = -1;
		try {
			String loadType = System.getProperty("tfo.install.type");
			if (loadType != null) {
				// A value such as "2" yields 2; a non-numeric value throws NumberFormatException,
				// which the catch turns into -1.
				installType = new Integer(loadType).intValue();
			}
		} catch (Exception e) {
			// not a number: keep -1
		}

		return installType;
	}
	
	/**
	 * loadLibrary with versioned library's name by appending a '_v'.
	 * 
	 * @param firstTry	(true) a failed first attempt is tried once more.
	 */
	public static void loadVersionedLibrary(String name, Boolean firstTry) {		
		
		// The library is looked up by its name plus _v, so TfoWrite is loaded as TfoWrite_v
		// through System.loadLibrary.
		final String javaVersionedName = name + "_v";

		boolean loadSucceed = false;
		// firstTry is unboxed here, so it must not be null. When it is true, a first attempt that
		// fails with a caught Exception is followed by one more attempt below; when it is false,
		// only that later attempt runs.
		if (firstTry) {
			try {
				System.loadLibrary(javaVersionedName);
				loadSucceed = true;
			} catch (Exception e) {
				loadSucceed = false;
			}
		}
		
		if (!loadSucceed) {
			// Errors from this attempt are not caught and reach the caller.
			System.loadLibrary(javaVersionedName);
		}
		
		// print the library information which has been loaded successfully.
		if ("TfoWrite".equals(name)) {
			// This runs only after TfoWrite has loaded, so ModuleInfo logs a library that is
			// present.
			ModuleInfo.log_TfoWrite();
		}
	}
	
}
