/*
 * Carries the automatic line settings of a chart element. Both constructors leave pattern at 0, so
 * only a direct write to the field changes it.
 */
package com.tf.cvchart.view.ctrl.data;

/**
 * The line that a chart element draws when its own line format is automatic: a weight, a pattern
 * (0 solid, 5 none) and a palette colour index (57 means no colour).
 */
public class NullRenderData {
    public short weight;
    public short pattern;
    public int colorIndex;

    /**
     * A hairline in solid black.
     */
    public NullRenderData() {
        this((short) -1, 8);
    }

    public NullRenderData(short weight, int colorIndex) {
        this.weight = weight;
        this.pattern = 0;
        this.colorIndex = colorIndex;
    }
}
