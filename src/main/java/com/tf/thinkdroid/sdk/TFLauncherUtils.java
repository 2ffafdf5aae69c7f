/*
 * Decides from a file's extension whether the app can open or create that document, and builds the
 * intent that launches it. isSupportedFormat scans the package's activities, matches each
 * description string against DESCRIPTION_NAMES, and records the activity class names in static
 * CLASS_* fields. It then accepts the extension only if its category has a recorded activity and
 * the matching BuildConst flag, read by reflection, is enabled. The CLASS_* names and the cached
 * mCls persist across calls. The class also offers filename helpers that split off the extension
 * after the last separator, and checks of free space on mounted external storage.
 */
package com.tf.thinkdroid.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.tf.base.BuildConst;
import com.tf.common.util.LockSettings;
import com.tf.thinkdroid.common.app.TFLauncherActivity;

import java.io.File;
import java.lang.reflect.Field;

public class TFLauncherUtils {
	private static final char EXTENSION_SEPARATOR = '.';

	private static final char UNIX_SEPARATOR = '/';

	private static final char WINDOWS_SEPARATOR = '\\';

	/**
	 * Order matters: isSupportedFormat addresses these by index, 0 to 10, to choose which CLASS_*
	 * field each description fills.
	 */
	private static final String[] DESCRIPTION_NAMES = { "CALC", "CALC2", "CALC3",
		"SHOW", "SHOW2", "SHOW3",
		"WRITE", "WRITE2", "WRITE3",
		"PDF", "HWPVIEWER"};

	/**
	 * Compared ignoring case, and narrower than the open lists; e.g. pdf, csv and rtf are absent.
	 */
	private static final String NEW_DOCUMENT_EXTENTION[] = { "ppt", "pptx",
		"xls", "xlsx", "doc", "docx", "txt" };

	/**
	 * Check if the extension of the file is supported as a new document
	 * supported format
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isNewDocumentSupportedFormat(String fileName) {
		boolean isSupportedFormat = false;

		// Example: Report.DOCX gives docx, which matches; a name with no dot gives an empty
		// extension, which matches nothing.
		fileName = getExtension(fileName).toLowerCase();

		for (String extension : NEW_DOCUMENT_EXTENTION) {
			if (extension.equalsIgnoreCase(fileName)) {
				isSupportedFormat = true;
				break;
			}
		}

		return isSupportedFormat;
	}

	private static String sPackageName = "com.tf.thinkdroid";

	/**
	 * Check if the extension of the file can be opened by one of the activities
	 * of this package
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static boolean isSupportedFormat(Context context, String fileName) {
		boolean isSupportedFormat = false;
		String extension = getExtension(fileName).toLowerCase();

		// Inspects the calling app's own package, so the result depends on which activities it
		// declares with description resources.
		String pkgName = context.getPackageName();
		PackageManager mPackageManager = context.getPackageManager();

		try {
			PackageInfo info = mPackageManager.getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);

			// Activities without a description resource are skipped; each description that equals
			// one of DESCRIPTION_NAMES, ignoring case, stores that activity's class name. These
			// fields are only ever assigned here and never cleared, so a name found earlier stays
			// set.
			for (ActivityInfo mActivityInfo : info.activities) {

				if (mActivityInfo.descriptionRes != 0) {
					String desc = context.getString(mActivityInfo.descriptionRes);
					if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[0])) {
						CLASS_CALC = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[1])) {
						CLASS_CALC2 = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[2])) {
						CLASS_CALC3 = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[3])) {
						CLASS_SHOW = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[4])) {
						CLASS_SHOW2 = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[5])) {
						CLASS_SHOW3 = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[6])) {
						CLASS_WRITE = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[7])) {
						CLASS_WRITE2 = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[8])) {
						CLASS_WRITE3 = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[9])) {
						CLASS_PDF = mActivityInfo.name;
					} else if (desc.equalsIgnoreCase(DESCRIPTION_NAMES[10])) {
						CLASS_HWPVIEWER = mActivityInfo.name;
					}
				}						
			}

		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the fields keep whatever earlier calls stored, and
			// the category checks below still run.
			e.printStackTrace();
		}		
		
        // Each category needs the extension, its build flag and at least one matching activity;
        // e.g. sheet.cell counts as a spreadsheet and is accepted if any of the three CALC
        // activities was found. An extension in no category returns false.
        if (isCalcExtension(extension) && isSupportedCalc()) {
            return (!(CLASS_CALC == null && CLASS_CALC2 == null && CLASS_CALC3 == null));
	} else if (isShowExtension(extension) && isSupportedShow()) {
            return  (!(CLASS_SHOW == null && CLASS_SHOW2 == null && CLASS_SHOW3 == null));
        } else if (isWriteExtension(extension) && isSupportedWrite()) {
            return  (!(CLASS_WRITE == null && CLASS_WRITE2 == null && CLASS_WRITE3 == null));
        } else if (isPdfExtension(extension) && isSupportedPdf()) {
            return  (!(CLASS_PDF == null));
	} else if (isHwpExtension(extension) && isSupportedHwp() && CLASS_HWPVIEWER != null
			&& isIncludeHwpViewer()) {
            return true;
        }

        return isSupportedFormat;
	}

	/**
	 * True when the named class loads by reflection; a missing class prints its stack trace and
	 * gives false.
	 */
	private static boolean isIncludeHwpViewer() {
		try {
			Class c = Class.forName("com.lordedor.office.LordedorHwpViewerActivity");
			if (c != null)
				return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}	
		return false;
	}

