/*
 * A parsed record: read consumes its bytes after the type, and render replays them.
 */
package com.tf.common.imageutil.metafile;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

import java.io.IOException;

public interface EmfRecord {

    void read(EmfInputStream input) throws IOException;

    void render(AbstractGdiRenderer gdi);
}
