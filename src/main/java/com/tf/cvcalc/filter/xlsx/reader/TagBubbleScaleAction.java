/*
 * Sets the bubble size ratio on the SCATTER record of the last series in the current chart group,
 * which the enclosing bubble chart action added.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;bubbleScale&gt;: the bubble size in percent of the default (SCATTER pcBubbleSizeRatio).
 */
class TagBubbleScaleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBubbleScaleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // An empty group has no record to change, so the element is ignored.
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        String val = attrs.getValue("val");
        // The ratio is changed only on a scatter record. A missing val keeps the 100 that the
        // bubble chart action set.
        if (val != null && series.chartType instanceof ChartTypeAxisRecord) {
            ((ChartTypeAxisRecord) series.chartType).first = XlsxReadUtil.parseShort(val);
        }
    }
}
