/*
 * Loads the native graphics library used by the word-processor engine, choosing a build either
 * from a configured name or from the Android version.
 */
package com.lordedor.office.service.hwp;

import android.os.Build;

import com.tf.common.util.NativeLibraryLoader;

public class HwpJniLibraryLoader 
{
	public static void load(final String lib)
	{
		// A non-empty configured name always wins and gets the suffix -18, so name foo loads
		// libfoo-18.so. lib must not be null, since isEmpty is called on it.
		if (!lib.isEmpty())
		{
			System.loadLibrary(lib + "-18");
			
		}
		else if (Build.VERSION.SDK_INT == 19 && (Build.VERSION.RELEASE.equals("4.4.3") || Build.VERSION.RELEASE.equals("4.4.4")))
		{
			// API 19 on release 4.4.3 or 4.4.4 gets its own build. This test must come before the
			// KITKAT one, which would also match these devices.
			NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "4.4.3", true);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // From here the checks go from newest to oldest API level; API 21 loads the 19 build,
            // and API 15 falls through to the 14 build.
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "19", true);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "18", true);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "17", true);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "16", true);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "14", true);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "11", true);
        }
        else
        {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-" + "9", true);
        } 
	}
}
