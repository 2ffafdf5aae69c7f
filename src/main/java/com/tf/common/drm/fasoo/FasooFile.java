/*
 * Fasoo handle for one encrypted file: it keeps the path it was opened with and calls the static
 * native methods of FasooDRMHandlerSpi with the shared handle.
 */
package com.tf.common.drm.fasoo;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;

public class FasooFile implements FasooFileHandler {

    /**
     * Path as passed to open; SeoulFile reads it directly for its own decryption call.
     */
    protected final String path;

    public FasooFile(String path) {
        this.path = path;
    }

    @Override
    public final boolean isEditable2() {
        boolean ret = true;
        // A nonzero code, including any native error, marks the file as not editable and is logged
        // at error level.
        long errCode = FasooDRMHandlerSpi.IsEditable(FasooDRMHandlerSpi.handle, path);
        if (errCode == 0) { // If the document is editable Fasoo Secure file
            TFLog.debug(TFLog.Category.COMMON, "[DRM] isEditable() to succeeded !");  
        } else {
            TFLog.error(TFLog.Category.COMMON, "[DRM] isEditable() to Failure. [error code : " + Long.toHexString(errCode) + "]");
            ret = false;
        }
        return ret;
    }

    @Override
    public void decryptTo(String outputPath) {
        long ret = FasooDRMHandlerSpi.DecryptTo(FasooDRMHandlerSpi.handle, path, outputPath);
        // Throwing here stops DrmFile.openBinary before it wraps the target file in a
        // FileRoBinary.
        if (ret != 0) { // if an error occurs
            TFLog.error(TFLog.Category.COMMON, "[DRM] decryption to Failure. [errorCode : " + Long.toHexString(ret) + "]");
            throw new DRMException("");
        } else { // When the file has been successfully decrypted
            TFLog.debug(TFLog.Category.COMMON, "[DRM] decryption to succeeded !");  
        }
    }
}
