/*
 * Reads a pen with style, flags, width, color, miter limit and an optional dash array whose length
 * comes from the stream.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;
import java.util.Arrays;

public final class Pen {

    /** style */
    public int style;

    /** width */
    public int width;

    /** miter limit */
    public int miterLimit;

    /** color */
    public Color2 color;

    /** dash sequence */
    public float[] dashes;

    /** count of number of dashes */
    private int dashCount;

    /** flags */
    public int flags;

    public Pen(EmfInputStream in) throws IOException {
        style = in.readInt();
        flags = in.readInt();
        width = (int)in.readUnsignedInt();
        color = in.readColor();
        miterLimit = (int)in.readUnsignedInt();
        dashCount = in.readInt();

        // A negative count fails at once, before any array is sized from it.
        if (dashCount < 0) {
            throw new IOException("Invalid dash count: " + dashCount);
        } else if (dashCount == 0) {
            // With no dashes one placeholder int is still read, and dashes stays null.
            in.readInt(); // skipped entry when there are no dashes
        } else {
            // Starts with at most 16 slots and doubles as needed, capped at dashCount, so memory
            // grows only as values are actually read; e.g. 40 dashes grow 16, 32, 40.
            float[] values = new float[Math.min(dashCount, 16)];
            for (int i = 0; i < dashCount; i++) {
                if (i == values.length) {
                    values = Arrays.copyOf(values, (int)Math.min((long)dashCount, values.length * 2L));
                }
                // Each unsigned 32-bit value becomes a float, so very large values can lose
                // precision.
                values[i] = in.readUnsignedInt();
            }
            dashes = values;
        }
    }
}
