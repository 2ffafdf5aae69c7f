/*
 * Pairs an automatic fill colour index with a NullRenderData for the automatic border. The
 * two-argument constructor passes weight -1 along with the line colour.
 */
package com.tf.cvchart.view.ctrl.data;

/**
 * The automatic look of a framed area (chart area, plot area, label box): the automatic border
 * line colour index, then the automatic fill colour index (as the callers give them: 0 black
 * line and 39 white fill for a framed area, 57 and 57 for none). Palette index 57 means no colour.
 */
public class LabelData {
    public int fillColorIndex;
    public NullRenderData lineData;

    public LabelData(int lineColorIndex, int fillColorIndex) {
        this((short) -1, lineColorIndex, fillColorIndex);
    }

    public LabelData(short weight, int lineColorIndex, int fillColorIndex) {
        this.fillColorIndex = fillColorIndex;
        // The border line starts with pattern 0, set by the NullRenderData constructor.
        this.lineData = new NullRenderData(weight, lineColorIndex);
    }
}
