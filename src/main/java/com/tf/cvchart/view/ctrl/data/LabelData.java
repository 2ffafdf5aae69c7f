package com.tf.cvchart.view.ctrl.data;

/**
 * The automatic look of a framed area (chart area, plot area, label box): a fill colour index and
 * the automatic border line. Palette index 57 means no colour.
 */
public class LabelData {
    public int fillColorIndex;
    public NullRenderData lineData;

    public LabelData(int fillColorIndex, int lineColorIndex) {
        this((short) -1, fillColorIndex, lineColorIndex);
    }

    public LabelData(short weight, int fillColorIndex, int lineColorIndex) {
        this.fillColorIndex = fillColorIndex;
        this.lineData = new NullRenderData(weight, lineColorIndex);
    }
}
