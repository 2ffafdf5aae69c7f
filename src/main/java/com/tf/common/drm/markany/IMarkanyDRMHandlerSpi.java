package com.tf.common.drm.markany;

import com.tf.common.drm.DrmProvider;

/**
 * Marker type for the Markany provider family.
 */
public interface IMarkanyDRMHandlerSpi extends DrmProvider {
    // Just a marker
}
