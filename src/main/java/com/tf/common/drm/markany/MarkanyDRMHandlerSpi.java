/*
 * Markany-backed DrmProvider that forwards file checks and encryption to native functions through
 * one handle obtained at class initialization. The static block loads the bridge library and
 * fetches the handle, throwing DRMException on failure, which aborts class initialization. Native
 * results are codes where zero means success; encryption failures are thrown as DRMException,
 * while isDrmFile only returns false. initialize always returns true, and open returns a
 * MarkanyFile.
 */
package com.tf.common.drm.markany;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFileHandler;
import com.tf.common.util.NativeLibraryLoader;

public class MarkanyDRMHandlerSpi implements IMarkanyDRMHandlerSpi {

    public static final long handle;

    static {
        boolean ret = NativeLibraryLoader.loadNative("DsTFBridge");
        if (!ret) {
            // Checked before GetDsInstance, since the native method needs the loaded library.
            throw new DRMException("[DRM] Native code library failed to load");
        }

        handle = GetDsInstance();
        // A handle of -1 is the native failure value and also aborts class initialization.
        if (handle == -1) {
            throw new DRMException("[DRM] DsHINSTANCE failed to load");
        }
    }

    public static native long GetDsInstance();

    public static native long DsEncryptFileInPlace(long hInstance, String lpszRealPath, String lpszTempPath);

    public static native long DsFileCheck(long hInstance, String lpszRealPath);

    public static native long DsEncryptFileInPlaceA(long hInstance, String lpszTempPath);

    @Override
    public final boolean isDrmFile(String path) {
        boolean ret = false;
        // Any nonzero code counts as not encrypted, so a native error and a plain file give the
        // same result.
        long errCode = DsFileCheck(handle, path);
        if (errCode == 0) { // 암호화 파일인 경우
            ret = true;
        } else {
            ret = false;
        }
        TFLog.debug(TFLog.Category.COMMON, "[DRM] document is drmFile? " + ret);
        return ret;
    }

    @Override
    public DrmFileHandler open(String path) {
        return new MarkanyFile(path);
    }

    @Override
    public final void apply(String src, String template) {
        // The template path goes in the native real-path slot and src in the temp-path slot.
        long ret = DsEncryptFileInPlace(handle, template, src);
        boolean success = (ret == 0);
        TFLog.debug(TFLog.Category.COMMON, "[DRM] encryption is succeded ? " + success + " " + ret);
        if (!success) {
            throw new DRMException("[DRM] encryption is failed");
        }
    }

    @Override
    public final boolean initialize() {
        return true;
    }

    @Override
    public final void encryptInPlace(String path) {
        // Uses the single-path native variant, so no template is involved.
        long ret = DsEncryptFileInPlaceA(handle, path);
        boolean success = (ret == 0);
        TFLog.debug(TFLog.Category.COMMON, "[DRM] encryption is succeded ? " + success + " " + ret);
        if (!success) {
            throw new DRMException("[DRM] encryption is failed");
        }
    }
}
