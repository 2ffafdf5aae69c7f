/*
 * Reads a brush as a style, a color and a hatch value, in that order; the unsigned 32-bit values
 * cast to int turn negative above Integer.MAX_VALUE.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class Brush {

    /** style */
    public int style;

    /** color */
    public Color2 color;

    /** hatch pattern. */
    public int hatch;

    public Brush(EmfInputStream in) throws IOException {
        style = (int)in.readUnsignedInt();
        color = in.readColor();
        hatch = (int)in.readUnsignedInt();
    }
}
