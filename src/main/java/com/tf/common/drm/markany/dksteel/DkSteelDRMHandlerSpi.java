/*
 * Markany provider variant whose open returns DkSteelFile; DrmChecker.isDkSteelActive detects it
 * by class name.
 */
package com.tf.common.drm.markany.dksteel;

import com.tf.common.drm.DrmFileHandler;
import com.tf.common.drm.markany.MarkanyDRMHandlerSpi;

public class DkSteelDRMHandlerSpi extends MarkanyDRMHandlerSpi {

    @Override
    public final DrmFileHandler open(String path) {
        return new DkSteelFile(path);
    }

}
