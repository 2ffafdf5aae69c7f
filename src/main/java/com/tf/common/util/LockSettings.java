/*
 * Detects the operating system and VM once, at class load, from system properties. It exposes
 * simple queries for Android, Windows, Mac OS and Linux. The OS is recorded as a type code plus
 * flag bits picked by substring matches on the lower-cased OS name. The Dalvik check is computed
 * on first use and then kept.
 */
package com.tf.common.util;

import java.util.Locale;

public final class LockSettings {

    private static String osName = null;

    private static int osType = 0;

    private static int osFlags = 0;

    private static String vmName = null;
    
    private static byte osCheckedFlag = -1;

    static {
	if ((vmName = System.getProperty("java.vm.name")) != null) {
	    vmName = vmName.toLowerCase(Locale.US);
	}
	// Lower-casing with Locale.US keeps the substring matches independent of the default locale.
	osName = System.getProperty("os.name");
	osName = osName.toLowerCase(Locale.US);
	if (osName.indexOf("windows") >= 0) {
	    osType = 1;

	    if (osName.indexOf("95") >= 0 || osName.indexOf("98") >= 0 || osName.indexOf("me") >= 0) {
		osFlags = 0x200;
	    } else if (osName.indexOf("nt") >= 0 || osName.indexOf("2000") >= 0) {
		osFlags = 0x100;
	    } else if (osName.indexOf("xp") >= 0) {
		osFlags = 0x110;
	    } else if (osName.indexOf("vista") >= 0) {
		osFlags = 0x111;
	    } else if (osName.indexOf("windows 7") >= 0) {
		osFlags = 0x112;
	    } else if (osName.indexOf("windows 8") >= 0) {
		osFlags = 0x113;
	    } else {
		osFlags = 0;
	    }
	} else if (osName.indexOf("mac os") >= 0) {
	    osType = 2;
	    // Any "mac os" name containing an "x" gets a flag inside the 0x300000 mask that isMacOsX
	    // tests. Version exactly "10.5" gets 0x310000, and other versions get 0x300000. Names
	    // without an "x" get 0x100000, which falls outside that mask.
	    if (osName.indexOf("x") >= 0) {
		String version = System.getProperty("os.version");
		if (version != null && version.compareTo("10.5") == 0) {
		    osFlags = 0x310000;
		} else {
		    osFlags = 0x300000;
		}
	    } else {
		osFlags = 0x100000;
	    }
	} else if (osName.indexOf("linux") >= 0) {
	    osType = 3;
	} else if (osName.indexOf("savaje") >= 0) {
	    osType = 9;
	}
    }

    public static boolean isAndroid() {
        return isDalvikVersion2() || isDalvikVm();
    }
    
    private static boolean isDalvikVm() {
        // Computed on first call and then reused.
        if (osCheckedFlag == -1) {
            osCheckedFlag = ((vmName != null && vmName.toLowerCase().equals("dalvik")) ? (byte)1 : (byte)0);
        }
        return (osCheckedFlag == 1);
    }
    
    public static boolean isDalvikVersion2() {
        // To check Dalvik 2.0 or above.
        return isDalvikVm() && System.getProperty("java.vm.version").compareTo("2.0.0")>=0;
    }    

    /**
     * True where the program runs as the Android viewer (Dalvik or ART): content URIs stand for
     * files, documents load part by part and shapes take the newer default colours.
     */
    public static boolean isEnabled() {
        // Currently the same test as isAndroid.
        return isAndroid();
    }

    /**
     * True where a loaded document stays bound to its package for later (partial) loading, as on
     * Android.
     */
    public static boolean isLocked() {
        return isAndroid();
    }

    public static boolean isWindows() {
	return (osType == 1);
    }

    public static boolean isWindowsMe() {
	// Set only for Windows names containing "95", "98" or "me".
	return (isWindows() && osFlags == 0x200);
    }

    public static boolean isMacOs() {
	return (osType == 2);
    }

    public static boolean isMacOsX() {
	return (isMacOs() && (osFlags & 0x300000) != 0);
    }

    public static boolean isLinux() {
	return (osType == 3);
    }

    /**
     * 0 means unrecognised, 1 Windows, 2 Mac OS, 3 Linux, and 9 a name containing "savaje".
     */
    public static int getOsType() {
	return osType;
    }

    static boolean checked = false;

    static boolean checkedOnce = false;

    private static int unusedState = -1;

    /**
     * These version flags compare strings, so, for example, "1.8.0" counts as 1.7 or later.
     */
    private static final boolean java13 = System.getProperty("java.version").startsWith("1.3");

    private static final boolean java14 = System.getProperty("java.version").startsWith("1.4");

    private static final boolean java14OrLater = System.getProperty("java.version").compareTo("1.4") >= 0;

    private static final boolean java141OrLater = System.getProperty("java.version").compareTo("1.4.1") >= 0;

    private static final boolean java142OrLater = System.getProperty("java.version").compareTo("1.4.2") >= 0;

    private static final boolean java15OrLater = System.getProperty("java.version").compareTo("1.5") >= 0;

    private static final boolean java16OrLater = System.getProperty("java.version").compareTo("1.6") >= 0;
    
    private static final boolean java17OrLater = System.getProperty("java.version").compareTo("1.7") >= 0;
    
    private static final boolean sunVendor = System.getProperty("java.vendor").startsWith("Sun Microsystems");

    private static final boolean appleVendor = System.getProperty("java.vendor").startsWith("Apple Computer");

    private static final boolean sunOS = System.getProperty("os.name").startsWith("SunOS");

    private static boolean modernWindows = true;

    private static final boolean macOsX = System.getProperty("os.name").equals("Mac OS X");

    static {
	// Windows with an os.version above 5.0 counts as modern
	if (isWindows()) {
	    String osVer = System.getProperty("os.version");
	    if (osVer != null) {
		// For example, "6.1" counts as modern while "5.0" does not. A value that will not parse as
		// a float, such as "5.1.2600", counts as modern, and a missing os.version keeps the
		// initial true.
		try {
		    if (Float.valueOf(osVer).floatValue() <= 5.0) {
			modernWindows = false;
		    } else {
			modernWindows = true;
		    }
		} catch (NumberFormatException e) {
		    modernWindows = true;
		}
	    }
	} else {
	    modernWindows = false;
	}
    }

}
