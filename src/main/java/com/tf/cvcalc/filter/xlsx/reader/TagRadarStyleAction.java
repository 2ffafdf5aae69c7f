/*
 * Adjusts the newest series of the current chart group by radar style. "filled" swaps its chart
 * type record and hides lines; other styles only set the shared marker visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;radarStyle&gt;: a filled radar chart becomes a chart format of the RADARAREA record without lines; a standard radar has no markers.
 */
class TagRadarStyleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagRadarStyleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        if (group.series.size() == 0) {
            // An empty group has no series to change, so the style is ignored.
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        String val = attrs.getValue("val");
        if ("filled".equals(val)) {
            series.setChartType(new ChartTypeBarRecord());
            drawingMLChartImporter.axisInformation.chartLineVisible = false;
        } else {
            // Only "standard" hides markers; "marker", a missing val or any other value shows
            // them. The filled case leaves marker visibility as it was.
            drawingMLChartImporter.axisInformation.chartMarkerVisible = !"standard".equals(val);
        }
    }
}
