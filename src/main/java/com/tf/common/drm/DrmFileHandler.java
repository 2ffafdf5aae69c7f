/*
 * Per-file handle from DrmProvider.open: decrypt to a path, check editability.
 */
package com.tf.common.drm;

public interface DrmFileHandler {

    void decryptTo(String targetPath);

    boolean isEditable2();
}
