/*
 * Applies the tag's val to the chart type of the last series added to the current chart group, as
 * mask 2 in the flags of a ChartTypeSeriesRecord. The group is the one at currentChartGroupIndex
 * in the importer's axis information, so the tag has an effect only after its chart element has
 * added a series there.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showLeaderLines&gt;: leader lines of pie data labels (PIE fShowLdrLines).
 */
class TagShowLeaderLinesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowLeaderLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // An empty group has no last series to change, so the tag is dropped.
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        // Other chart types have no such flags field and are left unchanged.
        if (series.chartType instanceof ChartTypeSeriesRecord) {
            ChartTypeSeriesRecord pie = (ChartTypeSeriesRecord) series.chartType;
            pie.flags = GeometryMath.combineFlags(pie.flags, (short) 2, XlsxReadUtil.isTrue(attrs.getValue("val")));
        }
    }
}
