/*
 * Sets the stacked and percent-stacked flags on the chart type of the last series in the current
 * chart group, based on the val of grouping. Three chart type record classes are handled, each of
 * which keeps the two flags under different setters. Any other chart type, or a group with no
 * series yet, is left unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;grouping&gt;: clustered, stacked or percent-stacked series of the chart format just opened (fStacked and f100 of its BAR, LINE or AREA record).
 */
class TagGroupingAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagGroupingAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // A group with no series has no chart type to mark, so the element is ignored.
        if (group.series.size() == 0) {
            return;
        }
        // The series added last is taken as the one this grouping belongs to.
        ChartSeries series = group.getSeries(group.series.size() - 1);
        String val = attrs.getValue("val");
        boolean percent = "percentStacked".equals(val);
        // "percentStacked" sets both flags and "stacked" sets only the first; "standard",
        // "clustered" or a missing val clears both.
        boolean stacked = percent || "stacked".equals(val);
        // ChartTypeOptionsRecord keeps the two flags under setFlag2 and setFlag3, while the other
        // two types use setFlag1 and setFlag2.
        if (series.chartType instanceof ChartTypeOptionsRecord) {
            ((ChartTypeOptionsRecord) series.chartType).setFlag2(stacked);
            ((ChartTypeOptionsRecord) series.chartType).setFlag3(percent);
        } else if (series.chartType instanceof ChartTypeStyleRecord) {
            ((ChartTypeStyleRecord) series.chartType).setFlag1(stacked);
            ((ChartTypeStyleRecord) series.chartType).setFlag2(percent);
        } else if (series.chartType instanceof TypeFlagsRecord) {
            ((TypeFlagsRecord) series.chartType).setFlag1(stacked);
            ((TypeFlagsRecord) series.chartType).setFlag2(percent);
        }
    }
}
