/*
 * Holds a data table's options and legend model; copyRecord builds a deep copy bound to another
 * document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.OptionsRec;

/**
 * The chart's data table: its border options and the legend keys shown beside its rows.
 */
public final class ChartDataTable extends ChartNode {
    public OptionsRec header = new OptionsRec();
    public ChartModel legend;

    public ChartDataTable(ChartDocument doc) {
        super(doc);
        legend = new ChartModel(doc);
    }

    @Override
    public final Object copyRecord(ChartDocument doc) {
        ChartDataTable copy = new ChartDataTable(doc);
        copy.header = (OptionsRec) header.clone();
        // The constructor has already made a legend, so a source without one still yields a copy
        // with a fresh legend.
        if (legend != null) {
            copy.legend = (ChartModel) legend.copyRecord(doc);
        }
        return copy;
    }
}
