/*
 * Two option values, with clone producing an independent copy of both fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

/**
 * The chart sheet's properties: its option bits and how empty cells are plotted.
 */
public final class ChartOptions extends ChartBaseObject {
    public short options;
    /**
     * A single byte code; its values are not checked here.
     */
    public byte emptyCells;

    @Override
    public final Object clone() {
        ChartOptions copy = new ChartOptions();
        copy.options = options;
        copy.emptyCells = emptyCells;
        return copy;
    }
}