	/**
	 * Each of these is*Extension helpers compares against its list ignoring case, so callers may
	 * pass an extension in any case.
	 */
	private static boolean isHwpExtension(String extension) {
		boolean isHwpExtension = false;
		for (String extension1 : HWP_EXTENSIONS) {
			if (extension1.equalsIgnoreCase(extension)) {
				isHwpExtension = true;
				break;
			}
		}
		return isHwpExtension;
	}

	private static boolean isPdfExtension(String extension) {
        boolean isPdfExtension = false;
        for (String extension1 : PDF_EXTENSIONS) {
            if (extension1.equalsIgnoreCase(extension)) {
                isPdfExtension = true;                
                break;
            }
        }
        return isPdfExtension;
	}

    private static boolean isWriteExtension(String extension) {
        boolean isWriteExtension = false;
        for (String extension1 : WRITE_EXTENSIONS) {
            if (extension1.equalsIgnoreCase(extension)) {
                isWriteExtension = true;                
                break;
            }
        }
        return isWriteExtension;
    }

	/**
	 * Presentation extensions include the show list as well as the standard ones.
	 */
	private static boolean isShowExtension(String extension) {
        boolean isShowExtension = false;
        for (String extension1 : SHOW_EXTENSIONS) {
            if (extension1.equalsIgnoreCase(extension)) {
                isShowExtension = true;
                break;
            }
        }

        for (String extension1 : HSHOW_EXTENSIONS) {
            if (extension1.equalsIgnoreCase(extension)) {
                isShowExtension = true;
                break;
            }
        }

        return isShowExtension;
	}

    /**
     * Spreadsheet extensions include the cell list as well as the standard ones.
     */
    private static boolean isCalcExtension(String extension) {
        boolean isCalcExtension = false;
        for (String extension1 : CALC_EXTENSIONS) {
            if (extension1.equalsIgnoreCase(extension)) {
                isCalcExtension = true;
                break;
            }
        }

        for (String extension1 : HCELL_EXTENSIONS) {
            if (extension1.equalsIgnoreCase(extension)) {
                isCalcExtension = true;
                break;
            }
        }

        return isCalcExtension;
    }

