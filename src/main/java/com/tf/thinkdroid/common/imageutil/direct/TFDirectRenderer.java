/*
 * Static JNI bridge to the native image and font libraries. The static initializer runs once, on
 * first use of the class. If ImageCache reports no native support, it loads the libraries in a
 * fixed order, makes sure an AndroidFontExtracter instance exists and sets up the
 * AndroidFontManager store. It then asks the native side whether custom skia and the font manager
 * are supported. Those two flags decide which draw calls callers may use: the bitmap wrappers
 * return -1 without entering native code when custom skia is off. setupExFonts hands the native
 * side bundled fallback fonts for missing families.
 */
package com.tf.thinkdroid.common.imageutil.direct;

import android.util.Log;

import com.tf.thinkdroid.ni.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.common.app.TFApplication;
import com.tf.thinkdroid.common.image.ImageCache;
import com.tf.thinkdroid.common.util.FontCacheHelper;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 그리기를 위한 JNI(skia) 렌더러.
 */

public class TFDirectRenderer {
    /**
     * 현재 libtfimage lib가 Custom Skia를 지원하는 lib인지 체크하고 일반 skia용
     * libtfimage가 길 경우 예외 처리를 해 줘야한다. 그리기 시 예외처리를 하지 않고 지원하지 않는 함수
     * 호출한 경우 죽을 수 있기 때문에....
     */
    public static boolean usingCustomSkia = false;
    /**
     * Set from the native query, and false whenever that query throws or is never reached.
     */
    public static boolean fontManagerSupported = false;

    static {
        try {
            if (!ImageCache.isNativeAvailable()) {
                NativeLibraryLoader.loadVersionedLibrary("skia_tf", true);
                NativeLibraryLoader.loadVersionedLibrary("tfexternal", true);
                NativeLibraryLoader.loadVersionedLibrary("fontbase", true);
                NativeLibraryLoader.loadVersionedLibrary("tffont2", true);
                NativeLibraryLoader.loadVersionedLibrary("tfimage", true);
                // The font store is the app's files directory, with a trailing slash added.
                final String fontStoragePath = FileUtils.getFilesDirPath(TFApplication.applicationContext) + "/";

                Log.d(TFDirectRenderer.class.getSimpleName(),
                        TFDirectRenderer.class.getSimpleName() + " fontStoragePath : " + fontStoragePath);
                if (AndroidFontExtracter.getInstance() == null) {
                    AndroidFontExtracter.setInstance(new AndroidFontExtracter(TFApplication.applicationContext));
                }
                // If initialize fails, the store is built and initialize runs again; the second
                // result is not checked.
                if (!AndroidFontManager.initialize(fontStoragePath)) {
                    AndroidFontManager.build(fontStoragePath);
                    AndroidFontManager.initialize(fontStoragePath);
                }
            }
            // A library without these entry points throws here, so both flags stay false and
            // ImageCache is marked as not loaded.
            try {
                usingCustomSkia = TFDirectRenderer.JNIUsedCustomSkia();
                fontManagerSupported = TFDirectRenderer.JNISupportedFontManager();
                Log.e("JNI", " libtfimage.so is new custom version..TFDirectRenderer" + ".mIsJniUsedCustomSkia = "
                        + usingCustomSkia);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("JNI", " libtfimage.so is old version..");
                usingCustomSkia = false;
                fontManagerSupported = false;
                ImageCache.setNativeLibLoaded(false);
            }
        } catch (Throwable e) {
            // so 가 제대로 설치 되지 않았거나
            if (e instanceof UnsatisfiedLinkError) {
                // This path is reached only when loading failed before the queries ran, so both
                // flags keep their false defaults. Only tfimage is retried, and ImageCache records
                // whether that worked.
                try {
                    System.loadLibrary("tfimage");
                    ImageCache.setNativeLibLoaded(true);
                } catch (Throwable e2) {
                    // so 가 제대로 설치 되지 않았을 경우..
                    e2.printStackTrace();
                    ImageCache.setNativeLibLoaded(false);
                }
            }
            e.printStackTrace();
        }
    }

    public static native boolean JNIUsedCustomSkia();

    public static native boolean JNISupportedFontManager();

    /**
     * Every native draw is static synchronized, so draws from all threads run one at a time on the
     * class lock.
     */
    public static synchronized native int drawWithFile(final int skPictPtr, final String filePath, final Object canvas,
            final int left, final int top, final int right, final int bottom);

    public static synchronized native int drawWithMemory(final int skPictPtr, final byte[] fileData,
            final int fileDataLength, final Object canvas, final int left, final int top, final int right,
            final int bottom);

    /**
     * Private, so callers reach it only through drawBitmapFile, which checks usingCustomSkia
     * first.
     */
    private static synchronized native int drawWithBitmapFile(final int skPictPtr, final String filePath,
            final Object bitmap, final int left, final int top, final int right, final int bottom);

    private static synchronized native int drawWithBitmapMemory(final int skPictPtr, final byte[] fileData,
            final int fileDataLength, final Object bitmap, final int left, final int top, final int right,
            final int bottom);

    /**
     * Returns -1 and draws nothing when custom skia is off, which keeps calls away from a library
     * that lacks this function.
     */
    public static int drawBitmapFile(final int skPictPtr, final String filePath, final Object bitmap, final int left,
            final int top, final int right, final int bottom) {
        return usingCustomSkia ? drawWithBitmapFile(skPictPtr, filePath, bitmap, left, top, right, bottom) : -1;
    }

    public static int drawBitmapMemory(final int skPictPtr, final byte[] fileData, final int fileDataLength,
            final Object bitmap, final int left, final int top, final int right, final int bottom) {
        return usingCustomSkia ? drawWithBitmapMemory(skPictPtr, fileData, fileDataLength, bitmap, left, top, right,
                bottom) : -1;
    }

    public static native int setExFontsPaths(String[] fontSimpleFileNames, String[] fontFamilyNames);

    /**
     * Parallel to exFontFamilyNames: file i supplies family i, so the XITS file appears twice to
     * serve two families.
     */
    private static final String[] exFontFileNames =
            { "HANSymbol.ttf", "LiberationSerif-Regular.ttf", "XITS-Regular.otf", "XITS-Regular.otf", };

    private static final String[] exFontFamilyNames = { "Symbol", "Times New Roman", "MT Extra", "Cambria Math", };

    /**
     * Setup the fonts which are bundled as resources of apk. These fonts are
     * used for replacing the missing fonts in the device.
     */
    public static void setupExFonts() {
        final String fontDir = FontCacheHelper.getFontDir();
        List<String> fontFilePaths = new ArrayList<String>();
        List<String> fontFamilyNamesCopy = new ArrayList<String>();
        // Only files present in the font directory are passed. Each missing file drops its family
        // name too, which keeps the two lists aligned. If none exist, empty arrays are sent.
        for (int i = 0; i < TFDirectRenderer.exFontFileNames.length; ++i) {
            final File iter = new File(fontDir, TFDirectRenderer.exFontFileNames[i]);
            if (iter.exists()) {
                fontFilePaths.add(iter.getAbsolutePath());
                fontFamilyNamesCopy.add(TFDirectRenderer.exFontFamilyNames[i]);
            }
        }
        TFDirectRenderer.setExFontsPaths(fontFilePaths.toArray(new String[fontFilePaths.size()]),
                fontFamilyNamesCopy.toArray(new String[fontFamilyNamesCopy.size()]));
    }
}
