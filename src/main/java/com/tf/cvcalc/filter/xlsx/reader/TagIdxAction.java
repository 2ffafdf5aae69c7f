/*
 * Parses the idx val and routes it by the enclosing element. A series index updates both the
 * shared current index and the position of the newest plot area. Point, label and band indices
 * update the current data index, and legend entries reuse the current index. Other parents ignore
 * the value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;idx&gt;: the index of a series (the series index of its data format), of a data point, data label or band format (the current data index), or of a legend entry.
 */
class TagIdxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagIdxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        short idx;
        try {
            idx = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        String parent = drawingMLChartImporter.getParent();
        if ("ser".equals(parent)) {
            drawingMLChartImporter.axisInformation.currentIdx = idx;
            // With no plain entries there is no series to position, though the current index has
            // already been stored.
            int count = drawingMLChartImporter.chartDoc.countPlainEntries();
            if (count == 0) {
                    return;
            }
            ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
            if (plot.plotArea != null) {
                plot.plotArea.position.seriesIndex = idx;
            }
        } else if ("dPt".equals(parent) || "dLbl".equals(parent) || "bandFmt".equals(parent)) {
            drawingMLChartImporter.axisInformation.currentDataIdx = idx;
        } else if ("legendEntry".equals(parent)) {
            // This shares currentIdx with the series case, so a legend entry index overwrites the
            // last series index.
            drawingMLChartImporter.axisInformation.currentIdx = idx;
        }
    }
}