	/**
	 * 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static Intent getModuleIntent(Context context, String filePath) {
		Intent mIntent = null;
		// The launch target is always TFLauncherActivity, whatever the format; the file path
		// becomes a file Uri in the intent data.
		Class cls = getLaunchActivityClass(filePath);
		Uri data = Uri.fromFile(new File(filePath));

		if (cls != null) {
			mIntent = new Intent(context, cls);
			// NEW_TASK lets callers start the intent from a non-activity context; the boolean
			// extra is set to true on every launch.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra(
			        "lordedor.action.key.sdk.interface.ENABLE", true);
			mIntent.setData(data);
		}
		return mIntent;
	}

	private static Class getLaunchActivityClass(String filePath) {

	    return com.tf.thinkdroid.common.app.TFLauncherActivity.class;
	}

	
	/**
	 * Returns the extension of a file name. <h4>Example</h4> The <code>"test.txt"</code> has an extension of <code>"txt"</code>
	 * .
	 * 
	 * @param filename
	 *        the filename from which to extract the extension
	 * @return the extension of the file name after the last dot.
	 */
	public static String getExtension (String filename) {
		// null gives null, and a name with no extension gives an empty string; e.g. /a.b/readme
		// gives an empty string because its only dot is in a directory name.
		String str = null;
		if (filename == null) {
			str = null;
		} else {
			int index = indexOfExtension(filename);
			if (index == -1) {
				str = "";
			} else {
				str = filename.substring(index + 1);
			}
		}
		return str;
	}

	/**
	 * Returns the file name without the extension of a file name. <h4>Example</h4>
	 * 
	 * @param filename
	 *        the filename from which to remove the extension
	 * @return the file name up to the last dot.
	 */
	public static String getPureFileName (String filename) {
		// Example: notes.txt gives notes, archive.tar.gz gives archive.tar, and a name with no
		// extension is returned whole.
		String str = filename;
		if (filename == null) {
			str = null;
		} else {
			int index = indexOfExtension(filename);
			if (index == -1) {
				str = filename;
			} else {
				str = filename.substring(0, index);
			}
		}
		return str;
	}

	/**
	 * Returns the index of the last extension separator character, which is a dot. The result is returned
	 * only when the dot appears after the last UNIX or Windows file separator character.
	 * 
	 * @param filename
	 *        the filename to find the last extension separator in, null returns -1
	 * @return the index from the beginning of the string to find the last extension separator.
	 */
	public static int indexOfExtension (String filename) {
		int lastSeparator, extensionPos;

		if (filename == null) {
			return -1;
		} else {
			// A dot counts only after the last separator; e.g. in dir/file.txt the dot at 8
			// follows the separator at 3 and is returned, while in dir.v1/file the dot at 3
			// precedes the separator at 6, giving -1. With neither present, both are -1 and -1 is
			// returned.
			extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
			lastSeparator = indexOfLastSeparator(filename);
			return lastSeparator > extensionPos ? -1 : extensionPos;
		}
	}

	/**
	 * Returns the index of the last file separator character, which is a UNIX separator or a Windows
	 * separator.
	 * 
	 * @param filename
	 *        the filename to find the last separator in, null returns -1
	 * @return the index of the last separator character, or -1 if there is none
	 */
	public static int indexOfLastSeparator (String filename) {
		if (filename == null) {
			return -1;
		} else {
			int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
			int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
			// Both separator kinds are checked so that Unix and Windows paths both work; the
			// result is -1 when neither occurs.
			return Math.max(lastUnixPos, lastWindowsPos);
		}
	}

	// External storage
	public static boolean externalMemoryAvailable () {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public static long getAvailableExternalMemorySize () {
		// Returns -1 when storage is not mounted, which checkAvailableExternalMemorySize treats as
		// too little space.
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both values are widened to long before multiplying, so large volumes do not overflow
			// int.
			return availableBlocks * blockSize;
		} else {
			return -1;
		}
	}

	public static boolean checkAvailableExternalMemorySize () {
		long availableBlocks = getAvailableExternalMemorySize();
		// The required free space is larger when LockSettings reports enabled; anything below the
		// threshold, including -1 for unmounted storage, gives false.
		if (availableBlocks < (LockSettings.isEnabled() ? 125829120 : 20971520)) {
			return false;
		}

		return true;
	}

	// Word Processor / SpreadSheet / Presentation
	public static final String[] WRITE_EXTENSIONS = { "txt", "rtf", "doc",
		"docx", "dot", "dotx", "hwdt", "wbk" };

	public static final String[] CALC_EXTENSIONS = { "xls", "xlsx", "csv",
		"xlt", "xltx", "xlsm", "cbk" };

