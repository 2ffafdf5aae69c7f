/*
 * Sets or clears bit 0 of the first field of the last series record in the current chart group,
 * based on the varyColors val.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;varyColors&gt; tag: whether each point of a one-series
 * chart takes its own colour. It goes to the chart format read last in the current chart group,
 * as bit 0 (fVaried) of its link record; a missing val means true, as the schema's default.
 */
class TagVaryColorsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagVaryColorsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc
                .getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // A group with no series yet has nothing to mark, so the tag is dropped.
        if (group.series == null || group.series.isEmpty()) {
            return;
        }
        ChartSeries format = group.getSeries(group.series.size() - 1);
        if (format.seriesRecord == null) {
            return;
        }
        String val = attrs.getValue("val");
        // Any val that isTrue rejects counts as false.
        boolean varied = val == null || XlsxReadUtil.isTrue(val);
        // Only bit 0 changes: first=6 becomes 7 when varied, and first=7 becomes 6 for a false
        // val.
        format.seriesRecord.first = (short) (varied ? format.seriesRecord.first | 1 : format.seriesRecord.first & ~1);
    }
}
