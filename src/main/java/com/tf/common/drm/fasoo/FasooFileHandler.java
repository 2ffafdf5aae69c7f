package com.tf.common.drm.fasoo;

import com.tf.common.drm.DrmFileHandler;

/**
 * Marker type for Fasoo file handlers.
 */
public interface FasooFileHandler extends DrmFileHandler {
    // Just a marker
}