	public static final String[] SHOW_EXTENSIONS = { "ppt", "pptx", "pps",
		"ppsx", "pot", "potx", "sbk" };

	public static final String[] ADDITIONAL_EXTENSIONS = { "pdf", "zip" };

	public static final String[] DRM_EXTENSIONS = { "dcf", "dm", "odf", "o4a",
		"o4v", "jad", "jar" };

	public static final String[] PDF_EXTENSIONS = { "pdf" };

	public static final String[] HWP_EXTENSIONS = { "hwp", "hwt" };

	public static final String[] HWORD_EXTENSIONS = { "word" };

	public static final String[] HCELL_EXTENSIONS = { "cell" };
	
	public static final String[] HSHOW_EXTENSIONS = { "show" };

	/**
	 * Cached BuildConst class, set on first use by getBuildConstValue or isSDKSandboxOnly.
	 */
	private static Class mCls = null;

	/**
	 * Activity class names found by isSupportedFormat, one per description; null means no such
	 * activity has been seen.
	 */
	private static String CLASS_CALC = null;
	private static String CLASS_SHOW = null;
	private static String CLASS_WRITE = null;
	private static String CLASS_CALC2 = null;
	private static String CLASS_SHOW2 = null;
	private static String CLASS_WRITE2 = null;
	private static String CLASS_CALC3 = null;
	private static String CLASS_SHOW3 = null;
	private static String CLASS_WRITE3 = null;
	private static String CLASS_PDF = null;
	private static String CLASS_HWPVIEWER = null;

	private static String CONST_FIELD_NAME_READ_ONLY = "SDK_READ_ONLY";

	private static String CONST_FIELD_NAME_HWP = "ENABLE_SDK_HWP";

	private static String CONST_FIELD_NAME_SHOW = "ENABLE_SDK_SHOW";
	
	private static String CONST_FIELD_NAME_CALC = "ENABLE_SDK_CALC";
	
	private static String CONST_FIELD_NAME_WRITE = "ENABLE_SDK_WRITE";
	
	private static String CONST_FIELD_NAME_PDF = "ENABLE_SDK_PDF";

	private static String CONST_FIELD_NAME_SANBOX_ONLY = "SDK_SANDBOX_ONLY";

	
	/**
	 * Get BuildConst field value; true if the field cannot be read
	 */
	private static boolean getBuildConstValue (String name) {
		// getField finds only public fields, and getBoolean(null) reads a static one; a missing
		// field, a field that cannot be accessed, or a non-boolean field leaves the default in
		// place.
		boolean bValue = true;

		if (mCls == null) {
			try {
				Class c = BuildConst.class;
				mCls = c;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mCls != null) {
			try {
				Field fields = mCls.getField(name);

				bValue = fields.getBoolean(null);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			}
		}

		return bValue;
	}	

	private static boolean isSupportedHwp () {
		return getBuildConstValue(CONST_FIELD_NAME_HWP);
	}

	private static boolean isSupportedShow () {
		return getBuildConstValue(CONST_FIELD_NAME_SHOW);
	}

	private static boolean isSupportedCalc () {
		return getBuildConstValue(CONST_FIELD_NAME_CALC);
	}	

	private static boolean isSupportedWrite() {
		return getBuildConstValue(CONST_FIELD_NAME_WRITE);
	}

    private static boolean isSupportedPdf() {
        return getBuildConstValue(CONST_FIELD_NAME_PDF);
    }

	/**
	 * Consulted both when attaching the SDK configuration and when refusing new documents.
	 */
	public static boolean isSDKReadOnly () {
		return getBuildConstValue(CONST_FIELD_NAME_READ_ONLY);
	}

	public static boolean isSDKSandboxOnly () {


		String name = CONST_FIELD_NAME_SANBOX_ONLY;
		// Same lookup as getBuildConstValue but with a default of false, so a missing
		// SDK_SANDBOX_ONLY field means sandbox-only is off.
		boolean bValue = false;

		if (mCls == null) {
			try {
				Class c = BuildConst.class;
				mCls = c;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mCls != null) {
			try {
				Field fields = mCls.getField(name);

				bValue = fields.getBoolean(null);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			}
		}

		return bValue;	
		
	}


}
