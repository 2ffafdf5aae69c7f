/*
 * Pairs a layout flags header record with a chart model, and copies both into the target document;
 * neither field may be null when copying.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LayoutFlagsRecord;

public final class ChartHeaderBlock extends ChartNode {

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartHeaderBlock result = new ChartHeaderBlock(chartdoc);
        result.headerRecord = (LayoutFlagsRecord) headerRecord.clone();
        // The model is deep-copied through copyRecord so that it and its nested nodes belong to
        // the target document.
        result.plotArea = (ChartModel) plotArea.copyRecord(chartdoc);
        return result;
    }
    
    public ChartHeaderBlock(ChartDocument chartdoc) {
        super(chartdoc);
        headerRecord = new LayoutFlagsRecord();
        plotArea = new ChartModel(chartdoc);
    }

    public LayoutFlagsRecord headerRecord;
    public ChartModel plotArea;

}
