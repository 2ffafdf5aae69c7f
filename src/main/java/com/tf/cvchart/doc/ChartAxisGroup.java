/*
 * Pairs an axis link record with a data label node, and copies both so the label ends up in the
 * target document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ShortValueRecord;

public final  class ChartAxisGroup extends ChartNode {

    public ChartAxisGroup(ChartDocument chartdoc) {
        // Creates a new data label bound to the same document, so dataLabel starts non-null.
        this(chartdoc, new ShortValueRecord(), new ChartDataLabel(chartdoc));
    }

    public ChartAxisGroup(ChartDocument chartdoc, ShortValueRecord record1, ChartDataLabel record2) {
        super(chartdoc);
        axisLink = record1;
        dataLabel = record2;
    }

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartAxisGroup result = new ChartAxisGroup(chartdoc);
        result.axisLink = (ShortValueRecord) axisLink.clone();
        // The label is copied through copyRecord, not clone, so the copy belongs to the document
        // passed in rather than to this node's context.
        result.dataLabel = (ChartDataLabel) dataLabel.copyRecord(chartdoc);
        return result;
    }
    
    /**
     * Reads through dataLabel, so dataLabel and its valueData must be non-null.
     */
    public final short getStyleIndex() {
        return dataLabel.valueData.index; 
    }

    public ShortValueRecord axisLink;
    public ChartDataLabel dataLabel;
}
