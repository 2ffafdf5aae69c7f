/*
 * A plain holder of a data point's automatic marker settings. The constructor widens the three
 * shorts to int and leaves markerSize at 100.
 */
package com.tf.cvchart.view.ctrl.data;

/**
 * The automatic marker of a data point: its type, its border and fill palette colour indexes (57
 * means none) and its size in twips.
 */
public class ValueData {
    /** 5 points, the default marker size. */
    public int markerSize = 100;
    public int markerType;
    public int borderColorIndex;
    public int fillColorIndex;

    public ValueData(short markerType, short borderColorIndex, short fillColorIndex) {
        this.markerType = markerType;
        this.borderColorIndex = borderColorIndex;
        this.fillColorIndex = fillColorIndex;
    }
}
