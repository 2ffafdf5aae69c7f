package com.tf.common.drm;

/** A DRM approach must furnish an implementation of DrmProvider */
public interface DrmProvider {

    /**
     * Initialize the DRM application interface.
     * @return true if it was ready, false otherwise
     */
    boolean initialize();

    /**
    * Check if this file is really encrypted.
    * @param path file pathname to check
    * @return true if the file is a secure file
    */
    boolean isDrmFile(String path);

    /**
     * Create an encrypted version of a file using another encrypted file as a template.
     * @param src source file
     * @param template another encrypted file which serves as the DRM template
     */
    void apply(String src, String template);
    
    /**
     * Encrypt the file in place
     * @param path path of target file
     */
    void encryptInPlace(String path);
    
    /**
     * Returns a per-file handler; the path has already had its scheme stripped by DrmManager.
     */
    DrmFileHandler open(String path);
}
