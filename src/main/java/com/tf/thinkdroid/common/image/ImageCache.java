/*
 * Holds two lazily made singletons, each owning a CachedTFPictureDecoder, plus static switches for
 * caching and for a native renderer. getDrawable only delegates to the decoder under the instance
 * lock. The native state starts unknown, and the first isNativeReady call on Android runs
 * loadNativeLibrary. That method loads the native libraries and fonts, probes the renderer's
 * capabilities, and records the outcome in nativeState, so later calls only read it.
 */
package com.tf.thinkdroid.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.thinkdroid.ni.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.LockSettings;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.common.app.TFApplication;
import com.tf.thinkdroid.common.imageutil.direct.TFDirectRenderer;
import com.tf.thinkdroid.common.util.FileUtils;

/**
 * Image Context 
 */
public final class ImageCache {

    public CachedTFPictureDecoder decoder;
    
    private static ImageCache defaultInstance;
    /**
     * Built with -1 sizes, so its bufferSize is -1. It still gets a full decoder.
     */
    private static ImageCache emptyInstance;

    private final int width;
    
    private final int height;
    
    private final int byteLimit;
    
    private final int bufferSize;

    private static boolean cacheEnabled = true;
    /**
     * isNativeAvailable reads this together with the platform check. The decoder asks both
     * isNativeAvailable and isNativeReady before using the native path.
     */
    private static boolean nativeEnabled = true;

    // 0 - don't know
    // 0x0001 - loaded (can use)
    // 0x0010 - load failed (can't use)
    private static byte nativeState = 0;
    
    /**
     * constructor.
     * bufferSize is -1 unless both width and height are positive.
     */
    private ImageCache(int width, int height, int byteLimit) {
        this.width = width;
        this.height = height;
        
        this.byteLimit = byteLimit;
        
        if (width > 0 && height > 0) {
            // The default 2048 x 2048 instance gets 2048*2048*2 = 8,388,608.
            this.bufferSize = width * height * 2;
        } else {
            this.bufferSize = -1;
        }
        
        // Each instance gets its own decoder with a budget of one-eighth of the heap limit, so a
        // 256 MiB heap gives 32 MiB.
        decoder = new CachedTFPictureDecoder((int)(Runtime.getRuntime().maxMemory() >> 3));
    }

    /**
     * Does nothing.
     */
    public synchronized void clear2() {
    	Log.d("ImageManager", "clear() does nothing");
    }

    /**
     * Calls are serialized per instance, and again inside the decoder on its cache.
     */
    public synchronized Drawable getDrawable(TFPicture pic) {
        
        Drawable returnValue = null;
        
        returnValue = decoder.getDrawable(pic);
        
        if (DebugLog.isDebugEnabled()) {
	        Log.d("ImageManager", decoder.toString());
        }
        
        return returnValue;
    }
    
    public static synchronized ImageCache getEmptyInstance() {
        if (emptyInstance == null) {
            emptyInstance = new ImageCache(-1, -1, -1);
        }
        return emptyInstance;
    }
    /**
     * Both getters lock on the class, so each singleton is created at most once.
     */
    public static synchronized ImageCache getDefaultInstance() {
        
        if (defaultInstance == null) {
            // The 16 MiB passed here is stored in byteLimit. The decoder's budget comes from the
            // heap limit in the constructor instead.
            defaultInstance = new ImageCache(2048, 2048, 16 * 1024 * 1024);
        }
        
        return defaultInstance;
    }
    
    /**
     * using custom skia
     * @param b whether the native renderer may be used
     */
    public static void setNativeEnabled(boolean b) {
    	TFLog.info(TFLog.Category.COMMON, "ImageManager setNativeEnabled:" + b);
        nativeEnabled = b;
    }
    public static boolean isNativeAvailable() {
        return (LockSettings.isAndroid() && nativeEnabled);
    }
    
