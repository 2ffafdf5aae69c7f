/*
 * Writes the bubble3D flag to the format matching where the element sits. Under ser it goes to the
 * last plot's plotArea; under dPt, to the current point's format, created with makeDataPointFormat
 * when absent; otherwise, to the chart-level format of the last series in the current group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.OptionsRec;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;bubble3D&gt;: 3-D bubbles (SERFMT f3DBubbles, the visible bit of the series format record) of the chart format, a series or a point.
 */
class TagBubble3DAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBubble3DAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        boolean bubble3D = XlsxReadUtil.isTrue(attrs.getValue("val"));
        String parent = drawingMLChartImporter.getParent();
        ChartAxisInfo format = null;
        if ("ser".equals(parent) || "dPt".equals(parent)) {
            // Series and points belong to the last plot entry. With no entry read yet there is
            // nothing to mark, so the element is ignored.
            int count = drawingMLChartImporter.chartDoc.countPlainEntries();
            if (count == 0) {
                return;
            }
            ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
            if ("ser".equals(parent)) {
                format = plot.plotArea;
            } else {
                // currentDataIdx selects which point of that plot receives the flag.
                format = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
                if (format == null) {
                    format = drawingMLChartImporter.makeDataPointFormat(plot);
                }
            }
        } else {
            ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            if (group.series.size() > 0) {
                // At chart level, the format is the ChartAxisInfo that the chart type action
                // stored in the series' errorBars. A group with no series yields none, and the
                // flag is dropped.
                format = group.getSeries(group.series.size() - 1).errorBars;
            }
        }
        if (format == null) {
            return;
        }
        // The options record is created on first use and reused afterwards, so a later bubble3D
        // for the same format overwrites the visibility.
        if (format.smoothFormat == null) {
            format.smoothFormat = new OptionsRec();
        }
        format.smoothFormat.setVisible(bubble3D);
    }
}
