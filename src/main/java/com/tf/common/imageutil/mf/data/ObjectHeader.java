/*
 * Reads a fixed header of origin, mode, stride, count, bounds and a reserved int.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class ObjectHeader {

    /** origin */
    public Point2 origin;
    /** stride */
    int stride;
    /** mode */
    public int mode;
    /** count of image objects contained within this structure. */
    public int count;
    /** bounding rectangle coordinates */
    RectF2 bounds;
    /** not used. */
    int reserved;

    public ObjectHeader(EmfInputStream in) throws IOException {
        origin = in.readSize();
        // mode is read before stride, so the stream order differs from the order the fields are
        // declared in.
        mode = in.readInt();
        stride = in.readInt();
        count = in.readInt();
        bounds = in.readBounds();
        reserved = in.readInt();
    }
}
