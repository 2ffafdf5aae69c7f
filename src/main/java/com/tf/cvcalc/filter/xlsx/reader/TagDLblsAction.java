/*
 * At the end of dLbls, applies the pending isDLblsShowLegendKey flag from the axis information
 * through ChartStyleUtil.setShowBubble, then clears the flag. A dLbls under ser affects only the
 * last plain entry. Anywhere else it affects every plain entry whose areaInfo.index equals the
 * current chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.util.ChartStyleUtil;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;dLbls&gt;: the data labels of a series, or of all series of a chart format; showLegendKey read inside marks their legend keys when the element ends.
 */
class TagDLblsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDLblsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String name) {
        AxisInformation info = drawingMLChartImporter.axisInformation;
        // Only end is overridden, so the flag must already be set when the element closes; if it
        // is not, nothing changes.
        if (!info.isDLblsShowLegendKey) {
            return;
        }
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        if ("ser".equals(drawingMLChartImporter.getParent())) {
            // A series-level dLbls that comes before any plain entry exists has nothing to apply
            // to.
            if (count > 0) {
                ChartStyleUtil.setShowBubble(drawingMLChartImporter.chartDoc, count - 1, -1, true);
            }
        } else {
            for (int i = 0; i < count; i++) {
                ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(i);
                // For example, with chartOrder 1, entries whose areaInfo.index is 1 are changed
                // and entries with index 0 are not.
                if (plot.areaInfo.index == info.chartOrder) {
                    ChartStyleUtil.setShowBubble(drawingMLChartImporter.chartDoc, i, -1, true);
                }
            }
        }
        // Reset so that a later dLbls without showLegendKey does not reuse this setting.
        info.isDLblsShowLegendKey = false;
    }
}
