/*
 * MarkanyFile subclass adding only a constructor, so behaviour is MarkanyFile's.
 */
package com.tf.common.drm.markany.dksteel;

import com.tf.common.drm.markany.MarkanyFile;

public final class DkSteelFile extends MarkanyFile {

    public DkSteelFile(String path) {
        super(path);
    }
}
