package com.tf.thinkdroid.show.animation;

import android.util.SparseBooleanArray;

import com.tf.common.util.NativeLibraryLoader;

/**
 * Wrapper class for animation-related flags, typically represented as SparseBooleanArrays.
 */
public final class AnimationFlags {

	/** Animation flags by id */
	private static SparseBooleanArray flags = new SparseBooleanArray();
    
    private static Boolean exportSupported = null;
	
	/** Loads the AndroidExport native library once and returns whether that succeeded. */
	public static boolean isAndroidExportEnabled() {
	    // The outcome is cached after the first call, success or failure, so a failed load is
	    // never retried for the life of the process.
	    if (exportSupported != null)
	    	return exportSupported;
	    try {
	    	// Any Throwable is caught, including UnsatisfiedLinkError, so a missing library yields
	    	// false instead of crashing the caller.
	    	NativeLibraryLoader.loadVersionedLibrary("AndroidExport", true);
	    	exportSupported = true;
	    } catch (Throwable e) {
	        e.printStackTrace();
	        exportSupported = false;
	    }
	    return exportSupported;
	}
	
	/** Sets a flag. */
    public static void setFlag(int flag, boolean value) {
        flags.put(flag, value);
    }
    
    /** Returns the flag value. Defaults to false if not set. */
    public static boolean getFlag(int flag) {
    	// SparseBooleanArray.get returns a primitive boolean, false for a missing key, so the null
    	// check never fires and unset flags read as false.
    	Boolean value = flags.get(flag);
        return value != null ? value : false;
    }
    
    /** Returns whether the flag is not set. */
    public static boolean hasNoFlag(int flag) {
        // A key stored with value false still counts as set here, so hasNoFlag differs from
        // !getFlag.
        return flags.indexOfKey(flag) < 0;
    }
}
