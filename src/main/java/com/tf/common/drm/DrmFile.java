package com.tf.common.drm;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

/**
 * A DrmFile represents an encrypted file.
 * It provides a way to decrypt it, after which it opens a FileRoBinary to read the file.
 */
public final class DrmFile {

    private DrmFileHandler handler;
    private String path;

    /**
     * Package-private, so a DrmFile is only made through DrmManager.openFile, which wraps the
     * provider's handler.
     */
    DrmFile(DrmFileHandler handler) {
        this.handler = handler;
    }

    /** Decrypt this encrypted file into a temporary file, and open it as a FileRoBinary. */
    public final FileRoBinary openBinary(DocumentSession session) {
        // Each call makes a new temp file, so decrypted content never overwrites an earlier copy;
        // path then points at the latest one.
        File tempFile = session.createTempFile("seltatec", null);

        try {
            path = tempFile.getCanonicalPath();
            handler.decryptTo(path);
            return new FileRoBinary(new File(path));
        } catch (IOException e) {
            // IOException from resolving the canonical path is rethrown unchecked; a DRMException
            // from decryptTo passes through unwrapped.
            throw new IllegalStateException(e);
        }
    }

    public final boolean isEditable() {
        return handler.isEditable2();
    }
}