    public static void setNativeLibLoaded(boolean loaded) {
    	TFLog.info(TFLog.Category.COMMON, "ImageManager setNativeLibLoaded:" + loaded);
        if(loaded) {
            nativeState = 0x0001;
        } else {
            nativeState = 0x0010;
        }
    }
    public static boolean isNativeReady() {
        // An unknown state triggers a load attempt on Android. Elsewhere it returns false and
        // leaves the state unknown.
        if(nativeState == 0) {
            if (LockSettings.isAndroid()) {
                return loadNativeLibrary();
            } else {
                return false;
            }
        } else {
            // Once a state is recorded, only the platform check and that state decide the result,
            // with no further loading.
            boolean result = (LockSettings.isAndroid() && nativeState == 0x0001);
            return result;
        }
    }

    /**
     * Loads the native image libraries and fonts.
     * @return whether the native renderer can be used
     */
    private static boolean loadNativeLibrary() {
        boolean loadSuccess = false;
        // After a recorded failure nothing is retried and false is returned.
        if(nativeState != 0x0010) {
            try {
                try {
                    // Libraries and fonts load only while the state is unknown, in this fixed
                    // order.
                    if (nativeState != 0x0001) {
                    	NativeLibraryLoader.loadVersionedLibrary("skia_tf", Boolean.TRUE);
                    	NativeLibraryLoader.loadVersionedLibrary("tfexternal", Boolean.TRUE);
                    	NativeLibraryLoader.loadVersionedLibrary("fontbase", Boolean.TRUE);
                    	NativeLibraryLoader.loadVersionedLibrary("tffont2", Boolean.TRUE);
                    	NativeLibraryLoader.loadVersionedLibrary("tfimage", Boolean.TRUE);

                        String fontStoragePath = FileUtils.getFilesDirPath(null) + "/";
                        Log.d("ImageManager", "ImageManager fontStoragePath : " + fontStoragePath);
                        
                       	AndroidFontExtracter extractor = AndroidFontExtracter.getInstance();
                        // A font extractor is created from the application context only if no
                        // instance was set before.
                        if (extractor == null) {
                        	Context ctx = TFApplication.applicationContext;
                        	extractor = new AndroidFontExtracter(ctx);
                        	AndroidFontExtracter.setInstance(extractor);
                        }
                        
                        // If the font manager cannot initialize from the storage path, it builds
                        // its data there and initializes again.
                        boolean result = AndroidFontManager.initialize(fontStoragePath);
                        if (!result) {
                        	AndroidFontManager.build(fontStoragePath);
                        	result = AndroidFontManager.initialize(fontStoragePath);
                        }
                        
                        setNativeLibLoaded(true);
                    }
                } catch (Throwable e) {
                    // A link error gets a second try that loads only tfimage. Any other throwable
                    // is just logged and leaves nativeState unchanged.
                    if(e instanceof UnsatisfiedLinkError) {
                        try {
                            System.loadLibrary("tfimage");
                            setNativeLibLoaded(true);
                        } catch (Throwable e2) {
                            e2.printStackTrace(); // "Can't load tfimage"
                            setNativeLibLoaded(false);
                        }
                    }
                    Log.w("JNI", e.getMessage());
                }
                
                // This runs after any outcome of the loading step. The capability probe below
                // alone sets the return value.
                TFDirectRenderer.setupExFonts();
                try {
                    // using custom Skia?
                    TFDirectRenderer.usingCustomSkia = TFDirectRenderer.JNIUsedCustomSkia();
                    TFDirectRenderer.fontManagerSupported = TFDirectRenderer.JNISupportedFontManager();
                    // A working probe returns true. A throwing probe marks the state failed, so
                    // later isNativeReady calls return false.
                    loadSuccess = true;
                } catch (Throwable ue) {
                    ue.printStackTrace();
                    TFDirectRenderer.usingCustomSkia = false;
                    TFDirectRenderer.fontManagerSupported = false;
                    // auto detecting has failed, set as old version
                    setNativeLibLoaded(false);
                    loadSuccess = false;
                    Log.e("JNI", " libtfimage.so is old version..");
                }
            } catch (Throwable e) {
                Log.w("JNI", e.getMessage());
                // Throwables from setupExFonts or from the outer steps also mark the state failed.
                setNativeLibLoaded(false);
            }
        }
        
        return loadSuccess;
    }

    public static void setCacheEnabled(boolean b) {
    	TFLog.info(TFLog.Category.COMMON, "ImageManager setCacheEnabled:" + b);
    	cacheEnabled = b;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }
    
}
