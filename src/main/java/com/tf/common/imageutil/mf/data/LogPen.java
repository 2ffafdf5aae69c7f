/*
 * Reads a pen as a style, a width pair and a color, and formats all three in toString.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class LogPen {

    /** style */
    public int style;

    /** width */
    public Point2 width;

    /** color */
    public Color2 color;

    public LogPen(EmfInputStream in) throws IOException {
        // The unsigned 32-bit style is cast to int, so values above Integer.MAX_VALUE turn
        // negative.
        style = (int)in.readUnsignedInt();
        width = in.readSize();
        color = in.readColor();
    }

    @Override
    public final String toString() {
        return "[LogPen = Style" + style + ", \t Width : " + width + ", \t Color : " + color + "]";
    }
}
