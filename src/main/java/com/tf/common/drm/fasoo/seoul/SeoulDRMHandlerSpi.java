/*
 * Fasoo provider variant whose open returns SeoulFile, keeping all other native behaviour of
 * FasooDRMHandlerSpi.
 */
package com.tf.common.drm.fasoo.seoul;

import com.tf.common.drm.DrmFileHandler;
import com.tf.common.drm.fasoo.FasooDRMHandlerSpi;

public class SeoulDRMHandlerSpi extends FasooDRMHandlerSpi {

    @Override
    public final DrmFileHandler open(String path) {
        return new SeoulFile(path);
    }

}
