package com.tf.common.drm.fasoo;

import com.tf.common.drm.DrmProvider;

/**
 * Marker type for the Fasoo provider family.
 */
public interface IFasooDRMHandlerSpi extends DrmProvider {
    // Just a marker
}
