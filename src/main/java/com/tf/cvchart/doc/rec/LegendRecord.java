/*
 * Holds a color index, a line style, a line width and three booleans. The public no-argument
 * constructor goes through a private one to the all-field constructor, which clone also uses.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class LegendRecord extends ChartBaseObject
{
    public short colorIndex;
    public short lineStyle;
    public short lineWidth;
    public boolean autoColor;
    public boolean filled;
    public boolean smoothLine;

    public LegendRecord() {
        this(false);
    }

    private LegendRecord(final boolean dummy) {
        // Defaults are color index 0, line style 1, line width 1, and autoColor, filled and
        // smoothLine all false; the dummy argument only selects this overload.
        this((short)0, (short)1, (short)1, false, false, false);
    }

    public LegendRecord(final short colorIndex, final short lineStyle, final short lineWidth, final boolean autoColor, final boolean filled, final boolean smoothLine) {
        this.colorIndex = colorIndex;
        this.lineStyle = lineStyle;
        this.lineWidth = lineWidth;
        this.autoColor = autoColor;
        this.filled = filled;
        this.smoothLine = smoothLine;
    }

    @Override
    public final Object clone() {
        return new LegendRecord(this.colorIndex, this.lineStyle, this.lineWidth, this.autoColor, this.filled, this.smoothLine);
    }
}
