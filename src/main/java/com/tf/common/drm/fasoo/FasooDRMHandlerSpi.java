/*
 * Fasoo-backed DrmProvider that forwards each operation to native functions, passing the library
 * instance handle obtained once when the class is first initialized. The static block loads both
 * native libraries and fetches that handle, throwing DRMException if either step fails, so later
 * calls work with a handle that passed the -1 check. Native results are treated as codes where
 * zero means success, and nonzero codes are logged in hex. open returns a FasooFile, which reuses
 * the same public static handle and native methods rather than holding its own.
 */
package com.tf.common.drm.fasoo;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFileHandler;
import com.tf.common.util.NativeLibraryLoader;

public class FasooDRMHandlerSpi implements IFasooDRMHandlerSpi {

    /**
     * Shared with FasooFile and SeoulFile; assigned once in the static block and never changed.
     */
    public static final long handle;

    static {
        boolean adkBridge = NativeLibraryLoader.loadNative("f_adkBridge");
        boolean extAdk = NativeLibraryLoader.loadNative("f_extadk");
        
        // Both libraries must load before GetAdkInstance is called; throwing here aborts class
        // initialization, which DrmManager.createInstance catches as a load failure.
        if (!adkBridge || !extAdk) {
            throw new DRMException("Native code library failed to load");
        }
        
        handle = GetAdkInstance();
        // A handle of -1 is the native failure value, so initialization stops here as well.
        if (handle == -1) {
            throw new DRMException("ADK HINSTANCE failed to load");
        }
    }

    public static native long GetAdkInstance();

    public static native long AdkInitialize(long hInstance);

    public static native long IsDRMSecureFile(long hInstance, String srcPath);

    public static native long IsEditable(long hInstance, String srcPath);

    public static native long ApplyDRMSecure(long hInstance, String sbPath, String tbPath);

    public static native long DecryptTo(long hInstance, String encPath, String rlPath);

    @Override
    public final boolean initialize() {
        boolean ret = true;
        // Zero means the library is ready; any other code is logged and reported as false instead
        // of being thrown.
        long errCode = AdkInitialize(handle);
        if (errCode == 0) {
            TFLog.debug(TFLog.Category.COMMON, "[DRM] f_extadk Initialized succeeded !");
        } else { // Otherwise, it is initialize failure.
            TFLog.debug(TFLog.Category.COMMON, "[DRM] f_extadk Initialized Failure. [error code : " + Long.toHexString(errCode) + "]");
            ret = false;
        }
        return ret;
    }

    @Override
    public final void apply(String src, String template) {
        // Failures are logged and reported to the caller as a DRMException.
        long ret = ApplyDRMSecure(handle, src, template);
        // Only an exact zero counts as success; every other code is logged and then thrown with
        // the same hex code in the message.
        if (ret == 0) { // When DRM has been applied successfully
            TFLog.debug(TFLog.Category.COMMON, "[DRM] applyDRM succeeded !");
        } else { // if an error occurs
            TFLog.debug(TFLog.Category.COMMON, "[DRM] applyDRM Failure. [error code : " + Long.toHexString(ret) + "]");
            throw new DRMException("applyDRM failed [error code : " + Long.toHexString(ret) + "]");
        }
    }

    @Override
    public final boolean isDrmFile(String path) {
        boolean ret = false;
        long errCode = IsDRMSecureFile(handle, path);
        // Any nonzero code, whether an error or a plain unencrypted file, yields false, so callers
        // cannot tell the two apart.
        if (errCode == 0) { // If the document is a FASOO Secure file
            TFLog.debug(TFLog.Category.COMMON, "[DRM] document is DRMFile !");
            ret = true;
        } else {
            TFLog.debug(TFLog.Category.COMMON, "[DRM] document is Not DRMFile ! or [errorCode : " + Long.toHexString(errCode) + "]");
        }
        return ret;
    }

    @Override
    public DrmFileHandler open(String path) {
        return new FasooFile(path);
    }

    @Override
    public final void encryptInPlace(String path) {
    }
}
