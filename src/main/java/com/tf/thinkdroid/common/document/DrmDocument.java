package com.tf.thinkdroid.common.document;

/**
 * Wrapper-Interface for DRM
 */
public interface DrmDocument {
    /**
     * Returns whether the document is a DRM file.
     */
    public boolean isDRMFile();

    /**
     * Returns whether the document needs to be saved.
     */
    public boolean needSaved();
}
