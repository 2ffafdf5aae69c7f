/*
 * Markany per-file handle that keeps the path it was opened with; isEditable2 always returns true.
 */
package com.tf.common.drm.markany;

public class MarkanyFile implements MarkanyFileHandler {

    protected final String path;

    public MarkanyFile(String path) {
        this.path = path;
    }

    @Override
    public final boolean isEditable2() {
        return true;
    }

    @Override
    public final void decryptTo(String outputPath) {
    }
}
