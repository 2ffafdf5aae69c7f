/*
 * Fasoo file handle that decrypts through the same native call as FasooFile but turns two known
 * native error codes into localized messages. The messages come from a resource bundle loaded once
 * for the class.
 */
package com.tf.common.drm.fasoo.seoul;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.fasoo.FasooDRMHandlerSpi;
import com.tf.common.drm.fasoo.FasooFile;
import com.tf.common.util.BundleBase;

import java.util.Locale;

public class SeoulFile extends FasooFile {

    /**
     * Loaded when the class initializes, using the default locale current at that moment.
     */
    private static BundleBase resources = BundleBase.getBundle("com.tf.common.drm.fasoo.SeoulDRMResource", Locale.getDefault(), SeoulFile.class.getClassLoader());

    public SeoulFile(String path) {
        super(path);
    }

    @Override
    public final void decryptTo(String targetPath) {
        long ret = FasooDRMHandlerSpi.DecryptTo(FasooDRMHandlerSpi.handle, path, targetPath);
        // Every result is logged at debug level before the check, including a successful zero.
        TFLog.debug(TFLog.Category.COMMON, "[DRM] decryption() [errorCode : " + Long.toHexString(ret) + "]");
        if (ret != 0) { // if an error occurs
            String error = null;
            // Only these two codes get a bundle message; for any other nonzero code error stays
            // null and the code is logged at error level instead.
            if (ret == 2049) { // 'DRM connection error : Business logic failed '
                error = resources.getString("DRM_CONNECTION_OPEN_ERROR_FAILED_BUSINESS");
            } else if (ret == 2050) { // 'DRM connection error : Record fetching failed'
                error = resources.getString("DRM_CONNECTION_OPEN_ERROR_FAILED_RECORD");
            } else {
                TFLog.error(TFLog.Category.COMMON, "[DRM] decryption to failure. [errorCode : " + Long.toHexString(ret) + "]");
            }
            // Thrown for every nonzero code, so unmapped codes produce a DRMException with a null
            // message.
            throw new DRMException(error);
        }
    }
}
