package com.tf.common.drm.markany;

import com.tf.common.drm.DrmFileHandler;

/**
 * Marker type for Markany file handlers.
 */
public interface MarkanyFileHandler extends DrmFileHandler {
    // Just a marker
}
